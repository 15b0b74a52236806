/*
 * Shows one question with its comments. The question arrives as a Parcelable AnswerBean extra. Its
 * detail is fetched by the presenter into a header view, and pages of comments are fetched through
 * QuestionMethods into CommentListAdapter, with pull-to-refresh and load-more. A single bottom
 * input bar serves both new comments on the question (PUBLIC) and replies to a comment (REPLY).
 * The presenter hands a CommentConfig back through updateEditTextBodyVisible, and the send button
 * reads that config later. Results of posting and liking return through the QuestionContract.View
 * callbacks, which either reload from page 1 or patch the adapter's data in place.
 */
package com.welrara.medicationuser.mine.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.common.retrofit.methods.QuestionMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.SizeUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.CommentConfig;
import com.welrara.medicationuser.mine.question.zone.FavortItem;
import com.welrara.medicationuser.mine.question.zone.zone.CommentListView;
import com.welrara.medicationuser.mine.question.zone.zone.ExpandableTextView;
import com.welrara.medicationuser.mvpfunc.contract.QuestionContract;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BaseMvpActivity<QuestionPresenterImpl> implements QuestionContract.View {

    /**
     * Read from the intent in setNavigation; the header request, every comment page request and
     * the header like all use its questionsId.
     */
    private AnswerBean answerDetail;
    @Override
    protected QuestionPresenterImpl createPresenterInstance() {
        return new QuestionPresenterImpl();
    }

    private CommentListAdapter adapter;

    public final static String ID = "ID";

    /**
     * Starts as the adapter's list; after each non-empty page it is reassigned to that page alone,
     * so it never holds all loaded rows.
     */
    private ArrayList<QuestionCommentBean> bean = new ArrayList<>();

    private XRecyclerView recyclerView;

    /**
     * The AnswerBean goes in as a Parcelable extra under ID and is read back with
     * getParcelableExtra.
     */
    public static void startAction(Context context, AnswerBean result) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
	intent.putExtra(ID, result);
        context.startActivity(intent);
    }

    @Override
    protected void hideStatusBar() {
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void setNavigation() {
	answerDetail = getIntent().getParcelableExtra(ID);
        setNavigationBack("问答详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void onViewCreated() {
        // The screen stays in the loading state until setDetail or a non-empty comment page calls
        // statusContent.
        statusLoading();

        recyclerView = (XRecyclerView) findViewById(R.id.irc);
        editTextBodyLl = (LinearLayout) findViewById(R.id.editTextBodyLl);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        circleEt = (EditText) findViewById(R.id.circleEt);
        
    }

    @Override
    protected void doLogicFunc() {
	// setRecyclerView must come first, because headerLogic inside it assigns commentBtn and llZan,
	// which are null until then and are passed to attachClickListener below.
	setRecyclerView();
	goToHttpReq();
        attachClickListener(sendIv);
        attachClickListener(commentBtn);
        attachClickListener(llZan);
    }

    private void setRecyclerView(){
        adapter = new CommentListAdapter(context, bean,presenter);
        IRecyclerViewHelper.init().setRecycleLineLayout(context,LinearLayoutManager.VERTICAL, recyclerView);
        // Inflated with the list's parent for layout params but not attached there; the adapter
        // owns it as a header row.
        View headerView = LayoutInflater.from(context).inflate(R.layout.headview_question_detail, (ViewGroup)recyclerView.getParent(),false);
        adapter.addHeaderView(headerView);
        headerLogic(headerView);
        // Any touch on the list closes an open input bar; returning false lets the list still
        // scroll and handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextBodyLl.getVisibility() == View.VISIBLE){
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
                // Mode 0 tells onNext to clear the adapter, so page 1 replaces the old rows
                // instead of being appended.
                mPageIndex = 1;
                mIsRefreshOrLoadMore = 0;
                goToHttpReq();
            }

            @Override
            public void onLoadMore() {
                // mIsHasNoData is set in onNext after a short page; once it is set, load-more only
                // closes the footer and sends no request.
                if (mIsHasNoData) {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                } else {
                    // Page number goes up before the request; if it fails onError rolls it back.
                    ++mPageIndex;
                    mIsRefreshOrLoadMore = 1;
                    goToHttpReq();
                }
            }
        });
    }


    private ImageView headIv;
    private TextView nameTv;
    private TextView tvOrderSituation;
    private ImageView ivPicture;
    private TextView tvTitle;
    private TextView timeTv;
    private ExpandableTextView contentTv;
    private TextView favortBtn;
    private ImageView ivZan;
    private LinearLayout llZan;
    private TextView commentBtn;
    private void headerLogic(View headView){
        if (headView != null){
            headIv = (ImageView)headView.findViewById(R.id.headIv);
            nameTv = (TextView)headView.findViewById(R.id.nameTv);
            tvOrderSituation = (TextView)headView.findViewById(R.id.tv_order_situation);
            tvTitle = (TextView)headView.findViewById(R.id.tv_title);
            timeTv = (TextView)headView.findViewById(R.id.timeTv);
            contentTv = (ExpandableTextView)headView.findViewById(R.id.contentTv);
            favortBtn = (TextView)headView.findViewById(R.id.favortBtn);
            commentBtn = (TextView)headView.findViewById(R.id.commentBtn);
            ivPicture = (ImageView)headView.findViewById(R.id.iv_picture);
            ivZan = (ImageView)headView.findViewById(R.id.iv_zan);
	    llZan = (LinearLayout)headView.findViewById(R.id.ll_zan);
        }
	//设置数据
	if(EmptyUtils.isEmpty(answerDetail)){
	    statusError();
	}else{
	    presenter.getDetail(answerDetail.getQuestionsId());
	}

    }

    private void setDetail(QuestionDetailBean detail){
	statusContent();
	ImageLoaderUtils.displayRound(headIv,detail.getAvatar());
	// Only the first picture is shown; with no pictures, ivPicture's visibility is not touched
	// here.
	if(EmptyUtils.isNotEmpty(detail.getPicture())){
	    ivPicture.setVisibility(View.VISIBLE);
	    ImageLoaderUtils.displaySmallPhoto(ivPicture,detail.getPicture().get(0));
	}

	setTextView(nameTv,detail.getUserName());
	ivZan.setImageResource(detail.getIsLiked()==0?R.mipmap.icon_question_zan_normal:R.mipmap.icon_question_zan);
	setTextView(favortBtn,""+detail.getLike());
	setTextView(commentBtn,""+detail.getCommentCount());
	setTextView(tvOrderSituation,"科室："+detail.getSectionName()+"       部位："+detail.getPartName());
	setTextView(tvTitle,detail.getTitle());
	setTextView(timeTv, DateUtils.formatDate(DateUtils.FORMAT_DATE_DOT,detail.getCreateTime()));
	contentTv.setText(detail.getText());
    }

    /**
     * Replaced on each call to updateEditTextBodyVisible; it is null after a list touch closes the
     * bar.
     */
    private CommentConfig mCommentConfig;
    /**
     * Height of the selected row minus 48dp, filled by measureCircleItemHighAndCommentItemOffset.
     */
    private int mSelectCircleItemH;
    /**
     * Summed distance from the bottom of the selected reply view to the bottom of its row.
     */
    private int mSelectCommentItemOffset;

    private LinearLayout editTextBodyLl;
    private ImageView sendIv;
    private EditText circleEt;
    @Override
    protected void onViewClicked(View view) {
	// The header's comment button opens the bar in PUBLIC mode, aimed at the question's id.
	if(view.getId() == commentBtn.getId()){
            CommentConfig config = new CommentConfig();
            config.commentType = CommentConfig.Type.PUBLIC;
	    config.setPublishId(answerDetail.getQuestionsId());
	    presenter.showEditTextBody(config);
        } else if(view.getId() == sendIv.getId()){
	    String content = circleEt.getText().toString().trim();
	    if (TextUtils.isEmpty(content)) {
		return;
	    }
	    // The type of the stored config picks the presenter call: PUBLIC posts a comment on the
	    // question, and REPLY posts a reply to a comment.
	    if(mCommentConfig.getCommentType() == CommentConfig.Type.PUBLIC){
		presenter.addQuestionComment(content, mCommentConfig);
	    }else if(mCommentConfig.getCommentType() == CommentConfig.Type.REPLY){
		presenter.addQuestionAnswer(content, mCommentConfig);
	    }
        } else if(view.getId() == llZan.getId()){
            // Position -1 is the value updateFavorite treats as the header rather than a list row.
            presenter.addFavort(""+answerDetail.getQuestionsId(),0,-1, favortBtn);
        }
    }

    private void goToHttpReq(){
	CommonSubscriber subscriber = new CommonSubscriber<List<QuestionCommentBean>>(new SubscriberListener() {
	    @Override
	    public void onNext(Object data) {
		ArrayList<QuestionCommentBean> beanList = (ArrayList) data;
		// Both indicators are stopped whatever the mode, so whichever one is spinning ends.
		recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if(mIsRefreshOrLoadMore == 0){
                    // 刷新
                    recyclerView.refreshComplete();
                    adapter.clear();
                }
                if(EmptyUtils.isNotEmpty(beanList)){
                    bean = beanList;
                    adapter.addAll(bean);
		    statusContent();
                } else{
                    // An empty page ends loading in both modes and skips statusContent, so a first
                    // load with no comments relies on setDetail to leave the loading state.
                    if(mIsRefreshOrLoadMore == 0){
                        // 刷新
                        recyclerView.setNoMore(true);
                        return;
                    }else{
                        // 加载更多
                        recyclerView.setNoMore(true);
                        return;
                    }
                }

                // Reached only after a non-empty page; a page under 10 rows is the last one.
                mIsHasNoData = beanList.size() >= 10 ? false : true;
                recyclerView.setNoMore(mIsHasNoData);
	    }

	    @Override
	    public void onError(String msg,int code) {
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
                // A failed refresh shows the error state; a failed load-more undoes the page
                // increment so the next attempt asks for the same page.
                if(mIsRefreshOrLoadMore == 0){
                    statusError();
                }else{
                    --mPageIndex;
                }

		dismissProgressDialog();
		showToastMsg(msg);
	    }
	});

	// mPageIndex is read here when the request is made, so it must already be updated by the
	// caller.
	QuestionMethods.getInstance().askCommentAndAnswer(subscriber,answerDetail.getQuestionsId(),mPageIndex);
	rxManager.add(subscriber);
    }

    /**
     * Finds the row view for the config and records its height minus 48dp. For a REPLY it also
     * sums the gaps from the reply view up to the row. For example, a reply whose bottom is at 100
     * inside a list 300 tall adds 200; that list's bottom at 500 inside a row 600 tall adds 100,
     * giving 300.
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        int firstPosition = 0;
        // 只能返回当前可见区域（列表可滚动）的子项
        int selectPostion = commentConfig.circlePosition + firstPosition+1;
        // findViewByPosition gives null for rows that are not laid out, and then both stored
        // values keep their earlier contents.
        View selectCircleItem = recyclerView.getLayoutManager().findViewByPosition(selectPostion);

        if (selectCircleItem != null) {
            mSelectCircleItemH = selectCircleItem.getHeight()-(int)SizeUtils.dp2px(context,48f);
        }

        if (selectCircleItem != null && commentConfig.commentType == CommentConfig.Type.REPLY) {
            // 回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
	    if (commentLv != null) {
		// 找到要回复的评论view,计算出该view距离所属动态底部的距离
		View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
		if (selectCommentItem != null) {
		    // 选择的commentItem距选择的CircleItem底部的距离
		    mSelectCommentItemOffset = 0;
		    View parentView = selectCommentItem;
		    // Each pass adds the gap between the current view's bottom and its parent's height,
		    // then climbs one level, stopping at the row or at the top of the hierarchy.
		    do {
			int subItemBottom = parentView.getBottom();
			parentView = (View) parentView.getParent();
			if (parentView != null) {
			    mSelectCommentItemOffset += (parentView.getHeight() - subItemBottom);
			}
		    } while (parentView != null && parentView != selectCircleItem);
		}
	    }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the bar open, the first Back press only hides the bar; it does not hide the
        // keyboard or clear mCommentConfig.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
            editTextBodyLl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
	
    }

    @Override
    public void updateAnswer(int circlePosition, QuestionCommentBean.ReplysEntity addItem) {
	if (addItem != null) {
	    // The new reply is appended locally instead of reloading; circlePosition indexes mData
	    // directly.
	    adapter.mData.get(circlePosition).getReplys().add(addItem);
	    adapter.notifyDataSetChanged();
	}
	circleEt.setText("");
    }

    @Override
    public void update2AddComment(int circlePosition, ClothReplayBean.RepayEntity addItem) {
	
    }

    @Override
    public void updateComment() {
        // A new comment reloads the list from page 1.
        mPageIndex = 1;
        mIsRefreshOrLoadMore = 0;
        goToHttpReq();
        if(answerDetail != null){
            // The count shown is the start value plus one; answerDetail is not changed, so later
            // comments show the same number.
            setTextView(commentBtn,""+(answerDetail.getCommentCount()+1));
        }
	circleEt.setText("");
    }

    @Override
    public void updateFavorite(int position) {
        // -1 updates the header from answerDetail; any other value marks that row as liked and
        // adds one to its count locally.
        if(position == -1){
            if(answerDetail != null){
                setTextView(favortBtn,""+(answerDetail.getLike()+1));
                ivZan.setImageResource(R.mipmap.icon_question_zan);
            }
        }else{
            adapter.mData.get(position).setIsLiked(1);
            adapter.mData.get(position).setLike(adapter.mData.get(position).getLike()+1);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored before anything else so that the send button uses the config of the latest open
        // or close.
        mCommentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);

        measureCircleItemHighAndCommentItemOffset(commentConfig);

        // Only a REPLY hint names the person being answered; PUBLIC or null gets the generic hint.
        if (commentConfig != null&&CommentConfig.Type.REPLY.equals(commentConfig.getCommentType())) {
            circleEt.setHint("回复"+commentConfig.getName()+":");
        } else {
            circleEt.setHint("说点什么吧");
        }

        // The keyboard is shown for VISIBLE and hidden for GONE; INVISIBLE leaves it as it is.
        if (View.VISIBLE == visibility) {
            circleEt.requestFocus();
            //弹出键盘
            KeyBoardUtils.showKeyBoard(circleEt);
        }else if(View.GONE == visibility){
            KeyBoardUtils.hideKeyBoard(circleEt);
        }
    }

    @Override
    public void getDetail(QuestionDetailBean bean) {
	setDetail(bean);
    }
}
