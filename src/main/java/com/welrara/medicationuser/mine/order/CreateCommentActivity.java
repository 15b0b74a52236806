/*
 * Screen where the user rates and comments on a medicine bought from a shop. The shop id, medicine
 * id and product picture arrive as intent extras and are read in setNavigation, and the layout
 * supplies three star bars and a counted text box. The user may attach one photo, from the camera
 * or the photo picker. It is uploaded first, and the returned URL is kept in imageurl until the
 * save button sends everything in one request. A successful save posts an order-count-change event
 * on RxBus and closes the screen; the camera output path survives state save and restore.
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
import com.common.retrofit.entity.params.CommentIdParams;
import com.common.retrofit.methods.DrugMethods;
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
 * Has no presenter: createPresenterInstance returns null, and the network call is made directly
 * through DrugMethods.
 */
public class CreateCommentActivity extends BaseMvpActivity {

    private ImageView ivImageView,ivPicture;

    private WidgetButton btnSave;
    private CountEditText countEditText;
    /**
     * Stays 0 when the caller omits the SHOPID extra, and 0 is then sent as the shop id.
     */
    private int shopid;//取用户用户要评论的门店的id编号
    private int medicalid;//用户要评论的药品id

   private StarBarView starBarView,sendBarView,serviceBarView;//评分

    private String picture;//用来存放商品药品的图片
    private PictureCheckDialogFragment dialogFragment;
    /**
     * Set just before the camera is launched and read back by getCameraPicFile once the camera
     * returns; it is saved in the instance state so a recreated activity can still find the file.
     */
    private String mCameraPicPath;
    /**
     * Null until an upload succeeds, and a later upload overwrites it. Whatever it holds when save
     * is tapped is sent as the image, so a failed upload leaves the previous value.
     */
    private String imageurl;//存图片

    private LinearLayout ll_behavior,ll_service;
    private TextView tv_pinfen;

    /**
     * Callers put their extras under these keys, and setNavigation reads them back.
     */
    public static final String SHOPID = "SHOPID";//门店id键
    public static final String MEDICALID = "MEDICALID";//药品id键
    public static final String PICTURE = "PICTURE";//药品图片键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; the path it writes to comes back with the state.
        if (savedInstanceState != null) {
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
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing int extra reads as 0 and a missing picture as null.
        shopid=getIntent().getIntExtra(SHOPID,0);
        medicalid=getIntent().getIntExtra(MEDICALID,0);
        picture=getIntent().getStringExtra(PICTURE);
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
        tv_pinfen=(TextView)findViewById(R.id.tv_pinfen);
        ll_service=(LinearLayout)findViewById(R.id.ll_service);
        ll_behavior=(LinearLayout)findViewById(R.id.ll_behavior);
        countEditText=(CountEditText)findViewById(R.id.ev_notice);
        ivPicture=(ImageView) findViewById(R.id.iv_picture);
        ivImageView=(ImageView)findViewById(R.id.iv_choose);
        starBarView=(StarBarView)findViewById(R.id.sbv_starbar);
        sendBarView=(StarBarView)findViewById(R.id.send_starbar);
        serviceBarView=(StarBarView)findViewById(R.id.service_starbar);

        // Only the row is hidden; serviceBarView inside it still exists and its rating is still
        // read in reqHttpData.
        ll_service.setVisibility(View.GONE);
    }

    @Override
    protected void doLogicFunc() {
        ImageLoaderUtils.displayRound(ivPicture, picture);
        attachClickListener(btnSave);
        attachClickListener(ivImageView);
    }

    @Override
    protected void onViewClicked(View v) {
        // Clicks are told apart by view id, so only the save button and the image chooser have
        // listeners attached in doLogicFunc.
        if (v.getId() == btnSave.getId()) {
            reqHttpData();
        }else if(v.getId() == ivImageView.getId()){
            //拍照
            showPicCheck();
        }
    }

