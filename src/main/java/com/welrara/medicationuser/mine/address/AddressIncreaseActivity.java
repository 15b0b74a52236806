/*
 * Lets the user enter a delivery address, either as a new record or as an edit of an AddressBean
 * passed in the intent under ID, whose presence picks both the title and the save call.
 * setItemView builds four rows in a fixed order, and initView pulls the text and edit views out of
 * them by index. The region row opens a province picker, and the chosen province, city and area
 * come back as RxKeyEvents that setLocationData stores in the three name fields and joins into the
 * region text. insertAddress checks the fields in order, sends an insert or update request, and on
 * success posts ADDRESS_SAVE_SUCCESS before closing.
 */
package com.welrara.medicationuser.mine.address;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.InsertAddrParams;
import com.common.retrofit.entity.params.UpdateAddrParams;
import com.common.retrofit.entity.result.AddressBean;
import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.retrofit.methods.AddressMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.RegexUtils;
import com.common.utils.ResourceUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.itemview.item.CenterEditItem;
import com.common.widget.itemview.item.TextItem;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.cityselected.ProvinceSelectedListActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 *  收货地址新增和修改
 * @package_name: com.welrara.medicationuser.mine.address
 * @file_name: AddressIncreaseActivity.java
 */
public class AddressIncreaseActivity extends BaseMvpActivity {

    /**
     * The region parts are kept apart from the shown text because the request sends them as
     * separate fields; they start empty, so joining them before any choice gives an empty string
     * rather than "null".
     */
    protected String provinceName="",cityName="",areaName="";

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A null extra means add mode; doLogicFunc and insertAddress test the same field to decide
        // whether to prefill and whether to insert or update.
        bean = getIntent().getParcelableExtra(ID);
        if (EmptyUtils.isEmpty(bean)) {
            setNavigationBack("添加收货地址");
        } else {
            setNavigationBack("修改收货地址");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void onViewCreated() {
        baseItemLayout = (BaseItemLayout) findViewById(R.id.layout);
        btnSave=(Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void doLogicFunc() {
        // setItemView must run before setHttpData, since it assigns the views that setHttpData
        // writes into.
        setItemView();
        setLocationData();
        if (EmptyUtils.isNotEmpty(bean)) {
            setHttpData();
        }
        attachClickListener(btnSave);
    }

    /**
     * Copies the edited record into the form and also into the three name fields, so saving
     * without choosing the region again keeps the old province, city and area.
     */
    private void setHttpData() {
        if (!EmptyUtils.isEmpty(bean)) {
            tvAddress.setText(bean.getProvince() + bean.getCity() + bean.getArea());
            evDetail.setText(bean.getAddress());
            // Concatenating an empty string hands setText a String whatever type getPhone returns.
            evPhone.setText(bean.getPhone() + "");
            evName.setText(bean.getRname());
            provinceName=bean.getProvince();
            cityName=bean.getCity();
            areaName=bean.getArea();
        }
    }

    private void setItemView() {
        // Row labels, in the order initView relies on: region, detail, name, phone.
        List<String> valueList = new ArrayList<>();
        valueList.add("所在地区");
        valueList.add("详细地址:");
        valueList.add("收货人姓名：");
        valueList.add("联系电话:");
        // Hints match the rows by index; the region row gets an empty hint because it is switched
        // to a plain text row below.
        List<String> hintList = new ArrayList<>();
        hintList.add("");
        hintList.add("请输入详细地址");
        hintList.add("请输入收货人姓名");
        hintList.add("请输入收货人联系电话");
        ConfigAttrs attrs = new ConfigAttrs();
        // All rows default to editable centre mode, then row 0 is overridden to TEXT so it can
        // only be set through the picker, and row 2 gets an extra top margin of 10.
        attrs.setValueList(valueList)
                .setItemMode(Mode.CENTER_EDIT)
                .setMarginLeft(85)
                .setValueCenterList(hintList)
                .setCenterTextColor(ResourceUtils.getColor(context,R.color.normal_text_color))
                .setCenterTextHintColor(ResourceUtils.getColor(context, R.color.normal_hint_text_color))
                .setCenterTextSize(12)
                .setIconMarginLeft(15)
                .setItemMode(0,Mode.TEXT)
                .setItemMarginTop(2,10)
                .setArrowResId(R.mipmap.icon_next_base)
                .setMarginRight(15);
        baseItemLayout.setConfigAttrs(attrs).create();
        baseItemLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int position) {
                 // Only row 0 reacts to clicks; the other rows are typed into directly.
                 switch (position){
                     case 0:
                         gotoActivity(ProvinceSelectedListActivity.class);
                         break;
                 }
            }
        });
        initView();
    }

