/*
 * Shows a store's certificate image and its four shop photos, all taken from a StoreBean passed as
 * a parcelable extra under ID. The bean is read in setNavigation and then used in doLogicFunc. The
 * certificate image loads into a single view, and the photos fill a grid through
 * CardPictureAdapter in the order shop picture 1 to 4.
 */
package com.welrara.medicationuser.home.store;

import android.widget.GridView;
import android.widget.ImageView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.StoreBean;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:商家证书
 */

public class StoreCardActivity extends BaseMvpActivity{
    public  static final String ID="ID";
    private ImageView ivPicture;
    private GridView gridPicture;
    private StoreBean bean;
    @Override
    protected BasePresenter createPresenterInstance() {
        // There is no presenter; all the data shown comes from the intent.
        return null;
    }

    @Override
    protected void setNavigation() {
        bean=getIntent().getParcelableExtra(ID);
        setNavigationBack("亮证经营");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_card;
    }

    @Override
    protected void onViewCreated() {
        ivPicture= (ImageView) findViewById(R.id.iv_picture);
        gridPicture= (GridView) findViewById(R.id.gv_picture);
    }

    @Override
    protected void doLogicFunc() {
        ImageLoaderUtils.display(ivPicture,bean.getCertificatepic());
        // The list always holds exactly four entries, one per getter, whatever each getter
        // returns.
        List<String>list=new ArrayList<>();
        list.add(bean.getShoppic1());
        list.add(bean.getShoppic2());
        list.add(bean.getShoppic3());
        list.add(bean.getShoppic4());
        CardPictureAdapter adapter=new CardPictureAdapter(context,list);
        gridPicture.setAdapter(adapter);
    }
}
