/*
 * Collects a question (a body part, a department, a title, body text and an optional image) and
 * submits it through the presenter. doLogicFunc requests category data, and the view callbacks
 * setSiteData and setRoomData build the two option pickers whose selections fill partId and
 * sectionId. An image comes from the camera (request 2121) or the photo picker (request 1211).
 * onActivityResult passes it to uploadFile, which stores the returned address in imageurl.
 * gotoCreate checks the fields before sending, and createSuccess posts a "CREATE_QUESTION" RxBus
 * event and closes the screen.
 */
package com.welrara.medicationuser.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.mvp.BaseMvpActivity;
import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.uploadfile.utils.QiNiuInitialize;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.DeviceUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.FileUtils;
import com.common.utils.PhotoUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.editview.CountEditText;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.PictureCheckDialogFragment;
import com.welrara.medicationuser.common.photoPcker.MQPhotoPickerActivity;
import com.welrara.medicationuser.mvpfunc.contract.QuestionCreateContract;
import com.welrara.medicationuser.mvpfunc.presenter.QuestionCreatePresenterImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pacakge: com.welrara.medicationuser.question
 * ClassName: CreateQuestionActivity
 * Description: 发起提问
 */
public class CreateQuestionActivity extends BaseMvpActivity<QuestionCreatePresenterImpl> implements QuestionCreateContract.View {

    private LinearLayout llSite;
    private TextView tvSiteType;
    private LinearLayout llRoom;
    private TextView tvRoomType;
    private DeleteEditText evTitle;
    private CountEditText evNotice;
    private TextView tvPicture;
    private ImageView ivChoose;
    private Button btnSave;
    private PictureCheckDialogFragment dialogFragment;
    /**
     * Set just before the camera starts so the result handler can read the photo from this path
     * instead of from the result intent.
     */
    private String mCameraPicPath;                //拍摄的图片路径
    /**
     * Holds at most one address, because uploadFile clears it before every upload; it is sent
     * as-is, even when empty, since the image is optional.
     */
    private List<String> imageurl = new ArrayList<>();  //七牛穿过来之后的地址
    /**
     * Each list is rebuilt from the ClassifyBean list it was made from, in the same order, so a
     * picker position indexes both lists alike.
     */
    private List<String> siteTypeStrList = new ArrayList<>();      //类型显示
    private List<String> roomTypeStrList = new ArrayList<>();      //类型显示
    /**
     * Stays null until the matching data callback runs; onViewClicked uses null to show a "nothing
     * to choose" toast instead of the picker.
     */
    private OptionsPickerView siteTypePicker;                                   //类型弹层
    private OptionsPickerView roomTypePicker;                                   //类型弹层
    /**
     * -1 means nothing chosen yet; gotoCreate rejects any negative value.
     */
    private int partId = -1;
    private int sectionId = -1;

