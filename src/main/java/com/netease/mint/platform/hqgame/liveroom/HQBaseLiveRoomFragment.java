/*
 * Runs the live quiz room screen and routes the server's socket pushes into the question, answer,
 * result and welfare-result flows, plus chat, viewer count, stream switching and start/end of
 * broadcast. Room data arrives through the fragment arguments or an EventBus push and is copied
 * into fields and the host HQLiveRoomActivity before the anchor views are drawn. Normal quiz
 * messages pass a uuid dedupe, then a shared 300 ms delay task, and then HQTimerManager, which is
 * handed a lazy Flowable holding the UI work. Quiz progress (status, card count, current question)
 * lives in the HQCacheManager singleton, and the pending question lives in HQCountManager.
 * Fast-quiz messages skip the delay and go straight to HQGameQuickHelper.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.Glide.GlideRectangleTransform;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.hqgame.HQCountManager;
import com.netease.mint.platform.hqgame.HQGameQuickHelper;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQChatMsgData;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQOnlineCountData;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.widget.HQCommonChatView;
import com.netease.mint.platform.hqgame.widget.ResurgenceDialog;
import com.netease.mint.platform.mvp.hqgame.HQTimerManager;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.ShareUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.tools.FileUtils;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 答题基础Fragment
 */

public abstract class  HQBaseLiveRoomFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Transparent touch area; touching it closes the chat input (see the touch listener in
     * initListener).
     */
    protected View hideKeyboardView;
    protected LinearLayout sendMsgContainer;//隐藏键盘时的输入按钮
    protected CustomDraweeView anchorAvatar;//主播头像
    protected TextView anchorName,watchNumberText,reviveNumText,followedAnchorText;
    protected TextView messageSendButton;
    protected EditText messageContentInput;
    /**
     * anchorFollowed is recomputed from the anchor's following flag on each refreshAnchorViews
     * call, but only when the anchor has an avatar.
     */
    protected boolean keyboardShown, anchorFollowed;//键盘是否弹出
    protected HQCommonChatView chatView;
    protected ImageView sendMsgButton;
    protected Room room;
    protected  User anchor;
    protected int roomId;
    protected  HQUserAccountBean userAccount;
    protected HQLiveRoomInfoBean liveRoomInfo ;
    /**
     * Receives showView calls with a mode code, the question data and the room info; doQuestion,
     * getAnswerDialog and the restore in loadData2 all draw through it.
     */
    private HQBigWinnerView mHqBigwinnerView;
    private ImageView mLiveRoomSdkBack;
    /**
     * Kept so that saveDismiss can close the last result dialog before a new quiz popup appears.
     */
    private HQResultDialogFragment mResultDialogFragment;
    //延迟任务
    private Disposable mDoDelayTask;
    /**
     * Used for the question, answer, result and welfare-result timers, so any of them cancels a
     * still-pending one of another kind. An answer arriving 100 ms after its question disposes the
     * question's timer, so doQuestion never runs for it.
     */
    public static final long DO_DELAY_TIME = 300;//所有答题流程延迟300ms处理
    /**
     * Stops the late dialog from showing more than once per fragment instance; onDestroy resets
     * it.
     */
    private boolean isShowLateDialog;
    /**
     * Holds the HQGameQuickHelper singleton after updateLiveRoomData. clearHQGameQuickHelper sets
     * it to null, and after that every hq_fast_* message is silently ignored.
     */
    private HQGameQuickHelper mHQGameQuickHelper;

    /**
     * Needs liveRoomInfo to be non-null. room and roomId are only overwritten when the bean has a
     * room, so an update without one keeps the old values. anchor and userAccount are always
     * replaced, even with null.
     */
    private void parseRoomInfoData() {
        if (liveRoomInfo.getRoom() != null){
            roomId = liveRoomInfo.getRoom().getRoomId();
            room   = liveRoomInfo.getRoom();
        }
        anchor = liveRoomInfo.getAnchor();
        userAccount = liveRoomInfo.getHqUserAccount();
    }

    /**
     * EventBus registration happens here and is undone first thing in onDestroy; the three
     * onEventMainThread overloads only receive events between these two points.
     */
    @Override
    protected void initView2(View rootView) {
        super.initView2(rootView);
        EventBus.getDefault().register(this);
        FileUtils.init(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        //清除试题
        if (HQCountManager.getInstance().getQorAData() != null){
            // Clears the pending question when the screen stops, so a later loadData2 does not
            // redraw a question through mHqBigwinnerView that may already be over.
            HQCountManager.getInstance().setQorAData(null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before anything is torn down, so no socket or data event can reach the
        // handlers while the timers and helper are being released.
        EventBus.getDefault().unregister(this);
        HQTimerManager.getInstance().dispose();
        clearHQGameQuickHelper();
        // Disposes any 300 ms quiz task that has not fired yet; otherwise its callback could call
        // doQuestion or doResult on a destroyed fragment.
        if (mDoDelayTask != null && !mDoDelayTask.isDisposed()) mDoDelayTask.dispose();
        isShowLateDialog = false;
        // Leaves the NIM chat room whose id is roomId as a string. If parseRoomInfoData never ran,
        // roomId is still 0.
        NIMChatRoomSDK.getChatRoomService().exitChatRoom("" + roomId);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_hq_fragment_qagame_liveroom;
    }

    @Override
    protected void initListener(View rootView) {
        super.initListener(rootView);
        // Binds every view this class reads. Most handlers in this class expect the views to be
        // set, so initListener must run before any socket event arrives.
        chatView = (HQCommonChatView) rootView.findViewById(R.id.hq_chat_list);
        sendMsgButton = (ImageView) rootView.findViewById(R.id.iv_hq_send_msg);
        mLiveRoomSdkBack = (ImageView) rootView.findViewById(R.id.mint_hqlive_room_sdk_back);
        reviveNumText = (TextView) rootView.findViewById(R.id.tv_hq_revive_num);
        sendMsgContainer = (LinearLayout) rootView.findViewById(R.id.mint_hq_send_msg_container);
        messageContentInput = (EditText) rootView.findViewById(R.id.mint_hq_message_content);
        messageSendButton = (TextView)rootView.findViewById(R.id.mint_hq_message_send);
        watchNumberText = (TextView)rootView.findViewById(R.id.anchor_watch_number);
        anchorAvatar = (CustomDraweeView) rootView.findViewById(R.id.anchor_avatar);
        anchorName = (TextView) rootView.findViewById(R.id.anchor_name);
        followedAnchorText = (TextView)rootView.findViewById(R.id.tv_followed_anchor);
        hideKeyboardView = rootView.findViewById(R.id.view_hide_keyboard);
        mHqBigwinnerView = (HQBigWinnerView) rootView.findViewById(R.id.hq_bigwinner_view);
        mLiveRoomSdkBack.setOnClickListener(this);
        followedAnchorText.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        messageSendButton.setOnClickListener(this);
        reviveNumText.setOnClickListener(this);
        chatView.setOnClickListener(this);
        // Only IME_ACTION_SEND is consumed and routed to sendMessage. Any other action returns
        // false, so the keyboard's default handling still applies.
        messageContentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }
        });
        // Only the hide callback matters here: when the soft keyboard closes by any means, the
        // chat input collapses through the subclass's hideChatInput.
        softKeyHideShowListener = new SoftKeyUtil.SoftKeyHideShowListener() {
            @Override
            public void softKeyShow(int softKeyHeight) {
            }

            @Override
            public void softKeyHide() {
                hideChatInput();
            }
        };
        SoftKeyUtil.IsSoftKeyHide(getContentView(), softKeyHideShowListener);
        // Returns false so the touch is not consumed and keeps propagating after the chat input is
        // hidden.
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideChatInput();
                return false;
            }
        });

        // Only runs when room info was already present at this point; the Glide request is built
        // from the activity's advertisement URL with a center crop and a rounded rectangle
        // transform of 12.
        if (liveRoomInfo != null && liveRoomInfo.getHqActivity() != null){
            //底部飘窗
            Glide.with(HQBaseLiveRoomFragment.this).load(liveRoomInfo.getHqActivity().getAdvertisementUrl())
                    .dontAnimate()
                    .transform(new CenterCrop(PlatformConfig.getAppContext()), new GlideRectangleTransform(PlatformConfig.getAppContext(), 12));
        }
    }

    @Override
    protected void loadData2() {
        super.loadData2();

        if (getArguments() != null) {
            // Reads the bean stored under the key mHQLiveRoomInfoBean. A missing or null bean
            // reaches updateLiveRoomData, which returns early.
            HQLiveRoomInfoBean mHQLiveRoomInfo = (HQLiveRoomInfoBean)getArguments().getSerializable("mHQLiveRoomInfoBean");
            if (mHQLiveRoomInfo != null){
                Room room = mHQLiveRoomInfo.getRoom();
                if (room != null){
                    // Adds one to the online count before drawing it. For example, 9999 becomes
                    // 10000 and is shown by translateStringNumFromIntNum as 1.0万.
                    room.setOnlineUserCount(room.getOnlineUserCount() + 1);//+1 server初始刷新人数
                }
            }
            updateLiveRoomData(mHQLiveRoomInfo);
            /*******************答题逻辑处理************************/
            QorAData data = HQCountManager.getInstance().getQorAData();
            // Restores a question still held in HQCountManager: doQuestion stores it there, and it
            // is cleared by a matching answer or by onStop.
            if (data != null && data.getHqQuestion() != null ) {
                mHqBigwinnerView.showView(0 ,data ,liveRoomInfo);
            }
        }
    }

    /**
     * 数据变化通知
     * @param hqLiveRoomInfoBean
     */
    public void onEventMainThread(HQLiveRoomInfoBean hqLiveRoomInfoBean){
        // EventBus entry point for fresh room data; it runs the same refresh as the initial load.
        updateLiveRoomData(hqLiveRoomInfoBean);

    }
    /**更新直播间的信息*/
    private void updateLiveRoomData(HQLiveRoomInfoBean hqLiveRoomInfoBean){
        // A null bean changes nothing, so the previous room data stays in place.
        if (hqLiveRoomInfoBean == null) return;

        liveRoomInfo = hqLiveRoomInfoBean;
        // The host must be an HQLiveRoomActivity; the cast throws otherwise. The activity keeps
        // its own reference to the latest bean.
        HQLiveRoomActivity hqLiveRoomActivity = (HQLiveRoomActivity)getActivity();
        hqLiveRoomActivity.mHQLiveRoomInfoBean = liveRoomInfo;

        // Order matters: the fields must be parsed before refreshAnchorViews reads anchor, room
        // and userAccount.
        parseRoomInfoData();
        refreshAnchorViews();

        //是否要增加答题流程入口
        showHQDialog();

        // Each update fetches the singleton again and calls initData with this fragment, the new
        // bean and the winner view, so the fast-quiz helper always holds the latest room data.
        mHQGameQuickHelper = HQGameQuickHelper.getInstance();
        mHQGameQuickHelper.initData(this, hqLiveRoomInfoBean, mHqBigwinnerView);
    }
    private void showHQDialog() {
        //判断是否迟到,只弹出一次
        if(HQCacheManager.getInstance().getHQStatus() == 2 && !isShowLateDialog){
            ((HQLiveRoomActivity)getActivity()).showMessageDialog(2);
            // Set only after the dialog is requested, so repeated room updates while the cached
            // status is 2 show the late message once.
            isShowLateDialog = true;
        }
    }

    protected void refreshAnchorViews(){
        // Name and follow state are only refreshed when the anchor has a non-empty avatar URL;
        // otherwise those views keep their earlier content.
        if (anchor != null && !TextUtils.isEmpty(anchor.getAvatar())){
            if(anchorAvatar != null){
                anchorAvatar.loadRoundPicByUrl( CustomDraweeView.parseImageUrl(anchor.getAvatar(),30,30));
            }
            anchorName.setText(anchor.getNick());
            // When the anchor is already followed, the follow button is hidden; otherwise it is
            // shown with its label reset.
            if (anchor.isFollowing()){
                followedAnchorText.setVisibility(View.GONE);
                anchorFollowed = true;
            }else{
                followedAnchorText.setVisibility(View.VISIBLE);
                followedAnchorText.setText("关注");
                anchorFollowed = false;
            }

        }
        // Watch count uses the same formatting as socket count pushes.
        if (room != null){
            watchNumberText.setText(translateStringNumFromIntNum(room.getOnlineUserCount()));
        }
        // A negative card count leaves the previous text unchanged.
        if (userAccount != null && userAccount.getCardNum() >= 0 ){
            this.reviveNumText.setText(""+userAccount.getCardNum());
        }

    }

    /**
     * Counts below 10000 are shown as plain digits. Larger counts are divided by 10000 and floored
     * to one decimal place with the 万 suffix.
     */
    private String translateStringNumFromIntNum(int num){
        String watchNumStr;
        if (num < 10000){
            watchNumStr = num + "";
        }else{
            // valueOf(num, 4) shifts the decimal point four places, so 123456 becomes 12.3456.
            BigDecimal bigDecimal = BigDecimal.valueOf(num, 4);
            // FLOOR truncates instead of rounding: 12.3456 becomes 12.3, and 19999 becomes 1.9
            // rather than 2.0.
            bigDecimal = bigDecimal.setScale(1, RoundingMode.FLOOR);
            watchNumStr = bigDecimal.toString() + "万";
        }
        return watchNumStr;
    }

    /*********************************************** 题目流程 ****************************************************/

    /**
     * hq_question,"收到题目消息"
     */
    private void doQuestion(final QorAData data) {
        // Stored as the pending question before any UI work, so loadData2 can redraw it and
        // doAnswer can compare question numbers against it.
        HQCountManager.getInstance().setQorAData(data);
        //1.将当前题目存入缓存中
        HQCacheManager.getInstance().setCurrentQAData(data);
        //2.将题目的序号存入缓存中
        HQCacheManager.getInstance().setNoNum(data.getHqQuestion().getNo());
        // Flowable.create is lazy: hiding the keyboard, closing open dialogs and drawing the
        // question with mode 0 only happen when HQTimerManager subscribes.
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                // Hides the soft keyboard only when the content view exists.
                if (getContentView() != null)
                    SoftKeyUtil.hideSoftKey(HQBaseLiveRoomFragment.this.getContentView());
                HQBaseLiveRoomFragment.this.saveDismiss();
                mHqBigwinnerView.showView(0 ,data,liveRoomInfo);
            }
        }, BackpressureStrategy.BUFFER);

        // The cache writes above still happen when the activity is gone or finishing; only the
        // timed UI work is dropped.
        if (getActivity() == null || getActivity().isFinishing()) return;
        MintVideoView mintVideoView = ((HQLiveRoomActivity)getActivity()).getmVideoView();
        if (mintVideoView != null){
            // The video view is passed with the question so the timer manager can schedule the
            // popup. With no video view, the popup is never scheduled.
            HQTimerManager.getInstance().checkTimeStamp(mintVideoView,data,observable ,false);
        }
    }

    /**
     * hq_answer,"收到答案消息"
     * 更新答题状态，并在时间校准后弹出答案
     */
    private void doAnswer(final QorAData qorAData) {
        //如果最新答案拿到之后，删除题目缓存
        QorAData data = HQCountManager.getInstance().getQorAData();
        // The pending question is dropped when this answer's number is the same or higher. For
        // example, a pending question 5 is cleared by answer 5 or 6 but not by answer 4.
        if (data != null && data.getHqQuestion() != null ) {
            if(qorAData.getHqQuestion().getNo() >= data.getHqQuestion().getNo()){
                HQCountManager.getInstance().setQorAData(null);
            }
        }
        //1.将当前题目存入缓存中
        HQCacheManager.getInstance().setCurrentQAData(qorAData);
        //2.保存上一次的状态
        int preStatus = HQCacheManager.getInstance().getHQStatus();
        // The old status is saved before it is overwritten, because getAnswerDialog later uses
        // getPreStatus to tell a player who was in play before this answer.
        HQCacheManager.getInstance().setPreStatus(preStatus);
        // The card count and the use-card flag are read before the status update, because a wrong
        // answer keeps status 1 when a card can still cover it.
        int cardNum = HQCacheManager.getInstance().getCardNum();
        boolean isCanUseCard = HQCacheManager.getInstance().isUseCard();
        // Computed once and reused for the status update and the report, so both see the same
        // verdict.
        final boolean isRight = HQCacheManager.getInstance().isAnswerRight(qorAData);
        //3.缓存hq的状态，在可以答题的情况下才操作
        if (HQCacheManager.getInstance().getHQStatus() == 1) {
            // With status 1, a wrong answer sets 3 only when isAnswerError holds and no card is
            // usable (use flag off or count at most 0). Example: wrong answer, flag on, 2 cards,
            // status stays 1 and handleCardNum spends one later. With 0 cards, status becomes 3.
            if (isRight) {//先走一个分支，根据answer的内容，看是否答出，
                //答出修改状态的值为1
                HQCacheManager.getInstance().setHQStatus(1);
            }else{
                //判断是否拥有卡片
                if(HQCacheManager.getInstance().isAnswerError(qorAData) && (!isCanUseCard || (isCanUseCard && cardNum <= 0 ))){
                    //没有答出
                    HQCacheManager.getInstance().setHQStatus(3);
                }else{
                    //答出修改状态的值为1
                    HQCacheManager.getInstance().setHQStatus(1);
                }
            }
        }else if (HQCacheManager.getInstance().getHQStatus() == 2){
            //保持迟到状态
            HQCacheManager.getInstance().setHQStatus(2);
        }else {
            //如果在不允许答题的情况下，给HQStatus设置一个不可数的值
            HQCacheManager.getInstance().setHQStatus(3);
        }
        //6.保存题目状态
        if (qorAData.getHqQuestion() != null ){
            // Saves the updated status under the question's activity id; the question must be
            // non-null, as the socket handler already checked.
            HQCacheManager.getInstance().saveHQLiveStatus(qorAData.getHqQuestion().getActivityId());
        }
        // The answer popup is deferred the same way as the question: toastAnswerDialog runs only
        // when HQTimerManager subscribes.
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                    toastAnswerDialog(qorAData);
            }
        }, BackpressureStrategy.BUFFER);
        // The SHOWANSWER report after this block runs right away, with the verdict computed above,
        // and does not wait for the timed popup or for a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            MintVideoView mintVideoView = ((HQLiveRoomActivity)getActivity()).getmVideoView();
            if (mintVideoView != null){
                HQTimerManager.getInstance().checkTimeStamp(mintVideoView,qorAData,observable ,false);
            }
        }
        //答案弹窗之后展示一次上报
        doShowAnswerEvent(qorAData ,isRight);
    }

    /**
     * Reports the question number, a type code (3 when the question type is 1, otherwise 0), the
     * activity id twice, the room, the right option index and 1 or 0 for correctness.
     */
    private void doShowAnswerEvent(QorAData qorAData,boolean isRight) {
        HashMap<String,Object> eventMap = new HashMap<>();
        eventMap.put("qserial",qorAData.getHqQuestion().getNo());
        eventMap.put("qtype",qorAData.getHqQuestion().getType() == 1?3:0);
        eventMap.put("liveid",HQCacheManager.getInstance().getActivityId());
        eventMap.put("qliveid",HQCacheManager.getInstance().getActivityId());
        eventMap.put("roomid",roomId);
        eventMap.put("rightoption", HQCacheManager.getInstance().rightIndex(qorAData));
        eventMap.put("iscorrect",isRight ? 1:0);
        GalaxyEventManager.doEvent("SHOWANSWER",eventMap);
    }

    /**
     * hq_result,"收到超级结果消息"
     */
    private void doResult(final HQResultData data) {
        // Flags this result as a regular one rather than a welfare one before it reaches the
        // dialog.
        data.setWelfareResult(false);
        // Status, question count and current question number are read into final locals now,
        // because the cache is cleared further down before the timed popup runs.
        final int state = HQCacheManager.getInstance().getHQStatus();
        final int maxQuestionNum = HQCacheManager.getInstance().getMaxNo();
        final int realNum = HQCacheManager.getInstance().getNoNum();
        QorAData qorAData = HQCacheManager.getInstance().getCurrentQAData();
        // When no answer was received, the current question may be null, and the player counts as
        // wrong.
        final boolean isRight = (qorAData != null)?HQCacheManager.getInstance().isAnswerRight(qorAData):false;//防止没有收到answer消息
        /*
        * 总题数和序号一样，用户还是答题状态，且最后一题答对，就是赢家，其他情况就是输了
        * */
        final boolean showSuccess = (maxQuestionNum == realNum) && (state == 1) && isRight;
        // The dialog gets the precomputed showSuccess, so clearing the cache afterwards cannot
        // change the result shown.
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> e) throws Exception {
                if (getContentView() != null)
                    SoftKeyUtil.hideSoftKey(HQBaseLiveRoomFragment.this.getContentView());
                HQBaseLiveRoomFragment.this.saveDismiss();
                // Any earlier result dialog was closed by saveDismiss just above, and its field
                // now points to the new one.
                mResultDialogFragment = HQResultDialogFragment.newHQResultDialogFragment(showSuccess,data);
                mResultDialogFragment.show(HQBaseLiveRoomFragment.this.getFragmentManager(), HQResultDialogFragment.class.getName());
            }
        }, BackpressureStrategy.BUFFER);
        // Unlike doQuestion, this does not return early, so the cache is cleared below even when
        // the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            MintVideoView mintVideoView = ((HQLiveRoomActivity)getActivity()).getmVideoView();
            if (mintVideoView != null){
                HQTimerManager.getInstance().checkTimeStamp(mintVideoView,data,observable ,false);
            }
        }
        //收到结果之后清除持久化数据
        HQCacheManager.getInstance().cleanCache();
        // Both the in-memory and the persisted quiz state are wiped once the result is processed,
        // so the next session starts from clean status and card values.
        HQCacheManager.getInstance().cleanPersistenceHQData();
    }

    /**
     * hq_welfare_result,"福利题获奖结果消息"
     */
    private void doWelfareResult(final HQResultData data) {
        // Marks the data as a welfare result for the dialog.
        data.setWelfareResult(true);
        final int state = HQCacheManager.getInstance().getHQStatus();
        QorAData qorAData = HQCacheManager.getInstance().getCurrentQAData();
        final boolean isRight = (qorAData != null)?HQCacheManager.getInstance().isAnswerRight(qorAData):false;//防止没有收到answer消息
        //如果都是答题状态，说明用户是赢家、福利题获奖，否则为输家(超时钱变成非答题状态)
        final boolean showSuccess = (state == 1) && isRight;
        // Success here needs only status 1 and a right answer on the current question, with no
        // question-count check, and the cache is left intact, unlike doResult.
        Flowable<Object> observable = Flowable.create(new FlowableOnSubscribe() {
            @Override
            public void subscribe(FlowableEmitter subscriber) throws Exception {
                if (getContentView() != null) {
                    SoftKeyUtil.hideSoftKey(HQBaseLiveRoomFragment.this.getContentView());
                }
                HQBaseLiveRoomFragment.this.saveDismiss();
                mResultDialogFragment = HQResultDialogFragment.newHQResultDialogFragment(showSuccess,data);
                mResultDialogFragment.show(HQBaseLiveRoomFragment.this.getFragmentManager(), HQResultDialogFragment.class.getName());
            }
        }, BackpressureStrategy.BUFFER);
        // With no activity or a finishing one, the welfare dialog is skipped.
        if (getActivity() == null || getActivity().isFinishing()) return;
        MintVideoView mintVideoView = ((HQLiveRoomActivity)getActivity()).getmVideoView();
        if (mintVideoView != null){
            HQTimerManager.getInstance().checkTimeStamp(mintVideoView,data,observable ,false);
        }
    }

    /**
     * 处理服务器推送的socket消息：聊天，答题，直播间用户数，直播开始结束，备用流
     *
     * @param socketMsgEvent
     */
    public void onEventMainThread(SocketMsgEvent socketMsgEvent) {
        //自己发送的消息 服务器会给推送一条，过滤此条消息
        if (socketMsgEvent == null || socketMsgEvent.getSocketData() == null)
            return;
        // Pushes whose sender id equals the logged-in user id are dropped, so the user's own chat
        // echoed back by the server is not added a second time.
        if (TextUtils.equals(MintSDKUserInfoManager.getInstance().getUserId(), socketMsgEvent.getSocketData().getMsgUserId())){
            return;
        }
        // Dispatch is by the event's message type; every branch also checks the payload class
        // before casting, so a mismatched payload is ignored.
        BaseSocketData baseSocketData = socketMsgEvent.getSocketData();
        switch (socketMsgEvent.getSocketMsgType()) {
            case hq_msg_chat:
                if (baseSocketData instanceof HQChatMsgData){
                    HQChatMsgData chatMsgData = (HQChatMsgData) baseSocketData;
                    if (chatView != null){
                        chatView.addChatMsg(chatMsgData.getNick(),chatMsgData.getMessage());
                    }
                }
                break;
            case hq_question:
                // A uuid is recorded before processing, so a repeated push of the same message
                // takes no path at all, even when it fails later checks.
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())){
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    // Question numbers are logged, and justQuestionCanShow decides whether this
                    // question is displayed at all.
                    if (baseSocketData instanceof QorAData){
                        final QorAData qorAData = (QorAData) baseSocketData;
                        if (qorAData.getHqQuestion() != null){
                            Log.i("题目消息","题目序号" + qorAData.getHqQuestion().getNo());
                            //响应流程
                            if(HQMessageFilter.getInstance().justQuestionCanShow(qorAData)){
                                //取消上个任务
                                if (mDoDelayTask != null && !mDoDelayTask.isDisposed()){
                                    mDoDelayTask.dispose();
                                    Log.i("时间校准","题目 延迟任务被取消");
                                }
                                // The 300 ms timer runs on the computation scheduler and delivers
                                // to the main thread; disposing it first means only the last
                                // message of a quick burst is handled.
                                mDoDelayTask = Flowable.timer(DO_DELAY_TIME,TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                doQuestion(qorAData);
                                                Log.i("时间校准", "题目 立即弹出延迟处理成功");
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            case hq_answer:
                // Answers follow the same dedupe, payload check and 300 ms debounce as questions,
                // gated by justAnswerCanShow.
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof QorAData) {
                        final QorAData qorAData = (QorAData) baseSocketData;
                        if (qorAData.getHqQuestion() != null) {
                            Log.i("题目消息","答案序号" + qorAData.getHqQuestion().getNo());
                            if(HQMessageFilter.getInstance().justAnswerCanShow(qorAData)){
                                //取消上个任务
                                if (mDoDelayTask != null && !mDoDelayTask.isDisposed()){
                                    mDoDelayTask.dispose();
                                    Log.i("时间校准","答案 延迟任务被取消");
                                }
                                // Shares mDoDelayTask with the question path, so an answer
                                // replaces a question still waiting in its 300 ms window.
                                mDoDelayTask = Flowable.timer(DO_DELAY_TIME,TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                doAnswer(qorAData);
                                                Log.i("时间校准", "答案 立即弹出延迟处理成功");
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            case hq_result:
                // Results are deduped by uuid but have no show filter; any new result with an
                // HQResultData payload is scheduled.
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof HQResultData) {
                        Log.i("题目消息","结果" + HQCacheManager.getInstance().getActivityId());
                        final HQResultData data = (HQResultData) baseSocketData;
                        //取消上个任务
                        if (mDoDelayTask != null && !mDoDelayTask.isDisposed()){
                            mDoDelayTask.dispose();
                            Log.i("时间校准","结果 延迟任务被取消");
                        }
                        // Scheduled on the same debounce as questions and answers.
                        mDoDelayTask = Flowable.timer(DO_DELAY_TIME,TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        doResult(data);
                                        Log.i("时间校准", "结果 立即弹出延迟处理成功");
                                    }
                                });
                    }
                }
                break;
            //------------------------------快答题---------------------------------
            case hq_fast_question:
                // Fast-quiz question, answer and result messages are deduped and filtered the same
                // way but go straight to the helper with no 300 ms delay; a null helper drops
                // them.
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())){
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof QorAData){
                        final QorAData qorAData = (QorAData) baseSocketData;
                        if (qorAData.getHqQuestion() != null){
                            Log.i("题目消息","题目序号" + qorAData.getHqQuestion().getNo());
                            //响应流程
                            if(HQMessageFilter.getInstance().justQuestionCanShow(qorAData)){
                                if (mHQGameQuickHelper != null){
                                    mHQGameQuickHelper.doQuestion(qorAData);
                                }
                            }
                        }
                    }
                }
                break;
            case hq_fast_answer:
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof QorAData) {
                        final QorAData qorAData = (QorAData) baseSocketData;
                        if (qorAData.getHqQuestion() != null) {
                            Log.i("题目消息","答案序号" + qorAData.getHqQuestion().getNo());
                            if(HQMessageFilter.getInstance().justAnswerCanShow(qorAData)){
                                if (mHQGameQuickHelper != null){
                                    mHQGameQuickHelper.doAnswer(qorAData);
                                }
                            }
                        }
                    }
                }
                break;
            case hq_fast_result:
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())) {
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof HQResultData) {
                        Log.i("题目消息","结果" + HQCacheManager.getInstance().getActivityId());
                        if (mHQGameQuickHelper != null){
                            mHQGameQuickHelper.doResult((HQResultData) baseSocketData);
                        }
                    }
                }
                break;
            case hq_fast_live_start:
            // Both start types are handled the same way: for each activity id, the first start
            // posts a refresh event carrying the payload and, when a pull URL is present, switches
            // the player to it.
            case hq_live_start:
                //处理开播逻辑
                if (baseSocketData instanceof HQLiveStartData){
                    HQLiveStartData hqLiveStartData = (HQLiveStartData) baseSocketData;
                    //已处理过该活动的开播消息则忽略
                    if (!HQMessageFilter.getInstance().getActivityStart(hqLiveStartData.getActivityId())){
                        // Reached only when getActivityStart reports this activity id as new.
                        Log.i("开播消息", HQCacheManager.getInstance().getActivityId() + "     " + hqLiveStartData.getActivityId());
                        // The refresh event is posted before the stream switch; its type marks a
                        // broadcast start.
                        MsgEvent msgEvent = new MsgEvent("直播结束刷新活动页", MsgEventType.HQ_REFUSH_ENTERDATA_LIVESTART);
                        msgEvent.setT(baseSocketData);
                        EventBus.getDefault().post(msgEvent);
                        //切换拉流地址
                        if (getActivity() != null && getActivity() instanceof HQLiveRoomActivity && !TextUtils.isEmpty(hqLiveStartData.getPullUrl())){
                            ((HQLiveRoomActivity)getActivity()).changePullUrlForSocket(hqLiveStartData.getPullUrl());
                        }
                    }
                }
                break;
            case hq_fast_live_end:
            // Both end types share this path. A repeated end for an activity that was already
            // handled exits the switch through the break below.
            case hq_live_end:
                //处理下播逻辑
                if (baseSocketData instanceof HQLiveEndData){
                    HQLiveEndData hqLiveEndData = (HQLiveEndData) baseSocketData;
                    //已处理过该活动的下播消息则忽略
                    if (!HQMessageFilter.getInstance().getActivityEnd(hqLiveEndData.getActivityId())) {
                        Log.i("下播消息", HQCacheManager.getInstance().getActivityId() + "     " + hqLiveEndData.getActivityId());
                    }else {
                        // This break leaves the whole switch, so the cleanup and finish below are
                        // skipped for a duplicate end.
                        break;
                    }
                }
                //下播之前清除答题流程所有缓存数据
                HQCacheManager.getInstance().cleanCache();
                // A payload that is not HQLiveEndData skips the duplicate check and still clears
                // all quiz state and closes the screen.
                HQCacheManager.getInstance().cleanPersistenceHQData();
                // The fast-quiz helper is released before the end event is posted and the activity
                // finishes.
                clearHQGameQuickHelper();
                MsgEvent msgEvent = new MsgEvent("直播结束刷新活动页", MsgEventType.HQ_REFUSH_ENTERDATA_ENDLIVE);
                msgEvent.setT(baseSocketData );
                EventBus.getDefault().post(msgEvent);
                // Finishing the host activity leads to onDestroy, which unregisters the bus and
                // leaves the chat room.
                getActivity().finish();
                break;
            case hq_user_count:
                //直播间在线人数
                if (baseSocketData instanceof HQOnlineCountData){
                    HQOnlineCountData onlineCountData = (HQOnlineCountData) baseSocketData;
                    // Counts of 0 or less are ignored, so the last positive value stays on screen.
                    if (watchNumberText != null && onlineCountData.getUserCount() > 0){
                        int watchNum = onlineCountData.getUserCount();
                        watchNumberText.setText(translateStringNumFromIntNum(watchNum));
                    }
                }
                break;
            case hq_backup_stream:
                //切换备用拉流地址
                if (baseSocketData instanceof HQBackupStreamData){
                    HQBackupStreamData hqBackupStreamData = (HQBackupStreamData) baseSocketData;
                    // A backup stream switch needs an HQLiveRoomActivity host and a non-empty pull
                    // URL.
                    if (getActivity() != null && getActivity() instanceof HQLiveRoomActivity && hqBackupStreamData != null && !TextUtils.isEmpty(hqBackupStreamData.getPullUrl())) {
                        ((HQLiveRoomActivity) getActivity()).changePullUrlForSocket(hqBackupStreamData.getPullUrl());
                    }
                }
                break;
            case hq_welfare_result:
                // Welfare results use the same uuid dedupe and shared debounce. The timer is built
                // with Observable, not Flowable, but still returns a Disposable for mDoDelayTask.
                if (!HQMessageFilter.getInstance().getMessageId(baseSocketData.getUuid())){
                    HQMessageFilter.getInstance().addMessageId(baseSocketData.getUuid());
                    if (baseSocketData instanceof HQResultData){
                        final HQResultData data = (HQResultData) baseSocketData;
                        Log.i("题目消息","福利题结果" + HQCacheManager.getInstance().getActivityId());
                        //取消上个任务
                        if (mDoDelayTask != null && !mDoDelayTask.isDisposed()){
                            mDoDelayTask.dispose();
                            Log.i("时间校准","结果 延迟任务被取消");
                        }
                        // 300 ms later on the main thread, doWelfareResult builds the timed
                        // dialog.
                        mDoDelayTask = Observable.timer(DO_DELAY_TIME,TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        doWelfareResult(data);
                                        Log.i("时间校准", "结果 立即弹出延迟处理成功");
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 拿到QorAData数据，处理恢复等情况
     * @param qorAData
     */
    private void getAnswerDialog(final QorAData qorAData) {
        // Picks the showView mode: a right answer with status 1 uses 1, a wrong one that
        // isAnswerJump does not flag uses 2 after setStop, and a wrong flagged one uses 18. Any
        // other status uses 2.
        if(HQCacheManager.getInstance().getHQStatus()  == 1 ){
            if(HQCacheManager.getInstance().isAnswerRight(qorAData)){
                mHqBigwinnerView.showView(1 ,qorAData ,liveRoomInfo);
            }else{
                // Status 1 with a wrong answer means a card is covering it (see doAnswer); the
                // question is marked stopped only when isJumpQuestion is false.
                if(!HQCacheManager.getInstance().isJumpQuestion(qorAData)){
                    // setStop(true) is applied before showView, so the winner view receives the
                    // flagged data.
                    qorAData.setStop(true);
                    mHqBigwinnerView.showView(2 ,qorAData ,liveRoomInfo);
                }else{
                    mHqBigwinnerView.showView(18 ,qorAData ,liveRoomInfo);
                }
            }
        }else{
            //上一次还是答题状态，这一次答错
            if(HQCacheManager.getInstance().getPreStatus() == 1 && !HQCacheManager.getInstance().isJumpQuestion(qorAData)){
                // Covers a player who was in play (preStatus 1) and lost on this answer: the
                // question is flagged as stopped before mode 2 is shown. Late or already-out
                // players get mode 2 without the flag.
                qorAData.setStop(true);
                mHqBigwinnerView.showView(2,qorAData,liveRoomInfo);
            }else{
                //已出局或迟到
                mHqBigwinnerView.showView(2 ,qorAData ,liveRoomInfo);
            }
        }
    }

    /**
     * Runs when HQTimerManager subscribes to doAnswer's Flowable: it closes the keyboard and
     * dialogs, draws the answer, then decides whether a revive card is spent.
     */
    private void toastAnswerDialog(final QorAData qorAData) {
        if (getContentView() != null) {
            SoftKeyUtil.hideSoftKey(getContentView());
        }
        Logger.d("jc","******* toastAnswerDialog ******  HQStatus   "+HQCacheManager.getInstance().getHQStatus() + " preStatus" +
                HQCacheManager.getInstance().getPreStatus());
        // Closing the earlier dialogs first keeps a result dialog or activity popup from covering
        // the answer view.
        this.saveDismiss();
        getAnswerDialog(qorAData);
        // The card count and the flag are read again at popup time, so changes made since doAnswer
        // apply here.
        int cardNum = HQCacheManager.getInstance().getCardNum();
        boolean isCanUseCard = HQCacheManager.getInstance().isUseCard();
        handleCardNum(cardNum,isCanUseCard,qorAData);
    }

    /**
     * A card is spent only when status is 1, the answer is wrong, use is allowed, at least one
     * card is left, chatView exists and isJumpQuestion is false.
     */
    public void handleCardNum(final int cardNum , boolean isCanUseCard , final QorAData qorAData) {
        //答错且仍在答题状态时，使用复活卡
        if (HQCacheManager.getInstance().getHQStatus() == 1 && !HQCacheManager.getInstance().isAnswerRight(qorAData)){
            // Status 1 with a wrong answer only occurs when doAnswer counted on a card, so this
            // branch consumes that card.
            if (isCanUseCard && cardNum > 0) {//做卡片不为零的增量处理
                if (chatView != null && !HQCacheManager.getInstance().isJumpQuestion(qorAData)) {
                    // The chat view's handler delays the card use by 1000 ms so the answer view
                    // shows first.
                    chatView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Decrements the count captured when the call was made, not the cached
                            // value. Example: 2 cards gives 1 in the cache and the label, then the
                            // persisted status is saved.
                            HQCacheManager.getInstance().setCardNum(cardNum - 1);
                            HQCacheManager.getInstance().saveHQLiveStatus(qorAData.getHqQuestion().getActivityId());
                            if (HQCacheManager.getInstance().getCardNum() >= 0 ){
                                HQBaseLiveRoomFragment.this.reviveNumText.setText(""+HQCacheManager.getInstance().getCardNum());
                            }
                            // The revive dialog is shown with a 4000 ms duration.
                            new ResurgenceDialog().show(HQBaseLiveRoomFragment.this.getFragmentManager(), "useDialog", 4000L);
                            // Turning the flag off means a later wrong answer in doAnswer sets
                            // status 3 even when cards remain.
                            HQCacheManager.getInstance().setUseCard(false);
                            doReviveEvent(qorAData);
                        }
                    }, 1000L);
                }

            }
        }
    }


    /**
     *  复活弹窗出现时候上报一次
     */
    private void doReviveEvent(QorAData qorAData) {
        // Sent once per card use, after the card count is decremented, so balance is the count
        // left.
        HashMap<String,Object> eventMap = new HashMap<>();
        eventMap.put("qserial",qorAData.getHqQuestion().getNo());
        eventMap.put("qtype",qorAData.getHqQuestion().getType() == 1?3:0);
        eventMap.put("liveid",HQCacheManager.getInstance().getActivityId());
        eventMap.put("qliveid",HQCacheManager.getInstance().getActivityId());
        eventMap.put("roomid",roomId);
        // balance reads the cache after setCardNum, so it already reflects the spent card.
        eventMap.put("balance",HQCacheManager.getInstance().getCardNum());
        GalaxyEventManager.doEvent("REVIVE",eventMap);
    }


    /**
     * 发送或接收消息
     *
     * @param msgEvent
     */
    public void onEventMainThread(MsgEvent msgEvent) {

        if (msgEvent != null) {
            switch (msgEvent.getActionType()) {
                // A login-info exchange makes the send button clickable again.
                case LIVE_EXCHANGE_YX_LOGIN_INFO:
                    //接受到发送信息
                    if (messageSendButton != null){
                        messageSendButton.setClickable(true);
                    }
                    break;
                case HQ_UPDATE_RESURGENSCE_NUM:
                    //更新复活卡片数量
                    Integer cardNum =  (Integer)msgEvent.getT();
                    // The payload is cast to Integer and unboxed into the int parameter.
                    updateResurgenceNum(cardNum);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 更新复活卡片数
     * @param cardNum
     */
    public void updateResurgenceNum(int cardNum) {
        // Negative counts and a missing label are ignored.
        if (reviveNumText != null  && cardNum >= 0 ){
            this.reviveNumText.setText(""+cardNum);
        }
    }

    // 软键盘显示/隐藏监听
    private SoftKeyUtil.SoftKeyHideShowListener softKeyHideShowListener;

    /**
     * The base handler runs first, then dispatch by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back closes the room directly when the quiz activity has status 4 or no quiz activity
        // exists. A logged-in player still in play (HQStatus 1) gets confirmation dialog 0
        // instead. Any other case also closes.
        if (id == R.id.mint_hqlive_room_sdk_back) {
            // Each closing branch releases the fast-quiz helper before finishing.
            if (liveRoomInfo != null && liveRoomInfo.getHqActivity() != null && liveRoomInfo.getHqActivity().getStatus() == 4){
                clearHQGameQuickHelper();
                getActivity().finish();
            }else if (liveRoomInfo != null && liveRoomInfo.getHqActivity() == null){
                clearHQGameQuickHelper();
                getActivity().finish();
            }
            else if (HQCacheManager.getInstance().getHQStatus() == 1 && MintSDKLoginHelper.isLogin()){
                ((HQLiveRoomActivity)getActivity()).showMessageDialog(0);
            }else {
                // Covers a null liveRoomInfo, a logged-out player, or a status other than 1.
                clearHQGameQuickHelper();
                getActivity().finish();
            }
        } else if (id == R.id.tv_followed_anchor) {
            doGalaxyFollowEvent();
            followAnchor();
        } else if (id == R.id.iv_hq_send_msg) {
            showChatInput();
        } else if (id == R.id.mint_hq_message_send) {
            sendMessage();
        } else if (id == R.id.view_hide_keyboard) {
            if (keyboardShown) {
                hideChatInput();
            }
        } else if (id == R.id.tv_hq_revive_num) {
            //分享
            if (!NoDoubleClickUtil.isDoubleClick()) {
                // The double-click guard stops repeated share sheets from fast taps on the revive
                // count.
                ShareUtil.sdkHQShard((BaseFragmentActivity) getActivity(), 8, "1");
            }
        } else if (id == R.id.hq_chat_list && getContentView() != null) {
            // Tapping the chat list only hides the keyboard, and only when the content view
            // exists.
            SoftKeyUtil.hideSoftKey(getContentView());
        }
    }

    /**
     * Safe to call more than once: after the first call the field is null and later calls do
     * nothing.
     */
    private void clearHQGameQuickHelper() {
        if (mHQGameQuickHelper != null) {
            // clear runs before release, and the field is nulled so fast-quiz socket branches stop
            // calling the helper.
            mHQGameQuickHelper.clear();
            mHQGameQuickHelper.release();
            mHQGameQuickHelper = null;
        }
    }

    /**
     * 关注统计
     */
    private void doGalaxyFollowEvent() {
        // The activity id keys are added only when room info with a quiz activity is present; the
        // room id is always sent.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        if (liveRoomInfo != null && liveRoomInfo.getHqActivity() != null){
            eventMap.put("liveid",liveRoomInfo.getHqActivity().getActivityId());
            eventMap.put("qliveid",liveRoomInfo.getHqActivity().getActivityId());
        }
        GalaxyEventManager.doEvent("FOLLOW", eventMap);
    }

    /**
     * Subclasses open the chat input; called from the send icon's click.
     */
    protected abstract void showChatInput();

    /**
     * Subclasses close the chat input; called when the keyboard hides, when the overlay is
     * touched, and when the overlay is clicked while keyboardShown is true.
     */
    protected abstract void hideChatInput();

    /**
     * Subclasses send the typed text; called from the send button and the IME send action.
     */
    protected abstract void sendMessage();

    /**
     * Subclasses follow the anchor; called right after the FOLLOW event is reported.
     */
    protected abstract void followAnchor();

    /**
     * 弹出错过此环节的dialog
     */
    private void showLateDialog() {
            // Builds a late notice with a title, a string resource message and a dismiss button.
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
            builder.setTitle("你迟到了");
            builder.setMessage(R.string.mint_late_hq_dialog_msg);
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            
    }

    /**
     * 关闭结果弹窗及直播间的弹窗
     */
    public void saveDismiss(){
        // Any failure, including a null or non-HQLiveRoomActivity host, is printed and swallowed,
        // so the timed popup callbacks that call this still go on to draw their view.
        try{
         if (mResultDialogFragment != null){
             mResultDialogFragment.dismiss();
         }
            ((HQLiveRoomActivity)getActivity()).saveDismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
