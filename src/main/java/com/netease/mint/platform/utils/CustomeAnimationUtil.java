/*
 * Shows queued anchor notifications one at a time in a single banner view. Each one fades the view
 * in, scrolls the text as a marquee, waits, then fades it out. showAnchorNotify enqueues a message
 * and calls startAnimation, which plays the head of the queue unless the static isStart flag says
 * a banner is still on screen. The fade-out's end listener clears that flag and calls
 * startAnimation again, so the queue drains itself without further calls. The shared instance
 * keeps only the most recently passed view, and every queued message is rendered into it.
 */
package com.netease.mint.platform.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.ui.MarqueeTextView;

import java.util.LinkedList;
import java.util.Queue;

public class CustomeAnimationUtil {
    /**
     * Lazily created shared instance, so all callers share one queue and one view reference.
     */
    private static CustomeAnimationUtil instance;
    /**
     * True from the fade-in's start until the fade-out's end; while it is set, new messages only
     * wait in the queue.
     */
    private static boolean isStart;
    /**
     * Messages waiting to be shown, in arrival order.
     */
    private Queue<MsgManageData> cache = new LinkedList<>();
    private Context mContext;
    /**
     * Banner view that the animations run on; it is cleared once the queue is found empty.
     */
    private View view;

    public static CustomeAnimationUtil getInstance() {
        // Checked twice so the lock is taken only while the instance is still null, and a thread
        // that lost the race does not create a second one.
        if (instance == null) {
            synchronized (CustomeAnimationUtil.class) {
                if (instance == null) {
                    instance = new CustomeAnimationUtil();
                }
            }
        }
        return instance;
    }

    public void showAnchorNotify(MsgManageData messageChatData, View view) {
        mContext = PlatformConfig.getAppContext();
        // Each call replaces the stored view, so messages already waiting will be shown in the
        // view given most recently.
        this.view = view;
        cache.add(messageChatData);
        startAnimation();
    }

    private void startAnimation() {
        if (cache.size() == 0) {
            // Nothing left to play, so the view is no longer held.
            view = null;
            return;
        }
        // The empty test comes first, so an idle empty queue releases the view. A busy banner
        // leaves the new message queued, and the running fade-out's end calls back here.
        if (isStart) {
            return;
        }
        MsgManageData poll = cache.poll();
        // If the view or context is missing, the polled message is dropped without animating.
        // Nothing calls startAnimation again until the next showAnchorNotify.
        if (poll != null && view != null && mContext != null) {
            setAnchorNotifyAnimation(mContext, poll.getMsg(), view);
        }
    }

    private void setAnchorNotifyAnimation(Context mContext, String content, final View view) {
        LinearLayout llAnchorNotify = (LinearLayout) view.findViewById(R.id.ll_anchor_notify);
        final MarqueeTextView tvAnchorNotify = (MarqueeTextView) view.findViewById(R.id.tv_anchor_notify);
        tvAnchorNotify.requestFocus();
        ImageView ivAnchorNotify = (ImageView) view.findViewById(R.id.iv_anchor_notify);
        // Concatenating with an empty string makes a null message display as "null" instead of
        // failing.
        tvAnchorNotify.setText("" + content);
        // Keyframes map animation fraction to alpha: the first pair fades from 0 to 1, the second
        // pair from 1 to 0.
        Keyframe startKeyframe = Keyframe.ofFloat(0f, 0.0F);
        Keyframe endKeyframe = Keyframe.ofFloat(1f, 1.0F);
        Keyframe startKeyframe1 = Keyframe.ofFloat(0f, 1.0F);
        Keyframe endKeyframe1 = Keyframe.ofFloat(1f, 0.0F);
        final PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe("alpha", startKeyframe, endKeyframe);
        final PropertyValuesHolder pvh1 = PropertyValuesHolder.ofKeyframe("alpha", startKeyframe1, endKeyframe1);
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvh);
        final ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(view, pvh1);
        // Made visible before the fade-in, whose first keyframe sets alpha to 0.
        view.setVisibility(View.VISIBLE);
        objectAnimator.setDuration(1000);
        objectAnimator1.setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The busy flag is set when the fade-in actually starts, not when the message is
                // polled.
                isStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                objectAnimator.cancel();
                view.clearAnimation();
                // The marquee starts only after the fade-in has finished, so the text scrolls with
                // the view at alpha 1.
                tvAnchorNotify.startMarqueen();
            }
        });
        objectAnimator.start();
        // Registered right after the fade-in starts; startMarqueen is called only from the
        // fade-in's end, so this listener is in place before the marquee can complete.
        tvAnchorNotify.setListener(new MarqueeTextView.MarqueenCompleteListener() {
            @Override
            public void completeListener() {
                // Holds the fully scrolled text for one more second before the one-second
                // fade-out.
                tvAnchorNotify.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator1.start();
                    }
                }, 1000);
            }
        });
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                objectAnimator1.cancel();
                view.clearAnimation();
                // Setting GONE removes the banner from layout until the next message makes it
                // visible again.
                view.setVisibility(View.GONE);
                isStart = false;
                // The flag is cleared before this call so the next queued message can start, or
                // the view is released when the queue is empty.
                startAnimation();
            }
        });
    }
}
