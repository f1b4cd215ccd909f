/*
 * Plays a timed level-up celebration over a caller-supplied background image. initView must run
 * before startAnimation, because init inflates the layout and builds one AnimatorSet whose
 * timeline also fades that background in and out. startAnimation fills in the user's avatar, level
 * and nick from the message, resets the starting poses, and starts both the set and a fireworks
 * frame animation. stopAnimation cancels both. When the whole view finishes fading out, the
 * complete callback receives the current message. Taps on the avatar or nick pass the same message
 * to the other callback.
 */
package com.netease.mint.platform.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.logutils.MintLog;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.tools.ResourceUtils;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.tools.cache.LruCacheManager;
import com.netease.mint.ui.anim.FrameAnimation;

import java.util.Random;

/**
 * 升级动画
 */
public class LevelupAnimation90View extends RelativeLayout {

    private View          rootView;

    private RelativeLayout body;
    private ImageView      fireworks;
    private ImageView      light;

    private ImageView wing1;
    private ImageView wing2;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    private CustomDraweeView avatar;
    private TextView            level;
    private TextView         nick;

    private ImageView mBgImageView;
    private ObjectAnimator mLeave;
    /**
     * Called from the fade-out end listener without a null check, so it must be set before the
     * first animation reaches its 10 s mark.
     */
    private BaseCallBack<MsgLevelUpData> completeCallback;
    /**
     * Message from the latest startAnimation call, handed to both callbacks.
     */
    private MsgLevelUpData msgLevelUpData;
    private AnimatorSet animatorSet;

    private BaseCallBack<MsgLevelUpData> mCallBack;


    public void setCompleteCallBack(BaseCallBack<MsgLevelUpData> callBack){
        completeCallback = callBack;
    }

    /**
     * Must be called once before startAnimation, since init creates the child views and the
     * animator set that startAnimation uses directly.
     */
    public void initView(ImageView imageView){
        mBgImageView = imageView;
        init();
    }

    public void setCallBack(BaseCallBack<MsgLevelUpData> callBack){
        mCallBack = callBack;
    }

    public LevelupAnimation90View(Context context) {
        super(context);
    }

    public LevelupAnimation90View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelupAnimation90View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Fireworks frame player, rebuilt on every startAnimation after any running one is stopped.
     */
    private FrameAnimation frameAnimation;
    private void init() {
        // With attachToRoot true, inflate returns this view, so fading rootView fades the whole
        // overlay.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.mint_levelup_90, this, true);
        body = (RelativeLayout) rootView.findViewById(R.id.levelup_body);
        fireworks = (ImageView) rootView.findViewById(R.id.levelup_fireworks);
        light = (ImageView) rootView.findViewById(R.id.levelup_light);
        wing1 = (ImageView) rootView.findViewById(R.id.levelup_wing1);
        wing2 = (ImageView) rootView.findViewById(R.id.levelup_wing2);
        star1 = (ImageView) rootView.findViewById(R.id.levelup_star1);
        star2 = (ImageView) rootView.findViewById(R.id.levelup_star2);
        star3 = (ImageView) rootView.findViewById(R.id.levelup_star3);
        star4 = (ImageView) rootView.findViewById(R.id.levelup_star4);
        star5 = (ImageView) rootView.findViewById(R.id.levelup_star5);

        avatar = (CustomDraweeView) rootView.findViewById(R.id.levelup_avatar);
        level = (TextView) rootView.findViewById(R.id.levelup_level);
        nick = (TextView) rootView.findViewById(R.id.levelup_nick);

        fireworks.setImageResource(R.drawable.mint_levelup_fireworks);

        // The light grows horizontally from a point 97dp in, over 1.5 s.
        light.setPivotX(UIUtil.dip2px(getContext(), 97));
        ObjectAnimator iScaleAnimator = ObjectAnimator.ofFloat(light, "ScaleX",0f, 1f).setDuration(1500);


        // After 660 ms the body rises 200dp back to its place over 1 s, becoming fully opaque
        // within the first 500 ms of that move.
        ObjectAnimator i0TranslateAnimator = ObjectAnimator.ofFloat(body, "translationY", UIUtil.dip2px(getContext(), 200), 0).setDuration(1000);
        ObjectAnimator i0AlphaAnimator = ObjectAnimator.ofFloat(body, "alpha", 0f, 1).setDuration(500);

        AnimatorSet iSetAlpha = new AnimatorSet();
        iSetAlpha.playTogether(i0TranslateAnimator,i0AlphaAnimator);
        iSetAlpha.setStartDelay(660);

        // Each wing hinges at its pivot and starts at 1160 ms, 500 ms after the body starts
        // rising. It overshoots to 5 degrees in 500 ms, then settles to 0 over 600 ms; wing2
        // mirrors this with opposite angles.
        wing1.setPivotX(UIUtil.dip2px(getContext(), 110));
        wing1.setPivotY(UIUtil.dip2px(getContext(), 45));

        ObjectAnimator wl1 = ObjectAnimator.ofFloat(wing1, "rotation", -100f, 5).setDuration(500);
        ObjectAnimator wl3 = ObjectAnimator.ofFloat(wing1, "rotation", 5f, 0).setDuration(600);
        AnimatorSet wl0 = new AnimatorSet();
        wl0.playSequentially(wl1,wl3);
        wl0.setStartDelay(1160);

        wing2.setPivotX(UIUtil.dip2px(getContext(), 25));
        wing2.setPivotY(UIUtil.dip2px(getContext(), 45));

        ObjectAnimator wr1 = ObjectAnimator.ofFloat(wing2, "rotation", 100f, -5).setDuration(500);
        ObjectAnimator wr3 = ObjectAnimator.ofFloat(wing2, "rotation", -5f, 0).setDuration(600);
        AnimatorSet wr0 = new AnimatorSet();
        wr0.playSequentially(wr1,wr3);
        wr0.setStartDelay(1160);

        // 移除动画
        mLeave = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f).setDuration(500);
        // The fade starts at 9500 ms and ends at 10000 ms, so one run lasts 10 s.
        mLeave.setStartDelay(10000-500);


