/*
 * Plays queued room-entry banners one at a time. showAdvanceEntrance adds each UserEnterData to a
 * FIFO queue, and startAnimation takes the next entry only while no banner is running; it builds
 * the entry's view from mint_advance_entrance_layout and replaces any previous child with it. Each
 * banner slides in, drifts slowly while a light image sweeps across it, then slides out. The end
 * of the slide-out clears the running flag and calls startAnimation again, which drains the queue.
 * The context passed to any constructor must be an Activity, since it is cast to one.
 */
package com.netease.mint.platform.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 功能描述:直播间高级入场
 */

public class AdvanceEntranceLiveRoomView extends LinearLayout
{
    private Activity mContext;
    /**
     * Set when a banner starts and cleared only at the end of its slide-out, which stops later
     * calls from starting a second chain on top of the first.
     */
    private boolean isRuning;
    /**
     * Durations are in milliseconds: slide-in 600, light sweep 1000, slide-out 600 and slow drift
     * 2000. One banner therefore lasts 600 + 2000 + 600 = 3200 ms, with the light running during
     * the first 1000 ms of the drift.
     */
    private long showTimeIn = 600;
    private long showTimeLight = 1000;
    private long showTimeHide = 600;
    private long showTimeSlow = 2000;

    /**
     * Holds pending entries in arrival order, and each call to startAnimation takes at most one
     * from the head.
     */
    private Queue<UserEnterData> cache = new LinkedList<>();
    private BaseCallBack baseCallBack;

    public AdvanceEntranceLiveRoomView(Context context)
    {
        super(context);
        mContext = (Activity) context;
    }

