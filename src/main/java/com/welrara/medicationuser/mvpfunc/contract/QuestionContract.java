/*
 * Question detail contract covering comments, replies, answers and likes. The presenter's
 * getDetail takes an id, while the view's getDetail of the same name receives the loaded
 * QuestionDetailBean. Each comment-type action passes its text with a CommentConfig. The view
 * updates single items by their list position.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.FavortItem;

public interface QuestionContract {

    interface View extends BaseMView {

        //详情
        void getDetail(QuestionDetailBean detailBean);

        /**
         * Takes a visibility value and the CommentConfig of the target, for showing or hiding the
         * comment input.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * replyPosition picks the reply list that gets addItem; updateAnswer does the same for an
         * answer entry.
         */
        void update2AddComment(int replyPosition, ClothReplayBean.RepayEntity addItem);

        void updateComment();

        void updateFavorite(int position);

        /**
         * circlePosition picks the item that gets the new like, while updateFavorite refreshes one
         * by position.
         */
        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void updateAnswer(int replyPosition, QuestionCommentBean.ReplysEntity addItem);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void showEditTextBody(CommentConfig config);

        public abstract void addComment(String content, CommentConfig config);

        public abstract void addQuestionComment(String content, CommentConfig config);

        public abstract void addQuestionAnswer(String content, CommentConfig config);

        /**
         * 点赞
         */
        public abstract void addFavort(String quesionId,int from,int position, android.view.View favortButton);

        /**
         * 取消点赞
         */
        public abstract void deleteFavort(String quesionId, String favortId, int position);

        public abstract void getDetail(int questionId);
    }
}
