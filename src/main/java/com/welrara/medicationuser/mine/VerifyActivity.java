/*
 * Collects a user's name, ID-card number, bank-card number and three ID photos (front, back, held
 * in hand), then submits them for real-name verification. Each photo slot opens a
 * camera-or-gallery dialog through showPicCheck with a type of 0, 1 or 2. The chosen image comes
 * back through onActivityResult, routed by request code, and uploadFile sends it through
 * QiNiuInitialize, storing the returned URL in imageurl, imageurlOpposite or imageurlHand.
 * reqVerify validates the fields and those three URLs, calls UserMethods.insertAuthUser, and on
 * success opens VerifyResultActivity in the under-review state. mCameraPicPath links a camera
 * launch to its result and is kept across activity recreation.
 */
package com.welrara.medicationuser.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.retrofit.uploadfile.utils.QiNiuInitialize;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.FileUtils;
import com.common.utils.RegexUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.PictureCheckDialogFragment;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * description ：实名认证
 */
public class VerifyActivity extends BaseMvpActivity {

    private TextView tvName;
    private DeleteEditText evVerifyName;
    private TextView tvCard;
    private DeleteEditText evVerifyNo;
    private LinearLayout llImage;
    private ImageView ivPic;
    private Button btnSubmit;
    private DeleteEditText evBankCard;
    private LinearLayout llImageOpposite;
    private ImageView ivPicOpposite;
    private LinearLayout llImageHand;
    private ImageView ivPicHand;

