/*
 * Base screen for stepping through a region hierarchy (province, city, area). It loads the full
 * region record set, either from the DataCenter cache or by parsing a bundled JSON file with Gson,
 * and passes it to setData. Subclasses override setData to filter the records into bean, which the
 * adapter displays, and currentbean, which keeps the unfiltered set. Searching filters currentbean
 * by pinyin or area name and swaps the matches into bean after a one-second delay. Each screen
 * also listens on the RxBus for a FINISH_ALL event with value true and finishes itself, so one
 * event can close the whole chain.
 */
package com.welrara.medicationuser.common.cityselected;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.resultImpl.CityEntity;
import com.common.retrofit.entity.resultImpl.CityLocalBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
import com.common.widget.DividerDecoration.MarginDecoration;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.google.gson.Gson;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class BaseCitySelectedListActivity extends BaseMvpActivity {

    /**
     * Intent extra keys that carry the parent id and display name into the next list screen.
     */
    protected static final String NAME = "NAME";
    protected static final String PID = "PID";
    protected CityLocalBean cityLocalBean;
    /**
     * bean is what the adapter shows and is replaced by search results. currentbean keeps the full
     * set for this screen so that an empty search can restore it.
     */
    protected ArrayList<CityEntity> bean = new ArrayList<>();
    protected ArrayList<CityEntity> currentbean = new ArrayList<>();
    protected XRecyclerView recyclerView;
    protected CityListAdapter adapter;
    protected DeleteEditText evSearch;    //搜索框
    protected Button btnComplete;
    protected ImageView ivSearch;
    protected ImageView ivEmpty;
    /**
     * Parent id that subclasses compare against each record's pid in setData.
     */
    protected String pid;
    protected int type;

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter; this screen works directly on local data.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_search_refresh;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();   //加载loading界面
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        evSearch = (DeleteEditText) findViewById(R.id.ev_search);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
    }

    @Override
    protected void doLogicFunc() {
        // The lists are emptied first. The adapter is then built before initData, so that setData,
        // which can run synchronously inside initData, finds an adapter to notify.
        bean.clear();
        currentbean.clear();
        setRecyclerView();
        initData();
        setSearchFunc();    //设置搜索功能事件
        attachClickListener(btnComplete);
        attachClickListener(ivSearch);
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent event) {
                // A FINISH_ALL event whose value is Boolean true closes this screen; any other
                // value is ignored.
                if(EmptyUtils.isNotEventEmpty(event,"FINISH_ALL")){
                    if((Boolean)event.getValue()){
                        finish();
                    }
                }
            }
        }));
    }

    /**
     * 设置搜索功能监听
     */
    protected void setSearchFunc() {
        evSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so the IME treats it as handled; other
                // actions keep their default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮
                    String keyword = evSearch.getText().toString().trim();
                    KeyBoardUtils.hideKeyboard(evSearch);
                    if (EmptyUtils.isNotEmpty(keyword)) {
                        setSearchListener();
                    } else {
                        // An empty keyword restores the full list saved in currentbean.
                        bean.clear();
                        bean.addAll(currentbean);
                        setRecyclerViewEmpty(bean);
                        adapter.notifyDataSetChanged();
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    protected void setSearchListener() {
        // Nothing happens while no records are loaded, so no progress dialog appears for an empty
        // source.
        if(!EmptyUtils.isEmpty(currentbean)){
            final List<CityEntity> found = new ArrayList<>();
            showProgressingDialog();
            // The filter runs synchronously when subscribed, so found is already filled before the
            // timer below starts; bean, which the adapter shows, changes only when it is notified.
            final Subscription subscribe = Observable.just(currentbean)
                    .concatMap(new Func1<List<CityEntity>, Observable<CityEntity>>() {
                        @Override
                        public Observable<CityEntity> call(List<CityEntity> recordEntities) {
                            return Observable.from(recordEntities);
                        }
                    })
                    .distinct()
                    .filter(new Func1<CityEntity, Boolean>() {
                        @Override
                        public Boolean call(CityEntity recordEntity) {
                            // The keyword is matched as a substring: against pinyin
                            // case-insensitively, and against the area name as typed. For example,
                            // "Bei" matches pinyin "beijing" after lowercasing. Both sides are
                            // trimmed, so a keyword made only of spaces becomes empty and matches
                            // every entry.
                            return StringUtils.nullToStr(recordEntity.getPinyin()).trim().toLowerCase().indexOf(getEditTextStr(evSearch).trim().toLowerCase())
                                    > -1 ||
                                    StringUtils.nullToStr(recordEntity.getArea()).trim().indexOf(getEditTextStr(evSearch).trim())
                                            > -1;
                        }
                    }).subscribe(new Action1<CityEntity>() {
                        @Override
                        public void call(CityEntity item) {
                            found.add(item);
                        }
                    });
            // Results are applied after a fixed one-second delay on the main thread, which keeps
            // the progress dialog up for that long however quickly the filter finished.
            final Subscription subscription = Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            dismissProgressDialog();
                            if (EmptyUtils.isNotEmpty(adapter)) {
                                bean.clear();
                                bean.addAll(found);
                                adapter.notifyDataSetChanged();
                                // Runs after the notify. With no matches, the empty image is shown
                                // and the list is hidden.
                                setRecyclerViewEmpty(bean);
                            }
                        }
                    });
            rxManager.add(subscribe);
            rxManager.add(subscription);
        }
    }

    /**
     * Uses the shared copy in DataCenter when one exists; otherwise it reads and parses
     * city_area.json. No scheduler is set, so the read, the parse and setData all run on the
     * calling thread before initData returns.
     */
    private void initData() {

        //更新数据
        if (EmptyUtils.isNotEmpty(DataCenter.getInstance().getCityLocalBean())) {
            setData(DataCenter.getInstance().getCityLocalBean());
        } else {
            //重新获取数据
            Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(StringUtils.getLocalJson(context, "city_area.json"));
                    subscriber.onCompleted();
                }
            }).map(new Func1<String, CityLocalBean>() {
                @Override
                public CityLocalBean call(String jsondata) {
                    cityLocalBean = new Gson().fromJson(jsondata, CityLocalBean.class);
                    return cityLocalBean;
                }
            }).subscribe(new Action1<CityLocalBean>() {
                @Override
                public void call(CityLocalBean cityLocalBean) {
                    // Only a non-null parse result is cached in DataCenter and passed on, so later
                    // screens skip the file read.
                    BaseCitySelectedListActivity.this.cityLocalBean = cityLocalBean;
                    if (EmptyUtils.isNotEmpty(BaseCitySelectedListActivity.this.cityLocalBean)) {
                        DataCenter.getInstance().setCityLocalBean(BaseCitySelectedListActivity.this.cityLocalBean);
                        setData(BaseCitySelectedListActivity.this.cityLocalBean);
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses to fill bean and currentbean from the loaded records. The base version
     * does nothing, leaving the list empty.
     */
    protected void setData(CityLocalBean cityLocalBean) {

    }

    private void setRecyclerView() {
        adapter = new CityListAdapter(context, bean);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        // One-dp divider between rows. Paging and pull-to-refresh are turned off below, since the
        // whole list is local.
        recyclerView.addItemDecoration(new MarginDecoration(LinearLayoutManager.VERTICAL, (int) SizeUtils.dp2px(context, 1.0f)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
        // Leaves the loading state set in onViewCreated once the list is wired up.
        statusContent();
    }

    /**
     * 是否显示图片
     */
    protected void setRecyclerViewEmpty(List<CityEntity> bean) {
        if (EmptyUtils.isEmpty(bean)) {
            //无数据
            ivEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        // The complete button only shows a toast.
        if (view.getId() == btnComplete.getId()) {
            //完成
            showToastMsg("完成");
        } else if (view.getId() == ivSearch.getId()) {
            //搜索
            if (EmptyUtils.isNotEmpty(getEditTextStr(evSearch))) {
                // Same rules as the keyboard search action, except that the keyword is not trimmed
                // before the emptiness check.
                setSearchListener();
            } else {
                bean.clear();
                bean.addAll(currentbean);
                setRecyclerViewEmpty(bean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
