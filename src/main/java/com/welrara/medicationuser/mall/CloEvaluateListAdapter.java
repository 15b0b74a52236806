/*
 * Binds each ClothReplayBean to an evaluation row: avatar image, user name, message text, and a
 * star rating set from the score.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;

import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.widget.StarBarView;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class CloEvaluateListAdapter extends CommonAdapter<ClothReplayBean> {
  public CloEvaluateListAdapter(Context context, List<ClothReplayBean> data) {
    super(context, data);
  }

  @Override
  protected void convert(ViewHolder holder, ClothReplayBean item, int position) {
    holder.setImageAvatar(R.id.iv_picture, item.getAvatar());
    holder.setText(R.id.tv_title, item.getUserName());
    holder.setText(R.id.tv_place, item.getMessage());
    ((StarBarView) holder.getView(R.id.sbv_starbar)).setStarRating(item.getScore());
  }

  @Override
  protected int getItemViewLayoutId(int position, ClothReplayBean item) {
    // Every row uses the same layout, whatever the position or item.
    return R.layout.item_medical_comment;
  }
}