    @Override
    protected QuestionCreatePresenterImpl createPresenterInstance() {
        return new QuestionCreatePresenterImpl();
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("有问必答");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void onViewCreated() {
        llSite = (LinearLayout) findViewById(R.id.ll_site);
        tvSiteType = (TextView) findViewById(R.id.tv_site_type);
        llRoom = (LinearLayout) findViewById(R.id.ll_room);
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        evTitle = (DeleteEditText) findViewById(R.id.ev_title);
        evNotice = (CountEditText) findViewById(R.id.ev_notice);
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        ivChoose = (ImageView) findViewById(R.id.iv_choose);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void doLogicFunc() {
        // The category lists come back asynchronously through setRoomData and setSiteData, which
        // create the pickers.
        presenter.getRoomData("question");
        tvPicture.setText(SpannableStringUtils.getBuilder("图片").append("(相关图片上传)").setForegroundColor(ResourceUtils.getColor(context, R.color.normal_grey_sub_text_color)).create());
        attachClickListener(ivChoose);
        attachClickListener(llSite);
        attachClickListener(llRoom);
        attachClickListener(btnSave);
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == ivChoose.getId()) {
            showPicCheck();
        } else if (v.getId() == llSite.getId()) {
            if (siteTypePicker != null) {
                siteTypePicker.show();
            } else {
                showToastMsg("暂无相关部位可供选择");
            }
        } else if (v.getId() == llRoom.getId()) {
            if (roomTypePicker != null) {
                roomTypePicker.show();
            } else {
                showToastMsg("暂无相关科室可供选择");
            }
        } else if (v.getId() == btnSave.getId()) {
            gotoCreate();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast. For example, with
     * partId 3 and sectionId -1, only "请选择科室" is shown and nothing is sent.
     */
    private void gotoCreate() {
        if (partId < 0) {
            showToastMsg("请选择部位");
        } else if (sectionId < 0) {
            showToastMsg("请选择科室");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evTitle))) {
            showToastMsg("请输入提问标题");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evNotice))) {
            showToastMsg("请输入提问内容");
        } else {
            CreateQuestionParams params = new CreateQuestionParams(partId, sectionId, getEditTextStr(evTitle), getEditTextStr(evNotice), imageurl);
            presenter.create(params);
        }
    }

    private void showPicCheck() {
        dialogFragment = new PictureCheckDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "PictureCheckDialogFragment");
        getFragmentManager().executePendingTransactions();
        // The listener is attached after showing the dialog; each of its two choices starts its
        // own activity for a result.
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

    private void chooseFromPhotoPicker() {
        try {
            // Request code 1211 is matched in onActivityResult; any failure to start the picker
            // becomes a "not supported" toast.
            startActivityForResult(MQPhotoPickerActivity.newIntent(context, null, 1, null, getString(R.string.mq_send)), 1211);
        } catch (Exception e) {
            showToastMsg("当前设备不支持发送图片");
        }
    }

    private void choosePhotoFromCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory must exist before the camera app can write into it; the mkdirs result is
        // not checked.
        File baseFile = new File(FileUtils.getPicStorePath(context));
        baseFile.mkdirs(); // 创建文件夹
        // A millisecond timestamp gives each shot its own file name, "<millis>.jpg", in the
        // picture store directory.
        String cameraPicPath = FileUtils.getPicStorePath(context) + "/" + System.currentTimeMillis() + ".jpg";
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPicPath)));
        mCameraPicPath = cameraPicPath;
        try {
            startActivityForResult(takePhotoIntent, 2121);
        } catch (Exception e) {
            showToastMsg("当前设备不支持拍照");
        }
    }

    /**
     * Returns the photo only when external storage is mounted and the file really exists;
     * otherwise null, and the caller uploads nothing.
     */
    public File getCameraPicFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(mCameraPicPath);
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2121) {// 拍照返回
                File file = getCameraPicFile();
                if (file != null) {
                    uploadFile(file.getPath());
                }
            } else if (requestCode == 1211) {// 相册选择返回
                ArrayList<String> selectedImages = MQPhotoPickerActivity.getSelectedImages(data);
                if (EmptyUtils.isEmpty(selectedImages)) {
                    showToastMsg("尚未选择图片");
                } else {
                    // Only the first selected path is uploaded, even if more are returned.
                    uploadFile(selectedImages.get(0));
                }
            }
        }
    }

    /**
     * Reads the image into a bitmap through PhotoUtils, saves it under a UUID file name and
     * uploads that file; the progress dialog is dismissed on success, failure or IOException.
     */
    private void uploadFile(final String imageUrl) {
        if (EmptyUtils.isEmpty(imageUrl)) {
            showToastMsg("请选择图片");
        } else {
            // Clearing first means a failed upload leaves imageurl empty, so an image uploaded
            // earlier is no longer sent.
            imageurl.clear();
            showProgressingDialog();
            try {
                Bitmap bitmap = PhotoUtils.revitionImageSize(imageUrl);
                QiNiuInitialize.uploadFile(FileUtils.saveBitmap(bitmap, DeviceUtils.getUUID()), new QiNiuInitialize.UploadListener() {
                    @Override
                    public void onUploadSuccess(String url) {
                        dismissProgressDialog();
                        imageurl.add(url);
                        // The preview loads the local path, while the remote address is what gets
                        // submitted.
                        ImageLoaderUtils.displayRound(ivChoose, imageUrl);
                    }

                    @Override
                    public void onUploadFail(Error error) {
                        dismissProgressDialog();
                        showToastMsg("图片上传失败");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                dismissProgressDialog();
                showToastMsg("图片上传失败");
            }
        }
    }

    @Override
    public void setRoomData(List<ClassifyBean> circleItems) {
        // Each call replaces the department picker and its names list.
        initRoomOptionsPicker(circleItems);
    }

    @Override
    public void setSiteData(List<ClassifyBean> circleItems) {
        initSiteOptionsPicker(circleItems);
    }

    @Override
    public void createSuccess() {
        showToastMsg("提问成功");
        RxBus.getDefault().post(new RxKeyEvent("CREATE_QUESTION", true));
        onBackPressed();
    }


    /**
     * The selection callback uses only the first-level index. For example, with items [A id 5, B
     * id 9], choosing index 1 shows "B" and sets partId to 9.
     */
    private void initSiteOptionsPicker(final List<ClassifyBean> circleItems) {
        siteTypeStrList.clear();

        for (ClassifyBean bean : circleItems) {
            siteTypeStrList.add(bean.getName());
        }
        siteTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvSiteType.setText(siteTypeStrList.get(options1));
                partId = circleItems.get(options1).getClassifyId();
            }
        }).setCancelColor(ResourceUtils.getColor(context, R.color.c_FE6F4E)).setSubmitColor(ResourceUtils.getColor(context, R.color.base_color)).build();
        siteTypePicker.setPicker(siteTypeStrList);
    }

    /**
     * Same as the site picker, but the chosen item's id goes to sectionId, e.g. index 0 of [X id
     * 2] sets sectionId to 2.
     */
    private void initRoomOptionsPicker(final List<ClassifyBean> circleItems) {
        roomTypeStrList.clear();

        for (ClassifyBean bean : circleItems) {
            roomTypeStrList.add(bean.getName());
        }
        roomTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvRoomType.setText(roomTypeStrList.get(options1));
                sectionId = circleItems.get(options1).getClassifyId();
            }
        }).setCancelColor(ResourceUtils.getColor(context, R.color.c_FE6F4E)).setSubmitColor(ResourceUtils.getColor(context, R.color.base_color)).build();
        roomTypePicker.setPicker(roomTypeStrList);
    }

}