    private void reqHttpData() {
        showProgressingDialog();
        // Save stays disabled while the request runs, which blocks a second submit. Both onNext
        // and onError enable it again.
        btnSave.setEnabled(false);
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener(){
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("提交成功");
                btnSave.setEnabled(true);
                // Other screens listening for this key refresh their order counts; onBackPressed
                // then closes this screen.
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                onBackPressed();
            }
            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                btnSave.setEnabled(true);
                showToastMsg(msg);
            }
        });
        CommentIdParams commentIdParams=new CommentIdParams();
        // Each score comes from its own bar. The float rating is truncated, so 3.5 stars is sent
        // as 3.
        commentIdParams.setDispatcScore((int)sendBarView.getStarRating());
        commentIdParams.setScore((int)starBarView.getStarRating());
        commentIdParams.setServiceScore((int) (serviceBarView.getStarRating()));
        // Null when no photo was uploaded.
        commentIdParams.setImg(imageurl);//图片路径
        commentIdParams.setShopId(shopid);
        commentIdParams.setMedicineId(medicalid);
        commentIdParams.setMessage(getEditTextStr(countEditText));
        DrugMethods.getInstance().insertEevaluation(subscriber,commentIdParams);
        // Registering with rxManager lets the base class manage the subscription together with the
        // screen's lifecycle.
        rxManager.add(subscriber);
    }

    private void showPicCheck(){
            // A new dialog is built on every tap of the image chooser.
            dialogFragment = new PictureCheckDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "PictureCheckDialogFragment");
            getFragmentManager().executePendingTransactions();
            dialogFragment.setTakePhotoListener(new PictureCheckDialogFragment.onTakePhotoListener(){
                @Override
                public void takePhoto() {
                    //拍照
                    choosePhotoFromCamera();
                }

                @Override
                public void takePicker() {
                    chooseFromPhotoPicker();
                }
            });
    }

    //从本地相册选择
    private void chooseFromPhotoPicker() {
        try {
            Intent photoPickerIntent = MQPhotoPickerActivity.newIntent(context, null, 1, null, getString(R.string.mq_send));
            // Request code 1211 is matched in onActivityResult. If the picker can't be started, a
            // "device does not support sending images" toast is shown instead.
            startActivityForResult(photoPickerIntent,1211);
        } catch (Exception e) {
            showToastMsg("当前设备不支持发送图片");
        }
    }
    /**
     * 调用拍照
     *
     */
    private void choosePhotoFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(FileUtils.getPicStorePath(context));
        // The directory is created first so the camera app has a place to write the file.
        dir.mkdirs();
        // The file name is the current time in milliseconds plus ".jpg", inside the picture store
        // directory, so each capture gets a new file.
        String cameraPicPath = FileUtils.getPicStorePath(context) + "/" + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPicPath)));
        // The path is recorded before launch because the camera result carries no file reference;
        // onActivityResult finds the image through this field.
        mCameraPicPath = cameraPicPath;
        try {
            startActivityForResult(cameraIntent,2121);
        } catch (Exception e) {
            showToastMsg("当前设备不支持拍照");
        }
    }

    /**
     * Returns the captured file only when external storage is mounted and the file exists at
     * mCameraPicPath; otherwise it returns null and no upload happens.
     */
    public File getCameraPicFile() {
        File result = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(mCameraPicPath);
            if (file.exists()) {
                result = file;
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a previous upload stays in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2121) {
                File file = getCameraPicFile();
                if (file != null) {
                   uploadFile(file.getPath());
                }
            } else if (requestCode == 1211) {
                // Only the first selected image is uploaded.
                ArrayList<String> selectedImages=MQPhotoPickerActivity.getSelectedImages(data);
                if(EmptyUtils.isEmpty(selectedImages)){
                    showToastMsg("尚未选择图片");
                }else{
                    uploadFile(selectedImages.get(0));
                }
            }
        }
    }

    private void uploadFile(String imagePath){
        // An empty path shows a toast and does nothing else.
        if(EmptyUtils.isEmpty(imagePath)){
            showToastMsg("请选择图片");
        }else{
            showProgressingDialog();
            QiNiuInitialize.uploadFile(imagePath, new QiNiuInitialize.UploadListener() {
                //上传成功返回图片链接
                @Override
                public void onUploadSuccess(String imgUrl) {
                    dismissProgressDialog();
                    imageurl = imgUrl;
                    // The thumbnail is loaded from the local path, while the remote URL is only
                    // stored for the save request.
                    ImageLoaderUtils.displayRound(ivImageView, imagePath);
                }

                @Override
                public void onUploadFail(Error e) {
                    dismissProgressDialog();
                    showToastMsg("图片上传失败");
                }
            });
        }
    }
}
