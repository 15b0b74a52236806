/*
 * Drives the Mine tab and the screens it opens through real activities under Robolectric, with
 * each test signing in against a backend server started fresh for it and reading results from
 * views, toasts, dialogs and started intents. Shared helpers find views, rows and dialogs, wait
 * for asynchronous replies, and feed the photo picker or camera a real image file so the upload
 * paths run. Several helpers are public and static for use by other test classes. Tests build
 * their screens themselves and depend on sign-in happening before the screen is created.
 */
package com.welrara.medicationuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.utils.DeviceUtils;
import com.common.utils.FileUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.item.CenterEditItem;
import com.common.widget.itemview.item.TextItem;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.TestSupport;
import com.welrara.medicationuser.base.AboutUsActivity;
import com.welrara.medicationuser.common.LoginActivity;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;
import com.welrara.medicationuser.home.message.MessageDetailActivity;
import com.welrara.medicationuser.home.message.SystemMsgListActivity;
import com.welrara.medicationuser.home.store.StoreDetailActivity;
import com.welrara.medicationuser.mine.order.DressOrderActivity;
import com.welrara.medicationuser.mine.order.YYOrderActivity;
import com.welrara.medicationuser.mine.question.QuestionDetailActivity;
import com.welrara.medicationuser.mine.wallet.WalletDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * The Mine tab and its own screens (profile, verification, favourites, settings, promotion code), through the real
 * screens and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, so rows added or changed by one test do not carry into
        // the next.
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Login data is cleared before the server stops so the next test starts signed out,
        // whatever this one did to the stored user.
        DataCenter.deleteLoginDataInfo();
        server.stop();
    }

    // ---- helpers (also used by AddressJobsTest)

    /** Brings up the screen the given one started last, checked to be the expected one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is the last one recorded by the shadow of the starting activity, so the call
        // must follow the click that started the screen and come before any other start.
        Intent intent = TestSupport.nextStarted(from);
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands its extras to the new screen, which is how the
        // result screen here receives its setting flag.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void waitForToast(String text) {
        // Polls until the newest toast carries exactly this text; an older toast with the same
        // text is only cleared by the tests that call ShadowToast.reset() first.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static boolean shows(Activity screen, String text) {
        return TestSupport.visibleTexts(screen).contains(text);
    }

    public static String text(View root, int id) {
        // Throws if the id is absent or names something that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The index counts from 0 in the layout's own view list, so index 2 is the third item shown.
     */
    public static void clickItem(Activity screen, int id, int index) {
        ((BaseItemLayout) screen.findViewById(id)).getViewList().get(index).performClick();
    }

    /** The list row (the recycler's child) that shows the text, or null. */
    public static View row(Activity screen, String text) {
        // Only rows currently attached as children are searched, so a row scrolled out and
        // recycled is not found.
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching is by substring, so a row whose text merely contains the wanted text also
            // counts, and the first such row wins.
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        // EditText is a TextView too, so typed text counts as well as labels.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            // Depth first: the whole subtree of each child is searched before the next child.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View dialogView() {
        // Takes whichever dialog was shown last, including progress dialogs, so callers read it
        // right after the action that opens the dialog they expect.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Takes the album entry of the picture choice the view opens; the picker hands back a real image. */
    private static void pickPhoto(FragmentActivity screen, View opener) throws Exception {
        SystemClock.sleep(600);
        opener.performClick();
        // The picture choice is a dialog fragment, so its dialog is found through the fragment
        // rather than through ShadowDialog.
        choice(screen).findViewById(R.id.tv_album).performClick();
        // The picker is started for a result; its intent is kept so the reply goes back under the
        // same request.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MQPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The reply lists one path: a freshly written 40 by 30 PNG in a temporary file, so the
        // screen reads real image bytes.
        Intent result = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES",
                new ArrayList<>(Collections.singletonList(image(File.createTempFile("photo", ".png")))));
        // Delivering the result runs the screen's onActivityResult synchronously, which starts the
        // resize and upload.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    /** The picture choice (camera or album) once it shows. */
    private static Dialog choice(FragmentActivity screen) {
        // The fragment is shown through a transaction, so it may not be attached right after the
        // click.
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager()
                .findFragmentByTag("PictureCheckDialogFragment") != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PictureCheckDialogFragment"))
                .getDialog();
    }

    /** Takes the camera entry of the picture choice the view opens; the camera writes a real image. */
    private static void takePhoto(FragmentActivity screen, View opener) throws Exception {
        // External storage is set to mounted before the camera entry is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemClock.sleep(600);
        opener.performClick();
        choice(screen).findViewById(R.id.tv_takepic).performClick();
        // Only the camera's intent is read; no result is delivered here, so the caller decides
        // which activity instance receives it.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The image is written to the exact path the screen passed as EXTRA_OUTPUT, standing in
        // for what a camera app would save.
        image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
    }

    /** The data rows of a list: without the refresh header, the footer and the given header views. */
    private static int rows(RecyclerView list, int headers) {
        // For example, a favourites list showing 10 shops has an adapter count of 12, and 12 - 2 -
        // 0 = 10; the question detail passes 1 for its extra header view.
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    private static String image(File file) throws Exception {
        // A new BufferedImage is all black; size and colour only need to make a valid PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static MainActivity mineTab() {
        // setup() runs create, start, resume and the first layout, so the tab bar exists before it
        // is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.rg_tabs)).getChildAt(4).performClick();
        // the layout's placeholder until the user's info has come
        TestSupport.waitUntil(() -> mine(main) != null && !text(mine(main), R.id.tv_name).equals("昵称"));
        // Returned only once the Mine fragment has a view and the name shows server data instead
        // of the layout text.
        return main;
    }

    private static View mine(MainActivity main) {
        // Returns the view of the first MineFragment the manager holds, or null before the tab has
        // been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String right(Activity screen, int index) {
        // Every item at the given index must be a TextItem, or the cast fails; the personal screen
        // puts phone, nickname and sex at indices 0, 1 and 2.
        BaseItemLayout layout = screen.findViewById(R.id.layout);
        return ((TextItem) layout.getViewList().get(index)).getRightTextView().getText().toString();
    }

    // ---- 1. the Mine tab

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() {
        // This account is stored on the server as already verified, which the tab's verification
        // label and the result flag below confirm.
        TestSupport.signIn("13800000001", "abc123");
        MainActivity main = mineTab();
        View tab = mine(main);
        assertEquals("林小雨", text(tab, R.id.tv_name));
        assertEquals("100001", text(tab, R.id.tv_yaoyaohao));
        assertEquals("认证成功", text(tab, R.id.tv_verify));
        tab.findViewById(R.id.ll_verify).performClick();
        // The result screen opened from a verified account carries 0 in SETTING_RESULT; -1 would
        // mean the extra was missing.
        assertEquals(0, next(main, VerifyResultActivity.class).getIntent().getIntExtra("SETTING_RESULT", -1));
        tab.findViewById(R.id.ll_user_info).performClick();
        // Only the started class is checked; the personal screen itself is covered by its own
        // test.
        assertEquals(PersonalActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        // The order must match the menu's item order, since entry i is compared with the screen
        // started by clicking item i.
        Class<?>[] entries = {RecommendActivity.class, YYOrderActivity.class, DressOrderActivity.class,
                CollectListActivity.class, QuestionListActivity.class, WalletDetailActivity.class,
                RedpacketActivity.class, SystemSettingActivity.class};
        BaseItemLayout menu = tab.findViewById(R.id.layout);
        for (int i = 0; i < entries.length; i++) {
            // Each click starts a screen that is never built, so the main activity stays in front
            // and the next click is recorded as the next start.
            menu.getViewList().get(i).performClick();
            assertEquals(entries[i].getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        }
    }

    // ---- 2. personal info

    @Test
    public void personalInfoChangesNicknameSexAndAvatar() throws Exception {
        TestSupport.signIn("13800000002", "abc123");
        MainActivity main = mineTab();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Waiting on the nickname also waits for the whole profile load, after which phone and sex
        // are read without waiting.
        TestSupport.waitUntil(() -> "周大山".equals(right(personal, 1)));
        assertEquals("13800000002", right(personal, 0));
        assertEquals("男", right(personal, 2));

        // Index 2 is the sex item; the dialog's choice view is found under the id it has in that
        // dialog's layout.
        clickItem(personal, R.id.layout, 2);
        ((DialogFragment) personal.getSupportFragmentManager().findFragmentByTag("sexDialog")).getDialog()
                .findViewById(R.id.tv_album).performClick();
        waitForToast("性别修改成功");
        // The sex label changes only after the server accepts the change, so it is checked after
        // the toast.
        assertEquals("女", right(personal, 2));

        clickItem(personal, R.id.layout, 1);
        NameSettingActivity name = next(personal, NameSettingActivity.class);
        ((EditText) name.findViewById(R.id.ev_name)).setText("山哥");
        name.findViewById(R.id.btn_save).performClick();
        waitForToast("昵称修改成功");
        // The nickname screen closes itself after a successful save.
        assertTrue(name.isFinishing());
        // both screens reload from the server: the sex set above is kept there too
        TestSupport.waitUntil(() -> "山哥".equals(right(personal, 1)) && "山哥".equals(text(mine(main), R.id.tv_name)));
        assertEquals("女", right(personal, 2));

        // the avatar from the camera: it writes the file the screen named
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemClock.sleep(600);
        personal.findViewById(R.id.fl_avatar).performClick();
        choice(personal).findViewById(R.id.tv_takepic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        image(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The data intent is null because the screen reads the file it named in EXTRA_OUTPUT, not
        // the reply.
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForToast("头像修改成功");
        // Mine reloads the user: the avatar is the uploaded file, served back by the stand-in
        TestSupport.waitUntil(() -> DataCenter.getInstance().getUserBean().getAvatar().startsWith(server.url()));
        HttpURLConnection served = (HttpURLConnection) new URL(DataCenter.getInstance().getUserBean().getAvatar())
                .openConnection();
        // A 200 with a non-empty body shows the server kept and serves the uploaded bytes, not
        // just the address.
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void emptyNicknameAndFeedbackAreRefused() {
        TestSupport.signIn("13800000002", "abc123");
        NameSettingActivity name = Robolectric.buildActivity(NameSettingActivity.class).setup().get();
        name.findViewById(R.id.btn_save).performClick();
        // Both refusals are checked without waiting, so each happens on the click itself, before
        // any request.
        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Neither screen closes on a refused submit.
        assertTrue(!name.isFinishing() && !feedback.isFinishing());
    }

    /** An upload that fails and a resized picture that cannot be saved end the progress with a message. */
    @Test
    public void avatarFailuresEndTheProgressWithAMessage() throws Exception {
        TestSupport.signIn("13800000002", "abc123");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The previous value is kept so the finally block can restore it even if the wait fails.
        String url = System.getProperty("backend.url");
        // While this address is set, the upload has nothing to connect to, so it fails.
        System.setProperty("backend.url", "http://127.0.0.1:1/");
        try {
            pickPhoto(personal, personal.findViewById(R.id.fl_avatar));
            waitForToast("头像修改失败");
        } finally {
            System.setProperty("backend.url", url);
        }
        // The latest dialog here is the upload progress, which must be closed again after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing toasts stops the first failure toast from satisfying the next wait at once.
        ShadowToast.reset();
        // the resized picture's file name is taken by a folder
        File resized = new File(FileUtils.getPicStorePath(personal), DeviceUtils.getUUID() + ".jpg");
        // delete() returns true only if that file exists, so this also checks the first pick left
        // its resized picture there; the folder then takes its name so the next save fails.
        assertTrue(resized.delete() && resized.mkdirs());
        pickPhoto(personal, personal.findViewById(R.id.fl_avatar));
        waitForToast("头像修改失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The folder is removed so the name is free again.
        assertTrue(resized.delete());
    }

    /** The camera's photo still reaches the avatar and the front slot when the screen was recreated meanwhile. */
    @Test
    public void cameraPhotosSurviveARecreationOfTheScreen() throws Exception {
        TestSupport.signIn("13800000002", "abc123");
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        takePhoto(personal.get(), personal.get().findViewById(R.id.fl_avatar));
        // The camera intent was recorded on the old instance, so the result is handed straight to
        // the recreated one, which must still know where the photo was written.
        personal.recreate().get().onActivityResult(2121, Activity.RESULT_OK, null);
        waitForToast("头像修改成功");

        ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class).setup();
        takePhoto(verify.get(), verify.get().findViewById(R.id.ll_image));
        // Recreation clears the typed fields, so the form is filled again before the result
        // arrives, letting the submit reach the photo checks.
        VerifyActivity again = fill(verify.recreate().get(), "11010519491231002X", "6222600260001072444");
        again.onActivityResult(2121, Activity.RESULT_OK, null);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The missing-back-photo message can only come once the front photo passed, so it shows
        // the camera photo filled the front slot.
        submit(again, "请上传身份证反面照片");
    }

    // ---- 4. identity verification

    private static VerifyActivity verifyForm(String idNumber, String bankCard) {
        // Each call builds a new screen, so no photos carry over between forms.
        return fill(Robolectric.buildActivity(VerifyActivity.class).setup().get(), idNumber, bankCard);
    }

    private static VerifyActivity fill(VerifyActivity verify, String idNumber, String bankCard) {
        ((EditText) verify.findViewById(R.id.ev_verify_name)).setText("周大山");
        ((EditText) verify.findViewById(R.id.ev_verify_no)).setText(idNumber);
        ((EditText) verify.findViewById(R.id.ev_bank_card)).setText(bankCard);
        return verify;
    }

    private static void submit(VerifyActivity verify, String toast) {
        // ShadowToast.reset() before the click means the wait is met only by a toast from this
        // submit.
        SystemClock.sleep(600);
        ShadowToast.reset();
        verify.findViewById(R.id.btn_submit).performClick();
        waitForToast(toast);
    }

    @Test
    public void verificationSubmitsTheFormAndMineShowsUnderReview() throws Exception {
        TestSupport.signIn("13800000002", "abc123");
        MainActivity main = mineTab();
        // This account starts unverified, shown by the tab's verification label.
        assertEquals("去认证", text(mine(main), R.id.tv_verify));
        mine(main).findViewById(R.id.ll_verify).performClick();
        VerifyActivity filled = fill(next(main, VerifyActivity.class), "11010519491231002X", "6222600260001072444");
        pickPhoto(filled, filled.findViewById(R.id.ll_image));
        pickPhoto(filled, filled.findViewById(R.id.ll_image_opposite));
        pickPhoto(filled, filled.findViewById(R.id.ll_image_hand));
        // Each picked photo starts its own processing behind a progress dialog; submitting before
        // it closes could leave a slot empty.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        submit(filled, "信息提交成功");
        VerifyResultActivity result = next(filled, VerifyResultActivity.class);
        // The result screen opened after submitting shows the under-review title, not the success
        // one.
        assertEquals("实名认证正在审核", text(result.getWindow().getDecorView(), R.id.tv_title));
        // The tab updates on its own once the server has the submission, without any further
        // action in the test.
        TestSupport.waitUntil(() -> "审核中".equals(text(mine(main), R.id.tv_verify)));
    }

    @Test
    public void verificationRefusesBadNumbersAndMissingPhotos() throws Exception {
        TestSupport.signIn("13800000002", "abc123");
        // This ID number differs from the accepted one only in its last character.
        submit(verifyForm("110105194912310021", "6222600260001072444"), "身份证号码不正确");
        // This one differs only in the month digits, which read 13.
        submit(verifyForm("11010519491331002X", "6222600260001072444"), "身份证号码不正确");
        // The bank card differs from the accepted one only in its last digit.
        submit(verifyForm("11010519491231002X", "6222600260001072445"), "银行卡号码不正确");
        VerifyActivity verify = verifyForm("11010519491231002X", "6222600260001072444");
        // Photo checks run in order front, back, in-hand, and each message names the first slot
        // still empty.
        submit(verify, "请上传身份证正面照");
        pickPhoto(verify, verify.findViewById(R.id.ll_image));
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        submit(verify, "请上传身份证反面照片");
        pickPhoto(verify, verify.findViewById(R.id.ll_image_opposite));
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        submit(verify, "请上传手持身份证照片");
    }

    // ---- 5. favourite pharmacies

    @Test
    public void favouritesOpenThePharmacyAndRemoveAfterConfirm() {
        TestSupport.signIn("13800000001", "abc123");
        CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        // Waiting for a title inside the list waits for the first row to be loaded and laid out.
        TestSupport.waitUntil(() -> list.<RecyclerView>findViewById(R.id.recyclerview).findViewById(R.id.tv_title) != null);
        String shop = text(list.findViewById(R.id.recyclerview), R.id.tv_title);
        View row = row(list, shop);
        row.performClick();
        Intent store = TestSupport.nextStarted(list);
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        // The store screen receives the favourite's shop id, which is 1 for this account's first
        // favourite.
        assertEquals(1, store.getIntExtra("ID", 0));

        // The delete button sits inside the row, so it is clicked directly.
        row.findViewById(R.id.btn_swipe).performClick();
        assertEquals("确认取消收藏", text(dialogView(), R.id.common_dialog_message));
        dialogView().findViewById(R.id.common_dialog_submit).performClick();
        waitForToast("取消收藏成功");
        // The row leaves the list right after the confirmation succeeds.
        assertNull(row(list, shop));
        // A fresh screen reloads from the server, so the empty-list text shows the removal was
        // stored, not only hidden.
        CollectListActivity again = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        TestSupport.waitUntil(() -> shows(again, "暂无数据"));
    }

    /** Favourites and the answers of a question each load their second page. */
    @Test
    public void favouritesAndQuestionAnswersLoadTheirNextPage() {
        TestSupport.signIn("13800000001", "abc123");
        // Ten shops, 2 to 11, are added to this account's favourites, and ten answers to question
        // 1, each row with its own creation time.
        for (int shop = 2; shop <= 11; shop++) {
            server.addRow("collections", "collectionId",
                    "{\"appUserId\": 1, \"shopId\": " + shop + ", \"created\": " + (1705795200000L - shop) + "}");
            server.addRow("comments", "commentId", "{\"questionsId\": 1, \"userId\": 2, \"type\": 0, \"text\": \"回答"
                    + shop + "\", \"like\": 0, \"isDelete\": 0, \"created\": " + (1706670000000L + shop) + "}");
        }
        CollectListActivity favourites = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        RecyclerView shops = favourites.findViewById(R.id.recyclerview);
        // The first page holds 10 rows although 11 favourites exist, so the eleventh arrives only
        // through load more.
        TestSupport.waitUntil(() -> rows(shops, 0) == 10);
        TestSupport.loadMore(shops);
        TestSupport.waitUntil(() -> rows(shops, 0) > 10);
        assertEquals(11, rows(shops, 0));

        AnswerBean question = new AnswerBean();
        question.setQuestionsId(1);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent().putExtra(QuestionDetailActivity.ID, question)).setup().get();
        RecyclerView answers = detail.findViewById(R.id.irc);
        TestSupport.waitUntil(() -> rows(answers, 1) == 10);
        TestSupport.loadMore(answers);
        TestSupport.waitUntil(() -> rows(answers, 1) > 10);
        // Twelve answers in all: the ten added here plus two the question already had, with its
        // header view not counted.
        assertEquals(12, rows(answers, 1));
    }

    // ---- 6. settings

    @Test
    public void passwordChangeSignsOutAndTheNewPasswordSignsIn() {
        TestSupport.signIn("13800000002", "abc123");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        clickItem(settings, R.id.layout, 0);
        PwdSettingActivity pwd = next(settings, PwdSettingActivity.class);
        BaseItemLayout form = pwd.findViewById(R.id.layout);
        // Item 0 holds the old password and item 1 the new one.
        EditText old = ((CenterEditItem) form.getViewList().get(0)).getCenterEditView();
        EditText fresh = ((CenterEditItem) form.getViewList().get(1)).getCenterEditView();
        // The old password differs from the real one only in its last character.
        old.setText("abc124");
        fresh.setText("newpass1");
        pwd.findViewById(R.id.btn_save).performClick();
        waitForToast("原密码错误");
        // A wrong old password keeps the user signed in.
        assertNotNull(DataCenter.getInstance().getUserBean());

        old.setText("abc123");
        // The toasts match the wait only by text, so the second save's success toast is distinct
        // from the first save's error.
        SystemClock.sleep(600);
        pwd.findViewById(R.id.btn_save).performClick();
        waitForToast("密码修改成功");
        // A successful change signs the user out, closes settings and opens the login screen.
        assertNull(DataCenter.getInstance().getUserBean());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(pwd).getComponent().getClassName());
        // Signing in with the new password gets the same profile back, so the server stored the
        // change.
        TestSupport.signIn("13800000002", "newpass1");
        assertEquals("周大山", DataCenter.getInstance().getUserBean().getNikeName());
    }

    @Test
    public void helpCentreListsHelpTextsAndOpensOne() {
        TestSupport.signIn("13800000001", "abc123");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        clickItem(settings, R.id.layout, 1);
        SystemMsgListActivity help = next(settings, SystemMsgListActivity.class);
        // Waiting for the help entry waits for the list load.
        TestSupport.waitUntil(() -> row(help, "如何申请提现？") != null);
        assertTrue(shows(help, "帮助中心"));
        // The list shows help texts only, so a system notice title must not appear.
        assertNull(row(help, "系统升级通知"));
        row(help, "如何申请提现？").performClick();
        MessageDetailActivity detail = next(help, MessageDetailActivity.class);
        assertEquals("如何申请提现？", text(detail.getWindow().getDecorView(), R.id.tv_title));
        // The detail screen shows the full text of the chosen entry, checked by a phrase from its
        // body.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_content).contains("在我的钱包中点击提现"));
    }

    @Test
    public void feedbackAboutVersionAndLogout() {
        TestSupport.signIn("13800000001", "abc123");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        clickItem(settings, R.id.layout, 2);
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        EditText box = feedback.findViewById(R.id.ev_notice);
        // 250 characters are typed, but the box keeps only 200, and the counter shows that limit.
        box.setText(String.join("", Collections.nCopies(250, "好")));
        assertEquals(200, box.length());
        assertEquals("200/200", text(feedback.getWindow().getDecorView(), R.id.tv_count));
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());

        clickItem(settings, R.id.layout, 3);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertTrue(shows(about, "关于我们"));
        // The web view loaded exactly the address the screen reports.
        assertEquals(about.getUrl(), shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The version item shows the app's version number.
        assertTrue(contains(((BaseItemLayout) settings.findViewById(R.id.layout)).getViewList().get(4), "1.0.0"));
        clickItem(settings, R.id.layout, 4);
        // Clicking it opens a dialog saying the app is up to date.
        assertEquals("当前为最新版本", text(dialogView(), R.id.common_dialog_message));

        settings.findViewById(R.id.btn_logout).performClick();
        // Logout waits for the server, so the screen closes only after the reply.
        TestSupport.waitUntil(settings::isFinishing);
        assertNull(DataCenter.getInstance().getUserBean());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(settings).getComponent().getClassName());
        // Reloading the data from storage still finds no user, so logout cleared stored login
        // data, not only the in-memory copy.
        DataCenter.init(RuntimeEnvironment.getApplication());
        assertNull(DataCenter.getInstance().getUserBean());
    }

    @Test
    public void failedLogoutIsShownAndKeepsTheUserSignedIn() {
        TestSupport.signIn("13800000001", "abc123");
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Only the next call to this path fails, with status 503.
        server.failNext("sysManage/logout");
        SystemClock.sleep(600);
        ShadowToast.reset();
        settings.findViewById(R.id.btn_logout).performClick();
        waitForToast("服务器错误(503)");
        // After the error the user stays signed in and settings stay open.
        assertNotNull(DataCenter.getInstance().getUserBean());
        assertFalse(settings.isFinishing());
    }

    // ---- 7. promotion QR code

    @Test
    public void promotionCodeShowsTheUsersNumber() throws Exception {
        TestSupport.signIn("13800000001", "abc123");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // The promotion code shown is the user's number.
        assertEquals("我的推广码：100001", text(recommend.getWindow().getDecorView(), R.id.tv_code));
        Bitmap qr = ((BitmapDrawable) ((ImageView) recommend.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Pixels are copied row by row, the stride equal to the width, matching the layout
        // RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decoding the displayed bitmap checks the QR code itself holds the user's number, not
        // only the label.
        assertEquals("100001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }
}
