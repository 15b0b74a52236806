/*
 * Drives the main screen's cart tab, which holds a medication cart (YYCartListFragment) and a
 * clothing cart (DressCartListFragment), and checks each cart out through its confirm screen into
 * the order screens. It runs under Robolectric against a BackendServer whose seeded data supplies
 * the rows, prices and addresses asserted here. The jobs sign in through openCartTab, find views
 * by the text they show using shown, texts, findText and click, and wait on the main looper for
 * replies. setUp resets the carts' sticky edit-mode event and tearDown clears the stored login and
 * stops the server, so no test inherits another's state. The last test instead feeds
 * CartTestConfirmActivity order params built by hand.
 */
package com.welrara.medicationuser.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.cart.dresscart.CloCartConfirmActivity;
import com.welrara.medicationuser.cart.dresscart.DressCartListFragment;
import com.welrara.medicationuser.cart.yycart.CartTConfirmActivity;
import com.welrara.medicationuser.cart.yycart.YYCartListFragment;
import com.welrara.medicationuser.cart.yycart.test.CartTestConfirmActivity;
import com.welrara.medicationuser.mine.order.DressOrderActivity;
import com.welrara.medicationuser.mine.order.DressOrderListFragment;
import com.welrara.medicationuser.mine.order.YYOrderActivity;
import com.welrara.medicationuser.mine.order.YYOrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

