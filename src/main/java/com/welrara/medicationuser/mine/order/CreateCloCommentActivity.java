/*
 * Lets the user write a comment on a clothing order, with a star score and at most one uploaded
 * picture. setNavigation reads the order id and a preview picture from the intent. Taking or
 * picking a photo goes through onActivityResult into uploadFile, which stores the returned URL in
 * imageurl. Saving checks that the text is not empty, then sends text, score, order id and URL
 * through CloEvaluationMethods. On success an RxBus event is posted and the screen closes. There
 * is no presenter; the request is made here directly and its subscriber is added to rxManager.
 */
package com.welrara.medicationuser.mine.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.CloCommentParams;
import com.common.retrofit.methods.CloEvaluationMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.retrofit.uploadfile.utils.QiNiuInitialize;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.FileUtils;
import com.common.widget.StarBarView;
import com.common.widget.editview.CountEditText;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.PictureCheckDialogFragment;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * description:服装商城评论
 */


public class CreateCloCommentActivity extends BaseMvpActivity {
    /**
     * Intent extra key for the order id; an intent without it leaves orderId at 0.
     */
    public static final String ORDERID = "ORDERID";
    /**
     * Intent extra key for the preview picture shown in ivPicture; it may be absent, leaving
     * picture null.
     */
    public static final String PICTURE = "PICTURE";

    private CountEditText countEditText;
    private WidgetButton btnSave;
    private ImageView ivImageView;
    private ImageView ivPicture;
    private StarBarView starBarView, sendBarView, serviceBarView;
    private TextView tv_pinfen;
    private LinearLayout ll_service, ll_behavior;

    private int orderId;
    private String picture;

    private PictureCheckDialogFragment dialogFragment;
    /**
     * 图片拍摄临时地址
     */
    private String mCameraPicPath;
    /**
     * Null until an upload succeeds; a later successful upload replaces it, and a failed one
     * leaves the old value.
     */
    private String imageurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; the path it writes to comes back with the state.
        if (savedInstanceState != null) {
            // Restores the path so the camera result can still be found after the activity has
            // been recreated.
            mCameraPicPath = savedInstanceState.getString("mCameraPicPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPicPath", mCameraPicPath);
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is used; the upload and the comment request are both started from this
        // class.
        return null;
    }

    @Override
    protected void setNavigation() {
        orderId = getIntent().getIntExtra(ORDERID, 0);
        picture = getIntent().getStringExtra(PICTURE);
        btnSave = new WidgetButton(context, R.string.string_create);
        getNavigationBar().setRightMenu(btnSave);
        setNavigationBack("发表评价");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onViewCreated() {

        tv_pinfen = (TextView) findViewById(R.id.tv_pinfen);

        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_behavior = (LinearLayout) findViewById(R.id.ll_behavior);

        countEditText = (CountEditText) findViewById(R.id.ev_notice);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        ivImageView = (ImageView) findViewById(R.id.iv_choose);
        starBarView = findViewById(R.id.sbv_starbar);
        sendBarView = findViewById(R.id.send_starbar);
        serviceBarView = findViewById(R.id.service_starbar);
        // The score label and the service and behavior rows are hidden, so only starBarView's
        // rating is sent.
        tv_pinfen.setVisibility(View.GONE);
        ll_service.setVisibility(View.GONE);
        ll_behavior.setVisibility(View.GONE);
    }

    @Override
    protected void doLogicFunc() {
        // Displays the preview picture passed by the order screen.
        ImageLoaderUtils.displayRound(ivPicture, picture);
        attachClickListener(btnSave);
        attachClickListener(ivImageView);
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == btnSave.getId()) {
            if (isLeal())
                reqHttpData();
        } else if (view.getId() == ivImageView.getId()) {
            showPicCheck();
        }
    }

    private boolean isLeal() {
        boolean isLeal = true;
        // Only an empty comment text is rejected; the star rating and picture are optional.
        if (EmptyUtils.isEmpty(getEditTextStr(countEditText))) {
            showToastMsg("请输入评价内容");
            isLeal = false;
        }
        return isLeal;

    }

