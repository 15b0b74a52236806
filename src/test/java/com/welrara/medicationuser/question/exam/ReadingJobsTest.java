/*
 * Robolectric tests of the question tab's reading screens (experience news, health wiki,
 * pharmacist training) and of the exams reached from training. Each test starts its own
 * BackendServer and signs in a seeded account. It switches the main screen to the question tab and
 * a sub-tab, then follows started intents into the next screens. The class-wide tall screen lets
 * long lists lay out many rows; tests that need to scroll to a list's end use a shorter one. The
 * find helpers look only at visible views, waitFor polls until a text is visible, and open first
 * checks that the started intent targets the expected screen.
 */
package com.welrara.medicationuser.question.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.retrofit.entity.DataCenter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.question.ExperienceTypeActivity;
import com.welrara.medicationuser.question.InformationDetailActivity;
import com.welrara.medicationuser.question.InformationListActivity;
import com.welrara.medicationuser.question.WikiListActivity;
import com.welrara.medicationuser.question.QuestionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * Health reading and pharmacist training, signed in as a seeded user, through the question tab's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ReadingJobsTest {

    /**
     * Per-test backend, started in setUp and stopped in tearDown. Tests add news rows to it or
     * make one call fail.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        // Clearing login data and stopping the server keep the next test from inheriting this
        // one's session or data.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    /** The question tab of the main screen, switched to the reading tab with that title. */
    private View questionTab(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.rg_tabs)).getChildAt(2).performClick();
        // The question fragment and its view appear only after the tab switch, so both are polled
        // before use.
        TestSupport.waitUntil(() -> fragment(main) != null && fragment(main).getView() != null);
        View root = fragment(main).getView();
        click(waitFor(root, title));
        ViewPager pager = root.findViewById(R.id.viewpager);
        // After the sub-tab title is tapped, the page shown is the fragment the pager's adapter
        // gives for the current position. The method waits for that fragment's view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        TestSupport.waitUntil(() -> page.getView() != null);
        return page.getView();
    }

    private static Fragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment) {
                return f;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Views that are not VISIBLE are skipped together with their whole subtree, so hidden
        // placeholders and collapsed sections never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView waitFor(View root, String text) {
        // Polls until the text is visible, then looks it up once more to return the view.
        TestSupport.waitUntil(() -> find(root, text) != null);
        return find(root, text);
    }

    private static TextView waitFor(Activity activity, String text) {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view or its nearest ancestor that takes clicks. */
    private static void click(View view) {
        // Climbs to the first ancestor with a click listener; a row's inner text is tapped through
        // its row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A missing intent, or one aimed at another screen, fails here rather than building the
        // wrong activity.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen shorter than the first page: the list's end is reached by scrolling, which loads page 2. */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void experienceTabListsTenAPageAndOpensACategoryWithATabPerSubCategory() {
        View tab = questionTab("健康经验");
        waitFor(tab, "孕期补钙小知识");
        XRecyclerView list = tab.findViewById(R.id.recyclerview);
        // firstPage is the adapter count, headers and footer included, after the first page loads.
        int firstPage = list.getAdapter().getItemCount();
        // A smooth scroll to the last position with two seconds of idling reaches the list's end,
        // and the list then asks for page 2.
        list.smoothScrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 2 adds exactly one adapter item, which then has to be scrolled into view to be
        // seen.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == firstPage + 1);
        list.scrollToPosition(firstPage);
        waitFor(tab, "产后恢复运动");
        list.scrollToPosition(0);
        click(waitFor(tab, "养生保健"));
        // The category starts a screen with one tab per sub-category, each listing only that
        // sub-category's news.
        ExperienceTypeActivity type = open(ExperienceTypeActivity.class, TestSupport.nextStarted(activityOf(tab)));
        waitFor(type, "饮食调理");
        waitFor(type, "运动健身");
        waitFor(type, "春季饮食要点");
        waitFor(type, "每天快走三十分钟");
        assertNull("other categories' news stay out", find(type.getWindow().getDecorView(), "孕期补钙小知识"));
    }

    @Test
    public void newsDetailShowsTheBodyAndTakesOneLikeThatTheListShows() {
        View tab = questionTab("健康经验");
        click(waitFor(tab, "春季饮食要点"));
        InformationDetailActivity detail = open(InformationDetailActivity.class, TestSupport.nextStarted(activityOf(tab)));
        assertTrue(TestSupport.visibleTexts(detail).contains("李医生发布健康生活网"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_information)).getText().toString()
                .contains("春季宜清淡饮食，多吃新鲜蔬果，少食辛辣。"));
        // The like count shows in tv_title on this screen. One like raises it from 12 to 13,
        // toasts success and switches the icon to the liked picture.
        assertEquals("12", text(detail, R.id.tv_title));

        detail.findViewById(R.id.ll_zan).performClick();
        TestSupport.waitUntil(() -> "13".equals(text(detail, R.id.tv_title)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_question_zan, iconOf(detail.findViewById(R.id.iv_zan)));

        // the list reloads and shows the like; a detail opened from it sends no second like
        TestSupport.waitUntil(() -> "13".equals(((TextView) rowOf(tab, "春季饮食要点").findViewById(R.id.tv_title))
                .getText().toString()));
        View row = rowOf(tab, "春季饮食要点");
        assertEquals(R.mipmap.icon_question_zan, iconOf(row.findViewById(R.id.iv_zan)));
        SystemClock.sleep(600);
        row.performClick();
        InformationDetailActivity again = open(InformationDetailActivity.class, TestSupport.nextStarted(activityOf(tab)));
        assertEquals(R.mipmap.icon_question_zan, iconOf(again.findViewById(R.id.iv_zan)));
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ll_zan).performClick();
        // The same latest dialog means no progress dialog was opened, and so no like request was
        // sent.
        assertSame("no request (it shows a progress dialog)", before, ShadowDialog.getLatestDialog());
    }

    /**
     * A liked news item takes no second like from the same screen; the list reloaded after the like shows a
     * newer item without pictures with the row's own placeholder, not the picture the row showed before.
     */
    @Test
    public void aLikedNewsTakesNoSecondLikeAndARowWithoutPicturesShowsThePlaceholder() {
        View tab = questionTab("健康经验");
        click(waitFor(tab, "春季饮食要点"));
        // The new news row is added before the detail opens, so the list's reload after the like
        // includes it.
        server.addRow("news", "newsId", news(311, "无图资讯", 1709000000000L));
        InformationDetailActivity detail = open(InformationDetailActivity.class, TestSupport.nextStarted(activityOf(tab)));
        detail.findViewById(R.id.ll_zan).performClick();
        TestSupport.waitUntil(() -> "13".equals(text(detail, R.id.tv_title)));
        SystemClock.sleep(600);
        detail.findViewById(R.id.ll_zan).performClick();
        // The first like's progress dialog is already closed. A second tap that sent a request
        // would show one again.
        assertFalse("no request (it shows a progress dialog)", ShadowDialog.getLatestDialog().isShowing());

        // The new row has no pictures, so its picture view must show the default_pic placeholder
        // resource.
        assertEquals(R.mipmap.default_pic, iconOf(rowOf(tab, "无图资讯").findViewById(R.id.iv_picture)));
    }

    /** A news row of the category (typeId) without pictures. */
    private static String news(int typeId, String title, long createTime) {
        // typeId picks the news category and createTime its place in the order. The picture list
        // is empty and likes start at zero.
        return "{\"typeId\":" + typeId + ",\"title\":\"" + title + "\",\"text\":\"<p>正文</p>\",\"name\":\"王医生\","
                + "\"site\":\"\",\"siteName\":\"健康网\",\"picture\":[],\"like\":0,\"createTime\":" + createTime + "}";
    }

    /** Thirteen articles: a failed load-more loads the second page when the end is reached again. */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void aFailedLoadMoreOfArticlesLoadsThatPageOnTheNextTry() {
        // Ten new articles in category 523 join three seeded ones, so the list has a second page
        // of three.
        for (int i = 1; i <= 10; i++) {
            server.addRow("news", "newsId", news(523, "新文章" + i, 1709000000000L + i));
        }
        ArticleListActivity articles = open(ArticleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class).putExtra(ArticleListActivity.ID, 523));
        waitFor(articles, "新文章10");
        XRecyclerView list = articles.findViewById(R.id.recyclerview);
        int firstPage = list.getAdapter().getItemCount();
        // The next call to this path fails, and a reset toast turns a non-null toast into the
        // signal of that failure.
        server.failNext("news/findByClassifyId");
        ShadowToast.reset();
        list.smoothScrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed page leaves the adapter count unchanged.
        assertEquals(firstPage, list.getAdapter().getItemCount());
        // Going back to the top and scrolling to the end again triggers a fresh load-more, which
        // must bring all three remaining articles.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.smoothScrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == firstPage + 3);
        list.scrollToPosition(firstPage + 1);
        waitFor(articles, "处方审核要点");
    }

    @Test
    public void wikiCategoryOpensItsTreeWhoseLeafListsItsNews() {
        View tab = questionTab("健康百科");
        waitFor(tab, "用药常识");
        click(waitFor(tab, "常见疾病"));
        WikiListActivity wiki = open(WikiListActivity.class, TestSupport.nextStarted(activityOf(tab)));
        waitFor(wiki, "消化系统");
        click(waitFor(wiki, "呼吸系统"));
        // Tapping a branch of the wiki tree shows its children, and only a leaf starts the news
        // list.
        waitFor(wiki, "支气管炎");
        click(waitFor(wiki, "感冒"));
        Intent next = TestSupport.nextStarted(wiki);
        // The leaf's list screen gets the wiki title, a hyphen and the leaf's name as its TITLE
        // extra.
        assertEquals("健康百科-感冒", next.getStringExtra(InformationListActivity.TITLE));
        InformationListActivity list = open(InformationListActivity.class, next);
        waitFor(list, "感冒的常见症状与护理");
        // The list shows only the leaf's news, not the news of a sibling leaf.
        assertNull(find(list.getWindow().getDecorView(), "支气管炎如何预防"));
    }

    @Test
    public void trainingTabShowsBothGridsTheArticlesAndOpensThem() {
        View tab = questionTab("药师培训");
        waitFor(tab, "药学基础");
        waitFor(tab, "药事法规");
        waitFor(tab, "考试大纲");
        waitFor(tab, "第三期药师培训通知");
        waitFor(tab, "药店服务礼仪");
        // Once both grids have loaded, the empty-grid placeholder is hidden, and find skips hidden
        // views.
        assertNull("the placeholders went", find(tab, "暂无培训分类"));
        Activity main = activityOf(tab);

        click(waitFor(tab, "培训通知"));
        ArticleDetailActivity notice = open(ArticleDetailActivity.class, TestSupport.nextStarted(main));
        waitFor(notice, "第三期药师培训通知");
        assertTrue(text(notice, R.id.tv_content).contains("第三期执业药师继续教育培训将于下月开班"));

        click(waitFor(tab, "培训文章"));
        // A category entry lists only that category's articles, while the more entry lists
        // articles from several categories together.
        ArticleListActivity category = open(ArticleListActivity.class, TestSupport.nextStarted(main));
        waitFor(category, "处方审核要点");
        waitFor(category, "药品储存与养护");
        assertNull(find(category.getWindow().getDecorView(), "第三期药师培训通知"));

        click(waitFor(tab, "更多"));
        ArticleListActivity unite = open(ArticleListActivity.class, TestSupport.nextStarted(main));
        waitFor(unite, "联合用药");
        waitFor(unite, "第三期药师培训通知");
        click(waitFor(unite, "药品储存与养护"));
        ArticleDetailActivity article = open(ArticleDetailActivity.class, TestSupport.nextStarted(unite));
        assertTrue(text(article, R.id.tv_content).contains("药品应按说明书要求避光、防潮、分区储存。"));
    }

    @Test
    public void examIsAnsweredSubmittedScoredAndCounted() {
        View tab = questionTab("药师培训");
        click(waitFor(tab, "药学基础"));
        ExaminateActivity exam = open(ExaminateActivity.class, TestSupport.nextStarted(activityOf(tab)));
        assertTrue(TestSupport.visibleTexts(exam).contains("单选题"));
        answer(exam, 1, 5, "A.布洛芬");
        // The function button reads as a next button until the last question, where it becomes the
        // submit button.
        assertEquals("下一题", text(exam, R.id.btn_func));
        answer(exam, 2, 5, "C.高温");
        // Question 3 is multiple choice, so both taps count.
        answer(exam, 3, 5, "B.红霉素", "A.阿莫西林");
        answer(exam, 4, 5, "A.布洛芬");
        answer(exam, 5, 5, "B.停药并咨询医生");
        assertEquals("提交", text(exam, R.id.btn_func));
        exam.findViewById(R.id.btn_func).performClick();
        // Submitting finishes the exam and starts the results screen.
        assertTrue(exam.isFinishing());

        ExamResultListActivity result = open(ExamResultListActivity.class, TestSupport.nextStarted(exam));
        // Four of five right gives 80 of a total 100, with four questions marked as answered
        // correctly and the wrong one showing both the chosen and the right letters.
        waitFor(result, "80分");
        List<String> texts = TestSupport.visibleTexts(result);
        assertTrue(texts.toString(), texts.contains("总分100分") && texts.contains("恭喜你，已通过考核"));
        assertTrue(texts.contains("您的答案：C") && texts.contains("正确答案：B"));
        assertTrue(texts.contains("4.与胃肠道不良反应相关的药物是？") && texts.contains("5.该患者首选的处理措施是？"));
        assertEquals(4, texts.stream().filter("回答正确"::equals).count());

        // The statistics screen counts right answers per question type.
        click(waitFor(result, "统计"));
        ExamResultDetailActivity statistics = open(ExamResultDetailActivity.class, TestSupport.nextStarted(result));
        waitFor(statistics, "正确：1题， 共2题");
        texts = TestSupport.visibleTexts(statistics);
        assertTrue(texts.toString(), texts.contains("多选题") && texts.contains("配伍题") && texts.contains("综合题"));
    }

    /**
     * Exam 药事法规: leaving with nothing answered just leaves; a single choice takes the last tap; a multiple
     * choice goes out in letter order whatever the tapping order, a second tap taking a letter back; leaving
     * with a question left warns, and the submitted exam counts it wrong.
     */
    @Test
    public void answersAreSentInLetterOrderAndQuestionsLeftAreWarnedOfAndCountedWrong() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExaminateActivity.class)
                .putExtra(ExaminateActivity.TITLE, "药事法规").putExtra(ExaminateActivity.ID, 512);
        Dialog before = ShadowDialog.getLatestDialog();
        ExaminateActivity untouched = open(ExaminateActivity.class, start);
        // With nothing answered, back finishes the exam without any warning dialog.
        examPage(untouched, 1, 3);
        untouched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(untouched.isFinishing());
        assertSame("no warning", before, ShadowDialog.getLatestDialog());

        ExaminateActivity exam = open(ExaminateActivity.class, start);
        // Question 1 is single choice, so the later tap on A replaces B.
        answer(exam, 1, 3, "B.无需任何凭证", "A.凭医师处方");
        View page = examPage(exam, 2, 3);
        // On question 2, a multiple choice, D, C, A and B are tapped, then C again after 600 ms,
        // which takes it back. The answer goes out as A, B, D in letter order.
        click(find(page, "D.生产批号"));
        click(find(page, "C.广告语"));
        click(find(page, "A.有效期"));
        click(find(page, "B.批准文号"));
        SystemClock.sleep(600);
        click(find(page, "C.广告语"));
        // Leaving from page 2 with question 3 unanswered shows a warning that counts the questions
        // left. Confirming it submits the exam.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("当前还有1道题未答完，\n是否确认提交",
                ((TextView) warning.findViewById(R.id.common_dialog_message)).getText().toString());
        warning.findViewById(R.id.common_dialog_submit).performClick();

        ExamResultListActivity result = open(ExamResultListActivity.class, TestSupport.nextStarted(exam));
        // Two of three right shows 67 points. The unanswered question shows an empty own answer
        // beside the right letter.
        waitFor(result, "67分");
        List<String> texts = TestSupport.visibleTexts(result);
        assertEquals(texts.toString(), 2, texts.stream().filter("回答正确"::equals).count());
        assertTrue(texts.contains("您的答案：") && texts.contains("正确答案：C"));
    }

    /** In the results the letters of the right options are white on their filled mark, the others keep the base colour. */
    @Test
    public void resultLettersOfTheOtherOptionsKeepTheBaseColour() {
        ExaminateActivity exam = open(ExaminateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExaminateActivity.class).putExtra(ExaminateActivity.TITLE, "药事法规").putExtra(ExaminateActivity.ID, 512));
        answer(exam, 1, 3, "B.无需任何凭证");
        answer(exam, 2, 3, "A.有效期");
        answer(exam, 3, 3, "C.按规定销毁");
        exam.findViewById(R.id.btn_func).performClick();
        ExamResultListActivity result = open(ExamResultListActivity.class, TestSupport.nextStarted(exam));
        waitFor(result, "B.无需任何凭证");
        int base = result.getResources().getColor(R.color.base_color);
        // Option letters marked right show white on their filled mark, while other letters keep
        // base_color whatever was chosen.
        assertEquals(Color.WHITE, letterColour(result, "A.凭医师处方"));
        assertEquals(base, letterColour(result, "B.无需任何凭证"));
        assertEquals(Color.WHITE, letterColour(result, "D.生产批号"));
        assertEquals(base, letterColour(result, "C.广告语"));
    }

    private static int letterColour(Activity activity, String option) {
        // The option's parent row holds the letter view, tv_pos, whose current text colour is
        // read.
        View row = (View) waitFor(activity, option).getParent();
        return ((TextView) row.findViewById(R.id.tv_pos)).getCurrentTextColor();
    }

    /** Taps the options on the exam's page, then the next/submit button when more pages follow. */
    private static void answer(ExaminateActivity exam, int number, int total, String... options) {
        View page = examPage(exam, number, total);
        for (String option : options) {
            click(find(page, option));
        }
        // The last page is left unsubmitted so the caller decides whether to submit or leave.
        if (number < total) {
            exam.findViewById(R.id.btn_func).performClick();
        }
    }

    private static View examPage(ExaminateActivity exam, int number, int total) {
        ViewGroup pager = exam.findViewById(R.id.viewpager);
        // ViewPager keeps neighbouring pages attached, so the page is picked by its own "n/total"
        // label, not by position.
        TestSupport.waitUntil(() -> pageOf(pager, number + "/" + total) != null);
        return pageOf(pager, number + "/" + total);
    }

    private static View pageOf(ViewGroup pager, String number) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (find(pager.getChildAt(i), number) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The list row that shows the title. */
    private static View rowOf(View root, String title) {
        View view = waitFor(root, title);
        // Climbs to the nearest clickable ancestor, which for these lists is the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity activityOf(View view) {
        // The page's view context is the hosting activity, so started intents are read from the
        // main screen.
        return (Activity) view.getContext();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int iconOf(View image) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so
        // icons are compared by resource id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
