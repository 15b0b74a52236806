/*
 * Shows one hospital passed through the intent as a Parcelable under ID: a header with its name
 * and expandable intro, above a list of its pictures. No request is made. setNavigation reads the
 * hospital before doLogicFunc builds the list, and headerLogic finds the header views before
 * setHttpData writes into them and leaves the loading state.
 */
package com.welrara.medicationuser.question;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.utils.EmptyUtils;
import com.common.utils.SizeUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mine.question.zone.zone.ExpandableTextView;

public class HospitalDetailActivity extends BaseMvpActivity {
    public static final String ID = "ID";
    private HospitalBean bean;
    private XRecyclerView recyclerView;
    private HospitalPicListAdapter adapter;
    private TextView tvName;
    private ExpandableTextView tvDetail;
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // Read in setNavigation so the hospital is set before doLogicFunc builds the list from it.
        bean = (HospitalBean) getIntent().getParcelableExtra(ID);
        setNavigationBack("医院信息展示");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);

    }

    @Override
    protected void doLogicFunc() {
        setRecyclerView();
    }

    private void setHttpData() {
        // No hospital shows the empty state; otherwise content is shown and the header is filled.
        if (EmptyUtils.isEmpty(bean)) {
            statusEmpty();
        } else {
            statusContent();
            setTextView(tvName,bean.getName());
            tvDetail.setText(bean.getIntro());
        }
    }

    private void setRecyclerView() {
        // An empty picture list shows the no-more footer at once.
        if (EmptyUtils.isEmpty(bean.getPicture())) {
            recyclerView.setNoMore(true);
        }
        adapter = new HospitalPicListAdapter(context,bean.getPicture());
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 10)));
        View headView = LayoutInflater.from(context).inflate(R.layout.headview_hospital, null);
        adapter.addHeaderView(headView);
        // The header views must be found here before setHttpData writes the name and intro.
        headerLogic(headView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off because the data comes only from the intent.
        recyclerView.setRefreshEnabled(false);
    }
    private void headerLogic(View view) {
        if (view != null) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDetail = (ExpandableTextView) view.findViewById(R.id.tv_detail);
        }
        setHttpData();
    }
}
