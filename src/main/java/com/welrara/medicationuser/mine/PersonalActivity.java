/*
 * Shows the signed-in user's profile as a list of rows and handles editing it. doLogicFunc builds
 * four rows, asks UserSettingPresenterImpl for the user info, and subscribes to RxBus so that a
 * NICKNAME_SET_SUCCESS event triggers a reload. infoSuccess fills in the avatar and the first
 * three rows. Sex is picked in a bottom dialog and sent through the presenter, and type holds the
 * choice until sexSetSuccess displays it. The avatar comes from the camera or a photo picker and
 * returns through onActivityResult. It is uploaded through QiNiuInitialize, and the resulting URL
 * is saved with UserMethods.updateUserAvatar.
 */
package com.welrara.medicationuser.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.retrofit.uploadfile.utils.QiNiuInitialize;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.DeviceUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.FileUtils;
import com.common.utils.PhotoUtils;
import com.common.utils.ResourceUtils;
import com.common.widget.dialog.BaseBottomDialog;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.itemview.item.TextItem;
import com.hyphenate.easeui.controller.EaseUI;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.PictureCheckDialogFragment;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;
import com.welrara.medicationuser.mine.address.AddressListActivity;
import com.welrara.medicationuser.mvpfunc.contract.UserSettingContract;
import com.welrara.medicationuser.mvpfunc.presenter.UserSettingPresenterImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 个人资料主页
 */
public class PersonalActivity extends BaseMvpActivity<UserSettingPresenterImpl> implements UserSettingContract.View{

    private BaseItemLayout itemLayout;
    private ImageView ivAvatar;
    private FrameLayout flAvatar;
    /**
     * Created anew each time the sex dialog opens, and the three TextViews below are looked up
     * again from its view. That dialog reuses the avatar layout, so the take-picture and album
     * views serve as the male and female choices.
     */
    private BaseBottomDialog sexDialog;
    private TextView tvTakePic;//男
    private TextView tvAlbum;//女
    private TextView tvCancel;//取消
    /**
     * Full path the camera app is told to write to. It is set before the capture intent starts and
     * read back in getCameraPicFile.
     */
    private String mCameraPicPath;//相机拍摄的照片

    private PictureCheckDialogFragment dialogFragment;
    /**
     * The sex code last chosen. sexSetSuccess turns it into a label: 1 becomes 男 and any other
     * value becomes 女.
     */
    int type = 1;//1男 2 女

    @Override
    protected UserSettingPresenterImpl createPresenterInstance() {
        return new UserSettingPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path outlives a recreation while the camera app is open.
        if (savedInstanceState != null) {
            mCameraPicPath = savedInstanceState.getString("mCameraPicPath");
        }
    }

    /**
     * The key written here must match the one read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCameraPicPath", mCameraPicPath);
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("个人资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onViewCreated() {
        itemLayout = (BaseItemLayout) findViewById(R.id.layout);
        flAvatar = (FrameLayout) findViewById(R.id.fl_avatar);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void doLogicFunc() {
        // The rows have to exist before the user info arrives, because setReqData reads them by
        // index from getViewList.
        setItemView();
        presenter.getUserInfo();//请求用户信息
        attachClickListener(flAvatar);
        toSubcribe();
    }

    private void setItemView(){
        // This order fixes the indexes used in onItemClick and setReqData: 0 is member name, 1
        // nickname, 2 sex and 3 address.
        List<String> valueList = new ArrayList<>();
        valueList.add("会员名");
        valueList.add("昵称");
        valueList.add("性别");
        valueList.add("我的收货地址");

        ConfigAttrs attrs = new ConfigAttrs();
        attrs.setValueList(valueList)
                .setItemMode(Mode.TEXT)
                .setMarginRight(10)
                .setItemMarginTop(10)
                .setRightTextColor(R.color.normal_grey_text_color)
                .setArrowResId(R.mipmap.icon_next_base);
        itemLayout.setConfigAttrs(attrs).create();
        itemLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int index) {
                // Index 0 is read-only and only shows a toast, 1 and 3 open other screens, and 2
                // opens the sex dialog; no other index is handled.
                switch (index){
                    case 0://会员名
                        showToastMsg("会员名不可修改");
                        break;
                    case 1://昵称
                        gotoActivity(NameSettingActivity.class);
                        break;
                    case 2://性别
                        showDialogInfo();
                        break;
                    case 3://收货地址
                        gotoActivity(AddressListActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * 性别选择对话框
     */
    private void showDialogInfo(){
        sexDialog = BaseBottomDialog.newInstance(R.layout.base_bottom_avater_view);
        sexDialog.show(getSupportFragmentManager(),"sexDialog");
        // Runs the pending show transaction now, so getDialog() returns the dialog and the
        // findViewById calls below can reach its views.
        getSupportFragmentManager().executePendingTransactions();

        tvTakePic = (TextView) sexDialog.getDialog().findViewById(R.id.tv_takepic);
        tvAlbum = (TextView) sexDialog.getDialog().findViewById(R.id.tv_album);
        tvCancel = (TextView) sexDialog.getDialog().findViewById(R.id.tv_cancel);

        tvTakePic.setTextColor(ResourceUtils.getColor(context, R.color.selector_base_color));
        tvAlbum.setTextColor(ResourceUtils.getColor(context, R.color.selector_base_color));
        tvTakePic.setText("男");
        tvAlbum.setText("女");

        attachClickListener(tvTakePic);
        attachClickListener(tvAlbum);
        attachClickListener(tvCancel);
    }

