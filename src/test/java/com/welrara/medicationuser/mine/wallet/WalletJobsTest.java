/*
 * Drives the wallet screens of the Mine tab under Robolectric against a backend started for each
 * test, which tests also shape through addRow and failNext and read through requestCount and
 * smsCode. A test signs in, opens screens through controllers kept in a shared list, types into
 * fields and taps views, then polls with TestSupport.waitUntil until a label, toast, dialog or
 * list row shows the backend's answer. Screens that a screen starts are caught as intents and
 * opened with the same intent, so their extras carry over. tearDown destroys every listed screen,
 * clears the sign-in and stops the backend, so each test begins signed out.
 */
package com.welrara.medicationuser.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.widget.dialog.CommonDialog;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.mine.AdvertActivity;
import com.welrara.medicationuser.mine.RedpacketActivity;
import com.welrara.medicationuser.mine.RedpacketDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The wallet jobs of the Mine tab (balance, withdrawals, records, transfer, subsidies, points, red packets),
 * through the real screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so no test sees rows, failures or SMS codes left
     * by another.
     */
    private BackendServer server;
    /** The screens this test brought up, destroyed after it so that their bus subscriptions end. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Runs each screen through pause, stop and destroy in lifecycle order; only screens opened
        // through open are in the list, so a controller built directly must be destroyed by its
        // own test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Clears the stored sign-in so that the next test starts signed out.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its first requests are
        // already sent when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Signs in and opens the wallet once it shows the amounts; the sign-in's start of the main screen is dropped. */
    private WalletDetailActivity wallet(String phone) {
        TestSupport.signIn(phone, "abc123");
        WalletDetailActivity wallet = open(WalletDetailActivity.class, null);
        // The amounts' labels start at "0"; the wallet has answered once its progress dialog is gone.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each nextStarted call removes one queued intent, so the loop ends once the queue is
        // empty; later calls then see only screens started by a tap.
        while (TestSupport.nextStarted(wallet) != null) {
            continue;
        }
        return wallet;
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the oldest intent the screen started and fails if there is none or if it names
        // another class; the intent is then used to open the screen, so its extras reach it.
        Intent intent = TestSupport.nextStarted(from);
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static String text(Activity screen, int id) {
        // Fails with a ClassCastException if the view is not a TextView; Buttons and EditTexts
        // pass because they extend TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // Moves 600 ms of SystemClock time between taps, and clears toasts so that a later toast
        // check sees only what this tap produced.
        SystemClock.sleep(600);
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        // Safe while no toast exists yet, since text.equals(null) is false and the poll simply
        // goes on.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Reads the message view of the latest dialog, which must be the common dialog layout, or
        // the lookup returns null and the call fails.
        return ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString();
    }

    /** The page of the records screen's tab (0 balance, 1 commission). */
    private static View tab(RecordTwoListActivity records, int index) {
        // Any index other than 0 maps to the commission page; the loop throws if that fragment is
        // not yet added.
        Class<?> page = index == 0 ? CashWithDrawFragment.class : CommissionWithDrawFragment.class;
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The one view under the root that shows the text. */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given text, so the assertion fails if a second
        // view holds the same words.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The texts of the list's rows, one joined string per row. */
    private static String rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        StringBuilder out = new StringBuilder();
        // Reads only the rows the RecyclerView has laid out, not every adapter item; a row holding
        // TextViews "A" and "B" becomes "A B \n".
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Walks depth first; views that are neither TextViews nor groups, such as images, add
        // nothing.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- 1. the wallet

    @Test
    public void walletShowsBalanceCommissionAndPoints() {
        WalletDetailActivity wallet = wallet("13800000001");
        // These amounts are the backend's seeded figures for this user.
        assertEquals("500.0", text(wallet, R.id.tv_balance));
        assertEquals("88.5", text(wallet, R.id.tv_commission_money));
        assertEquals("120", text(wallet, R.id.tv_integrate));
    }

    // ---- 2. balance to a bank card

    @Test
    public void withdrawBalanceToBankCardLowersBalanceAndShowsInRecords() {
        WalletDetailActivity wallet = wallet("13800000001");
        click(wallet, R.id.btn_save);
        // The withdraw screen's hint carries the wallet balance, so the balance must reach it in
        // the intent.
        WithdrawDetailActivity withdraw = next(wallet, WithdrawDetailActivity.class);
        assertEquals("最大提现金额为\u00a5500.0", ((TextView) withdraw.findViewById(R.id.ev_count)).getHint().toString());
        type(withdraw, R.id.ev_count, "120");
        type(withdraw, R.id.ev_account, "6222000000009999");
        type(withdraw, R.id.ev_name, "林小雨");
        type(withdraw, R.id.ev_bank, "江南银行");
        click(withdraw, R.id.btn_withdraw);
        waitForToast("申请提现成功");
        assertTrue(withdraw.isFinishing());
        // 500.0 less the 120 just withdrawn gives 380.0 on the same wallet screen, which must
        // refresh itself after the withdraw screen finishes.
        TestSupport.waitUntil(() -> "380.0".equals(text(wallet, R.id.tv_balance)));

        // The records entry has no id of its own, so the tap goes to the parent of its label, with
        // the same clock step and toast reset as click.
        SystemClock.sleep(600);
        ShadowToast.reset();
        ((View) withText(wallet.getWindow().getDecorView(), "提现记录").getParent()).performClick();
        RecordTwoListActivity records = next(wallet, RecordTwoListActivity.class);
        // The new withdrawal shows up on the balance tab with the card number typed above.
        TestSupport.waitUntil(() -> rows(tab(records, 0)).contains("银行卡号：6222000000009999"));
        assertTrue(rows(tab(records, 0)).contains("￥ 120.0"));
    }

    // ---- 3. commission to Alipay and to WeChat

    @Test
    public void withdrawCommissionToAlipayAndWeChat() {
        WalletDetailActivity wallet = wallet("13800000001");
        click(wallet, R.id.btn_commission_money_save);
        CommissionDetailActivity alipay = next(wallet, CommissionDetailActivity.class);
        type(alipay, R.id.ev_count, "30");
        type(alipay, R.id.ev_account, "linxiaoyu@example.com");
        click(alipay, R.id.btn_withdraw);
        waitForToast("提现申请已提交");
        assertTrue(alipay.isFinishing());
        // 88.5 less 30 leaves 58.5.
        TestSupport.waitUntil(() -> "58.5".equals(text(wallet, R.id.tv_commission_money)));

        // Notes the request count so that the wait below proves this tap reached the backend
        // before the open id is checked.
        int requests = server.requestCount();
        click(wallet, R.id.btn_commission_money_save_wechat);
        TestSupport.waitUntil(() -> server.requestCount() > requests);
        assertEquals("weixin-openid", DataCenter.getInstance().getUserBean().getOpenId());
        WXCommissionDetailActivity weChat = next(wallet, WXCommissionDetailActivity.class);
        type(weChat, R.id.ev_count, "8.5");
        click(weChat, R.id.btn_withdraw);
        waitForToast("提现申请已提交");
        assertTrue(weChat.isFinishing());
        // 58.5 less 8.5 leaves 50.0.
        TestSupport.waitUntil(() -> "50.0".equals(text(wallet, R.id.tv_commission_money)));
    }

    // ---- 4. withdrawal records

    @Test
    public void withdrawalRecordsShowBalanceAndCommissionTabs() {
        TestSupport.signIn("13800000001", "abc123");
        // Opened straight after sign-in, without the wallet; the position extra selects the
        // balance tab first.
        RecordTwoListActivity records = open(RecordTwoListActivity.class,
                new Intent().putExtra("position", 0));
        TestSupport.waitUntil(() -> rows(tab(records, 0)).contains("银行卡号：6222000000000001"));
        assertTrue(rows(tab(records, 0)).contains("提现方式：平台提现"));
        // Tapping the tab label moves the pager to page 1, which loads its own rows; the last
        // check makes sure the balance tab's card number does not appear there.
        withText(records.findViewById(R.id.tab_indicator), "佣金提现").performClick();
        assertEquals(1, ((ViewPager) records.findViewById(R.id.viewpager)).getCurrentItem());
        TestSupport.waitUntil(() -> rows(tab(records, 1)).contains("支付宝账号：linxiaoyu@example.com"));
        assertTrue(rows(tab(records, 1)).contains("提现方式：支付宝"));
        assertFalse(rows(tab(records, 1)).contains("6222000000000001"));
    }

    // ---- 5. transfer to a branch

    @Test
    public void transferToBranchWithSmsCodeLowersBalance() {
        WalletDetailActivity wallet = wallet("13800000001");
        click(wallet, R.id.btn_zhuangzhang);
        ZhuanZhangActivity transfer = next(wallet, ZhuanZhangActivity.class);
        assertEquals("13800000001", text(transfer, R.id.tv_my_phone));
        click(transfer, R.id.btn_code);
        // The code button's label turning into a countdown shows that the code request went out.
        TestSupport.waitUntil(() -> text(transfer, R.id.btn_code).endsWith("秒"));
        type(transfer, R.id.edit_fendian_num, "057188880001");
        // Reads the code the backend issued for this phone, so the typed code is the right one.
        type(transfer, R.id.edit_yangzhengma, server.smsCode("13800000001"));
        type(transfer, R.id.edit_money, "50");
        click(transfer, R.id.btn_zhuangzhang);
        waitForToast("转账成功！");
        assertTrue(transfer.isFinishing());

        // A fresh wallet is opened to read the balance; 500 less the 50 sent gives 450.0.
        WalletDetailActivity again = open(WalletDetailActivity.class, null);
        TestSupport.waitUntil(() -> "450.0".equals(text(again, R.id.tv_balance)));
    }

    // ---- 6. subsidy and points records, each with delete after a confirm

    @Test
    public void subsidyAndPointsRecordsDeleteAfterConfirm() {
        WalletDetailActivity wallet = wallet("13800000001");
        click(wallet, R.id.ll_balance);
        BanlanceRecordActivity subsidies = next(wallet, BanlanceRecordActivity.class);
        // Counts rows with a delete button; this user starts with two subsidy records.
        TestSupport.waitUntil(() -> count(subsidies) == 2);
        assertTrue(rows(subsidies.getWindow().getDecorView()).contains("加速红包"));
        deleteFirst(subsidies);
        waitForToast("删除补助记录成功");
        assertEquals(1, count(subsidies));
        // Reopening the list shows that the deletion reached the backend and was not only removed
        // from the screen.
        BanlanceRecordActivity subsidiesAgain = open(BanlanceRecordActivity.class, null);
        TestSupport.waitUntil(() -> count(subsidiesAgain) == 1);
        assertFalse(rows(subsidiesAgain.getWindow().getDecorView()).contains("加速红包"));

        click(wallet, R.id.ll_jifen);
        JiFenRecordActivity points = next(wallet, JiFenRecordActivity.class);
        TestSupport.waitUntil(() -> rows(points.getWindow().getDecorView()).contains("积分数量： 100"));
        deleteFirst(points);
        waitForToast("删除积分记录成功");
        JiFenRecordActivity pointsAgain = open(JiFenRecordActivity.class, null);
        // After the first points record is gone, the other seeded record still shows.
        TestSupport.waitUntil(() -> rows(pointsAgain.getWindow().getDecorView()).contains("消费积分：   10"));
        assertFalse(rows(pointsAgain.getWindow().getDecorView()).contains("积分数量： 100"));
    }

    /** The record rows (those with a delete button) the list shows. */
    private static List<View> records(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a delete button, such as a header or footer, are left out of the list.
            if (list.getChildAt(i).findViewById(R.id.iv_delete) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static int count(Activity screen) {
        return records(screen).size();
    }

    /** Taps the first row's delete and confirms. */
    private static void deleteFirst(Activity screen) {
        // Throws if no record row is laid out, and the confirm dialog must show the delete message
        // before its submit is tapped.
        records(screen).get(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("确认删除记录", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit).performClick();
    }

    // ---- 7. red packets

    @Test
    public void redPacketClaimShowsAdvertThenAmountWhichTheBalanceGains() {
        TestSupport.signIn("13800000001", "abc123");
        RedpacketActivity packets = open(RedpacketActivity.class, null);
        GridView grid = packets.findViewById(R.id.gv_recommend);
        // Waits until all three seeded packets are laid out before one is tapped.
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);
        assertTrue(TestSupport.visibleTexts(packets).contains("健康加速红包"));
        grid.getChildAt(0).findViewById(R.id.iv_red_packet).performClick();
        // The packet screen finishes on the tap and starts the advert.
        TestSupport.waitUntil(packets::isFinishing);
        AdvertActivity advert = next(packets, AdvertActivity.class);
        TestSupport.waitUntil(() -> {
            // Each poll moves the main looper 500 ms on, so the advert's delayed move to the
            // packet can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return advert.isFinishing();
        });
        RedpacketDetailActivity detail = next(advert, RedpacketDetailActivity.class);
        String price = text(detail, R.id.tv_price);
        // The amount shown must be one of three figures.
        assertTrue(price, price.matches("￥(1\\.88|2\\.66|0\\.88)"));

        WalletDetailActivity wallet = open(WalletDetailActivity.class, null);
        // substring(1) drops the currency sign; the claimed amount is added to the seeded balance
        // of 500.
        float expected = 500f + Float.parseFloat(price.substring(1));
        TestSupport.waitUntil(() -> String.valueOf(expected).equals(text(wallet, R.id.tv_balance)));

        click(detail, R.id.btn_get);
        // Tapping the button starts the packet list again, where a second claim on the same day is
        // refused with a dialog and the screen stays open.
        RedpacketActivity again = next(detail, RedpacketActivity.class);
        GridView againGrid = again.findViewById(R.id.gv_recommend);
        TestSupport.waitUntil(() -> againGrid.getChildCount() == 3);
        againGrid.getChildAt(1).findViewById(R.id.iv_red_packet).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals("今日红包已领完", dialogMessage());
        assertFalse(again.isFinishing());
    }

    /** The data rows of the list under the root (without the refresh header and the footer). */
    private static int count(View root) {
        // Unlike count(Activity), this reads the adapter, so rows not laid out count too; the 2
        // taken off are the refresh header and footer, so an empty list gives 0.
        return root.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount() - 2;
    }

    /** Loads the next page of the list under the root and checks it brought the expected total. */
    private static void nextPage(View root, int total) {
        TestSupport.loadMore(root.findViewById(R.id.recyclerview));
        // Waits for more than 10 rows and then wants the exact total, so a reload of page one
        // appended again (20 rows) fails as well as a page that never comes.
        TestSupport.waitUntil(() -> count(root) > 10);
        assertEquals(total, count(root));
    }

    /** The withdrawal records (both tabs and the plain list) load their second page, not the first again. */
    @Test
    public void withdrawalRecordsLoadTheirNextPage() {
        TestSupport.signIn("13800000001", "abc123");
        for (int i = 1; i <= 10; i++) {
            // Adds ten rows for each of cashType 0 and 2, with created times one millisecond
            // apart.
            for (int type : new int[]{0, 2}) {
                server.addRow("cashAudits", "cashAuditId", "{\"appUserId\": 1, \"realName\": \"林小雨\", \"cashType\": "
                        + type + ", \"money\": " + i + ", \"alipayAccount\": \"acc" + i + "\", \"accountType\": \"0\", "
                        + "\"bankName\": \"\", \"status\": 1, \"payStatus\": 1, \"isDel\": 0, \"created\": "
                        + (1708000000000L + i) + ", \"updated\": 1708000000}");
            }
        }
        RecordTwoListActivity records = open(RecordTwoListActivity.class, new Intent().putExtra("position", 0));
        // A page holds 10 rows, so the seeded row plus the ten added must need a second page to
        // reach 11.
        TestSupport.waitUntil(() -> count(tab(records, 0)) == 10);
        nextPage(tab(records, 0), 11);
        withText(records.findViewById(R.id.tab_indicator), "佣金提现").performClick();
        TestSupport.waitUntil(() -> count(tab(records, 1)) == 10);
        nextPage(tab(records, 1), 11);

        RecordListActivity list = open(RecordListActivity.class, null);
        // The plain records list pages the same way, to 11.
        TestSupport.waitUntil(() -> count(list.getWindow().getDecorView()) == 10);
        nextPage(list.getWindow().getDecorView(), 11);
    }

    /** A failed load-more of the subsidy records is retried for the same page. */
    @Test
    public void subsidyRecordsRetryAFailedPage() {
        TestSupport.signIn("13800000001", "abc123");
        for (int i = 1; i <= 10; i++) {
            // Ten rows are added to the user's two seeded subsidy records, 12 in all.
            server.addRow("moneyDetails", "redPacketLogId", "{\"appUserId\": 1, \"type\": 1, \"money\": " + i
                    + ", \"isDelete\": 0, \"created\": " + (1706000000000L + i) + "}");
        }
        BanlanceRecordActivity subsidies = open(BanlanceRecordActivity.class, null);
        View root = subsidies.getWindow().getDecorView();
        TestSupport.waitUntil(() -> count(root) == 10);
        // The next request to this path fails, so the first load-more gets an error toast.
        server.failNext("score/getMoneyDetail");
        TestSupport.loadMore(root.findViewById(R.id.recyclerview));
        waitForToast("服务器错误(503)");
        // A retry that asks for the same page brings the 2 remaining rows: 10 plus 2 gives 12.
        nextPage(root, 12);
    }

    /** A failed advert picture still moves on to the packet; leaving the advert first stops that move. */
    @Test
    public void advertMovesOnAfterABadPictureButNotAfterTheUserLeft() {
        TestSupport.signIn("13800000001", "abc123");
        // The picture URL names a file the backend does not have, so the picture load fails.
        AdvertActivity broken = open(AdvertActivity.class, new Intent()
                .putExtra(AdvertActivity.ADVERT, server.url() + "files/none.png").putExtra(AdvertActivity.ID, "1.88"));
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return broken.isFinishing();
        });
        // The progress dialog is closed even though the picture failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        next(broken, RedpacketDetailActivity.class);
        // Drains what the broken advert started, so that the leaving advert below is checked
        // alone.
        while (TestSupport.nextStarted(broken) != null) {
            continue;
        }

        // Built directly and not through open, so it stays out of the shared list and is destroyed
        // here.
        ActivityController<AdvertActivity> left = Robolectric.buildActivity(AdvertActivity.class, new Intent()
                .putExtra(AdvertActivity.ADVERT, server.url() + "files/seed/red-1.png").putExtra(AdvertActivity.ID, "1.88"))
                .setup();
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Moves the looper 5 s on, so any delayed move would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(TestSupport.nextStarted(left.get()));
    }

    // ---- error paths

    /** An unverified user is sent to verification from both withdrawals; WeChat with no commission stops. */
    @Test
    public void unverifiedUserAndEmptyCommissionAreStoppedOnTheWallet() {
        WalletDetailActivity wallet = wallet("13800000002");
        // The second seeded user has a balance of 20.0 and is not verified.
        assertEquals("20.0", text(wallet, R.id.tv_balance));
        click(wallet, R.id.btn_save);
        assertEquals("你还未实名认证！", dialogMessage());
        // Dismissed so that the next dialogMessage call reads the dialog raised by the second tap.
        ShadowDialog.getLatestDialog().dismiss();
        click(wallet, R.id.btn_commission_money_save);
        assertEquals("你还未实名认证！", dialogMessage());
        // The dialog's other button finishes the wallet, and no screen start shows up from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_func).performClick();
        assertTrue(wallet.isFinishing());
        assertEquals(null, TestSupport.nextStarted(wallet));

        WalletDetailActivity again = open(WalletDetailActivity.class, null);
        // Waits for the points label to fill, which shows that this wallet has loaded its amounts.
        TestSupport.waitUntil(() -> !text(again, R.id.tv_integrate).isEmpty());
        click(again, R.id.btn_commission_money_save_wechat);
        waitForToast("没有可提现额度");
        assertEquals(null, TestSupport.nextStarted(again));
    }

    /** Too small a balance or commission, an empty amount and a wrong SMS code are refused. */
    @Test
    public void smallBalanceOrCommissionEmptyAmountAndWrongCodeAreRefused() {
        TestSupport.signIn("13800000001", "abc123");
        WithdrawDetailActivity withdraw = open(WithdrawDetailActivity.class,
                new Intent().putExtra(WithdrawDetailActivity.NUMBER, 1.5f));
        type(withdraw, R.id.ev_count, "1");
        type(withdraw, R.id.ev_account, "6222000000009999");
        type(withdraw, R.id.ev_name, "林小雨");
        type(withdraw, R.id.ev_bank, "江南银行");
        click(withdraw, R.id.btn_withdraw);
        // Read straight after the tap with no wait, so this refusal comes on the tap itself;
        // amount 1 against 1.5 is refused.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        CommissionDetailActivity commission = open(CommissionDetailActivity.class,
                new Intent().putExtra(CommissionDetailActivity.NUMBER, 88.5f));
        type(commission, R.id.ev_account, "linxiaoyu@example.com");
        click(commission, R.id.btn_withdraw);
        // With the amount left empty the refusal again comes on the tap.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(commission, R.id.ev_count, "100");
        click(commission, R.id.btn_withdraw);
        // 100 is more than the 88.5 given; this refusal is waited for, and the screen stays open.
        waitForToast("可提现佣金不足");
        assertFalse(commission.isFinishing());

        ZhuanZhangActivity transfer = open(ZhuanZhangActivity.class,
                new Intent().putExtra(ZhuanZhangActivity.MONEY, 500f));
        click(transfer, R.id.btn_code);
        TestSupport.waitUntil(() -> server.smsCode("13800000001") != null);
        // Picks a code that differs from the one issued: 111111 if the backend issued 000000, else
        // 000000.
        String wrong = "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000";
        type(transfer, R.id.edit_fendian_num, "057188880001");
        type(transfer, R.id.edit_yangzhengma, wrong);
        click(transfer, R.id.btn_zhuangzhang);
        // An empty amount is refused on the tap, before the wrong code is checked.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.edit_money, "50");
        click(transfer, R.id.btn_zhuangzhang);
        waitForToast("验证码错误");
        assertFalse(transfer.isFinishing());
    }
}
