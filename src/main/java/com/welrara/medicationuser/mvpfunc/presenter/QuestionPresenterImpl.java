/*
 * Loads a question's detail, records likes and posts three kinds of replies. Each action is one
 * request whose listener manages the progress dialog and reports into the view. The three posting
 * methods share one pattern. A null CommentConfig does nothing, and empty content only shows a
 * toast. Otherwise the input body is hidden and the request is sent. On success, addComment and
 * addQuestionAnswer hand the view an entry built locally from the config and content.
 * addQuestionComment asks the view to refresh instead, and none of them reloads the detail.
 * showEditTextBody reveals the input body for a given config.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import android.view.View;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.AnswerParams;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.common.retrofit.methods.AnswerMethods;
import com.common.retrofit.methods.CloEvaluationMethods;
import com.common.retrofit.methods.CommentMethods;
import com.common.retrofit.methods.LikeRecordMethods;
import com.common.retrofit.methods.QuestionMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.zone.GoodView;
import com.welrara.medicationuser.mvpfunc.contract.QuestionContract;

public class QuestionPresenterImpl extends QuestionContract.Presenter {
    /**
     * Created lazily on the first successful like and reused afterwards, so every later like
     * animates the same instance.
     */
    private GoodView mGoodView;

    @Override
    public void getDetail(int questionId) {
        CommonSubscriber<QuestionDetailBean> subscriber = new CommonSubscriber<>(new SubscriberListener<QuestionDetailBean>() {
            @Override
            public void onNext(QuestionDetailBean bean) {
                // statusContent runs before the null check, so an empty result briefly switches to
                // content and then to the empty state.
                mView.statusContent();
                if (EmptyUtils.isNotEmpty(bean)) {
                    mView.getDetail(bean);
                } else {
                    mView.statusEmpty();
                }
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.statusError();
                mView.showToastMsg(msg);
            }
        });
        QuestionMethods.getInstance().askDetail(subscriber, questionId);
        rxManager.add(subscriber);
    }

    @Override
    public void addFavort(String trendId, final int type, final int position, final View view) {
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                if (mGoodView == null)
                    mGoodView = new GoodView(context);
                mGoodView.setImage(R.mipmap.icon_question_zan);
                // The animation is anchored on the view passed in by the caller and plays for
                // every type.
                mGoodView.show(view);
                // type 0 passes -1 to updateFavorite instead of position, and type 1 passes
                // position. Any other type still shows the animation but skips the view update.
                if (type == 0)
                    mView.updateFavorite(-1);
                else if (type == 1)
                    mView.updateFavorite(position);
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        LikeRecordMethods.getInstance().save(subscriber, trendId, type);
        rxManager.add(subscriber);
    }

    @Override
    public void deleteFavort(String trendId, String favortId, int position) {

    }

    @Override
    public void addComment(String content, final CommentConfig config) {
        if (config != null) {
            if (EmptyUtils.isEmpty(content)) {
                mView.showToastMsg("请输入评论内容");
            } else {
                mView.showProgressingDialog();
                // The body is hidden before the request starts, so it stays hidden even when the
                // request fails.
                mView.updateEditTextBodyVisible(View.GONE, null);
                CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        mView.dismissProgressDialog();
                        // The new reply is built from the config's publish id and name plus the
                        // typed content. It is inserted at config.circlePosition without
                        // refetching.
                        mView.update2AddComment(config.circlePosition, new ClothReplayBean.RepayEntity(config.getPublishId(), config.getName(), content));
                    }

                    @Override
                    public void onError(String msg, int resultCode) {
                        mView.dismissProgressDialog();
                        mView.showToastMsg(msg);
                    }
                });
                // Sends the config's publish id, evaluate id and publisher user id together with
                // the content.
                CloEvaluationMethods.getInstance().insertProCloEvaluation(subscriber, config.getPublishId(), config.getEvaluateId(), config.getPublishUserId(), content);
                rxManager.add(subscriber);
            }
        }
    }

    @Override
    public void addQuestionComment(String content, final CommentConfig config) {
        if (config != null) {
            if (EmptyUtils.isEmpty(content)) {
                mView.showToastMsg("请输入评论内容");
            } else {
                mView.showProgressingDialog();
                mView.updateEditTextBodyVisible(View.GONE, null);
                CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        mView.dismissProgressDialog();
                        // Unlike addComment, no local entry is built here, and the view is asked
                        // to refresh its comments.
                        mView.updateComment();
                    }

                    @Override
                    public void onError(String msg, int resultCode) {
                        mView.dismissProgressDialog();
                        mView.showToastMsg(msg);
                    }
                });
                CommentMethods.getInstance().save(subscriber, config.getPublishId(), content);
                rxManager.add(subscriber);
            }
        }
    }

    @Override
    public void addQuestionAnswer(String content, final CommentConfig config) {
        if (config != null) {
            if (EmptyUtils.isEmpty(content)) {
                mView.showToastMsg("请输入评论内容");
            } else {
                mView.showProgressingDialog();
                mView.updateEditTextBodyVisible(View.GONE, null);
                CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                    @Override
                    public void onNext(String s) {
                        mView.dismissProgressDialog();
                        QuestionCommentBean.ReplysEntity entity =
                                new QuestionCommentBean.ReplysEntity();
                        entity.setCommentId(config.getPublishId());
                        entity.setAnsweredName(config.getName());
                        entity.setAnsweredId(config.getPublishUserId());
                        entity.setAnsweredType(config.getAnsweredT());
                        // getUserBean() is dereferenced directly, so a signed-in user must be
                        // present in DataCenter when the answer succeeds. The id is turned into a
                        // string by concatenation.
                        entity.setReplyerId(DataCenter.getInstance().getUserBean().getAppUserId() + "");
                        entity.setReplyerName(DataCenter.getInstance().getUserBean().getNikeName());
                        // The local entry fixes the replyer type to "0". The text is the same
                        // content that was sent.
                        entity.setReplyerType("0");
                        entity.setText(content);
                        mView.updateAnswer(config.circlePosition, entity);
                    }

                    @Override
                    public void onError(String msg, int resultCode) {
                        mView.dismissProgressDialog();
                        mView.showToastMsg(msg);
                    }
                });
                // The request fields come from the config. Publish id and publisher user id are
                // turned into strings by concatenation, while the replyer and answered types pass
                // through as the config returns them.
                AnswerParams params = new AnswerParams();
                params.setText(content);
                params.setCommentId(config.getPublishId() + "");
                params.setReplyerType(config.getRepleyT());
                params.setAnsweredId(config.getPublishUserId() + "");
                params.setAnsweredType(config.getAnsweredT());
                AnswerMethods.getInstance().save(subscriber, params);
                rxManager.add(subscriber);
            }
        }
    }

    @Override
    public void showEditTextBody(CommentConfig commentConfig) {
        // Shows the input body and hands the view the config that a later post will use.
        mView.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }
}
