/*
 * Shows chat messages as scrolling bullet comments in two stacked lanes, top and bottom, that
 * slide from the right edge of the screen to past the left edge. showDanmu validates a message and
 * queues it, then posts a message to mHandler. The handler pulls queued messages into whichever
 * lanes are currently free, and startDanmuAnimator creates and animates each item. Each running
 * animation reopens its lane once its item has cleared the right edge by 100 px, and posts to the
 * handler again. The lane flags, last-view references, distances and both queues are shared state
 * between the handler and the animator listeners.
 */
package com.netease.mint.platform.view.danmu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.BadgeBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A vertical LinearLayout holding the two lane containers. Items are added to and removed from
 * those containers at runtime.
 */
public class MintDanmuView extends LinearLayout {

    private static final String TAG = "MintDanmuView";

    /**
     * Lanes are 40 dp tall RelativeLayouts. The bottom lane sits 1 dp below the top lane.
     */
    private RelativeLayout mTopContainer;
    private RelativeLayout mBottomContainer;

    private MintDanmuInterface mMintDanmuInterface;

    /**
     * Stays null when the view is built with a non-Activity context, and is set to null by
     * stopDanmu. While it is null, getDanmuItemView returns null, so showDanmu ignores every
     * message.
     */
    private Activity mContext;
    //弹幕队列
    private Queue<MessageChatData> mMessageQueue;
    /**
     * Messages whose items are currently on screen. An entry is added when its animation starts
     * and removed in onAnimationEnd.
     */
    private Queue<MessageChatData> mMessageStartedQueue;


    /**
     * The newest item started in each lane. The update listeners compare travel distance against
     * this view's width, not their own item's width.
     */
    private View mLastTopView;
    private View mLastBottomView;
    /**
     * How far, in px, the newest item's left edge has moved in from the right edge. The handler
     * treats an empty lane as a full screen width away, so it counts as the most open lane.
     */
    private int mLastTopViewDistance;
    private int mLastBottomViewDistance;
    /**
     * Read once in init. A later rotation does not update it, while the animation start position
     * is re-read on every start.
     */
    private int mScreenWidth;

    /**
     * Reassigned on every start, so it always refers to the most recently started animation.
     */
    private ObjectAnimator objectAnimatorTranslate;


    /**
     * True while a lane may accept a new item. It is cleared when an item starts in that lane and
     * set again once that lane's newest item has moved far enough in.
     */
    private boolean isTopAllowed = true;
    private boolean isBottomAllowed = true;


    /**
     * Each constructor keeps the context only when it is an Activity, because inflation goes
     * through the Activity's layout inflater.
     */
    public MintDanmuView(Context context) {
        super(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        init();
    }

    public MintDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        init();
    }

    public MintDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Screen width is measured before the lane containers exist.
        mScreenWidth = ViewUtil.getWidth(mContext);

        mMessageQueue = new LinkedList<MessageChatData>();
        mMessageStartedQueue = new LinkedList<MessageChatData>();

        RelativeLayout.LayoutParams layoutParams;

