/*
 * Drives a pharmacy's detail screen, and the screens it starts, under Robolectric. Before each
 * test a backend server is started and user 13800000001 signs in; after each test the server is
 * stopped. Each test opens StoreDetailActivity through pharmacy or open and finds and clicks views
 * by their exact shown text. It then takes the intent the page started last through next and
 * builds that activity to check what it shows. waitText and click block through
 * TestSupport.waitUntil, so a step runs only once its text is on screen. Tests that need extra
 * data call server.addRow before opening the screen that reads it.
 */
package com.welrara.medicationuser.home.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;


import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.ChatActivity;
import com.welrara.medicationuser.common.LocationMapActivity;
import com.welrara.medicationuser.home.medical.MedicalDetailActivity;
import com.welrara.medicationuser.home.medical.MedicationActivity;
import com.welrara.medicationuser.mine.CollectListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * A pharmacy's page and what it opens (issue 6, jobs 1-4), signed in as the seeded user 1, who
 * has pharmacy 1 among the favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h3000dp")
public class PharmacyJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so each test runs against its own started server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Every test here runs as this account and relies on its saved data.
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Retargets the given intent to cls with setClass, which changes the intent passed in, and
     * runs the full setup lifecycle. So an intent captured from another screen and a bare new
     * Intent both work.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Opens the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // TestSupport.nextStarted gives the intent the from activity started last. The class check
        // fails before anything is built when a click opened some other screen.
        Intent intent = TestSupport.nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * Catches the wait's AssertionError and rethrows it with the texts visible at that moment, so
     * a timeout shows what the screen had instead.
     */
    public static void waitText(Activity a, String text) {
        try {
            TestSupport.waitUntil(() -> TestSupport.visibleTexts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + TestSupport.visibleTexts(a));
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     * A view that is not VISIBLE is skipped with its whole subtree, so a hidden copy of the text
     * cannot be found.
     */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is exact, so searching for 收藏 does not match a view showing 取消收藏.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Pre-order: the view itself is tested before its children. Unlike find, this ignores
     * visibility. Returns null when no view of the type is in the tree.
     */
    public static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the nearest parent that listens for clicks. */
    public static void click(Activity a, String text) {
        // Waits first so that find does not return null on a page still loading.
        waitText(a, text);
        click(a.getWindow().getDecorView(), text);
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        // Climbs the parents until one has a click listener. If find gave null, or no parent
        // listens, this fails with an exception rather than an assertion message.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Called with a condition that already holds, so any settling after the click is left to
        // waitUntil itself.
        TestSupport.waitUntil(() -> true);
    }

    /**
     * The 推荐药品 heading is the text these tests wait for before they treat the page's data as
     * loaded.
     */
    private static StoreDetailActivity pharmacy(int id) {
        StoreDetailActivity page = open(StoreDetailActivity.class, new Intent().putExtra(StoreDetailActivity.ID, id));
        waitText(page, "推荐药品");
        return page;
    }

    @Test
    public void pharmacyPageShowsItsSectionsAndOpensMedications() {
        // Location permissions are granted, and MainActivity is set up, before the pharmacy page
        // is built; the distance text is checked after both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        Robolectric.buildActivity(MainActivity.class).setup();
        StoreDetailActivity page = pharmacy(1);
        List<String> texts = TestSupport.visibleTexts(page);
        // Covers the header, the distance, the address, the favourite state, the categories, the
        // pharmacists and a medication with its stock.
        for (String shown : new String[] {"青禾大药房（西湖店）", "2.4km", "文三路100号", "取消收藏", "感冒用药", "肠胃用药",
                "陈药师", "王药师", "板蓝根颗粒", "库存100"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // A category this pharmacy does not offer must not be shown.
        assertFalse(texts.contains("皮肤用药"));

        click(page, "肠胃用药");
        MedicationActivity category = next(page, MedicationActivity.class);
        // one row in each of the three sort tabs
        TestSupport.waitUntil(() -> Collections.frequency(TestSupport.visibleTexts(category), "蒙脱石散") == 3);
        // A medication from another category must not be listed under this one.
        assertFalse(TestSupport.visibleTexts(category).contains("维生素C片"));
        // The page stays alive under Robolectric after another activity is built, so it can still
        // be clicked.
        click(page, "布洛芬缓释胶囊");
        MedicalDetailActivity detail = next(page, MedicalDetailActivity.class);
        waitText(detail, "规格：0.3g*20粒");
    }

    @Test
    public void favouriteAndUnfavouriteFollowTheHeaderAndMineList() {
        // Pharmacy 2 starts outside the favourites, so the header button shows 收藏.
        StoreDetailActivity page = pharmacy(2);
        click(page, "收藏");
        waitText(page, "取消收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The list is built anew after each change to read the current favourites.
        CollectListActivity mine = open(CollectListActivity.class, new Intent());
        waitText(mine, "青禾大药房（滨江店）");

        // the same button again: past OnOnceClickListener's repeat window
        SystemClock.sleep(600);
        click(page, "取消收藏");
        waitText(page, "收藏");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        mine = open(CollectListActivity.class, new Intent());
        // Pharmacy 1 is still listed, so unfavouriting removed only pharmacy 2.
        waitText(mine, "青禾大药房（西湖店）");
        assertFalse(TestSupport.visibleTexts(mine).contains("青禾大药房（滨江店）"));
    }

    @Test
    public void licencesMapInformationPharmacistsChatAndCall() {
        StoreDetailActivity page = pharmacy(1);
        click(page, "药店资质");
        StoreCardActivity card = next(page, StoreCardActivity.class);
        // The licence grid holds one entry per licence picture, four for pharmacy 1.
        assertEquals(4, ((GridView) card.findViewById(R.id.gv_picture)).getAdapter().getCount());

        click(page, "文三路100号");
        LocationMapActivity map = next(page, LocationMapActivity.class);
        // The coordinates are shown with six decimals each.
        waitText(map, "经度 120.130000  纬度 30.278000");

        click(page, "药店简介");
        StoreInfoActivity info = next(page, StoreInfoActivity.class);
        waitText(info, "社区连锁药房，执业药师全天在岗。");
        waitText(info, "王药师");

        click(page, "立即咨询");
        ChatActivity chat = next(page, ChatActivity.class);
        // The chat is opened for the pharmacist's account, passed as the userId extra.
        assertEquals("druggist1", chat.getIntent().getStringExtra("userId"));
        // The message box shows no text to search by, so it is found by type.
        firstOf(chat.getWindow().getDecorView(), EditText.class).setText("您好");
        click(chat, "发送");
        waitText(chat, "我：您好");

        click(page, "联系药店");
        // The call dialog lives in its own window, so the click searches that window's view tree
        // instead of the page's.
        click(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("callDialog")).getDialog()
                .getWindow().getDecorView(), "直接拨打");
        Intent dial = TestSupport.nextStarted(page);
        // ACTION_DIAL opens the dialer with the number filled in; the number comes from the
        // pharmacy's phone.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188880001", dial.getData().toString());
    }

    /**
     * (No comment.)
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftCountAndPharmacistPagesOfThePharmacy() {
        // addRow returns the new row's id. The allowance of 2 is what the gift count view must
        // show.
        long id = server.addRow("shops", "id", "{\"name\":\"赠品药房\",\"city\":\"杭州市\",\"address\":\"文二路1号\","
                + "\"lng\":120.1,\"lat\":30.28,\"score\":5,\"allowance\":2,\"status\":0,\"createTime\":1678233600000}");
        StoreDetailActivity page = open(StoreDetailActivity.class, new Intent().putExtra(StoreDetailActivity.ID, (int) id));
        waitText(page, "赠品药房");
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_gift)).getText().toString());

        for (int i = 0; i < 10; i++) {
            // Ten more pharmacists for shop 1, so its list needs a second page.
            server.addRow("druggists", "appMemberId", "{\"shopId\":1,\"name\":\"药师" + i + "\",\"askNum\":1}");
        }
        StoreInfoActivity info = open(StoreInfoActivity.class, new Intent().putExtra(StoreInfoActivity.ID, 1));
        RecyclerView list = info.findViewById(R.id.recyclerview);
        // the refresh header, the pharmacy's header and the footer besides the rows
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10 + 3);
        // Jumps to the last row, then nudges the list by one pixel with idle time before and
        // after, so the list sees a scroll at its end and asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() != 10 + 3);
        // Shop 1 already had two pharmacists, so the total is 2 + 10 = 12 rows: ten on page 1 and
        // two more on page 2, plus the three extra items.
        assertEquals(12 + 3, list.getAdapter().getItemCount());
    }

    private static MedicalDetailActivity scan(int shopId, String code) {
        // The camera permission is granted before the scan button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        StoreDetailActivity page = pharmacy(shopId);
        click(page, "扫码购药");
        QRCodeActivity scanner = next(page, QRCodeActivity.class);
        // Feeds the code straight into the scanner's success callback instead of decoding a camera
        // frame. The scanner must finish itself and start the detail screen.
        scanner.onScanQRCodeSuccess(code);
        assertTrue(scanner.isFinishing());
        return next(scanner, MedicalDetailActivity.class);
    }

    @Test
    public void scannedCodeOpensThatMedicationOfThatPharmacy() {
        // This code belongs to a medication stocked by pharmacy 3, so the detail shows that
        // pharmacy's price and name.
        MedicalDetailActivity detail = scan(3, "6900000000011");
        waitText(detail, "板蓝根颗粒");
        waitText(detail, "￥13.00");
        waitText(detail, "明澜药房（静安店）");
    }

    @Test
    public void codeOfNoMedicationInThePharmacyShowsTheErrorState() {
        // This code belongs to a medication that pharmacy 3 does not stock, so the detail shows
        // its error text and not the medication's name.
        MedicalDetailActivity detail = scan(3, "6900000000073");
        waitText(detail, "加载失败，请稍后重试");
        assertFalse(TestSupport.visibleTexts(detail).contains("红霉素软膏"));
    }
}