    /**
     * Rebuilt on every photo-slot tap, so the listener attached in showPicCheck captures that
     * tap's type.
     */
    private PictureCheckDialogFragment dialogFragment;
    /**
     * Absolute path the camera app was told to write to. It is overwritten before each camera
     * launch and read back in getCameraPicFile, so only the most recent capture can be found.
     */
    private String mCameraPicPath;
    /**
     * Layout params last applied to ivPic by setImageParams; each call replaces them.
     */
    LinearLayout.LayoutParams params;
    /**
     * Remote URLs returned by successful uploads for the front, back and hand-held photos. Each
     * stays null until its upload succeeds, and reqVerify will not submit while any of them is
     * empty.
     */
    private String imageurl;
    private String imageurlOpposite;
    private String imageurlHand;
    /**
     * Request codes for the back and hand-held photos. The front photo uses the literals 2121
     * (camera) and 1211 (picker), so all six values must stay distinct for onActivityResult to
     * route results correctly.
     */
    private int REQUEST_CODE_CAMERA_OPPOSITE = 100;
    private int REQUEST_CODE_PHOTO_OPPOSITE = 101;
    private int REQUEST_CODE_CAMERA_HAND = 200;
    private int REQUEST_CODE_PHOTO_HAND = 201;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path outlives a recreation while the camera app is open.
        if (savedInstanceState != null) {
            mCameraPicPath = savedInstanceState.getString("mCameraPicPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads, so a camera result that arrives after
        // recreation can still locate the captured file.
        outState.putString("mCameraPicPath", mCameraPicPath);
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("实名认证");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void onViewCreated() {
        tvName = (TextView) findViewById(R.id.tv_name);
        evVerifyName = (DeleteEditText) findViewById(R.id.ev_verify_name);
        tvCard = (TextView) findViewById(R.id.tv_card);
        evVerifyNo = (DeleteEditText) findViewById(R.id.ev_verify_no);
        llImage = (LinearLayout) findViewById(R.id.ll_image);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        evBankCard = (DeleteEditText) findViewById(R.id.ev_bank_card);
        llImageOpposite = (LinearLayout) findViewById(R.id.ll_image_opposite);
        ivPicOpposite = (ImageView) findViewById(R.id.iv_pic_opposite);
        llImageHand = (LinearLayout) findViewById(R.id.ll_image_hand);
        ivPicHand = (ImageView) findViewById(R.id.iv_pic_hand);
    }

    @Override
    protected void doLogicFunc() {
        // Starts ivPic at wrap-content showing the add placeholder; it is switched to match-parent
        // once a photo is chosen or uploaded.
        setImageParams(false);
        attachClickListener(llImage);
        attachClickListener(btnSubmit);
        attachClickListener(llImageOpposite);
        attachClickListener(llImageHand);
        //注册rxJava
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent keyEvent) {
                        // Reacts only to the PICTURE_IS_RESULT key, and the handler only prints to
                        // standard output without changing any state.
                        if (EmptyUtils.isNotEventEmpty(keyEvent, "PICTURE_IS_RESULT")) {

                            System.out.println("121212121212121212");
                        }

                    }
                }));
    }


    /**
     * 弹出选择框：拍照或从图库选择
     *
     * @param type 0 身份证正面，1 身份证反面，2 手持身份证
     */
    private void showPicCheck(final int type) {
        dialogFragment = new PictureCheckDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "PictureCheckDialogFragment");
        getFragmentManager().executePendingTransactions();
        //设置监听。打开照相或图库
        dialogFragment.setTakePhotoListener(new PictureCheckDialogFragment.onTakePhotoListener() {
            @Override
            public void takePhoto() {
                choosePhotoFromCamera(type);
            }

            @Override
            public void takePicker() {
                chooseFromPhotoPicker(type);
            }
        });
    }

    /**
     * Launches the in-app picker with the request code that matches type. Any exception thrown
     * while launching becomes a toast, and a type outside 0 to 2 launches nothing.
     */
    private void chooseFromPhotoPicker(final int type) {
        switch (type) {
            case 0:
                try {
                    startActivityForResult(MQPhotoPickerActivity.newIntent(context, null, 1, null,
                            getString(R.string.mq_send)), 1211);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持发送图片");
                }
                break;
            case 1:
                try {
                    startActivityForResult(MQPhotoPickerActivity.newIntent(context, null, 1, null,
                            getString(R.string.mq_send)), REQUEST_CODE_PHOTO_OPPOSITE);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持发送图片");
                }
                break;
            case 2:
                try {
                    startActivityForResult(MQPhotoPickerActivity.newIntent(context, null, 1, null,
                            getString(R.string.mq_send)), REQUEST_CODE_PHOTO_HAND);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持发送图片");
                }
                break;
        }

    }

    /**
     * Builds a single capture intent whose output is a fresh file named <picture store
     * path>/<current millis>.jpg. It records that path in mCameraPicPath, then launches the intent
     * with the request code for type, showing a toast if no camera app can handle it.
     */
    private void choosePhotoFromCamera(final int type) {
        // 用户点击了从照相机获取

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 创建图片存储目录
        File file = new File(FileUtils.getPicStorePath(context));
        // mkdirs creates any missing parent directories; its false return when the directory
        // already exists is ignored.
        file.mkdirs();
        String picturePath = FileUtils.getPicStorePath(context) + "/" + System.currentTimeMillis() + ".jpg";

        // 下面这句指定调用相机拍照后的照片存储的路径
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
        // Stored before launch because the result is read back from this path, not from the intent
        // the camera returns.
        mCameraPicPath = picturePath;

        switch (type) {
            case 0:
                try {
                    startActivityForResult(intentCamera, 2121);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持拍照");
                }
                break;
            case 1:
                try {
                    startActivityForResult(intentCamera, REQUEST_CODE_CAMERA_OPPOSITE);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持拍照");
                }
                break;
            case 2:
                try {
                    startActivityForResult(intentCamera, REQUEST_CODE_CAMERA_HAND);
                } catch (Exception e) {
                    showToastMsg("当前设备不支持拍照");
                }
                break;
        }

    }

    /**
     * 获取拍照的图片文件。
     *
     * @return 存储卡不可用或文件不存在时返回 null
     */
    public File getCameraPicFile() {
        // Precondition: mCameraPicPath must already be set by a camera launch or restored from
        // saved state, since new File rejects a null path.
        File cameraFile = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(mCameraPicPath);
            if (file.exists()) {
                cameraFile = file;
            }
        }
        return cameraFile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, which leaves any URL already stored for that slot in
        // place.
        if (resultCode == Activity.RESULT_OK) {

            // Camera results read the file at mCameraPicPath. Picker results read the selected
            // list from data and use only its first entry.
            if (requestCode == 2121) {
                File cameraFile = getCameraPicFile();
                if (cameraFile != null) {

                    uploadFile(cameraFile.getPath(), 0);
                }

            } else if (requestCode == 1211) {
                ArrayList<String> imagePaths = MQPhotoPickerActivity.getSelectedImages(data);
                if (EmptyUtils.isEmpty(imagePaths)) {
                    showToastMsg("尚未选择图片");
                } else {
                    uploadFile(imagePaths.get(0), 0);
                    // Picker picks resize ivPic immediately; camera picks resize it only after the
                    // upload succeeds.
                    setImageParams(true);
                }
            } else if (requestCode == REQUEST_CODE_CAMERA_OPPOSITE) {
                File cameraFile = getCameraPicFile();
                if (cameraFile != null) {
                    uploadFile(cameraFile.getPath(), 1);
                }
            } else if (requestCode == REQUEST_CODE_PHOTO_OPPOSITE) {
                ArrayList<String> imagePaths = MQPhotoPickerActivity.getSelectedImages(data);
                if (EmptyUtils.isEmpty(imagePaths)) {
                    showToastMsg("尚未选择图片");
                } else {
                    uploadFile(imagePaths.get(0), 1);
                    // setImageParams always acts on ivPic, the front-photo view, even though this
                    // result belongs to the back slot.
                    setImageParams(true);
                }
            } else if (requestCode == REQUEST_CODE_CAMERA_HAND) {
                File cameraFile = getCameraPicFile();
                if (cameraFile != null) {
                    uploadFile(cameraFile.getPath(), 2);
                }
            } else if (requestCode == REQUEST_CODE_PHOTO_HAND) {
                ArrayList<String> imagePaths = MQPhotoPickerActivity.getSelectedImages(data);
                if (EmptyUtils.isEmpty(imagePaths)) {
                    showToastMsg("尚未选择图片");
                } else {
                    uploadFile(imagePaths.get(0), 2);
                    setImageParams(true);
                }
            }

        }
    }

    /**
     * Only ivPic is changed. false gives wrap-content plus the add icon; true gives match-parent
     * so the loaded photo fills its container. Both cases centre the view.
     */
    private void setImageParams(boolean isAdd) {
        if (!isAdd) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ivPic.setImageResource(R.mipmap.icon_add_base);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        params.gravity = Gravity.CENTER;
        ivPic.setLayoutParams(params);
    }

    /**
     * An empty path shows a toast and skips the upload. Otherwise a progress dialog stays up until
     * the listener reports success or failure. On success, type picks the URL field and the view:
     * type 0 displays the local imagePath, while types 1 and 2 display the returned URL. A failure
     * keeps the slot's previous URL.
     */
    private void uploadFile(final String imagePath, final int type) {
        if (EmptyUtils.isEmpty(imagePath)) {
            showToastMsg("请选择图片");
        } else {
            showProgressingDialog();
            QiNiuInitialize.uploadFile(imagePath, new QiNiuInitialize.UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    dismissProgressDialog();
                    switch (type) {
                        case 0:
                            imageurl = url;
                            ImageLoaderUtils.displayRound(ivPic, imagePath);
                            break;
                        case 1:
                            imageurlOpposite = url;
                            ImageLoaderUtils.displayRound(ivPicOpposite, imageurlOpposite);
                            break;
                        case 2:
                            imageurlHand = url;
                            ImageLoaderUtils.displayRound(ivPicHand, imageurlHand);
                            break;
                    }
                    setImageParams(true);
                }

                @Override
                public void onUploadFail(Error error) {
                    dismissProgressDialog();
                    showToastMsg("图片上传失败");
                }
            });
        }
    }

    /**
     * Checks run in this order and stop at the first failure with one toast: name present, ID
     * number present, bank card present, bank card passes isBankCard19, ID passes isIDCard18, then
     * the front, back and hand-held URLs. A wrong bank-card format is therefore reported before a
     * wrong ID format.
     */
    private void reqVerify() {
        if (EmptyUtils.isEmpty(getEditTextStr(evVerifyName))) {
            showToastMsg("请填写姓名");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evVerifyNo))) {
            showToastMsg("请填写身份证号码");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evBankCard))) {
            showToastMsg("请填写银行卡号码");
        } else if (!RegexUtils.isBankCard19(getEditTextStr(evBankCard))) {
            showToastMsg("银行卡号码不正确");
        } else if (!RegexUtils.isIDCard18(getEditTextStr(evVerifyNo))) {
            showToastMsg("身份证号码不正确");
        } else if (EmptyUtils.isEmpty(imageurl)) {
            showToastMsg("请上传身份证正面照");
        } else if (EmptyUtils.isEmpty(imageurlOpposite)) {
            showToastMsg("请上传身份证反面照片");
        } else if (EmptyUtils.isEmpty(imageurlHand)) {
            showToastMsg("请上传手持身份证照片");
        } else {

            SubscriberListener<String> listener = new SubscriberListener<String>() {
                @Override
                public void onNext(String result) {
                    // On success, RxBus subscribers receive VERIFY_SUCCESS, the result screen
                    // opens with SETTING_RESULT 1 (under review), and this form finishes so that
                    // back does not return to it.
                    showToastMsg("信息提交成功");
                    RxBus.getDefault().post(new RxKeyEvent("VERIFY_SUCCESS", true));
                    //提交成功，进入等待审核页面
                    Intent intent = new Intent(context, VerifyResultActivity.class);
                    intent.putExtra(VerifyResultActivity.SETTING_RESULT, 1);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(String e, int code) {
                    // Shows the server's message as it is; the fields and uploaded URLs are kept
                    // so the user can submit again.
                    showToastMsg(e);
                }
            };
            CommonSubscriber<String> subscriber = new CommonSubscriber<String>(listener);
            // Argument order matters: name, ID number, hand-held URL, front URL, back URL, bank
            // card.
            UserMethods.getInstance().insertAuthUser(subscriber, getEditTextStr(evVerifyName), getEditTextStr(evVerifyNo), imageurlHand, imageurl, imageurlOpposite, getEditTextStr(evBankCard));


        }
    }

    @Override
    protected void onViewClicked(View view) {
        // The type passed to showPicCheck here decides which request codes, URL field and
        // ImageView the chosen photo ends up in.
        if (view.getId() == llImage.getId()) {
            //身份证正面
            showPicCheck(0);
        } else if (view.getId() == btnSubmit.getId()) {
            //提交认证信息
            reqVerify();
        } else if (view.getId() == llImageOpposite.getId()) {
            //身份证反面
            showPicCheck(1);
        } else if (view.getId() == llImageHand.getId()) {
            //手持身份证
            showPicCheck(2);
        }
    }
}
