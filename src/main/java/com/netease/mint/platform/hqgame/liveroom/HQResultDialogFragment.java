/*
 * A dialog shows the result of a quiz round: the winner count, the money per winner, an optional
 * ad image, and share and close controls. onCreate reads the result data and success flag from the
 * arguments, fires a SHOWAD analytics event, and sets welfare results to close after seven
 * seconds. getContentLayoutId picks one of six layouts from the welfare, quick-style and success
 * flags, and handleView fills it. A result sound plays on the first onStart and is released on
 * stop or dismiss. Instances come from the static factories, which put the data in the arguments
 * bundle.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintAudioControl;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.HashMap;

/**
 * hq游戏 中奖结果弹出框
 */
public class HQResultDialogFragment extends BaseDialogFragment {

    public static final String KEY_RESULT = "KEY_RESULT";
    public static final String KEY_IS_SUCCESS = "KEY_IS_SUCCESS";
    /**
     * Public field that nothing here reads or calls.
     */
    public BaseCallBack mShardCallBack;
    private boolean mIsSuccess;
    /**
     * Set in handleView; it holds the views of whichever layout getContentLayoutId chose.
     */
    ViewHolder viewHolder;
    /**
     * Read by getContentLayoutId and handleView, so setQuickStyle only changes the layout or top
     * image if it is called before the view is built.
     */
    private boolean isQuickStyle;
    private boolean isWelfareResult;
    Typeface typeface ;
    private HQResultData hqResultData;
    /**
     * Set after the sound first plays, so a later onStart on the same instance does not play it
     * again.
     */
    private boolean isPlay;
    private MediaPlayer startMediaPlayer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, 0);
        // getArguments() must be non-null; the factories always set a bundle.
        Bundle arguments = getArguments();
        hqResultData = (HQResultData) arguments.getSerializable(KEY_RESULT);
        mIsSuccess = arguments.getBoolean(KEY_IS_SUCCESS, false);
        if(hqResultData != null){
            isWelfareResult = hqResultData.isWelfareResult();
        }
        if(isWelfareResult){
            // The Handler is bound to the looper of the thread running onCreate; welfare dialogs
            // close themselves 7000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },7000);
        }

        // Only the first typeface is used; with none, handleView keeps the layout's font and size.
        Typeface[] newTypeface = MintDataBusController.getNewTypeface();
        if(newTypeface != null && newTypeface.length >0){
            typeface = newTypeface[0];
        }
        GalaxyEventManager.doEvent("SHOWAD",getEventMap(hqResultData,isWelfareResult));

    }

    /**
     * liveid and qliveid both hold the activity id, and position is 1 for welfare results and 0
     * otherwise. A null result gives an empty map.
     */
    private HashMap getEventMap(HQResultData resultData,boolean isWelfareResult){
        HashMap map = new HashMap();
        if(resultData != null){
            map.put("liveid",resultData.getActivityId());
            map.put("qliveid",resultData.getActivityId());
            map.put("url",resultData.getAdvertisementUrl());
            map.put("position",isWelfareResult?1:0);
        }
        return map;
    }


    @Override
    public void handleView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        // The "--" placeholders and the empty ad URL stay when there is no result data.
        String totalUserStr = "--" ;
        String moneyPerUserStr = "--";
        String advStringUrl = "";
        if(hqResultData != null){
            double currency = hqResultData.getCurrency();
            long num;
            // On success the shown count is one less than the data's number; for example, 120 is
            // shown as 119.
            if(mIsSuccess){
                num = hqResultData.getNum() -1 ;
            }else{
                num = hqResultData.getNum();
            }
            totalUserStr = String.format(PlatformConfig.getAppContext().getResources().getString(R.string.mint_total_user_num),num+"");
            moneyPerUserStr = UnitUtil.getHQMoney(currency);
            advStringUrl = hqResultData.getAdvertisementUrl();
        }
        if(typeface !=null){
            viewHolder.mTvTotalUser.setTypeface(typeface);
            viewHolder.mTvTotalUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
            viewHolder.mTvMoneyPerUser.setTypeface(typeface);
            viewHolder.mTvMoneyPerUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP,38);
        }

        viewHolder.mTvTotalUser.setText(totalUserStr);
        viewHolder.mTvMoneyPerUser.setText(moneyPerUserStr);
        viewHolder.mTvShard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are ignored; welfare results share with "3", others with
                // "1".
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    if(isWelfareResult){
                        ShareUtil.sdkHQShard((BaseFragmentActivity) getActivity(), 8, "3");
                    }else{
                        ShareUtil.sdkHQShard((BaseFragmentActivity) getActivity(),8, "1");
                    }
                }

            }
        });
        View.OnClickListener disOnClickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        viewHolder.mIvHqClose.setOnClickListener(disOnClickListener);
        viewHolder.mVTop.setOnClickListener(disOnClickListener);
        if(!TextUtils.isEmpty(advStringUrl)){
            viewHolder.adParent.setVisibility(View.VISIBLE);
            // The ad URL is requested at 330x100, then loaded with a corner value of 12; with no
            // URL the whole ad row is hidden.
            String url = ImageLoaderUtil.getInstance().parseImageUrl(advStringUrl, 330, 100);
            viewHolder.advImageView.loadRectangleByUrl(url, 12);
        } else {
            viewHolder.adParent.setVisibility(View.GONE);
        }
        // The null check covers layouts that have no cdv_top view.
        if (isQuickStyle && viewHolder.mCdvTop != null) {
            viewHolder.mCdvTop.setImageResource(R.drawable.mint_hq_quick_icon_result);
        }
    }


    @Override
    public int getContentLayoutId() {
        int resLayoutId = 0;
        // The welfare flag is checked before quick style, so a welfare result never uses a quick
        // layout; each branch then picks the success or failure variant.
        if(isWelfareResult){
            if (mIsSuccess) {
                resLayoutId = R.layout.mint_hq_welfare_result_dialog_success;
            } else {
                resLayoutId = R.layout.mint_hq_welfare_result_dialog;
            }

        }else if(isQuickStyle){
            if (mIsSuccess) {
                resLayoutId = R.layout.mint_hq_quick_result_dialog_success;
            } else {
                resLayoutId = R.layout.mint_hq_quick_result_dialog;
            }
        }else {
            if (mIsSuccess) {
                resLayoutId = R.layout.hq_result_dialog_success;
            } else {
                resLayoutId = R.layout.hq_result_dialog;
            }
        }

        return resLayoutId;
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // The dialog sits at the top centre with the bottom animation, and can be closed by back
        // or by a touch outside.
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (UIUtil.isLandscape(getActivity())) {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        } else {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND with dimAmount 0 gives no visible dimming behind the transparent window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!isPlay) {
            startMediaPlayer = MintAudioControl.getInstance().playRawAac(R.raw.mint_result);
            isPlay = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (startMediaPlayer != null) {
            startMediaPlayer.release();
        }
    }

    /**
     * Marks the result as a success, so handleView shows totalUser minus one; for example, 50 is
     * shown as 49.
     */
    public static HQResultDialogFragment newHQResultDialogFragment(long totalUser, double moneyPerUser) {
        HQResultData hqResultData = new HQResultData();
        hqResultData.setNum(totalUser);
        hqResultData.setCurrency(moneyPerUser);
        HQResultDialogFragment instantiate = HQResultDialogFragment.newHQResultDialogFragment(true, hqResultData);
        return instantiate;
    }

    public static HQResultDialogFragment newHQResultDialogFragment(boolean isSuccess, HQResultData hqResultData) {
        HQResultDialogFragment mFragment = null;
        Context appContext = PlatformConfig.getAppContext();
        String fName = HQResultDialogFragment.class.getName();
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESULT, hqResultData);
        args.putBoolean(KEY_IS_SUCCESS, isSuccess);
        // Fragment.instantiate builds the fragment by class name with the app context and attaches
        // the bundle as its arguments.
        mFragment = (HQResultDialogFragment) instantiate(appContext, fName, args);
        return mFragment;
    }

    public void setQuickStyle(boolean style) {
        isQuickStyle = style;
    }

    /**
     * Finds every view by id once. findViewById returns null for any id the chosen layout lacks.
     */
    public static class ViewHolder {

        public View rootView;
        public View mVTop;
        public TextView mTvTotalUser;
        public TextView mTvMoneyPerUser;
        public TextView mTvShard;
        public CustomDraweeView mCdvTop;
        public ImageView mIvHqClose;
        public LinearLayout adParent;
        public CustomDraweeView advImageView;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mVTop = rootView.findViewById(R.id.v_top);
            mTvTotalUser = (TextView) rootView.findViewById(R.id.tv_total_user);
            mTvMoneyPerUser = (TextView) rootView.findViewById(R.id.tv_money_per_user);
            mTvShard = (TextView) rootView.findViewById(R.id.tv_shard);
            mCdvTop = (CustomDraweeView) rootView.findViewById(R.id.cdv_top);
            mIvHqClose = (ImageView) rootView.findViewById(R.id.iv_hq_close);
            adParent = (LinearLayout) rootView.findViewById(R.id.ll_ad);
            advImageView = (CustomDraweeView) rootView.findViewById(R.id.iv_ad);
        }
    }
}
