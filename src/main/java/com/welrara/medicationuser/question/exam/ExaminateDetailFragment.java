/*
 * Shows one exam question and turns the user's option picks into answer events. setStatusBar reads
 * the question number, the total count and the question bean from the fragment arguments, and
 * doLogicFunc relies on these fields. onViewCreated binds the views, and doLogicFunc fills the
 * "n/total" counter and the type-dependent texts, then lists the options through
 * QuestionListAdapter. The adapter posts a SelectedEvent on RxBus for each pick. This fragment
 * subscribes to those events, sorts the chosen letters, joins them into one answer string and
 * reposts the result as an ExamResultEvent carrying key, answer, type and position.
 */
package com.welrara.medicationuser.question.exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.ExamSubResultParams;
import com.common.retrofit.entity.result.ExamLibBean;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.ExamResultEvent;
import com.common.rxbus.postevent.SelectedEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

public class ExaminateDetailFragment extends BaseMvpFragment {
    public static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";
    public static final String EXAMBEAN = "EXAMBEAN";
    public static final String TOTALSIZE = "TOTALSIZE";
    private TextView tvType;
    private TextView tvNumber;
    private TextView tvExam;
    private TextView tvQuestion;
    private XRecyclerView recyclerView;
    /**
     * Also printed as the question's number prefix and handed to the adapter, so the events it
     * posts name this question.
     */
    private int position;//题目集合位置
    private int size;//总数
    private QuestionListAdapter adapter;
    private ExamLibBean bean;

    @Override
    protected void setStatusBar() {
        // Without arguments, position and size stay 0 and bean stays null, so setData shows the
        // empty state.
        if (getArguments() != null) {
            this.position = getArguments().getInt(FRAGMENT_POSITION, 0);
            this.size = getArguments().getInt(TOTALSIZE, 0);
            this.bean = getArguments().getParcelable(EXAMBEAN);
        }
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examination;
    }

    @Override
    protected void onViewCreated(View view) {
        // The loading state stays until setData switches to content or empty.
        statusLoading();
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvExam = (TextView) view.findViewById(R.id.tv_exam);
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void doLogicFunc() {
        // Only the position is colored, and "/size" is appended plain; position 3 with size 20
        // reads "3/20" with the "3" colored.
        tvNumber.setText(SpannableStringUtils.getBuilder(position + "").setForegroundColor(ResourceUtils.getColor(context, R.color.base_color)).append("/" + size).create());
        setData();
        // Every SelectedEvent on the bus is handled here, whichever adapter posted it.
        rxManager.add(RxBus.getDefault().toObservable(SelectedEvent.class).subscribe(new Action1<SelectedEvent>() {
            @Override
            public void call(SelectedEvent selectedEvent) {
                if (EmptyUtils.isNotEmpty(selectedEvent)) {
                    // Sorting before joining makes the answer independent of click order; picking
                    // C and then A yields "AC".
                    Collections.sort(selectedEvent.getSelectedBeanList(), comparator);
                    RxBus.getDefault().post(new ExamResultEvent(new ExamSubResultParams(selectedEvent.getKey(), listStr(selectedEvent.getSelectedBeanList()), selectedEvent.getType(), selectedEvent.getPosition())));
                }
            }
        }));
    }

    private void setData() {
        if (bean == null) {
            statusEmpty();
        } else {
            statusContent();
            // Type 1 is single choice, 2 matching, 3 comprehensive and 4 multiple choice. Types 2
            // and 3 put the numbered title in tvQuestion and the material in tvExam, while 1 and 4
            // put the numbered title in tvExam. Any other type leaves the labels untouched but
            // still builds the option list.
            switch (bean.getType()) {
                case 1:
                    setTextView(tvType, "单选题");
                    setTextView(tvExam, position + "." + bean.getTitle());
                    setTextViewVisible(tvQuestion, "");
                    break;
                case 2:
                    setTextView(tvType, "配伍题");
                    setTextViewVisible(tvQuestion, position + "." + bean.getTitle());
                    setTextViewVisible(tvExam, bean.getMaterial());
                    break;
                case 3:
                    setTextView(tvType, "综合题");
                    setTextViewVisible(tvQuestion, position + "." + bean.getTitle());
                    setTextViewVisible(tvExam, bean.getMaterial());
                    break;
                case 4:
                    setTextView(tvType, "多选题");
                    setTextView(tvExam, position + "." + bean.getTitle());
                    setTextViewVisible(tvQuestion, "");
                    break;
            }
            // Runs for any non-null bean, whatever its type.
            setRecyclerView();
        }
    }

    private void setRecyclerView() {
        // The bean and position go to the adapter so its SelectedEvents carry the question id,
        // type and number.
        adapter = new QuestionListAdapter(context, bean.getOptions(), bean, position);
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Paging and pull-to-refresh are off because a question's options form a fixed list.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);
    }

    /**
     * Orders strings by their first character only, so an empty string throws from substring.
     * Strings with the same first letter compare equal and keep their order, since
     * Collections.sort is stable.
     */
    Comparator comparator = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {// 只按首字符排序
            String a = lhs.substring(0, 1);
            String b = rhs.substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                flag = a.compareTo(b);
            }
            return flag;
        }
    };

    /**
     * Concatenates with no separator, so ["A","C"] becomes "AC" and an empty list gives "".
     */
    private String listStr(List<String> list) {
        String string = "";
        for (int i = 0; i < list.size(); i++) {
            string += "" + list.get(i);
        }
        return string;
    }
}
