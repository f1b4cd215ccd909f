/*
 * Shows a bottom-anchored dialog with two choices, live play and short video. Live play dismisses
 * the dialog and hands the click to a listener supplied by the host. Short video first requires
 * login and a bound phone number. It then checks that no publish is running and starts the video
 * SDK if needed. A saved draft is offered for resuming in the screen it came from; without one the
 * capture screen opens. A shared-preferences flag controls a one-time red dot on the short video
 * entry.
 */
package com.netease.mint.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.UploadActivity;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.ShortVideoPublishManager;

public class StartPlayDialogFragment extends BaseDialogFragment {

    public LinearLayout ll_live_play;
    public LinearLayout ll_short_video;
    public ImageButton ib_close;
    public View rootView;
    public ViewStub vSRedPoint;
    /**
     * Stays null unless the stub was inflated because the guide flag was still true.
     */
    private View vRedPoint;

    /**
     * Taken in onCreate and used by all later navigation helpers.
     */
    private Activity mActivity;
    View.OnClickListener onLivePlayClickListener = null;
    AlertDialog backDialog = null;

    /**
     * Returns false in every case, so the back key still reaches the dialog; it only dismisses
     * backDialog first when that dialog is showing.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && backDialog != null && backDialog.isShowing()) {
                backDialog.dismiss();
            }
            return false;
        }
    };

    public View.OnClickListener getOnLivePlayClickListener() {
        return onLivePlayClickListener;
    }

    public void setOnLivePlayClickListener(View.OnClickListener onLivePlayClickListener) {
        this.onLivePlayClickListener = onLivePlayClickListener;
    }

    public static StartPlayDialogFragment createStartPlayDialogFragment(){
        StartPlayDialogFragment startPlayDialogFragment = new StartPlayDialogFragment();
        return startPlayDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Binds views from the inflated layout, wires the three buttons, plays the entry animations
     * and shows the red dot when the guide flag is unset or true.
     */
    @Override
    public void handleView(View view) {
        rootView = view;
        ll_live_play = (LinearLayout) rootView.findViewById(R.id.ll_live_play);
        ll_short_video = (LinearLayout) rootView.findViewById(R.id.ll_short_video);
        ib_close = (ImageButton) rootView.findViewById(R.id.ib_close);
        vSRedPoint = (ViewStub) rootView.findViewById(R.id.vs_red_point);

        ll_live_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the host listener runs with this dialog
                // already closing.
                dismiss();
                if(onLivePlayClickListener != null){
                    onLivePlayClickListener.onClick(v);
                }
            }
        });

        ll_short_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap clears the guide flag and hides the dot; the same flag decides at
                // the end of handleView whether the dot is inflated on later openings.
                if (SharedPreferenceUtils.getInstance().getBoolean("KEY_HOME_GUIDE_DIALOG", true)) {
                    SharedPreferenceUtils.getInstance().putBoolean("KEY_HOME_GUIDE_DIALOG", false);
                    if (vRedPoint != null) {
                        vRedPoint.setVisibility(View.GONE);
                    }
                }

                // Checked in order: login, then phone binding. In both failing cases the dialog
                // stays open while the login or binding screen is launched.
                if (!MintSDKLoginHelper.isLogin()) {
                    //未登录
                    ToastUtil.showToast(PlatformConfig.getAppContext(), PlatformConfig.getAppContext().getResources().getString(R.string.mint_please_login));
                    MintSDKLoginHelper.goToLogin(StartPlayDialogFragment.this.getActivity(), null);
                } else {
                    if (!MintSDKUserInfoManager.getInstance().validBindPhone()) {
                        ToastUtil.showToast(getString(R.string.mint_need_bind_phone_tips));
                        MintSDKLoginHelper.goToBindPhoneNum(StartPlayDialogFragment.this.getActivity(), null);
                        HaboTracker.onEvent("手机号认证", "触发位置","发短视频");
                    } else {
                        dismiss();
                        shortVideoUp();
                    }
                }
            }
        });

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each entry row gets its own animation resource; the calls only animate rows that are not
        // already visible.
        startEntryAnimation(ll_live_play, R.anim.mint_start_play_in_3);
        startEntryAnimation(ll_short_video, R.anim.mint_start_play_in_2);

        if (SharedPreferenceUtils.getInstance().getBoolean("KEY_HOME_GUIDE_DIALOG", true)) {
            vRedPoint = vSRedPoint.inflate();
        }
    }

    /**
     * Refuses to start while a publish is running, starts the streaming SDK with its asset license
     * only if it has no instance yet, and then picks between resuming a draft and a fresh capture.
     */
    private void shortVideoUp() {
        if(ShortVideoPublishManager.getInstance().isInPublish()){
            ToastUtil.showToast("正在发布作品，请发布成功后再制作新作品");
        }else{
            if(NvsStreamingContext.getInstance() == null){
                NvsStreamingContext.init(getActivity(), "assets:/meishesdk.lic");
            }
            // The boolean from reading draft.json decides whether the saved timeline is consulted
            // at all.
            boolean needReadDraft = Util.rebuildFromDraft(mActivity, "draft.json");
            if (needReadDraft) {
                TimelineData timelineData = TimelineData.getM_timelineData();
                // The timeline's class_name picks the resume screen: 0 capture, 1 edit, 2 upload,
                // each behind a confirm dialog.
                switch (timelineData.getClass_name()) {
                    case 0:
                        getDialog(CaptureActivity.class).show();
                        break;
                    case 1:
                        getDialog(EditMediaActivity.class).show();
                        break;
                    case 2:
                        getDialog(UploadActivity.class).show();
                        break;
                    // Any other value opens capture at once, with no prompt and no fromDraft
                    // extra.
                    default:
                        Intent intent = new Intent(mActivity, CaptureActivity.class);
                        startActivity(intent);
                        break;
                }
            } else {
                goToCapture();
            }
        }

    }

    AlertDialog draftDialog;
    /**
     * Cancel deletes the draft, clears the publish-failure flag and the timeline, then opens a
     * fresh capture. Confirm resumes in targetClass. The most recently built dialog is kept in
     * draftDialog.
     */
    private AlertDialog getDialog(final Class targetClass){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示：");
        builder.setMessage("检查到您有未完成的视频，是否继续？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleanup runs before navigation, so the capture screen starts with no draft file,
                // no publish-failure flag and an empty timeline.
                Util.deleteDraft(mActivity, "draft.json");
                SharedPreferenceUtils.getInstance().putBoolean("SHORT_VIDEO_PUBLISH_FAIL", false);
                TimelineData.instance().clear();
                // A finishing activity is skipped so no screen is started from it.
                if (!mActivity.isFinishing()) {
                    mActivity.startActivity(new Intent(mActivity, CaptureActivity.class));
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityFromDraft(targetClass);
            }
        });
        draftDialog = builder.create();
        return draftDialog;
    }
    /**
     * The fromDraft extra tells the target screen to restore from the draft; nothing is launched
     * if the activity is finishing.
     */
    private void startActivityFromDraft(Class activityClass) {
        Intent intent = new Intent(mActivity, activityClass);
        intent.putExtra("fromDraft", true);
        if (!mActivity.isFinishing()) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * 跳往拍摄页
     */
    private void goToCapture() {
        // The tracking event below is sent even when the finishing check skips the launch.
        Intent intent = new Intent();
        intent.setClass(mActivity, CaptureActivity.class);

        if (!mActivity.isFinishing()) {
            mActivity.startActivity(intent);
        }

        // 打点统计
        HaboTracker.onEvent("点击开播按钮","用户行为","制作短视频");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_layout_start_play_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied after super.onStart, when the dialog window exists: full
        // width, wrap-content height, bottom gravity, slide animation style and a light 0.2 dim.
        Window dialogWindow = getDialog().getWindow();
        if(dialogWindow != null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.windowAnimations = R.style.AnimBottom;
            lp.dimAmount = 0.2f;
            dialogWindow.setAttributes(lp);
        }
    }
    /**
     * Only views not yet VISIBLE are shown and animated, so calling this twice on one view does
     * not restart its animation; the animation loads through the application context.
     */
    protected void startEntryAnimation(View view, @AnimRes int id){
        if(view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
            //加载动画
            Animation animation = AnimationUtils.loadAnimation(PlatformConfig.getAppContext(),id);
            view.startAnimation(animation);
        }
    }

}
