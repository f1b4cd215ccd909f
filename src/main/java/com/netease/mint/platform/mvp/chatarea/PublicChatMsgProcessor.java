/*
 * Turns live-room socket events and locally sent chat into rows of a scrolling public chat list,
 * and renders each row as one styled text. Each update method builds a PublicChatMsg, usually
 * through buildChatMsg, sets its row type, content and colors, and passes it to refreshMsg.
 * refreshMsg appends the row to msgList, which holds at most 500 rows, and schedules a batched
 * redraw through the handler. When the adapter binds a row, bindChatDataToView picks a branch by
 * row type and builds icons, badges, name and content into a single spannable. The badge cache and
 * msgList are shared by these paths, and both handlers are bound to the looper of the thread that
 * constructs this object.
 */
package com.netease.mint.platform.mvp.chatarea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.common.BadgeBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomInfoFragment;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorSuccessData;
import com.netease.mint.platform.mvp.redpackage.ViewRedpacketLuckDialog;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.SimpleCallback;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.GlobalData;
import com.netease.mint.platform.nim.socketdata.business.ItemGuardData;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgLevelUpData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgShareData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetListData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;
import com.netease.mint.platform.nim.socketdata.business.TaskUpdateData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.nim.socketdata.business.UserRankChangeData;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.AdvanceEntranceLiveRoomView;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.MintLevelTools;
import com.netease.mint.tools.BitmapUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SoftKeyUtil;
import com.netease.mint.tools.SpannableStringUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PublicChatMsgProcessor implements ReleaseResourceInterface {

    private static final String TAG = "PublicChatMsgProcessor";
    /**
     * Colors are parsed once per instance. color_content_white also acts as a marker in
     * bindChatDataToView: a name color equal to it makes the nickname plain text instead of
     * clickable.
     */
    private final int color_blue = Color.parseColor("#68C9EA");
    private final int color_blue_guard = Color.parseColor("#61eaff");
    private final int color_name_yellow = Color.parseColor("#FFEF63");
    private final int color_content_white = Color.parseColor("#FFFFFF");
    private final int color_content_purple = Color.parseColor("#FF6A9D");

    private Context context;

    //消息RecyclerView的LayoutManager和Adapter
    private LinearLayoutManager manager;
    /**
     * The adapter is given msgList as its data, and each bind goes through bindChatDataToView.
     */
    private CommonSingleTypeAdapter<PublicChatMsg> msgAdapter;
    private BaseCallBack baseCallBack;
    /**
     * Holds the gift image view of the row bound most recently. It is reassigned on every bind and
     * read later in that same bind.
     */
    private CustomDraweeView giftImage;
    private View fragmentRootView;
    /**
     * Rows, oldest first. refreshMsg drops rows from the head once 500 are held, and
     * updateUserEnterInfo may remove the tail row.
     */
    private LinkedList<PublicChatMsg> msgList = new LinkedList<>();
    private TouchRecyclerView messageListView;
    /*
    显示聊天框的父布局
     */
    private View llMessage;
    private AdvanceEntranceLiveRoomView advanceEntranceLiveRoomView;
    /**
     * Public so the owner can attach its input field. sendChatMsg uses it only to hide the soft
     * keyboard before showing the recharge dialog.
     */
    public EditText etMsgContent;
    /**
     * Created on the first click of a red-packet pickup row and reused for later clicks.
     */
    private ViewRedpacketLuckDialog mLuckPopupWindow;

    /**
     * Badge images keyed by badge image URL. bindChatDataToView fills it asynchronously and
     * releaseResource empties it.
     */
    private HashMap<String, Bitmap> badges = new HashMap<>();

    /**
     * Used only to post notifyDataSetChanged after a badge image finishes loading.
     */
    private Handler mHandler = new Handler();
    /**
     * Off-screen helper that renders the grade and nameplate TextViews into bitmaps for the
     * spannable.
     */
    private CustomDraweeView customDraweeView;

    /**
     * Coalesces redraws. Message 1 is queued by notifyDataScrollView with a 50 ms delay; it
     * rebinds every row and scrolls to the end, and while one is pending no other is queued, so a
     * burst of refreshMsg calls yields one redraw. Message 2 is queued by giftRefresh 210 ms after
     * a gift row and repeats the redraw unless a message 1 is still pending.
     */
    private Handler handler = new Handler() {
        public volatile long lastTime = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (msgAdapter == null || manager == null) {
                    return;
                }
                // Uses a full-range change rather than an insert notification, because rows can be
                // removed from both ends of msgList between redraws.
                msgAdapter.notifyItemRangeChanged(0, msgAdapter.getItemCount());
                scrollToBottom();
                lastTime = System.currentTimeMillis();
            } else if (msg.what == 2) {
                // A pending message 1 will redraw soon anyway, so this message is dropped.
                if (handler.hasMessages(1)) {
                    return;
                }
                // Queues one more delayed redraw and also redraws right away.
                notifyDataScrollView();
                msgAdapter.notifyItemRangeChanged(0, msgAdapter.getItemCount());
                scrollToBottom();
            }
        }
    };

    private LiveRoomInfoFragment liveRoomInfoFragment;

    /**
     * Requires fragmentRootView to contain the message_list view, because setHasFixedSize runs on
     * that list right after initView. Must run on a looper thread, since both handlers bind to it.
     */
    public PublicChatMsgProcessor(Context context, View fragmentRootView, BaseCallBack baseCallBack) {
        this.context = context;
        this.fragmentRootView = fragmentRootView;
        this.baseCallBack = baseCallBack;
        this.initView();
        messageListView.setHasFixedSize(true);
    }

    /**
     * Must be set before any SYSTEM_MSG_WHITE row of type 2 is clicked, because that click reads
     * the current room from this fragment.
     */
    public void setLiveRoomInfoFragment(LiveRoomInfoFragment liveRoomInfoFragment) {
        this.liveRoomInfoFragment = liveRoomInfoFragment;
    }

    public LinearLayoutManager getManager() {
        return manager;
    }

    //初始化界面
    public void initView() {
        // Does nothing when there is no root view. Otherwise it finds the views, forwards
        // user-card taps from the advanced-entrance view to baseCallBack, and connects the
        // RecyclerView to an adapter over msgList.
        if (fragmentRootView != null) {
            //高级进场
            advanceEntranceLiveRoomView = (AdvanceEntranceLiveRoomView) this.fragmentRootView.findViewById(R.id.rl_mint_advance_entrance_layout);
            if (advanceEntranceLiveRoomView != null) {
                advanceEntranceLiveRoomView.setUserCardCallBack(new BaseCallBack<User>() {
                    @Override
                    public void callBack(User user) {
                        if (baseCallBack != null) {
                            baseCallBack.callBack(user);
                        }
                    }
                });
            }
            customDraweeView = new CustomDraweeView(context);
            //消息界面
            messageListView = (TouchRecyclerView) this.fragmentRootView.findViewById(R.id.message_list);
            llMessage = this.fragmentRootView.findViewById(R.id.ll_message);
            manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            messageListView.setLayoutManager(manager);

            messageListView.setVerticalFadingEdgeEnabled(true);
            // The fade length is in pixels, so the visible fade varies with screen density.
            messageListView.setFadingEdgeLength(300);

            msgAdapter = new CommonSingleTypeAdapter<PublicChatMsg>(context, R.layout.mint_messagechat_item, manager) {
                @Override
                public void convert(RecyclerViewHolder helper, PublicChatMsg item) {
                    bindChatDataToView(helper, item);
                }
            };

            // hotSize is set through the class name, so this value applies to the adapter class as
            // a whole, not just this instance.
            CommonSingleTypeAdapter.hotSize = 500;

            msgAdapter.setmDatas(msgList);
            messageListView.setAdapter(msgAdapter);

            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) messageListView.getItemAnimator();
            // Change animations are turned off and every duration is set to zero, so the frequent
            // full-range rebinds from the handler redraw rows in place without animating.
            itemAnimator.setSupportsChangeAnimations(false);
            messageListView.getItemAnimator().setChangeDuration(0);
            messageListView.getItemAnimator().setAddDuration(0);
            messageListView.getItemAnimator().setMoveDuration(0);
            messageListView.getItemAnimator().setRemoveDuration(0);
            messageListView.setItemAnimator(itemAnimator);
        }
    }

    /**
     * Builds the row as one spannable in builder and sets it on textBody at the end of every
     * branch. Views are recycled, so each branch decides the visibility of the banner view and the
     * body view. SYSTEM_MSG shows colored text, SYSTEM_MSG_WHITE and REDPACKET_GET_MSG show a
     * clickable banner, and every other type builds the user decorations.
     */
    private void bindChatDataToView(RecyclerViewHolder helper, final PublicChatMsg chatMsg) {
        if (helper == null || chatMsg == null) {
            return;
        }

        TextView gradeView = (TextView) helper.getView(R.id.mint_live_room_msg_grade);
        TextView liveRoomGlobalMsg = (TextView) helper.getView(R.id.mint_live_room_global_msg);
        TextView gradeNameplate = (TextView) helper.getView(R.id.mint_live_room_msg_grade_nameplate);
        TextView textBody = (TextView) helper.getView(R.id.mint_live_room_msg_body);
        giftImage = (CustomDraweeView) helper.getView(R.id.gift_image);

        SpannableStringUtil.Builder builder = SpannableStringUtil.getBuilder("");

        final View convertView = helper.getConvertView();
        textBody.setMovementMethod(LinkMovementMethod.getInstance());
        // Tags the row view with the gift image URL, which is null or empty for rows without a
        // gift.
        convertView.setTag(chatMsg.getImageUrl());
        //构造聊天信息
        switch (chatMsg.getMsgType()) {
            case SYSTEM_MSG:
                //系统通知
                liveRoomGlobalMsg.setVisibility(View.GONE);
                textBody.setVisibility(View.VISIBLE);

                if (StringUtil.isNotBlank(chatMsg.getContent())) {

                    // A content color of 0 means none was set, so color_blue is used instead; the
                    // SYSTEM_MSG senders in this class all set a color.
                    if (chatMsg.getContentColorResourceId() != 0)
                        builder = builder.append(chatMsg.getContent())
                                .setForegroundColor(chatMsg.getContentColorResourceId());
                    else
                        builder = builder.append(chatMsg.getContent()).setForegroundColor(color_blue);
                }
                break;

            case SYSTEM_MSG_WHITE:
                //系统通知
                if (liveRoomGlobalMsg.getTag() instanceof Drawable[]) {
                    liveRoomGlobalMsg.setBackground(((Drawable[]) liveRoomGlobalMsg.getTag())[0]);
                }
                if (StringUtil.isNotBlank(chatMsg.getContent())) {
                    liveRoomGlobalMsg.setText(chatMsg.getContent());
                    liveRoomGlobalMsg.setVisibility(View.VISIBLE);
                    textBody.setVisibility(View.GONE);
                }
                liveRoomGlobalMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 does nothing. Type 1 opens getUrl in the web page activity. Type
                        // 2 opens the target room through a mint room URI, but only when it
                        // differs from the room currently shown.
                        if (chatMsg.getType() == 0) {

                        } else if (chatMsg.getType() == 1) {
                            MintSDKWebControl.getInstance().startHtmlActivity((Activity) context, chatMsg.getUrl());
                        } else if (chatMsg.getType() == 2) {
                            if (liveRoomInfoFragment.anchorRoom != null && liveRoomInfoFragment.anchorRoom.getRoomId() != chatMsg.getTargetRoomId()) {
                                // Marks the next room open as a first entry before leaving for the
                                // other room.
                                PlatformConfig.isFirstEnter = true;
                                MintSDKWebControl.getInstance().startHtmlActivity((Activity) context, "mint:///room?id=" + chatMsg.getTargetRoomId());
                            }
                        }
                    }
                });
                break;

            case REDPACKET_GET_MSG:
                //红包领取消息
                liveRoomGlobalMsg.setVisibility(View.VISIBLE);
                textBody.setVisibility(View.GONE);
                // Saves the layout's original background in the tag once per view, so later
                // SYSTEM_MSG_WHITE binds can put it back.
                if (liveRoomGlobalMsg.getTag() == null) {
                    liveRoomGlobalMsg.setTag(new Drawable[]{liveRoomGlobalMsg.getBackground()});
                }
                liveRoomGlobalMsg.setBackground(context.getResources().getDrawable(R.drawable.mint_liveroome_packet_get_msg_shape));
                if (StringUtil.isNotBlank(chatMsg.getContent())) {
                    builder = builder.append(chatMsg.getContent())
                            .setForegroundColor(chatMsg.getContentColorResourceId());
                }

                // The banner shows this text. textBody also receives the same spannable at the end
                // of the method but stays hidden.
                liveRoomGlobalMsg.setText(builder.create());
                liveRoomGlobalMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the lucky-draw dialog only when there is a packet id, an activity
                        // that supports fragments, and a callback. Taps inside the dialog reach
                        // baseCallBack only when they carry a User.
                        if (!TextUtils.isEmpty(chatMsg.getPacketId())
                                && context instanceof FragmentActivity && baseCallBack != null) {
                            if (mLuckPopupWindow == null) {
                                mLuckPopupWindow = new ViewRedpacketLuckDialog((Activity) context,
                                        UIUtil.isLandscape(context), new BaseCallBack() {
                                    @Override
                                    public void callBack(Object o) {
                                        if (o instanceof User)
                                            baseCallBack.callBack(o);
                                    }
                                });
                            }
                            mLuckPopupWindow.showRedWarskPopup(chatMsg.getPacketId());
                            mLuckPopupWindow.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                        }
                    }
                });
                break;

            default:
                //聊天及礼物信息
                liveRoomGlobalMsg.setVisibility(View.GONE);
                textBody.setVisibility(View.VISIBLE);
                User user = chatMsg.getUser();

                // Rows without a user show only their content and skip the user decorations.
                if (user == null) {
                    if (StringUtil.isNotBlank(chatMsg.getContent()))
                        builder.append(chatMsg.getContent())
                                .setForegroundColor(chatMsg.getContentColorResourceId());
                    break;
                }

                // Guard members get an 18 dp guard icon first. Each icon is appended as a
                // placeholder character carrying the bitmap, followed by a space in fully
                // transparent color that acts as spacing.
                if (user.getUserRoomFeature() != null && user.getUserRoomFeature().getUserRoomGuard() != null && user.getUserRoomFeature().getUserRoomGuard().isGuard()) {
                    Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
                            R.drawable.mint_user_guard,
                            UIUtil.dip2px(context, 18), UIUtil.dip2px(context, 18),
                            true);
                    builder.append("'").setBitmap(bitmap).append(" ").setForegroundColor(Color.parseColor("#00000000"));
                }

                int verifiedType = user.getVerifiedType();
                int levelIcon;
                // Unverified users (verifiedType 0) get a wealth-level icon with the grade number
                // written on it; verified users get a verified icon with no text.
                if (verifiedType == 0) {
                    int level = user.getWealthLevel();
                    levelIcon = MintLevelTools.getLevelIcon(level, gradeView);
                    gradeView.setText(chatMsg.getGrade() + "");
                } else {
                    levelIcon = MintLevelTools.getVerifiedIcon(verifiedType);
                    gradeView.setText("");
                }
                // The icon is added only for a positive grade. The grade TextView is styled and
                // then drawn into a 31 by 14 dp bitmap that goes into the spannable.
                if (chatMsg.getGrade() > 0) {
                    gradeView.setBackgroundResource(levelIcon);
                    if (customDraweeView != null) {
                        Bitmap gradeResources = customDraweeView.getBitMapFromView(gradeView,
                                UIUtil.dip2px(context, 31), UIUtil.dip2px(context, 14));
                        builder.append(" '").setBitmap(gradeResources)
                                .append(" ")
                                .setForegroundColor(Color.parseColor("#00000000"));
                    }
                }

                // Only the first badge in the list is shown.
                List<BadgeBean> badgeList = user.getBadgeList();

                if (badgeList != null && badgeList.size() > 0) {
                    BadgeBean badgeBean = badgeList.get(0);
                    // On a cache hit, the cached image is rescaled to 18 dp high. On a miss, a
                    // default badge is shown now and the image is fetched; when it arrives it is
                    // cached under the same URL and the whole list is rebound through mHandler, so
                    // this row binds again and takes the hit path.
                    Bitmap bitmap = badges.get(badgeBean.getImg());
                    if (bitmap != null) {
                        builder.append("'").setBitmap(getBadgeBitmap(bitmap)).append(" ").setForegroundColor(Color.parseColor("#00000000"));
                    } else {
                        Bitmap bitmap1 = BitmapUtil.decodeSampledBitmapFromResource(context.getResources(),
                                R.drawable.mint_badge_default,
                                UIUtil.dip2px(context, 18), UIUtil.dip2px(context, 18), true);
                        builder.append("'").setBitmap(bitmap1).append(" ").setForegroundColor(Color.parseColor("#00000000"));
                        final BadgeBean finalBadgeBean = badgeBean;
                        ImageLoaderUtil.getInstance().getBitMaploadPicByUrl(
                                CustomDraweeView.parseImageUrl(badgeBean.getImg(), 18, 18),
                                R.drawable.mint_badge_default, new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        badges.put(finalBadgeBean.getImg(), bitmap);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                msgAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                        );
                    }
                }

                // Maps the nameplate grade to one of four backgrounds for 1 to 3, 4 to 6, 7 to 9,
                // and above 9. For example, grade 5 picks nameplate_2 and grade 12 picks
                // nameplate_4. The label is drawn into a 36 by 14 dp bitmap, like the grade icon.
                if (user.getNameplateBadge() > 0) {
                    int grade = user.getNameplateBadge();
                    int nameplate_identifier = 0;

                    if (1 <= grade && grade <= 3) {
                        nameplate_identifier = R.drawable.ic_grand_grade_nameplate_1;
                    } else if (4 <= grade && grade <= 6) {
                        nameplate_identifier = R.drawable.ic_grand_grade_nameplate_2;
                    } else if (7 <= grade && grade <= 9) {
                        nameplate_identifier = R.drawable.ic_grand_grade_nameplate_3;
                    } else if (grade > 9) {
                        nameplate_identifier = R.drawable.ic_grand_grade_nameplate_4;
                    }

                    gradeNameplate.setText("星典 " + grade + "");
                    gradeNameplate.setBackgroundResource(nameplate_identifier);
                    if (customDraweeView != null) {
                        Bitmap gradeResourcesNameplate = customDraweeView.getBitMapFromView(gradeNameplate,
                                UIUtil.dip2px(context, 36), UIUtil.dip2px(context, 14));
                        builder.append(" '").setBitmap(gradeResourcesNameplate)
                                .append(" ")
                                .setForegroundColor(Color.parseColor("#00000000"));
                    }

                }

                // A name color equal to color_content_white gives a plain, non-clickable nickname,
                // as with enter type 1 in updateUserEnterInfo. Any other value gets a
                // UserNickClickSpan, whose draw state paints the name color_name_yellow.
                if (chatMsg.getNameColor() == color_content_white) {
                    if (chatMsg.getName() != null)
                        builder.append(chatMsg.getName().toString() + " ")
                                .setForegroundColor(chatMsg.getNameColor()).setBackgroundColor(0);
                } else {
                    UserNickClickSpan clickSpan = new UserNickClickSpan(user, chatMsg);
                    if (chatMsg.getName() != null)
                        builder.append(chatMsg.getName().toString() + " ").setClickSpan(clickSpan).setBackgroundColor(0);
                }

                // Content follows the name and carries its own color.
                if (chatMsg.getContent() != null && StringUtil.isNotBlank(chatMsg.getContent()))
                    builder.append(chatMsg.getContent())
                            .setForegroundColor(chatMsg.getContentColorResourceId()).setBackgroundColor(0);

                // Gift rows end with a 20 by 16 dp snapshot of the gift image view, which is
                // loaded with a default placeholder.
                if (StringUtil.isNotBlank(chatMsg.getImageUrl())) {
                    giftImage.loadPicByUrl(chatMsg.getImageUrl(), R.drawable.mint_gift_defult);
                    Bitmap bitMapFromView = giftImage.getBitMapFromView(giftImage,
                            UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 16));
                    builder.append(" ").setBitmap(bitMapFromView);
                }
                break;
        }

        // Runs for every branch, including the early break for rows with no user in the default
        // case.
        textBody.setText(builder.create());
    }

    /**
     * Scales the bitmap to a height of 18 dp and keeps the aspect ratio. If 18 dp is 54 px, a 100
     * by 50 bitmap gives a ratio of 1.08 and a 108 by 54 result; the width is truncated toward
     * zero.
     */
    private Bitmap getBadgeBitmap(Bitmap bitmap) {
        int oldHeight = bitmap.getHeight();
        int oldWidth = bitmap.getWidth();
        int dpInt = UIUtil.dip2px(context, 18);
        float radio = 1.0F * dpInt / oldHeight;
        int newRadioWidth = (int) (oldWidth * radio);
        return Bitmap.createScaledBitmap(bitmap, newRadioWidth, dpInt, true);
    }

    public void parseMsg(List<SocketMsgEvent> socketMsgEventList) {
        // Handles events one by one in list order, so rows appear in the same order.
        for (int i = 0; i < socketMsgEventList.size(); i++) {
            SocketMsgEvent socketMsgEvent = socketMsgEventList.get(i);
            parseMsg(socketMsgEvent);
        }
    }


    /**
     * 接收解析socket推送回来的数据
     *
     * @param socketMsgEvent
     */
    public void parseMsg(SocketMsgEvent socketMsgEvent) {
        if (socketMsgEvent == null || socketMsgEvent.getSocketData() == null) {
            return;
        }

        //忽略自己发出的消息
        if (!TextUtils.isEmpty(socketMsgEvent.getSocketData().getMsgUserId())
                && !TextUtils.isEmpty(MintSDKUserInfoManager.getInstance().getUserId())
                && TextUtils.equals(socketMsgEvent.getSocketData().getMsgUserId(), MintSDKUserInfoManager.getInstance().getUserId())) {
            return;
        }

        // Each case checks the payload class before casting, so an event whose type and payload
        // disagree adds nothing. Types not listed fall to default and add nothing.
        switch (socketMsgEvent.getSocketMsgType()) {
            case user_enter:
                if (socketMsgEvent.getSocketData() instanceof UserEnterData) {
                    updateUserEnterInfo((UserEnterData) socketMsgEvent.getSocketData());
                }
                break;
            case msg_manage:
                if (socketMsgEvent.getSocketData() instanceof MsgManageData) {
                    MsgManageData msgManageData = (MsgManageData) socketMsgEvent.getSocketData();
                    updateManageInfo(msgManageData);
                }
                break;
            case msg_chat:
                if (socketMsgEvent.getSocketData() instanceof MessageChatData) {
                    MessageChatData msgChatData = (MessageChatData) socketMsgEvent.getSocketData();
                    updateChatMsgInfo(msgChatData);
                }
                break;
            case user_rank_change:
                if (socketMsgEvent.getSocketData() instanceof UserRankChangeData) {
                    updateUserRankInfo((UserRankChangeData) socketMsgEvent.getSocketData());
                }
                break;
            case msg_gift:
                if (socketMsgEvent.getSocketData() instanceof GiftData) {
                    updateGiftMsgInfo((GiftData) socketMsgEvent.getSocketData());
                }
                break;
            case msg_follow:
                if (socketMsgEvent.getSocketData() instanceof FollowAnchorData) {
                    updateFollowMsgInfo((FollowAnchorData) socketMsgEvent.getSocketData());
                }
                break;
            case msg_share:
                if (socketMsgEvent.getSocketData() instanceof MsgShareData) {
                    updateShareRoom((MsgShareData) socketMsgEvent.getSocketData());
                }
                break;
            case item_guard:
                if (socketMsgEvent.getSocketData() instanceof ItemGuardData) {
                    updateGuardInfo((ItemGuardData) socketMsgEvent.getSocketData());
                    // Guard events also pass the raw data to baseCallBack, after the chat row has
                    // been added.
                    baseCallBack.callBack((ItemGuardData) socketMsgEvent.getSocketData());
                }
                break;
            case msg_level_up:
                if (socketMsgEvent.getSocketData() instanceof MsgLevelUpData) {
                    updateLevelUp((MsgLevelUpData) socketMsgEvent.getSocketData());
                }
                break;
            case task_update:
                if (socketMsgEvent.getSocketData() instanceof TaskUpdateData) {
                    updateTaskUpdate((TaskUpdateData) socketMsgEvent.getSocketData());
                }
                break;
            case pk_update:
                if (socketMsgEvent.getSocketData() instanceof PkMatchUpData) {
                    // PK updates contribute only their message text, shown as an announcement row.
                    updateAnnounceMsgInfo(((PkMatchUpData) socketMsgEvent.getSocketData()).getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skips null or empty messages; otherwise the text becomes an announcement row.
     */
    private void updateTaskUpdate(TaskUpdateData socketData) {
        Logger.d(TAG, "updateTaskUpdate() called with: socketData = [" + socketData + "]");
        if (socketData != null) {
            String msg = socketData.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                updateAnnounceMsgInfo(msg);
            }
        }
    }

    /**
     * 关注主播, 并刷新消息界面
     *
     * @param followAnchorData
     */
    public void updateFollowMsgInfo(FollowAnchorData followAnchorData) {
        if (followAnchorData == null || followAnchorData.getUser() == null)
            return;
        //构造聊天信息
        PublicChatMsg chatMsg = buildChatMsg(followAnchorData.getUser());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        // Uses a fixed follow text when the event carries no message.
        if (StringUtil.isNotBlank(followAnchorData.getMsg()))
            chatMsg.setContent(followAnchorData.getMsg());
        else
            chatMsg.setContent("关注了主播");
        chatMsg.setContentColorResourceId(color_content_white);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    /**
     * 分享直播间
     *
     * @param msgShareData
     */
    public void updateShareRoom(MsgShareData msgShareData) {
        if (msgShareData == null || msgShareData.getUser() == null)
            return;
        //构造聊天信息
        PublicChatMsg chatMsg = buildChatMsg(msgShareData.getUser());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        // Uses a fixed share text when the event carries no message.
        if (StringUtil.isNotBlank(msgShareData.getMsg()))
            chatMsg.setContent(msgShareData.getMsg());
        else
            chatMsg.setContent("分享了直播间");
        chatMsg.setContentColorResourceId(color_blue);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    public void updateLevelUp(MsgLevelUpData msgLevelUpData) {
        if (msgLevelUpData == null || msgLevelUpData.getMsg() == null)
            return;
        // upType 2 makes a white banner of type 2, which opens the target room when clicked. Any
        // other upType shows the text as a blue announcement.
        if (msgLevelUpData.getUpType() == 2) {
            PublicChatMsg chatMsg = new PublicChatMsg();
            chatMsg.setType(2);
            chatMsg.setMsgType(PublicChatMsgType.SYSTEM_MSG_WHITE);
            chatMsg.setContent(msgLevelUpData.getMsg());
            chatMsg.setTargetRoomId(msgLevelUpData.getTargetRoomId());
            chatMsg.setContentColorResourceId(color_content_white);
            refreshMsg(chatMsg);
        } else {
            updateAnnounceMsgInfo(msgLevelUpData.getMsg());
        }
    }

    /**
     * 赠送道具
     */
    public void updateGiftMsgInfo(GiftData giftData) {
        if (giftData == null || giftData.getUser() == null || giftData.getGift() == null)
            return;
        //构造聊天信息
        //礼物数量大于10，小于1000，每10次出一次日志
        //礼物数量大于1000，每100次显示一条日志
        if ((giftData.getCombo() <= 10 || giftData.getCombo() >= 1000 || giftData.getCombo() % 10 == 0) &&
                (giftData.getCombo() <= 1000 || giftData.getCombo() % 100 == 0)) {
            PublicChatMsg chatMsg = buildChatMsg(giftData.getUser());
            chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);

            // The text is the message, then a count, then the gift name. The count is the combo
            // when it is positive, otherwise the item count for group sends; failing both, only
            // the name is added.
            if (giftData.getCombo() > 0) {
                chatMsg.setContent(giftData.getMsg() + giftData.getCombo() + "次" +
                        giftData.getGift().getName());
            } else if (giftData.getGift().isGroupSend()) {
                chatMsg.setContent(giftData.getMsg() +
                        giftData.getNum() + "个" + giftData.getGift().getName());
            } else {
                chatMsg.setContent(giftData.getMsg() +
                        giftData.getGift().getName());
            }
            chatMsg.setContentColorResourceId(color_content_purple);
            chatMsg.setImageUrl(giftData.getGift().getImageUrl());
            //刷新消息界面
            refreshMsg(chatMsg);
            // After the normal batched redraw, schedules a second, later redraw for rows that
            // carry a gift image.
            giftRefresh(chatMsg);
        }
    }

    /**
     * 红包消息
     */
    public void updateRedPacketMsgInfo(Object packetData, CustomAttachmentType msgEventType) {
        if (packetData == null)
            return;

        int redPacketType = 0;
        String message = null;
        User user = null;
        RedPacketBean packet = null;
        // A PacketSendData whose packet has type 2 becomes a SYSTEM_MSG row; other send events
        // become COMMON_MSG rows with the sender as user. A PacketGetListData becomes a clickable
        // REDPACKET_GET_MSG row with the packet id and no user. Any other object leaves user and
        // message null and gives an empty COMMON_MSG row.
        if (packetData instanceof PacketSendData) {
            //红包发送
            packet = ((PacketSendData) packetData).getPacket();
            if (packet != null) {
                user = packet.getSenderUser();
                message = ((PacketSendData) packetData).getMsg();
                if (packet.getType() == 2) {
                    redPacketType = 2;
                }
            }

        } else if (packetData instanceof PacketGetListData) {
            //红包文案
            message = ((PacketGetListData) packetData).getMsg();
            packet = ((PacketGetListData) packetData).getPacket();
            redPacketType = 3;
        }

        PublicChatMsg chatMsg = buildChatMsg(user);
        chatMsg.setContent(message);
        if (redPacketType == 2) {
            chatMsg.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        } else if (redPacketType == 3) {
            chatMsg.setMsgType(PublicChatMsgType.REDPACKET_GET_MSG);
            chatMsg.setPacketId(packet.getPacketId());
        } else {
            chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        }

        // The color follows the event type argument, not the payload class: packet_get_list gives
        // white and anything else gives purple.
        if (msgEventType == CustomAttachmentType.packet_get_list) {
            chatMsg.setContentColorResourceId(color_content_white);
        } else {
            chatMsg.setContentColorResourceId(color_content_purple);
        }

        refreshMsg(chatMsg);
        giftRefresh(chatMsg);
    }

    /**
     * 更新聊天信息
     *
     * @param msgChatData
     */
    public void updateChatMsgInfo(MessageChatData msgChatData) {
        if (msgChatData == null || msgChatData.getUser() == null)
            return;
        PublicChatMsg chatMsg = buildChatMsg(msgChatData.getUser());
        // Chat rows show the nickname with a trailing colon, replacing the plain nick set by
        // buildChatMsg. A blank nick keeps the value from buildChatMsg.
        if (StringUtil.isNotBlank(msgChatData.getUser().getNick())) {
            chatMsg.setName(msgChatData.getUser().getNick() + ":");
        }
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        chatMsg.setContent(msgChatData.getMessage());
        chatMsg.setContentColorResourceId(color_content_white);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    /**
     * 用户排名级别更新
     *
     * @param userRankChangeData
     */
    public void updateUserRankInfo(UserRankChangeData userRankChangeData) {
        if (userRankChangeData == null || userRankChangeData.getUser() == null)
            return;
        PublicChatMsg chatMsg = buildChatMsg(userRankChangeData.getUser());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        chatMsg.setContent(userRankChangeData.getMsg());
        chatMsg.setContentColorResourceId(color_content_purple);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    /**
     * 新用户进入房间
     *
     * @param userEnterData
     */
    public void updateUserEnterInfo(UserEnterData userEnterData) {
        if (userEnterData == null || userEnterData.getUser() == null)
            return;
        //user_enter, 构造聊天信息
        PublicChatMsg chatMsg = buildChatMsg(userEnterData.getUser());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        chatMsg.setContent(userEnterData.getMsg());
        chatMsg.setContentColorResourceId(color_content_white);

        // Enter type 1 gives a white name, which also makes it non-clickable; every other enter
        // type gives yellow.
        if (userEnterData.getEnterType() == 1) {
            chatMsg.setNameColor(color_content_white);
        } else {
            chatMsg.setNameColor(color_name_yellow);
        }

        // Tagged so that the next enter event can find and replace this row.
        chatMsg.setCustomAttachmentType(CustomAttachmentType.user_enter);

        int size = msgList.size();

        // If the newest row is an enter row with a grade below 19, it is removed before the new
        // row is added, so a run of low-grade entries shares one row. For example, a grade 5 entry
        // is replaced by the next entry, while a grade 20 entry stays.
        if (size > 0) {
            PublicChatMsg publicChatMsg = msgList.get(size - 1);
            CustomAttachmentType customAttachmentType = publicChatMsg.getCustomAttachmentType();
            if (customAttachmentType != null && customAttachmentType == CustomAttachmentType.user_enter &&
                    publicChatMsg.getGrade() < 19) {
                msgList.remove(publicChatMsg);
            }
        }
        //刷新消息界面
        refreshMsg(chatMsg);
        //高级进场
        if (userEnterData.getAdvanceLevel() == 1 && advanceEntranceLiveRoomView != null) {
            advanceEntranceLiveRoomView.showAdvanceEntrance(userEnterData);
        }
    }

    public void updateGuardInfo(ItemGuardData itemGuardData) {
        if (itemGuardData == null || itemGuardData.getUser() == null)
            return;
        // Adds a row for the guard event from parseMsg, with purple content.
        PublicChatMsg chatMsg = buildChatMsg(itemGuardData.getUser());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        chatMsg.setContent(itemGuardData.getMsg());
        chatMsg.setContentColorResourceId(color_content_purple);
        chatMsg.setNameColor(color_blue);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    /**
     * 管理员状态改变
     *
     * @param msgManageData
     */
    public void updateManageInfo(MsgManageData msgManageData) {
        // With no target user, the message is shown as a plain announcement; a null event adds
        // nothing.
        if (msgManageData == null || msgManageData.getTargetUser() == null) {
            //刷新消息界面
            if (msgManageData != null)
                updateAnnounceMsgInfo(msgManageData.getMsg());

            return;
        }

        PublicChatMsg chatMsg = buildChatMsg(msgManageData.getTargetUser());

        chatMsg.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        chatMsg.setContent(msgManageData.getMsg());
        chatMsg.setContentColorResourceId(color_blue);

        refreshMsg(chatMsg);
    }

    /**
     * HQ游戏发起者
     *
     * @param userEnterData
     */
    public void hQGameUserSponsor(HqSponsorSuccessData userEnterData) {
        if (userEnterData == null || userEnterData.getSponserInfo() == null)
            return;
        // Adds a row for the sponsoring user, with purple content and a yellow name value.
        PublicChatMsg chatMsg = buildChatMsg(userEnterData.getSponserInfo());
        chatMsg.setMsgType(PublicChatMsgType.COMMON_MSG);
        chatMsg.setContent(userEnterData.getMsg());
        chatMsg.setContentColorResourceId(color_content_purple);
        chatMsg.setNameColor(color_name_yellow);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    public void updateAnnounceMsgInfo(String announceMsg) {
        // Announcement rows carry no user, so bindChatDataToView shows only the colored text; null
        // text gives an empty row.
        PublicChatMsg chatMsg = new PublicChatMsg();
        chatMsg.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        chatMsg.setContent(announceMsg);
        chatMsg.setContentColorResourceId(color_blue);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    public void updateGlobaInfo(GlobalData socketData) {

        PublicChatMsg chatMsg = new PublicChatMsg();
        // The global message type becomes the row type, which decides the banner's click action in
        // bindChatDataToView.
        chatMsg.setType(socketData.getMsgType());
        chatMsg.setMsgType(PublicChatMsgType.SYSTEM_MSG_WHITE);
        chatMsg.setContent(socketData.getMsg());
        chatMsg.setUrl(socketData.getUrl());
        chatMsg.setTargetRoomId(socketData.getTargetRoomId());
        chatMsg.setContentColorResourceId(color_content_white);
        //刷新消息界面
        refreshMsg(chatMsg);
    }

    /**
     * 将User对象转换为PublicChatMsg
     *
     * @param user
     * @return
     */
    public PublicChatMsg buildChatMsg(User user) {
        // A null user gives an empty message with no name and no user, which the default branch
        // renders as content only.
        PublicChatMsg chatMsg = new PublicChatMsg();
        if (user != null) {
            chatMsg.setGrade(user.getWealthLevel());
            chatMsg.setName(user.getNick());
            chatMsg.setUser(user);
        }
        return chatMsg;
    }

    /**
     * 添加消息并刷新列表, 最多保留500条
     *
     * @param chatMsg
     */
    public void refreshMsg(PublicChatMsg chatMsg) {
        // Keeps at most 500 rows by dropping the oldest before appending. With 500 rows held,
        // index 0 is removed and the new row added, so the count stays at 500.
        if (msgList.size() >= 500) {
            msgList.remove(0);
        }
        msgList.add(chatMsg);
        // Without an adapter, rows still accumulate but no redraw is scheduled.
        if (msgAdapter != null) {
            notifyDataScrollView();
        }
    }

    public void giftRefresh(PublicChatMsg chatMsg) {
        // Only rows with a gift image qualify, and at most one message 2 is pending at a time.
        if (StringUtil.isNotBlank(chatMsg.getImageUrl()) && !handler.hasMessages(2)) {
            handler.sendEmptyMessageDelayed(2, 210);
        }
    }

    public void notifyDataScrollView() {
        // A redraw that is already pending will include this row, so no second one is queued; this
        // limits redraws to about one per 50 ms.
        if (handler.hasMessages(1)) {
            return;
        }

        handler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * Returns without calling the callback when the room id or message is blank. Otherwise it
     * posts roomId, message and msgType and reports the outcome through simpleCallback.
     */
    public void sendChatMsg(String roomId, final String message, int msgType, final SimpleCallback<String> simpleCallback) {
        if (StringUtil.isBlank(roomId)) {
            return;
        }
        if (StringUtil.isBlank(message)) {
            return;
        }
        HashMap<String, Object> chatMsgParams = new HashMap<>();
        chatMsgParams.put("roomId", roomId);
        chatMsgParams.put("message", message);
        //发送消息
        chatMsgParams.put("msgType", msgType);
        NetRequestUtil.roomChat(chatMsgParams, new IJsonObjectParse<ChatMsgResponse>() {
            @Override
            public void parseObject(ChatMsgResponse result) {
                if (result != null) {
                    if (result.getCode() == 3000) {
                        //跳转到手机号认证弹窗
                        if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                            HaboTracker.onEvent("手机号认证", "触发位置", "发言");

                            MintSDKLoginHelper.goToBindPhoneNum((Activity) context, new BaseCallBack() {
                                @Override
                                public void callBack(Object o) {
                                }
                            });
                        }
                        simpleCallback.onResult(false, result.getMsg());
                    } else if (result.getCode() == 6005 || result.getCode() == 6006) {
                        // Codes 6005 and 6006 need a FragmentActivity that is not finishing, so
                        // the recharge dialog can be shown; otherwise the callback is never
                        // called.
                        if (!(context instanceof FragmentActivity))
                            return;

                        final FragmentActivity activity = (FragmentActivity) context;

                        if (BaseFragmentActivity.isBaseFragmentFinish(activity))
                            return;

                        if (etMsgContent != null) {
                            //隐藏键盘
                            SoftKeyUtil.hideSoftKey(etMsgContent);
                        }

                        // Confirming the dialog starts a recharge and cancelling does nothing. The
                        // caller then gets a failure with an empty message.
                        DialogUtil.showCashInfo(activity, "", result.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                if (aBoolean) {
                                    MintDataBusController.recharge(activity, null, new BaseCallBack() {
                                        @Override
                                        public void callBack(Object o) {

                                        }
                                    });
                                }

                            }
                        });

                        simpleCallback.onResult(false, "");
                    } else if (result.getCode() == 200) {
                        // Success adds the user's own row from the response's event data, which
                        // the socket path skipped. Both this and the result happen only when a
                        // callback is given.
                        if (simpleCallback != null) {
                            //更新显示
                            updateChatMsgInfo(result.getEventData());
                            simpleCallback.onResult(true, result.getMsg());
                        }
                    } else {
                        if (simpleCallback != null) {
                            simpleCallback.onResult(false, result.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Network errors report a failure with the error text; the error code is not
                // passed on.
                if (simpleCallback != null) {
                    simpleCallback.onResult(false, msg);
                }
            }
        });
    }

    /**
     * Span for a clickable nickname, which hands the row's user to baseCallBack.
     */
    public class UserNickClickSpan extends ClickableSpan {

        private User mUser;
        private PublicChatMsg chatMsg;

        public UserNickClickSpan(User user) {
            this.mUser = user;
        }

        public UserNickClickSpan(User user, PublicChatMsg chatMsg) {
            this.mUser = user;
            this.chatMsg = chatMsg;
        }

        @Override
        public void onClick(View widget) {
            // Rows flagged by isNOClickNikeName never forward a click. Neither do spans built with
            // the one-argument constructor, because they have no chat message.
            if (mUser == null || baseCallBack == null || chatMsg == null || chatMsg.isNOClickNikeName()) {
                return;
            }

            // Ignores a second tap that comes too soon after the first.
            if (NoDoubleClickUtil.isFastDoubleClick())
                return;

            baseCallBack.callBack(mUser);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints every nickname span yellow without an underline, taking precedence over the
            // foreground color set on the text.
            ds.setColor(color_name_yellow);
            ds.setUnderlineText(false);
        }
    }

    public void clearRecyclerView() {
        // Clears the adapter on the handler's looper thread, so it can be called from other
        // threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.clearnAdapter();
            }
        });
    }

    public void scrollToBottom() {
        // Scrolls to the newest row, the last index of msgList.
        getManager().scrollToPosition(msgList.size() - 1);
    }

    @Override
    public void releaseResource() {
        fragmentRootView = null;
        messageListView = null;
        baseCallBack = null;
        if (giftImage != null)
            giftImage = null;

        if (customDraweeView != null)
            customDraweeView = null;

        badges.clear();
    }

    public View getMessageView() {
        // Returns the ll_message parent view found in initView.
        return llMessage;
    }
}
