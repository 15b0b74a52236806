/*
 * Binds each clothing review (ClothReplayBean) to an item_dress_comment row with avatar, user
 * name, star score, creation date with quantity, and the review text. setData then attaches a
 * nested CommentAdapter holding that review's replies, writes the reply count onto the comment
 * button, and shows or hides the reply block. Tapping the button builds a CommentConfig for that
 * review and row and hands it to the presenter's showEditTextBody. The public commentAdapter field
 * is replaced on every bind, so it refers to the adapter of the most recently bound row.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.StarBarView;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.CommentAdapter;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.zone.CommentListView;
import com.welrara.medicationuser.mine.question.zone.zone.ExpandableTextView;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionPresenterImpl;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<ClothReplayBean> {
    public CommentAdapter commentAdapter;
    public QuestionPresenterImpl presenter;
    /**父容器高度**/
    public int getHeight(){
        // Returns 0 while parentGroup is still null instead of failing.
        return parentGroup!=null?parentGroup.getMeasuredHeight():0;
    }

    public CommentListAdapter(Context context, List<ClothReplayBean> datas,QuestionPresenterImpl presenter) {
        super(context, datas);
        this.presenter = presenter;
    }

    @Override
    protected void convert(ViewHolder holder, final ClothReplayBean item, final int position) {
        holder.setImageAvatar(R.id.iv_picture,item.getAvatar());
        holder.setText(R.id.tv_title,item.getUserName());
        StarBarView sb_view= holder.getView(R.id.sbv_starbar);
        sb_view.setStarRating(item.getScore());
        // The text is the date in DateUtils.FORMAT_DATE, six spaces, then 数量x and the clothes
        // count; for a count of 2 the tail reads 数量x2.
        holder.setText(R.id.tv_sub, DateUtils.formatDate(DateUtils.FORMAT_DATE, Long.valueOf(item.getCreateTime())) + "      数量x" + item.getClothesNum() + "");
        ExpandableTextView tv_content = holder.getView(R.id.contentTv);
        tv_content.setText(SpannableStringUtils.getBuilder("")
                .setForegroundColor(ResourceUtils.getColor(mContext, R.color.base_color))
                .append(item.getMessage()).create());
        setData(holder,item,position);
    }

    @Override
    protected int getItemViewLayoutId(int position, ClothReplayBean item) {
        return R.layout.item_dress_comment;
    }





    public void setData(final ViewHolder holder,final ClothReplayBean clothBean, final int position) {
        // Both a presenter and a review are required; otherwise the reply list, the count and the
        // button listener are all skipped.
        if (presenter!=null&&clothBean!=null) {
            // A fresh adapter is created and set on each bind, so a recycled row lists only the
            // replies of the review now bound to it.
            commentAdapter = new CommentAdapter(mContext);
            //设置评论列表数据
            final CommentListView commentLv=holder.getView(R.id.commentList);
            commentLv.setAdapter(commentAdapter);
            List<ClothReplayBean.RepayEntity> commentsDatas=clothBean.getRepay();
            if (EmptyUtils.isNotEmpty(commentsDatas)) {
                // With three replies the button reads 3; a null or empty reply list takes the else
                // branch, which shows 0 and hides the reply block.
                holder.setText(R.id.commentBtn, commentsDatas.size() + "");
                commentAdapter.setDatas(commentsDatas);
                commentAdapter.notifyDataSetChanged();
                holder.getView(R.id.digCommentBody).setVisibility(View.VISIBLE);
            } else {
                ((TextView)holder.getView(R.id.commentBtn)).setText("0");
                holder.getView(R.id.digCommentBody).setVisibility(View.GONE);
            }
            //添加评论
            holder.getView(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clothes id goes in as the circle id, the evaluation id as the reply id,
                    // and the reviewer's user id as text, together with this row's position.
                    comment(clothBean.getClothesId(),clothBean.getCloEvaluationId(),clothBean.getUserId() + "",position);
                }
            });

        }
    }


    /**
     * 评论
     */
    private void comment(int circleId,int replyId ,String toUserId, int circlePosition) {
        // Without a presenter the tap does nothing.
        if (presenter!=null) {
            CommentConfig config = new CommentConfig();
            config.circlePosition = circlePosition;
            config.commentType = CommentConfig.Type.PUBLIC;
            // The nickname comes from the current DataCenter user, so getUserBean() must be
            // non-null here or this line throws.
            config.setName(DataCenter.getInstance().getUserBean().getNikeName());
            config.setPublishId(circleId);
            config.setEvaluateId(replyId);
            config.setPublishUserId(toUserId);
            presenter.showEditTextBody(config);
        }
    }
}
