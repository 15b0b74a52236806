/*
 * Binds each top-level comment on a question to a list row and turns taps on that row into
 * presenter calls. The author name is drawn in the base color before the text, and the nested
 * replies go into a CommentListView through a fresh CommentAdapter. Reply taps build a
 * CommentConfig holding the row position and the reply target, which is handed to
 * presenter.showEditTextBody. Like taps pass through a 700 ms guard kept in mLasttime, which every
 * row shares. Without the presenter given to the constructor, setData binds nothing beyond the
 * comment text.
 */
package com.welrara.medicationuser.mine.question;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.utils.StringUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.CommentAdapter;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.zone.CommentListView;
import com.welrara.medicationuser.mine.question.zone.zone.ExpandableTextView;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionPresenterImpl;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<QuestionCommentBean> {
    public QuestionPresenterImpl presenter;
    /**
     * Replaced on every bind, so it refers only to the adapter of the row bound most recently.
     */
    public CommentAdapter commentAdapter;
    /**
     * Time of the last like request that favort let through; because it is shared, likes on two
     * different rows within 700 ms also collapse into one.
     */
    private long mLasttime = 0;
    public CommentListAdapter(Context context, List<QuestionCommentBean> mData,QuestionPresenterImpl presenter) {
        super(context, mData);
	this.presenter = presenter;
    }

    @Override
    protected void convert(ViewHolder holder, final QuestionCommentBean bean, final int position) {

        // The colon is added only when a name exists, so a nameless comment shows its text with no
        // empty prefix.
        String userName = (EmptyUtils.isEmpty(bean.getUserName())?"":bean.getUserName()+":");
        ((ExpandableTextView)holder.getView(R.id.contentTv)).setText(SpannableStringUtils.getBuilder(userName)
                .setForegroundColor(ResourceUtils.getColor(mContext, R.color.base_color))
                .append(bean.getText())
                .create());

        setData(holder,bean,position);
    }

    @Override
    protected int getItemViewLayoutId(int position, QuestionCommentBean item) {
        return R.layout.item_circle_list;
    }


    public void setData(ViewHolder holder,final QuestionCommentBean bean, final int position) {

        // An early return here also leaves the counts, the icons and the click listeners from the
        // recycled row's previous bind.
        if (presenter == null || bean == null) return;

        // A new adapter for each bind keeps a recycled row from showing replies that belong to
        // another row.
        commentAdapter = new CommentAdapter(mContext);
        ((CommentListView)holder.getView(R.id.commentList)).setAdapter(commentAdapter);

        // 处理评论列表
        final List<QuestionCommentBean.ReplysEntity> commentsDatas = bean.getReplys();
        // Decides whether the digCommentBody block holding the replies is shown.
        boolean hasComment = (bean.getReplys().size()>0);

        // An isLiked value of 0 shows the empty icon; any other value shows the filled one.
        holder.setImageResource(R.id.iv_zan,bean.getIsLiked()==0?R.mipmap.icon_question_zan_normal:R.mipmap.icon_question_zan);
        holder.setText(R.id.favortBtn,""+bean.getLike());
        // The count shown is the size of the replies list loaded with the comment.
        holder.setText(R.id.commentBtn,""+bean.getReplys().size());


        if (hasComment) {
            ((CommentListView)holder.getView(R.id.commentList)).setOnItemClick(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    // commentPosition indexes the replies list captured when this row was bound.
                    QuestionCommentBean.ReplysEntity commentItem = commentsDatas.get(commentPosition);
                    if (presenter != null) {
                        CommentConfig config = new CommentConfig();
                        // The row position and the reply index let the activity find both the row
                        // view and the reply view when it measures them.
                        config.circlePosition = position;
                        config.commentPosition = commentPosition;
                        config.commentType = CommentConfig.Type.REPLY;
                        config.setPublishId(commentItem.getCommentId());
                        config.setPublishUserId(commentItem.getReplyerId()+"");
                        config.setRepleyT(commentItem.getReplyerType()+"");
                        config.setName(commentItem.getReplyerName());
                        presenter.showEditTextBody(config);
                    }
                }
            });
            commentAdapter.setDatas(commentsDatas);
            commentAdapter.notifyDataSetChanged();
            holder.getView(R.id.digCommentBody).setVisibility(View.VISIBLE);
        }else {
            ((TextView)holder.getView(R.id.commentBtn)).setText("0");
            holder.getView(R.id.digCommentBody).setVisibility(View.GONE);
        }
        holder.getView(R.id.commentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replies to the top-level comment itself, so no commentPosition is set,
                // unlike a tap on a nested reply.
                comment(bean.getCommentId(),""+bean.getUserId(),bean.getUserName(), position);
            }
        });
        holder.getView(R.id.ll_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a comment with isLiked 0 sends a like; otherwise a toast says it was
                // already liked.
                if (bean.getIsLiked() == 0) {
                    // 添加赞
                    favort(""+bean.getCommentId(),""+bean.getUserId(), position,view);
                } else{
                    showToastMsg("您已点赞");
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void favort(String publishId,String publishUserId, int circlePosition,View view) {
        // For example, with an accepted tap at 1000 ms, a tap at 1500 ms is dropped, while one at
        // 1800 ms is sent and becomes the new mark.
        if (System.currentTimeMillis() - mLasttime < 700) {
            return;
        }
        mLasttime = System.currentTimeMillis();
        if (presenter != null) {
            // This passes 1 and the row position, whereas the detail screen's header passes 0 and
            // position -1.
            presenter.addFavort(publishId,1, circlePosition,view);
        }
    }

    /**
     * 评论
     */
    private void comment(int publishId,String publishUserId,String name, int circlePosition) {
        // The config is built even without a presenter, but it is filled and used only when one
        // exists.
        CommentConfig config = new CommentConfig();
        if (presenter != null) {
            config.circlePosition = circlePosition;
            config.commentType = CommentConfig.Type.REPLY;
            config.setPublishId(publishId);
            config.setPublishUserId(publishUserId);
            config.setName(StringUtils.nullToStr(name));
            presenter.showEditTextBody(config);
        }
    }

    /**
     * Returns 0 while parentGroup is null.
     */
    public int getHeight() {
        if(parentGroup != null){
            return parentGroup.getMeasuredHeight();
        }else{
            return 0;
        }

    }

}
