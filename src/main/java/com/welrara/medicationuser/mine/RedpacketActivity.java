/*
 * Lists the available red packets in a grid and claims one when it is tapped. onViewCreated puts
 * the screen in the loading state, and doLogicFunc loads packets through getData. The retry button
 * reloads them, and an empty list or any load error shows the empty state. A tapped packet reaches
 * addToPacket with its money and pic. addToPacket claims the packet on the server and, on success,
 * opens AdvertActivity with the returned money and the pic, then finishes this screen.
 */
package com.welrara.medicationuser.mine;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.RedPacketBean;
import com.common.retrofit.methods.RedPacketMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.dialog.CommonDialog;
import com.welrara.medicationuser.R;

import java.util.List;

public class RedpacketActivity extends BaseMvpActivity {
    private ImageView btnRedpacket;
    private GridView gridView;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("加速红包");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        btnRedpacket = (ImageView) findViewById(R.id.btn_redpacket);
        gridView = (GridView) findViewById(R.id.gv_recommend);
    }

    @Override
    protected void doLogicFunc() {
        getData();
        // btnRedpacket is the only view given a click listener here, so onViewClicked does not
        // check the id.
        attachClickListener(btnRedpacket);
    }

    @Override
    protected void onViewClicked(View view) {
        // Shows a progress dialog for the reload; getData's callbacks dismiss it on both success
        // and failure.
        showProgressingDialog();
        getData();
    }

    private void getData() {
        CommonSubscriber<List<RedPacketBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                List<RedPacketBean> beanList = (List<RedPacketBean>) o;
                if (EmptyUtils.isNotEmpty(beanList)) {
                    statusContent();
                    setGridView(beanList);
                } else {
                    showToastMsg("暂无红包");
                    statusEmpty();
                }
            }

            @Override
            public void onError(String msg, final int code) {
                dismissProgressDialog();
                // A failed load is shown exactly like an empty result, and the error message is
                // not used.
                showToastMsg("暂无红包");
                statusEmpty();
            }

        });
        RedPacketMethods.getInstance().getRedPacket(subscriber);
        rxManager.add(subscriber);
    }

    private void setGridView(final List<RedPacketBean> list) {
        // A new adapter is built for each successful load and replaces the grid's previous
        // contents.
        RedAdapter adapter = new RedAdapter(context, list);
        gridView.setAdapter(adapter);
        adapter.setItemClick(new RedAdapter.ItemClick() {
            @Override
            public void onItemClick(View v, String price, int id, String advert) {
                // The packet id is dropped; only the money and the pic are passed on.
                addToPacket(v, price, advert);
            }
        });
    }

    /**
     * 领取红包，成功后跳转广告页
     */
    private void addToPacket(final View v, String money, final String advert) {
        // The tapped icon is disabled while the claim runs, so repeat taps cannot send a second
        // request. Both callbacks enable it again.
        v.setEnabled(false);
        showProgressingDialog();
        CommonSubscriber<RedPacketBean> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                RedPacketBean bean = (RedPacketBean) o;
                v.setEnabled(true);
                dismissProgressDialog();
                Intent intent = new Intent(context, AdvertActivity.class);
                // The extras use the keys ID and ADVERT, the same names as
                // RedpacketDetailActivity's constants. The money comes from the server's reply,
                // not from the tapped item.
                intent.putExtra("ID", "" + bean.getMoney());
                intent.putExtra("ADVERT", "" + advert);
                startActivity(intent);
                // Finishing here closes the packet list, so going back from the advert does not
                // return to it.
                finish();
            }


            @Override
            public void onError(String msg, final int code) {
                v.setEnabled(true);
                dismissProgressDialog();
                // Any claim error, whatever its message or code, shows the same fixed dialog.
                final CommonDialog dialog = newCommonDialog("今日红包已领完");
                dialog.setDialogType(CommonDialog.TYPE.SURE);
                dialog.setBtnFunc(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

        });
        // Only the money string is sent to claim the packet.
        RedPacketMethods.getInstance().insertRedPacket(subscriber, money);
        rxManager.add(subscriber);
    }

}
