/*
 * Row for one blocked user: binds the avatar, nick and rank, opens the user's page when the row is
 * tapped, and sends an unshield request when the shield button is tapped. On success it toasts the
 * server message, removes that user from the owning adapter's data and refreshes the whole list.
 * On failure it only toasts the message. Removal depends on the adapter reference set by
 * ShieldAdapter.createItem.
 */
package com.netease.mint.mvp.im;

import android.view.View;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.adapter.comom.BaseAdapterItem;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.UpdateUIUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;

/**
 * 被禁言列表的cell
 */

public class ShieldAdapterItem extends BaseAdapterItem<User> {

    /**
     * These views are assigned in bindViews, which has to run before handleData uses them.
     */
    public CustomDraweeView mCdvAvatar;
    public TextView mTvNick;
    public TextView mTvLevel;
    public TextView mTvShield;
    public View rootView;

    @Override
    public int getLayoutResId() {
        return R.layout.item_shield;
    }

    @Override
    public void bindViews(View root) {
        this.rootView = root;
        mCdvAvatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_avatar);
        mTvNick = (TextView) rootView.findViewById(R.id.tv_nick);
        mTvLevel = (TextView) rootView.findViewById(R.id.tv_level);
        mTvShield = (TextView) rootView.findViewById(R.id.tv_shield);
    }

    @Override
    public void handleData(final User user, int position) {
        // The avatar URL is requested at 42 by 42 and shown rounded, with a default round
        // placeholder.
        mCdvAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(user.getAvatar(), 42, 42), R.drawable.bg_default_round);
        mTvNick.setText(user.getNick());
        UpdateUIUtil.updateRankTextview(mTvLevel, user);
        mTvShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new callback is created per tap and captures the User bound to this row at
                // that time.
                IJsonObjectParse<CommonBean> parse = new IJsonObjectParse<CommonBean>() {
                    @Override
                    public void parseObject(CommonBean commonBean) {
                        if (commonBean.isSuccess()) {
                            ToastUtil.showToast(PlatformConfig.getAppContext(), commonBean.getMsg());
                            // If no adapter was attached, the success toast still shows but the
                            // row stays in the list.
                            PrRcvAdapter baseBeanCommonRcvAdapter = getBaseBeanCommonRcvAdapter();
                            if (baseBeanCommonRcvAdapter != null) {
                                // List.remove(Object) matches by equals, so the bound user is
                                // removed wherever it now sits in the data, not at a fixed
                                // position.
                                baseBeanCommonRcvAdapter.getData().remove(user);
                                baseBeanCommonRcvAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Non-success responses reuse onError, so both failure paths end in
                            // the same toast.
                            onError(commonBean.getMsg(), commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                    }
                };
                // The numeric user id is sent as a string by concatenating it with an empty
                // string.
                NetRequestUtil.unShield(user.getUserId() + "", parse);
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startUserPageActivity(rootView.getContext(), user.getUserId());
            }
        });
    }
}
