/*
 * Shows a tree of categories under a parent id passed in the intent. startAction packs the id and
 * title into the intent; setNavigation reads them back before doLogicFunc sets the titles,
 * prepares the layout manager and requests the data. The adapter is created only when a non-empty
 * response arrives, so the list has no adapter until then and stays without one after an empty
 * result or an error.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.methods.ClassifyMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.recyclerview.expandlist.adpater.TreeRVAdapter;
import com.common.widget.recyclerview.expandlist.adpater.TreeRecyclerViewType;
import com.common.widget.recyclerview.refresh.adapter.AnimationType;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.question.wiki.OneItem;

import java.util.ArrayList;
import java.util.List;

public class WikiListActivity extends BaseMvpActivity {
    private TextView tvTitle;
    /**
     * Extra keys used both by startAction when writing and by setNavigation when reading.
     */
    private static final String TITLE = "TITLE";
    private static final String ID = "ID";
    private String title;
    private int id;
    private RecyclerView recyclerView;
    private TreeRVAdapter adapter;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    /**
     * Opening the screen through this method keeps the extra keys matched with those read in
     * setNavigation.
     */
    public static void startAction(Context mContext, int id, String title) {
        Intent intent = new Intent(mContext, WikiListActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(TITLE, title);
        mContext.startActivity(intent);
    }

    @Override
    protected void setNavigation() {
        title = getIntent().getStringExtra(TITLE);
        // A missing id defaults to 0, which is then sent to findDeepById.
        id = getIntent().getIntExtra(ID, 0);
        setNavigationBack(StringUtils.nullToStr(title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wiki_list;
    }

    @Override
    protected void onViewCreated() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvTitle = (TextView) findViewById(R.id.tv_texttitle);
    }

    @Override
    protected void doLogicFunc() {

        // The title appears both in the navigation bar and in this text header.
        tvTitle.setText(StringUtils.nullToStr(title));
        setRecyclerView();
        getClassifyData();
    }

    /**
     * 设置列表
     */
    private void setRecyclerView() {
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setHasFixedSize(true);
    }

    public void getClassifyData() {
        CommonSubscriber<List<ClassifyBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> beanList) {
                if (EmptyUtils.isNotEmpty(beanList)) {
                    ArrayList<OneItem> treeBeans = new ArrayList<>();
                    for (ClassifyBean bean : beanList) {
                        // Each top-level ClassifyBean becomes one OneItem node of the tree.
                        treeBeans.add(new OneItem(bean, context));
                    }
                    // A new adapter is built for each response and replaces any earlier one.
                    adapter = new TreeRVAdapter<>(context, treeBeans, TreeRecyclerViewType.SHOW_DEFUTAL);
                    adapter.setItemAnimation(AnimationType.ALPHA);
                    recyclerView.setAdapter(adapter);

                }
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
        ClassifyMethods.getInstance().findDeepById(commonSubscriber, id);
        rxManager.add(commonSubscriber);
    }
}