        //顶部弹幕容器
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext,40));
        mTopContainer = new RelativeLayout(mContext);
        mTopContainer.setLayoutParams(layoutParams);

        //底部弹幕容器
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(mContext,40));
        layoutParams.setMargins(0,UIUtil.dip2px(mContext,1),0,0);
        mBottomContainer = new RelativeLayout(mContext);
        mBottomContainer.setLayoutParams(layoutParams);

        // The top lane is added first, so it is drawn above the bottom lane.
        this.addView(mTopContainer);
        this.addView(mBottomContainer);

    }


    /**
     * 显示弹幕
     *
     * @param messageChatData 弹幕数据
     */
    public void showDanmu(MessageChatData messageChatData) {

        if (messageChatData == null) {
            return;
        }

        // The item view built here is only a check and is then discarded. A null message, user or
        // context drops the message before it is queued; startDanmuAnimator inflates a fresh view
        // later.
        View view = getDanmuItemView(messageChatData);
        if (view == null) {
            return;
        }

        mMessageQueue.add(messageChatData);

        // Posted rather than run directly. Lane choice always happens on the handler's thread,
        // even when several messages arrive in one burst.
        mHandler.sendEmptyMessage(0);


    }

    /***
     * 直播间显示弹幕
     * @param messageChatData
     * @param mintDanmuInterface
     */
    public void showDanmu(MessageChatData messageChatData, MintDanmuInterface mintDanmuInterface) {
        // The listener is stored before the view is built, so items created from now on get a
        // click handler.
        this.mMintDanmuInterface = mintDanmuInterface;
        showDanmu(messageChatData);

    }


    /**
     * Empties both queues and detaches the listener and Activity. Items already on screen keep
     * animating; removDanmu takes them off.
     */
    public void stopDanmu() {
        mMintDanmuInterface = null;
        if(mMessageStartedQueue != null)
            mMessageStartedQueue.clear();
        if(mMessageQueue != null)
            mMessageQueue.clear();
        mContext = null;
    }


    /**
     * Clears each child's view animation in both lanes, then detaches all children. removeAllViews
     * runs after each loop, so the index loop sees a stable child count.
     */
    public void removDanmu() {
        if (mTopContainer == null || mBottomContainer == null) {
            return;
        }
        View view;
        for (int i = 0; i < mTopContainer.getChildCount(); i++) {
            view = mTopContainer.getChildAt(i);
            view.clearAnimation();
        }
        mTopContainer.removeAllViews();
        for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
            view = mBottomContainer.getChildAt(i);
            view.clearAnimation();
        }
        mBottomContainer.removeAllViews();
    }

    /**
     * type 1 places the item in the top lane and type 2 in the bottom lane. A null message, which
     * poll returns on an empty queue, makes this a no-op that leaves the lane flags unchanged.
     */
    private void startDanmuAnimator(final RelativeLayout container, final MessageChatData
            messageChatData, final int type) {
        if (container == null || messageChatData == null) {
            return;
        }

        final View view = getDanmuItemView(messageChatData);

        //设置常驻View，查看是否有足够位置显示弹幕
        if (type == 1) {
            mLastTopView = view;
            isTopAllowed = false;
        } else if (type == 2) {
            mLastBottomView = view;
            isBottomAllowed = false;
        }

        // A freshly inflated view normally has no parent. The check guards against adding a view
        // that is already attached.
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        container.addView(view);
        mMessageStartedQueue.add(messageChatData);
        // A hardware layer keeps the translation cheap while the item moves. It is dropped again
        // in onAnimationEnd.
        view.setLayerType(LAYER_TYPE_HARDWARE, null);


        // The item starts just off the right edge of the screen and ends just off the left edge,
        // fully hidden at both ends.
        objectAnimatorTranslate = ObjectAnimator.ofFloat(view, "translationX", new float[]{ViewUtil.getWidth(mContext), 0 - ViewUtil.getViewWidth(view)});

        // The duration scales with total travel, so speed stays constant whatever the item's
        // width. For example, a 540 px item on a 1080 px screen gives rate (540+1080)/1080 = 1.5,
        // so the animation lasts 7500 ms in portrait or 15000 ms in landscape. Landscape therefore
        // moves at half the portrait speed, measured in screen widths per second.
        float rate = (float) ((ViewUtil.getViewWidth(view) + ViewUtil.getWidth(mContext)) * 1.0 / ViewUtil.getWidth(mContext));


        if (UIUtil.isLandscape(mContext)) {
            objectAnimatorTranslate.setDuration((int) (10000 * rate));
        }else{
            objectAnimatorTranslate.setDuration((int) (5000 * rate));
        }

        objectAnimatorTranslate.setInterpolator(new LinearInterpolator());

        objectAnimatorTranslate.addListener(new ObjectAnimator.AnimatorListener() {

            long startTime;

            @Override
            public void onAnimationStart(Animator animation) {
                Log.i("zx", "start");
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("zx", "end");
                Log.i("zx", "usetime:" + (System.currentTimeMillis() - startTime));

                // Cleanup happens only on end. A cancelled animation leaves its item attached and
                // its message in the started queue.
                mMessageStartedQueue.remove(messageChatData);
                view.setLayerType(LAYER_TYPE_NONE, null);
                container.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i("zx", "cancel");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.i("zx", "repeat");
            }
        });

        // One flag per lane, so each animation reopens its lane and wakes the handler at most
        // once. The array form lets the anonymous listener change the flag, and only the index for
        // this call's type is ever used.
        final boolean[] hasNotified = {false, false};


        objectAnimatorTranslate.addUpdateListener(new ObjectAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The target comes from the shared field, so it may belong to a later animation.
                // The tag is used only in the log line.
                View image = (View) objectAnimatorTranslate.getTarget();
                String tag = "";
                if(image != null)
                    tag = (String) image.getTag();

                // Travel distance from the right edge. For example, with mScreenWidth 1080 and
                // translationX 600, the distance is 480.
                int distance = (int) (mScreenWidth - (Float) animation.getAnimatedValue());

                if (type == 1) {
                    mLastTopViewDistance = distance;

                    // The lane reopens once the newest item's trailing edge is 100 px inside the
                    // screen. For example, a 300 px item needs distance above 400. Until then,
                    // each frame keeps the lane closed.
                    if (distance > ViewUtil.getViewWidth(mLastTopView) + 100) {
                        if(!hasNotified[0]) {
                            Log.i("zx", "上方空闲,剩余个数：" + mMessageQueue.size() + "," + "tag:" + tag);
                            isTopAllowed = true;
                            mHandler.sendEmptyMessage(0);
                            hasNotified[0] = true;
                        }
                    } else {
                        isTopAllowed = false;
                    }
                } else if (type == 2) {
                    mLastBottomViewDistance = distance;

                    if (distance > ViewUtil.getViewWidth(mLastBottomView) + 100) {
                        if(!hasNotified[1]) {
                            Log.i("zx", "下方空闲,剩余个数：" + mMessageQueue.size() + "," + "tag:" + tag);
                            isBottomAllowed = true;
                            mHandler.sendEmptyMessage(0);
                            hasNotified[1] = true;
                        }

                    } else {
                        isBottomAllowed = false;
                    }
                }

            }
        });

        // The lane is marked again after start(), so the lane stays closed and points at this item
        // whatever the listeners did during start().
        objectAnimatorTranslate.start();

        //设置常驻View，查看是否有足够位置显示弹幕
        if (type == 1) {
            mLastTopView = view;
            isTopAllowed = false;
        } else if (type == 2) {
            mLastBottomView = view;
            isBottomAllowed = false;
        }

    }

    /**
     * Returns null when the message, the context or the message's user is missing. Callers use
     * that null to skip the message.
     */
    private View getDanmuItemView(final MessageChatData messageChatData) {
        if (messageChatData == null) {
            return null;
        }

        if (mContext == null) {
            return null;
        }

        // Inflated without a parent, so the root layout params take effect only once the view is
        // added to a lane container.
        View view = mContext.getLayoutInflater().inflate(R.layout.mint_item_danmu, null, false);
        CustomDraweeView avatarImageView = (CustomDraweeView) view.findViewById(R.id.danmu_avatar);
        ImageView iv_avatar_border = (ImageView) view.findViewById(R.id.iv_avatar_border);
        ImageView danmuGuard = (ImageView) view.findViewById(R.id.danmu_guard);
        TextView danmuName = (TextView) view.findViewById(R.id.danmu_name);
        TextView danmuMessage = (TextView) view.findViewById(R.id.danmu_message);

        User user = messageChatData.getUser();
        if (user == null) {
            return null;
        }
        avatarImageView.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(user.getAvatar(), 32, 32));
        if (!TextUtils.isEmpty(user.getAvatarCircleUrl())) {
            ImageLoaderUtil.getInstance().loadImageByFitCenter(user.getAvatarCircleUrl(), 40, 40, iv_avatar_border);
        }

        danmuName.setText(user.getNick());

        danmuMessage.setText(messageChatData.getMessage());

        // The click handler is attached only if a listener exists when the item is built. At click
        // time it also ignores rapid repeat clicks and a listener cleared by stopDanmu.
        if(mMintDanmuInterface != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(NoDoubleClickUtil.isDoubleClick() || mMintDanmuInterface == null)
                        return;

                    mMintDanmuInterface.danmuOnClick(messageChatData);
                }


            });

        // Only the first badge is shown. The badge view stays GONE when the list is null or empty.
        List<BadgeBean> badgelists = user.getBadgeList();
        CustomDraweeView danmuBadge = (CustomDraweeView) view.findViewById(R.id.danmu_badge);
        danmuBadge.setVisibility(GONE);
        if (badgelists != null && badgelists.size() > 0) {
            BadgeBean badgeBeen = badgelists.get(0);
            danmuBadge.loadPicByUrl(CustomDraweeView.parseImageUrl(badgeBeen.getImg(), 18, 18), R.drawable.mint_badge_default);
            danmuBadge.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the view. Message 0 is the only signal, meaning "try to fill free lanes".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                int top = mMessageQueue.size();

                if (top == 0)
                    return;


                // A lane that has never held an item counts as fully open.
                if (mLastTopView == null) {
                    mLastTopViewDistance = ViewUtil.getWidth(mContext);
                }
                if (mLastBottomView == null) {
                    mLastBottomViewDistance = ViewUtil.getWidth(mContext);
                }


                // When both lanes are free, the one whose newest item has travelled further gets
                // the next message, with ties going to the top lane. Starting there closes that
                // lane, so the two checks below can start at most one more item, in the other
                // lane.
                if (isTopAllowed && isBottomAllowed) {
                    if (mLastTopViewDistance >= mLastBottomViewDistance) {
                        startDanmuAnimator(mTopContainer, mMessageQueue.poll(), 1);
                    } else {
                        startDanmuAnimator(mBottomContainer, mMessageQueue.poll(), 2);
                    }
                }

                if (isTopAllowed)
                    startDanmuAnimator(mTopContainer, mMessageQueue.poll(), 1);

                if (isBottomAllowed)
                    startDanmuAnimator(mBottomContainer, mMessageQueue.poll(), 2);

            }
        }
    };

    /**
     * Called with an item's message when that item is clicked. It is set through the two-argument
     * showDanmu.
     */
    public interface MintDanmuInterface {
        void danmuOnClick(MessageChatData messageChatData);
    }

}
