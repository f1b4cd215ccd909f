/*
 * Shows a floating ball whose image and link come from a server request, and draws attention to it
 * with repeating animations in one of two page modes. fillData sets the mode: live mode waits 150
 * seconds before the first request, and hot mode requests at once. If the answer asks for display,
 * the image is loaded and a click handler is set. Live mode then slides the ball left for 12
 * seconds and requests again 60 seconds after the slide ends, while hot mode wiggles it every 10
 * seconds and hides it after 60. hideSuspension, also run on detach, hides the view, empties and
 * drops the handler and cancels both animations, and the null handler stops late callbacks from
 * scheduling anything more.
 */
package com.netease.mint.platform.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.liveroombean.SuspensionBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.UIUtil;

import java.lang.ref.WeakReference;

public class SuspensionBallView extends RelativeLayout{
    /**
     * Used for the landscape check, dp conversion and the Activity cast when the ball is clicked.
     */
    private Context mContext;

    private ImageView mIvSuspensionView;
    private ObjectAnimator mLiveAnim;
    private ObjectAnimator mHotAnim;

    public static final int TYPE_IN_HOT = 1;
    public static final int TYPE_IN_LIVE = 2;
    /**
     * Sent with each request, and the answer branches on it to pick the live or hot behaviour.
     */
    private int pageType = TYPE_IN_LIVE;

    public static final int MSG_SHOW_ANIM_INLIVE = 3;
    public static final int MSG_SHOW_ANIM_HOT = 4;
    public static final int MSG_DISMISS = 5;

    /**
     * Created lazily in fillData and nulled by hideSuspension. A null value marks the ball as
     * stopped, and the callbacks check for it.
     */
    private MyHandler mHandler;

    public SuspensionBallView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SuspensionBallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SuspensionBallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mint_view_suspension_ball, this);
        mIvSuspensionView = (ImageView) findViewById(R.id.iv_suspension_ball);
    }

    public void fillData(int type) {
        // A handler left from an earlier call is reused, so any messages it already holds stay
        // queued.
        if (mHandler == null) mHandler = new MyHandler(this);
        this.pageType = type;

        if (type == TYPE_IN_LIVE) {
            // 150 * 1000 ms is 2.5 minutes before the first request in live mode.
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM_INLIVE, 150 * 1000);
        } else {
            requestSuspensionData();
        }
    }

    public void hideSuspension() {
        setVisibility(GONE);
        if (mHandler != null) {
            // The null token removes every pending message, including the queued dismiss, wiggle
            // and re-request.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLiveAnim != null) {
            mLiveAnim.cancel();
            mLiveAnim = null;
        }
        if (mHotAnim != null) {
            mHotAnim.cancel();
            mHotAnim = null;
        }
    }

    private void requestSuspensionData() {
        NetRequestUtil.requestSuspensionData(pageType, new IJsonObjectParse<SuspensionBean>() {
            @Override
            public void parseObject(final SuspensionBean suspensionBean) {
                // A ball stopped by hideSuspension() (null handler) ignores a late answer.
                if (mHandler != null && suspensionBean != null && suspensionBean.isSuccess()) {
                    if (suspensionBean.isNeedShow()) {
                        // In a live room in landscape, the ball stays hidden, but the image, click
                        // handler and slide are still set up.
                        if (pageType == TYPE_IN_LIVE
                                && UIUtil.isLandscape(mContext)) { //直播房间横屏时不显示
                            SuspensionBallView.this.setVisibility(GONE);
                        } else {
                            SuspensionBallView.this.setVisibility(VISIBLE);
                        }

                        ImageLoaderUtil.getInstance().loadImageWithNos(mIvSuspensionView, suspensionBean.getPicUrl(), 80, 80);
                        // The click handler is replaced on each answer and captures that answer's
                        // bean. It opens the link only when the link starts with http and the
                        // context is an Activity.
                        SuspensionBallView.this.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转
                                if (!TextUtils.isEmpty(suspensionBean.getLinkUrl()) && (suspensionBean.getLinkUrl().startsWith("http")||suspensionBean.getLinkUrl().startsWith("https"))&&mContext instanceof Activity) {
                                    MintSDKWebControl.getInstance().startMintPage((Activity) mContext, suspensionBean.getLinkUrl());
                                }
                            }
                        });

                        if (pageType == TYPE_IN_LIVE) {
                            startLiveRoomAnim();
                        } else if (pageType == TYPE_IN_HOT) {
                            // Hot mode hides itself 60 s after the answer and wiggles every 10 s
                            // until then, giving roughly six wiggles.
                            mHandler.sendEmptyMessageDelayed(MSG_DISMISS, 60 * 1000);
                            startHotAnim();
                        }
                    } else {
                        // When the server does not ask for display, the ball stops completely,
                        // just as it would on detach.
                        hideSuspension();
                    }
                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    private void startLiveRoomAnim() {
        // The ball slides 72dp to the left; at density 3 this is -216px.
        int transx = -UIUtil.dip2px(mContext, 72); //向左平移
        //平移动画：12s
        Keyframe sk0 = Keyframe.ofFloat(0, 0);
        // The ball moves out during the first 2% of 12 s (240 ms), holds until 98% (11,760 ms),
        // and returns during the last 240 ms.
        Keyframe sk1 = Keyframe.ofFloat(0.02f, transx);
        Keyframe sk2 = Keyframe.ofFloat(0.98f, transx);
        Keyframe sk3 = Keyframe.ofFloat(1, 0);

        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe("translationX", sk0, sk1, sk2, sk3);

        mLiveAnim = ObjectAnimator.ofPropertyValuesHolder(this, pvh);
        mLiveAnim.setDuration(12000l);
        mLiveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A ball that was hidden during the slide schedules nothing. Otherwise it requests
                // again 60 s later, and a positive answer starts the next slide.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM_INLIVE, 60 * 1000);
                }
            }
        });
        mLiveAnim.start();
    }

    private void startHotAnim() {
        // The animator is built once and reused. end() jumps a running wiggle to its final value
        // before it restarts.
        if (mHotAnim == null) {
            // The ball rotates 0, -13, 0, 13, 0 degrees in 400 ms, and repeat count 1 plays this
            // twice, for 800 ms in total.
            mHotAnim = ObjectAnimator.ofFloat(this, "rotation", 0, -13, 0, 13, 0);
            mHotAnim.setDuration(400l);
            mHotAnim.setRepeatCount(1);
        } else {
            mHotAnim.end();
        }

        mHotAnim.start();
        // Each wiggle queues the next one 10 s later, so the loop continues until the handler is
        // cleared.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIM_HOT, 10 * 1000);
    }

    /**
     * Static with a weak reference, so queued messages do not keep the view reachable. If the view
     * has been collected, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SuspensionBallView> mViewWeakReference;

        public MyHandler(SuspensionBallView suspensionBallView) {
            mViewWeakReference = new WeakReference<SuspensionBallView>(suspensionBallView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mViewWeakReference.get() != null) {
                switch (msg.what) {
                    case MSG_SHOW_ANIM_INLIVE:
                        mViewWeakReference.get().requestSuspensionData();
                        break;
                    case MSG_SHOW_ANIM_HOT:
                        mViewWeakReference.get().startHotAnim();
                        break;
                    case MSG_DISMISS:
                        // The dismiss message runs the full stop, which also empties and drops
                        // this handler.
                        mViewWeakReference.get().hideSuspension();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops everything first, so no request, wiggle or slide is scheduled after the
        // view leaves the window.
        hideSuspension();
        super.onDetachedFromWindow();
    }
}
