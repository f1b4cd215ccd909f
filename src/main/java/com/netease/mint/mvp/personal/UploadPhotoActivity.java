/*
 * Lets the user pick an identity-document photo and upload it, switching between an upload panel
 * and a waiting panel according to the audit status in EarnData. initData reads EarnData from the
 * starting intent. Tapping the photo area opens GalleryActivity, whose result supplies a preview
 * URL and the value sent to the server. The upload button acts only once a photo has been picked.
 * A successful upload sets the status to 0, returns the updated EarnData as this activity's result
 * and redraws into the waiting panel.
 */
package com.netease.mint.mvp.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.data.personal.EarnData;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;

public class UploadPhotoActivity extends BaseFragmentActivity {

    @BindView(R.id.back_panel_uploadphoto)
    LinearLayout mBackPanelUploadphoto;
    @BindView(R.id.customview_uploadphoto)
    CustomDraweeView mCustomviewUploadphoto;
    @BindView(R.id.photo_panel_uploadphoto)
    LinearLayout mPhotoPanelUploadphoto;
    @BindView(R.id.bt_upload_uploadphoto)
    Button mBtUploadUploadphoto;
    @BindView(R.id.upload_layout_uploadphoto)
    LinearLayout mUploadLayoutUploadphoto;
    @BindView(R.id.iv_uploaded_uploadphoto)
    ImageView mIvUploadedUploadphoto;
    @BindView(R.id.waite_layout_uploadphoto)
    RelativeLayout mWaiteLayoutUploadphoto;

    /**
     * Request and result codes for the gallery; both must match in onActivityResult before a
     * picked photo is accepted.
     */
    private final int REQUEST_EDITAVATAR = 0x68;
    private final int RESULT_EDITAVATAR = 0xCC;
    /**
     * Result code handed back with the updated EarnData after a successful upload.
     */
    private int RESULT_UPLOADPHOTO = 0x12E;

    /**
     * Starting intent, reused as the result intent, so the caller gets its own extras back with
     * earnData replaced.
     */
    private Intent mEarnIntent;
    private EarnData mEarnData;
    private String mPhotoUrl;

    /**
     * Set once the gallery returns a photo; it drives both the button's drawable and whether a tap
     * uploads.
     */
    private boolean mIsPhotoExist;
    private String mImagePrivate;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_upload_photo);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // updateView reads mEarnData at once, so the starting intent has to carry the earnData
        // extra.
        if (getIntent() != null) {
            mEarnIntent = getIntent();
            mEarnData = (EarnData) mEarnIntent.getSerializableExtra("earnData");
            updateView();
        }
    }

    /**
     * Status -1 or 2 shows the upload panel, 0 shows the waiting panel, and any other value leaves
     * both panels as they were; the button style and preview are refreshed on every call.
     */
    private void updateView() {
        if (mEarnData.getCertificateAuditStatus() == -1 || mEarnData.getCertificateAuditStatus() == 2) {
            mWaiteLayoutUploadphoto.setVisibility(View.GONE);
            mUploadLayoutUploadphoto.setVisibility(View.VISIBLE);
            /*拍摄证件照片的区域*/
            ViewGroup.LayoutParams layoutParams = mPhotoPanelUploadphoto.getLayoutParams();
            // The photo area is half the screen width less 31dp. On a 1080px screen where 31dp
            // converts to 93px, the height is (1080 - 93) / 2 = 493px, because integer division
            // drops the half.
            layoutParams.height = (ViewUtil.getWidth(this) - UIUtil.dip2px(this, 31.0F)) / 2;
            mPhotoPanelUploadphoto.setLayoutParams(layoutParams);
        } else if (mEarnData.getCertificateAuditStatus() == 0) {
            mWaiteLayoutUploadphoto.setVisibility(View.VISIBLE);
            mUploadLayoutUploadphoto.setVisibility(View.GONE);
        }
        if(mIsPhotoExist){
            mBtUploadUploadphoto.setBackgroundResource(R.drawable.selector_backgroud_semi_round_true);
        }else {
            mBtUploadUploadphoto.setBackgroundResource(R.drawable.backgroud_semi_round_forbidden);
        }
        if (mPhotoUrl != null) {
            mCustomviewUploadphoto.getLayoutParams();
            mCustomviewUploadphoto.loadPicByUrl(mPhotoUrl);
        }

    }

    @OnClick({R.id.back_panel_uploadphoto, R.id.customview_uploadphoto, R.id.bt_upload_uploadphoto})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_panel_uploadphoto:
                finish();
                break;
            case R.id.customview_uploadphoto:
                Intent editAvatarIntent = new Intent(this, GalleryActivity.class);
                editAvatarIntent.putExtra("type", "uploadIDCard");
                startActivityForResult(editAvatarIntent, REQUEST_EDITAVATAR);
                break;
            case R.id.bt_upload_uploadphoto:
                // Without a picked photo the tap does nothing; only the forbidden drawable signals
                // that.
                if (mIsPhotoExist) {
                    uploadPhoto(mImagePrivate);
                }
                break;
            default:
        }
    }

    /**
     * Sends the value returned by the gallery; a network error or any non-200 code shows the same
     * failure toast and leaves the screen unchanged.
     */
    private void uploadPhoto(final String imagePrivate) {
        MintNetWorkUtil.uploadPhoto(imagePrivate, new IJsonObjectParse<BaseBean>() {
            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast("上传失败");

            }

            @Override
            public void parseObject(BaseBean baseBean) {
                if (baseBean.getCode() == 200) {
                    // Status 0 makes updateView switch to the waiting panel, and the caller sees
                    // the same status through the result intent.
                    mEarnData.setCertificateAuditStatus(0);
                    mEarnIntent.putExtra("earnData", mEarnData);
                    setResult(RESULT_UPLOADPHOTO, mEarnIntent);
                    updateView();
                } else {
                    ToastUtil.showToast("上传失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both codes and a data intent is used; a cancelled pick keeps the
        // earlier photo, if any.
        if (requestCode == REQUEST_EDITAVATAR && resultCode == RESULT_EDITAVATAR) {
            if (data != null) {
                mPhotoUrl = data.getStringExtra("avatar");
                mImagePrivate = data.getStringExtra("imagePrivate");
                mIsPhotoExist=true;
                updateView();
            }
        }
    }
}
