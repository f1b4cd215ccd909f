/*
 * Owns PK state for a live room: the anchor's match button and countdown, the assist phase and the
 * PK battle panel. setPkparameters must run first, because it borrows from the
 * LiveChatRoomFragment the views and room data that every other method uses. State arrives in two
 * ways: updateMatchData applies pushed messages by type, and getPKInfo fetches a snapshot that
 * loadPkData replays to restore the screen. isMatch is shared by all of these paths. The match
 * countdown hands over to abnormalCoverTimer, whose cover lets the user request a refresh, and
 * destory cancels both timers.
 */
package com.netease.mint.platform.mvp.pk;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.control.component.AnchorNoviceTaskComponent;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.MatchPkBean;
import com.netease.mint.platform.data.bean.bussiness.PKInfoBean;
import com.netease.mint.platform.data.bean.bussiness.PkAnchorBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.audience.LiveChatRoomFragment;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import de.greenrobot.event.EventBus;

//所有关于pk的逻辑处理和数据管理全部放到本类
public class PKComponent {
    private boolean isAnchor;
    private RelativeLayout rlMintIconPkStart;
    private AssistAndPkView assistAndPkView;
    private AnchorNoviceTaskComponent mAnchorNoviceTaskComponent;
    private PublicChatMsgProcessor chatProcessor;
    /**
     * True while the anchor is matching or a restored group is in the assist phase; the
     * countdown's end, the cover timer and the popup all read it.
     */
    public boolean isMatch;
    private RelativeLayout pkButtonAbnormalCover;
    private TextView pkTvBottom;
    /**
     * Match countdown built by pkStartMatch; null until the first match and again after destory.
     */
    public CountDownTimer countDownTimer;
    private StartPKPopupWindow startPKPopupWindow;
    private LiveRoomInfo liveRoomInfo;
    private Room anchorRoom;
    private int mRoomId;
    private User anchorInfo;
    private LottieAnimationView pkSuccessLottieAnimation;
    private LiveChatRoomFragment liveChatRoomFragment;

    /**
     * Copies the fragment's fields once. Primitives such as mRoomId and isAnchor are frozen at
     * this call, and object fields keep the objects the fragment held then, so later reassignments
     * in the fragment are not seen here.
     */
    public void setPkparameters(LiveChatRoomFragment liveChatRoomFragment) {
        this.liveChatRoomFragment = liveChatRoomFragment;
        this.pkTvBottom = liveChatRoomFragment.pkTvBottom;
        this.rlMintIconPkStart = liveChatRoomFragment.rlMintIconPkStart;
        this.assistAndPkView = liveChatRoomFragment.assistAndPkView;
        this.mAnchorNoviceTaskComponent = liveChatRoomFragment.mAnchorNoviceTaskComponent;
        this.mRoomId = liveChatRoomFragment.mRoomId;
        this.liveRoomInfo = liveChatRoomFragment.liveRoomInfo;
        this.anchorRoom = liveChatRoomFragment.anchorRoom;
        this.chatProcessor = liveChatRoomFragment.chatProcessor;
        this.anchorInfo = liveChatRoomFragment.anchorInfo;
        this.pkSuccessLottieAnimation = liveChatRoomFragment.pkSuccessLottieAnimation;
        this.isAnchor = liveChatRoomFragment.isAnchor;
        this.pkButtonAbnormalCover = liveChatRoomFragment.pkButtonAbnormalCover;
        this.startPKPopupWindow = new StartPKPopupWindow();
    }

