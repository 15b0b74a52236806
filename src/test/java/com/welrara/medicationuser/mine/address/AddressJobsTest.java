/*
 * Drives the address screens under Robolectric against a backend started for each test, signed in
 * as the first user: the list, the add and edit form with its three-screen region picker, the
 * default switch, deletion, paging, picking an address for an order, form validation and the
 * region search. Helpers open the list once its first load has arrived, reach form items by their
 * position in the form's item layout and walk the picker screens in order. save spaces clicks in
 * time and clears old toasts, so each toast check only sees the result of the click it made.
 */
package com.welrara.medicationuser.mine.address;

import static com.welrara.medicationuser.mine.MineJobsTest.clickItem;
import static com.welrara.medicationuser.mine.MineJobsTest.next;
import static com.welrara.medicationuser.mine.MineJobsTest.row;
import static com.welrara.medicationuser.mine.MineJobsTest.shows;
import static com.welrara.medicationuser.mine.MineJobsTest.text;
import static com.welrara.medicationuser.mine.MineJobsTest.waitForToast;
import static com.welrara.medicationuser.mine.order.OrderJobsTest.loadMore;
import static com.welrara.medicationuser.mine.order.OrderJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.retrofit.entity.DataCenter;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.item.CenterEditItem;
import com.common.widget.itemview.item.TextItem;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.cityselected.CitySelectedListActivity;
import com.welrara.medicationuser.common.cityselected.DiscribeSelectedListActivity;
import com.welrara.medicationuser.common.cityselected.ProvinceSelectedListActivity;
import com.welrara.medicationuser.home.medical.OrderConfirmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The user's addresses: list, add with the region picker, edit, default, delete, and picking one for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server; the paging test
     * adds rows to it directly.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        // Clears the login kept in DataCenter so the next test's sign-in does not find this one's
        // session.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    /**
     * Builds and fully sets up the list, then blocks until the first seeded address is listed, so
     * callers never look at rows before the first load has returned.
     */
    private static AddressListActivity list() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        TestSupport.waitUntil(() -> row(list, "文一西路88号") != null);
        return list;
    }

    /**
     * Form items are positional: index 0 is the region text item and 1 to 3 are edit items, filled
     * in the tests as detail, name and phone; an index that points at a different item type fails
     * on the cast.
     */
    private static EditText field(Activity form, int index) {
        return ((CenterEditItem) ((BaseItemLayout) form.findViewById(R.id.layout)).getViewList().get(index))
                .getCenterEditView();
    }

    /**
     * The picker writes province, city and district into this item with no separators, so picking
     * three names reads back as their plain concatenation.
     */
    private static String region(Activity form) {
        return ((TextItem) ((BaseItemLayout) form.findViewById(R.id.layout)).getViewList().get(0))
                .getCenterTextView().getText().toString();
    }

    /** Picks province, city and district on the three picker screens opened from the form. */
    private static void pickRegion(AddressIncreaseActivity form, String... names) {
        // Item 0 opens the province screen; each pick starts the next level, and names must hold
        // exactly three entries, one for each level.
        clickItem(form, R.id.layout, 0);
        Activity province = next(form, ProvinceSelectedListActivity.class);
        Activity city = pick(province, names[0], CitySelectedListActivity.class);
        Activity district = pick(city, names[1], DiscribeSelectedListActivity.class);
        TestSupport.waitUntil(() -> row(district, names[2]) != null);
        row(district, names[2]).performClick();
        // Picking the district must close all three picker screens at once, handing the region
        // straight back to the form.
        assertTrue(province.isFinishing() && city.isFinishing() && district.isFinishing());
    }

    /**
     * Waits for the named row because each picker fills its list asynchronously, then clicks it
     * and returns the screen that click started.
     */
    private static Activity pick(Activity picker, String name, Class<? extends Activity> nextScreen) {
        TestSupport.waitUntil(() -> row(picker, name) != null);
        row(picker, name).performClick();
        return next(picker, nextScreen);
    }

    /**
     * Every repeated click in these tests sleeps 600 ms first; the toast reset stops waitForToast
     * from matching a toast left by an earlier save.
     */
    private static void save(Activity form, String toast) {
        SystemClock.sleep(600);
        ShadowToast.reset();
        form.findViewById(R.id.btn_save).performClick();
        waitForToast(toast);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        AddressListActivity list = list();
        // The seeded addresses start with exactly one default, and its row is the one labelled as
        // such.
        assertEquals("已设为默认", text(row(list, "文一西路88号"), R.id.tv_check));
        assertEquals("设为默认", text(row(list, "延安中路66号"), R.id.tv_check));

        list.findViewById(R.id.btn_add).performClick();
        AddressIncreaseActivity add = next(list, AddressIncreaseActivity.class);
        assertTrue(shows(add, "添加收货地址"));
        pickRegion(add, "江苏省", "苏州市", "姑苏区");
        assertEquals("江苏省苏州市姑苏区", region(add));
        field(add, 1).setText("人民路100号");
        field(add, 2).setText("王小明");
        field(add, 3).setText("13912345678");
        save(add, "地址保存成功");
        assertTrue(add.isFinishing());
        // After a save the list shows the full region followed by the detail line as a single
        // string.
        TestSupport.waitUntil(() -> row(list, "江苏省苏州市姑苏区人民路100号") != null);
        assertTrue(text(row(list, "人民路100号"), R.id.tv_name).startsWith("王小明"));

        row(list, "人民路100号").findViewById(R.id.tv_edit).performClick();
        AddressIncreaseActivity edit = next(list, AddressIncreaseActivity.class);
        // The same form screen is reused for editing, with a different title and its fields
        // prefilled from the row.
        assertTrue(shows(edit, "修改收货地址"));
        assertEquals("江苏省苏州市姑苏区", region(edit));
        assertEquals("王小明", field(edit, 2).getText().toString());
        field(edit, 1).setText("人民路200号");
        save(edit, "地址保存成功");
        // Both conditions together prove the edit replaced the row rather than adding a new one.
        TestSupport.waitUntil(() -> row(list, "人民路200号") != null && row(list, "人民路100号") == null);

        row(list, "人民路200号").findViewById(R.id.ll_default).performClick();
        waitForToast("设置成功");
        // Making one address the default also relabels the old default in the same list.
        TestSupport.waitUntil(() -> "已设为默认".equals(text(row(list, "人民路200号"), R.id.tv_check))
                && "设为默认".equals(text(row(list, "文一西路88号"), R.id.tv_check)));

        row(list, "延安中路66号").findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功");
        assertNull(row(list, "延安中路66号"));
        // A freshly opened list reloads from the backend, so the deletion and the new default must
        // have been stored there, not only on screen.
        AddressListActivity again = list();
        assertNull(row(again, "延安中路66号"));
        assertEquals("已设为默认", text(row(again, "人民路200号"), R.id.tv_check));
    }

    @Test
    public void aSecondPageOfAddressesBringsTheRestOnce() {
        // Ten rows join the two seeded addresses, making 12: the first page shows 10 and one
        // load-more brings the remaining 2.
        for (int i = 1; i <= 10; i++) {
            server.addRow("addresses", "appUserAddressId", "{'appUserId':1,'isDefault':0,'rname':'林小雨',"
                    + "'phone':'13800000001','province':'浙江省','city':'杭州市','area':'西湖区','address':'学院路" + i + "号'}");
        }
        View root = list().getWindow().getDecorView();
        TestSupport.waitUntil(() -> rows(root) == 10);
        loadMore(root);
        TestSupport.waitUntil(() -> rows(root) == 12);
    }

    @Test
    public void pickingAnAddressHandsItToTheOrder() {
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class).setup().get();
        TextView address = confirm.findViewById(R.id.tv_address);
        // The confirmation screen opens already showing the default address.
        TestSupport.waitUntil(() -> address.getText().toString().equals("浙江省杭州市西湖区文一西路88号3幢501室"));
        address.performClick();
        AddressListActivity list = next(confirm, AddressListActivity.class);
        TestSupport.waitUntil(() -> row(list, "延安中路66号") != null);
        // Clicking a row, not its edit button, hands the address back: the list closes and the
        // order shows that address in full.
        row(list, "延安中路66号").performClick();
        assertTrue(list.isFinishing());
        assertEquals("上海市上海市静安区延安中路66号12楼", address.getText().toString());
    }

    @Test
    public void eachAddressFieldIsChecked() {
        AddressIncreaseActivity form = Robolectric.buildActivity(AddressIncreaseActivity.class).setup().get();
        // Each save reports only the first field still missing, so the fields are filled one at a
        // time in the order region, detail, name, phone, and finally a phone number in the wrong
        // format.
        save(form, "请设置收货地址");
        pickRegion(form, "北京市", "北京市", "朝阳区");
        save(form, "请输入详细地址");
        field(form, 1).setText("建国路1号");
        save(form, "请输入收货人姓名");
        field(form, 2).setText("李四");
        save(form, "请输入收货手机号");
        field(form, 3).setText("12345678901");
        save(form, "请输入正确的手机号");
        // No failed check may close the form.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aRegionSearchListsItsMatchesThoughTheListIsLaidOutWhileItWaits() {
        Activity picker = Robolectric.buildActivity(ProvinceSelectedListActivity.class).setup().get();
        TestSupport.waitUntil(() -> row(picker, "浙江省") != null);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        ((EditText) picker.findViewById(R.id.ev_search)).setText("北京");
        picker.findViewById(R.id.iv_search).performClick();
        // the keyboard hides: the list grows and is laid out again before the search's delay ends
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight() + 300, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 300);
        // The search result must still replace the rows even though a layout pass happened while
        // the search was waiting.
        TestSupport.waitUntil(() -> row(picker, "浙江省") == null);
        assertTrue(row(picker, "北京市") != null);
    }
}
