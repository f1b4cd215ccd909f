/*
 * Plays queued gift notifications in two banner slots, a lower and an upper one, each showing the
 * sender, the gift and a pop-up count. Gifts enter a FIFO queue through showGiftAnimation, and
 * checkAndStart hands the next eligible entry to each free slot. A new banner slides in and then
 * pops its count; a repeat of the combo already in that slot only pops the count again. When the
 * count finishes, the slot is marked free and a 500 ms timer starts. If another gift claims the
 * slot first, the timer is cancelled; if not, the banner fades out, the slot is freed again and
 * the queue is checked once more.
 */
package com.netease.mint.platform.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Keep all calls on the UI thread: the free flags, ids and queue are shared by animator listeners,
 * timers and posted runnables without locking.
 */
public class GiftAnimation {
    /**
     * upView and downView are the two banner slots; listeners tell them apart by reference
     * comparison with target.
     */
    private ViewGroup upView;
    private ViewGroup downView;

    /**
     * A slot is free when it may take a new gift; it is cleared in checkAndStart and set again
     * when the count ends or the fade ends.
     */
    private boolean upFree = true;
    private boolean downFree = true;

    /**
     * Pending gifts in arrival order; getGiftData may take entries out of order when a combo is
     * held back for the other slot.
     */
    private Queue<GiftData> cache = new LinkedList<>();
    /**
     * Combo id last shown in each slot, as a string; empty means nothing is lingering there. The
     * timers reset these when a banner fades.
     */
    private String downId = "";
    private String upId = "";

    private BaseCallBack userInfoCallback;

    /**
     * Each strip holds one tile per character of the count, and its tag stores the Integer count
     * shown so far during a group send.
     */
    private final LinearLayout upGiftAnimationNumber;
    private final LinearLayout downGiftAnimationNumber;

    private Context mContext;

    /**
     * Index 0 is the tile placed before the digits, and digit d uses index d + 1.
     */
    int[] numberDrawables = {R.drawable.mint_doublehit_x, R.drawable.mint_doublehit_0, R.drawable.mint_doublehit_1, R.drawable.mint_doublehit_2,
            R.drawable.mint_doublehit_3, R.drawable.mint_doublehit_4, R.drawable.mint_doublehit_5, R.drawable.mint_doublehit_6,
            R.drawable.mint_doublehit_7, R.drawable.mint_doublehit_8, R.drawable.mint_doublehit_9};

    /**
     * Both slot layouts must contain a view with id gift_animation_number; the lookups run once
     * here.
     */
    public GiftAnimation(ViewGroup downView,
                         ViewGroup upView,
                         BaseCallBack callback,
                         Context context) {
        this.upView = upView;
        this.downView = downView;
        this.userInfoCallback = callback;
        this.mContext = context;
        this.downGiftAnimationNumber = downView.findViewById(R.id.gift_animation_number);
        this.upGiftAnimationNumber = upView.findViewById(R.id.gift_animation_number);
    }

    /**
     * Gifts are only enqueued here; if a slot is free, playback starts at once.
     */
    public void showGiftAnimation(GiftData message) {
        cache.add(message);
        checkAndStart();
    }

    // Takes the first gift not currently shown in the other slot out of the queue
    private GiftData getGiftData(int position) {
        // The iterator is not advanced after a remove, because each remove is followed straight
        // away by the return.
        Iterator iterator = cache.iterator();
        while (iterator.hasNext()) {
            GiftData data = (GiftData) iterator.next();
            String id = data.getComboId() + "";
            if (position == 0) {
                // Non-combo gifts and multi-count group sends are taken for either slot without
                // regard to ids; only single combos are held back.
                if (!data.getGift().isCombo()) {
                    cache.remove(data);
                } else if (data.getNum() > 1 && data.getGift().isGroupSend()) {
                    cache.remove(data);
                } else {
                    // A combo still shown in the upper slot is skipped, so the lower slot never
                    // plays the same combo id at the same time; the branch below mirrors this for
                    // the upper slot.
                    if (upId.equals(id)) {
                        continue;
                    }
                    cache.remove(data);
                }
            } else {
                if (!data.getGift().isCombo()) {
                    cache.remove(data);
                } else if (data.getNum() > 1 && data.getGift().isGroupSend()) {
                    cache.remove(data);
                } else {
                    if (downId.equals(id)) {
                        continue;
                    }
                    cache.remove(data);
                }
            }
            return data;
        }
        return null;
    }

