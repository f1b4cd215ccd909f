/*
 * Sets its layout and binds the danmaku surface view, adding no behaviour of its own.
 */
package com.netease.mint.mvp.testmvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.mint.R;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;

/**
 * 测试页面：只承载一个 SurfaceView 弹幕控件
 */
public class SurfaceDanmuViewActivity extends AppCompatActivity {

    @BindView(R.id.sfv_danmu)
    DanmakuSurfaceView sfvDanmu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_danmu_view);
        // Binding must follow setContentView, since the lookup searches the inflated layout for
        // sfv_danmu.
        ButterKnife.bind(this);
    }
}
