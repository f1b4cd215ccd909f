/*
 * A full-screen page that shows a message passed in its launch Intent and closes when its button
 * is tapped. startStopServiceActivity packs the message and an orientation into extras. initView
 * reads them back, locks the orientation, picks the portrait or landscape layout and wires the
 * button. initData relies on mDescTv, so it must run after initView. When the page is destroyed,
 * it resets NetBridgeProcessor.hasStart.
 */
package com.netease.mint.platform.mvp.stopservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.network.NetBridgeProcessor;
import com.netease.mint.tools.ViewUtil;

/**
 * <p>Title: StopServiceActivity</p>
 * <p>Description: 提示停止服务的页面。</p>
 */
public class StopServiceActivity extends BaseFragmentActivity {

    /**
     * These are the Intent extra keys shared by startStopServiceActivity, which writes them, and
     * initView, which reads them.
     */
    public static final String MSG = "MSG";
    public static final String ORIENTATION = "ORIENTATION";

    private TextView mDescTv, mLoginOutTv;

    private String mMsg = "";
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        super.initView();
        if (getIntent() != null) {
            // getStringExtra yields null when the extra is absent, so mMsg can become null here
            // despite its empty default.
            mMsg = getIntent().getStringExtra(MSG);
            // Without the extra, the page falls back to portrait.
            mOrientation = getIntent().getIntExtra(ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ViewUtil.setWindowStatusBarColor(this, R.color.mint_5AE9EA);
        // Any value other than PORTRAIT selects landscape, not only LANDSCAPE itself. For example,
        // passing SCREEN_ORIENTATION_SENSOR locks the page to landscape.
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The layout is set inside initView, so the findViewById calls below must follow this
            // branch or they would return null.
            setContentView(R.layout.mint_activity_stop_service);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.mint_activity_stop_service_land);
        }
        mDescTv = (TextView) findViewById(R.id.tv_desc_activity_stop_service);
        mLoginOutTv = (TextView) findViewById(R.id.tv_login_out_stop_service);
        // Clicks go to onClick below, which closes the page only for this view.
        mLoginOutTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mDescTv.setText(mMsg);
    }

    /**
     * Convenience overload that always requests portrait.
     */
    public static void startStopServiceActivity(Context context, String msg) {
        startStopServiceActivity(context, msg, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 启动停服界面
     *
     * @param context
     * @param msg         提示文案
     * @param orientation 显示的屏幕方向：
     *                    {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT},
     *                    {@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}
     */
    public static void startStopServiceActivity(Context context, String msg, int orientation) {
        Intent intent = new Intent(context, StopServiceActivity.class);
        // NEW_TASK lets a non-Activity context start the page. Together with CLEAR_TASK, any
        // activities already in the target task are finished, leaving this page alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MSG, msg);
        intent.putExtra(ORIENTATION, orientation);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLoginOutTv) {
            // Finishing leads to onDestroy, which resets the shared start flag.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is reset before the base class tears down, so it is cleared whenever the page
        // goes away, whether through the button or otherwise.
        NetBridgeProcessor.hasStart = false;
        super.onDestroy();
    }
}
