/*
 * Shows a full-screen guide overlay built from the fragment_guide_layout resource, with a
 * GuideRectView mask and a text button that dismisses the dialog. onStart then stretches the
 * dialog window to the whole screen with a transparent, undimmed background, so only the mask
 * darkens the screen.
 */
package com.netease.mint.mvp.anchorlive.preview;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.view.BaseDialogFragment;

public class GuideDialogFragment extends BaseDialogFragment {

    public View rootView;
    public CustomDraweeView pIvCover;
    public ImageView iv_guide_shard;
    public GuideRectView grv;
    public TextView tv_known;
    public ImageView iv_avatar;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_guide_layout;
    }


    /**
     * Caches child views from the inflated layout. tv_known must exist in that layout, because its
     * click listener is attached without a null check.
     */
    @Override
    public void handleView(View view) {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.rootView = view;
        grv = (GuideRectView) rootView.findViewById(R.id.grv);
        iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        iv_guide_shard = (ImageView) rootView.findViewById(R.id.iv_guide_shard);
        tv_known = (TextView) rootView.findViewById(R.id.tv_known);
        tv_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getWindow can return null; in that case the dialog keeps its default size and
        // background.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawableResource(R.color.mint_transparent);
            // Zero dim leaves the content behind the dialog at full brightness, so the only
            // darkening is what GuideRectView paints.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }

    }
}
