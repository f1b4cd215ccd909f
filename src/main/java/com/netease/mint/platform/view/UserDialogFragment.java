/*
 * Shows a user profile card as a dialog and runs the actions offered on it: follow or unfollow, @
 * mention, open the home page, report, private chat, and a menu for manager and shut-up rights. A
 * caller supplies a User, a SimpleUser or a UserInfoCard (by object or by user id). Each of these
 * sets targetUser and posts the rendering to handler, so views are written only once the fragment
 * is attached. handleUser fills the common profile views. loadInfoCard adds the card-only parts:
 * guard count, anchor avatar, permission buttons and the channel-specific bottom bar. The fields
 * targetUser, userInfoCard, roomId and viewHolder are shared by the render, click and
 * network-callback paths. Follow and manage results go back to the host through Callback.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.im.MintIMSDK;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.ReportType;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.BadgeView;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nim.uikit.mint.fragment.ChatFragmentInLive;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Origin codes accepted by setFromType; mFromType starts at FROM_DEFAULT.
     */
    public static final int FROM_DEFAULT = 16;
    public static final int FROM_ANCHOR = 17;
    public static final int FROM_AUDIENCE = 18;
    public static final int FROM_COMMON_CHAT = 19;
    /**
     * Null before handleView and again after dismiss, so every view write below first checks it.
     */
    ViewHolder viewHolder = null;
    /**
     * When true, handleUser hides the @ button and loadInfoCard hides the manager button last,
     * after every other visibility rule.
     */
    public boolean isReplay = false;
    /**
     * Cleared by loadUserInfoCard(String), so cards opened by user id without a room never show
     * the @ button.
     */
    private boolean isShowat = true;
    /**
     * Debounce window in milliseconds shared by show and dismiss.
     */
    int showInterval = 200;
    private int mFromType = FROM_DEFAULT;

    @Override
    public void show(FragmentManager manager, String tag) {
        long currentTime = System.currentTimeMillis();
        // ignore requests that come too soon after the last show or dismiss
        if(currentTime - showTime < showInterval){
            return;
        }
        // Measured from the last dismiss. After a dismiss at t=5000, any show before t=5200 is
        // ignored, so the tap that closed the card cannot reopen it at once.
        if(currentTime < dismissTime + showInterval){
            return;
        }
        // Recorded before super.show so that a dismiss arriving inside the window is refused.
        showTime = currentTime;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        long currentTime = System.currentTimeMillis();
        // A dismiss within 200 ms of the last show is ignored; for example, show at 1000 and
        // dismiss at 1150 leaves the dialog open.
        if(currentTime - showTime < showInterval){
            return;
        }
        // Feeds the second check in show.
        dismissTime = currentTime;
        // Dropping the holder ends UI updates from late callbacks. handleUser, updateSubView and
        // updateFanNum check viewHolder for null and skip their view writes.
        if(viewHolder != null){
            viewHolder.cdv_avatar = null;
            viewHolder.cdv_min_avatar = null;
            viewHolder = null;
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops every runnable still queued by the load methods or handleView, so no render runs
        // after the dialog closes.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleView(View view) {
        // handleView builds the holder and wires the clicks. It then posts a first render of
        // targetUser in simple-user mode, so the fan and subscription counters show the
        // placeholder until real data arrives.
        viewHolder = new ViewHolder(view);
        viewHolder.tv_subscript.setOnClickListener(this);
        viewHolder.tv_manager.setOnClickListener(this);
        viewHolder.tv_home.setOnClickListener(this);
        viewHolder.tv_own_info.setOnClickListener(this);
        viewHolder.mint_ib_report.setOnClickListener(this);
        viewHolder.mint_tv_report.setOnClickListener(this);
        viewHolder.tv_at_him.setOnClickListener(this);
        viewHolder.tv_private_message.setOnClickListener(this);
        // Posting defers the render to a later message; handleUser also returns early while the
        // fragment is not added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleUser(targetUser, false, true);
            }
        });
        // Private messaging is shown only in portrait. onChangeLandScape and onChangePortrait keep
        // this in step later; any other orientation value leaves the layout default.
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            viewHolder.tv_private_message.setVisibility(View.GONE);
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            viewHolder.tv_private_message.setVisibility(View.VISIBLE);
        }
    }

    public void setFromType(int type){
        mFromType = type;
    }
    /**
     * Implemented by the host to learn about follow changes, manage results and @ requests made
     * from the card.
     */
    public interface Callback{
        void onFollow(FollowCallBackInfo followCallBackInfo);
        void onUserManage(MsgManageData data);
        void onAt(User targetUser);
    }

    /**
     * Current subject of the card. It is overwritten by loadUser, handSimpleUser,
     * handleUserInfoCard and every handleUser call, and it is read by all click handlers.
     */
    User targetUser;
    public void loadUser(final User user){
        // Set right away, not inside the posted runnable, so clicks that land before the render
        // already act on this user.
        this.targetUser = user;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleUser(user, false);
            }
        });
    }

    private void handleUser(final User user, boolean isGetUser){
        // Renders with the User's real follower and subscription counts.
        handleUser(user, isGetUser, false);
    }

    @Override
    protected void onChangeLandScape() {
        super.onChangeLandScape();
        if(viewHolder != null){
            viewHolder.tv_private_message.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChangePortrait() {
        super.onChangePortrait();
        if(viewHolder != null){
            viewHolder.tv_private_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * URL of the avatar last requested. It is kept across renders so repeated data for the same
     * user does not reload the image.
     */
    String lastAvatarUrl = null;

    /**
     * Writes every common profile view from user. Each write is guarded because this runs from
     * posted runnables and network callbacks that can arrive after dismiss has dropped the holder.
     * When isSimpleUser is true, both counters show the placeholder instead of the User's counts.
     */
    private void handleUser( final User user, boolean isGetUser, boolean isSimpleUser){
        String deFaultNumber = PlatformConfig.getAppContext().getString(R.string.mint_default_number);
        // Assigned before the isAdded check, so the user is remembered even when the fragment
        // cannot render yet.
        this.targetUser = user;
        if(!isAdded()){
            return;
        }
        if (user == null) {
            return;
        }

        // A nice number of 0 shows the default placeholder. Any other value, for example 12345, is
        // formatted as "12345" into the mint_number string.
        int number = user.getNiceUserNum();
        String numberStr = number + "";
        if(number == 0){
            numberStr = deFaultNumber;
        }
        if(viewHolder!=null&&viewHolder.mint_number!=null){
            viewHolder.mint_number.setText(String.format(getActivity().getResources().getString(R.string.mint_number),numberStr));
        }

        if(viewHolder!=null&&viewHolder.tv_at_him!=null){
            // The @ button appears only outside replay and only when isShowat is still set.
            if(!isReplay&&isShowat){
                viewHolder.tv_at_him.setVisibility(View.VISIBLE);

            }else {
                viewHolder.tv_at_him.setVisibility(View.GONE);
            }
        }

        // Sex 0 hides the icon, 1 selects the men icon and 2 the women icon. Any other value shows
        // the icon with whatever background it already had.
        int sex = user.getSex();
        if(viewHolder!=null&&viewHolder.iv_gender!=null){
            if(sex == 0){
                viewHolder.iv_gender.setVisibility(View.GONE);
            }else {
                viewHolder.iv_gender.setVisibility(View.VISIBLE);
            }
            if(sex == 1){
                viewHolder.iv_gender.setBackgroundResource(R.drawable.mint_icon_men);
            }else if(sex == 2){
                viewHolder.iv_gender.setBackgroundResource(R.drawable.mint_icon_women);
            }
        }

        if(viewHolder != null&&viewHolder.badgeView!=null){
            viewHolder.badgeView.showBadge(PlatformConfig.getAppContext(),user.getBadgeList());
        }

        // Fan count comes from getFollowedCount and the subscription count from getFollowCount,
        // both formatted through UnitUtil.getWNumString.
        String fannum = (UnitUtil.getWNumString(user.getFollowedCount()))+"";
        if(isSimpleUser){
            fannum = deFaultNumber;
        }
        if(viewHolder!=null&&viewHolder.tv_fan_num!=null){
            viewHolder.tv_fan_num.setText(String.format(PlatformConfig.getAppContext().getString(R.string.mint_fan_num), fannum));
        }
        String followedCount = (UnitUtil.getWNumString(user.getFollowCount()))+"";
        if (isSimpleUser){
            followedCount = deFaultNumber;
        }
        if(viewHolder!=null&&viewHolder.tv_subscript_num!=null){
            viewHolder.tv_subscript_num.setText(String.format(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_num), followedCount));
        }
        // The image is requested only when the URL changes. The first render always loads because
        // lastAvatarUrl starts null; a second render with the same URL skips the request.
        boolean isNeedUpdate = (lastAvatarUrl==null)?true:(user.getAvatar().equals(lastAvatarUrl)?false:true);
        if(isNeedUpdate){
            float mint_dimen_user_dialog_avatar =
                    PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_dimen_user_dialog_avatar);
            if(viewHolder!=null&&viewHolder.cdv_avatar!=null){
                viewHolder.cdv_avatar.loadPicByUrl(CustomDraweeView.parseImageUrl(user.getAvatar(), 300, (int)mint_dimen_user_dialog_avatar),
                        R.drawable.bg_default);
            }
            lastAvatarUrl = user.getAvatar();
        }
        if(viewHolder!=null&&viewHolder.tv_nick!=null){
            // Caps the nickname width at 312 dp minus the rank/sex panel width minus 60 dp. At
            // density 2.0 with a 100 px panel, this gives 624 - 100 - 120 = 404 px.
            viewHolder.tv_nick.setMaxWidth(UIUtil.dip2px(getContext(),312)-ViewUtil.getViewWidth(viewHolder.rankSexPanel)-UIUtil.dip2px(getContext(),60));
            viewHolder.tv_nick.setText(user.getNick());
        }
        String intro = user.getIntro();
        // A null or empty intro falls back to the default intro string.
        if(intro == null || TextUtils.isEmpty(intro)){
            intro = getString(R.string.mint_intro);
        }
        if(viewHolder!=null&& viewHolder.tv_des!=null){
            viewHolder.tv_des.setText(intro);
        }
        if(viewHolder!=null){
            UpdateUIUtil.updateRankTextview(viewHolder.tv_age, user);
            UpdateUIUtil.updateRankNameplateTextview(viewHolder.mint_usercard_grade_nameplate, user.getNameplateBadge());
        }
        // Refreshes the follow button label from targetUser, which was just set to user.
        updateSubView();
    }

    /**
     * Skips the update when the view holder has already been dropped.
     */
    private void updateFanNum(User user){
        if(viewHolder == null){
            return;
        }
        // Reads whatever count the User holds after UserPageManager.focus or cancelFocus has run
        // on it in subOrUnSubUser.
        viewHolder.tv_fan_num.setText(String.format(PlatformConfig.getAppContext().getString(R.string.mint_fan_num), (UnitUtil.getWNumString(user.getFollowedCount()))+""));
    }

    public void loadSimpleUser(SimpleUser simpleUser,long roomId){
        // Stored for the shut-up requests and the ENTERCHAT tracking event.
        this.roomId = roomId;
        handSimpleUser(simpleUser);
    }
    /**
     * Copies the SimpleUser fields into a fresh User without any counts, which is why the render
     * runs in simple-user mode with placeholders. simpleUser must be non-null.
     */
    private void handSimpleUser(final SimpleUser simpleUser) {
            final User user = new User();
            user.setUserId(simpleUser.getUserId());
            user.setAvatar(simpleUser.getAvatar());
            user.setIntro(simpleUser.getIntro());
            user.setNick(simpleUser.getNick());
            user.setWealthLevel(simpleUser.getWealthLevel());
            user.setWealthLevelBadge(simpleUser.getWealthLevelBadge());
            user.setSex(simpleUser.getSex());
            user.setFollowing(simpleUser.isFollowing());
            this.targetUser = user;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleUser(user, false, true);
                }
            });

    }

    /**
     * Needs both a target and a live holder. It renders the common views first, then the parts
     * that exist only when a UserInfoCard has been loaded.
     */
    private void loadInfoCard(){
        if (targetUser == null || viewHolder == null) {
            return;
        }

        handleUser(targetUser, true);
        if(userInfoCard != null){
            if (!isAdded()) {
                return;
            }
            // The guard count line is visible only for anchors, but its text is set in every case.
            if(targetUser.isIsAnchor()){
                viewHolder.tv_guard_num.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_guard_num.setVisibility(View.GONE);
            }
            String format = String.format(PlatformConfig.getAppContext().getResources().getString(R.string.mint_user_card_guard_mun), "" + userInfoCard.getGuardCount());
            viewHolder.tv_guard_num.setText(format);

            // When the card has an anchor user, shows that user's avatar at 32x32. Its border
            // comes from avatarCircleUrl at 40x40, with the gold drawable used when no URL is
            // given.
            if (userInfoCard.getTargetAnchorUser() != null) {
                viewHolder.fl_user_grade_avatar.setVisibility(View.VISIBLE);
                viewHolder.cdv_min_avatar.loadRoundPicByUrl(
                        CustomDraweeView.parseImageUrl(userInfoCard.getTargetAnchorUser().getAvatar(),32,32));
                if(!TextUtils.isEmpty(userInfoCard.getTargetAnchorUser().getAvatarCircleUrl())) {
                    ImageLoaderUtil.getInstance().loadImageByFitCenter(userInfoCard.getTargetAnchorUser().getAvatarCircleUrl(),
                            40, 40, viewHolder.iv_user_head_border);
                }
                else {
                    viewHolder.iv_user_head_border.setBackgroundResource(R.drawable.mint_live_room_user_avatar_gold);
                }
            }else{
                viewHolder.fl_user_grade_avatar.setVisibility(View.GONE);
            }
            // Manager visibility is set twice. The permission flag runs second, so it decides,
            // although processSDKBottomInfo and the replay check below can still hide the button.
            if(userInfoCard.isIfShowManager()){
                viewHolder.tv_manager.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_manager.setVisibility(View.GONE);
            }
            if(userInfoCard != null){
                if (userInfoCard.isIfShowPermission()){
                    viewHolder.tv_manager.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_manager.setVisibility(View.GONE);
                }
            }
            boolean isOwner = false;
            //是否是自己
            User target = targetUser;
            // Owner means the card's user id equals the logged-in id; a null target id counts as
            // not owner. The tracker event records which of the two roles opened the card.
            String localUserId = MintSDKUserInfoManager.getInstance().getUserId();
            if (target != null && target.getUserId() != null) {
                isOwner = target.getUserId().equals(localUserId);
                if(isOwner){
                    HaboTracker.onEvent("唤起资料卡","资料卡主人身份","房主");
                }else{
                    HaboTracker.onEvent("唤起资料卡","资料卡主人身份","观众");
                }
            } else {
                isOwner = false;
            }
            // Order matters: the channel rules run after the permission flags, and replay runs
            // last so it overrides both.
            processSDKBottomInfo(isOwner);
            if (isReplay) {
                viewHolder.tv_manager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the bottom area per channel. In MINT_NEWS_SDK, only the report icon can show, and only
     * to non-owners. In MINT_APP, owners see just the own-info entry, while others get the bottom
     * bar and the text report link. Other channel types leave visibility unchanged. The caller
     * guarantees viewHolder is non-null.
     */
    private void processSDKBottomInfo(boolean isOwner){
        switch (PlatformConfig.getChannelType()){
            case MINT_NEWS_SDK:
                viewHolder.v_split.setVisibility(View.INVISIBLE);
                viewHolder.ll_bottom.setVisibility(View.GONE);
                viewHolder.tv_own_info.setVisibility(View.GONE);
                viewHolder.tv_manager.setVisibility(View.GONE);
                viewHolder.mint_tv_report.setVisibility(View.GONE);
                if(isOwner){
                    viewHolder.mint_ib_report.setVisibility(View.GONE);
                }else {
                    viewHolder.mint_ib_report.setVisibility(View.VISIBLE);
                }
                break;
            case MINT_APP:
                viewHolder.mint_ib_report.setVisibility(View.GONE);
                if (isOwner) {
                    viewHolder.ll_bottom.setVisibility(View.GONE);
                    viewHolder.tv_own_info.setVisibility(View.VISIBLE);
                    viewHolder.tv_manager.setVisibility(View.GONE);
                    viewHolder.mint_tv_report.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_own_info.setVisibility(View.GONE);
                    viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                    viewHolder.mint_tv_report.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void loadUserInfoCard(final UserInfoCard userInfoCard, final long roomId) {
        // Posted so the card is applied on the handler's thread after the current message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleUserInfoCard(userInfoCard, roomId);
            }
        });
    }

    /**
     * Fetches a card without a room and applies it with roomId 0. An empty id sends no request.
     * Failed or unsuccessful responses are dropped silently, and a response that arrives once the
     * fragment has no activity is ignored.
     */
    public void loadUserInfoCard(String userId){
        if (TextUtils.isEmpty(userId)){
            return;
        }
        isShowat = false;

        NetRequestUtil.getUserInfoCardWithoutRoom(userId, new IJsonObjectParse<UserInfoCard>() {
            @Override
            public void parseObject(UserInfoCard userInfoCard) {
                if (userInfoCard != null && userInfoCard.isSuccess()){
                    if (getActivity() == null){
                        return;
                    }
                    loadUserInfoCard(userInfoCard,0);
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * Source of the permission flags and of the manager menu. It stays null until a card loads,
     * and showManagerDialog does nothing while it is null.
     */
    private UserInfoCard userInfoCard;
    /**
     * Used by the shut-up requests and the ENTERCHAT event; 0 for cards loaded by user id.
     */
    private long roomId;

    private void handleUserInfoCard(final UserInfoCard userInfoCard, long roomId) {
        this.roomId = roomId;
        // Stored even when null. The target switches to the card's user, and card rendering
        // happens only if the fragment is already added.
        this.userInfoCard = userInfoCard;
        if(userInfoCard != null){
            this.targetUser = userInfoCard.getTargetUser();
            if(isAdded()){
                loadInfoCard();
            }
        }
    }


    /**
     * Looks up every view once. It also sets the starting visibility of the bottom bar by channel
     * and hides the text report link until processSDKBottomInfo decides.
     */
    public static class ViewHolder{
        public View rootView;
        public CustomDraweeView cdv_avatar;
        public TextView tv_manager;
        public TextView tv_subscript_num;
        public TextView tv_fan_num;
        public FrameLayout fl_user_grade_avatar;
        public CustomDraweeView cdv_min_avatar;
        public ImageView iv_user_head_border;
        public TextView tv_guard_num;
        public TextView tv_nick;
        public ImageView iv_gender;
        public TextView tv_age;
        public TextView mint_usercard_grade_nameplate;
        public TextView mint_number;
        public TextView tv_des;
        public TextView tv_subscript;
        public TextView tv_at_him;
        public TextView tv_home;
        public LinearLayout ll_bottom;
        public TextView tv_own_info;
        public ImageButton mint_ib_report;
        public TextView mint_tv_report;
        public View v_split;
        public BadgeView badgeView;
        public TextView tv_private_message;
        public LinearLayout rankSexPanel;

        public ViewHolder(View view){
            rootView = view;
            cdv_avatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_avatar);
            tv_manager = (TextView)rootView.findViewById(R.id.tv_manager);
            tv_subscript_num = (TextView)rootView.findViewById(R.id.tv_subscript_num);
            tv_fan_num = (TextView)rootView.findViewById(R.id.tv_fan_num);
            fl_user_grade_avatar = (FrameLayout)rootView.findViewById(R.id.fl_user_grade_avatar);
            cdv_min_avatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_min_avatar);
            iv_user_head_border = (ImageView) rootView.findViewById(R.id.iv_user_head_border);
            tv_guard_num = (TextView)rootView.findViewById(R.id.tv_guard_num);
            tv_nick = (TextView)rootView.findViewById(R.id.tv_nick);
            iv_gender = (ImageView)rootView.findViewById(R.id.iv_gender);
            tv_age = (TextView)rootView.findViewById(R.id.tv_age);
            mint_usercard_grade_nameplate = (TextView)rootView.findViewById(R.id.mint_usercard_grade_nameplate);
            mint_number = (TextView)rootView.findViewById(R.id.mint_number);
            tv_des = (TextView)rootView.findViewById(R.id.tv_des);
            tv_subscript = (TextView)rootView.findViewById(R.id.tv_subscript);
            tv_at_him = (TextView)rootView.findViewById(R.id.tv_at_him);
            tv_home = (TextView)rootView.findViewById(R.id.tv_home);
            ll_bottom = (LinearLayout)rootView.findViewById(R.id.ll_bottom);
            if(PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
                ll_bottom.setVisibility(View.GONE);
            }else{
                ll_bottom.setVisibility(View.VISIBLE);
            }
            tv_own_info = (TextView) rootView.findViewById(R.id.tv_own_info);
            mint_ib_report = (ImageButton)rootView.findViewById(R.id.mint_ib_report);
            mint_tv_report = (TextView) rootView.findViewById(R.id.mint_tv_report);
            mint_tv_report.setVisibility(View.GONE);
            v_split = rootView.findViewById(R.id.v_split);
            badgeView = (BadgeView) rootView.findViewById(R.id.badge_dialog_user);
            rankSexPanel = (LinearLayout)rootView.findViewById(R.id.rank_sex_panel_userdialog);
            tv_private_message = (TextView)rootView.findViewById(R.id.tv_private_message);
        }
    }
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // A touch outside the dialog closes the card; the window also gets the custom enter and
        // exit animation.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_user;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_subscript){
            subOrUnSubUser();
        }else if(v.getId() == R.id.tv_at_him){
            // The @ action needs a callback. The card closes first, then the host receives the
            // target user.
            if(null != userDialogCallback){
                dismiss();
                userDialogCallback.onAt(targetUser);
                HaboTracker.onEvent("唤起资料卡","用户行为","@TA");
            }
        }else if(v.getId() == R.id.tv_home || v.getId() == R.id.tv_own_info){
            if(targetUser != null){
                this.dismiss();

                // The STILL_PUSHSTREAM event is posted before the user page is started by its
                // action string, with targetUserId as the extra.
                EventBus.getDefault().post(new MsgEvent<>("onActivityStarted",MsgEventType.STILL_PUSHSTREAM));

                Intent intent = new Intent();
                intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                intent.putExtra("targetUserId", targetUser.getUserId());
                this.startActivity(intent);
                HaboTracker.onEvent("唤起资料卡","用户行为","进入用户主页");
            }
        }else if(v.getId() == R.id.tv_manager){
            showManagerDialog();
        } else if(v.getId() == R.id.mint_ib_report || v.getId() == R.id.mint_tv_report){
            // Reporting is guarded against double taps and requires login. The NEWS_SDK channel
            // reports directly with the other_reason type, while MINT_APP opens the web report
            // page.
            if(NoDoubleClickUtil.isFastDoubleClick()){
                return;
            }
            HaboTracker.onEvent("唤起资料卡","用户行为","举报");
            if(!MintSDKLoginHelper.isLogin()){
                // Starts login with an empty callback and returns, so no report is sent for a
                // guest.
                MintSDKLoginHelper.goToLogin(getActivity(), new BaseCallBack() {
                    @Override
                    public void callBack(Object object) {

                    }
                });
                ToastUtil.showToast(getResources().getString(R.string.mint_please_login));
                return;
            }
            switch (PlatformConfig.getChannelType()){
                case MINT_NEWS_SDK:
                    reportUser(ReportType.other_reason.getType(), targetUser.getUserId());
                    break;
                case MINT_APP:
                    MintSDKWebControl.getInstance().startReportActivity(getActivity(), targetUser.getUserId());
                    break;
            }
        }else if(v.getId() == R.id.tv_private_message){
            // Private chat needs login. It records the tracking event, opens the in-live chat
            // fragment with code 52, then closes the card.
            if(MintSDKLoginHelper.isLogin()){
                doTrackEvent();
                ChatFragmentInLive.showChatFragmentInLive(targetUser.getUserId(), getFragmentManager(), 52);
                this.dismiss();
            }else {
                MintSDKLoginHelper.goToLogin(getActivity(), null);
            }
        }
    }

    private void doTrackEvent(){
        // The ENTERCHAT event always carries fromwhere "2" and roomid, which is 0 if no room was
        // ever set. userid is added only when a target exists.
        Map<String, Object> map = new HashMap<>();
        map.put("fromwhere", "2");
        if(targetUser != null){
            map.put("userid", targetUser.getUserId());
        }
        map.put("roomid", roomId);
        MintIMSDK.getInstance().getConfig().onEvent("ENTERCHAT", map);
    }

    private void reportUser(final String type, final String targetUserId){
        // Blank arguments do nothing, a guest is sent to login, and reporting yourself is ignored.
        // Otherwise a confirmation window runs the request, and the result is toasted with the
        // server message or the error text.
        if(StringUtil.isBlank(type) || StringUtil.isBlank(targetUserId)) {
            return;
        }

        if (!MintSDKLoginHelper.isLogin()) {
            ToastUtil.showToast(getString(R.string.mint_need_login_tips));
            MintSDKLoginHelper.goToLogin(getActivity(), null);
            return;
        }
        if (targetUserId.equals(MintSDKUserInfoManager.getInstance().getUserId())) {
            return;
        }
        DialogUtil.showReportWindow(getActivity(), getString(R.string.mint_confirm_report),new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean reportUser) {
                NetRequestUtil.reportUser(type, targetUserId, new IJsonObjectParse<BaseBean>() {
                    @Override
                    public void parseObject(BaseBean baseBean) {
                        if (baseBean != null) {
                            ToastUtil.showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Created on first use and reused on later openings; its items are rebuilt each time.
     */
    private ManagerDialog managerDialog;
    /**
     * Builds the menu from the card flags. A manager toggle is added when isIfShowManager is set,
     * and a shut-up toggle when isIfShowShutup is set. Each label reflects the current state, so
     * it offers the opposite action. With no card loaded, nothing happens.
     */
    private void showManagerDialog(){

        if(userInfoCard != null){
            if(managerDialog == null){
                managerDialog = new ManagerDialog();
            }
            List<MenuDialog.Item> items = new ArrayList<>();
            if(userInfoCard.isIfShowManager()){
                String msg = null;
                MenuDialog.Item item = null;
                if(userInfoCard.isIfManager()){
                    msg = getResources().getString(R.string.mint_reset_manager);
                    item = new MenuDialog.Item(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(targetUser != null){
                                NetRequestUtil.deleteUnApprove(targetUser.getUserId(), new IJsonObjectParse<MsgManageResponse>() {
                                    @Override
                                    public void parseObject(MsgManageResponse commonBean) {
                                        updateManageInfo(commonBean);
                                        // On code 200 the local flag flips, so the next menu
                                        // offers the reverse action; the anchor's manager list is
                                        // refreshed on removal.
                                        if(commonBean.getCode() == 200){
                                            userInfoCard.setIfManager(false);
                                            AnchorMediaOperator.updateMannagerList();
                                        }
                                        ToastUtil.showToast(commonBean.getMsg());
                                    }

                                    @Override
                                    public void onError(String error, int code) {
                                        ToastUtil.showToast(error);
                                    }
                                });
                            }
                        }
                    });
                }else {
                    msg = getResources().getString(R.string.mint_set_manager);
                    item = new MenuDialog.Item(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (targetUser != null) {
                                NetRequestUtil.postApprove(targetUser.getUserId(), new IJsonObjectParse<MsgManageResponse>() {
                                    @Override
                                    public void parseObject(MsgManageResponse commonBean) {
                                        updateManageInfo(commonBean);
                                        if(commonBean.getCode() == 200){
                                            userInfoCard.setIfManager(true);
                                        }
                                        ToastUtil.showToast(commonBean.getMsg());
                                    }

                                    @Override
                                    public void onError(String error, int code) {
                                        ToastUtil.showToast(error);
                                    }
                                });
                            }
                        }
                    });
                }
                items.add(item);
            }

            if(userInfoCard.isIfShowShutup()){
                String msg = null;
                MenuDialog.Item item = null;
                if(userInfoCard.isIfShutup()){
                    msg = getResources().getString(R.string.mint_cancel_shutup);
                    item = new MenuDialog.Item(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(targetUser != null){
                                // Shut-up requests are scoped to roomId, unlike the manager
                                // requests.
                                NetRequestUtil.deleteUnShutUp(roomId,targetUser.getUserId(), new IJsonObjectParse<MsgManageResponse>() {
                                    @Override
                                    public void parseObject(MsgManageResponse commonBean) {
                                        updateManageInfo(commonBean);
                                        if(commonBean != null && commonBean.getCode() == 200){
                                            userInfoCard.setIfShutup(false);
                                        }
                                        if(commonBean != null){
                                            ToastUtil.showToast(commonBean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String error, int code) {
                                        ToastUtil.showToast(error);
                                    }
                                });
                            }
                        }
                    });
                }else {
                    msg = getResources().getString(R.string.mint_shutup);
                    item = new MenuDialog.Item(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (targetUser != null) {
                                NetRequestUtil.postShutUp(roomId,targetUser.getUserId(), new IJsonObjectParse<MsgManageResponse>() {
                                    @Override
                                    public void parseObject(MsgManageResponse commonBean) {
                                        updateManageInfo(commonBean);
                                        if(commonBean.getCode() == 200){
                                            userInfoCard.setIfShutup(true);
                                        }
                                        ToastUtil.showToast(commonBean.getMsg());
                                    }

                                    @Override
                                    public void onError(String error, int code) {
                                        ToastUtil.showToast(error);
                                    }
                                });
                            }
                        }
                    });
                }
                items.add(item);
            }
            // The dialog is shown even when neither flag added an item.
            managerDialog.setData(items);
            managerDialog.show(getFragmentManager(),"managerDialog");
        }
    }

    private void updateSubView(){
        // Label text follows targetUser's following flag, which UserPageManager changes after a
        // successful follow request.
        if(targetUser == null){
            return;
        }
        if(viewHolder!=null&&viewHolder.tv_subscript!=null){
            if(targetUser.isIsFollowing()){
                viewHolder.tv_subscript.setText(PlatformConfig.getAppContext().getString(R.string.mint_subscribed));
            }else{
                viewHolder.tv_subscript.setText(PlatformConfig.getAppContext().getString(R.string.mint_add_subscript));
            }
        }
    }

    public void updateManageInfo(MsgManageResponse msgManageResponse){
        // Forwards only successful responses that carry event data, and only when a callback is
        // set.
        if(msgManageResponse != null && msgManageResponse.getEventData() != null && msgManageResponse.getCode() == 200){
            if(userDialogCallback != null) {
                userDialogCallback.onUserManage(msgManageResponse.getEventData());
            }
        }
    }

    public void updateFollowInfo(User targetUser, FollowAnchorData followAnchorData){
        // Reports the follow state the User holds at this point, after the UserPageManager update.
        // followAnchorData is null for unfollow.
        if(targetUser != null){
            FollowCallBackInfo info = new FollowCallBackInfo();
            info.setUserId(targetUser.getUserId());
            info.setHasFollowed(targetUser.isFollowing());
            info.setFollowAnchorData(followAnchorData);
            if(userDialogCallback != null){
                userDialogCallback.onFollow(info);
            }
        }
    }

    private void subOrUnSubUser(){
        // Double-tap guard. When IntentUtil.handleLogin returns true, the request is skipped;
        // otherwise the current following flag decides between follow and unfollow.
        if(NoDoubleClickUtil.isFastDoubleClick()){
            return;
        }
        if (targetUser != null) {
            if(IntentUtil.handleLogin(getActivity())){
                return ;
            }

            if (!targetUser.isIsFollowing()) {
                HaboTracker.onEvent("点击关注","触发位置","资料卡");
                HaboTracker.onEvent("点击关注","用户行为", "关注");
                HaboTracker.onEvent("唤起资料卡","用户行为","加关注");
                NetRequestUtil.focus(targetUser.getUserId(), new IJsonObjectParse<FollowAnchorResponse>() {
                    @Override
                    public void parseObject(FollowAnchorResponse followAnchorResponse) {
                        if(followAnchorResponse != null){
                            // Success order: UserPageManager updates the User, then the fan count,
                            // the button label and the host callback read the updated object. Any
                            // other code shows a failure toast; a null response is ignored.
                            if(followAnchorResponse.getCode() == 200){
                                UserPageManager.focus(targetUser);
                                updateFanNum(targetUser);
                                updateSubView();
                                updateFollowInfo(targetUser, followAnchorResponse.getEventData());
                            } else {
                                ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                            }
                        }
                    }
                    @Override
                    public void onError(String error, int code) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                    }
                });
            } else {
                HaboTracker.onEvent("唤起资料卡","用户行为","取消关注");
                // Unfollow mirrors the follow path but passes no follow data to the callback.
                NetRequestUtil.cancelFocus(targetUser.getUserId(), new IJsonObjectParse<BaseBean>() {
                    @Override
                    public void parseObject(BaseBean baseBean) {
                        if (baseBean.getCode() == 200) {
                            UserPageManager.cancelFocus(targetUser);
                            updateFanNum(targetUser);
                            updateSubView();
                            updateFollowInfo(targetUser, null);
                        } else {
                            ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_cancel_subscribe_fail));
                        }
                    }
                    @Override
                    public void onError(String error, int code) {
                        ToastUtil.showToast(PlatformConfig.getAppContext().getString(R.string.mint_cancel_subscribe_fail));
                    }
                });
            }
        }

    }

    /**
     * Public; when null, the @ button does nothing, and follow and manage results are not
     * forwarded.
     */
    public Callback userDialogCallback;

    public void setUserDialogCallback(Callback callback){
        userDialogCallback = callback;
    }

}
