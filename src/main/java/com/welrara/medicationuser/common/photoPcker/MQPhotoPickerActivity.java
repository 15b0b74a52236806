/*
 * Lets the user choose pictures from the device's image media store. newIntent packs the folder,
 * the limit, any preselected paths and the button text into extras. setNavigation reads them back,
 * and doLogicFunc builds the grid and asks for read permission before loading. Paths are queried
 * on an io thread into images; taps change selectedImages. The adapter draws from both lists and
 * the confirm button shows their count. Confirming returns a copy of selectedImages under the same
 * extra key that getSelectedImages reads.
 */
package com.welrara.medicationuser.common.photoPcker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.StringUtils;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks up to maxChooseCount pictures from the device's media store, newest first, and returns
 * their file paths (read them with {@link #getSelectedImages(Intent)}). With one picture allowed a
 * tap replaces the choice; otherwise taps add pictures until the limit.
 */
public class MQPhotoPickerActivity extends BaseMvpActivity<BasePresenter> {

    /**
     * The same key that carries the preselected paths in also carries the chosen paths out in the
     * result.
     */
    private static final String EXTRA_IMAGE_DIR = "EXTRA_IMAGE_DIR";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String EXTRA_TOP_RIGHT_BTN_TEXT = "EXTRA_TOP_RIGHT_BTN_TEXT";
    private static final int REQUEST_READ_IMAGES = 1;

    private GridView gvPhoto;
    private WidgetButton btnSubmit;
    private PhotoAdapter adapter;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private File imageDir;
    private int maxChooseCount;
    private String submitText;

    /**
     * @param imageDir        only pictures inside this folder are offered; null for all
     * @param maxChooseCount  how many pictures may be chosen (at least 1)
     * @param selectedImages  paths chosen already, may be null
     * @param topRightBtnText text of the confirm button
     */
    public static Intent newIntent(Context context, File imageDir, int maxChooseCount,
                                   ArrayList<String> selectedImages, String topRightBtnText) {
        Intent intent = new Intent(context, MQPhotoPickerActivity.class);
        intent.putExtra(EXTRA_IMAGE_DIR, imageDir);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra(EXTRA_TOP_RIGHT_BTN_TEXT, topRightBtnText);
        return intent;
    }

    /**
     * The chosen paths from the result intent; empty when there is none.
     */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        // A null intent or a missing extra both give a new empty list, so callers never get null.
        ArrayList<String> paths = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        return paths == null ? new ArrayList<String>() : paths;
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        imageDir = (File) getIntent().getSerializableExtra(EXTRA_IMAGE_DIR);
        // A missing extra means 1, and any value below 1 is raised to 1, so a request for 0 still
        // allows one picture.
        maxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        // An empty or missing text falls back to "确定".
        submitText = StringUtils.isEmpty(getIntent().getStringExtra(EXTRA_TOP_RIGHT_BTN_TEXT))
                ? "确定" : getIntent().getStringExtra(EXTRA_TOP_RIGHT_BTN_TEXT);
        // Preselected paths keep their order, repeats are dropped, and the list is cut at the
        // limit: with a limit of 2, [a, b, c] becomes [a, b]. The paths are not checked against
        // the grid.
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        if (given != null) {
            for (String path : given) {
                if (selectedImages.size() < maxChooseCount && !selectedImages.contains(path)) {
                    selectedImages.add(path);
                }
            }
        }
        // The button is created here because doLogicFunc attaches its click listener and
        // refreshSubmit writes to it.
        btnSubmit = new WidgetButton(context);
        getNavigationBar().setRightMenu(btnSubmit);
        setNavigationBack("选择图片");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        gvPhoto = (GridView) findViewById(R.id.gv_photo);
    }

    @Override
    protected void doLogicFunc() {
        adapter = new PhotoAdapter();
        gvPhoto.setAdapter(adapter);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        attachClickListener(btnSubmit);
        // Runs before any images load, so a preselection already shows its count and enables the
        // button.
        refreshSubmit();
        String permission = readPermission();
        // When permission is already granted the load starts at once; otherwise the load waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    private static String readPermission() {
        // From API 33, reading pictures needs READ_MEDIA_IMAGES; older versions use the general
        // storage-read permission.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            // An empty grant array is treated the same as a refusal; the grid is then left in the
            // empty state.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showToastMsg("请开启读取相册权限");
                statusEmpty();
            }
        }
    }

    private void loadImages() {
        rxManager.add(Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                return queryImages();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> paths) {
                        // Clearing before adding means a second load replaces the grid instead of
                        // repeating every picture.
                        images.clear();
                        images.addAll(paths);
                        adapter.notifyDataSetChanged();
                        // An empty result, such as a null cursor or no readable files, shows the
                        // empty state instead of a blank grid.
                        if (images.isEmpty()) {
                            statusEmpty();
                        } else {
                            statusContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToastMsg("读取相册失败");
                        statusError();
                    }
                }));
    }

    /**
     * File paths of the pictures in the media store (inside imageDir when given), newest first.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        // Rows with a size of 0 are left out.
        String selection = MediaStore.Images.Media.SIZE + ">0";
        String[] args = null;
        if (imageDir != null) {
            // The pattern is the folder path followed by "/%", for example "/sdcard/DCIM/%", so
            // files in subfolders match as well.
            selection += " AND " + MediaStore.Images.Media.DATA + " LIKE ?";
            args = new String[]{imageDir.getAbsolutePath() + "/%"};
        }
        // Only the file-path column is read, sorted by DATE_ADDED from newest to oldest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped, so every tile points at a
                // real file.
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
        return paths;
    }

    /**
     * Tapping a chosen picture removes it, and the pictures after it move up one number. With a
     * limit of 1, a tap swaps the choice. At the limit, a new tap only shows a toast and returns
     * before anything is redrawn.
     */
    private void toggle(String path) {
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else if (maxChooseCount == 1) {
            selectedImages.clear();
            selectedImages.add(path);
        } else if (selectedImages.size() >= maxChooseCount) {
            showToastMsg("最多只能选择" + maxChooseCount + "张图片");
            return;
        } else {
            selectedImages.add(path);
        }
        adapter.notifyDataSetChanged();
        refreshSubmit();
    }

    private void refreshSubmit() {
        // With two of nine chosen and the default text, the button reads "确定(2/9)". With none
        // chosen, it shows the bare text and is disabled.
        btnSubmit.setText(selectedImages.isEmpty() ? submitText
                : submitText + "(" + selectedImages.size() + "/" + maxChooseCount + ")");
        btnSubmit.setEnabled(!selectedImages.isEmpty());
    }

    @Override
    protected void onViewClicked(View view) {
        // The emptiness check repeats the button's disabled state, so an empty result is never
        // returned.
        if (view.getId() == btnSubmit.getId() && !selectedImages.isEmpty()) {
            Intent data = new Intent();
            // The result carries its own copy of the list.
            data.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, new ArrayList<>(selectedImages));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_picker, parent, false);
            }
            // Both branches below set the text and the background, so a recycled cell never keeps
            // the flag of the picture it showed before.
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_photo);
            TextView tvFlag = (TextView) convertView.findViewById(R.id.tv_item_flag);
            String path = images.get(position);
            ImageLoaderUtils.displaySmallPhoto(ivPhoto, path);
            // The number shown is the picture's 1-based place in selectedImages, so it follows the
            // order of the taps.
            int order = selectedImages.indexOf(path);
            // A chosen picture shows its place in the choice on the base colour.
            if (order >= 0) {
                tvFlag.setText(String.valueOf(order + 1));
                tvFlag.setBackgroundColor(ContextCompat.getColor(context, R.color.base_color));
            } else {
                tvFlag.setText("");
                tvFlag.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
            }
            return convertView;
        }
    }
}