    /**
     * 观众和主播自己数据的更新
     */
    public void updateMatchData(PkMatchUpData pkMatchUpData) {
        // Message types: 2 and 3 reset the anchor's button, 4 opens the match confirmation, 5 to 7
        // drive the assist phase, 8 and 9 drive the battle, and 10 to 12 end it.
        switch (pkMatchUpData.getMsgType()) {
            case 2://pk匹配取消
                updateStartPKUI();
                break;
            case 3://pk匹配超时取消
                updateStartPKUI();
                break;
            case 4://匹配成功
                updateStartPKUI();
                // The dialog opens before the button check; the delayed switch to the assist panel
                // below needs pkTvBottom to post on.
                final SecondConfirmPKDialogFragment secondConfirmPKDialogFragment = new SecondConfirmPKDialogFragment(pkMatchUpData, liveRoomInfo, chatProcessor, 4);
                secondConfirmPKDialogFragment.show(liveChatRoomFragment.getFragmentManager(), "SecondConfirmPK");
                if (pkTvBottom == null) {
                    return;
                }
                //3秒后消失
                rlMintIconPkStart.setVisibility(View.GONE);
                assistAndPkView.bindAssistData(pkMatchUpData);
                // After 3000 ms the confirmation closes and the assist panel takes its place,
                // marked as shown for the novice task component.
                pkTvBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (secondConfirmPKDialogFragment != null) {
                            secondConfirmPKDialogFragment.dismiss();
                        }
                        if (assistAndPkView != null) {
                            mAnchorNoviceTaskComponent.setPkIsShow(true);
                            assistAndPkView.setVisibility(View.VISIBLE);
                            assistAndPkView.initAssistStartMode();
                        }
                    }
                }, 3000);
                break;
            case 5://助力数据更新
                assistAndPkView.updateAssistData(pkMatchUpData);
                break;
            case 6://助力成功
                assistAndPkView.setAssistSuccessMode(true);
                break;
            case 7://助力失败
                assistAndPkView.setAssitFailureMode();
                break;
            case 8:
                //PK开始
                assistAndPkView.setPKMode(true, pkMatchUpData, getRoomId() + "", new BaseCallBack<PkMatchUpData>() {
                    @Override
                    public void callBack(PkMatchUpData pkMatchUpData) {
                        PkAnchorBean matchPkBean = pkMatchUpData.getPkGroup().getMatAnchor();
                        if (matchPkBean == null) {
                            return;
                        }
                        User otherAnchorInfo = new User();
                        otherAnchorInfo.setUserId(matchPkBean.getUserId());
                        otherAnchorInfo.setNick(matchPkBean.getNick());
                        otherAnchorInfo.setAvatar(matchPkBean.getAvatar());
                        liveChatRoomFragment.getUserCardComponent().handleUserInfoCard(getRoomId(), otherAnchorInfo, 16);
                    }
                });
                break;
            case 9:
                assistAndPkView.updatePKData(pkMatchUpData);
                break;
            // Result messages share updatePkEndUI's 4000 ms teardown, then select the success,
            // failure or draw panel.
            case 10:
                updatePkEndUI();
                assistAndPkView.setPkSuccessMode(liveRoomInfo, anchorInfo, pkSuccessLottieAnimation);
                break;
            case 11:
                updatePkEndUI();
                assistAndPkView.setPkFailureMode(liveRoomInfo, anchorInfo);
                break;
            case 12:
                updatePkEndUI();
                assistAndPkView.setPkDrawMode(liveRoomInfo, anchorInfo);
                break;
        }
    }

    /**
     * Resets the button only for the anchor, with a live countdown and an existing button; for
     * viewers, or before any match, it does nothing.
     */
    private void updateStartPKUI() {
        if (countDownTimer != null && pkTvBottom != null && isAnchor) {
            countDownTimer.cancel();
            pkTvBottom.setBackgroundResource(R.drawable.mint_icon_pk_start);
            setPkTvBottomParamters(36, 36);
            pkTvBottom.setText("");
            isMatch = false;
            if (startPKPopupWindow != null && startPKPopupWindow.getmPopupWindow() != null) {
                startPKPopupWindow.getmPopupWindow().dismiss();
            }
        }
    }

    /**
     * Leaves the result panel up for 4000 ms, then hides it; for the anchor it also restores the
     * 36 by 36 start button and stops the success animation.
     */
    private void updatePkEndUI() {
        isMatch = false;
        assistAndPkView.clearAnimation();
        assistAndPkView.setVisibility(View.VISIBLE);
        pkTvBottom.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnchorNoviceTaskComponent.setPkIsShow(false);
                assistAndPkView.setVisibility(View.GONE);
                if (isAnchor) {
                    pkTvBottom.setBackgroundResource(R.drawable.mint_icon_pk_start);
                    setPkTvBottomParamters(36, 36);
                    pkTvBottom.setText("");
                    rlMintIconPkStart.setVisibility(View.VISIBLE);
                    pkSuccessLottieAnimation.cancelAnimation();
                }
            }
        }, 4000);
    }

    /**
     * 网络请求pk数据
     */
    public void getPKInfo(long roomId) {
        // The room id is sent as a string; onError is empty, so a failed request leaves the
        // current UI as it was.
        NetRequestUtil.getPKInfo(roomId + "", new IJsonObjectParse<PKInfoBean>() {
            @Override
            public void parseObject(PKInfoBean pkInfo) {
                loadPkData(pkInfo);
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    private long getRoomId() {
        // Room id precedence: the anchor's own liveRoomInfo room, then the copied anchorRoom, then
        // the fragment's current anchorRoom. That last field is read live, so a value set after
        // setPkparameters is still found.
        return liveRoomInfo != null && liveRoomInfo.getRoom() != null ? liveRoomInfo.getRoom().getRoomId() : anchorRoom != null ? anchorRoom.getRoomId() : liveChatRoomFragment.anchorRoom.getRoomId();

    }

    /**
     * 观众
     * 主播
     * 根据接口返回的pk数据显示pk界面
     */
    public void loadPkData(PKInfoBean pkInfo) {
        // A null snapshot is ignored. Code 200 removes the cover that abnormalCoverTimer may have
        // shown.
        if (pkInfo != null) {
            assistAndPkView.updateRefreshUI();
            if (pkInfo.getCode() == 200) {//成功返回
                pkButtonAbnormalCover.setVisibility(View.GONE);
            }
            // With neither a matching anchor nor a group there is no PK, so the button and the
            // match flag are reset.
            if (pkInfo.getPkAnchor() == null && pkInfo.getPkGroup() == null) {
                updateStartPKUI();
                isMatch = false;
            }
            rlMintIconPkStart.setVisibility(pkInfo.isHasPK() ? View.VISIBLE : View.GONE);
            //PKStart数据恢复  主播匹配中
            if (pkInfo.getPkAnchor() != null && pkInfo.getPkAnchor().getStatus() == 1) {
                MatchPkBean matchPkBean = new MatchPkBean();
                matchPkBean.setPkAnchor(pkInfo.getPkAnchor());
                EventBus.getDefault().post(new MsgEvent<MatchPkBean>(matchPkBean, MsgEventType.PK_START_MATCH));
            } else {
                PkMatchUpData pkMatchUpData = new PkMatchUpData();
                if (pkInfo.getPkGroup() != null) {
                    // Group status picks the panel to restore; any other value leaves the panel
                    // untouched.
                    switch (pkInfo.getPkGroup().getStatus()) {
                        case 1://1助力中
                            isMatch = true;
                            pkMatchUpData.setPkGroup(pkInfo.getPkGroup());
                            if (assistAndPkView != null) {
                                assistAndPkView.initAssistStartMode();
                                assistAndPkView.setVisibility(View.VISIBLE);
                                mAnchorNoviceTaskComponent.setPkIsShow(true);
                                assistAndPkView.bindAssistData(pkMatchUpData);
                            }
                            break;
                        case 2://2pk中
                            pkMatchUpData.setPkGroup(pkInfo.getPkGroup());
                            // Falls back to the id copied in setPkparameters only when none of the
                            // rooms below exist.
                            long mroomId = mRoomId;
                            // Same precedence as getRoomId(): a viewer's room is the fragment's anchorRoom.
                            mroomId = liveRoomInfo != null && liveRoomInfo.getRoom() != null ? liveRoomInfo.getRoom().getRoomId() : anchorRoom != null ? anchorRoom.getRoomId() : liveChatRoomFragment.anchorRoom != null ? liveChatRoomFragment.anchorRoom.getRoomId() : mroomId;
                            if (assistAndPkView != null) {
                                assistAndPkView.initAssistStartMode();
                                assistAndPkView.setVisibility(View.VISIBLE);
                                mAnchorNoviceTaskComponent.setPkIsShow(true);
                                // Passes false here, versus true in the push path; the card
                                // callback uses type 17 and runs only when anchorRoom is set.
                                assistAndPkView.setPKMode(false, pkMatchUpData, mroomId + "", new BaseCallBack<PkMatchUpData>() {
                                    @Override
                                    public void callBack(PkMatchUpData pkMatchUpData) {
                                        PkAnchorBean matchPkBean = pkMatchUpData.getPkGroup().getMatAnchor();
                                        if (matchPkBean == null) {
                                            return;
                                        }
                                        User otherAnchorInfo = new User();
                                        otherAnchorInfo.setUserId(matchPkBean.getUserId());
                                        otherAnchorInfo.setNick(matchPkBean.getNick());
                                        otherAnchorInfo.setAvatar(matchPkBean.getAvatar());
                                        if (anchorRoom != null) {
                                            liveChatRoomFragment.getUserCardComponent().handleUserInfoCard(anchorRoom.getRoomId(), otherAnchorInfo, 17);
                                        }
                                    }
                                });
                            }
                            break;
                        case 3://平局
                            // A restored draw runs the same 4000 ms end teardown as a pushed draw.
                            updatePkEndUI();
                            assistAndPkView.setPkDrawMode(liveRoomInfo, anchorInfo);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置pk按钮的尺寸
     */
    private void setPkTvBottomParamters(int w, int h) {
        // Converts the dp size to pixels for the current activity and keeps a 12 dp right margin;
        // the idle button uses 36 by 36 and the matching button 60 by 36.
        if (rlMintIconPkStart != null) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(UIUtil.dip2px(liveChatRoomFragment.getActivity(), w), UIUtil.dip2px(liveChatRoomFragment.getActivity(), h));
            linearParams.rightMargin = UIUtil.dip2px(liveChatRoomFragment.getActivity(), 12f);
            rlMintIconPkStart.setLayoutParams(linearParams);
        }
    }

    public void startPKPopupWindow() {
        // isMatch is passed by value, so the popup sees the state at the moment it opens; the
        // callback does nothing.
        startPKPopupWindow.showStartPkPopWindow(liveChatRoomFragment.getActivity(), pkTvBottom, liveChatRoomFragment.getFragmentManager(), liveRoomInfo, chatProcessor, isMatch, new BaseCallBack() {
            @Override
            public void callBack(Object o) {
            }
        });
    }

    /**
     * 刷新pk数据
     */
    public void pkRefreshData() {
        // The anchor refreshes its own room from liveRoomInfo; a viewer uses the copied
        // anchorRoom, or else the fragment's current one.
        if (isAnchor) {
            if (liveRoomInfo != null) {
                getPKInfo(liveRoomInfo.getRoom().getRoomId());
            }
        } else if (anchorRoom != null) {
            getPKInfo(anchorRoom.getRoomId());
        } else {
            getPKInfo(liveChatRoomFragment.anchorRoom.getRoomId());
        }

    }


    /**
     * 主播
     * 取消PK匹配
     */
    public void pkCancelMatch() {
        // Precondition: countDownTimer must already exist, so pkStartMatch must have run before
        // this.
        countDownTimer.cancel();
        pkTvBottom.setBackgroundResource(R.drawable.mint_icon_pk_start);
        setPkTvBottomParamters(36, 36);
        pkTvBottom.setText("");
        rlMintIconPkStart.setVisibility(View.VISIBLE);
        isMatch = false;
    }

    /**
     * 主播发起pk匹配
     */
    public void pkStartMatch(MsgEvent msgEvent) {
        if (pkTvBottom == null) {
            return;
        }
        isMatch = true;
        pkTvBottom.setBackgroundResource(R.drawable.mint_bg_in_pk_pk_button);
        setPkTvBottomParamters(60, 36);
        // Default window of 30 s when the event carries no anchor data.
        int loadDur = 30 * 1000;
        if (msgEvent.getT() instanceof MatchPkBean) {
            MatchPkBean pkMatchUpData = (MatchPkBean) msgEvent.getT();
            if (pkMatchUpData != null && pkMatchUpData.getPkAnchor() != null) {
                // Milliseconds elapsed between the match start and the server's clock. Example:
                // matchDur 30 with 5000 ms elapsed gives loadDur 30000 - 5000 = 25000, so the
                // timer counts down from about 25 s; a zero or negative gap uses the full 30000.
                int startTime = (int) (pkMatchUpData.getPkAnchor().getServerTime() - pkMatchUpData.getPkAnchor().getMatchTime());
                pkTvBottom.setText("匹配中\n" + pkMatchUpData.getPkAnchor().getMatchDur());
                if (startTime > 0) {
                    loadDur = pkMatchUpData.getPkAnchor().getMatchDur() * 1000 - startTime;
                } else {
                    loadDur = pkMatchUpData.getPkAnchor().getMatchDur() * 1000;
                }

            }

        }
        // Only one countdown runs; a repeated start replaces the earlier one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(loadDur, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down.
                pkTvBottom.setText("匹配中\n" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // On expiry, close the match popup, report failure if still matching, and after a
                // further 5 s decide whether to show the cover.
                if (startPKPopupWindow != null && startPKPopupWindow.getmPopupWindow() != null) {
                    startPKPopupWindow.getmPopupWindow().dismiss();
                }
                if (isMatch) {
                    ToastUtil.showToast("匹配失败");
                }
                abnormalCoverTimer.start();
            }
        }.start();
    }

    /**
     * Started only when the match countdown ends. After 5000 ms it shows the cover if the anchor
     * is still marked as matching, and tapping the cover posts PK_REFRESH_DATA; otherwise it hides
     * the cover. onTick does nothing.
     */
    CountDownTimer abnormalCoverTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            pkButtonAbnormalCover.setVisibility(isMatch ? View.VISIBLE : View.GONE);
            if (isMatch) {
                pkButtonAbnormalCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new MsgEvent<>("刷新pk数据", MsgEventType.PK_REFRESH_DATA));
                    }
                });
            }
        }
    };

    /**
     * Clears the match flag and cancels both timers; delayed runnables already posted on the views
     * are not removed.
     */
    public void destory() {
        isMatch = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        abnormalCoverTimer.cancel();
    }
}
