/*
 * Shows a row of recommended anchors from a Recommend bean and rebuilds that row on every fillData
 * call. The change text and icon are enabled, and given the caller's click listener, only when the
 * bean's change value is non-zero. Each anchor gets an inflated item with a rounded cover image
 * and a Lottie animation that plays with a staggered delay while the anchor is living, or is
 * hidden otherwise. Tapping an item logs an event, notifies the optional OnRecommendListener and
 * opens that anchor's live room. The row is padded with invisible placeholders up to four slots so
 * that short lists keep the same item widths.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleAnchor;
import com.netease.mint.platform.hqgame.bean.Recommend;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;

import java.util.List;

public class HqActivityRecommendView extends RelativeLayout {

    private Context mContext;

    /**
     * View references found in initView and reused on every fillData call.
     */
    private TextView mint_hqgame_preheat_recommend_change;
    private ImageView mint_hqgame_preheat_recommend_change_icon;
    private LinearLayout mint_hqgame_preheat_recommend_content;

    /**
     * Optional callback, called on item tap before the live room is opened.
     */
    private OnRecommendListener mListener;

    public HqActivityRecommendView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HqActivityRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HqActivityRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        inflate(mContext, R.layout.mint_hqgame_preheat_recommend_view, this);

        mint_hqgame_preheat_recommend_change = (TextView) findViewById(R.id.mint_hqgame_preheat_recommend_change);
        mint_hqgame_preheat_recommend_change_icon = (ImageView) findViewById(R.id.mint_hqgame_preheat_recommend_change_icon);
        mint_hqgame_preheat_recommend_content = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_recommend_content);
    }

    public void fillData(Recommend recommendBean, OnClickListener onClickListener){
        // A null bean or a null or empty anchor list hides the whole view. Any other bean sets
        // it back to VISIBLE.
        if (recommendBean == null || recommendBean.getAnchorList() == null || recommendBean.getAnchorList().size() == 0){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            // A zero change value disables both controls; the click listener is attached only in
            // the enabled branch.
            if (recommendBean.getChange() == 0){
                mint_hqgame_preheat_recommend_change_icon.setEnabled(false);
                mint_hqgame_preheat_recommend_change.setEnabled(false);
            }else{
                mint_hqgame_preheat_recommend_change_icon.setEnabled(true);
                mint_hqgame_preheat_recommend_change.setEnabled(true);
                mint_hqgame_preheat_recommend_change.setOnClickListener(onClickListener);
                mint_hqgame_preheat_recommend_change_icon.setOnClickListener(onClickListener);
            }

            // Clears items from an earlier call so they do not pile up.
            mint_hqgame_preheat_recommend_content.removeAllViews();


            List<SimpleAnchor> anchorList = recommendBean.getAnchorList();
            for (int i = 0 ; i < anchorList.size(); i++){
                final SimpleAnchor simpleAnchor = anchorList.get(i);
                // Weight 1 on each item splits the spare width of the row evenly among the slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                View view = View.inflate(mContext, R.layout.mint_hqgame_preheat_recommend_item, null);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order on tap: analytics event, then listener, then the live-room launch.
                        GalaxyEventManager.doEvent("LEAKANCHOR","");
                        if (mListener != null){
                            mListener.onItemClick();
                        }
                        // Casts the view's context to Activity, so this view must be created with
                        // an Activity context or the tap throws ClassCastException.
                        IntentUtil.startLiveRoomActivity((Activity) mContext, simpleAnchor.getRoomId());
                    }
                });
                view.setLayoutParams(layoutParams);

                CustomDraweeView head = (CustomDraweeView) view.findViewById(R.id.mint_hqgame_preheat_recommend_item_head);
                // Requests the cover at 46x46 and shows the default avatar drawable as the
                // fallback image.
                head.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(simpleAnchor.getLiveCoverUrl(), 46, 46), R.drawable.mint_hqgame_preheat_default_avatar);

                final LottieAnimationView anim = (LottieAnimationView) view.findViewById(R.id.mint_hqgame_preheat_recommend_item_anim);
                if (simpleAnchor.isLiving()){
                    // Staggers the starts by 50 ms per position: the anchor at index 2 starts
                    // after 100 ms.
                    final int finalI = i;
                    anim.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            anim.playAnimation();
                        }
                    }, finalI *50);
                }else{
                    anim.setVisibility(GONE);
                }

                mint_hqgame_preheat_recommend_content.addView(view);
            }
            // Pads the row to four slots: 3 anchors add one placeholder, and with four or more the
            // count is zero or negative and nothing is added.
            int lastCount = 4 - mint_hqgame_preheat_recommend_content.getChildCount();
            for (int i = 0; i < lastCount; i++){
                mint_hqgame_preheat_recommend_content.addView(getInVisiableView());
            }
        }
    }

    /**
     * Uses the same layout and weight as a real item so it fills a slot of equal width while
     * staying invisible.
     */
    private View getInVisiableView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        View view = View.inflate(mContext, R.layout.mint_hqgame_preheat_recommend_item, null);
        view.setLayoutParams(layoutParams);
        view.setVisibility(INVISIBLE);
        return view;
    }

    public void setListener(OnRecommendListener listener){
        mListener = listener;
    }

    /**
     * Implemented by the host to learn that an anchor item was tapped.
     */
    public interface OnRecommendListener{
        void onItemClick();
    }
}
