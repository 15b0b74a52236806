/*
 * Runs the buy-now path from an item's detail sheet to CloConfirmActivity and its pay dialog. It
 * then reads back through the app's own service calls what the server recorded: order totals,
 * delivery city, points used and the wallet balance. buyNow and balance are the shared steps here,
 * together with the helpers borrowed from MallJobsTest. Each test signs in by itself because the
 * accounts differ. tearDown clears the stored login before stopping the server. Money is compared
 * with a 0.001 tolerance, since it comes back as floating point.
 */
package com.welrara.medicationuser.mall;

import static com.welrara.medicationuser.mall.MallJobsTest.dialogView;
import static com.welrara.medicationuser.mall.MallJobsTest.fetch;
import static com.welrara.medicationuser.mall.MallJobsTest.tap;
import static com.welrara.medicationuser.mall.MallJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.AddressBean;
import com.common.retrofit.entity.result.MyAllCloOrderBean;
import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.retrofit.entity.result.WalletBean;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.methods.UserMethods;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.mine.address.AddressListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * Buying a clothing item now (CloConfirmActivity) and paying for it, with the error paths: a wallet balance
 * too small, an unpaid answer of the payment stand-in, no address.
 */
@RunWith(RobolectricTestRunner.class)
public class MallBuyTest {

