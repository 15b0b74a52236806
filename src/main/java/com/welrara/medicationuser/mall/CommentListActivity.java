/*
 * Shows a paged list of evaluations for the id passed in the intent. Rows are fetched from
 * CloEvaluationMethods and displayed through a CommentListAdapter that also receives this screen's
 * presenter. Refresh and load more set mPageIndex and mIsRefreshOrLoadMore, which goToHttpReq
 * reads to decide whether to replace or append rows, and mIsHasNoData records when the last page
 * was reached. A bottom input bar is shown or hidden by updateEditTextBodyVisible, which records
 * the CommentConfig naming the target. Sending passes the text and that config to the presenter's
 * addComment, and update2AddComment appends the returned reply to that row's reply list.
 */
package com.welrara.medicationuser.mall;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.common.retrofit.methods.CloEvaluationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.SizeUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.FavortItem;
import com.welrara.medicationuser.mine.question.zone.zone.CommentListView;
import com.welrara.medicationuser.mvpfunc.contract.QuestionContract;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 评价列表
 * <p>
 * ================================================
 */
public class CommentListActivity extends BaseMvpActivity<QuestionPresenterImpl> implements QuestionContract.View {
  /**
   * Intent extra key for the id sent with every evaluation page request.
   */
  public static final String ID = "ID";

  private String id;
  /**
   * Holds the most recent non-empty page; each such page replaces it before being appended to the
   * adapter.
   */
  private ArrayList<ClothReplayBean> bean = new ArrayList<>();

  private XRecyclerView recyclerView;
  private CommentListAdapter adapter;

  //以下是底部评论框内容
  private EditText circleEt;
  private ImageView sendIv;
  private LinearLayout editTextBodyLl;

  //底部评论框所需变量数量
  private int mSelectCommentItemOffset;
  /**
   * Height of the chosen list item minus 48dp.
   */
  private int mSelectCircleItemH;
  /**
   * Target of the next sent comment. It is reset on every visibility change, so it is null after
   * the bar is hidden by a list touch.
   */
  private CommentConfig mCommentConfig;

  @Override
  protected QuestionPresenterImpl createPresenterInstance() {
    return new QuestionPresenterImpl();
  }

  @Override
  protected void hideStatusBar() {

  }

  @Override
  protected void setStatusBar() {

  }

  @Override
  protected void setNavigation() {
    // getStringExtra gives null when the extra is absent; the value is passed as is to each page
    // request.
    id = getIntent().getStringExtra(ID);
    setNavigationBack("评价列表");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_question_detail;
  }

  @Override
  protected void onViewCreated() {
    statusLoading();
    recyclerView = findViewById(R.id.irc);
    editTextBodyLl = findViewById(R.id.editTextBodyLl);
    sendIv = findViewById(R.id.sendIv);
    circleEt = findViewById(R.id.circleEt);
  }

  @Override
  protected void doLogicFunc() {
    initView();
    // Only the send icon is wired, so onViewClicked treats every click as a send.
    attachClickListener(sendIv);
  }

  public void initView() {
    setRecyclerView();
    goToHttpReq();
  }

