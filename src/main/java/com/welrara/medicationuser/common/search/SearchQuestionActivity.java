/*
 * Search screen for question consultations. The search box lives in the navigation bar, and
 * doLogicFunc attaches it to the SearchQuestionView, hides the hot-search section and fetches hot
 * search texts through HotSearchMethods. Submitting a keyword or tapping a hot tag leads to
 * getSearchType, which opens QuestionListActivity with the keyword under "KEYNAME". An empty box
 * only shows a toast.
 */
package com.welrara.medicationuser.common.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.QuestionSearchResult;
import com.common.retrofit.methods.HotSearchMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.ViewUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.searchview.SearchQuestionView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.QuestionListActivity;

import java.util.List;
import java.util.Set;

/**
 * @describe 问题咨询搜索类
 */

public class SearchQuestionActivity extends BaseMvpActivity {

    private LinearLayout llHotData;
    private TagFlowLayout hotFlowlayout;
    private  ImageView ivSearch;
    private DeleteEditText etSearch;
    private SearchQuestionView searchView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_question;
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter; the hot-search request is made directly from this activity.
        return null;
    }

    @Override
    protected void setNavigation() {
        // The search box is inflated into the navigation bar; doLogicFunc depends on etSearch and
        // ivSearch being set here.
        View titleView = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = (DeleteEditText)titleView .findViewById(R.id.sh);
        ivSearch = (ImageView)titleView.findViewById(R.id.iv_search);
        getNavigationBar().setCenterView(titleView);

        setNavigationBack();
    }

    @Override
    protected void onViewCreated() {
        searchView = (SearchQuestionView) findViewById(R.id.search_layout);
        llHotData = (LinearLayout) findViewById(R.id.ll_hotdata);
        hotFlowlayout = (TagFlowLayout) findViewById(R.id.tf_items);
    }

    @Override
    protected void doLogicFunc() {

        // The hint is set to an empty string, so the box shows no placeholder text.
        etSearch.setHint("");
        searchView.setEtSearch(etSearch);
        searchView.setIvSearch(ivSearch);
        // Starts hidden; getHotList shows it only after a non-empty result arrives.
        llHotData.setVisibility(View.GONE);
        getHotList();

        searchView.setSearchCallback(new SearchQuestionView.SearchCallback() {
            @Override
            public void onSearchAction(String keyWord) {
                getSearchType(keyWord);
            }
        });
    }


    private void setHotData(final List<QuestionSearchResult> list) {
        // Tags display each result's text, and positions in the layout match indexes in list,
        // which the select listener below relies on.
        hotFlowlayout.setAdapter(new TagAdapter<QuestionSearchResult>(list) {
            @Override
            public View getView(FlowLayout parent, int position, QuestionSearchResult bean) {
                return ViewUtils.creatTextView(context, bean.getText());
            }
        });

        hotFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (EmptyUtils.isNotEmpty(selectPosSet)) {
                    // Takes the first entry of the selection set, writes its text into the box,
                    // then searches with that same text, so the empty check in getSearchType sees
                    // it.
                    etSearch.setText(list.get((Integer) (selectPosSet.toArray()[0])).getText());
                    getSearchType( getEditTextStr(etSearch));

                }
            }
        });
    }

    private void getSearchType(String keyWord) {

        // The check is on the box contents rather than keyWord. When the box is empty, the method
        // returns after the toast and nothing is opened.
        if (EmptyUtils.isEmpty(getEditTextStr(etSearch))) {
            showToastMsg("请输入搜索内容");
            return;
        } else {
            Intent intent=new Intent(context, QuestionListActivity.class);
            intent.putExtra("KEYNAME",keyWord);
            context.startActivity(intent);
        }
    }
    private void getHotList(){

        CommonSubscriber<List<QuestionSearchResult>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<QuestionSearchResult>>() {
            @Override
            public void onNext(List<QuestionSearchResult> list) {
                // A null or empty list keeps the section hidden, and so does any error below, so
                // only a successful non-empty response reveals it.
                if (EmptyUtils.isNotEmpty(list)) {
                    //填充数据
                    setHotData(list);
                    llHotData.setVisibility(View.VISIBLE);
                }else{
                    llHotData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int code) {
                llHotData.setVisibility(View.GONE);
            }
        });
        HotSearchMethods.getInstance().find(subscriber);
        // The subscriber is added to rxManager together with the activity's other subscriptions.
        rxManager.add(subscriber);
    }
}
