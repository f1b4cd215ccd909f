/*
 * Renders one user tile with an avatar, a nickname, a host or sponsor flag, and a decorative image
 * that spins continuously. The layout is inflated into this view once, from the constructors, and
 * setData fills the tile and starts the spin. The attach and detach callbacks stop the spin while
 * the view is off screen and restart it when the view returns, so setData needs to be called only
 * once per user.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleUser;

public class HQStartDialogUserView extends RelativeLayout {

    private CustomDraweeView avatarView;
    private TextView nameTv;
    private ImageView flagIv;
    private ImageView aminImgView;
    private ObjectAnimator xzAnimator;

    public HQStartDialogUserView(Context context) {
        this(context, null);
    }

    public HQStartDialogUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQStartDialogUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mint_dialog_hqgame_start_user_layout, this);
        avatarView = findViewById(R.id.avatar_view);
        nameTv = findViewById(R.id.name_tv);
        flagIv = findViewById(R.id.user_flag_iv);
        aminImgView = findViewById(R.id.anim_img_view);
    }

    public void setData(SimpleUser simpleUser, boolean isHost) {
        // Asks for an 80 by 80 variant of the avatar URL and draws it round with a 4-unit white
        // border, falling back to the default round drawable.
        String img = CustomDraweeView.parseImageUrl(simpleUser.getAvatar(), 80, 80);
        avatarView.loadBorderRoundPicByUrl(img, R.drawable.bg_default_round, 4f, R.color.mint_white);
        nameTv.setText(simpleUser.getNick());
        // isHost true picks the host flag; false picks the sponsor flag.
        int resId = isHost ? R.drawable.mint_hqgame_start_host_flag : R.drawable.mint_hqgame_start_sponsor_flag;
        flagIv.setImageResource(resId);

        // One full turn every 10000 ms, repeating forever. Each setData call replaces any
        // earlier animator on the same view.
        if (xzAnimator != null) {
            xzAnimator.cancel();
        }
        xzAnimator = ObjectAnimator.ofFloat(aminImgView, "rotation", 0.0f, 360.0f);
        xzAnimator.setDuration(10000);
        xzAnimator.setRepeatCount(ValueAnimator.INFINITE);
        xzAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator, which clears its started state, so reattaching starts a
        // new turn from 0 degrees; before setData there is no animator and nothing runs.
        if (xzAnimator != null && !xzAnimator.isStarted()) {
            xzAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation while the view is off screen.
        if (xzAnimator != null) {
            xzAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