        // The background fades in over the first 300 ms and fades out from 9800 ms, finishing
        // together with the overlay at 10 s.
        ObjectAnimator show =  ObjectAnimator.ofFloat(mBgImageView,"alpha",0f,1);
        show.setDuration(300);
        ObjectAnimator hide = ObjectAnimator.ofFloat(mBgImageView,"alpha",1f,0f);
        hide.setDuration(200);
        hide.setStartDelay(9800);



        // Every part starts at the same moment; their own start delays lay out the timeline.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(iScaleAnimator, iSetAlpha, wl0,wr0,
                starAnimator(star1),starAnimator(star2),starAnimator(star3),starAnimator(star4),starAnimator(star5),
                mLeave,show,hide);

        // The end of the overlay fade marks completion of one run.
        mLeave.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) { }

            @Override
            public void onAnimationEnd(Animator animator) {
                completeCallback.callBack(msgLevelUpData);
            }

            @Override public void onAnimationCancel(Animator animator) { }

            @Override public void onAnimationRepeat(Animator animator) { }
        });

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack!= null){
                    mCallBack.callBack(msgLevelUpData);
                }
            }
        });

        nick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack!= null){
                    mCallBack.callBack(msgLevelUpData);
                }
            }
        });
    }

    // 移除监听
    @Override
    protected void onDetachedFromWindow() {
        // Dropping the fade listener keeps the completion callback from firing after the view has
        // left the window.
        super.onDetachedFromWindow();
        if(mLeave != null){
            mLeave.removeAllListeners();
        }
    }

    /**
     * Twinkle for one star. It scales between half and full size around a 4.5dp by 5.5dp pivot,
     * reversing forever, and begins after 2 s.
     */
    private AnimatorSet starAnimator(View view){
        view.setPivotX(UIUtil.dip2px(getContext(), 4.5));
        view.setPivotY(UIUtil.dip2px(getContext(), 5.5));

        ObjectAnimator aAnimator = ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f);
        ObjectAnimator bAnimator = ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f);
        aAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        aAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        bAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        Random r1 = new Random();
        // Each star gets a random half-cycle length of 1200 to 1799 ms and a random starting
        // position within it. For example, k1 = 1500 and k0 = 700 begins almost halfway through a
        // shrink-to-grow pass, so the five stars pulse out of step.
        int k1 = r1.nextInt(600)+1200;
        int k0 = r1.nextInt(k1);
        aAnimator.setDuration(k1);
        bAnimator.setDuration(k1);
        aAnimator.setCurrentPlayTime(k0);
        bAnimator.setCurrentPlayTime(k0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(aAnimator,bAnimator);
        animatorSet.setStartDelay(2000);

        return animatorSet;
    }

    public void startAnimation(MsgLevelUpData msg) {
        msgLevelUpData = msg;

        // Reset to the animations' first values, so a replay starts from the same pose. The body
        // stays hidden until its delay passes, the wings start folded, and the root is shown again
        // after the last fade to 0.
        body.setAlpha(0f);
        rootView.setAlpha(1f);
        wing1.setRotation(-100f);
        wing2.setRotation(100f);
        // Requests a 65 by 65 avatar image, with a color shown in its place meanwhile.
        avatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(msg.getUser().getAvatar(), 65, 65), R.color.mint_F0DB65);
        // Concatenating with an empty string passes text, since setText with an int would be read
        // as a resource id.
        level.setText("" + msg.getUser().getWealthLevel());
        nick.setText(msg.getUser().getNick());
        animatorSet.start();

        if(frameAnimation != null && frameAnimation.isRunning()){
            frameAnimation.stop();
        }
        frameAnimation = new FrameAnimation(rootView.getContext(), fireworks,
                ResourceUtils.getResFromArray(rootView.getContext(),R.array.mint_levelup_list));
        frameAnimation.setFrameAnimationCallBack(new FrameAnimation.FrameAnimationCallBack() {
            @Override
            public void onFrameAnimationStart(FrameAnimation frameAnimation) {

            }

            @Override
            public void onFrameAnimationEnd(FrameAnimation frameAnimation) {
                MintLog.dTag("onFrameAnimationEnd");
                // When the fireworks end, the shared LRU cache is emptied.
                LruCacheManager.getInstance().clearLruCache();
            }
        });
        frameAnimation.setDuration(100).start();
    }

    /**
     * Does nothing for parts that are not running, including before initView.
     */
    public void stopAnimation() {
        if(animatorSet!= null && animatorSet.isRunning()){
            animatorSet.cancel();
        }
        if(frameAnimation != null && frameAnimation.isRunning()){
            frameAnimation.stop();

        }
    }
}
