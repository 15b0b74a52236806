/*
 * Robolectric tests that drive the home tab of MainActivity and the screens it opens: the banner,
 * the city list, the nearby and keyword pharmacy lists, the search screen and the message centre.
 * Every test gets a fresh BackendServer and a cleared stored city and location from setUp, and
 * tearDown undoes the location properties, the chat session, the login data and the server. Most
 * tests start from home, which signs in and waits for the located city and its first page. They
 * then click real views, follow each started Intent through open or nextStarted, and poll with
 * waitUntil until the expected rows or texts appear. The row helpers subtract the fixed
 * non-pharmacy items, so counts and positions refer to pharmacy rows only.
 */
package com.welrara.medicationuser.home;

import static com.welrara.medicationuser.TestSupport.loadMore;
import static com.welrara.medicationuser.TestSupport.nextStarted;
import static com.welrara.medicationuser.TestSupport.visibleTexts;
import static com.welrara.medicationuser.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.widget.guideview.BGABanner;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.BaseUrlActivity;
import com.welrara.medicationuser.common.ChatActivity;
import com.welrara.medicationuser.common.city.City;
import com.welrara.medicationuser.common.city.CityListActivity;
import com.welrara.medicationuser.common.search.SearchYYActivity;
import com.welrara.medicationuser.home.medical.MedicationActivity;
import com.welrara.medicationuser.home.message.MessageDetailActivity;
import com.welrara.medicationuser.home.message.MessageListActivity;
import com.welrara.medicationuser.home.message.OrderMsgListActivity;
import com.welrara.medicationuser.home.message.SystemMsgListActivity;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * The home tab, the city choice, the nearby list, the pharmacy/medication search and the message
 * centre, signed in as a seeded user, through the real screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Started per test in setUp. Several tests stop it part-way so that later requests fail, or
     * arm failNext and addRow on it to shape the next answers.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // DataCenter is reached through getInstance, so its city and coordinates would otherwise
        // carry over from an earlier test; clearing them makes the label come from this test's
        // location fix.
        DataCenter.getInstance().setCityName("");
        DataCenter.getInstance().setLatitude(0);
        DataCenter.getInstance().setLongitude(0);
        // Granted on the shadow application before any screen is built, so location permission
        // checks made by the screens pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void tearDown() {
        // Only nearbyListShowsItsEmptyStateAndAFailedRequestsMessage sets these. Clearing them
        // puts later tests back on the fix they expect when none are set: 杭州市 at 30.2741,
        // 120.1551.
        System.clearProperty("location.city");
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        // The chat client is a process-wide singleton, so a session opened in one test is ended
        // here rather than reaching the next.
        EMClient.getInstance().logout();
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    /** Signed in, the main screen on its home tab, once the located city's first page is shown. */
    private MainActivity home(String city, int rows) {
        // setup() runs create, start and resume. The wait needs both the label and the row count,
        // because the label can change before the new city's page has arrived.
        TestSupport.signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> city.equals(text(main, R.id.tv_location)) && rows(list(main)) == rows);
        return main;
    }

    private static XRecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pharmacy rows of a list (without the refresh header, the list's header view and the footer). */
    private static int rows(XRecyclerView list) {
        // The home list holds three fixed items (refresh header, the header view and the footer),
        // and other lists hold two. For example, a home adapter count of 13 gives 10 rows. A null
        // adapter counts as 0 until the screen sets one.
        int fixed = list.getContext() instanceof MainActivity ? 3 : 2;
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - fixed;
    }

    /** The row at the adapter position (after the refresh header, and on the home tab its header view), laid out. */
    private static View row(XRecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled there and the looper is idled first. On the home tab the first
        // pharmacy is at position 2; on other lists it is at position 1.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void idle() {
        // With the paused main looper, this runs posted tasks and moves the clock 2 seconds
        // forward, which lets delayed callbacks and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags the list down from its top and lifts the finger. */
    private static void pullToRefresh(XRecyclerView list) {
        // Starting at position 0 makes sure the list sits at its top, where a downward drag is
        // read as a pull rather than a scroll.
        list.scrollToPosition(0);
        idle();
        // The finger goes down at y=20, then moves in ten 10 ms steps of 30 px each (50 up to
        // 320), and lifts at 320 after 110 ms, a 300 px drag in all.
        long t = SystemClock.uptimeMillis();
        send(list, t, MotionEvent.ACTION_DOWN, 20);
        for (int step = 1; step <= 10; step++) {
            send(list, t + step * 10, MotionEvent.ACTION_MOVE, 20 + 30 * step);
        }
        send(list, t + 110, MotionEvent.ACTION_UP, 320);
    }

    private static void send(View view, long time, int action, float y) {
        // x is fixed at 100 and metaState is 0. The event goes back to the pool with recycle once
        // dispatchTouchEvent returns.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Checking the target class first makes a wrong screen fail with a class-name mismatch
        // rather than a later lookup error. The activity is then built from this same Intent, so
        // it receives the caller's extras.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void clickTag(View parent, String text) {
        // Each child of tf_items is expected to be a ViewGroup whose first child is its label.
        // Only the first tag with a matching label is clicked.
        ViewGroup tags = parent.findViewById(R.id.tf_items);
        for (int i = 0; i < tags.getChildCount(); i++) {
            ViewGroup tag = (ViewGroup) tags.getChildAt(i);
            if (text.equals(((TextView) tag.getChildAt(0)).getText().toString())) {
                tag.performClick();
                return;
            }
        }
        // Reached only when no label matched, so a missing tag fails by name.
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void homeBannerShowsTheHomeSlidesAndPictureAndOpensTheTappedSlidesPage() {
        MainActivity main = home("杭州市", 10);
        BGABanner banner = main.findViewById(R.id.banner);
        // The banner and the picture load on their own, so both must become visible before the
        // slides are inspected.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE
                && main.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(main).contains("健康推荐"));
        // The banner's first child is expected to be its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals("the two slides of type 1", 2, pager.getAdapter().getCount());

        // setCurrentItem with smoothScroll false jumps without animation. After idling, the child
        // whose left edge equals scrollX is the page on screen, and that one is clicked.
        pager.setCurrentItem(1, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent page = nextStarted(main);
        assertEquals(BaseUrlActivity.class.getName(), page.getComponent().getClassName());
        // The page address is built from server.url(), so it holds whatever port this test's
        // server was given.
        assertEquals(server.url() + "files/seed/page-festival.html", page.getStringExtra("MAIN_URL"));
    }

    @Test
    public void locationFixSetsTheCityAndListsItsPharmaciesNearestFirstTenAPage() {
        MainActivity main = home("杭州市", 10);
        assertEquals("杭州市", DataCenter.getInstance().getCityName());
        assertEquals(30.2741, DataCenter.getInstance().getLatitude(), 1e-9);
        assertEquals(120.1551, DataCenter.getInstance().getLongitude(), 1e-9);
        XRecyclerView list = list(main);
        // The home list starts at position 2, so this is the first and nearest pharmacy.
        assertEquals("杏林药房（1号店）", title(row(list, 2)));

        // The second page holds one row, 11 in all. Another load-more brings nothing, shows 没有更多了
        // and leaves the count at 11.
        loadMore(list);
        waitUntil(() -> rows(list) == 11);
        loadMore(list);
        assertTrue(visibleTexts(main).contains("没有更多了"));
        assertEquals("the short page was the last", 11, rows(list));
        pullToRefresh(list);
        // A pull reloads page one only, so the count falls back to 10 and the no-more footer is
        // cleared.
        waitUntil(() -> rows(list) == 10 && !visibleTexts(main).contains("没有更多了"));

        // Tapping tv_type in the first row opens that pharmacy's detail. Its ID extra is read with
        // 0 as the default, so a missing extra shows up as 0 rather than 5.
        row(list, 2).findViewById(R.id.tv_type).performClick();
        StoreDetailActivity store = open(nextStarted(main), StoreDetailActivity.class);
        assertEquals(5, store.getIntent().getIntExtra("ID", 0));
        waitUntil(() -> visibleTexts(store).contains("杏林药房（1号店）"));
    }

    @Test
    public void choosingAHotCityOrAListedCityChangesTheLabelAndTheList() {
        MainActivity main = home("杭州市", 10);
        main.findViewById(R.id.ll_location).performClick();
        CityListActivity cities = open(nextStarted(main), CityListActivity.class);
        ListView lv = cities.findViewById(R.id.lv_city);
        // The looper is idled on every poll so the ListView lays out its rows. The first row is
        // the hot-city block with four tags.
        waitUntil(() -> {
            idle();
            return lv.getChildCount() > 0 && ((ViewGroup) lv.getChildAt(0).findViewById(R.id.tf_items)).getChildCount() == 4;
        });
        clickTag(lv.getChildAt(0), "上海市");
        // Choosing a tag finishes the city list at once; home then reloads the chosen city, which
        // holds one pharmacy.
        assertTrue(cities.isFinishing());
        waitUntil(() -> "上海市".equals(text(main, R.id.tv_location)) && rows(list(main)) == 1);
        assertEquals("明澜药房（静安店）", title(row(list(main), 2)));

        // Moves the clock 600 ms on before ll_location is tapped a second time.
        SystemClock.sleep(600);
        main.findViewById(R.id.ll_location).performClick();
        CityListActivity again = open(nextStarted(main), CityListActivity.class);
        ListView lv2 = again.findViewById(R.id.lv_city);
        waitUntil(() -> lv2.getCount() > 1);
        // Position 0 is the hot-city row, so the search for the listed city starts at 1. If the
        // name were absent, the loop would run past the adapter and throw.
        int position = 1;
        while (!"南京市".equals(((City) lv2.getAdapter().getItem(position)).getName())) {
            position++;
        }
        lv2.performItemClick(null, position, position);
        // the list held one row before too: wait for the new city's row
        waitUntil(() -> "南京市".equals(text(main, R.id.tv_location)) && rows(list(main)) == 1
                && "松溪药房（鼓楼店）".equals(title(row(list(main), 2))));
    }

    @Test
    public void nearbyListPagesTheLocatedCitysPharmacies() {
        MainActivity main = home("杭州市", 10);
        // fl_title opens the nearby list. That list has only two fixed items, so its first
        // pharmacy is at position 1.
        main.findViewById(R.id.fl_title).performClick();
        NearStoreListActivity near = open(nextStarted(main), NearStoreListActivity.class);
        XRecyclerView list = list(near);
        waitUntil(() -> rows(list) == 10);
        assertEquals("杏林药房（1号店）", title(row(list, 1)));
        loadMore(list);
        waitUntil(() -> rows(list) == 11);
    }

    @Test
    public void nearbyListShowsItsEmptyStateAndAFailedRequestsMessage() {
        // These properties pick a fix in 北京市, where no pharmacies are seeded, so home waits for 0
        // rows and the nearby list shows its empty text.
        System.setProperty("location.city", "北京市");
        System.setProperty("location.lat", "39.9042");
        System.setProperty("location.lng", "116.4074");
        MainActivity main = home("北京市", 0);
        main.findViewById(R.id.fl_title).performClick();
        NearStoreListActivity near = open(nextStarted(main), NearStoreListActivity.class);
        waitUntil(() -> visibleTexts(near).contains("暂无数据"));

        // With the server down, a freshly built list shows the failure text, and a toast reports
        // the lost connection.
        server.stop();
        NearStoreListActivity failed = Robolectric.buildActivity(NearStoreListActivity.class).setup().get();
        waitUntil(() -> visibleTexts(failed).contains("加载失败，请稍后重试"));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsHotWordsAndOpensPharmaciesOrMedicationsByTheWord() {
        MainActivity main = home("杭州市", 10);
        main.findViewById(R.id.ll_search).performClick();
        SearchYYActivity search = open(nextStarted(main), SearchYYActivity.class);
        waitUntil(() -> search.findViewById(R.id.ll_hotdata).getVisibility() == View.VISIBLE);
        // A hot word finishes the search screen and opens the medication list, with the word
        // passed as KEYNAME.
        clickTag(search.findViewById(R.id.ll_hotdata), "维生素");
        waitUntil(search::isFinishing);
        MedicationActivity medications = open(nextStarted(search), MedicationActivity.class);
        assertEquals("维生素", medications.getIntent().getStringExtra("KEYNAME"));
        assertTrue(visibleTexts(medications).contains("维生素"));

        SearchYYActivity typed = Robolectric.buildActivity(SearchYYActivity.class).setup().get();
        ((EditText) typed.findViewById(R.id.sh)).setText("药房");
        typed.findViewById(R.id.iv_search).performClick();
        waitUntil(typed::isFinishing);
        StoreListActivity stores = open(nextStarted(typed), StoreListActivity.class);
        XRecyclerView list = list(stores);
        waitUntil(() -> rows(list) == 10);
        assertTrue(visibleTexts(stores).contains("药房"));
        loadMore(list);
        waitUntil(() -> rows(list) == 13);
    }

    @Test
    public void searchIgnoresAnEmptyWordAndTellsOfNoMatchOrAFailedRequest() {
        SearchYYActivity search = Robolectric.buildActivity(SearchYYActivity.class).setup().get();
        // With the box empty, the tap shows no toast and starts nothing.
        search.findViewById(R.id.iv_search).performClick();
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(nextStarted(search));

        ((EditText) search.findViewById(R.id.sh)).setText("没有这种药");
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());

        // Tapping again while the server is down gives 搜索失败 and still starts no screen.
        server.stop();
        search.findViewById(R.id.iv_search).performClick();
        waitUntil(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(search));
    }

    @Test
    public void messagesShowSystemAndOrderMessagesAndPharmacistChats() {
        TestSupport.signIn("13800000001", "abc123");
        // Stores an incoming text from druggist3 locally, so the chat list has one conversation,
        // shown under the name 赵药师.
        EMClient.getInstance().chatManager().saveMessage(EMMessage.createTxtReceiveMessage("药已备好", "druggist3"));
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitUntil(() -> text(messages, R.id.tv_system_detail).equals("系统升级通知")
                && text(messages, R.id.tv_order_detail).equals("订单20240306200001 待付款")
                && visibleTexts(messages).contains("赵药师"));

        messages.findViewById(R.id.ll_system).performClick();
        SystemMsgListActivity system = open(nextStarted(messages), SystemMsgListActivity.class);
        waitUntil(() -> rows(list(system)) == 2);
        // Position 0 is the refresh header, so position 1 is the newest system message.
        row(list(system), 1).performClick();
        Intent detail = nextStarted(system);
        assertEquals("系统升级通知", detail.getStringExtra(MessageDetailActivity.TITLE));
        MessageDetailActivity shown = open(detail, MessageDetailActivity.class);
        assertTrue(visibleTexts(shown).contains("系统升级通知"));

        messages.findViewById(R.id.ll_order).performClick();
        OrderMsgListActivity orders = open(nextStarted(messages), OrderMsgListActivity.class);
        waitUntil(() -> rows(list(orders)) == 8);
        row(list(orders), 1).performClick();
        Intent order = nextStarted(orders);
        // The order message's title and content are passed as extras to the detail screen.
        assertEquals("订单编号：20240306200001", order.getStringExtra(MessageDetailActivity.TITLE));
        assertEquals("待付款", order.getStringExtra(MessageDetailActivity.CONTENT));

        RecyclerView chats = messages.findViewById(R.id.rv_chat);
        // rv_chat is a plain RecyclerView with no header, so the first conversation is at position
        // 0.
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = nextStarted(messages);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("druggist3", chat.getStringExtra("userId"));
        assertEquals("赵药师", chat.getStringExtra("nickname"));

        // Once the chat client is logged out, tapping the conversation gives the expired-session
        // toast and no chat screen. The 600 ms sleep moves the clock on before that second tap.
        EMClient.getInstance().logout();
        SystemClock.sleep(600);
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("a chat session that ended", "账号已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** The next load-more fails (503); a second load-more then brings the page that failed. */
    private void failThenLoadAgain(XRecyclerView list, String path, int rows) {
        // The reset makes sure the wait below sees the failure toast and not an earlier one. The
        // second load-more must then fetch the same page again, or the count would not reach rows.
        ShadowToast.reset();
        server.failNext(path);
        loadMore(list);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        loadMore(list);
        waitUntil(() -> rows(list) == rows);
    }

    @Test
    public void aFailedLoadMoreOfPharmaciesIsAskedAgainForTheSamePage() {
        MainActivity main = home("杭州市", 10);
        main.findViewById(R.id.fl_title).performClick();
        NearStoreListActivity near = open(nextStarted(main), NearStoreListActivity.class);
        waitUntil(() -> rows(list(near)) == 10);
        // Nearby pharmacies go 10 to 11 after the retry, and keyword pharmacies go 10 to 13.
        failThenLoadAgain(list(near), "getNearPharmacy", 11);

        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra("KEYNAME", "药房"))
                .setup().get();
        waitUntil(() -> rows(list(stores)) == 10);
        failThenLoadAgain(list(stores), "getShopPharmacy", 13);
    }

    /** Each load-more of the message lists brings the next page, not the first one again. */
    @Test
    public void messageListsPageOnWithoutRepeatingRows() {
        TestSupport.signIn("13800000001", "abc123");
        // Three extra orders push the order list past one page. Waiting for any change and then
        // asserting 11 catches a load-more that repeats page one, which would give 20.
        for (int i = 0; i < 3; i++) {
            server.addRow("orders", "orderId", "{\"orderNo\":\"2023010100000" + i + "\",\"appUserId\":1,\"status\":0,"
                    + "\"isDelete\":0,\"createTime\":1600000000000}");
        }
        OrderMsgListActivity orders = Robolectric.buildActivity(OrderMsgListActivity.class).setup().get();
        waitUntil(() -> rows(list(orders)) == 10);
        loadMore(list(orders));
        waitUntil(() -> rows(list(orders)) != 10);
        assertEquals(11, rows(list(orders)));

        for (int i = 0; i < 9; i++) {
            // Nine extra system messages take that list past 10 as well, so its second page must
            // also add only the rest, to 11 in all.
            server.addRow("helps", "articleId", "{\"cid\":1,\"title\":\"通知" + i + "\",\"content\":\"内容\"}");
        }
        SystemMsgListActivity system = Robolectric.buildActivity(SystemMsgListActivity.class).setup().get();
        waitUntil(() -> rows(list(system)) == 10);
        loadMore(list(system));
        waitUntil(() -> rows(list(system)) != 10);
        assertEquals(11, rows(list(system)));
    }

    @Test
    public void orderMessagesOfASignedOutUserShowTheServersMessage() {
        // setUp signs no one in here, so the server refuses with 请先登录, shown as the toast, and the
        // list shows its failure text.
        OrderMsgListActivity orders = Robolectric.buildActivity(OrderMsgListActivity.class).setup().get();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visibleTexts(orders).contains("加载失败，请稍后重试"));
    }
}