    /**
     * One per test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Drops the login saved by the test's own signIn, so the next test starts signed out.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    @Test
    public void walletPaysTheOrderToAPickedAddressWithPointsDeducted() {
        // (No comment.)
        TestSupport.signIn("13800000001", "abc123");
        CloConfirmActivity confirm = buyNow(3, "浅蓝", "30");
        View root = confirm.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("浙江省杭州市西湖区文一西路88号3幢501室"));
        // 10 points take ¥10 off: the 149 total becomes 139.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("可用10.0耀耀积分： ¥10.0元", "预计：139.0元")));
        // The points row toggles. Off, the estimate goes back to 149.
        confirm.findViewById(R.id.ll_integrate).performClick();
        assertTrue(texts(root).contains("预计：149.0元"));
        // Moves the clock past the repeat-click window, so the second click on the same row is not
        // ignored.
        SystemClock.sleep(600);
        confirm.findViewById(R.id.ll_integrate).performClick();
        assertTrue(texts(root).contains("预计：139.0元"));

        confirm.findViewById(R.id.tv_address).performClick();
        // The address list is built from the intent the confirm screen started. Tapping a row
        // hands the choice back, which the next assertion reads on the confirm screen.
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class,
                TestSupport.nextStarted(confirm)).setup().get();
        TestSupport.waitUntil(() -> texts(addresses.getWindow().getDecorView()).contains("上海市上海市静安区延安中路66号12楼"));
        tap(addresses.getWindow().getDecorView(), "上海市上海市静安区延安中路66号12楼");
        assertTrue(texts(root).contains("上海市上海市静安区延安中路66号12楼"));

        confirm.findViewById(R.id.btn_submit).performClick();
        // The pay dialog appears only after the order is submitted, so the test waits for its tag.
        TestSupport.waitUntil(() -> confirm.getSupportFragmentManager().findFragmentByTag("payDialog") != null);
        View sheet = dialogView(confirm, "payDialog");
        assertTrue(texts(sheet).contains("金额：139.0"));
        sheet.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // The test reads this list as the paid orders and takes the first one as the order just
        // paid.
        List<MyAllCloOrderBean> paidOrders = fetch(s -> CloOrderMethods.getInstance().selectCloOrderList(s, 1, 1));
        MyAllCloOrderBean paid = paidOrders.get(0);
        // what the screens showed is what the order totals and the wallet pays
        assertEquals(139.0, paid.getTotalMoney(), 0.001);
        OrderDetailBean order = fetch(s -> CloOrderMethods.getInstance().selectCloOrderDetailById(s, paid.getOrderId()));
        assertEquals("上海市", order.getCity());
        // The order records the 10 points used.
        assertEquals(10, order.getIntegral());
        // The seeded 500, which the next test finds unchanged, minus the 139 paid gives 361.
        assertEquals(361.0, balance(), 0.001);
    }

    @Test
    public void alipayAndWechatAnswerUnpaidAndTheOrderStaysUnpaid() {
        TestSupport.signIn("13800000001", "abc123");
        CloConfirmActivity confirm = buyNow(2, "灰色", "M");
        View root = confirm.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("浙江省杭州市西湖区文一西路88号3幢501室"));
        // Here one click switches the points off, leaving 129 to pay.
        confirm.findViewById(R.id.ll_integrate).performClick();
        assertTrue("points not used", texts(root).contains("预计：129.0元"));

        int[] ways = {R.id.fl_alipay, R.id.fl_wechat};
        for (int way : ways) {
            // Every pass submits again. The sleep keeps the repeated submit click from being
            // ignored as a repeat.
            SystemClock.sleep(600);
            confirm.findViewById(R.id.btn_submit).performClick();
            TestSupport.waitUntil(() -> confirm.getSupportFragmentManager().findFragmentByTag("payDialog") != null);
            View sheet = dialogView(confirm, "payDialog");
            // Picks the payment way before paying. Both ways must end in the failure toast.
            sheet.findViewById(way).performClick();
            sheet.findViewById(R.id.btn_pay).performClick();
            TestSupport.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            // Clears the toast so that the next pass waits for a fresh failure toast and not this
            // one.
            ShadowToast.reset();
            // The dialog must be gone before the next submit, or the next pass could find this one
            // by tag.
            TestSupport.waitUntil(() -> confirm.getSupportFragmentManager().findFragmentByTag("payDialog") == null);
        }

        List<MyAllCloOrderBean> unpaid = fetch(s -> CloOrderMethods.getInstance().selectCloOrderList(s, 0, 1));
        // The two orders made by the loop, plus one more unpaid order already on the server.
        assertEquals(3, unpaid.size());
        // The test expects the two new orders at the head of the list, each at 129 and unpaid.
        for (int i = 0; i < 2; i++) {
            assertEquals(129.0, unpaid.get(i).getTotalMoney(), 0.001);
            assertEquals(0, unpaid.get(i).getPayStatus());
        }
        // Neither failed payment touched the wallet.
        assertEquals(500.0, balance(), 0.001);
    }

    @Test
    public void aWalletTooSmallLeavesTheOrderUnpaidAndNoAddressStopsTheOrder() {
        // The second account, whose wallet holds less than the order costs.
        TestSupport.signIn("13800000002", "abc123");
        CloConfirmActivity confirm = buyNow(1, "白色", "L");
        View root = confirm.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(root).contains("江苏省南京市鼓楼区北京西路9号"));
        assertTrue(texts(root).contains("预计：59.0元"));
        confirm.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(() -> confirm.getSupportFragmentManager().findFragmentByTag("payDialog") != null);
        dialogView(confirm, "payDialog").findViewById(R.id.btn_pay).performClick();
        // The order is created before payment, so the failed wallet payment leaves it unpaid and
        // not absent.
        TestSupport.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        List<MyAllCloOrderBean> unpaid = fetch(s -> CloOrderMethods.getInstance().selectCloOrderList(s, 0, 1));
        assertEquals(0, unpaid.get(0).getPayStatus());
        // 20 is below the 59 due, so the balance is unchanged.
        assertEquals(20.0, balance(), 0.001);

        // Deletes every address the call returns. Each fetch asserts that its request succeeded.
        List<AddressBean> own = fetch(s -> AddressMethods.getInstance().findByAppUserId(s, 1));
        for (AddressBean a : own) {
            String done = fetch(s -> AddressMethods.getInstance().deleteByAddressId(s, a.getAppUserAddressId()));
        }
        CloConfirmActivity noAddress = buyNow(1, "白色", "L");
        View bare = noAddress.getWindow().getDecorView();
        TestSupport.waitUntil(() -> texts(bare).contains("请选择收货地址"));
        noAddress.findViewById(R.id.btn_submit).performClick();
        // Submitting without an address only shows a toast; no order request follows.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        List<MyAllCloOrderBean> after = fetch(s -> CloOrderMethods.getInstance().selectCloOrderList(s, 0, 1));
        // Still only the one unpaid order from the wallet attempt.
        assertEquals("no second order", 1, after.size());
    }

    /**
     * Reads the signed-in account's wallet through the app's request class; fetch fails the test
     * if the request errors.
     */
    private static float balance() {
        WalletBean wallet = fetch(s -> UserMethods.getInstance().getMyMoney(s));
        return wallet.getMoney();
    }

    /** The confirm screen for one piece of an item, bought now through the detail screen's sheet. */
    private static CloConfirmActivity buyNow(int clothesId, String colour, String size) {
        DressDetailActivity detail = MallJobsTest.openDetail(clothesId);
        detail.findViewById(R.id.tv_to_buy).performClick();
        View sheet = dialogView(detail, "buyDialog");
        // Colour and size must both be picked before the sheet lets the purchase go on.
        tap(sheet, colour);
        tap(sheet, size);
        // The quantity starts at 0, so one plus makes it 1.
        sheet.findViewById(R.id.widgets2_add_one_plus).performClick();
        sheet.findViewById(R.id.btn_confirms).performClick();
        // The detail screen starts the confirm screen, whose intent carries the chosen colour,
        // size and quantity.
        Intent next = TestSupport.nextStarted(detail);
        return Robolectric.buildActivity(CloConfirmActivity.class, next).setup().get();
    }
}
