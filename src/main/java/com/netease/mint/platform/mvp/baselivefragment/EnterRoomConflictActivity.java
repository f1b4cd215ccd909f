/*
 * Screen shown when entering a live room is refused. It shows a tip text and a background avatar
 * image read from intent extras, and its back button closes it.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.tools.StringUtil;

public class EnterRoomConflictActivity extends BaseFragmentActivity {
    /**
     * Extra keys the launching code must use for the tip text and the background image URL.
     */
    public static final String CONFLICT_TIPS = "conflict_tips";
    public static final String AVATAR_BG = "avatar_bg";

    private TextView ivTips;
    private TextView ivBack;
    private CustomDraweeView ivBackground;

    private String tips;
    private String avatarUrl;


    @Override
    protected void initContentView() {
        setContentView(R.layout.mint_layout_live_room_cant_enter);
    }

    @Override
    protected void initView() {
        ivTips = (TextView) findViewById(R.id.mint_cant_enter_tips);
        ivBack = (TextView) findViewById(R.id.mint_cant_enter_back);
        ivBack.setOnClickListener(this);
        ivBackground = (CustomDraweeView) findViewById(R.id.mint_cant_enter_background);
    }

    private Intent intent;

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            tips = intent.getStringExtra(CONFLICT_TIPS);
            avatarUrl = intent.getStringExtra(AVATAR_BG);
        }
        // Blank or missing extras leave the layout's own text and background in place.
        if (StringUtil.isNotBlank(tips))
            ivTips.setText(tips);
        if (StringUtil.isNotBlank(avatarUrl))
            ivBackground.loadPicByUrl(avatarUrl);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the screen finishes only when the back view was
        // tapped.
        super.onClick(v);
        if (v == ivBack) {
            finish();
        }
    }
}