  private void setRecyclerView() {
    adapter = new CommentListAdapter(context, bean, presenter);
    IRecyclerViewHelper.init().setRecycleLineLayout(context,
      LinearLayoutManager.VERTICAL, recyclerView);
    // Touching the list closes an open input bar. Returning false lets the list still handle the
    // touch and scroll.
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (editTextBodyLl.getVisibility() == View.VISIBLE) {//被显示出来
          updateEditTextBodyVisible(View.GONE, null);
        }
        return false;
      }
    });
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // Refresh restarts from page 1 in replace mode.
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        goToHttpReq();
      }

      @Override
      public void onLoadMore() {
        // Once the last page has been reached, the spinner is stopped without a request.
        if (mIsHasNoData) {
          recyclerView.loadMoreComplete();
          recyclerView.setNoMore(true);
        } else {
          // Load more asks for the next page in append mode; onError steps the index back if the
          // request fails.
          mPageIndex++;
          mIsRefreshOrLoadMore = 1;
          goToHttpReq();
        }
      }
    });
  }

  /**
   * 底部发表评论栏
   *
   * @param view
   */
  @Override
  protected void onViewClicked(View view) {
    // Blank or whitespace-only text is ignored. The input is cleared only later, in
    // update2AddComment.
    if (presenter != null) {
      String content = circleEt.getText().toString().trim();
      if (!TextUtils.isEmpty(content)) {
        presenter.addComment(content, mCommentConfig);
      }
    }
  }

  private void goToHttpReq() {
    CommonSubscriber<List<ClothReplayBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
      @Override
      public void onNext(Object o) {
        ArrayList<ClothReplayBean> beanList = (ArrayList) o;
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // On refresh the old rows are cleared before the new page is added; an empty first page
        // stops further loading and shows the empty state.
        if (mIsRefreshOrLoadMore == 0) {
          recyclerView.refreshComplete();
          adapter.clear();
        }
        if (EmptyUtils.isNotEmpty(beanList)) {
          bean = beanList;
          adapter.addAll(bean);
          statusContent();
        } else if (mIsRefreshOrLoadMore == 0) {
          recyclerView.setNoMore(true);
          statusEmpty();
          return;
        }
        // An empty page reaches this point only in load-more mode, since an empty refresh returned
        // above.
        if (EmptyUtils.isEmpty(beanList)) {
          recyclerView.setNoMore(true);
        } else {
          // fewer than 10 items means the last page was reached
          mIsHasNoData = beanList.size() >= 10 ? false : true;
          // Example: a page of 10 leaves load more enabled, while a page of 7 sets mIsHasNoData so
          // the next onLoadMore stops without a request.
          recyclerView.setNoMore(mIsHasNoData);
        }
      }

      @Override
      public void onError(String e, int code) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Only a failed refresh switches the screen to the error state; a failed load more keeps
        // the rows already shown and asks for the same page next time.
        if (mIsRefreshOrLoadMore == 0) {
          statusError();
        } else {
          mPageIndex--;
        }
        dismissProgressDialog();
        showToastMsg(e);
      }
    });
    // The page index is read when the call is made, so the listeners update it before calling.
    CloEvaluationMethods.getInstance().selectProCloEvaluation(subscriber, id, mPageIndex);
    rxManager.add(subscriber);
  }


  @Override
  public void update2AddFavorite(int circlePosition, FavortItem addItem) {

  }

  @Override
  public void update2AddComment(int commentPosition, ClothReplayBean.RepayEntity addItem) {
    if (addItem != null) {
      // commentPosition indexes the adapter's data list. The reply is appended to that row's repay
      // list and the whole list is redrawn.
      adapter.mData.get(commentPosition).getRepay().add(addItem);
      adapter.notifyDataSetChanged();
    }
    // The input is cleared even when no reply came back.
    circleEt.setText("");
  }


  @Override
  public void getDetail(QuestionDetailBean bean) {

  }

  @Override
  public void updateAnswer(int circlePosition, QuestionCommentBean.ReplysEntity addItem) {

  }

  @Override
  public void updateComment() {

  }

  @Override
  public void updateFavorite(int position) {

  }

  /**
   * 测量点击的对象
   *
   * @param commentConfig
   */
  private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
    if (commentConfig == null)
      return;

    int headViewCount = 0;

    // +1 for the list's refresh header
    int selectPostion = commentConfig.circlePosition + headViewCount + 1;
    // findViewByPosition returns null for an item that is not laid out, and then nothing is
    // measured.
    View selectCircleItem = recyclerView.getLayoutManager().findViewByPosition(selectPostion);
    if (selectCircleItem != null) {
      mSelectCircleItemH = selectCircleItem.getHeight() - (int) SizeUtils.dp2px(context, 48);
      if (commentConfig.commentType == CommentConfig.Type.REPLY) {
        //偏移的view是commentLv
        CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
        if (commentLv != null) {
          //找到要回复的评论view,计算出该view距离所属动态底部的距离
          View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
          if (selectCommentItem != null) {
            //选择的commentItem距选择的CircleItem底部的距离
            mSelectCommentItemOffset = 0;
            View parentView = selectCommentItem;
            // Walks up from the reply view to the list item, adding at each level the space below
            // the child inside its parent. Example: a reply ending at 120 in a list 200 high adds
            // 80; that list ending at 400 in an item 450 high adds 50, giving 130. A null parent
            // ends the walk early.
            do {
              int subItemBottom = parentView.getBottom();
              parentView = (View) parentView.getParent();
              if (parentView != null) {
                mSelectCommentItemOffset += (parentView.getHeight() - subItemBottom);
              }
              if (parentView == null) {
                break;
              }
            } while (parentView != selectCircleItem);
          }
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back press that is not auto-repeated first closes an open input bar and is consumed.
    // Otherwise the default back handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
        editTextBodyLl.setVisibility(View.GONE);
        return true;
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
    // The config is recorded before measuring, so the send action targets the same comment.
    this.mCommentConfig = commentConfig;
    editTextBodyLl.setVisibility(visibility);
//得知道哪一条说说需要发评论
    measureCircleItemHighAndCommentItemOffset(commentConfig);
    // Reply targets name the person being answered in the hint; other types and a null config get
    // the generic prompt.
    if (commentConfig != null && CommentConfig.Type.REPLY.equals(commentConfig.getCommentType())) {
      circleEt.setHint("回复" + commentConfig.getName() + ":");
    } else {
      circleEt.setHint("说点什么吧");
    }

    // The keyboard follows the bar: it is shown with focus on the input when the bar is visible
    // and hidden when the bar is gone. Other visibility values leave it unchanged.
    if (View.VISIBLE == visibility) {
      circleEt.requestFocus();
      //弹出键盘
      KeyBoardUtils.showKeyBoard(circleEt);
    } else if (View.GONE == visibility) {
      //隐藏键盘
      KeyBoardUtils.hideKeyBoard(circleEt);
    }
  }


}
