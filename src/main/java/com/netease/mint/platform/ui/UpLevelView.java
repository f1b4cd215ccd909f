/*
 * Plays level-up animations one at a time from a first-in, first-out queue. showAnimation enqueues
 * a message and calls startAnimation. When nothing is playing, startAnimation removes any previous
 * animation child, polls the next entry and creates a fresh 50 or 90 child for upType 1 or 2. Each
 * child gets the shared complete callback, which clears isPlaying and calls startAnimation again,
 * so the queue drains entry by entry. initView must supply the background image before the first
 * showAnimation, because startAnimation dereferences it.
 */
package com.netease.mint.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.LinkedList;
import java.util.Queue;

public class UpLevelView extends RelativeLayout {
    private boolean isPlaying = false;
    private LevelupAnimation50View levelupAnimation50View;
    private LevelupAnimation90View levelupAnimation90View;
    private ImageView mBgImageView;

    private RelativeLayout rootView;
    /**
     * Pending level-up messages in arrival order; an entry leaves only when it starts playing or
     * is skipped.
     */
    private Queue<MsgLevelUpData> cach;
    /**
     * Kept so that animation children created later get the same user callback as the ones that
     * already exist.
     */
    private BaseCallBack<MsgLevelUpData> userDialogCallBack;

    private static final String TAG = "UpLevelView";

    public UpLevelView(Context context) {
        super(context);
        init();
    }


    public UpLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // inflate with attachToRoot true returns this view itself, so rootView and the removeView
        // calls in startAnimation act on the same parent.
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mint_uplevel, this, true);
        cach = new LinkedList<>();
    }

    private void add50LevelView() {
        Logger.i(TAG, "add90LevelView() called with: ");
        levelupAnimation50View = new LevelupAnimation50View(getContext());
        rootView.addView(levelupAnimation50View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        levelupAnimation50View.setCompleteCallBack(complete);
        if (levelupAnimation50View != null) levelupAnimation50View.setCallBack(userDialogCallBack);
    }

    private void add90LevelView() {
        Logger.i(TAG, "add90LevelView() called with: ");

        levelupAnimation90View = new LevelupAnimation90View(getContext());
        rootView.addView(levelupAnimation90View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        levelupAnimation90View.setCompleteCallBack(complete);
        if (levelupAnimation90View != null) levelupAnimation90View.setCallBack(userDialogCallBack);
    }

    public void initView(ImageView bgImageView) {

        mBgImageView = bgImageView;
    }

    public void showAnimation(MsgLevelUpData msgLevelUpData) {
        cach.add(msgLevelUpData);
        startAnimation();
    }


    /**
     * Stores the callback and also pushes it to whichever animation children exist now, so a call
     * made before or during playback both take effect.
     */
    public void setCallBack(BaseCallBack<MsgLevelUpData> callBack) {
        userDialogCallBack = callBack;

        if (levelupAnimation50View != null) {
            levelupAnimation50View.setCallBack(callBack);
        }

        if (levelupAnimation90View != null) {
            levelupAnimation90View.setCallBack(callBack);
        }
    }

    /**
     * Detaches itself from both children before it restarts the queue, so a finished child cannot
     * call it again; startAnimation then removes those children.
     */
    private BaseCallBack<MsgLevelUpData> complete = new BaseCallBack<MsgLevelUpData>() {
        @Override
        public void callBack(MsgLevelUpData msgLevelUpData) {
            isPlaying = false;

            if (levelupAnimation50View != null) {
                levelupAnimation50View.setCompleteCallBack(null);
            }

            if (levelupAnimation90View != null) {
                levelupAnimation90View.setCompleteCallBack(null);
            }

            startAnimation();
        }
    };

    private void startAnimation() {
        // While an animation plays, new entries just wait in cach until the complete callback
        // picks them up.
        if (!isPlaying) {
            mBgImageView.setVisibility(GONE);

            if (levelupAnimation50View != null) {
                levelupAnimation50View.stopAnimation();
                levelupAnimation50View.setVisibility(GONE);
                removeView(levelupAnimation50View);
                Logger.d(TAG, "startAnimation: removeView 50");
                levelupAnimation50View = null;
            }

            if (levelupAnimation90View != null) {
                levelupAnimation90View.stopAnimation();
                levelupAnimation90View.setVisibility(GONE);
                removeView(levelupAnimation90View);
                Logger.d(TAG, "startAnimation: removeView 90");
                levelupAnimation90View = null;
            }
            // An empty queue leaves the view idle, with no animation child and the background
            // hidden.
            MsgLevelUpData msgLevelUpData = cach.poll();
            if (msgLevelUpData != null) {
                // An entry with no user is consumed without playing and isPlaying stays false, so
                // the queue waits until the next showAnimation call.
                if (msgLevelUpData.getUser() == null) {
                    return;
                }

                if (msgLevelUpData.getUpType() == 1) {
                    add50LevelView();
                    levelupAnimation50View.initView(mBgImageView);
                    levelupAnimation50View.setVisibility(VISIBLE);
                    levelupAnimation50View.startAnimation(msgLevelUpData);
                } else if (msgLevelUpData.getUpType() == 2) {
                    add90LevelView();
                    levelupAnimation90View.initView(mBgImageView);
                    levelupAnimation90View.setVisibility(VISIBLE);
                    levelupAnimation90View.startAnimation(msgLevelUpData);
                } else {
                    startAnimation();
                    return;
                }

                // Set only after a child has started, which holds back further starts until
                // complete fires.
                isPlaying = true;
            }

        }
    }


}
