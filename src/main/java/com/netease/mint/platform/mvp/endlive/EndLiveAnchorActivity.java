/*
 * Shows the anchor's end-of-live summary (live duration, view count, income, cover image) and lets
 * the anchor delete the replay. initContent sets the layout and binds the views, which initData
 * relies on, so it must run first. initData reads an AnchorExitData from the intent; if that
 * carries no stop-play bean, it requests one over the network, and either way bindData fills the
 * views. getDeleteState turns the exit type and live time into one of four replay states. That
 * state drives which save/delete hints handlePlayTimeView shows and whether tapping delete opens
 * the confirm menu.
 */
package com.netease.mint.platform.mvp.endlive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.logutils.MintLog;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 下播界面
 */
public class EndLiveAnchorActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvEndLiveRoom;
    private TextView tvLiveTime;
    private TextView tvLookNum;
    private TextView tvCoinNum;
    private CustomDraweeView cdvAvatar;
    private TextView tvFinish;
    private ImageView ivClose;
    /**
     * Null unless the intent carried an AnchorExitData; a non-zero exit type here suppresses all
     * replay controls.
     */
    private AnchorExitData anchorExitData;
    private TextView tvVideoDelete;
    private TextView tvSaveTip;
    private TextView tvSaveTimeTip;
    private List<Room> mList;
    /**
     * Filled from the intent or from the network callback; every replay state check reads its live
     * time.
     */
    public AnchorStopPlayBean mAnchorStopPlayBean;
    /**
     * 主播离开直播时候的图片
     */
    public static String photoUrl;

    /**
     * Static, so a room set here stays in place across instances of this activity until it is
     * overwritten; it outranks photoUrl when bindData picks the cover image.
     */
    public static Room anchorRoom;

    public static final String KEY_VIDEO_SAVE = "KEY_VIDEO_SAVE";//视频保存

    /**
     * Marks an int as one of the four state constants below; with SOURCE retention it is dropped
     * by the compiler and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReplayState {
    }

    /**
     * NULL hides every replay hint, SHORT and OVER show a duration warning, and ENABLE and OVER
     * allow deletion; because of that ordering, checks use >= ENABLE.
     */
    public static final int NULL = 0;
    public static final int SHORT = 1;
    public static final int ENABLE = 2;
    public static final int OVER = 3;

    @Override
    protected void initContent() {
        setContentView(R.layout.mint_activity_anchor_exit);
        initView();
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The instanceof test also rejects a missing extra, leaving both fields null so
            // initData falls back to the network request.
            Serializable obj = intent.getSerializableExtra("anchorexitbean");
            if (obj instanceof AnchorExitData) {
                anchorExitData = (AnchorExitData) obj;
                mAnchorStopPlayBean = anchorExitData.getLiveInfo();
            }
        }
    }

    @Override
    protected void initData() {
        // Puts "0" in the duration text so it is not blank while the network request is pending or
        // if it fails.
        tvLiveTime.setText(String.format(getString(R.string.mint_play_time), "0"));
        getIntentData();
        // Runs before any bean is known, so if the intent had none, the state is NULL and every
        // hint is hidden until bindData runs it again.
        handlePlayTimeView();
        if (mAnchorStopPlayBean != null) {
            bindData();
        } else {
            // Empty id and zero are passed when nothing came from the intent; the callback then
            // stores the result and binds it.
            NetRequestUtil.anchorLeaveLiveRoom("", 0, new IJsonObjectParse<AnchorStopPlayBean>() {

                @Override
                public void parseObject(AnchorStopPlayBean anchorStopPlayBean) {

                    mAnchorStopPlayBean = anchorStopPlayBean;
                    MintLog.i("===================下播接口===================\n" + anchorStopPlayBean.toString());
                    bindData();
                }

                @Override
                public void onError(String errMsg, int errCode) {
                    ToastUtil.showToast(errMsg);
                }
            });
        }
    }

    public void bindData() {
        if (mAnchorStopPlayBean != null) {
            // Prefixing "" turns the formatted value into a String for setText.
            tvCoinNum.setText("" + UnitUtil.getWNumString(mAnchorStopPlayBean.getIncome()));
            tvLookNum.setText("" + mAnchorStopPlayBean.getPvTotal());
            if (mAnchorStopPlayBean.getLiveTime() != null) {
                tvLiveTime.setText(String.format(getString(R.string.mint_play_time), UnitUtil.getPlayTimeString(Long
                        .valueOf(mAnchorStopPlayBean.getLiveTime()))));
            }
            // The cover falls back in order, and the last non-null source wins: the user's avatar,
            // then photoUrl, then anchorRoom's cover, then the bean's room cover.
            String avatarUrl = MintSDKUserInfoManager.getInstance().getAvatarUrl();
            if (photoUrl != null && !TextUtils.isEmpty(photoUrl)) {
                avatarUrl = photoUrl;
            }
            if (anchorRoom != null) {
                avatarUrl = anchorRoom.getLiveCoverUrl();
            }
            if (mAnchorStopPlayBean.getRoom() != null) {
                avatarUrl = mAnchorStopPlayBean.getRoom().getLiveCoverUrl();
            }
            int width = UIUtil.getScreenWidth(this);
            // The screen width is converted to dp and used for both sides, so a square image is
            // requested to fill the square header sized in initView.
            width = UIUtil.px2dip(this, width);
            cdvAvatar.loadPicByUrl(CustomDraweeView.parseImageUrl(avatarUrl, width, width), R.drawable.bg_default);
            handlePlayTimeView();
        }
        // Runs even when the bean is null, so an abnormal exit message is still shown in a confirm
        // dialog.
        if (anchorExitData != null && anchorExitData.getExitType() != 0 && StringUtil
                .isNotBlank(anchorExitData.getMsg())) {
            DialogUtil.showConfirmDialog(EndLiveAnchorActivity.this, anchorExitData.getMsg());
        }
    }

    private void handlePlayTimeView() {
        switch (getDeleteState()) {
            case NULL:
                tvSaveTimeTip.setVisibility(View.INVISIBLE);
                tvSaveTip.setVisibility(View.INVISIBLE);
                tvVideoDelete.setVisibility(View.INVISIBLE);
                break;
            case SHORT:
                tvSaveTimeTip.setVisibility(View.VISIBLE);
                tvSaveTip.setVisibility(View.GONE);
                tvVideoDelete.setVisibility(View.INVISIBLE);
                tvSaveTimeTip.setText(PlatformConfig.getAppContext().getString(R.string.mint_replay_time_short));
                break;
            case ENABLE:
                tvSaveTimeTip.setVisibility(View.INVISIBLE);
                tvSaveTip.setVisibility(View.VISIBLE);
                tvVideoDelete.setVisibility(View.VISIBLE);
                break;
            case OVER:
                tvSaveTimeTip.setVisibility(View.VISIBLE);
                tvSaveTip.setVisibility(View.VISIBLE);
                tvVideoDelete.setVisibility(View.VISIBLE);
                tvSaveTimeTip.setText(PlatformConfig.getAppContext().getString(R.string.mint_replay_time_over));
                break;
        }
        // Covers ENABLE and OVER. The SharedPreferences flag defaults to true and is set false
        // after the first toast, so the save tip appears once per install, not once per broadcast.
        if (getDeleteState() >= ENABLE) {
            boolean needTip = SharedPreferenceUtils.getInstance().getBoolean(KEY_VIDEO_SAVE, true);
            if (needTip) {
                ToastUtil.showCustomToast(this, PlatformConfig.getAppContext().getString(R.string.mint_video_save_tip), Toast.LENGTH_SHORT);
                SharedPreferenceUtils.getInstance().putBoolean(KEY_VIDEO_SAVE, false);
            }
        }
    }

    @Override
    protected void initView() {
        ivClose = (ImageView) findViewById(R.id.mint_iv_close);
        tvEndLiveRoom = (TextView) findViewById(R.id.tv_end_live_room);
        tvLiveTime = (TextView) findViewById(R.id.tv_live_time);
        tvLookNum = (TextView) findViewById(R.id.tv_look_num);
        tvCoinNum = (TextView) findViewById(R.id.tv_coin_num);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvVideoDelete = (TextView) findViewById(R.id.tv_video_delete);
        tvSaveTip = (TextView) findViewById(R.id.tv_save_tip);
        tvSaveTimeTip = (TextView) findViewById(R.id.tv_save_time_tip);
        cdvAvatar = (CustomDraweeView) findViewById(R.id.cdv_avatar);
        View upView = findViewById(R.id.rl_up);
        int width = UIUtil.getScreenWidth(this);
        // Makes the header a square as wide as the screen, to match the square cover image.
        upView.getLayoutParams().width = width;
        upView.getLayoutParams().height = width;
        tvFinish.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvVideoDelete.setOnClickListener(this);
        tvVideoDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_finish) {
            finish();
        } else if (viewId == R.id.mint_iv_close) {
            finish();
        } else if (viewId == R.id.tv_video_delete) {
            // Taps in the NULL or SHORT state do nothing, even though the button can still receive
            // clicks.
            if (getDeleteState() >= ENABLE) {
                ArrayList<MenuDialog.Item> menuData = new ArrayList<>();
                MenuDialog.Item deleteItem = new MenuDialog.Item(PlatformConfig.getAppContext()
                        .getString(R.string.mint_confirm_delete), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReplay();
                    }
                });
                menuData.add(deleteItem);
                MenuDialog dialog = new MenuDialog();
                dialog.setData(menuData);
                dialog.show(getSupportFragmentManager(), "tag");
            }
        }
    }

    private void deleteReplay() {
        // Uses the replay id from the bean. The delete button only opens the menu when
        // getDeleteState is ENABLE or OVER, and that state requires a non-null bean.
        NetRequestUtil.deleteRePlay(mAnchorStopPlayBean.getReplayId(), new IJsonObjectParse<CommonBean>() {

            @Override
            public void parseObject(CommonBean commonBean) {
                // The reply arrives asynchronously; if the activity is already finishing, the
                // views are not touched.
                if (isBaseFragmentFinish(EndLiveAnchorActivity.this)) {
                    return;
                }
                // Only code 200 counts as success, and it hides all three replay views; any other
                // code is routed to onError so its message is shown as a toast.
                if (commonBean.getCode() == 200) {
                    ToastUtil.showToast(PlatformConfig.getAppContext(), commonBean.getMsg());
                    tvVideoDelete.setVisibility(View.INVISIBLE);
                    tvSaveTip.setVisibility(View.INVISIBLE);
                    tvSaveTimeTip.setVisibility(View.INVISIBLE);
                } else {
                    onError(commonBean.getMsg(), commonBean.getCode());
                }
            }

            @Override
            public void onError(String errMsg, int errCode) {
                ToastUtil.showToast(PlatformConfig.getAppContext(), errMsg);
            }
        });
    }

    @ReplayState
    private int getDeleteState() {
        // A non-zero exit type makes the result NULL, whatever the live time.
        if (anchorExitData != null && anchorExitData.getExitType() != 0) {
            return NULL;
        }
        if (mAnchorStopPlayBean == null || mAnchorStopPlayBean.getLiveTime() == null) {
            return NULL;
        }
        // The bounds are 5*60 = 300 and 8*60*60 = 28800, in the unit getLiveTime uses. For
        // example, 200 gives SHORT, 3600 gives ENABLE, 30000 gives OVER, and 300 or 28800 exactly
        // give ENABLE.
        if (mAnchorStopPlayBean.getLiveTime() < 5 * 60) {
            return SHORT;
        }
        if (mAnchorStopPlayBean.getLiveTime() > 8 * 60 * 60) {
            return OVER;
        }
        return ENABLE;
    }

    @Override
    protected void onDestroy() {
        // Drops the intent data when the activity is destroyed; the static photoUrl and anchorRoom
        // are not cleared here.
        anchorExitData = null;
        super.onDestroy();
    }

}