/**
 * The cart tab with its two carts, and checking each cart out, through the real screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Created anew in setUp; checkOutNeedsATickedRowAndAnAddress reads its requestCount to know a
     * screen has sent its request.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // backend.url must point at the new server before any screen is built.
        server = TestSupport.startBackend();
        // the carts' edit mode is a sticky event: start out of it whatever an earlier test left
        RxBus.getDefault().postSticky(new RxKeyEvent("YY_CART_CHANGE", false));
    }

    @After
    public void tearDown() {
        // The login stored by TestSupport.signIn outlives the test in DataCenter, so it is removed
        // here.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    // ---- helpers (the order tests use them too)

    /** The visible text views under root, in layout order. */
    private static List<TextView> shown(View v, List<TextView> out) {
        // A view that is not VISIBLE hides its whole subtree, whether it is GONE or INVISIBLE.
        if (v.getVisibility() == View.VISIBLE) {
            // Only non-empty text counts, and hints are ignored, unlike TestSupport.visibleTexts;
            // an EditText is a TextView, so typed remarks are included.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add((TextView) v);
            }
            // The instanceof check in the loop condition also guards the cast: for a plain view
            // the loop body never runs.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Depth-first layout order, which is why the tests compare indexOf values to check that a
     * store header precedes its rows.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : shown(root, new ArrayList<>())) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Returns the first exact match in layout order, or null when no visible view shows the text.
     */
    public static TextView findText(View root, String text) {
        for (TextView t : shown(root, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text (a list row, or the text itself). */
    public static void click(View root, String text) {
        // Fails with the missing text named instead of a null dereference further down.
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        // Walks up from the matching text to the nearest ancestor with a click listener, usually
        // the list row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // An always-true condition makes waitUntil idle the main looper once, so work posted by
        // the click runs before the caller asserts.
        TestSupport.waitUntil(() -> true);
    }

    /**
     * Reads the text whether or not the view is visible, unlike texts.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first fragment of the type (with the FRAGMENT_POSITION argument tab, when tab >= 0) that has a view. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type, int tab) {
        // Only a fragment that already has a view qualifies, so a caller that waits on a non-null
        // result gets one whose views can be read.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null
                    && (tab < 0 || f.getArguments().getInt("FRAGMENT_POSITION") == tab)) {
                return (T) f;
            }
        }
        return null;
    }

    /** The view of an order screen's tab. */
    public static View orderTab(FragmentActivity screen, Class<? extends Fragment> type, int tab) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // setCurrentItem may only schedule the page, so this waits until the fragment for that tab
        // has a view.
        TestSupport.waitUntil(() -> fragment(screen.getSupportFragmentManager(), type, tab) != null);
        return fragment(screen.getSupportFragmentManager(), type, tab).getView();
    }

    public static View dialogView() {
        // Root of the most recently shown dialog, used to reach its buttons by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks an option in the open picker (OptionsPickerView) and confirms it. */
    public static void pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selecting the item alone does not apply it; the positive button confirms the choice.
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The intent the app started last for the screen of the given class. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        // Takes every started intent and keeps the last one for the requested class; the others
        // are dropped, so a later call sees only intents started after this one.
        Intent found = null;
        for (Intent i = TestSupport.nextStarted(from); i != null; i = TestSupport.nextStarted(from)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        // Fails when the cart never started that screen.
        assertNotNull("not started: " + type.getSimpleName(), found);
        return found;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Robolectric does not launch started intents itself, so the test builds the screen from
        // the intent and takes it through setup.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void waitForToast(String text) {
        // A toast already showing the same text satisfies the wait at once.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in as the first seeded user and opens the main screen's cart tab (tab 3). */
    private static CartFragment openCartTab() {
        // The first seeded user, whose cart and default address the assertions below expect.
        TestSupport.signIn("13800000001", "abc123");
        // An empty Intent is enough, because the user is already stored in DataCenter.
        MainActivity main = start(MainActivity.class, new Intent());
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_tabs)).getChildAt(3)).setChecked(true);
        TestSupport.waitUntil(() -> fragment(main.getSupportFragmentManager(), CartFragment.class, -1) != null);
        CartFragment cart = fragment(main.getSupportFragmentManager(), CartFragment.class, -1);
        // Both child fragments must have views before medications and clothes read them.
        TestSupport.waitUntil(() -> fragment(cart.getChildFragmentManager(), YYCartListFragment.class, -1) != null
                && fragment(cart.getChildFragmentManager(), DressCartListFragment.class, -1) != null);
        return cart;
    }

    private static View medications(CartFragment cart) {
        return fragment(cart.getChildFragmentManager(), YYCartListFragment.class, -1).getView();
    }

    private static View clothes(CartFragment cart) {
        return fragment(cart.getChildFragmentManager(), DressCartListFragment.class, -1).getView();
    }

    // ---- jobs

    @Test
    public void cartTabListsBothCartsTotalsTheTickedRowsAndDeletesInEditMode() {
        CartFragment cart = openCartTab();
        View yy = medications(cart);
        View dress = clothes(cart);
        // Both carts fill in asynchronously from the server's seeded cart rows.
        TestSupport.waitUntil(() -> texts(yy).contains("红霉素软膏") && texts(dress).contains("双排扣风衣"));
        List<String> shown = texts(yy);
        // Each pharmacy's name comes before its own medication rows, so rows are grouped under
        // their store.
        assertTrue(shown.indexOf("青禾大药房（西湖店）") < shown.indexOf("布洛芬缓释胶囊"));
        assertTrue(shown.indexOf("青禾大药房（滨江店）") < shown.indexOf("红霉素软膏"));

        click(yy, "布洛芬缓释胶囊");
        // Ticking one row gives 18.00; ticking all gives 27.00, so the other row costs 27.00 −
        // 18.00 = 9.00.
        assertEquals("合计：￥18.00", text(yy, R.id.tv_total_price));
        click(yy, "全选");
        assertEquals("合计：￥27.00", text(yy, R.id.tv_total_price));
        assertEquals("结算(2)", text(yy, R.id.btn_submit));

        // edit mode: untick one, delete the other
        cart.getNavigationBar().getRightMenuBar().getChildAt(0).performClick();
        // In edit mode the same button deletes, and both rows are still ticked.
        assertEquals("删除(2)", text(yy, R.id.btn_submit));
        // Advances the clock by 600 ms before the next click; the tests place this gap between
        // clicks that follow each other closely.
        SystemClock.sleep(600);
        // Clicking the ticked row unticks it, leaving only the other row for deletion.
        click(yy, "布洛芬缓释胶囊");
        yy.findViewById(R.id.btn_submit).performClick();
        // The delete goes ahead only after the common dialog is confirmed.
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        TestSupport.waitUntil(() -> !texts(yy).contains("红霉素软膏"));
        assertTrue(texts(yy).contains("布洛芬缓释胶囊"));
        // The check-out label with a count of 0 shows the cart left edit mode after the delete and
        // nothing is ticked.
        assertEquals("结算(0)", text(yy, R.id.btn_submit));

        // the clothing cart: tick, total, delete
        click(dress, "双排扣风衣");
        // The coat alone, at 399.00, is the whole clothing total.
        assertEquals("合计：￥399.00", text(dress, R.id.tv_total_price));
        SystemClock.sleep(600);
        // The menu button also puts the clothing cart in edit mode; the coat stays ticked, so the
        // submit deletes it.
        cart.getNavigationBar().getRightMenuBar().getChildAt(0).performClick();
        dress.findViewById(R.id.btn_submit).performClick();
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        TestSupport.waitUntil(() -> !texts(dress).contains("双排扣风衣"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medicationCartChecksOutPerPharmacyIntoOrders() {
        CartFragment cart = openCartTab();
        View yy = medications(cart);
        TestSupport.waitUntil(() -> texts(yy).contains("红霉素软膏"));
        click(yy, "全选");
        yy.findViewById(R.id.btn_submit).performClick();
        // The intent comes from the activity hosting the cart fragment, because that activity
        // started the confirm screen.
        Activity confirm = start(CartTConfirmActivity.class, started(cart.getActivity(), CartTConfirmActivity.class));
        // The default address arrives from the server after the screen opens.
        TestSupport.waitUntil(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address).contains("文一西路88号"));
        // The estimate equals the cart total before any delivery fee.
        assertEquals("预计：27.00元", text(confirm.getWindow().getDecorView(), R.id.tv_total_price));

        // the second pharmacy delivers (2 yuan), the first one keeps the pickup; a remark for the first
        ViewGroup stores = confirm.findViewById(R.id.nest_list);
        // The rows follow the stores in cart order, so the second row is the Binjiang pharmacy.
        View first = stores.getChildAt(0);
        View second = stores.getChildAt(1);
        assertEquals("青禾大药房（滨江店）", text(second, R.id.tv_store));
        // Opens the delivery-type picker; option 0 switches this store to delivery, which adds a
        // 2.00 fee.
        second.findViewById(R.id.fl_type).performClick();
        pick(0);
        assertEquals("￥ 2.00", text(second, R.id.tv_fee));
        ((EditText) first.findViewById(R.id.ev_remark)).setText("下午来取");
        confirm.findViewById(R.id.btn_submit).performClick();
        // On success the confirm screen closes and both checked-out rows leave the cart.
        waitForToast("订单提交成功");
        assertTrue(confirm.isFinishing());
        TestSupport.waitUntil(() -> !texts(yy).contains("红霉素软膏") && !texts(yy).contains("布洛芬缓释胶囊"));

        // pickup orders wait for pickup, delivered ones for shipping
        YYOrderActivity orders = start(YYOrderActivity.class, new Intent());
        // Tab 2 lists orders waiting for pickup, where the first store's ibuprofen lands.
        View toPickUp = orderTab(orders, YYOrderListFragment.class, 2);
        TestSupport.waitUntil(() -> texts(toPickUp).contains("布洛芬缓释胶囊"));
        View toShip = orderTab(orders, YYOrderListFragment.class, 1);
        TestSupport.waitUntil(() -> texts(toShip).contains("红霉素软膏"));
        // The shipped order totals 9.00 for the other medication plus the 2.00 delivery fee, 11.0.
        assertTrue(texts(toShip).contains("共1件药品，合计￥11.0"));
    }

    @Test
    public void clothingCartChecksOutWithPointsAndTheWalletPays() {
        CartFragment cart = openCartTab();
        View dress = clothes(cart);
        TestSupport.waitUntil(() -> texts(dress).contains("双排扣风衣"));
        click(dress, "双排扣风衣");
        dress.findViewById(R.id.btn_submit).performClick();
        Activity confirm = start(CloCartConfirmActivity.class,
                started(cart.getActivity(), CloCartConfirmActivity.class));
        View root = confirm.getWindow().getDecorView();
        TestSupport.waitUntil(() -> text(root, R.id.tv_address).contains("文一西路88号"));
        // 30 yuan of points on a 399 yuan coat
        assertEquals("预计：369.0元", text(root, R.id.tv_total_price));
        // Points are on by default; this click turns them off and the estimate rises back to
        // 399.0.
        confirm.findViewById(R.id.ll_integrate).performClick();
        assertEquals("预计：399.0元", text(root, R.id.tv_total_price));
        SystemClock.sleep(600);
        // Turns the points back on before submitting, so the order is placed at 369.0.
        confirm.findViewById(R.id.ll_integrate).performClick();
        confirm.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a payment sheet; the wait ends once a dialog holding btn_pay is
        // showing.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null);
        View sheet = dialogView();
        // 399.0 minus 30.0 of points gives 369.0.
        assertEquals("金额：369.0", text(sheet, R.id.tv_price));
        // The coat leaves the cart while the sheet is still open, before any payment.
        TestSupport.waitUntil(() -> !texts(dress).contains("双排扣风衣"));
        // fl_packet chooses the wallet as the payment method.
        sheet.findViewById(R.id.fl_packet).performClick();
        sheet.findViewById(R.id.btn_pay).performClick();
        waitForToast("支付成功");

        // paid: the order waits for shipping
        DressOrderActivity orders = start(DressOrderActivity.class, new Intent());
        // Tab 2 of the clothing orders lists paid orders waiting for shipping.
        View toShip = orderTab(orders, DressOrderListFragment.class, 2);
        TestSupport.waitUntil(() -> texts(toShip).contains("双排扣风衣"));
        assertTrue(texts(toShip).contains("共1件商品，合计￥369.0"));
    }

    @Test
    public void checkOutNeedsATickedRowAndAnAddress() {
        CartFragment cart = openCartTab();
        View yy = medications(cart);
        View dress = clothes(cart);
        TestSupport.waitUntil(() -> texts(yy).contains("红霉素软膏") && texts(dress).contains("双排扣风衣"));
        // With nothing ticked each cart answers with its own prompt and starts no screen.
        yy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要结算的药品", ShadowToast.getTextOfLatestToast());
        dress.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        click(yy, "红霉素软膏");
        SystemClock.sleep(600);
        yy.findViewById(R.id.btn_submit).performClick();
        // The intents are kept instead of opened, so they can be replayed after the user changes.
        Intent yyCheckOut = started(cart.getActivity(), CartTConfirmActivity.class);
        click(dress, "双排扣风衣");
        SystemClock.sleep(600);
        dress.findViewById(R.id.btn_submit).performClick();
        Intent dressCheckOut = started(cart.getActivity(), CloCartConfirmActivity.class);

        // the second user has no address once theirs is deleted
        DataCenter.deleteLoginDataInfo();
        // The second seeded user; after deleting address 3 below, the tests expect this user to
        // have no address left.
        TestSupport.signIn("13800000002", "abc123");
        AtomicBoolean deleted = new AtomicBoolean();
        // Calls the address API directly, not through a screen; the listener only records success.
        AddressMethods.getInstance().deleteByAddressId(new CommonSubscriber<>(
                new SubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        deleted.set(true);
                    }

                    @Override
                    public void onError(String msg, int code) {
                    }
                }), 3);
        // onError leaves the flag unset, so a failed delete makes this wait throw after ten
        // seconds.
        TestSupport.waitUntil(deleted::get);
        for (Intent checkOut : new Intent[] {yyCheckOut, dressCheckOut}) {
            // Taking the count before the screen opens lets the wait tell when that screen has
            // sent its own request.
            int requests = server.requestCount();
            // The intents are compared by identity to choose the screen class each one belongs to.
            Activity confirm = checkOut == yyCheckOut ? start(CartTConfirmActivity.class, checkOut)
                    : start(CloCartConfirmActivity.class, checkOut);
            TestSupport.waitUntil(() -> server.requestCount() > requests);
            confirm.findViewById(R.id.btn_submit).performClick();
            // Without an address the submit is refused with a prompt and the screen stays open.
            assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
            assertFalse(confirm.isFinishing());
        }
    }

    @Test
    public void eachStoresRemarkStaysWithItsStoreWhenRowsAreRecycled() {
        List<AddOrderStoreParams> stores = new ArrayList<>();
        // Eight stores, more than one screen of rows shows, so scrolling to the end recycles rows.
        for (int i = 1; i <= 8; i++) {
            AddOrderStoreParams store = new AddOrderStoreParams();
            store.setStoreName("药房" + i);
            store.setShopId(i);
            store.setMedicine(new ArrayList<>());
            stores.add(store);
        }
        AddOrderParams order = new AddOrderParams();
        order.setGoods(stores);
        // The total is "0" because no store holds medicines.
        order.setTotalPrice("0");
        Activity confirm = start(CartTestConfirmActivity.class,
                new Intent().putExtra(CartTestConfirmActivity.GOODSIGNAL, order));
        RecyclerView list = confirm.findViewById(R.id.nest_list);
        // Waits until the list has bound its first row.
        TestSupport.waitUntil(() -> findText(list, "药房1") != null);
        // a remark in each row shown at the top, then in each row shown after scrolling to the end
        for (int dy : new int[] {0, 10000}) {
            list.scrollBy(0, dy);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows that carry a store name are handled; other children are skipped.
                if (row.findViewById(R.id.tv_store) != null) {
                    String store = text(row, R.id.tv_store);
                    EditText remark = row.findViewById(R.id.ev_remark);
                    // A recycled row still holding another store's remark fails here, with the
                    // row's store name as the message.
                    assertEquals(store, "", remark.getText().toString());
                    remark.setText("留言" + store);
                }
            }
        }
        assertEquals("药房8", stores.get(7).getStoreName());
        // The remark typed in the last row must reach the eighth params object built above.
        assertEquals("留言药房8", stores.get(7).getRemarks());
        for (AddOrderStoreParams store : stores) {
            // Stores whose row was never shown keep a null remark; any remark present must be the
            // one typed for that store.
            assertTrue(store.getRemarks() == null || store.getRemarks().equals("留言" + store.getStoreName()));
        }
    }
}
