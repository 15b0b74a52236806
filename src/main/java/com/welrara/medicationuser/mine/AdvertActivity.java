/*
 * Shows a full-screen advert image from the URL in the launching intent, then forwards to
 * RedpacketDetailActivity. onViewCreated reads the ADVERT and ID extras and finds the image view.
 * doLogicFunc shows a progress dialog and starts a Glide load; its success and failure callbacks
 * both close the dialog and post message 0 with a 3000 ms delay. The handler turns that message
 * into the jump, passing both extras on, and finishes this screen so back does not return to the
 * advert.
 */
package com.welrara.medicationuser.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;

/**
 * 广告页
 */

public class AdvertActivity extends BaseMvpActivity{
    /**
     * Intent extra key for the advert image URL, read here and used again as the key when
     * forwarding to the detail screen.
     */
    public static final String ADVERT ="ADVERT";
    /**
     * Intent extra key whose value is kept in price and forwarded under the same key.
     */
    public static final String ID = "ID";
    private String advert;
    private String price;
    private ImageView rlAdvert;
    /**
     * Drawable Glide shows in place of the advert when the load fails.
     */
    private static int errorRes = R.mipmap.loadingview_error;
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_advert;
    }

    @Override
    protected void onViewCreated() {
        // If either extra is absent the field stays null, and the string concatenation in
        // handleMessage then forwards it as the text "null".
        advert = getIntent().getStringExtra(ADVERT);
        price = getIntent().getStringExtra(ID);
        rlAdvert = (ImageView) findViewById(R.id.rl_advert);
    }

    @Override
    protected void doLogicFunc() {
        showProgressingDialog();
        ImageLoaderUtils.display(rlAdvert,advert);
        if (rlAdvert == null){
            throw new IllegalArgumentException("argument error");
        }
        //通过Glide加载图片
        Glide.with(rlAdvert.getContext())
                .load(advert)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//根据缓存策略加载
                .centerCrop()
                .error(errorRes)
                .crossFade(1000)
                .into(new GlideDrawableImageViewTarget(rlAdvert){
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // The jump is scheduled once the image is ready, or once it has failed and
                        // the error image shows.
                        dismissProgressDialog();
                        // 图片加载完成后延时跳转
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        dismissProgressDialog();
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // A jump still pending when the screen goes is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created as a field on the main thread, this Handler uses the main looper, so handleMessage
     * runs on the UI thread and may start an activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Message 0 is the only one handled and is posted only by the two Glide callbacks.
                case 0:
                    Intent detail = new Intent(context, RedpacketDetailActivity.class);
                    detail.putExtra(ID,""+price);
                    detail.putExtra(ADVERT,""+advert);
                    startActivity(detail);
                    // Finishing takes the advert off the back stack, so back from the detail
                    // screen skips it.
                    finish();
                    break;
            }
        }
    };
}
