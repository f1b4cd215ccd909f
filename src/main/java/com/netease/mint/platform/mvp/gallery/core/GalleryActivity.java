/*
 * Lets the user pick an image from a device gallery grid or take one with the camera, crop it to a
 * square, and then either upload it or hand it straight back to the caller. initLayout reads the
 * launch extras: source event type, crop flag and landscape flag. loadSettings then builds the
 * GalleryPresenter, loads media and wires up grid taps. A tap leads either to cropPhoto or to the
 * camera permission check. onActivityResult routes camera, system-crop and UCrop results by
 * request code. After a UCrop success the presenter uploads the cropped file, and uploadFileResult
 * posts an event, sets the result on the launching intent and finishes.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kevin.crop.UCrop;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryData;
import com.netease.mint.platform.mvp.gallery.adapter.CategoryWindow;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.PhotoUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GalleryActivity extends BaseFragmentActivity implements GalleryContract.IView {
    /**
     * Request codes for camera capture, system gallery pick and system crop; onActivityResult
     * switches on them together with UCrop.REQUEST_CROP, so all of them must stay distinct.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Static, so its value outlives any one instance; only checkedTakePhoto sets it, and
     * deleteTempPhotoFile does nothing while it is null.
     */
    private static Uri photoUri;
    /**
     * Camera output target: a file URI, or a FileProvider content URI on Android N and above. The
     * CODE_CAMERA_REQUEST result reads it again, so it must be set before the camera starts.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Fixed files in the external storage root: the camera writes photo.jpg, and crop_photo.jpg
     * receives the system crop output or the copied camera photo, so each run overwrites the last.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private GridView gv_gallery;
    private GalleryContract.IPresenter presenter;
    private Intent mIntentAvatarPersonal;

    private ImageView iv_back;
    private TextView tv_title;

    public static final String FROM_KEY = "FROM_KEY";
    private MsgEventType fromEventType;
    /**
     * Output width and height in pixels passed to the system crop on both the gallery and camera
     * paths.
     */
    private int output_X = 480;
    private int output_Y = 480;
    /**
     * Cache-dir file that UCrop writes into; handleCropResult uploads from this path, not from the
     * URI UCrop returns.
     */
    private Uri mDestinationUri;
    private RelativeLayout title_bar;
    private int picDirCount = 0;

    /**
     * Static: every initLayout overwrites it from the intent, and it keeps that value after the
     * activity is gone.
     */
    public static boolean isLandscape = false;
    public static final int REQUEST_GET_RESULT = 0;
    public static final int REQUEST_TAKE_PHOTO = 1;

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.mint_layout_gallery_operate);
        title_bar = (RelativeLayout) findViewById(R.id.mint_title_bar);
        iv_back = (ImageView) findViewById(R.id.mint_gallery_back);
        gv_gallery = (GridView) findViewById(R.id.mint_gv_gallery);
        tv_title = (TextView) findViewById(R.id.mint_gallery_title);
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        // Null when the caller sends no FROM_KEY; tap handling then treats position 0 as the
        // camera, and uploadFileResult skips the event post.
        fromEventType = (MsgEventType) getIntent().getSerializableExtra(FROM_KEY);
        // Defaults to true, so without the extra every pick goes through cropping; false returns
        // the uncropped image URI instead.
        isCorp = getIntent().getBooleanExtra("KEY_IS_CORP", true);
        isLandscape = getIntent().getBooleanExtra("isLandscape", false);
        // Landscape mode shows 7 columns per row and locks the screen orientation.
        if (isLandscape) {
            gv_gallery.setNumColumns(7);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    protected void loadSettings() {
        // Every later call here goes through the presenter, so it is built first; getMediaData's
        // callback shows a toast only for a non-blank message.
        presenter = new GalleryPresenter(this, this, fromEventType);
        presenter.getMediaData(new BaseCallBack<String>() {
            @Override
            public void callBack(String o) {
                if (StringUtil.isNotBlank(o)) {
                    ToastUtil.showToast(o);
                }
            }
        });
        presenter.initViewData();
        gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera tile except when updating a preview cover, where every
                // position is an image. Example: with PREVIEW_UPDATE_COVER a tap at 0 crops the
                // first image; otherwise it opens the camera. Non-Image items are ignored but
                // still tracked.
                if (MsgEventType.PREVIEW_UPDATE_COVER == fromEventType || position != 0) {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof Image) {
                        cropPhoto((Image) item);
                    }
                    HaboTracker.onEvent("编辑资料", "用户头像来源", "相册");
                } else {
                    takePhoto();
                    HaboTracker.onEvent("编辑资料", "用户头像来源", "拍照");
                }
            }
        });
        // Passes null as the category; the category window callback later passes the chosen one.
        presenter.refreshGallery(gv_gallery, null);
        // Kept so uploadFileResult can read its type extra and return this same intent as the
        // result.
        mIntentAvatarPersonal = this.getIntent();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The title opens the category picker, and the choice arrives in callBack below.
        if (view == tv_title) {
            CategoryWindow.showCategoryWindow(this, presenter.getCategoryAdapter(), callBack);
        } else if (view == iv_back) {
            finish();
        }
    }

    /**
     * Ignores a null category; otherwise it retitles the screen and reloads the grid for that
     * category.
     */
    private BaseCallBack<CategoryData> callBack = new BaseCallBack<CategoryData>() {
        @Override
        public void callBack(CategoryData category) {
            if (category != null) {
                tv_title.setText(category.getName());
                presenter.refreshGallery(gv_gallery, category);
            }
        }
    };

    private void takePhoto() {
        autoObtainCameraPermission();
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    private static final String[] permissionsCamera = {
            Manifest.permission.CAMERA
    };

    private final int PERM_CAMERA_REQ = 301;
    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    /**
     * Launches the camera at once when both camera and storage-read permission are held; otherwise
     * it requests both, and onRequestPermissionsResult repeats the launch on a grant. The toast
     * shows only after the user has already denied once.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this,
                            "com.netease.mint.platform.fileprovider", fileUri);
                }
                PhotoUtil.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.showToast(this, "设备没有SD卡！");
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.showToast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Records a timestamped DCIM/Camera file URI in photoUri, which deleteTempPhotoFile later
     * removes, then starts the presenter's capture intent under REQUEST_TAKE_PHOTO.
     */
    private void checkedTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        File path = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", filename);
        photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(presenter.getTakePhotoIntent(), REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.netease.mint.platform.fileprovider", fileUri);
                        }
                        PhotoUtil.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.showToast(this, "设备没有SD卡！");
                    }
                } else {
                    ToastUtil.showToast(this, "请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtil.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.showToast(this, "请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read on both pick paths: a tapped gallery image in cropPhoto and a camera photo in
     * onActivityResult.
     */
    private boolean isCorp = true;

    /**
     * Builds the content URI from the MediaStore id; for example, id 42 gives EXTERNAL_CONTENT_URI
     * followed by "/42". With isCorp false the URI goes straight back under RESULT_IMAGE_PATH;
     * otherwise UCrop starts on it.
     */
    private void cropPhoto(Image image) {
        if (image != null) {
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + image.getId());
            if (!isCorp) {
                Intent intent = new Intent();
                intent.setData(uri);
                setResult(PlatformConfig.FileType.RESULT_IMAGE_PATH, intent);
                finish();
                return;
            }
            startCropActivity(uri);
        }
    }

    /**
     * The presenter is created in loadSettings instead, so the one passed in here is ignored.
     */
    @Override
    public void setPresenter(@NonNull GalleryContract.IPresenter presenter) {

    }


    /**
     * Copies in 4 KB chunks until read returns -1, then flushes and closes both streams; any
     * exception is only logged.
     */
    private void copyStream(InputStream input, OutputStream output) {
        try {
            byte[] buffer = new byte[1024 * 4];
            int n = 0;
            int prog = 0;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                prog += n;
            }
            output.flush();
            input.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, except an error result (96) for request 69.
        if (resultCode == RESULT_OK) {
            // Gallery and camera results first go through the system crop under
            // CODE_RESULT_REQUEST, and that output is then cropped again by UCrop; a tapped grid
            // image goes to UCrop directly.
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // Resolves the picked content URI to a file path through PhotoUtil, then
                        // on N and above wraps that path in a FileProvider URI for the crop app.
                        Uri newUri = Uri.parse(
                                PhotoUtil.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this,
                                    "com.netease.mint.platform.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtil.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        ToastUtil.showToast(this, "设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // With cropping off the photo returns at once; if the copy below throws,
                    // resultUri stays the FileProvider content URI.
                    if (!isCorp) {
                        Intent intent = new Intent();
                        Uri resultUri = imageUri;
                        // Copy the content URI's photo to a plain file so the result carries a file URI
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                if (imageUri != null) {
                                    InputStream iStream = getContentResolver().openInputStream(
                                            imageUri);
                                    OutputStream outputStream = new FileOutputStream(fileCropUri);
                                    copyStream(iStream, outputStream);
                                    resultUri = Uri.fromFile(fileCropUri);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        intent.setData(resultUri);
                        setResult(PlatformConfig.FileType.RESULT_IMAGE_PATH, intent);
                        finish();
                        return;
                    }
                    // The system crop writes to crop_photo.jpg; its CODE_RESULT_REQUEST result
                    // then hands that file to UCrop.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtil.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y,
                            CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    startCropActivity(cropImageUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case 96:
                    handleCropError(data);
                    break;
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

    /**
     * UCrop's returned URI is only null-checked, and the upload reads mDestinationUri, which is
     * the same output file given in startCropActivity. A type extra equal to "uploadIDCard"
     * uploads as IMAGEPRIVATE; anything else uploads as IMAGE.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                String cropPath = mDestinationUri.getPath();

                if (StringUtil.isNotBlank(cropPath)) {
                    if (mIntentAvatarPersonal.getStringExtra("type") != null && mIntentAvatarPersonal.getStringExtra("type").equals("uploadIDCard")) {
                        presenter.uploadImageFile(cropPath, UploadFileType.IMAGEPRIVATE);
                    } else {
                        presenter.uploadImageFile(cropPath, UploadFileType.IMAGE);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast("无法剪切选择图片");
        }
    }

    /**
     * Deletes only an existing regular file; since photoUri is static and set only by
     * checkedTakePhoto, this can target a file from an earlier instance or do nothing.
     */
    private void deleteTempPhotoFile() {
        try {
            if (photoUri != null) {
                File tmpFile = new File(photoUri.getPath());
                if (tmpFile != null) {
                    boolean ex = tmpFile.exists();
                    boolean isF = tmpFile.isFile();
                    if (ex && isF) {
                        tmpFile.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Does nothing for a null result; otherwise it deletes the temp photo and toasts UCrop's error
     * message, or a generic message when none is attached.
     */
    private void handleCropError(@NonNull Intent result) {
        if (result != null) {
            deleteTempPhotoFile();
            final Throwable cropError = UCrop.getError(result);
            if (cropError != null) {
                ToastUtil.showToast(cropError.getMessage());
            } else {
                ToastUtil.showToast("无法剪切选择图片");
            }
        }
    }

    /**
     * Square 1:1 crop capped at 1024x1024, shown in PictureEditActivity; output goes to
     * mDestinationUri and returns under UCrop.REQUEST_CROP. A launch failure is only logged.
     */
    private void startCropActivity(@NonNull Uri uri) {
        try {
            UCrop.of(uri, mDestinationUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(1024, 1024)
                    .withTargetActivity(PictureEditActivity.class)
                    .start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseResource() {
        if (presenter != null) {
            presenter.releaseResource();
            presenter = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseResource();
        super.onDestroy();
    }

    @Override
    public void uploadFileResult(NetFileInfo fileInfo) {
        String result = "文件上传失败";
        if (fileInfo != null && (StringUtil.isNotBlank(fileInfo.getImage()) || StringUtil.isNotBlank(fileInfo.getImagePrivate()))) {
            if (mIntentAvatarPersonal.getStringExtra("type") != null && mIntentAvatarPersonal.getStringExtra("type").equals("uploadIDCard")) {
                result = fileInfo.getImagePrivateUrl();
            } else {
                result = fileInfo.getImage();
            }
        }
        deleteTempPhotoFile();
        if (fromEventType != null) {
            EventBus.getDefault().post(new MsgEvent<Object>(result, fromEventType));
        }
        mIntentAvatarPersonal.putExtra("avatar", result);
        if (fileInfo != null) {
            mIntentAvatarPersonal.putExtra("imagePrivate", fileInfo.getImagePrivate());
        }
        setResult(PlatformConfig.FileType.RESULT_EDITAVATAR, mIntentAvatarPersonal);
        finish();
    }
}