    private void checkAndStart() {
        // The lower slot is served first, so with both slots free the oldest eligible gift goes to
        // it.
        if (cache.size() == 0) {
            return;
        }
        GiftData msg;
        if (downFree) {
            msg = getGiftData(0);

            if (msg != null) {
                String id = msg.getComboId() + "";
                //连击礼物
                if (id.equals(downId) && msg.getNum() == 1 && msg.getGift().isCombo()) {
                    scaleGiftNum(msg, downView, downGiftAnimationNumber).start();
                } else {
                    //每次赠送礼物更新界面
                    updateView(msg, downView);
                }

                // The id is recorded even for a fresh banner, so the next gift of this combo takes
                // the bump-only path.
                downId = id;
                //冷却隐藏动画时间
                downTimer.cancel();
                downFree = false;
            }
        }
        // Same steps as the lower slot; getGiftData(1) now skips the combo id the lower slot may
        // have just taken.
        if (upFree) {
            msg = getGiftData(1);
            if (msg != null) {
                String id = msg.getComboId() + "";
                //连击礼物
                if (id.equals(upId) && msg.getNum() == 1 && msg.getGift().isCombo()) {
                    //连击动画
                    scaleGiftNum(msg, upView, upGiftAnimationNumber).start();
                } else {
                    //每次赠送礼物更新界面
                    updateView(msg, upView);
                }
                upId = id;
                //冷却隐藏动画时间
                upTimer.cancel();
                upFree = false;
            }
        }
    }

