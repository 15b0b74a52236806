/*
 * Drives the medication and clothing order screens under Robolectric: the status tabs of both
 * order pages, the detail screens with their single action button, the pay sheet, and the comment
 * screens with star ratings and a photo taken from the album or the camera. Each test starts its
 * own backend and signs in the first user. Small helpers find a list card, read the latest
 * dialog's message, collect dial intents, tap star bars and feed a photo back to a screen. rows
 * and loadMore are public and are also used by the address tests to check paging. Screens load
 * asynchronously, so tests poll with waitUntil, and they sleep 600 ms between repeated clicks on
 * the same button.
 */
package com.welrara.medicationuser.mine.order;

import static com.welrara.medicationuser.cart.CartJobsTest.click;
import static com.welrara.medicationuser.cart.CartJobsTest.dialogView;
import static com.welrara.medicationuser.cart.CartJobsTest.findText;
import static com.welrara.medicationuser.cart.CartJobsTest.orderTab;
import static com.welrara.medicationuser.cart.CartJobsTest.pick;
import static com.welrara.medicationuser.cart.CartJobsTest.start;
import static com.welrara.medicationuser.cart.CartJobsTest.started;
import static com.welrara.medicationuser.cart.CartJobsTest.text;
import static com.welrara.medicationuser.cart.CartJobsTest.texts;
import static com.welrara.medicationuser.cart.CartJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.DataCenter;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.widget.StarBarView;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;
import com.welrara.medicationuser.home.medical.CommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * Medication and clothing orders: their status tabs, actions, details, payment and comments with a photo, through
 * the real screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Started in setUp; tests add rows to it, make its next request fail, or read its address to
     * restore backend.url.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        DataCenter.deleteLoginDataInfo();
        // Puts backend.url back to this server's address, undoing the unreachable host set by the
        // clothing comment test even when that test fails before it restores the property itself.
        System.setProperty("backend.url", server.url());
        server.stop();
    }

    /** The list card (or list row) showing the text. */
    private static View card(View list, String text) {
        // The assert gives a readable failure naming the missing text instead of a null pointer in
        // the walk below.
        View v = findText(list, text);
        assertNotNull("not listed: " + text, v);
        // Walks up from the text's view until its parent is the list with id recyclerview; the
        // view reached is the whole card, so buttons on the card can be found from it.
        while (((View) v.getParent()).getId() != R.id.recyclerview) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The open CommonDialog's message ("" while the progress dialog is the latest). */
    private static String message() {
        View message = dialogView().findViewById(R.id.common_dialog_message);
        // Polling this works because it returns an empty string until a dialog with a message view
        // becomes the latest one.
        return message == null ? "" : ((android.widget.TextView) message).getText().toString();
    }

    private static Activity detail(Class<? extends Activity> screen, int id) {
        return start(screen, new Intent().putExtra("ID", id));
    }

    private static String status(Activity detail) {
        return text(detail.getWindow().getDecorView(), R.id.tv_deliev_status);
    }

    private static Intent dialed(Activity from) {
        // Drains started intents in order and skips any that are not dial actions, so a screen
        // that starts something else first still matches; running out of intents raises the error.
        for (Intent i = TestSupport.nextStarted(from); i != null; i = TestSupport.nextStarted(from)) {
            if (Intent.ACTION_DIAL.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("nothing dialed");
    }

    private static void rate(StarBarView bar, int stars) {
        // Aims the touch at the requested star: for 4 stars x is the left padding plus 3 * 20 +
        // 10, that is padding plus 70, at height 5.
        float x = bar.getPaddingLeft() + (stars - 1) * 20 + 10;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        // Confirms the bar turned that down and up pair into exactly the requested rating, so a
        // wrong touch point fails here rather than in the saved comment.
        assertEquals(stars, bar.getStarRating(), 0.01);
    }

    /** Picks a photo from the album (a real PNG, as MQPhotoPickerActivity returns it) and waits for its upload. */
    private static void attachPhoto(BaseMvpActivity screen) throws Exception {
        screen.findViewById(R.id.iv_choose).performClick();
        // The choice dialog is a fragment added asynchronously, so the lookup waits for its tag
        // before reaching into its dialog.
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("PictureCheckDialogFragment") != null);
        DialogFragment choice = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("PictureCheckDialogFragment");
        choice.getDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MQPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A real 16 by 16 PNG in the app cache gives the upload a file that exists and decodes.
        File photo = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent result = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        // Delivers the result as the picker would, with the photo path as the single entry of the
        // selected-images list.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Right after the result is delivered the latest dialog is the upload's progress dialog;
        // its closing marks the end of the upload, whether it succeeded or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !progress.isShowing());
    }

    private static void save(BaseMvpActivity screen) {
        ShadowToast.reset();
        // The save action is the first child of the navigation bar's right menu; callers check the
        // resulting toast themselves.
        screen.getNavigationBar().getRightMenuBar().getChildAt(0).performClick();
    }

    /** The rows of the list under root (less its refresh header and its footer). */
    public static int rows(View tab) {
        // The adapter counts a refresh header and a footer besides the orders, so an item count of
        // 12 means 10 rows.
        return ((XRecyclerView) tab.findViewById(R.id.recyclerview)).getAdapter().getItemCount() - 2;
    }

    /** Lets a scroll settle at the list's end (which loads more), shows the footer and waits until it stops loading. */
    public static void loadMore(View tab) {
        XRecyclerView list = tab.findViewById(R.id.recyclerview);
        // The first scroll and idle let the list lay out at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Calling the idle scroll state directly runs the list's end-of-scroll handling without a
        // real fling.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second scroll brings the footer into view after the first idle.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The footer's loading text disappears once the request has returned or failed, so this
        // wait covers both outcomes.
        TestSupport.waitUntil(() -> !texts(tab).contains("正在加载..."));
    }

    /** A failed load-more, then a second one: it brings the page that failed. Every goods list keeps one divider. */
    private void failedPageComesOnRetry(View tab, String path, String secondPage) {
        // Eleven orders were added for the tab, so the first page fills to 10 rows before the
        // second is tried.
        TestSupport.waitUntil(() -> rows(tab) == 10);
        // only the request of page 2 fails: the pager's neighbouring tabs load page 1 of the same path
        server.failNext(path, secondPage);
        loadMore(tab);
        // The failed page leaves the list exactly as it was, with nothing added.
        assertEquals(10, rows(tab));
        loadMore(tab);
        // The retry asks for the same page again and fills the list to 12 rows.
        TestSupport.waitUntil(() -> rows(tab) == 12);
        // This event makes the tab reload from its first page, bringing it back to 10 rows.
        RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> rows(tab) == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Every visible card holding a nested goods list must have exactly one item decoration
        // after the reload; cards without one are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View goods = list.getChildAt(i).findViewById(R.id.rc_goods);
            assertTrue(goods == null || ((RecyclerView) goods).getItemDecorationCount() == 1);
        }
    }

    @Test
    public void orderTabsBringAFailedPageOnTheNextLoadMore() {
        // JSON with single quotes as BackendServer.addRow receives it; eleven copies of each kind
        // give a full first page plus a second.
        String row = "{'appUserId':1,'shopId':1,'status':1,'fee':0,'totalPrice':1,'totalMoney':1,'isDelete':0,"
                + "'createTime':1600000000000,'medicine':[{'medicineId':1,'goodsName':'板蓝根颗粒','price':1,'num':1}]}";
        String clothes = "{'appUserId':1,'status':1,'payStatus':1,'fee':0,'totalMoney':1,'isDelete':0,"
                + "'createTime':1600000000000,'items':[{'clothesId':1,'clothesName':'纯棉圆领短袖T恤','num':1,'pic':['p.png']}]}";
        for (int i = 0; i < 11; i++) {
            server.addRow("orders", "orderId", row);
            server.addRow("cloOrders", "orderId", clothes);
        }
        YYOrderActivity orders = start(YYOrderActivity.class, new Intent());
        // The two request bodies differ in how they carry pageNo, a number for medication orders
        // and a quoted string for clothing orders, so each call matches its own form.
        failedPageComesOnRetry(orderTab(orders, YYOrderListFragment.class, 1), "getOrderList", "\"pageNo\":2");
        DressOrderActivity dress = start(DressOrderActivity.class, new Intent());
        failedPageComesOnRetry(orderTab(dress, DressOrderListFragment.class, 2), "selectCloOrderList", "\"pageNo\":\"2\"");
    }

    /** Takes a photo with the camera while the screen is recreated; the recreated screen gets the result. */
    private static <T extends BaseMvpActivity> T recreatedWhileTakingAPhoto(Class<T> type, Intent intent) throws Exception {
        // Storage is reported as mounted before the screen is built and the camera choice is made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        T screen = controller.get();
        screen.findViewById(R.id.iv_choose).performClick();
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("PictureCheckDialogFragment") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PictureCheckDialogFragment"))
                .getDialog().findViewById(R.id.tv_takepic).performClick();
        // The camera choice must start an image capture for a result.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the PNG to the output path the screen put in the capture intent, which is where a
        // camera would leave its photo.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        // recreate destroys and rebuilds the activity and returns the new instance, which must
        // still know where the photo was written.
        return controller.recreate().get();
    }

    /** The photo is uploaded: a progress dialog shows until the upload succeeds. */
    private static void uploaded() {
        // Must run right after the result is delivered, while the upload's progress dialog is the
        // latest one and still showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.waitUntil(() -> !progress.isShowing());
        // The wait ends on success or failure alike, so the latest toast is checked to rule out
        // the failure toast.
        assertTrue(!"图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCameraPhotoArrivesAfterTheCommentScreenIsRecreated() throws Exception {
        CreateCommentActivity medication = recreatedWhileTakingAPhoto(CreateCommentActivity.class, new Intent()
                .putExtra(CreateCommentActivity.SHOPID, 1).putExtra(CreateCommentActivity.MEDICALID, 3));
        // The result is given to the recreated instance with null data, since a capture with an
        // output path returns the photo through that file rather than the intent.
        medication.onActivityResult(2121, Activity.RESULT_OK, null);
        uploaded();
        CreateCloCommentActivity clothes = recreatedWhileTakingAPhoto(CreateCloCommentActivity.class,
                new Intent().putExtra(CreateCloCommentActivity.ORDERID, 4));
        clothes.onActivityResult(2121, Activity.RESULT_OK, null);
        uploaded();
    }

    // ---- medication orders

    @Test
    public void medicationOrderTabsListTheirOrdersAndActOnThem() {
        YYOrderActivity orders = start(YYOrderActivity.class, new Intent());
        // Tab 1 lists the orders waiting to ship.
        View toShip = orderTab(orders, YYOrderListFragment.class, 1);
        TestSupport.waitUntil(() -> texts(toShip).contains("板蓝根颗粒"));
        assertTrue(texts(toShip).contains("共2件药品，合计￥33.5"));
        click(card(toShip, "板蓝根颗粒"), "提醒发货");
        TestSupport.waitUntil(() -> message().startsWith("提醒成功"));
        click(card(toShip, "板蓝根颗粒"), "取消订单");
        // Cancelling asks for confirmation, and only the submit button removes the order from the
        // tab.
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        TestSupport.waitUntil(() -> !texts(toShip).contains("板蓝根颗粒"));

        // on its way: the courier with the call button, then the receipt
        View onItsWay = orderTab(orders, YYOrderListFragment.class, 3);
        TestSupport.waitUntil(() -> texts(onItsWay).contains("藿香正气水"));
        click(card(onItsWay, "藿香正气水"), "查看配送人信息");
        TestSupport.waitUntil(() -> message().equals("配送员联系电话\n13700000021"));
        // The courier dialog's cancel button is the one that dials the shown number.
        dialogView().findViewById(R.id.common_dialog_cancel).performClick();
        assertEquals("tel:13700000021", dialed(orders).getDataString());
        click(card(onItsWay, "藿香正气水"), "确认收货");
        TestSupport.waitUntil(() -> message().equals("确认收货成功"));
        // After a confirmed receipt the dialog's extra button opens the comment screen for that
        // order, whose id 2 travels as MEDICALID.
        dialogView().findViewById(R.id.common_dialog_func).performClick();
        assertEquals(2, started(orders, CreateCommentActivity.class).getIntExtra(CreateCommentActivity.MEDICALID, 0));
        TestSupport.waitUntil(() -> !texts(onItsWay).contains("藿香正气水"));

        // both wait for a comment now; one is deleted
        View toComment = orderTab(orders, YYOrderListFragment.class, 4);
        TestSupport.waitUntil(() -> texts(toComment).contains("藿香正气水") && texts(toComment).contains("布洛芬缓释胶囊"));
        click(card(toComment, "藿香正气水"), "删除订单");
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        TestSupport.waitUntil(() -> !texts(toComment).contains("藿香正气水"));
        assertTrue(texts(toComment).contains("布洛芬缓释胶囊"));
    }

    @Test
    public void medicationOrderDetailShowsTheOrderAndActsOnIt() {
        Activity detail = detail(OrderDetailActivity.class, 1);
        // The detail screen shows one action button whose label and effect follow the order
        // status, so the same id is clicked through each status.
        TestSupport.waitUntil(() -> status(detail).equals("等待卖家发货"));
        View root = detail.getWindow().getDecorView();
        // The goods total and the amount paid are shown apart and differ by 2 on this order.
        assertEquals("￥31.5", text(root, R.id.tv_total_price));
        assertEquals("￥33.5", text(root, R.id.tv_total_pay));
        detail.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:13800000001", dialed(detail).getDataString());
        detail.findViewById(R.id.tv_type).performClick();
        TestSupport.waitUntil(() -> message().startsWith("提醒成功"));
        detail.findViewById(R.id.tv_cancel).performClick();
        // Cancelling from the detail closes the screen once the backend confirms it.
        waitForToast("操作成功");
        assertTrue(detail.isFinishing());

        Activity delivered = detail(OrderDetailActivity.class, 2);
        TestSupport.waitUntil(() -> status(delivered).equals("配送中"));
        delivered.findViewById(R.id.tv_type).performClick();
        TestSupport.waitUntil(() -> status(delivered).equals("已完成"));
        // The second click on the same button is spaced out like every repeated click here.
        SystemClock.sleep(600);
        delivered.findViewById(R.id.tv_type).performClick();
        assertEquals(2, started(delivered, CreateCommentActivity.class).getIntExtra(CreateCommentActivity.MEDICALID, 0));

        Activity done = detail(OrderDetailActivity.class, 4);
        // A finished and commented order offers deletion, which closes the detail once it is done.
        TestSupport.waitUntil(() -> text(done.getWindow().getDecorView(), R.id.tv_type).equals("删除订单"));
        done.findViewById(R.id.tv_type).performClick();
        TestSupport.waitUntil(done::isFinishing);

        // the second user picks up at the pharmacy
        DataCenter.deleteLoginDataInfo();
        TestSupport.signIn("13800000002", "abc123");
        Activity pickup = detail(OrderDetailActivity.class, 5);
        TestSupport.waitUntil(() -> status(pickup).equals("待取货"));
        assertEquals("确认取货", text(pickup.getWindow().getDecorView(), R.id.tv_type));
        pickup.findViewById(R.id.tv_type).performClick();
        TestSupport.waitUntil(() -> status(pickup).equals("已完成"));
    }

    @Test
    public void medicationCommentWithScoresTextAndPhotoLeavesTheToCommentTab() throws Exception {
        YYOrderActivity orders = start(YYOrderActivity.class, new Intent());
        View toComment = orderTab(orders, YYOrderListFragment.class, 4);
        TestSupport.waitUntil(() -> texts(toComment).contains("布洛芬缓释胶囊"));
        click(card(toComment, "布洛芬缓释胶囊"), "去评价");
        CreateCommentActivity comment = start(CreateCommentActivity.class, started(orders, CreateCommentActivity.class));
        save(comment);
        // An empty comment is refused before anything is sent.
        waitForToast("请输入评价内容");

        rate(comment.findViewById(R.id.sbv_starbar), 4);
        rate(comment.findViewById(R.id.send_starbar), 5);
        ((EditText) comment.findViewById(R.id.ev_notice)).setText("效果不错，取药很快");
        attachPhoto(comment);
        SystemClock.sleep(600);
        // Ratings, text and photo are all set; the spaced save submits them together.
        save(comment);
        waitForToast("提交成功");
        assertTrue(comment.isFinishing());
        // A submitted comment removes the order from the to-comment tab.
        TestSupport.waitUntil(() -> !texts(toComment).contains("布洛芬缓释胶囊"));

        // the medicine's reviews show it with its score and photo
        Activity reviews = start(CommentListActivity.class, new Intent().putExtra(CommentListActivity.SHOPID, 1)
                .putExtra(CommentListActivity.MEDICATIONID, 2));
        TestSupport.waitUntil(() -> findText(reviews.getWindow().getDecorView(), "效果不错，取药很快") != null);
        View review = card(reviews.getWindow().getDecorView(), "效果不错，取药很快");
        // The stored comment keeps the medicine score of 4, not the delivery score of 5, and shows
        // its photo.
        assertEquals(4f, ((StarBarView) review.findViewById(R.id.sbv_starbar)).getStarRating(), 0.01);
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_image).getVisibility());
    }

    // ---- clothing orders

    @Test
    public void clothingOrderTabsListByStatusAndActOnThem() {
        DressOrderActivity orders = start(DressOrderActivity.class, new Intent());
        // Clothing tabs are indexed by status: 1 to pay, 2 to ship, 3 to receive and 4 done.
        View toShip = orderTab(orders, DressOrderListFragment.class, 2);
        TestSupport.waitUntil(() -> texts(toShip).contains("纯棉圆领短袖T恤"));
        click(card(toShip, "纯棉圆领短袖T恤"), "提醒发货");
        TestSupport.waitUntil(() -> message().startsWith("提醒成功"));

        View toReceive = orderTab(orders, DressOrderListFragment.class, 3);
        TestSupport.waitUntil(() -> texts(toReceive).contains("直筒牛仔裤"));
        assertTrue(texts(toReceive).containsAll(java.util.Arrays.asList("配送中", "共1件商品，合计￥157.0")));
        click(card(toReceive, "直筒牛仔裤"), "确认收货");
        TestSupport.waitUntil(() -> message().equals("确认收货成功"));
        // After receipt the order leaves tab 3 and joins tab 4, which the next wait checks.
        TestSupport.waitUntil(() -> !texts(toReceive).contains("直筒牛仔裤"));

        View done = orderTab(orders, DressOrderListFragment.class, 4);
        TestSupport.waitUntil(() -> texts(done).contains("直筒牛仔裤") && texts(done).contains("碎花雪纺连衣裙"));
        click(card(done, "碎花雪纺连衣裙"), "删除订单");
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        TestSupport.waitUntil(() -> !texts(done).contains("碎花雪纺连衣裙"));

        // cancelling asks for a reason
        View toPay = orderTab(orders, DressOrderListFragment.class, 1);
        TestSupport.waitUntil(() -> texts(toPay).contains("宽松连帽卫衣"));
        click(card(toPay, "宽松连帽卫衣"), "取消订单");
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        // pick(2) answers the reason prompt that follows the confirmation; only then does the
        // order leave the tab.
        pick(2);
        TestSupport.waitUntil(() -> !texts(toPay).contains("宽松连帽卫衣"));
    }

    @Test
    public void clothingOrderDetailStaysUnpaidThroughAlipayAndWeChatAndTheWalletPays() {
        Activity detail = detail(CloOrderDetailActivity.class, 1);
        TestSupport.waitUntil(() -> status(detail).equals("待付款"));
        assertEquals("￥129.0", text(detail.getWindow().getDecorView(), R.id.tv_total_pay));
        // Tried in this order: the first two ways must fail and leave the order unpaid, and the
        // last one, the wallet, pays.
        int[] ways = {R.id.fl_alipay, R.id.fl_wechat, R.id.fl_packet};
        for (int way : ways) {
            ShadowToast.reset();
            // The toast reset and the sleep run before each attempt, so each waitForToast matches
            // only that attempt's result and each click on the button counts.
            SystemClock.sleep(600);
            detail.findViewById(R.id.tv_type).performClick();
            // The pay sheet is the latest dialog right after the click, so it is captured before
            // its views are used.
            View sheet = dialogView();
            sheet.findViewById(way).performClick();
            sheet.findViewById(R.id.btn_pay).performClick();
            waitForToast(way == R.id.fl_packet ? "支付成功" : "支付失败");
            if (way != R.id.fl_packet) {
                assertEquals("待付款", status(detail));
            }
        }
        // Payment moves the order to the to-ship status, where the same button then sends a
        // shipping reminder.
        TestSupport.waitUntil(() -> status(detail).equals("等待卖家发货"));
        SystemClock.sleep(600);
        detail.findViewById(R.id.tv_type).performClick();
        TestSupport.waitUntil(() -> message().startsWith("提醒成功"));
    }

    @Test
    public void clothingPaySheetOpensOnTheWalletAgain() {
        Activity detail = detail(CloOrderDetailActivity.class, 1);
        TestSupport.waitUntil(() -> status(detail).equals("待付款"));
        detail.findViewById(R.id.tv_type).performClick();
        dialogView().findViewById(R.id.fl_alipay).performClick();
        // Closes the sheet after only choosing a way, without paying.
        dialogView().findViewById(R.id.iv_close).performClick();
        SystemClock.sleep(600);
        detail.findViewById(R.id.tv_type).performClick();
        // Paying straight away on the reopened sheet succeeds, so the sheet came back on the
        // wallet rather than keeping the way chosen before it closed.
        dialogView().findViewById(R.id.btn_pay).performClick();
        waitForToast("支付成功");
    }

    @Test
    public void clothingReviewOfAnItemWithoutPicturesOpensTheCommentScreen() {
        // Format with status and item name; both orders have an empty picture list, the case under
        // test.
        String order = "{'appUserId':1,'status':%d,'payStatus':1,'fee':0,'totalPrice':5,'totalMoney':5,'isDelete':0,"
                + "'createTime':1800000000000,'expressNo':'','items':[{'clothesId':1,'clothesName':'%s','num':1,"
                + "'price':5,'pic':[]}]}";
        // addRow returns the new order's id, later used to open its detail.
        long done = server.addRow("cloOrders", "orderId", String.format(order, 4, "无图衬衫"));
        server.addRow("cloOrders", "orderId", String.format(order, 2, "无图短裤"));
        DressOrderActivity orders = start(DressOrderActivity.class, new Intent());
        View finished = orderTab(orders, DressOrderListFragment.class, 4);
        TestSupport.waitUntil(() -> texts(finished).contains("无图衬衫"));
        click(card(finished, "无图衬衫"), "去评价");
        // An item without pictures starts the comment screen with no PICTURE extra.
        assertEquals(null, started(orders, CreateCloCommentActivity.class).getStringExtra(CreateCloCommentActivity.PICTURE));

        View toReceive = orderTab(orders, DressOrderListFragment.class, 3);
        TestSupport.waitUntil(() -> texts(toReceive).contains("无图短裤"));
        click(card(toReceive, "无图短裤"), "确认收货");
        TestSupport.waitUntil(() -> message().equals("确认收货成功"));
        dialogView().findViewById(R.id.common_dialog_func).performClick();
        // Confirming receipt of the second order and then choosing the dialog's extra button must
        // also start the comment screen.
        started(orders, CreateCloCommentActivity.class);

        Activity detail = detail(CloOrderDetailActivity.class, (int) done);
        TestSupport.waitUntil(() -> status(detail).equals("已完成"));
        detail.findViewById(R.id.tv_type).performClick();
        // The finished order's detail button reaches the same comment screen.
        started(detail, CreateCloCommentActivity.class);
    }

    @Test
    public void clothingCommentNeedsTextSurvivesAFailedUploadAndPostsWithAPhoto() throws Exception {
        Activity detail = detail(CloOrderDetailActivity.class, 4);
        TestSupport.waitUntil(() -> status(detail).equals("已完成"));
        detail.findViewById(R.id.tv_type).performClick();
        CreateCloCommentActivity comment = start(CreateCloCommentActivity.class,
                started(detail, CreateCloCommentActivity.class));
        save(comment);
        // The empty-text refusal is checked straight away, with no polling for the toast.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        // the upload host is unreachable: the photo fails and nothing is kept
        System.setProperty("backend.url", "http://127.0.0.1:1/");
        ShadowToast.reset();
        attachPhoto(comment);
        // The failure toast must be the latest one, and the photo is not kept.
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        System.setProperty("backend.url", server.url());
        SystemClock.sleep(600);
        // With the server reachable again, the second attempt uploads the photo.
        attachPhoto(comment);

        rate(comment.findViewById(R.id.sbv_starbar), 5);
        ((EditText) comment.findViewById(R.id.ev_notice)).setText("面料舒服");
        SystemClock.sleep(600);
        save(comment);
        waitForToast("提交成功");
        assertTrue(comment.isFinishing());
        // commented: still a finished order (交易成功), and a second review of it is refused
        DressOrderActivity orders = start(DressOrderActivity.class, new Intent());
        View done = orderTab(orders, DressOrderListFragment.class, 4);
        // A commented order stays on the done tab, now labelled as a completed trade.
        TestSupport.waitUntil(() -> texts(done).contains("碎花雪纺连衣裙") && texts(done).contains("交易成功"));
        SystemClock.sleep(600);
        // The old detail screen is still open, so its button starts a second comment screen for
        // the same order.
        detail.findViewById(R.id.tv_type).performClick();
        CreateCloCommentActivity again = start(CreateCloCommentActivity.class,
                started(detail, CreateCloCommentActivity.class));
        ((EditText) again.findViewById(R.id.ev_notice)).setText("再评一次");
        save(again);
        waitForToast("该订单已评价");
        // The refused second comment leaves its screen open.
        assertTrue(!again.isFinishing());
    }
}
