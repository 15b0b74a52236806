/*
 * End-to-end Robolectric tests of the question area: the feed, hospitals, asking with a photo,
 * search, answers, replies, likes and deleting one's own question. Each test runs against its own
 * BackendServer and a freshly signed-in seeded account. It drives real activities by clicks, drags
 * and typed text, then checks visible texts, toasts and started intents. Network answers arrive
 * asynchronously, so almost every check goes through waitUntil polling rather than reading the
 * screen at once. Helpers locate rows by text, count list rows without the refresh header and
 * footer, and seed questions through the app's own request code.
 */
package com.welrara.medicationuser.question;

import static com.welrara.medicationuser.TestSupport.nextStarted;
import static com.welrara.medicationuser.TestSupport.visibleTexts;
import static com.welrara.medicationuser.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.methods.QuestionMethods;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;
import com.welrara.medicationuser.common.search.SearchQuestionActivity;
import com.welrara.medicationuser.mine.question.QuestionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import rx.Subscriber;

/**
 * Questions and answers through the real screens, signed in as 13800000001 (林小雨), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    /**
     * Per-test backend. setUp starts it and tearDown stops it, and tests use it to add rows or
     * make the next call to a path fail.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Stored login data is cleared before signing in so the session never carries over from an
        // earlier test.
        DataCenter.deleteLoginDataInfo();
        TestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        // Login data is cleared again and the server stopped, so the next setUp starts from an
        // empty session and a fresh backend.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    // ---- helpers

    private static boolean shows(Activity activity, String part) {
        // Substring match over each visible text. The first hit returns true, and no visible text
        // gives false.
        for (String text : visibleTexts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        // Latest toast text, or null when none has been shown since the last ShadowToast.reset(),
        // which is what the failure tests wait on.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due. Scrolls, flings and delayed posts need this to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the question tab of the main screen and waits for the feed and its hospitals. */
    private static MainActivity questionTab() {
        // The tab is ready only once both a feed title and a featured hospital are visible,
        // because the feed and the hospitals come from separate requests.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_question).performClick();
        waitUntil(() -> shows(main, "手臂起红疹很痒") && shows(main, "湖滨中心医院"));
        return main;
    }

    /** The question tab's view. */
    private static View tab(MainActivity main) {
        // Returns the view of the first QuestionFragment among the activity's fragments. Failing
        // with an AssertionError gives a clear message instead of a later NullPointerException.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no question tab");
    }

    /** The rows of a list (with the adapter's own header views) without its refresh header and footer. */
    private static int rows(RecyclerView list) {
        // The 2 are the pull-refresh header and the load-more footer. For example, an adapter
        // count of 13 gives 11 rows, which in the feed is one header plus ten questions.
        return list.getAdapter().getItemCount() - 2;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** The text of a text view, or of the first one inside a view group. */
    private static String textOf(View view) {
        // Descends through first children until it reaches a non-group or an empty group. A leaf
        // that is not a TextView yields "", so contains() checks fail instead of throwing.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The row of the list whose child view id shows the text, scrolled into view. */
    private static View row(RecyclerView list, int id, String text) {
        // Scrolls to each position in turn and idles 50 ms so the rows are laid out, then searches
        // only the attached children. It returns the direct child of the list, not the matched
        // view, so callers can reach sibling views such as the comment or like buttons.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idleFor(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                View view = child.findViewById(id);
                if (view != null && textOf(view).contains(text)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static String firstTitle(RecyclerView list) {
        // Reads the attached children in layout order and returns null while nothing with a title
        // is attached, so waitUntil keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) in five steps and lifted. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // All events share one down time. The five moves land at one fifth of the distance each,
        // 10 ms apart; with dy = -120 they reach y - 24, y - 48 and so on to y - 120. The lift
        // comes at 60 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of idling lets the gesture's fling, swipe or load-more settle before the
        // caller checks.
        idleFor(1000);
    }

    /** Scrolls to the list's end and drags there, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The last adapter position is the load-more footer. Dragging upward from the middle of
        // the list once that footer is shown is the pull-up that requests the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        drag(list, list.getWidth() / 2f, list.getHeight() / 2f, 0, -120);
    }

    /** Questions asked through the app's own request, as the create screen sends it. */
    private static void ask(int count, String title) {
        // A one-element array gives the anonymous subscriber a counter it can change from inside
        // the callback.
        final int[] done = {0};
        for (int i = 1; i <= count; i++) {
            QuestionMethods.getInstance().ask(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request fails the test rather than leaving waitUntil to time out
                    // silently.
                    throw new AssertionError(e);
                }

                @Override
                public void onNext(String s) {
                    done[0]++;
                }
            }, new CreateQuestionParams(21, 11, title + i, "内容" + i, new ArrayList<String>()));
            final int asked = i;
            // Each request waits for its own answer before the next is sent, so the questions are
            // created strictly in order.
            waitUntil(() -> done[0] == asked);
        }
    }

    // ---- job 1: the question tab and its feed

    @Test
    public void questionTabShowsItsTabsTheFeedNewestFirstByPagesAndFeaturedHospitals() {
        // Eight questions are asked, so the eighth must head the feed, newest first.
        ask(8, "分页问题");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_question).performClick();
        waitUntil(() -> shows(main, "分页问题8") && shows(main, "湖滨中心医院"));

        List<String> texts = visibleTexts(main);
        // The four reading tabs and one featured hospital must show. The other hospital checked
        // below appears only in the full hospital list.
        assertTrue(texts.containsAll(Arrays.asList("有问必答", "健康经验", "健康百科", "药师培训")));
        assertTrue(texts.contains("江南妇幼保健院"));
        assertFalse(texts.contains("城东中医院"));

        RecyclerView feed = tab(main).findViewById(R.id.recyclerview);
        assertEquals("分页问题8", firstTitle(feed));
        // One header row plus a first page of ten questions. The load-more adds exactly one,
        // giving eleven questions after the header.
        assertEquals(1 + 10, rows(feed));
        scrollToEnd(feed);
        waitUntil(() -> rows(feed) == 1 + 11);

        tab(main).findViewById(R.id.search).performClick();
        // The search button starts the search screen. nextStarted reads the intent the activity
        // started.
        assertEquals(SearchQuestionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---- job 2: hospitals

    @Test
    public void hospitalsListAllAndOpenTheirDetailFromTheListAndTheFeaturedGrid() {
        MainActivity main = questionTab();
        ViewGroup featured = tab(main).findViewById(R.id.gv_category);
        // Child 1 is the second featured hospital. Its detail is built from the intent the grid
        // started, so it shows what the grid passed along.
        featured.getChildAt(1).performClick();
        HospitalDetailActivity fromGrid = open(HospitalDetailActivity.class, nextStarted(main));
        assertTrue(visibleTexts(fromGrid).containsAll(Arrays.asList("江南妇幼保健院", "以妇产科、儿科为特色的专科医院。")));

        tab(main).findViewById(R.id.ll_more_hospital).performClick();
        HospitalListActivity hospitals = open(HospitalListActivity.class, nextStarted(main));
        // Waiting for a hospital that the featured grid leaves out shows the full list has
        // arrived, not just the featured ones.
        waitUntil(() -> shows(hospitals, "城东中医院"));
        assertTrue(visibleTexts(hospitals).containsAll(Arrays.asList("湖滨中心医院", "江南妇幼保健院")));

        // A list row opens the hospital detail. Its list holds a header plus one row per picture.
        row(list(hospitals, R.id.recyclerview), R.id.tv_name, "湖滨中心医院").performClick();
        HospitalDetailActivity detail = open(HospitalDetailActivity.class, nextStarted(hospitals));
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("湖滨中心医院", "综合性三级医院，设有内科、外科、儿科等四十余个科室。")));
        // the header and the hospital's two pictures
        assertEquals(1 + 2, rows(list(detail, R.id.recyclerview)));
    }

    /** Thirteen hospitals: the list shows ten, and the end of the list adds the other three once. */
    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void hospitalListLoadsItsPagesOneByOne() {
        // Adds ten more hospitals to the seeded three, giving thirteen, so the list needs a second
        // page.
        for (int i = 1; i <= 10; i++) {
            server.addRow("hospitals", "hospitalId", "{\"name\":\"社区医院" + i + "\",\"intro\":\"社区卫生服务\","
                    + "\"picture\":[],\"address\":\"杭州市\",\"phone\":\"0571\",\"isRecommend\":0}");
        }
        HospitalListActivity hospitals = open(HospitalListActivity.class, null);
        RecyclerView list = list(hospitals, R.id.recyclerview);
        // The wait only proves the first page arrived; the exact count of ten is checked next.
        waitUntil(() -> rows(list) > 0);
        assertEquals(10, rows(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) >= 13);
        // A further half second of idling, then an unchanged 13, shows the end of the list did not
        // load the second page twice.
        idleFor(500);
        assertEquals(13, rows(list));
        row(list, R.id.tv_name, "社区医院10");
    }

    // ---- job 3: asking with a photo

    /** Opens a picker row, picks the option with the label and confirms. */
    private static void pick(Activity activity, int row, String label) {
        // The dialog shown before the taps lets the loop tell when a new options dialog opens.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // until the options have come, a tap only says there are none yet
        waitUntil(() -> {
            // 600 ms pass before each tap so repeated taps are not too close together. The loop
            // keeps tapping until a dialog other than the earlier one appears.
            SystemClock.sleep(600);
            activity.findViewById(row).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != before;
        });
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Selects the item whose label matches among the dialog's items, then confirms with the
        // positive button.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The row's second child must then show the chosen label.
        assertEquals(label, ((TextView) ((ViewGroup) activity.findViewById(row)).getChildAt(1)).getText().toString());
    }

    private static void save(CreateQuestionActivity create, String expectedToast) {
        // A 600 ms pause before the save tap, then a wait for the exact expected toast, which
        // names the first missing field.
        SystemClock.sleep(600);
        create.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> expectedToast.equals(toast()));
    }

    private static File picture() throws IOException {
        // A real 40 by 30 PNG, filled with one colour, so the app can decode and resize it. The
        // file is deleted when the JVM exits.
        File file = File.createTempFile("question", ".png");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void askingWithAPhotoNeedsEveryFieldAndPutsTheQuestionOnTopOfTheFeedAndMyQuestions() throws IOException {
        MainActivity main = questionTab();
        tab(main).findViewById(R.id.ll_create_question).performClick();
        CreateQuestionActivity create = open(CreateQuestionActivity.class, nextStarted(main));
        // Each save names the next missing field in a fixed order: site, then department, then
        // title, then content.
        save(create, "请选择部位");
        pick(create, R.id.ll_site, "四肢");
        save(create, "请选择科室");
        pick(create, R.id.ll_room, "皮肤科");
        save(create, "请输入提问标题");
        ((EditText) create.findViewById(R.id.ev_title)).setText("脚踝扭伤怎么办");
        save(create, "请输入提问内容");
        ((EditText) create.findViewById(R.id.ev_notice)).setText("打球扭伤了脚踝，肿得厉害");

        Dialog uploading = choose(create, picture());
        // Saving waits until the upload's progress dialog has closed, so the question goes out
        // with the picture attached.
        waitUntil(() -> !uploading.isShowing());

        save(create, "提问成功");
        // A successful save finishes the create screen.
        assertTrue(create.isFinishing());

        RecyclerView feed = tab(main).findViewById(R.id.recyclerview);
        // The new question goes to the top of the feed, with its department and site on the row,
        // and to the top of the user's own list.
        waitUntil(() -> "脚踝扭伤怎么办".equals(firstTitle(feed)));
        assertTrue(shows(main, "科室：皮肤科    部位：四肢"));
        com.welrara.medicationuser.mine.QuestionListActivity mine =
                open(com.welrara.medicationuser.mine.QuestionListActivity.class, null);
        waitUntil(() -> "脚踝扭伤怎么办".equals(firstTitle(list(mine, R.id.recyclerview))));

        row(feed, R.id.tv_title, "脚踝扭伤怎么办").performClick();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, nextStarted(main));
        waitUntil(() -> shows(detail, "打球扭伤了脚踝"));
        // The detail shows the question's content and makes the picture view visible, because the
        // question now has a picture.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_picture).getVisibility());
    }

    /** Picks the file from the album for the question's picture; returns the progress dialog shown. */
    private static Dialog choose(CreateQuestionActivity create, File file) {
        // After the tap, idling the main looper lets the picture sheet's dialog fragment show
        // before it is looked up by its tag.
        create.findViewById(R.id.iv_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) create.getSupportFragmentManager()
                .findFragmentByTag("PictureCheckDialogFragment")).getDialog();
        sheet.findViewById(R.id.tv_album).performClick();
        // Choosing the album starts the photo picker for a result. The test checks the target and
        // returns a RESULT_OK intent built by the picker's own newIntent, carrying the one chosen
        // path.
        Intent pickerIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MQPhotoPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(file.getPath()));
        shadowOf(create).receiveResult(pickerIntent, Activity.RESULT_OK,
                MQPhotoPickerActivity.newIntent(create, null, 1, chosen, null));
        // The latest dialog after the result is the one shown for handling the picture. Callers
        // wait on it or check that it is already closed.
        return ShadowDialog.getLatestDialog();
    }

    /** The app's picture folder cannot take the resized picture (a file stands in its place). */
    @Test
    public void aPictureThatCannotBeSavedEndsTheProgressAndSaysSo() throws IOException {
        CreateQuestionActivity create = open(CreateQuestionActivity.class, null);
        File folder = create.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Deleting the empty pictures folder and creating a plain file under the same name must
        // both succeed. Writing the resized picture into that path then fails.
        assertTrue(folder.delete() && folder.createNewFile());
        Dialog uploading = choose(create, picture());
        assertFalse(uploading.isShowing());
        assertEquals("图片上传失败", toast());
    }

    // ---- job 4: search

    private static View viewWithText(View view, String text) {
        // Depth-first search for an exact text match. Unlike the visible-text helpers it also
        // searches hidden views, and it returns null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, through the nearest view that takes taps. */
    private static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        // Climbs from the text to the nearest ancestor with a click listener, so text inside a
        // clickable row or chip is tapped through its container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void searchingByAHotWordOrTypedWordsListsTheMatchingQuestionsByPages() {
        // Eleven asked questions plus one seeded question match the word, twelve in all: a first
        // page of ten, then two more.
        ask(11, "失眠第");
        SearchQuestionActivity search = open(SearchQuestionActivity.class, null);
        waitUntil(() -> shows(search, "儿童咳嗽"));
        assertTrue(visibleTexts(search).containsAll(Arrays.asList("感冒发烧", "高血压", "失眠")));

        search.findViewById(R.id.iv_search).performClick();
        // Searching with an empty box only toasts and starts nothing. Typed words travel to the
        // results screen in the KEYNAME extra.
        assertEquals("请输入搜索内容", toast());
        ((EditText) search.findViewById(R.id.sh)).setText("红疹");
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("红疹", nextStarted(search).getStringExtra(QuestionListActivity.KEYNAME));

        // A hot word is tapped like the typed words and must pass the same extra.
        tapText(search.getWindow().getDecorView(), "失眠");
        Intent intent = nextStarted(search);
        assertEquals("失眠", intent.getStringExtra(QuestionListActivity.KEYNAME));
        QuestionListActivity results = open(QuestionListActivity.class, intent);
        RecyclerView list = list(results, R.id.recyclerview);
        // This results list has no adapter header, so a first page of ten is ten rows. The newest
        // asked question comes first.
        waitUntil(() -> rows(list) == 10);
        assertEquals("失眠第11", firstTitle(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 12);
        row(list, R.id.tv_title, "长期失眠怎么调理？");
    }

    /** A failed load-more of the results loads that page when the end is reached again. */
    @Test
    public void aFailedLoadMoreOfTheResultsLoadsThatPageOnTheNextTry() {
        ask(11, "失眠第");
        QuestionListActivity results = open(QuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionListActivity.class)
                        .putExtra(QuestionListActivity.KEYNAME, "失眠"));
        RecyclerView list = list(results, R.id.recyclerview);
        waitUntil(() -> rows(list) == 10);
        // The next search call fails. Resetting toasts first means a non-null toast signals that
        // failure.
        server.failNext("questions/searchAsk");
        ShadowToast.reset();
        scrollToEnd(list);
        waitUntil(() -> toast() != null);
        // The failed page adds nothing, and reaching the end again asks for the same page, which
        // then brings both missing rows.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 12);
        row(list, R.id.tv_title, "长期失眠怎么调理？");
    }

    // ---- job 5: detail, answers, replies and likes

    private static final String FEVER = "孩子发烧38度需要吃药吗？";

    private static QuestionDetailActivity openFever(MainActivity main) {
        row(tab(main).findViewById(R.id.recyclerview), R.id.tv_title, FEVER).performClick();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, nextStarted(main));
        // The detail is ready once the question header with its two answers has loaded and the
        // department text shows.
        waitUntil(() -> rows(list(detail, R.id.irc)) == 1 + 2 && shows(detail, "科室：儿科"));
        return detail;
    }

    private static void send(QuestionDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.circleEt)).setText(text);
        // 600 ms pass before the send tap, as in the other taps that repeat.
        SystemClock.sleep(600);
        detail.findViewById(R.id.sendIv).performClick();
    }

    @Test
    public void questionDetailShowsAnswersTakesAnAnswerAndRepliesButNoEmptyAnswer() {
        MainActivity main = questionTab();
        QuestionDetailActivity detail = openFever(main);
        RecyclerView answers = list(detail, R.id.irc);
        assertTrue(shows(detail, "林小雨:38度可以先物理降温，多喝水观察。"));
        assertTrue(shows(detail, "周大山 回复 林小雨: 谢谢，已经在物理降温了。"));

        View header = row(answers, R.id.tv_title, FEVER);
        // The header's comment button opens the input box for an answer to the question itself.
        header.findViewById(R.id.commentBtn).performClick();
        View inputBox = detail.findViewById(R.id.editTextBodyLl);
        assertEquals(View.VISIBLE, inputBox.getVisibility());
        // Blank text is not sent: the box stays open and no row is added.
        send(detail, "   ");
        assertEquals(View.VISIBLE, inputBox.getVisibility());
        send(detail, "多喝温水，注意休息。");
        // The new answer adds a row, and the header's answer count goes to 3.
        waitUntil(() -> rows(answers) == 1 + 3);
        assertEquals("3", ((TextView) row(answers, R.id.tv_title, FEVER).findViewById(R.id.commentBtn)).getText().toString());
        row(answers, R.id.contentTv, "林小雨:多喝温水，注意休息。");

        View pharmacist = row(answers, R.id.contentTv, "超过38.5度");
        // The answerer's name is the content text before its first colon. Tapping that answer's
        // comment button must put it into the hint as the reply target.
        String name = textOf(pharmacist.findViewById(R.id.contentTv)).split(":")[0];
        pharmacist.findViewById(R.id.commentBtn).performClick();
        assertEquals("回复" + name + ":", ((EditText) detail.findViewById(R.id.circleEt)).getHint().toString());
        send(detail, "谢谢药师");
        waitUntil(() -> shows(detail, "林小雨 回复 " + name + ": 谢谢药师"));

        ViewGroup replies = row(answers, R.id.contentTv, "38度可以先物理降温").findViewById(R.id.commentList);
        // Tapping a reply inside an answer targets that reply's author, not the answer's.
        replies.getChildAt(0).performClick();
        assertEquals("回复周大山:", ((EditText) detail.findViewById(R.id.circleEt)).getHint().toString());
        send(detail, "不客气");
        waitUntil(() -> shows(detail, "林小雨 回复 周大山: 不客气"));

        // a later visit reads them all back
        QuestionDetailActivity again = Robolectric.buildActivity(QuestionDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView reread = list(again, R.id.irc);
        waitUntil(() -> rows(reread) == 1 + 3);
        row(reread, R.id.contentTv, "多喝温水，注意休息。");
        assertTrue(shows(again, "林小雨 回复 周大山: 不客气"));
        row(reread, R.id.contentTv, "超过38.5度");
        assertTrue(shows(again, "林小雨 回复 " + name + ": 谢谢药师"));
    }

    @Test
    public void theQuestionAndAnAnswerAreLikedOnlyOnceWithTheirCountsFollowing() {
        MainActivity main = questionTab();
        QuestionDetailActivity detail = openFever(main);
        RecyclerView answers = list(detail, R.id.irc);

        View header = row(answers, R.id.tv_title, FEVER);
        // The question's like count sits in the header's favortBtn text view.
        TextView questionLikes = header.findViewById(R.id.favortBtn);
        header.findViewById(R.id.ll_zan).performClick();
        waitUntil(() -> "4".equals(questionLikes.getText().toString()));
        // After the pause, a second like only toasts and the count stays at 4.
        SystemClock.sleep(600);
        header.findViewById(R.id.ll_zan).performClick();
        waitUntil(() -> "您已点赞".equals(toast()));
        assertEquals("4", questionLikes.getText().toString());

        View answer = row(answers, R.id.contentTv, "38度可以先物理降温");
        answer.findViewById(R.id.ll_zan).performClick();
        // Rows are found again rather than reused, since the like may rebind or replace the row's
        // views.
        waitUntil(() -> "3".equals(((TextView) row(answers, R.id.contentTv, "38度可以先物理降温")
                .findViewById(R.id.favortBtn)).getText().toString()));
        // Resetting first lets the toast be read right after the tap. A repeat like toasts at
        // once, without waiting for any request.
        ShadowToast.reset();
        row(answers, R.id.contentTv, "38度可以先物理降温").findViewById(R.id.ll_zan).performClick();
        assertEquals("您已点赞", toast());

        // A fresh detail screen reloads both counts from the backend, which shows the likes were
        // stored.
        QuestionDetailActivity again = Robolectric.buildActivity(QuestionDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView reread = list(again, R.id.irc);
        waitUntil(() -> rows(reread) == 1 + 2 && shows(again, "科室：儿科"));
        assertEquals("4", ((TextView) row(reread, R.id.tv_title, FEVER).findViewById(R.id.favortBtn)).getText().toString());
        assertEquals("3", ((TextView) row(reread, R.id.contentTv, "38度可以先物理降温").findViewById(R.id.favortBtn)).getText().toString());
    }

    // ---- job 6: my questions

    @Test
    public void myQuestionsListsOnlyMineAndOneIsDeletedBySwipeAndConfirm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(main.getWindow().getDecorView(), "我的提问");
        com.welrara.medicationuser.mine.QuestionListActivity mine =
                open(com.welrara.medicationuser.mine.QuestionListActivity.class, nextStarted(main));
        RecyclerView list = list(mine, R.id.recyclerview);
        // The user's own list holds a single question.
        waitUntil(() -> rows(list) == 1);
        View row = row(list, R.id.tv_title, "长期失眠怎么调理？");

        // Dragging leftwards by 300 from near the row's right edge scrolls the row open, so
        // scrollX > 0, and shows its delete button.
        drag(row, row.getWidth() - 10, row.getHeight() / 2f, -300, 0);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.btn_swipe).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(confirm.getWindow().getDecorView(), "确认删除"));
        // The delete button opens a confirmation dialog, and its submit button sends the delete.
        confirm.findViewById(com.common.R.id.common_dialog_submit).performClick();
        waitUntil(() -> "删除成功".equals(toast()));
        assertEquals(0, rows(list));

        MainActivity feed = questionTab();
        // After the delete the feed shows one header plus two questions.
        assertEquals(1 + 2, rows(tab(feed).findViewById(R.id.recyclerview)));
    }
}