    private void setLocationData() {
        // One subscription handles every RxKeyEvent, and each event carries one key, so a single
        // pick may arrive as separate province, city and area events.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent event) {
                // CLEAR_ALL with true wipes all three parts, so a fresh pick does not keep a stale
                // city or area from the previous one.
                if (EmptyUtils.isNotEventEmpty(event, "CLEAR_ALL")) {
                    boolean isClear = ((Boolean) event.getValue()).booleanValue();
                    if (isClear) {
                        clearLocationData();
                    }
                }
                if (EmptyUtils.isNotEventEmpty(event, "PROVINCE_NAME")) {
                    if (EmptyUtils.isNotEmpty(event.getValue())) {
                        provinceName = ((CityEntity) event.getValue()).getArea();
                    }
                } else if (EmptyUtils.isNotEventEmpty(event, "CITY_NAME")) {
                    if (EmptyUtils.isNotEmpty(event.getValue())) {
                        cityName = ((CityEntity) event.getValue()).getArea();
                    }
                } else if (EmptyUtils.isNotEventEmpty(event, "AREA_NAME")) {
                    if (EmptyUtils.isNotEmpty(event.getValue())) {
                        areaName = ((CityEntity) event.getValue()).getArea();
                    }else{
                        areaName = "";
                    }
                }
                // Runs after every RxKeyEvent, not only region keys; for example province "A",
                // city "B" and a cleared area show "AB".
                setTextView(tvAddress, provinceName+cityName+areaName);
            }
        }));
    }

    private void clearLocationData(){
        provinceName="";
        cityName="";
        areaName="";
    }

    private void initView() {
        // The casts follow the row modes set in setItemView: row 0 is a TextItem and rows 1 to 3
        // are CenterEditItems, so reordering the rows breaks them.
        tvAddress=((TextItem)baseItemLayout.getViewList().get(0)).getCenterTextView();
        evDetail =((CenterEditItem)baseItemLayout.getViewList().get(1)).getCenterEditView();
        // Input is capped at 30 characters for the detail, 20 for the name and 11 for the phone.
        evDetail.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        evName=((CenterEditItem)baseItemLayout.getViewList().get(2)).getCenterEditView();
        evName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        evPhone=((CenterEditItem)baseItemLayout.getViewList().get(3)).getCenterEditView();
        evPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        evPhone.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onViewClicked(View v) {
        if(v.getId()==btnSave.getId()){
            insertAddress();
        }
    }

    private DeleteEditText evName, evPhone, evDetail;

    private TextView tvAddress;

    private BaseItemLayout baseItemLayout;

    private Button btnSave;

    private void insertAddress() {
        // Checks run in this order and the first failure shows its toast and stops; the region is
        // checked through its displayed text only.
        if (EmptyUtils.isEmpty(getTextViewStr(tvAddress))) {
            showToastMsg("请设置收货地址");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evDetail))) {
            showToastMsg("请输入详细地址");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evName))) {
            showToastMsg("请输入收货人姓名");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evPhone))) {
            showToastMsg("请输入收货手机号");
        } else if (!RegexUtils.isMobileExact(getEditTextStr(evPhone))) {
            showToastMsg("请输入正确的手机号");
        } else {
            showProgressingDialog();
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
                @Override
                public void onNext(Object o) {
                    dismissProgressDialog();
                    // AddressListActivity listens for this key and reloads its list from page 1.
                    RxBus.getDefault().post(new RxKeyEvent("ADDRESS_SAVE_SUCCESS",true));
                    showToastMsg("地址保存成功");
                    onBackPressed();
                }

                @Override
                public void onError(String message, int code) {
                    dismissProgressDialog();
                    showToastMsg("地址保存失败");
                }
            });
            // Both parameter objects are filled from the same values; only the one matching the
            // mode is sent.
            InsertAddrParams params = new InsertAddrParams();
            params.setProvince(provinceName);
            params.setCity(cityName);
            params.setArea(areaName);
            params.setAddress(getEditTextStr(evDetail));
            params.setRname(getEditTextStr(evName));
            params.setPhone(getEditTextStr(evPhone));
            UpdateAddrParams updateParams = new UpdateAddrParams();
            updateParams.setProvince(provinceName);
            updateParams.setCity(cityName);
            updateParams.setArea(areaName);
            updateParams.setAddress(getEditTextStr(evDetail));
            updateParams.setRname(getEditTextStr(evName));
            updateParams.setPhone(getEditTextStr(evPhone));
            if (EmptyUtils.isEmpty(bean)) {
                AddressMethods.getInstance().saveAddr(subscriber, params);
            } else {
                // The update is addressed by the id of the record passed in, so it changes that
                // record instead of creating one.
                updateParams.setAppUserAddressId(bean.getAppUserAddressId());
                AddressMethods.getInstance().updateByAddressId(subscriber, updateParams);
            }
        }
    }

    private AddressBean bean;

    /**
     * Intent extra key for the AddressBean to edit; AddressListAdapter uses it when its edit
     * button is tapped.
     */
    public static final String ID="ID";

}
