/*
 * A FrameLayout that shows one upload's state: a round progress bar, a cover image loaded from a
 * file path, a completion icon and a status text, all inflated from float_layout. Callers move it
 * between three states: reset (progress shown, "上传中...", text bottom margin 10dp),
 * setUploadCompleted (icon shown, "已完成", progress hidden) and setFail (icon and progress hidden,
 * "上传失败", margin 34dp). They call setProgress while the upload runs.
 */
package com.netease.mint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.tools.UIUtil;

public class FloatLayout
        extends FrameLayout {
    /**
     * Kept so setFail and reset can convert dp to pixels.
     */
    private Context mContext;
    private RoundProgressBar m_progress;
    private RelativeLayout m_background_layout;
    /**
     * The last value passed to setProgress; it is 0 when the view is built, so the bar starts at
     * 0.
     */
    private int mNumber;
    private ImageView mUploadCompleteIv;
    private TextView mUploadDescTv;
    private ImageView mCoverIv;

    public FloatLayout(Context context)
    {
        this(context, null);
        // mContext is also assigned in the two-argument constructor.
        mContext = context;
    }

    public FloatLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.float_layout, this);
        m_progress = (RoundProgressBar)findViewById(R.id.roundProgressBar2);
        m_background_layout = (RelativeLayout) findViewById(R.id.background_layout);
        mUploadCompleteIv = (ImageView) findViewById(R.id.iv_upload_complete_float_layout);
        mUploadDescTv = (TextView) findViewById(R.id.tv_upload_desc_float_layout);
        mCoverIv = (ImageView) findViewById(R.id.iv_cover_float_layout);
        m_progress.setProgress(mNumber);
    }


    public void setProgress(int number){
        mNumber = number;
        m_progress.setProgress(mNumber);
    }

    public void setBackImage(String path) {
        // Loads the cover from a local file path without an animation.
        ImageLoaderUtil.getInstance().loadFileByPathWithOutAnim(path, mCoverIv);
    }

    public void setUploadCompleted() {
        // Leaves the text margin as the previous state set it, so after setFail it stays 34dp
        // until reset.
        mUploadCompleteIv.setVisibility(VISIBLE);
        mUploadDescTv.setText("已完成");
        m_progress.setVisibility(GONE);
    }

    public void setFail() {
        mUploadCompleteIv.setVisibility(GONE);
        m_progress.setVisibility(GONE);
        mUploadDescTv.setText("上传失败");
        // The cast relies on the text's parent in float_layout being a RelativeLayout. Left, top
        // and right margins are set to 0 as well.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUploadDescTv.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(mContext, 34));
        mUploadDescTv.setLayoutParams(layoutParams);
    }

    public void reset() {
        mUploadCompleteIv.setVisibility(GONE);
        m_progress.setVisibility(VISIBLE);
        mUploadDescTv.setText("上传中...");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mUploadDescTv.getLayoutParams();
        // Puts the bottom margin back to 10dp, undoing setFail's 34dp.
        layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(mContext, 10));
        mUploadDescTv.setLayoutParams(layoutParams);

    }

}
