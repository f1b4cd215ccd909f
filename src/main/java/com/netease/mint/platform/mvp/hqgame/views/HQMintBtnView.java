/*
 * Button with a loading spinner whose text, text colour and background come from the HQMintBtnView
 * XML attributes. showLoading disables the button and shows the loader, and hideLoading re-enables
 * it and hides the loader. initView ends with hideLoading, so a new button starts enabled with no
 * spinner.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.mkloader.MKLoader;

public class HQMintBtnView extends FrameLayout implements ILoadingView {

    private TextView btnView;
    private MKLoader loaderView;
    public HQMintBtnView(@NonNull Context context) {
        this(context, null);
    }

    public HQMintBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQMintBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HQMintBtnView);
        String text = typedArray.getString(R.styleable.HQMintBtnView_btnText);
        // Without the attribute the colour is 0, which is fully transparent.
        int textColor = typedArray.getColor(R.styleable.HQMintBtnView_btnTextColor, 0);
        Drawable background = typedArray.getDrawable(R.styleable.HQMintBtnView_btnBackground);
        // All attributes are read before recycle(), since a recycled TypedArray must not be used
        // again.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.mint_hqgame_loading_btn_view, this);

        btnView = findViewById(R.id.btn_view);
        btnView.setText(text);
        btnView.setTextColor(textColor);
        btnView.setBackground(background);

        loaderView = findViewById(R.id.loader_view);
        hideLoading();
    }

    /**
     * The null checks cover calls made before initView has found btnView.
     */
    public void setText(@StringRes int rid) {
        if (btnView != null) btnView.setText(rid);
    }

    public void setText(CharSequence text) {
        if (btnView != null) btnView.setText(text);
    }

    /**
     * The inner TextView gets the same enabled state, so it shows the disabled look while loading.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (btnView != null) {
            btnView.setEnabled(enabled);
        }
    }

    @Override
    public void showLoading() {
        setEnabled(false);
        if (loaderView != null) {
            loaderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        setEnabled(true);
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
    }
}
