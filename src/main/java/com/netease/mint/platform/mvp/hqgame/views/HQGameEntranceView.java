/*
 * An entrance container that inflates its layout into itself. It can cover that layout with a
 * loading shape and spinner, disabling itself while they show.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.mkloader.MKLoader;

public class HQGameEntranceView extends FrameLayout implements ILoadingView {
    private View loadingShapeView;
    private MKLoader loader;

    public HQGameEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public HQGameEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQGameEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mint_hqgame_entrance_view, this);
        loadingShapeView = findViewById(R.id.shape_view);
        loader = (MKLoader) findViewById(R.id.mk_loader);
        // Starting with hideLoading leaves the view enabled with the overlay hidden, whatever
        // visibility the layout declares.
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Disabling the view blocks its clicks for as long as the spinner shows; hideLoading
        // restores them.
        setEnabled(false);
        loadingShapeView.setVisibility(VISIBLE);
        loader.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        setEnabled(true);
        loadingShapeView.setVisibility(GONE);
        loader.setVisibility(GONE);
    }
}
