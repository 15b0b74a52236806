/*
 * Robolectric tests for the medication screens: the tabbed list with its sort tabs and filter
 * drawer, the detail screen, the review and pharmacist lists, the cart and the buy-now path
 * through order confirmation. setUp starts a BackendServer and signs in the seeded user for each
 * test, and tearDown stops the server. The class-wide tall screen lets every row of a short list
 * be laid out as a child, so names can read them all; two tests switch to a phone-sized screen so
 * that scrolling pages the list. Clicking, opening and waiting for text go through the helpers
 * imported from PharmacyJobsTest.
 */
package com.welrara.medicationuser.home.medical;

import static com.welrara.medicationuser.home.store.PharmacyJobsTest.click;
import static com.welrara.medicationuser.home.store.PharmacyJobsTest.next;
import static com.welrara.medicationuser.home.store.PharmacyJobsTest.open;
import static com.welrara.medicationuser.home.store.PharmacyJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.RegisterActivity;
import com.welrara.medicationuser.common.RetrieveActivity;
import com.welrara.medicationuser.mine.address.AddressListActivity;
import com.welrara.medicationuser.mine.order.YYOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * Medication lists, detail, cart and buying (issue 6, jobs 5-8), signed in as the seeded user 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class MedicationJobsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The ViewPager keeps more than one tab fragment alive, so the fragment whose
     * FRAGMENT_POSITION argument matches the current item is the one shown.
     */
    private static RecyclerView shownList(MedicationActivity a) {
        int current = ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(MedicationListFragment.FRAGMENT_POSITION) == current) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no list for tab " + current);
    }

    /**
     * Only rows attached as children are read, in layout order. Items without tv_title, such as
     * the refresh header and the footer, are skipped.
     */
    private static List<String> names(MedicationActivity a) {
        List<String> names = new ArrayList<>();
        RecyclerView list = shownList(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    private static void waitNames(MedicationActivity a, String... expected) {
        try {
            // On timeout, the wait's own error is replaced by one that lists the names actually
            // shown.
            TestSupport.waitUntil(() -> names(a).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + names(a));
        }
    }

    private static MedicationActivity medications(Intent extras) {
        return open(MedicationActivity.class, extras);
    }

    @Test
    public void listsByKeywordPharmacyAndCategorySortedByTheTabs() {
        MedicationActivity byKeyword = medications(new Intent().putExtra(MedicationActivity.KEYNAME, "感冒"));
        // The expected names are compared as an ordered list, repeats included.
        waitNames(byKeyword, "板蓝根颗粒", "布洛芬缓释胶囊", "小儿止咳糖浆", "藿香正气水", "板蓝根颗粒");

        MedicationActivity byPharmacy = medications(new Intent().putExtra(MedicationActivity.ID, 1));
        waitNames(byPharmacy, "板蓝根颗粒", "布洛芬缓释胶囊", "蒙脱石散", "维生素C片", "小儿止咳糖浆");
        // Each sort tab reloads the list. The waits check the new order under 价格 and then under
        // 销量.
        click(byPharmacy, "价格");
        waitNames(byPharmacy, "维生素C片", "板蓝根颗粒", "蒙脱石散", "布洛芬缓释胶囊", "小儿止咳糖浆");
        click(byPharmacy, "销量");
        waitNames(byPharmacy, "维生素C片", "板蓝根颗粒", "布洛芬缓释胶囊", "蒙脱石散", "小儿止咳糖浆");

        // Adding MEDICALID narrows the list to one category, and the filter drawer then has no
        // 药品类型 row.
        MedicationActivity byCategory = medications(new Intent().putExtra(MedicationActivity.ID, 1)
                .putExtra(MedicationActivity.MEDICALID, 1));
        waitNames(byCategory, "板蓝根颗粒", "布洛芬缓释胶囊");
        assertFalse(TestSupport.visibleTexts(byCategory).contains("药品类型"));
    }

    private static void openDrawer(MedicationActivity a) {
        click(a, "筛选");
        settle(a);
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would step it. */
    private static void settle(MedicationActivity a) {
        // Fifty steps of computeScroll, each followed by 20 ms of looper time, give the slide one
        // second of clock.
        View drawer = a.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** In the open drawer: the filter row, then the choice, then 确定. */
    private static void filter(MedicationActivity a, String row, String choice) {
        openDrawer(a);
        click(a, row);
        click(a, choice);
        click(a, "确定");
        settle(a);
    }

    @Test
    public void drawerFiltersByPriceDeliveryAndCategoryAndClearingRestores() {
        MedicationActivity a = medications(new Intent().putExtra(MedicationActivity.ID, 1));
        waitNames(a, "板蓝根颗粒", "布洛芬缓释胶囊", "蒙脱石散", "维生素C片", "小儿止咳糖浆");
        // Pricing to 0-10元 leaves one medication. The price is reset before the delivery filter,
        // so only 到店取货 narrows the next result.
        filter(a, "药品价格", "0-10元");
        waitNames(a, "维生素C片");
        openDrawer(a);
        click(a, "药品价格");
        click(a, "不限");
        click(a, "配送方式");
        click(a, "到店取货");
        click(a, "确定");
        settle(a);
        waitNames(a, "板蓝根颗粒", "布洛芬缓释胶囊", "蒙脱石散", "维生素C片");
        // Category filtering is combined with the pickup choice still in force, which leaves only
        // 蒙脱石散.
        filter(a, "药品类型", "肠胃用药");
        waitNames(a, "蒙脱石散");

        // All three rows are set back to 不限 in one pass, which restores the full five.
        openDrawer(a);
        click(a, "配送方式");
        click(a, "不限");
        click(a, "药品类型");
        click(a, "不限");
        click(a, "确定");
        settle(a);
        waitNames(a, "板蓝根颗粒", "布洛芬缓释胶囊", "蒙脱石散", "维生素C片", "小儿止咳糖浆");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchBoxSearchesAgainAndPagesHoldTen() {
        MedicationActivity a = medications(new Intent());
        RecyclerView list = shownList(a);
        // the list adds its refresh header and its footer to the rows
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10 + 2);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 13 + 2);

        EditText box = a.findViewById(R.id.sh);
        box.setText("维生素");
        a.findViewById(R.id.iv_search).performClick();
        waitNames(a, "维生素C片", "复合维生素B片");
        assertTrue(TestSupport.visibleTexts(a).contains("维生素"));
    }

    /** Items of the list once a load-more has answered (the refresh header and the footer included). */
    private static int countAfterLoadMore(RecyclerView list) {
        // Waits for any change from the count taken before, so a load-more that added nothing
        // would run out the wait instead of returning.
        int before = list.getAdapter().getItemCount();
        TestSupport.loadMore(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() != before);
        return list.getAdapter().getItemCount();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsPageOnAfterAFailureAndReviewsAndPharmacistsPageWithoutRepeats() {
        MedicationActivity a = medications(new Intent());
        // Every tab must have its first page before failNext is armed, so the failure hits the
        // load-more rather than a tab's first load.
        TestSupport.waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                RecyclerView tab = f.getView().findViewById(R.id.recyclerview);
                if (tab.getAdapter().getItemCount() != 10 + 2) {
                    return false;
                }
            }
            return true;
        });
        RecyclerView list = shownList(a);
        ShadowToast.reset();
        server.failNext("searchDrugByKeyword");
        TestSupport.loadMore(list);
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The failed page is asked again, so the retry gives 13 rows and not 10 twice.
        assertEquals("the failed page asked again", 13 + 2, countAfterLoadMore(list));

        // Ten new reviews for shop 1, medication 1, join the single seeded one: 10 rows on page
        // one, then 11 after load-more.
        for (int i = 0; i < 10; i++) {
            server.addRow("evaluations", "evaluationId", "{\"appUserId\":2,\"medicineId\":1,\"shopId\":1,\"score\":5,"
                    + "\"message\":\"评价" + i + "\",\"num\":1,\"created\":1600000000000}");
        }
        CommentListActivity reviews = open(CommentListActivity.class, new Intent()
                .putExtra(CommentListActivity.SHOPID, 1).putExtra(CommentListActivity.MEDICATIONID, 1));
        RecyclerView reviewList = reviews.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> reviewList.getAdapter().getItemCount() == 10 + 2);
        assertEquals(11 + 2, countAfterLoadMore(reviewList));
        CommentListActivity none = open(CommentListActivity.class, new Intent()
                .putExtra(CommentListActivity.SHOPID, 1).putExtra(CommentListActivity.MEDICATIONID, 3));
        waitText(none, "暂无数据");

        for (int i = 0; i < 10; i++) {
            // Ten new pharmacists join the two seeded ones (陈药师 and 王药师), giving 12 rows after
            // load-more.
            server.addRow("druggists", "appMemberId", "{\"shopId\":1,\"name\":\"药师" + i + "\",\"askNum\":1}");
        }
        TeacherListActivity pharmacists = open(TeacherListActivity.class, new Intent().putExtra(TeacherListActivity.ID, 1));
        RecyclerView teachers = pharmacists.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> teachers.getAdapter().getItemCount() == 10 + 2);
        assertEquals(12 + 2, countAfterLoadMore(teachers));
        for (int i = 0; i < teachers.getChildCount(); i++) {
            View row = teachers.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_title);
            // The added rows carry no specialties, so their tf_item tag group must have no
            // children.
            if (name != null && name.getText().toString().startsWith("药师")) {
                assertEquals(name.getText() + " has no specialties", 0,
                        ((ViewGroup) row.findViewById(R.id.tf_item)).getChildCount());
            }
        }
    }

    @Test
    public void detailKeepsItsOwnMedicationAndShowsMembersOnlyPriceSignedOut() {
        // Main is built first so that its cart tab can be checked after the right menu button is
        // tapped.
        MainActivity main = open(MainActivity.class, new Intent());
        detail(1, 1, "板蓝根颗粒");
        // the detail of the screen opened next fails: the cart takes the id the screen was opened with
        server.failNext("getDrugDetailByshopId");
        // This screen's own detail request fails, yet adding to the cart still puts medication 5
        // (小儿止咳糖浆) in the cart, taken from the screen's MEDICATIONID extra.
        MedicalDetailActivity other = open(MedicalDetailActivity.class, new Intent()
                .putExtra(MedicalDetailActivity.SHOPID, 1).putExtra(MedicalDetailActivity.MEDICATIONID, 5));
        other.findViewById(R.id.tv_to_cart).performClick();
        TestSupport.waitUntil(() -> "购物车加入成功".equals(ShadowToast.getTextOfLatestToast()));
        other.getNavigationBar().getRightMenuBar().getChildAt(0).performClick();
        waitText(main, "小儿止咳糖浆");

        // After the login data is deleted, a newly opened detail hides the price behind ￥会员可见.
        DataCenter.deleteLoginDataInfo();
        waitText(detail(1, 1, "板蓝根颗粒"), "￥会员可见");
    }

    @Test
    public void confirmTotalAddsEveryMedicine() {
        ArrayList<AddOrderMedicalParams> medicines = new ArrayList<>();
        // The total is 12.5 × 2 + 6.5 × 1 = 25 + 6.5 = 31.5, shown as 预计：31.5元.
        float[][] priceAndNum = {{12.5f, 2}, {6.5f, 1}};
        for (int i = 0; i < priceAndNum.length; i++) {
            AddOrderMedicalParams medicine = new AddOrderMedicalParams();
            medicine.setMedicineId(i + 1);
            medicine.setName("药" + i);
            medicine.setPrice(priceAndNum[i][0]);
            medicine.setNum((int) priceAndNum[i][1]);
            medicines.add(medicine);
        }
        AddOrderStoreParams goods = new AddOrderStoreParams();
        goods.setShopId(1);
        goods.setMedicine(medicines);
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, new Intent().putExtra(OrderConfirmActivity.GOODSIGNAL, goods));
        waitText(confirm, "预计：31.5元");
    }

    private static MedicalDetailActivity detail(int shopId, int medicineId, String name) {
        MedicalDetailActivity detail = open(MedicalDetailActivity.class, new Intent()
                .putExtra(MedicalDetailActivity.SHOPID, shopId).putExtra(MedicalDetailActivity.MEDICATIONID, medicineId));
        waitText(detail, name);
        return detail;
    }

    @Test
    public void detailShowsImagesStockDescriptionLeafletReviewsAndPharmacists() {
        MedicalDetailActivity detail = detail(1, 1, "板蓝根颗粒");
        // The review count and the texts below are filled in by the detail request, so the list of
        // texts is read only after this wait.
        waitText(detail, "药品评价(1人评价)");
        List<String> texts = TestSupport.visibleTexts(detail);
        for (String shown : new String[] {"￥12.50", "月销:320笔 库存：100", "规格：10g*20袋", "100%好评率",
                "送药很快，药品是正品。", "青禾大药房（西湖店）"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        TestSupport.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter() != null);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter().getCount());
        WebView description = detail.findViewById(R.id.wb_view);
        // The shadow WebView records the last loadDataWithBaseURL call, so the description is
        // checked from that data.
        TestSupport.waitUntil(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("清热解毒"));

        // Each button opens its own screen from the detail, checked in turn: the leaflet, all
        // reviews, then the pharmacists for consultation.
        click(detail, "查看药品说明");
        MedicalMInfoActivity leaflet = next(detail, MedicalMInfoActivity.class);
        waitText(leaflet, "生产商：东岳药业有限公司");
        click(detail, "查看全部评价");
        CommentListActivity reviews = next(detail, CommentListActivity.class);
        waitText(reviews, "送药很快，药品是正品。");
        click(detail, "咨询");
        TeacherListActivity pharmacists = next(detail, TeacherListActivity.class);
        waitText(pharmacists, "陈药师");
        waitText(pharmacists, "王药师");
    }

    @Test
    public void addedMedicationShowsInTheCartTabOfMain() {
        MainActivity main = open(MainActivity.class, new Intent());
        MedicalDetailActivity detail = detail(1, 5, "小儿止咳糖浆");
        click(detail, "加入购物车");
        TestSupport.waitUntil(() -> "购物车加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The right menu button starts MainActivity, and main then shows the added item in its
        // cart.
        detail.getNavigationBar().getRightMenuBar().getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(detail).getComponent().getClassName());
        waitText(main, "小儿止咳糖浆");
    }

    private static View buyDialog(MedicalDetailActivity detail) {
        click(detail, "立即购买");
        // The buy dialog is a DialogFragment tagged buyDialog, and its views are found through its
        // window's decor view.
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("buyDialog")).getDialog()
                .getWindow().getDecorView();
    }

    private static OrderConfirmActivity buyOne(int shopId, int medicineId, String name) {
        MedicalDetailActivity detail = detail(shopId, medicineId, name);
        buyDialog(detail).findViewById(R.id.btn_confirms).performClick();
        return next(detail, OrderConfirmActivity.class);
    }

    @Test
    public void buyNowCapsTheQuantityTakesAnotherAddressAndTheOrderShowsInMine() {
        MedicalDetailActivity detail = detail(2, 7, "红霉素软膏");
        View dialog = buyDialog(detail);
        TextView number = dialog.findViewById(R.id.widgets2_add_one_number);
        // Clicking plus 125 times stops at 120. Then 118 minus clicks bring the quantity down to
        // 2, which the confirmation prices at 9.0元.
        for (int i = 0; i < 125; i++) {
            dialog.findViewById(R.id.widgets2_add_one_plus).performClick();
        }
        assertEquals("120", number.getText().toString());
        for (int i = 0; i < 118; i++) {
            dialog.findViewById(R.id.widgets2_add_one_minus).performClick();
        }
        dialog.findViewById(R.id.btn_confirms).performClick();
        OrderConfirmActivity confirm = next(detail, OrderConfirmActivity.class);
        waitText(confirm, "浙江省杭州市西湖区文一西路88号3幢501室");
        waitText(confirm, "预计：9.0元");

        // Tapping the default address opens the address list. Choosing the Shanghai address
        // returns it to the confirmation screen, which then shows it.
        click(confirm, "浙江省杭州市西湖区文一西路88号3幢501室");
        AddressListActivity addresses = next(confirm, AddressListActivity.class);
        click(addresses, "上海市上海市静安区延安中路66号12楼");
        waitText(confirm, "上海市上海市静安区延安中路66号12楼");
        click(confirm, "提交订单");
        TestSupport.waitUntil(confirm::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());

        // The submitted order appears in the user's order list.
        YYOrderActivity orders = open(YYOrderActivity.class, new Intent());
        waitText(orders, "红霉素软膏");
    }

    /** 小儿止咳糖浆 is delivered only: pickup (the default) is refused with the server's message. */
    @Test
    public void refusedDeliveryShowsTheServerMessageAndFastDeliveryIsTaken() {
        OrderConfirmActivity confirm = buyOne(1, 5, "小儿止咳糖浆");
        waitText(confirm, "浙江省杭州市西湖区文一西路88号3幢501室");
        click(confirm, "提交订单");
        TestSupport.waitUntil(() -> "小儿止咳糖浆不支持该配送方式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());

        // Confirming the delivery dialog's positive button changes the mode from pickup, and the
        // total becomes 24.0元. The 600 ms sleep moves the clock on before the second submit.
        click(confirm, "配送方式");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(confirm, "预计：24.0元");
        SystemClock.sleep(600);
        click(confirm, "提交订单");
        TestSupport.waitUntil(confirm::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserWithoutAddressCannotSubmit() {
        String phone = "13900000066";
        // The new phone number registers with the code the server recorded for it. It then sets a
        // password on RetrieveActivity and signs in with that password.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra(RegisterActivity.TYPE, 1));
        ((EditText) register.findViewById(R.id.ev_phone)).setText(phone);
        register.findViewById(R.id.tv_verify).performClick();
        TestSupport.waitUntil(() -> server.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.ev_code)).setText(server.smsCode(phone));
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.waitUntil(register::isFinishing);
        RetrieveActivity password = next(register, RetrieveActivity.class);
        ((EditText) password.findViewById(R.id.ev_password)).setText("pass123");
        password.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(password::isFinishing);
        TestSupport.signIn(phone, "pass123");

        // The new user has no address, so the confirmation screen asks for one. Submitting gets
        // 地址不存在, and the screen stays open.
        OrderConfirmActivity confirm = buyOne(2, 7, "红霉素软膏");
        waitText(confirm, "请选择收货地址");
        click(confirm, "提交订单");
        TestSupport.waitUntil(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
    }
}