    private void reqHttpData() {
        showProgressingDialog();
        // Disabled for the life of the request so repeated taps do not send the comment twice;
        // both onNext and onError enable it again.
        btnSave.setEnabled(false);

        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("提交成功");
                btnSave.setEnabled(true);
                // 通知订单数量刷新
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));

                onBackPressed();
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                btnSave.setEnabled(true);
                showToastMsg(e);
            }
        });
        CloCommentParams cloCommentParams = new CloCommentParams();
        // An empty string is sent when no upload has succeeded.
        if (imageurl != null) {
            cloCommentParams.setImg(imageurl);
        } else {
            cloCommentParams.setImg("");
        }
        cloCommentParams.setOrderId(orderId);
        cloCommentParams.setMessage(getEditTextStr(countEditText));
        // The rating is truncated by the cast, e.g. 3.5 stars is sent as 3.
        cloCommentParams.setScore((int) starBarView.getStarRating());
        CloEvaluationMethods.getInstance().insertCloEvaluation(subscriber, cloCommentParams);
        rxManager.add(subscriber);
    }

    private void showPicCheck() {
        dialogFragment = new PictureCheckDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "PictureCheckDialogFragment");
        getFragmentManager().executePendingTransactions();
        // The listener is set after the dialog is shown; both choices start another activity,
        // whose result comes back in onActivityResult.
        dialogFragment.setTakePhotoListener(new PictureCheckDialogFragment.onTakePhotoListener() {
            @Override
            public void takePhoto() {
                choosePhotoFromCamera();
            }

            @Override
            public void takePicker() {
                chooseFromPhotoPicker();
            }
        });
    }

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1211;

    private void chooseFromPhotoPicker() {
        try {
            // A device without a suitable picker makes the start throw, which is caught and shown
            // as a toast.
            startActivityForResult(MQPhotoPickerActivity.newIntent(context, null,
                    1, null, getString(R.string.mq_send)),
                    REQUEST_CODE_CHOOSE_PHOTO);
        } catch (Exception e) {
            showToastMsg("当前设备不支持发送图片");
        }
    }

    private static final int REQUEST_CODE_TAKE_PHOTO = 2121;

    private void choosePhotoFromCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureStoreDir = new File(FileUtils.getPicStorePath(context));
        pictureStoreDir.mkdirs();
        // The file name is the current time in milliseconds, e.g. 1700000000000.jpg, inside the
        // picture store directory created above.
        String cameraPicPath = FileUtils.getPicStorePath(context) + "/" + System.currentTimeMillis() + ".jpg";
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPicPath)));
        // Kept before the camera starts, because the camera writes to this path and does not
        // return it in the result intent.
        mCameraPicPath = cameraPicPath;
        try {
            startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            showToastMsg("当前设备不支持拍照");
        }
    }

    public File getCameraPicFile() {
        // Returns null when external storage is not mounted or when the camera did not write the
        // file.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File cameraPicFile = new File(mCameraPicPath);
        return cameraPicFile.exists() ? cameraPicFile : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for both request codes.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            File file = getCameraPicFile();
            if (file != null) {
                uploadFile(file.getPath());
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            ArrayList<String> selectedImages = MQPhotoPickerActivity.getSelectedImages(data);
            if (EmptyUtils.isEmpty(selectedImages)) {
                showToastMsg("尚未选择图片");
            } else {
                // Only the first selected image is uploaded.
                uploadFile(selectedImages.get(0));
            }
        }
    }

    /**
     * 七牛上传文件
     */
    private void uploadFile(final String imagePath) {
        // An empty path is rejected with a toast and nothing is uploaded.
        if (EmptyUtils.isEmpty(imagePath)) {
            showToastMsg("请选择图片");
            return;
        }
        showProgressingDialog();
        QiNiuInitialize.uploadFile(imagePath, new QiNiuInitialize.UploadListener() {
            @Override
            public void onUploadSuccess(String fileUrl) {
                dismissProgressDialog();
                // The remote URL is kept for reqHttpData, while the thumbnail is drawn from the
                // local path.
                imageurl = fileUrl;
                ImageLoaderUtils.displayRound(ivImageView, imagePath);
            }

            @Override
            public void onUploadFail(Error error) {
                dismissProgressDialog();
                showToastMsg("图片上传失败");
            }

        });
    }

}