    @Override
    protected void onViewClicked(View v) {
        // Branches compare view ids in order: the avatar frame first, then the male, female and
        // cancel views from the sex dialog.
        if(v.getId() == flAvatar.getId()){
            //头像设置
            showPicCheck();
        }else if(v.getId() == tvTakePic.getId()){
            //男
            sexDialog.dismiss();
            // type is stored before the request so that sexSetSuccess can show the matching label.
            type = 1;
            presenter.setUserSex(type);
        }else if(v.getId() == tvAlbum.getId()){
            //女
            sexDialog.dismiss();
            type = 2;
            presenter.setUserSex(type);
        }else if(v.getId() == tvCancel.getId()){
            //取消
            sexDialog.dismiss();
        }
    }

    /**
     * 订阅事件处理
     */
    private void toSubcribe(){
        // The subscription is added to rxManager. Only events keyed NICKNAME_SET_SUCCESS whose
        // value is true lead to a new getUserInfo call.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent keyEvent) {
                        if(EmptyUtils.isNotEventEmpty(keyEvent, "NICKNAME_SET_SUCCESS")){//昵称设置成功后
                            // The value is cast to Boolean, so the poster must send a boolean
                            // under this key, as NameSettingActivity does.
                            boolean isSuccess = (Boolean) keyEvent.getValue();
                            if(isSuccess)
                                presenter.getUserInfo();
                        }
                    }
                }));
    }

    @Override
    public void infoSuccess(UserBean info) {
        setReqData(info);
    }

    private void setReqData(UserBean info){
        // With no avatar URL, the default image is drawn in the same circular style.
        if(EmptyUtils.isEmpty(info.getAvatar())){
            ImageLoaderUtils.displayCircle(ivAvatar,R.mipmap.default_pic);
        }else{
            ImageLoaderUtils.displayCircle(ivAvatar,info.getAvatar());
        }

        // Indexes 0 to 2 follow the order set in setItemView; the address row at index 3 shows no
        // value.
        TextItem view0 = (TextItem) itemLayout.getViewList().get(0);
        view0.getRightTextView().setText(info.getLoginName());

        TextItem view1 = (TextItem) itemLayout.getViewList().get(1);
        view1.getRightTextView().setText(info.getNikeName());

        TextItem view2 = (TextItem) itemLayout.getViewList().get(2);
        // The sex text is shown as the server returns it, whereas sexSetSuccess writes 男 or 女
        // itself.
        view2.getRightTextView().setText(info.getSex());
    }

    @Override
    public void sexSetSuccess() {
        TextItem view2 = (TextItem) itemLayout.getViewList().get(2);
        view2.getRightTextView().setText(type == 1 ? "男" : "女");
    }

    @Override
    public void logoSetSuccess() {
        // Posts the same event key and value as a successful setAvatar.
        RxBus.getDefault().post(new RxKeyEvent("AVATOR_SET_SUCCESS",true));
    }

    /**
     * 显示图片选择对话框
     */
    private void showPicCheck() {
        // A new dialog fragment is made on each tap. Its listener routes takePhoto to the camera
        // and takePicker to the photo picker.
        dialogFragment = new PictureCheckDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "PictureCheckDialogFragment");
        getFragmentManager().executePendingTransactions();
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

    /**
     * 图片选择器
     */
    private void chooseFromPhotoPicker() {
        try {
            // Request code 1211 identifies the picker result in onActivityResult. If the activity
            // cannot be started, a toast is shown instead.
            startActivityForResult(MQPhotoPickerActivity.newIntent(context, null, 1,
                    null, getString(R.string.mq_send)),
                    1211);
        } catch (Exception e) {
            showToastMsg("当前设备不支持发送图片");
        }
    }

    /**
     * 拍照
     */
    private void choosePhotoFromCamera() {
        Intent picCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The store directory is created first so the camera app has a folder to write into.
        File cameraPictureFile = new File(FileUtils.getPicStorePath(context));
        cameraPictureFile.mkdirs();

        // The file is named after the current time in milliseconds, so a time of 1234 gives the
        // store path plus /1234.jpg, and each capture gets its own file.
        String pictureName = FileUtils.getPicStorePath(context) + "/" + System.currentTimeMillis() + ".jpg";
        picCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureName)));
        // Kept in the field because onActivityResult finds the photo by this path, not from the
        // returned intent.
        mCameraPicPath = pictureName;

        try {
            startActivityForResult(picCaptureIntent, 2121);
        } catch (Exception e) {
            showToastMsg("当前设备不支持拍照");
        }
    }

    /**
     * Returns the captured file only when external storage is mounted and a file exists at
     * mCameraPicPath. Otherwise it returns null, and onActivityResult uploads nothing.
     */
    public File getCameraPicFile() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File pictureFile = new File(mCameraPicPath);
        if (pictureFile.exists()) {
            return pictureFile;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK does nothing. Request code 2121 is the camera and 1211 the
        // picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2121) {
                File cameraPicFile = getCameraPicFile();
                if (cameraPicFile != null) {
                    uploadFile(cameraPicFile.getPath());
                }

            } else if (requestCode == 1211) {
                ArrayList<String> selectedPhotos = MQPhotoPickerActivity.getSelectedImages(data);
                if (EmptyUtils.isEmpty(selectedPhotos)) {
                    showToastMsg("尚未选择图片");
                } else {
                    // Only the first selected image is uploaded.
                    uploadFile(selectedPhotos.get(0));
                }
            }
        }
    }

    /**
     * Decodes the image into a Bitmap with PhotoUtils.revitionImageSize and saves it to a file
     * named by DeviceUtils.getUUID. That file is uploaded with QiNiuInitialize, and the URL given
     * to onUploadSuccess is passed to setAvatar.
     */
    private void uploadFile(String imagePath){
        // An empty path stops here, before the progress dialog is shown.
        if(EmptyUtils.isEmpty(imagePath)){
            showToastMsg("请选择图片");
            return;
        }
        // The progress dialog is dismissed by setAvatar's callbacks, or here on an IO failure or
        // an upload failure.
        showProgressingDialog();
        try {
            Bitmap bitmap = PhotoUtils.revitionImageSize(imagePath);
            QiNiuInitialize.uploadFile(FileUtils.saveBitmap(bitmap,DeviceUtils.getUUID()),
                    new QiNiuInitialize.UploadListener() {
                        @Override
                        public void onUploadSuccess(String httpUrl) {
                            setAvatar(httpUrl);
                        }

                        @Override
                        public void onUploadFail(Error error) {
                            dismissProgressDialog();
                            showToastMsg("头像修改失败");
                        }
                    });
        } catch (IOException e) {
            // IOException can come from reading the image or from saving the bitmap; either way
            // the avatar stays unchanged.
            e.printStackTrace();
            dismissProgressDialog();
            showToastMsg("头像修改失败");
        }
    }

    /**
     * Saves the uploaded URL on the server. On success it shows the new image, updates the EaseUI
     * current-user avatar and posts AVATOR_SET_SUCCESS; on error it shows a failure toast.
     */
    private void setAvatar(final String url){
        CommonSubscriber subscriber = new CommonSubscriber<String>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                ImageLoaderUtils.displayCircle(ivAvatar,url);
                EaseUI.getInstance().getUserProfileManager().setCurrentUserAvatar(url);
                RxBus.getDefault().post(new RxKeyEvent("AVATOR_SET_SUCCESS",true));
                showToastMsg("头像修改成功");
            }
            @Override
            public void onError(String errorStr,int errorCode) {
                dismissProgressDialog();
                showToastMsg("头像修改失败");
            }
        });
        UserMethods.getInstance().updateUserAvatar(subscriber,url);
    }
}
