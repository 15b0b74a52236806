package com.welrara.medicationuser.home;

import android.content.Context;
import android.widget.ImageView;

import com.common.retrofit.entity.result.SlideBean;
import com.common.widget.guideview.BGABanner;
import com.common.widget.imageview.image.ImageLoaderUtils;

/**
 * Fills each banner page with its slide's picture.
 */
public class BGABannerAdapter implements BGABanner.Adapter<ImageView, SlideBean> {

    /**
     * The pictures load through the application's context, so the screen's is not kept.
     */
    public BGABannerAdapter(Context context) {
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, SlideBean model, int position) {
        // CENTER_CROP fills the whole page, cropping the picture rather than leaving bars.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null slide passes a null picture to the loader.
        ImageLoaderUtils.display(itemView, model == null ? null : model.getPic());
    }
}
