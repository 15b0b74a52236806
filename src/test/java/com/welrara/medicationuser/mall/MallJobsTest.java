/*
 * Exercises the clothing mall screens under Robolectric against a server started per test, signed
 * in as account 13800000001. It covers the mall tab, search and the three DressActivity result
 * tabs, the filter drawer, item detail, reviews and replies, the cart sheet, chat, and paging
 * again after a failed load. Tests build each screen from the intent the previous one started,
 * read screens through texts, names and count, and act through tap or direct performClick calls.
 * fetch checks what the server stored by sending the app's own requests. The static helpers have
 * package access because MallBuyTest calls them too.
 */
package com.welrara.medicationuser.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.result.CloCartAllBean;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.methods.CloEvaluationMethods;
import com.common.retrofit.methods.CloShopCartMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.widget.guideview.BGABanner;
import com.common.widget.navigation.NavigationBar;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.BaseUrlActivity;
import com.welrara.medicationuser.common.ChatActivity;
import com.welrara.medicationuser.common.search.SearchMallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * The clothing mall's jobs through the real screens, signed in as a seeded user, on the backend stand-in:
 * the mall tab, search with sort and filter, item detail with reviews and replies, the clothing cart.
 * Buying and paying are in {@link MallBuyTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /**
     * One per test; tests that need extra rows add them through it before opening a screen.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        // Removes the login stored by signIn in setUp before the server stops.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    @Test
    public void mallTabShowsBannerCategoriesAndRecommendedItemsThatOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches MainActivity to the mall tab; the wait below needs its categories and first
        // recommendation.
        main.findViewById(R.id.rb_mall).performClick();
        TestSupport.waitUntil(() -> texts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("上衣", "裤装", "裙装", "外套", "为你推荐", "纯棉圆领短袖T恤")));
        View mall = null;
        // Picks the view of the MallFragment among the fragments; if several matched, the last one
        // would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mall = f instanceof MallFragment ? f.getView() : mall;
        }
        // The banner's first child is taken as its ViewPager, whose adapter count is the number of
        // slides.
        ViewPager slides = (ViewPager) ((BGABanner) mall.findViewById(R.id.banner)).getChildAt(0);
        assertEquals("the two type-3 slides", 2, slides.getAdapter().getCount());

        // Clicking a slide starts BaseUrlActivity, with the page address in the MAIN_URL extra.
        slides.getChildAt(0).performClick();
        Intent web = TestSupport.nextStarted(main);
        assertEquals(BaseUrlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("MAIN_URL").endsWith("page-new.html"));

        tap(main.getWindow().getDecorView(), "裤装");
        Intent trousers = TestSupport.nextStarted(main);
        DressActivity dress = Robolectric.buildActivity(DressActivity.class, trousers).setup().get();
        // The rows load after the screen is built, so the test waits for tab 0 to lay out three
        // names.
        TestSupport.waitUntil(() -> names(tab(dress, 0)).size() == 3);
        assertEquals(Arrays.asList("直筒牛仔裤", "运动休闲短裤", "高腰阔腿裤"), names(tab(dress, 0)));

        tap(main.getWindow().getDecorView(), "纯棉圆领短袖T恤");
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(DressDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The recommended item is opened by its id in the CLOTHID extra.
        assertEquals(1, detail.getIntExtra(DressDetailActivity.CLOTHID, 0));
    }

    @Test
    public void searchOpensTheKeywordsListSortedByEachTab() {
        SearchMallActivity search = Robolectric.buildActivity(SearchMallActivity.class).setup().get();
        View root = search.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("卫衣"));
        // tf_items holds the hot words here; its texts come in the order they are laid out.
        assertEquals("hot words, most searched first", Arrays.asList("连衣裙", "卫衣", "牛仔裤", "风衣"),
                texts(search.findViewById(R.id.tf_items)));
        tap(root, "卫衣");
        Intent hot = TestSupport.nextStarted(search);
        // A hot word starts DressActivity with that word as the KEYNAME search keyword.
        assertEquals("卫衣", hot.getStringExtra(DressActivity.KEYNAME));
        DressActivity hoodies = Robolectric.buildActivity(DressActivity.class, hot).setup().get();
        TestSupport.waitUntil(() -> !names(tab(hoodies, 0)).isEmpty());
        assertEquals(Arrays.asList("宽松连帽卫衣"), names(tab(hoodies, 0)));

        SearchMallActivity typed = Robolectric.buildActivity(SearchMallActivity.class).setup().get();
        EditText box = typed.findViewById(R.id.sh);
        // The typed keyword matches the three trouser items, which each tab then orders in its own
        // way.
        box.setText("裤");
        typed.findViewById(R.id.iv_search).performClick();
        DressActivity dress = Robolectric.buildActivity(DressActivity.class, TestSupport.nextStarted(typed))
                .setup().get();
        // All three tabs load on their own, so the test waits until each of them shows three rows.
        TestSupport.waitUntil(() -> names(tab(dress, 0)).size() == 3 && names(tab(dress, 1)).size() == 3
                && names(tab(dress, 2)).size() == 3);
        assertEquals("默认", Arrays.asList("直筒牛仔裤", "运动休闲短裤", "高腰阔腿裤"), names(tab(dress, 0)));
        assertEquals("价格", Arrays.asList("运动休闲短裤", "高腰阔腿裤", "直筒牛仔裤"), names(tab(dress, 1)));
        assertEquals("销量", Arrays.asList("高腰阔腿裤", "运动休闲短裤", "直筒牛仔裤"), names(tab(dress, 2)));
    }

    @Test
    public void filterDrawerFiltersByBrandAndPriceAndClearingRestoresTheList() {
        Intent intent = new Intent().putExtra(DressActivity.KEYNAME, "裤");
        DressActivity dress = Robolectric.buildActivity(DressActivity.class, intent).setup().get();
        // Waits for the rows and for the brand list in the drawer, which fills from a separate
        // load.
        TestSupport.waitUntil(() -> names(tab(dress, 0)).size() == 3
                && texts(dress.findViewById(R.id.tf_items)).contains("北岸"));
        dress.findViewById(R.id.tv_filter).performClick();

        tap(dress.findViewById(R.id.tf_items), "北岸");
        dress.findViewById(R.id.btn_confirm).performClick();
        // The brand filter applies to every tab: both the default tab and the price tab drop to
        // two rows.
        TestSupport.waitUntil(() -> names(tab(dress, 1)).size() == 2 && names(tab(dress, 0)).size() == 2);
        assertEquals(Arrays.asList("直筒牛仔裤", "运动休闲短裤"), names(tab(dress, 0)));

        dress.findViewById(R.id.fl_kind_type).performClick();
        // The brand checklist starts with the no-limit entry, then the brands.
        assertEquals(Arrays.asList("不限", "云织", "素禾", "北岸"),
                texts(dress.findViewById(R.id.filter_check_layout)));
        tap(dress.findViewById(R.id.filter_check_layout), "素禾");
        // Passes the repeat-click window before btn_confirm is clicked a second time.
        SystemClock.sleep(600);
        dress.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> names(tab(dress, 0)).size() == 1);
        assertEquals(Arrays.asList("高腰阔腿裤"), names(tab(dress, 0)));

        dress.findViewById(R.id.fl_kind_type).performClick();
        // The no-limit entry drops the brand; the range 100 to 200 becomes the only filter.
        tap(dress.findViewById(R.id.filter_check_layout), "不限");
        ((EditText) dress.findViewById(R.id.ev_start)).setText("100");
        ((EditText) dress.findViewById(R.id.ev_end)).setText("200");
        SystemClock.sleep(600);
        dress.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitUntil(() -> names(tab(dress, 0)).size() == 2);
        assertEquals(Arrays.asList("直筒牛仔裤", "高腰阔腿裤"), names(tab(dress, 0)));

        // Clearing removes every filter, and the price tab shows all three items again in price
        // order.
        dress.findViewById(R.id.btn_clear).performClick();
        TestSupport.waitUntil(() -> names(tab(dress, 1)).size() == 3);
        assertEquals(Arrays.asList("运动休闲短裤", "高腰阔腿裤", "直筒牛仔裤"), names(tab(dress, 1)));
    }

    @Test
    public void anEmptySearchListsAllItemsTenAPage() {
        Intent intent = new Intent().putExtra(DressActivity.KEYNAME, "卫衣");
        DressActivity dress = Robolectric.buildActivity(DressActivity.class, intent).setup().get();
        // count excludes the header and footer rows; the keyword gives one item.
        TestSupport.waitUntil(() -> count(tab(dress, 0)) == 1);
        ((NavigationBar) dress.findViewById(R.id.navigation)).getRightMenuBar().getChildAt(0).performClick();
        assertEquals("", ((EditText) dress.findViewById(R.id.sh)).getText().toString());
        dress.findViewById(R.id.iv_search).performClick();
        // An empty keyword lists every item, ten per page.
        TestSupport.waitUntil(() -> count(tab(dress, 0)) == 10);
        RecyclerView list = tab(dress, 0).getView().findViewById(R.id.recyclerview);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads page 2, which holds one more item: eleven in all.
        TestSupport.waitUntil(() -> count(tab(dress, 0)) == 11);
    }

    @Test
    public void itemDetailShowsPriceSalesPointsDescriptionAndReviewSummary() {
        DressDetailActivity detail = openDetail(1);
        View root = detail.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("纯棉圆领短袖T恤"));
        // Price, the points deduction and the monthly sales, as shown on the item's header.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("￥59", "积分可抵扣￥5.0元", "月销:230笔")));
        // One pager page per picture of item 1.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter().getCount());

        RecyclerView page = detail.findViewById(R.id.recycle);
        // The detail list lays out only rows that are on screen. Each check scrolls 100 pixels
        // further until the review summary and the description have been laid out.
        TestSupport.waitUntil(() -> {
            page.scrollBy(0, 100);
            return texts(root).contains("服装评价(2人评价)") && texts(root).contains("服装介绍");
        });
        assertTrue(texts(root).containsAll(Arrays.asList("100%好评率", "颜色和图片一致。")));
        WebView description = detail.findViewById(R.id.wb_view);
        // The description is checked through the WebView's last loadDataWithBaseURL call, since
        // its HTML is not a text view.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("精梳纯棉"));

        tap(root, "查看全部评价");
        Intent all = TestSupport.nextStarted(detail);
        assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
        // The review list takes the item id as a String extra, while the detail screen takes it as
        // an int.
        assertEquals("1", all.getStringExtra(CommentListActivity.ID));
    }

    @Test
    public void allReviewsListedAndAReplyShowsUnderItsReviewButAnEmptyOneIsNotSent() {
        Intent intent = new Intent().putExtra(CommentListActivity.ID, "1");
        CommentListActivity reviews = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        View root = reviews.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("面料很舒服，尺码标准。"));
        assertTrue(texts(root).containsAll(Arrays.asList("颜色和图片一致。", "周大山", "林小雨: 请问洗了会缩水吗？")));

        RecyclerView list = reviews.findViewById(R.id.irc);
        // The row at adapter position 2 is the review the test treats as the second one; its reply
        // is checked later in again.get(1).
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        second.findViewById(R.id.commentBtn).performClick();
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.editTextBodyLl).getVisibility());
        ((EditText) reviews.findViewById(R.id.circleEt)).setText("   ");
        reviews.findViewById(R.id.sendIv).performClick();
        assertEquals("an empty reply is not sent: the box stays open", View.VISIBLE,
                reviews.findViewById(R.id.editTextBodyLl).getVisibility());

        ((EditText) reviews.findViewById(R.id.circleEt)).setText("不会缩水");
        // Passes the repeat-click window before sendIv is clicked a second time.
        SystemClock.sleep(600);
        reviews.findViewById(R.id.sendIv).performClick();
        TestSupport.waitUntil(() -> texts(root).contains("林小雨: 不会缩水"));
        assertEquals(View.GONE, reviews.findViewById(R.id.editTextBodyLl).getVisibility());
        // Reads the reviews back from the server. The second review now has two replies, with the
        // new one last; the first review still has none.
        List<ClothReplayBean> again = fetch(s -> CloEvaluationMethods.getInstance().selectProCloEvaluation(s, "1", 1));
        assertEquals(2, again.get(1).getRepay().size());
        assertEquals("不会缩水", again.get(1).getRepay().get(1).getMessage());
        assertEquals(0, again.get(0).getRepay().size());
    }

    @Test
    public void addToCartTakesColourSizeAndAQuantityBoundByThatStock() {
        DressDetailActivity detail = openDetail(4);
        detail.findViewById(R.id.tv_to_cart).performClick();
        View sheet = dialogView(detail, "buyDialog");
        tap(sheet, "蓝色");
        tap(sheet, "S");
        // Blue in size S has 6 in stock, so 6 is the most the quantity can reach.
        assertTrue(texts(sheet).contains("库存：6"));
        // Eight clicks on plus, two more than the stock, to show that the count stops at 6.
        for (int i = 0; i < 8; i++) {
            sheet.findViewById(R.id.widgets2_add_one_plus).performClick();
        }
        assertEquals("6", ((TextView) sheet.findViewById(R.id.widgets2_add_one_number)).getText().toString());
        sheet.findViewById(R.id.btn_add_cart).performClick();
        TestSupport.waitUntil(() -> "购物车加入成功".equals(ShadowToast.getTextOfLatestToast()));

        List<CloCartAllBean> cart = fetch(s -> CloShopCartMethods.getInstance().selectCloShopCart(s));
        // Finds the cart line for item 4 among all the lines the cart holds.
        CloCartAllBean added = cart.stream().filter(l -> l.getClothesId() == 4).findFirst().get();
        assertEquals("蓝色", added.getColor());
        assertEquals("S", added.getSize());
        assertEquals(6, added.getNum());
    }

    @Test
    public void customerServiceChatOpensForTheItemAndSendsAMessage() {
        DressDetailActivity detail = openDetail(2);
        detail.findViewById(R.id.btn_chat).performClick();
        Intent chat = TestSupport.nextStarted(detail);
        // The item's chat goes to the service account passed as the userId extra.
        assertEquals("service1", chat.getStringExtra("userId"));
        assertEquals("sharing is not offered on this screen", View.GONE,
                detail.findViewById(R.id.btn_store).getVisibility());
        Activity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        View root = screen.getWindow().getDecorView();
        // The message box is found among the touchable views, because it shows no text. Every
        // EditText found gets the message.
        root.getTouchables().stream().filter(v -> v instanceof EditText).forEach(v -> ((EditText) v).setText("有L码吗"));
        tap(root, "发送");
        TestSupport.waitUntil(() -> texts(root).contains("我：有L码吗"));
    }

    @Test
    public void mallTabPagesItsRecommendationsAndARowRefilledWithAnItemWithoutSalesOrPictureShowsNone() {
        for (int i = 1; i <= 8; i++) {
            // Eight extra recommended items with sort 101 to 108, so the recommendations run past
            // one page.
            server.addRow("clothes", "clothesId", recommended("新品" + i, 100 + i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mall).performClick();
        TestSupport.waitUntil(() -> texts(main.getWindow().getDecorView()).contains("纯棉圆领短袖T恤"));
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The list inside the MallFragment, picked the same way as the banner view in the
            // first test.
            list = f instanceof MallFragment ? f.getView().findViewById(R.id.recyclerview) : list;
        }
        RecyclerView mall = list;
        // the rows that showed items with sales and pictures show two new ones after a refresh
        server.addRow("clothes", "clothesId", recommended("新品上架A", 0));
        server.addRow("clothes", "clothesId", recommended("新品上架B", 0));
        // The pull-to-refresh makes the list fetch again and show the two new items.
        pull(mall);
        TestSupport.waitUntil(() -> texts(mall).contains("新品上架A"));
        int checked = 0;
        for (int i = 0; i < mall.getChildCount(); i++) {
            View row = mall.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            // Only the two items added after the first load start with 新品上架; the eight named 新品1
            // to 新品8 do not, so exactly two rows are checked.
            if (name != null && name.getText().toString().startsWith("新品上架")) {
                assertEquals(name.getText() + " sells nothing", "",
                        ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
                // With no picture, the row's image request asks for the empty placeholder.
                assertEquals(name.getText() + " shows the placeholder", R.mipmap.loadingview_empty,
                        pictureOf(row.findViewById(R.id.iv_picture)));
                checked++;
            }
        }
        assertEquals(2, checked);

        // the list's adapter adds the refresh header, the banner and category header and the footer
        TestSupport.waitUntil(() -> mall.getAdapter().getItemCount() - 3 == 10);
        // Scrolling to the end asks for page 2.
        scrollToEnd(mall);
        TestSupport.waitUntil(() -> mall.getAdapter().getItemCount() - 3 > 10);
        // 8 + 2 items were added here, so the total of 14 includes 4 recommended items that the
        // server already had. Page 2 holds the 4 after the first 10.
        assertEquals("page 2 holds the last four, nothing repeated", 14, mall.getAdapter().getItemCount() - 3);
    }

    @Test
    public void searchListFetchesAFailedPageAgain() {
        // An empty keyword lists all items, so every tab fills a first page of ten.
        Intent intent = new Intent().putExtra(DressActivity.KEYNAME, "");
        DressActivity dress = Robolectric.buildActivity(DressActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> count(tab(dress, 0)) == 10 && count(tab(dress, 1)) == 10
                && count(tab(dress, 2)) == 10);
        // The server fails the next selectClothesByKeyword request, so the first try at page 2
        // ends in a toast and the list stays at 10.
        server.failNext("selectClothesByKeyword");
        RecyclerView list = tab(dress, 0).getView().findViewById(R.id.recyclerview);
        scrollToEnd(list);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(10, count(tab(dress, 0)));
        // A second scroll to the end asks for page 2 again, and this time it arrives.
        scrollToEnd(list);
        TestSupport.waitUntil(() -> count(tab(dress, 0)) != 10);
        assertEquals("page 2 after the failed try", 11, count(tab(dress, 0)));
    }

    @Test
    public void reviewListShowsItsEmptyStateAndFetchesAFailedPageAgain() {
        // Item 5 has no reviews, so the list shows its empty-state text.
        Intent none = new Intent().putExtra(CommentListActivity.ID, "5");
        CommentListActivity empty = Robolectric.buildActivity(CommentListActivity.class, none).setup().get();
        TestSupport.waitUntil(() -> texts(empty.getWindow().getDecorView()).contains("暂无数据"));

        for (int i = 1; i <= 11; i++) {
            // Eleven reviews for item 2. Each createTime is 1000 ms later than the one before, so
            // review 1 is the oldest.
            server.addRow("cloEvaluations", "cloEvaluationId", "{\"clothesId\":2,\"orderId\":0,\"clothesNum\":1,"
                    + "\"userId\":2,\"score\":5,\"message\":\"第" + i + "条评价\",\"img\":\"\",\"createTime\":"
                    + (1700000000000L + i * 1000) + ",\"repay\":[]}");
        }
        Intent two = new Intent().putExtra(CommentListActivity.ID, "2");
        CommentListActivity reviews = Robolectric.buildActivity(CommentListActivity.class, two).setup().get();
        RecyclerView list = reviews.findViewById(R.id.irc);
        // The list's adapter has two rows besides the reviews; the first page holds 10 reviews.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() - 2 == 10);
        server.failNext("selectProCloEvaluation");
        scrollToEnd(list);
        // Waits for the toast of the failed page, so the second scroll below is a new attempt.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        scrollToEnd(list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() - 2 != 10);
        // The reviews come newest first, so the oldest review, review 1, is the one left for page
        // 2.
        assertEquals("the oldest review, on page 2", 11, list.getAdapter().getItemCount() - 2);
    }

    @Test
    public void pullingTheItemDetailToRefreshKeepsOnePagePerPicture() {
        DressDetailActivity detail = openDetail(1);
        PagerAdapter first = ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter();
        assertEquals(2, first.getCount());
        // Pulls the detail list to refresh it; the pager must then get a new adapter.
        pull(detail.findViewById(R.id.recycle));
        TestSupport.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter() != first);
        // The refreshed pager still has two pages, one per picture, and not four.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter().getCount());
    }

    @Test
    public void buySheetSellsTheLastPieceButNoMissingPairAndAReopenedSheetAsksForTheSpecAgain() {
        // Red M has a stock of 1, while red L and blue L have 3 each. There is no blue M.
        long id = server.addRow("clothes", "clothesId", "{\"name\":\"最后一件\",\"classifyId\":1,\"brandId\":1,"
                + "\"price\":80,\"fee\":0,\"integral\":1,\"account\":3,\"isRecommend\":0,\"sort\":50,\"status\":0,"
                + "\"picture\":[],\"attribute\":[{\"color\":\"红色\",\"size\":\"M\",\"stock\":1},"
                + "{\"color\":\"红色\",\"size\":\"L\",\"stock\":3},{\"color\":\"蓝色\",\"size\":\"L\",\"stock\":3}]}");
        DressDetailActivity detail = openDetail((int) id);
        detail.findViewById(R.id.tv_to_buy).performClick();
        View sheet = dialogView(detail, "buyDialog");
        TextView number = sheet.findViewById(R.id.widgets2_add_one_number);
        tap(sheet, "蓝色");
        tap(sheet, "L");
        assertTrue(texts(sheet).contains("库存：3"));
        // Switching to M while blue is picked selects a pair that does not exist: stock 0, and
        // plus leaves the quantity at 0.
        tap(sheet, "M");
        assertTrue("蓝色 M is not sold", texts(sheet).contains("库存：0"));
        sheet.findViewById(R.id.widgets2_add_one_plus).performClick();
        assertEquals("0", number.getText().toString());

        // Red with M still picked gives the pair with stock 1, so plus can reach exactly 1.
        tap(sheet, "红色");
        assertTrue(texts(sheet).contains("库存：1"));
        sheet.findViewById(R.id.widgets2_add_one_plus).performClick();
        assertEquals("the last piece", "1", number.getText().toString());
        sheet.findViewById(R.id.btn_confirms).performClick();
        Intent next = TestSupport.nextStarted(detail);
        // If no screen was started, the failure message is the latest toast.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        // The confirm screen's intent carries the order as a Parcelable under GOODSIGNAL.
        AddCloOrderParams order = next.getParcelableExtra(CloConfirmActivity.GOODSIGNAL);
        // The quantity is compared as a String, the type getNum gives here alongside colour and
        // size.
        assertEquals(Arrays.asList("红色", "M", "1"), Arrays.asList(order.getColor(), order.getSize(), order.getNum()));

        SystemClock.sleep(600);
        // The sheet opened again starts with no colour or size picked. Confirming shows a toast
        // and starts no confirm screen.
        detail.findViewById(R.id.tv_to_buy).performClick();
        dialogView(detail, "buyDialog").findViewById(R.id.btn_confirms).performClick();
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        Intent none = TestSupport.nextStarted(detail);
        // Passes whether nothing was started or something other than the confirm screen was
        // started.
        assertFalse(none != null && CloConfirmActivity.class.getName().equals(none.getComponent().getClassName()));
    }

    // ---- helpers

    /** A recommended item with no sales and no picture, as a clothes row. */
    static String recommended(String name, int sort) {
        // Sales (account) of 0, an empty picture list and isRecommend 1, so the row appears among
        // the recommendations. Sort orders it among them.
        return "{\"name\":\"" + name + "\",\"classifyId\":1,\"brandId\":1,\"price\":50,\"fee\":0,\"integral\":1,"
                + "\"account\":0,\"isRecommend\":1,\"sort\":" + sort + ",\"status\":0,\"picture\":[],\"attribute\":[]}";
    }

    /** What the image view's last picture request asked for (a thumbnail request holds it in full), or null. */
    static Object pictureOf(View image) {
        // The view's tag holds its last image request. The requested model is read by reflection
        // from that request's full field and then from its model field, giving the resource id for
        // a placeholder. A view without a tag gives null.
        Object request = image.getTag();
        return request == null ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(request, "full"), "model");
    }

    /** Scrolls the list from its top to its end, where it loads the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Jumps to the top first, so each call makes a real scroll down to the last row. The retry
        // tests rely on this when they call it twice.
        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> true);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Pulls the list down from its top and lets go, as for a refresh. */
    static void pull(RecyclerView list) {
        // A drag from y = 100 down to y = 700 in steps of 50 pixels, with event times spread over
        // 750 ms, then a release at the bottom: a 600-pixel pull from the top.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    static DressDetailActivity openDetail(int clothesId) {
        Intent intent = new Intent().putExtra(DressDetailActivity.CLOTHID, clothesId);
        DressDetailActivity detail = Robolectric.buildActivity(DressDetailActivity.class, intent).setup().get();
        // The pager gets its adapter once the item's data has been shown, which is why callers can
        // read prices and pictures right away.
        TestSupport.waitUntil(() -> detail.findViewById(R.id.vp_image) != null
                && ((ViewPager) detail.findViewById(R.id.vp_image)).getAdapter() != null);
        return detail;
    }

    static View dialogView(FragmentActivity activity, String tag) {
        // Lets a fragment transaction started by the click commit before the dialog is looked up
        // by its tag.
        TestSupport.waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // A dialog's views are in its own window and not in the activity's, so searches start from
        // the dialog's decor view.
        return dialog.getDialog().getWindow().getDecorView();
    }

    static DressListFragment tab(DressActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their FRAGMENT_POSITION argument, not by their order in the
            // fragment list.
            if (f instanceof DressListFragment && f.getArguments().getInt("FRAGMENT_POSITION") == position) {
                return (DressListFragment) f;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** The item names the list shows (its laid-out rows), in order. */
    static List<String> names(Fragment tab) {
        // Only laid-out children are read, so rows scrolled off screen are missing. Header and
        // footer rows have no tv_name and are skipped.
        List<String> out = new ArrayList<>();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /** The number of items the list holds (the wrapping adapter adds a header and a footer). */
    static int count(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() - 2;
    }

    /**
     * All non-empty texts of visible views, in depth-first pre-order; hidden subtrees add nothing.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** Clicks the first visible view showing text (or the nearest parent that takes clicks). */
    static void tap(View root, String text) {
        List<View> hits = new ArrayList<>();
        // collect is used only to visit views here; its text list is thrown away. Only the first
        // matching visible TextView is kept.
        collect(root, new ArrayList<>(), v -> {
            if (hits.isEmpty() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                hits.add(v);
            }
        });
        assertFalse("no view shows " + text, hits.isEmpty());
        View v = hits.get(0);
        // Climbs until a parent listens for clicks. It stops at the top view of the window even if
        // nothing listens, and clicks that view anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * A view that is not VISIBLE is skipped with all its children. visit sees every visible view,
     * text or not, before its text is recorded.
     */
    private static void collect(View view, List<String> out, Consumer<View> visit) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (visit != null) {
            visit.accept(view);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, visit);
            }
        }
    }

    /** The result of one request the app's own service layer sends. */
    @SuppressWarnings("unchecked")
    static <T> T fetch(Consumer<CommonSubscriber<T>> request) {
        // box[0] holds the result. box[1] becomes an empty string on success, or the error message
        // on failure, and the wait ends once it is set. A failure whose message is null leaves
        // box[1] null, so the wait runs out instead.
        Object[] box = new Object[2];
        request.accept(new CommonSubscriber<>(new SubscriberListener<T>() {
            @Override
            public void onNext(T t) {
                box[0] = t;
                box[1] = "";
            }

            @Override
            public void onError(String msg, int code) {
                box[1] = msg;
            }
        }));
        TestSupport.waitUntil(() -> box[1] != null);
        // An empty box[1] means onNext ran; any other value fails the test with the server's
        // message.
        assertEquals("request failed", "", box[1]);
        return (T) box[0];
    }
}
