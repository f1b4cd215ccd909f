/*
 * Shows an image cropping screen built from the UCrop view classes. The launching intent supplies
 * input and output URIs plus an optional aspect ratio and maximum size under "com.kevin.crop.*"
 * keys, and the input image loads into a scalable, non-rotatable crop view. Saving crops the
 * image, writes it as a JPEG to the output URI and returns RESULT_OK with that URI and the crop
 * aspect ratio, while cancel finishes without setting a result. Orientation follows the static
 * GalleryActivity.isLandscape flag, which also lowers the maximum output height.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.kevin.crop.UCrop;
import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;

import java.io.OutputStream;

public class PictureEditActivity extends BaseFragmentActivity {


    /**
     * Looked up in initView; cropImageView and overlayView come from cropView, so none of these
     * exist before initView runs.
     */
    UCropView cropView;

    TextView saveButton;

    TextView cancelButton;

    GestureCropImageView cropImageView;

    OverlayView overlayView;


    /**
     * Destination for the cropped JPEG, read from the launching intent; cropAndSaveImage writes to
     * it and returns it in the result.
     */
    private Uri mOutputUri;

    @Override
    protected void initView() {
        setContentView(R.layout.mint_layout_gallery_corp);
        cropView = (UCropView) findViewById(R.id.mint_edit_pic_crop);
        saveButton = (TextView) findViewById(R.id.mint_edit_tv_save);
        cancelButton = (TextView) findViewById(R.id.mint_edit_tv_cancel);
        // The inner image and overlay come from the container view, so initCropView has to run
        // after these lookups.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        initCropView();
        cropImageView.setTransformImageListener(mImageListener);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Landscape is requested only when the gallery flag is set; otherwise no orientation is
        // requested here.
        if (GalleryActivity.isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initCropView() {
        // Pinch scaling on and rotation off, so the user can zoom but not turn the image.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);

        // Overlay dims the area outside a rectangular frame and draws no grid.
        overlayView.setDimmedColor(Color.parseColor("#AA000000"));
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);

        // The image is loaded last, after the crop view and overlay are configured.
        setImageData(getIntent());

    }

    private void setImageData(@NonNull Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        mOutputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");
        // Both URIs are required; a missing one, or a failing setImageUri, finishes the screen.
        // finish() does not return early, so the extras below are still applied.
        if (inputUri != null && mOutputUri != null) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }

        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);

            // Ratio is X divided by Y, e.g. 16 and 9 give about 1.78; a missing or non-positive
            // value sends 0.0F instead.
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                cropImageView.setTargetAspectRatio(0.0F);
            }
        }

        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);

            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                // In landscape the height limit is lowered by 100, e.g. 1080 becomes 980; the
                // width limit is used as given.
                if (GalleryActivity.isLandscape) {
                    cropImageView.setMaxResultImageSizeY(maxSizeY - 100);
                } else {
                    cropImageView.setMaxResultImageSizeY(maxSizeY);
                }
            } else {
                // With a non-positive size, no limits are set and only a warning is logged.
                Log.w("corp", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }
    }


    /**
     * A null bitmap leaves the screen open with no result set. An exception finishes with the
     * error result, so the caller gets result code 96.
     */
    private void cropAndSaveImage() {
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = cropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                // JPEG quality 85; the bitmap is recycled after writing and before the result is
                // set.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();
                // Result extras reuse the input intent's key names, with the aspect ratio
                // currently set on the view.
                setResultUri(mOutputUri, cropImageView.getTargetAspectRatio());
                finish();
            }
        } catch (Exception e) {
            setResultException(e);
            finish();
            return;
        } finally {
            // The stream is closed whether the crop succeeded, threw or produced no bitmap.
            BitmapLoadUtils.close(outputStream);
        }
    }

    private void setResultUri(Uri uri, float resultAspectRatio) {
        setResult(RESULT_OK, new Intent()
                        .putExtra("com.kevin.crop.OutputUri", uri)
                        .putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio)
        );
    }

    /**
     * Carries the Throwable itself under "com.kevin.crop.Error"; used for both save failures and
     * load failures.
     */
    private void setResultException(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR,
                new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

    private void setResultCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Fades the crop view in once the image has loaded; finishes with an error result if loading fails.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Runs once the image is ready; the view is shown when the fade-in starts, not when it
            // ends.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mint_crop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    cropView.setVisibility(View.VISIBLE);
                    // Fits the image to the crop frame bounds at the moment the view becomes
                    // visible.
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            cropView.startAnimation(fadeInAnimation);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            setResultException(e);
            finish();
        }

    };

    @Override
    protected void initData() {

    }
}
