/*
 * A white LinearLayout that inflates view_focus_type into itself and exposes its icon, type name
 * and online-count views as public fields, which FocusTypeItemAdapter fills.
 */
package com.netease.mint.mvp.home.home.view.adapter.item.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;

public class FocusTypeView extends LinearLayout {

    public CustomDraweeView mCdvTypeIcon;
    public TextView mTvTypeName;
    public TextView mTvOnlineNum;

    public FocusTypeView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public FocusTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FocusTypeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Called by all three constructors so the child fields are set however the view is built, in
     * code or from XML; inflate attaches the layout to this view, so the lookups search its own
     * children.
     */
    private void init(@NonNull Context context) {
        inflate(context, R.layout.view_focus_type, this);

        mCdvTypeIcon = (CustomDraweeView) findViewById(R.id.cdv_type_icon);
        mTvTypeName = (TextView) findViewById(R.id.tv_type_name);
        mTvOnlineNum = (TextView) findViewById(R.id.tv_online_num);

        setBackgroundColor(Color.WHITE);
    }
}
