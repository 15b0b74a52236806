/*
 * Runs an exam. It loads the questions for the exam id with findTestLib and shows one
 * ExaminateDetailFragment per question in a ViewPager. Answers arrive on RxBus as ExamResultEvent
 * and are collected in resultParamses, one entry per testLibId. The bottom button moves forward a
 * page, and on the last page it wraps the collected answers and the id in ExamResultParams, opens
 * ExamResultListActivity and finishes. The navigation back arrow and the back key both leave at
 * once when nothing is loaded or answered. Otherwise they show a dialog with the count of
 * unanswered questions, whose submit button hands off the answers the same way.
 */
package com.welrara.medicationuser.question.exam;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.common.adapter.BaseFragmentAdapter;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.ExamFiledParams;
import com.common.retrofit.entity.params.ExamResultParams;
import com.common.retrofit.entity.params.ExamSubResultParams;
import com.common.retrofit.entity.result.ExamLibBean;
import com.common.retrofit.methods.TestLibMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.ExamResultEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.indicator.MagicIndicator;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExaminateActivity extends BaseMvpActivity {

    public static final String TITLE = "TITLE";
    public static final String ID = "ID";

    private ViewPager viewPager;
    private BaseFragmentAdapter fragmentAdapter;

    private Button btnFunc;
    private MagicIndicator tabIndicator;

    private String title;
    private int id;

    /**
     * Answers from the question fragments; the RxBus handler keeps at most one entry per
     * testLibId.
     */
    private ArrayList<ExamSubResultParams> resultParamses = new ArrayList<>();
    /**
     * Questions for this exam; empty until findTestLib returns, then replaced by the server list.
     */
    private ArrayList<ExamLibBean> listDatas = new ArrayList<>();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        title = getIntent().getStringExtra(TITLE);
        id = getIntent().getIntExtra(ID, 0);
        // The back arrow uses the confirm-or-leave listener below instead of a plain back.
        setNavigationBack(StringUtils.nullToStr(title), listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_switch;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btnFunc = (Button) findViewById(R.id.btn_func);
        tabIndicator = (MagicIndicator) findViewById(R.id.tab_indicator);
    }

    @Override
    protected void doLogicFunc() {
        // Tabs are hidden; moving between questions is done with the bottom button or by swiping.
        tabIndicator.setVisibility(View.GONE);
        btnFunc.setVisibility(View.VISIBLE);

        btnFunc.setText("下一题");

        btnFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滑到最后一页  提交 交卷
                if ((listDatas.size() - 1) != viewPager.getCurrentItem()) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                } else {
                    Intent intent = new Intent(context, ExamResultListActivity.class);
                    intent.putExtra(ExamResultListActivity.BEAN, new ExamResultParams(new ExamFiledParams("0", id, resultParamses)));
                    intent.putExtra(ExamResultListActivity.ID, id);
                    startActivity(intent);
                    ExaminateActivity.this.finish();
                }
            }
        });

        getExamList();

        // The subscription is added to rxManager alongside the HTTP subscribers.
        rxManager.add(RxBus.getDefault().toObservable(ExamResultEvent.class).subscribe(new Action1<ExamResultEvent>() {
            @Override
            public void call(ExamResultEvent examResultEvent) {
                if (EmptyUtils.isNotEmpty(examResultEvent)) {
                    boolean isCon = false;
                    if (EmptyUtils.isEmpty(resultParamses)) {
                        resultParamses.add(examResultEvent.getResult());
                    } else {
                        // When an answer's testLibId is already present, that entry is removed and
                        // the new answer appended. The loop then reaches the appended entry, which
                        // matches itself, so isCon ends true. When no entry matches, isCon stays
                        // false and the answer is appended once.
                        for (int i = 0; i < resultParamses.size(); i++) {
                            if (examResultEvent.getResult().getTestLibId().equals(resultParamses.get(i).getTestLibId())) {
                                resultParamses.remove(resultParamses.get(i));
                                resultParamses.add(examResultEvent.getResult());
                                isCon = true;
                            } else {
                                isCon = false;
                            }
                        }
                        if (!isCon) {
                            resultParamses.add(examResultEvent.getResult());
                        }
                    }
                }

            }
        }));
    }

    private void setViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The label reads "submit" on the last page and "next question" on every other
                // page.
                if (position == (listDatas.size() - 1)) {
                    btnFunc.setText("提交");
                } else {
                    btnFunc.setText("下一题");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    private void getExamList() {
        // The listener is raw, so the response is cast to an ArrayList of ExamLibBean.
        CommonSubscriber<List<ExamLibBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                ArrayList<ExamLibBean> bean = (ArrayList<ExamLibBean>) o;

                if (EmptyUtils.isNotEmpty(bean)) {
                    statusContent();
                    listDatas = bean;
                    setFragmentList();
                } else {
                    statusEmpty();
                }
            }

            @Override
            public void onError(String e, int code) {
                statusError();
            }
        });
        TestLibMethods.getInstance().findTestLib(subscriber, id);
        rxManager.add(subscriber);
    }

    private void setFragmentList() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Fragment positions are 1-based: 3 questions give positions 1, 2 and 3, which read list
        // indexes 0, 1 and 2.
        for (int i = 1; i <= listDatas.size(); i++) {
            fragmentList.add(createListFragments(i));
        }

        // When the list loads again, the existing adapter is given the new fragments instead of a
        // new adapter being built.
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, null);
        } else {
            fragmentAdapter.setFragments(getSupportFragmentManager(), fragmentList, null);
        }
        viewPager.setAdapter(fragmentAdapter);
        setViewPagerListener();
        // The first page fires no page-selected callback, so a one-question exam is labelled here.
        if (listDatas.size() == 1) {
            btnFunc.setText("提交");
        }
    }

    /**
     * 创建Fragment
     */
    private ExaminateDetailFragment createListFragments(int position) {
        ExaminateDetailFragment fragment = new ExaminateDetailFragment();
        Bundle bundle = new Bundle();
        // Each fragment gets its 1-based position, its question bean and the total number of
        // questions as arguments.
        bundle.putInt("FRAGMENT_POSITION", position);

        if (listDatas != null) {
            bundle.putParcelable("EXAMBEAN", listDatas.get(position - 1));
            bundle.putInt("TOTALSIZE", listDatas.size());
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 返回键监听
     */
    private View.OnClickListener listener = new OnOnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            // If nothing has loaded or no answer has been given, the screen is left without
            // asking.
            if (EmptyUtils.isEmpty(listDatas) || EmptyUtils.isEmpty(resultParamses)) {
                onBackPressed();
            } else {
                // The unanswered count is questions minus answers; for example, 10 questions and 7
                // answers show 3.
                int leftExam = listDatas.size() - resultParamses.size();
                final CommonDialog dialog = newCommonDialog("当前还有" + leftExam + "道题未答完，\n是否确认提交");
                dialog.setSubmit(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, ExamResultListActivity.class);
                        // Submitting from the dialog builds the same parameters as the last-page
                        // button.
                        intent.putExtra(ExamResultListActivity.BEAN, new ExamResultParams(new ExamFiledParams("0", id, resultParamses)));
                        intent.putExtra(ExamResultListActivity.ID, id);
                        startActivity(intent);
                        ExaminateActivity.this.finish();
                    }
                });

                // Cancel dismisses the dialog and still goes back instead of staying in the exam.
                dialog.setCancel(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
            }
        }
    };


    /**
     * 点击返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns true on the direct-leave path and false once the dialog path is
        // taken. Other keys return the result of the superclass.
        boolean isResult = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EmptyUtils.isEmpty(listDatas) || EmptyUtils.isEmpty(resultParamses)) {
                onBackPressed();
            } else {
                int leftExam = listDatas.size() - resultParamses.size();
                final CommonDialog dialog = newCommonDialog("当前还有" + leftExam + "道题未答完，\n是否确认提交");
                dialog.setSubmit(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, ExamResultListActivity.class);
                        intent.putExtra(ExamResultListActivity.BEAN, new ExamResultParams(new ExamFiledParams("0", id, resultParamses)));
                        intent.putExtra(ExamResultListActivity.ID, id);
                        startActivity(intent);
                        ExaminateActivity.this.finish();
                    }
                });

                dialog.setCancel(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                isResult = false;
            }

        } else {
            isResult = super.onKeyDown(keyCode, event);
        }

        return isResult;
    }
}
