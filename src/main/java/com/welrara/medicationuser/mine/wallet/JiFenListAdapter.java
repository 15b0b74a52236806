/*
 * Binds each points record to one row of item_swipe_jifen_record, switching its labels between a
 * points-spent set and a points-returned set by the record's createTime value.
 */
package com.welrara.medicationuser.mine.wallet;

import android.content.Context;

import com.common.retrofit.entity.result.JiFenRecordBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class JiFenListAdapter extends CommonAdapter<JiFenRecordBean> {

   public JiFenListAdapter(Context context, List<JiFenRecordBean> data) {
      super(context, data);
   }

   @Override
   protected void convert(ViewHolder holder, JiFenRecordBean item, int position) {
     holder.setText(R.id.tv_user_name,item.userName);
     // createTime acts as a kind flag here: 0 picks the spending labels and 1 the returned labels.
     // Any other value leaves these label views as they were.
     if (item.createTime==0){
        holder.setText(R.id.tv_time,"积分消费时间：");
     }else if (item.createTime==1){
        holder.setText(R.id.tv_time,"积分返还时间：");
     }

     holder.setText(R.id.tv_create_time_str,item.createTimeStr);

     if (item.createTime==0){
        holder.setText(R.id.tv_pay_type,"消费积分：  ");
     }else if (item.createTime==1){
        holder.setText(R.id.tv_pay_type,"积分数量：");
     }
     holder.setText(R.id.tv_score,item.score+"");
     //积分消费形式或者积分来源
      if (item.createTime==0){
         holder.setText(R.id.tv_jinfen_or_from,"积分消费形式：  ");
      }else if (item.createTime==1){
         holder.setText(R.id.tv_jinfen_or_from,"积分来源：");
      }
      // Only scoreFrom 1 is shown as a mall order; every other value, including 0, is shown as a
      // drug order.
      if (item.scoreFrom==1){
         holder.setText(R.id.tv_real_type,"商城订单");
      }else {
         holder.setText(R.id.tv_real_type,"药品订单");
      }

      // Clicks on the delete icon go to the adapter's item child listener, which
      // JiFenRecordActivity sets to ask for confirmation.
      holder.setOnClickListener(R.id.iv_delete,new OnItemChildClickListener());




   }

   @Override
   protected int getItemViewLayoutId(int position, JiFenRecordBean item) {
      return R.layout.item_swipe_jifen_record;
   }
}