    public AdvanceEntranceLiveRoomView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mContext = (Activity) context;
    }

    public AdvanceEntranceLiveRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
    }

    public void setUserCardCallBack(BaseCallBack<User> baseCallBack)
    {
        this.baseCallBack = baseCallBack;
    }


    /**
     * Queues first and then tries to start, so an entry arriving mid-animation waits until the
     * current chain finishes.
     */
    public void showAdvanceEntrance(UserEnterData messageChatData)
    {
        cache.add(messageChatData);
        startAnimation();

    }

    /**
     * Returns at once when nothing is queued or a banner is already playing.
     */
    private void startAnimation()
    {
        if (cache.size() == 0 || isRuning)
        {
            return;
        }
        final UserEnterData poll = cache.poll();
        if (poll == null)
        {
            return;
        }
        final View advanceItemView = getAdvanceItemView(poll);
        // Replaces the previous banner so that only the current one is a child.
        removeAllViews();
        addView(advanceItemView);
        final ImageView iv_advance_light = (ImageView) advanceItemView.findViewById(R.id.iv_advance_light);
        // Keyframes at fractions 0 and 1 give each animator its start and end translationX. The
        // banner moves from the value of ViewUtil.getWidth(mContext) to dip2px(40), then from
        // dip2px(40) to dip2px(10), then from dip2px(10) to minus the item view width minus
        // dip2px(10). The light image moves from dip2px(10) to the item view width.
        Keyframe kf0 = Keyframe.ofFloat(0f, ViewUtil.getWidth(mContext));
        Keyframe kf1 = Keyframe.ofFloat(1.0f, UIUtil.dip2px(mContext, 40));
        Keyframe keyframe2 = Keyframe.ofFloat(0, UIUtil.dip2px(mContext, 40));
        Keyframe keyframe3 = Keyframe.ofFloat(1.0f, UIUtil.dip2px(mContext, 10));
        final Keyframe keyLight0 = Keyframe.ofFloat(0f, UIUtil.dip2px(mContext, 10));
        Keyframe keyLight1 = Keyframe.ofFloat(1.0f, ViewUtil.getViewWidth(advanceItemView));
        Keyframe keyframe4 = Keyframe.ofFloat(0, UIUtil.dip2px(mContext, 10));
        Keyframe keyframe5 = Keyframe.ofFloat(1.0f, -ViewUtil.getViewWidth(advanceItemView) - UIUtil.dip2px(mContext, 10));
        final PropertyValuesHolder pvhIn = PropertyValuesHolder.ofKeyframe("translationX", kf0, kf1);
        final PropertyValuesHolder pvhLight = PropertyValuesHolder.ofKeyframe("translationX", keyLight0, keyLight1);
        final PropertyValuesHolder pvhHide = PropertyValuesHolder.ofKeyframe("translationX", keyframe4, keyframe5);
        final PropertyValuesHolder pvhSlowMove = PropertyValuesHolder.ofKeyframe("translationX", keyframe2, keyframe3);
        // Three animators move this layout itself and one moves only the light image, so the light
        // sweep is relative to the banner.
        final ObjectAnimator inAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhIn);
        final ObjectAnimator lightAnimatior = ObjectAnimator.ofPropertyValuesHolder(iv_advance_light, pvhLight);
        final ObjectAnimator hideAnimatior = ObjectAnimator.ofPropertyValuesHolder(this, pvhHide);
        final ObjectAnimator slowAnimatior = ObjectAnimator.ofPropertyValuesHolder(this, pvhSlowMove);
        inAnimator.setDuration(showTimeIn);
        lightAnimatior.setDuration(showTimeLight);
        hideAnimatior.setDuration(showTimeHide);
        slowAnimatior.setDuration(showTimeSlow);
        inAnimator.start();
        // Marked as running right after the slide-in starts, before the listeners are attached.
        isRuning = true;

        inAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                advanceItemView.setVisibility(VISIBLE);
                advanceItemView.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                inAnimator.cancel();
                // The end of the slide-in starts the slow drift.
                slowAnimatior.start();
            }
        });
        slowAnimatior.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                // The light sweep starts together with the drift.
                lightAnimatior.start();
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                slowAnimatior.cancel();
                // The end of the drift starts the slide-out.
                hideAnimatior.start();
            }
        });

        lightAnimatior.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                iv_advance_light.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                lightAnimatior.cancel();
                iv_advance_light.clearAnimation();

            }
        });
        hideAnimatior.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                advanceItemView.setVisibility(GONE);
                advanceItemView.clearAnimation();
                inAnimator.cancel();
                hideAnimatior.cancel();
                // Clearing the flag before the recursive call lets startAnimation take the next
                // queued entry. With an empty queue, the chain stops here.
                isRuning = false;
                startAnimation();
            }
        });

    }

    /**
     * Inflated without a parent, so addView in startAnimation supplies default layout params.
     * Texts are filled only when the entry has a user. The guard label is set only when the room
     * feature, its guard object and isGuard all hold; otherwise it is emptied. Appending "" turns
     * the wealth level and nick into strings, so a null nick shows as "null".
     */
    private View getAdvanceItemView(final UserEnterData messageChatData)
    {
        View view = mContext.getLayoutInflater().inflate(R.layout.mint_advance_entrance_layout, null, false);
        final User user = messageChatData.getUser();
        if (user != null)
        {
            TextView tvIsguard = (TextView) view.findViewById(R.id.tv_isguard);

            if (user.getUserRoomFeature() != null && user.getUserRoomFeature().getUserRoomGuard() != null && user.getUserRoomFeature().getUserRoomGuard().isGuard())
            {
                tvIsguard.setText("骑士 • ");
            }
            else
            {
                tvIsguard.setText("");
            }

            TextView tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_grade.setText(user.getWealthLevel() + "");
            tv_username.setText(user.getNick() + "");
            tv_message.setText("进入直播间");
        }
        // The click handler calls baseCallBack directly, so setUserCardCallBack must already have
        // been called before a banner can be tapped.
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                baseCallBack.callBack(messageChatData.getUser());
            }
        });
        return view;

    }


}
