/*
 * Shows a pharmacy detail page for the store id passed under ID: a vertical list filled by
 * StoreDetailAdapter plus three actions. The category action opens StoreInfoActivity and the
 * detail action opens MedicationActivity, both with the same id. The chat action opens a bottom
 * dialog offering to call the phone number the adapter holds. The adapter is created with the
 * store id and cleared in onDestroy.
 */
package com.welrara.medicationuser.home.store;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.AppUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.medical.MedicationActivity;

/**
 * 功能描述:药店详情
 */

public class StoreDetailActivity extends BaseMvpActivity {

    private XRecyclerView recyclerView;
    private TextView tvStoreCate, tvStoreChat, tvStoreDetail;
    private StoreDetailAdapter adapter;
    public static final String ID = "ID";
    private int id;
    private BaseBottomDialog callDialog;
    private TextView tvTakePic;
    private TextView tvAlbum;
    private TextView tvAlbumSub;
    private TextView tvCancel;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing extra gives id 0, which is still passed to the adapter and to both opened
        // screens.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack("药店详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycle);
        tvStoreCate = (TextView) findViewById(R.id.tv_store_cate);
        tvStoreDetail = (TextView) findViewById(R.id.tv_store_detail);
        tvStoreChat = (TextView) findViewById(R.id.tv_store_chat);

    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
        attachClickListener(tvStoreCate);
        attachClickListener(tvStoreDetail);
        attachClickListener(tvStoreChat);
    }

    private void setRecyclerView() {
        adapter = new StoreDetailAdapter(context, id);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // Adds 10 dp of spacing between items, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL,(int) SizeUtils.dp2px(context,10)));
        // Loading more is turned off, which is why onLoadMore is left empty.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh only ends the pull indicator and redraws the adapter's current data;
                // no new request starts here.
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvStoreCate.getId()) {
            Intent intent = new Intent(context, StoreInfoActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        } else if (view.getId() == tvStoreDetail.getId()) {
            Intent intent = new Intent(context, MedicationActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        } else if (view.getId() == tvStoreChat.getId()) {
            // The phone number is read from the adapter at tap time, so it is whatever the adapter
            // holds then.
            showDialogInfo(adapter.getPhone());
        }
    }

    private void showDialogInfo(final String number) {
        callDialog = BaseBottomDialog.newInstance(R.layout.base_bottom_avater_view);
        callDialog.show(((BaseMvpActivity) context).getSupportFragmentManager(), "callDialog");
        ((BaseMvpActivity) context).getSupportFragmentManager().executePendingTransactions();
        tvTakePic = (TextView) callDialog.getDialog().findViewById(R.id.tv_takepic);
        tvAlbum = (TextView) callDialog.getDialog().findViewById(R.id.tv_album);
        tvAlbumSub = (TextView) callDialog.getDialog().findViewById(R.id.tv_album_sub);
        tvCancel = (TextView) callDialog.getDialog().findViewById(R.id.tv_cancel);
        // The generic bottom layout's labels are reused: the first row becomes the heading and the
        // second row becomes the call button.
        tvTakePic.setTextColor(ResourceUtils.getColor(context, R.color.selector_base_color));
        tvAlbum.setTextColor(ResourceUtils.getColor(context, R.color.normal_title_text_color));
        tvTakePic.setText("联系TA");
        tvAlbum.setText("直接拨打");

        // The number line appears only when a number is present; with an empty number the call
        // button is still shown.
        if (EmptyUtils.isNotEmpty(number)) {
            tvAlbumSub.setVisibility(View.VISIBLE);
            tvAlbumSub.setText("电话号码：" + number);
        } else {
            tvAlbumSub.setVisibility(View.GONE);
        }
        tvAlbum.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Dismisses the dialog first, then starts the call intent built from the number.
                callDialog.dismiss();
                context.startActivity(AppUtils.gettakeCallIntent(number));
            }
        });
        tvCancel.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                callDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter's cleanup runs before the base class teardown.
        adapter.clearManager();
        super.onDestroy();
    }
}