    /**
     * Fills the sender name, gift name, avatar and gift image, then starts the slide-in; the count
     * pop follows from the slide-in's end listener.
     */
    private void updateView(GiftData message, ViewGroup target) {
        TextView audienceNameText = target.findViewById(R.id.gift_from_user);
        TextView giftName = target.findViewById(R.id.gift_name);
        CustomDraweeView avatar = target.findViewById(R.id.user_avatar);
        CustomDraweeView giftImage = target.findViewById(R.id.gift_image);

        audienceNameText.setText(message.getUser().getNick());
        giftName.setText("送  " + message.getGift().getName());
        avatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(message.getUser().getAvatar(), 40, 40));
        giftImage.loadPicByUrl(message.getGift().getImageUrl(), R.drawable.mint_gift_defult);
        // The listeners capture this message, so tapping the name or avatar reports the sender of
        // the gift last drawn into the slot, with fast repeat taps ignored.
        audienceNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    userInfoCallback.callBack(message.getUser());
                }

            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    userInfoCallback.callBack(message.getUser());
                }

            }
        });
        createFlyFromLtoR(message, target).start();
    }

    /**********************************动画效果制作************************************************/
    AnimatorSet baseAnimator = new AnimatorSet();//基础AnimatorSet

    //入场动画
    private AnimatorSet createFlyFromLtoR(final GiftData message, final ViewGroup target) {
        AnimatorSet animatorSet = baseAnimator.clone();
        // Slides the banner from 300 px left to its resting place over 500 ms, overshooting
        // slightly before settling.
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationX", -300, 0).setDuration(500);
        anim.setInterpolator(new OvershootInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The fade-out leaves the slot invisible at alpha 0, so both are restored before
                // the slide is seen.
                target.setVisibility(View.VISIBLE);
                target.setAlpha(1);
                if (target == downView) {
                    downGiftAnimationNumber.removeAllViews();
                    // Resetting the tag to 0 restarts the group-send count for this banner.
                    downGiftAnimationNumber.setTag(0);
                } else if (target == upView) {
                    upGiftAnimationNumber.removeAllViews();
                    upGiftAnimationNumber.setTag(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count pops only after the slide-in has finished.
                if (target == downView) {
                    scaleGiftNum(message, target, downGiftAnimationNumber).start();
                } else if (target == upView) {
                    scaleGiftNum(message, target, upGiftAnimationNumber).start();
                }
            }
        });
        animatorSet.playSequentially(anim);
        return animatorSet;
    }

    //连击效果
    public AnimatorSet scaleGiftNum(final GiftData message, final ViewGroup target, final LinearLayout giftAnimationNumber) {
        AnimatorSet animatorSet = baseAnimator.clone();
        ObjectAnimator animX = ObjectAnimator.ofFloat(giftAnimationNumber, "translationX", 0, -15, 15, 0).setDuration(300);
        ObjectAnimator animY = ObjectAnimator.ofFloat(giftAnimationNumber, "translationY", 0, -15, 15, 0).setDuration(300);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleX", 1, 1.2f, 0.8f, 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftAnimationNumber, "scaleY", 1, 1.2f, 0.8f, 1);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(giftAnimationNumber, "alpha", 0.1f, 1);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        alpha.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Scale, alpha and vertical shake run together for 300 ms with deceleration.
        animatorSet.play(scaleX).with(scaleY).with(alpha).with(animY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target == downView) {
                    // The digits change as the pop begins, so the new number is what scales up.
                    changeGiftNumber(message, downGiftAnimationNumber);
                    giftAnimationNumber.setVisibility(View.VISIBLE);
                } else if (target == upView) {
                    changeGiftNumber(message, upGiftAnimationNumber);
                    giftAnimationNumber.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Decides whether to pop again for the next group-send step or to release the
                // slot.
                isGroupSendAnimation(message, target, giftAnimationNumber);
            }
        });
        return animatorSet;
    }

    /**
     * Group sends step the count up by upNum, then add the remainder. With num 10 and upNum 3, the
     * limit is 10 - 1 = 9, so the tag goes 0 -> 3 -> 6 -> 9 and then 9 + 1 = 10. Other gifts just
     * show getCombo().
     */
    private void changeGiftNumber(GiftData message, LinearLayout viewGroup) {
        final int upNum = message.getUpNum();

        if (message.getGift().isGroupSend() && message.getNum() > 1) {
            int numTag = (int) viewGroup.getTag();
            // Below the largest multiple of upNum: jump to upNum from 0 or a smaller value,
            // otherwise add upNum.
            if (numTag < (message.getNum() - message.getNum() % upNum)) {//未达到手动赠送数的整数倍
                if (numTag >= upNum) {//不小于手动赠送数
                    numTag += upNum;
                    viewGroup.setTag(numTag);
                } else {
                    numTag = upNum;
                    viewGroup.setTag(numTag);
                }
                setGiftNumber(numTag, viewGroup);
            } else {//达到了手动赠送数的整数倍，加上余数
                numTag = numTag + message.getNum() % upNum;
                // A step that would pass the total is not shown, and the tag is left unchanged.
                if (numTag <= message.getNum()) {
                    viewGroup.setTag(numTag);
                    setGiftNumber(numTag, viewGroup);
                }

            }
        } else {
            // The tag keeps the value from the slide-in or from the last endScaleGiftNum, normally
            // 0, so the slot ends after this single pop.
            setGiftNumber(message.getCombo(), viewGroup);
        }
    }

    private void isGroupSendAnimation(final GiftData message, final ViewGroup target, final LinearLayout viewGroup) {
        // The cast relies on the tag having been set to an Integer by the slide-in or by
        // endScaleGiftNum.
        int numTag = (int) viewGroup.getTag();
        // Any count that is between 0 and the total pops again, which drives the group-send steps;
        // in the 10/3 example that gives four pops in all.
        if (numTag != message.getNum() && numTag != 0) {
            scaleGiftNum(message, target, viewGroup).start();
        } else {
            if (target == downView) {
                if (message.getGift().isGroupSend() && message.getNum() > 1) {
                    // Group sends hold the final total for 1000 ms before the slot is released.
                    downView.postDelayed(new Runnable() {
                        public void run() {
                            endScaleGiftNum(downView, viewGroup);
                        }
                    }, 1000);
                } else {
                    endScaleGiftNum(downView, viewGroup);
                }
            } else if (target == upView) {
                if (message.getGift().isGroupSend() && message.getNum() > 1) {
                    upView.postDelayed(new Runnable() {
                        public void run() {
                            endScaleGiftNum(upView, viewGroup);
                        }
                    }, 1000);
                } else {
                    endScaleGiftNum(upView, viewGroup);
                }
            }
        }
    }

    /**
     * Frees the slot but keeps the banner on screen; the timer gives it 500 ms to be reused before
     * the fade.
     */
    private void endScaleGiftNum(ViewGroup target, LinearLayout viewGroup) {
        if (target == downView) {
            downFree = true;
            // checkAndStart comes after the timer start, so a queued gift for this slot cancels
            // the timer at once.
            downTimer.start();
            viewGroup.setTag(0);
            checkAndStart();
        } else if (target == upView) {
            upFree = true;
            upTimer.start();
            viewGroup.setTag(0);
            checkAndStart();
        }
    }

    /**
     * Rebuilds the strip as tiles; a count of 25 gives tiles at indices 0, 3 and 6.
     */
    private void setGiftNumber(int combo, LinearLayout giftX) {
        giftX.removeAllViews();
        // A count of 0 or below leaves the strip empty.
        if (combo > 0) {
            String comboString = combo + "";
            for (int i = 0; i <= comboString.length(); i++) {
                TextView textView = new TextView(mContext);
                if (i == 0) {
                    textView.setBackgroundResource(numberDrawables[i]);
                } else {
                    char c = comboString.charAt(i - 1);
                    String charString = String.valueOf(c);
                    textView.setBackgroundResource(numberDrawables[Integer.parseInt(charString) + 1]);
                }
                giftX.addView(textView, i);
            }
        }
    }

    /**************************礼物窗口序列动画****************************************************************/
    CountDownTimer downTimer = new CountDownTimer(500, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            downId = "";
            downFree = false;//防止checkAndStart被调用多次引起多个返回动画播放
            // Clearing the id first means the next gift of this combo gets a fresh banner rather
            // than a bump-only pop.
            createFadeAnimator(downView, downGiftAnimationNumber);
        }
    };
    CountDownTimer upTimer = new CountDownTimer(500, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            upId = "";
            upFree = false;
            createFadeAnimator(upView, upGiftAnimationNumber);
        }
    };

    /**
     * Over 500 ms the banner rises 100 px while fading to alpha 0, then jumps back to translationY
     * 0. It stays transparent and is hidden when the fade ends.
     */
    public void createFadeAnimator(final ViewGroup target, final LinearLayout giftAnimationNumber) {
        AnimatorSet animatorSet = baseAnimator.clone();
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationY", 0, -100);
        ObjectAnimator resetAnim = ObjectAnimator.ofFloat(target, "translationY", 100, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1, 0);
        anim.setDuration(500);
        alpha.setDuration(500);
        resetAnim.setDuration(0);
        animatorSet.play(anim).with(alpha);
        animatorSet.play(alpha).before(resetAnim);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The strip is emptied and hidden so that no old digits show when the slot appears
                // again.
                if (giftAnimationNumber != null) {
                    giftAnimationNumber.setVisibility(View.INVISIBLE);
                    giftAnimationNumber.removeAllViews();
                }
                if (target == downView) {
                    downView.setVisibility(View.INVISIBLE);
                    downFree = true;
                } else if (target == upView) {
                    upView.setVisibility(View.INVISIBLE);
                    upFree = true;
                }
                // The slot is free again here, so queued gifts that waited during the fade start
                // now.
                checkAndStart();
            }
        });
    }

    /**************************资源回收****************************************************************/
    public void releaseAnimation(){
        // Only the two count strips are handled here; the queue, timers and slot flags are left as
        // they are.
        if (downGiftAnimationNumber != null) {
            downGiftAnimationNumber.clearAnimation();
        }
        if (upGiftAnimationNumber != null) {
            upGiftAnimationNumber.clearAnimation();
        }
    }
}
