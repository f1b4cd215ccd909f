/*
 * Profile header that inflates its own layout and keeps references to the name, sex, rank, badge,
 * counts, avatar and contribution views. updateUserView stores the given user and either resets
 * the views to placeholders or fills them from it. The header is its own click listener for the ID
 * text and the focus, fans and contribution rows. onClick reads the stored user, so clicks do
 * nothing until a non-null user has been set.
 */
package com.netease.mint.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.Anchor;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.ui.BadgeView;
import com.netease.mint.platform.utils.UnitUtil;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;
import com.netease.mint.util.IntentUtils;

public class UserInfoHeaderView extends RelativeLayout implements View.OnClickListener{


    protected RelativeLayout infoLayout;
    protected TextView signatureView;
    protected TextView nameView;
    protected ImageView sexView;
    protected TextView rankView;
    protected TextView nameplateView;
    protected BadgeView badgeView;
    protected LinearLayout otherInfoLayout;
    protected TextView focusNumView;
    protected LinearLayout focusLayout;
    protected TextView fansNumView;
    protected LinearLayout fansLayout;
    protected LinearLayout focusAndFansLayout;
    protected CustomDraweeView avatarView;
    protected View contributionDivider;
    protected TextView contributionNumView;
    protected LinearLayout contributionLayout;
    protected TextView userNumView;
    /**
     * Last user passed to updateUserView; onClick returns early while it is null.
     */
    protected  User user;

    public UserInfoHeaderView(Context context) {
        super(context);
        init();
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; inflating with this as root attaches the layout before the
     * lookups, and the four listeners are set once here.
     */
    public void init(){
        inflate(getContext(), R.layout.layout_user_info_header,this);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        signatureView = (TextView) findViewById(R.id.tv_signature);
        nameView = (TextView) findViewById(R.id.tv_name);
        sexView = (ImageView) findViewById(R.id.iv_sex);
        rankView = (TextView) findViewById(R.id.tv_rank);
        nameplateView = (TextView) findViewById(R.id.tv_grade_nameplate);
        badgeView = (BadgeView) findViewById(R.id.badge_personal);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_info);
        focusNumView = (TextView) findViewById(R.id.tv_focus_num);
        focusLayout = (LinearLayout) findViewById(R.id.ll_focus);
        fansNumView = (TextView) findViewById(R.id.tv_fans_num);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans);
        focusAndFansLayout = (LinearLayout) findViewById(R.id.ll_focus_and_fans);
        avatarView = (CustomDraweeView) findViewById(R.id.cdv_avatar);
        contributionDivider = findViewById(R.id.v_divider_contribution);
        contributionNumView = (TextView) findViewById(R.id.tv_ll_contribution_num);
        contributionLayout = (LinearLayout) findViewById(R.id.ll_contribution);
        userNumView = (TextView) findViewById(R.id.tv_user_num);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        contributionLayout.setOnClickListener(this);
        userNumView.setOnClickListener(this);

    }

    public void updateUserView(User user){
        this.user = user;
        // Null shows placeholders and hides identity views; focusAndFansLayout is left as it was,
        // while the other branch sets it visible.
        if(user == null){
            nameView.setVisibility(GONE);
            signatureView.setVisibility(GONE);
            sexView.setVisibility(GONE);
            rankView.setVisibility(GONE);
            fansNumView.setText("--");
            focusNumView.setText("--");
            userNumView.setText("--");
            avatarView.loadPicByResId(R.drawable.bg_default);
            badgeView.setVisibility(GONE);
            nameplateView.setVisibility(GONE);
            contributionLayout.setVisibility(GONE);
            contributionDivider.setVisibility(GONE);
        }else{
            rankView.setVisibility(VISIBLE);
            badgeView.setVisibility(VISIBLE);
            focusAndFansLayout.setVisibility(VISIBLE);

            nameView.setText(user.getNick() + "");
            UpdateUIUtil.updateRankTextview(rankView, user);
            UpdateUIUtil.updateRankNameplateTextview(nameplateView,user.getNameplateBadge());
            // Screen width converted to dp is used as both sides of the requested avatar size; for
            // example 1080 px at density 3 requests about 360 by 360.
            int requestSize = UIUtil.px2dip(PlatformConfig.getAppContext(), UIUtil.getScreenWidth(PlatformConfig.getAppContext()));
            String avatarUrl = user.getAvatar();
            String clipAvatarUrl = CustomDraweeView.parseImageUrl(avatarUrl, requestSize, requestSize);
            avatarView.loadPicByUrlSetTag(clipAvatarUrl, 0, "zoom");

            // Only 1 and 2 set the icon. Other values hide sexView.
            switch (user.getSex()) {
                case 1:
                    sexView.setImageDrawable(ContextCompat.getDrawable(PlatformConfig.getAppContext(), R.drawable.ic_male));
                    sexView.setVisibility(VISIBLE);
                    break;
                case 2:
                    sexView.setImageDrawable(ContextCompat.getDrawable(PlatformConfig.getAppContext(), R.drawable.ic_female));
                    sexView.setVisibility(VISIBLE);
                    break;
                default:
                    sexView.setVisibility(GONE);
                    break;
            }
            badgeView.showBadge(PlatformConfig.getAppContext(), user.getBadgeList());
            // TextUtils.isEmpty covers both null and empty intros, which show the fixed default
            // signature.
            if (TextUtils.isEmpty(user.getIntro())) {
                signatureView.setText("这个家伙很懒，还没有个性签名");
            } else {
                signatureView.setText(user.getIntro() + "");
            }

            // A later setMaxWidth at the end of this branch replaces this value, subtracting
            // otherInfoLayout's width instead of sexView's; both reserve 60 dp.
            nameView.setMaxWidth(UIUtil.getScreenWidth(PlatformConfig.getAppContext()) - ViewUtil.getViewWidth(sexView) - UIUtil.dip2px(getContext(), 60.0f));
            nameView.setVisibility(VISIBLE);
            signatureView.setVisibility(VISIBLE);
            // Followed count goes to the fans view and follow count to the focus view.
            fansNumView.setText(user.getFollowedCount() + "");
            focusNumView.setText(user.getFollowCount() + "");
            // Only anchors show the contribution row and its divider, with the value formatted by
            // UnitUtil.getWNumString.
            if(user.isAnchor()){
                contributionNumView.setText(UnitUtil.getWNumString(user.getAnchor().getAnchorContribution()));
                contributionDivider.setVisibility(VISIBLE);
                contributionLayout.setVisibility(VISIBLE);
            }else {
                contributionDivider.setVisibility(GONE);
                contributionLayout.setVisibility(GONE);
            }
            // 设置薄荷号
            userNumView.setText("ID："+user.getNiceUserNum());

            // 调整昵称长度避免文字重叠
            nameView.setMaxWidth(UIUtil.getScreenWidth(getContext()) - ViewUtil.getViewWidth(otherInfoLayout) - UIUtil.dip2px(getContext(), 60.0f));

        }
    }

    @Override
    public void onClick(View view) {
        if(user==null){
            return;
        }
        switch (view.getId()){
            case R.id.tv_user_num:
                // Copies the nice user number, not the user id, and passes the toast text shown
                // after copying.
                ViewUtil.copyTextToClip(getContext(),""+user.getNiceUserNum(),"薄荷号已复制");
                break;
            case R.id.ll_focus:
                IntentUtils.startUserFocusActivity(getContext(),user.getUserId());
                break;
            case R.id.ll_fans:
                IntentUtils.startUserFansActivity(getContext(), user.getUserId());
                break;
            case R.id.ll_contribution:
                // The contribution page opens only when an anchor object exists; its URL is the
                // contribution base plus the room id.
                Anchor anchor=user.getAnchor();
                if(anchor!=null){
                    IntentUtils.startUrlPage(getContext(), MintNetWorkUtil.HTML_CONTRIBUTION+anchor.getRoomId());
                }

                break;
            default:
                break;
        }
    }

}
