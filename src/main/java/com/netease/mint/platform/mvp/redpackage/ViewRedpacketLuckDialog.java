/*
 * Shows, for one red packet, the sender, the amount, a summary of who grabbed it and a ranked list
 * of lucky and unlucky grabbers, in a dialog that slides in from the bottom or the right. The
 * three-argument constructor stores the activity, the orientation flag and the callback.
 * handleView binds the views, onStart sizes the root layout, and showRedWarskPopup loads the rank
 * data and fills the bound views once the response arrives. The callback receives the sender's
 * User when the avatar or name is tapped, and the list adapter gets the same callback.
 */
package com.netease.mint.platform.mvp.redpackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.bussiness.RedPacketLuckBean;
import com.netease.mint.platform.data.bean.bussiness.RedPacketRankBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ViewRedpacketLuckDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvGetNum;
    private ImageView redwarsAbout;//红包说明
    private TextView tvRedwarsPrice;
    private TextView tvRedwarsAnchor;
    /**
     * Activity used for the list's layout manager, the adapter and opening the help page.
     */
    private Activity context;
    /**
     * Gets the sender User from avatar or name taps and is handed on to the list adapter; a null
     * value marks a rebuilt dialog.
     */
    private BaseCallBack baseCallBack;
    private RelativeLayout rlRootview;
    /**
     * Comes from the constructor and drives onStart sizing and the background choice; setDialog
     * asks UIUtil about the activity instead.
     */
    private boolean isLandScape;
    private TouchRecyclerView rcLucklist;

    private CustomDraweeView redwarsAvatar;
    private TextView tvRedwarsName;


    public ViewRedpacketLuckDialog() {
    }

    public ViewRedpacketLuckDialog(Activity activity, boolean isLandScape, BaseCallBack baseCallBack) {
        this.context = activity;
        this.baseCallBack = baseCallBack;
        this.isLandScape = isLandScape;
    }

    /**
     * Binds views only when a callback was supplied; otherwise it closes before any field is
     * looked up.
     */
    public void handleView(View view) {
        // A dialog the system rebuilds (turning the phone, a restore) comes through the empty
        // constructor, without its activity and callback and with no list loaded, so it closes.
        if (baseCallBack == null) {
            dismiss();
            return;
        }
        bindView(view);
    }

    /**
     * bindView looks up every id it uses in this layout.
     */
    public int getContentLayoutId() {
        return R.layout.mint_layout_checkluck_popwindow;
    }

    /**
     * Reads the orientation from the activity at this moment: bottom-right with a slide from the
     * right in landscape, bottom with a slide up in portrait, both cancelable by tapping outside.
     */
    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        if (UIUtil.isLandscape(getActivity())) {
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                window.getAttributes().windowAnimations = R.style.AnimRight;
            }
        } else {
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.getAttributes().windowAnimations = R.style.AnimBottom;
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        int statusBarHeight = UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
        // Sizing is skipped while rlRootview is null, which happens when bindView got no view or
        // a rebuilt dialog closed before it; only the transparent background is applied then.
        if (rlRootview != null) {
            if (isLandScape) {
                if (statusBarHeight == 0) {
                    statusBarHeight = UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
                }
                // Landscape fills the screen height below the status bar, e.g. a 1080 px screen
                // with a 72 px bar gives 1008 px, at a fixed dimension width.
                rlRootview.getLayoutParams().height = UIUtil.getScreenHeight(PlatformConfig.getAppContext()) - statusBarHeight;
                rlRootview.getLayoutParams().width = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_checkluck_w);

            } else {
                // Portrait uses a fixed width of 335 dp converted to pixels and a height from a
                // dimension resource.
                rlRootview.getLayoutParams().width = UIUtil.dip2px(PlatformConfig.getAppContext(), 335.0F);
                rlRootview.getLayoutParams().height = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_guard_list_dialog_h);
            }
        }
    }


    /**
     * Looks up every view by id; mTvGetNum is used without a null check, so the layout must
     * contain tv_get_num. Only the help icon gets a listener here, and the avatar and name
     * listeners are set after data arrives.
     */
    private void bindView(final View conentView) {
        if (conentView != null) {
            rlRootview = (RelativeLayout) conentView.findViewById(R.id.rl_rootview);
            redwarsAvatar = (CustomDraweeView) conentView.findViewById(R.id.redwars_avatar);
            tvRedwarsName = (TextView) conentView.findViewById(R.id.tv_redwars_name);
            tvRedwarsPrice = (TextView) conentView.findViewById(R.id.tv_redwars_price);

            tvRedwarsAnchor = (TextView) conentView.findViewById(R.id.tv_redwars_anchor);

            redwarsAbout = (ImageView) conentView.findViewById(R.id.redwars_about);

            rcLucklist = (TouchRecyclerView) conentView.findViewById(R.id.rc_lucklist);
            mTvGetNum = (TextView) conentView.findViewById(R.id.tv_get_num);
            mTvGetNum.setAlpha(0.82f);
            if (redwarsAbout != null) {
                redwarsAbout.setOnClickListener(this);
            }

        }
    }

    /**
     * Fetches the rank data for packetId and writes into the bound views in the callback, so
     * handleView must already have bound them. A null response changes nothing, and an error only
     * shows a toast.
     */
    public void showRedWarskPopup(String packetId) {

        NetRequestUtil.redPacketLuckRank(packetId, new IJsonObjectParse<RedPacketLuckBean>() {
            @Override
            public void parseObject(final RedPacketLuckBean redPacketLuckBean) {
                if (redPacketLuckBean != null) {
                    final RedPacketBean packetInfo = redPacketLuckBean.getPacketInfo();
                    // The sender can be found only through packetInfo, so a missing packetInfo
                    // also skips the avatar and name.
                    final User senderUser = packetInfo != null ? packetInfo.getSenderUser() : null;
                    if (packetInfo != null) {
                        // Shows the price followed by a currency label, e.g. 100 becomes "100薄荷币".
                        // The anchor tag appears only when ifAnchor is true and is blank
                        // otherwise.
                        tvRedwarsPrice.setText(packetInfo.getPrice() + "薄荷币");
                        tvRedwarsAnchor.setText(packetInfo.ifAnchor() ? "主播" : "");
                    }
                    mTvGetNum.setText(redPacketLuckBean.getGrabInfo());
                    if (senderUser != null) {
                        // Requests the avatar at 64x64 with a round default image.
                        redwarsAvatar.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(senderUser.getAvatar(), 64, 64),
                                R.drawable.bg_default_round);
                        tvRedwarsName.setText("" + senderUser.getNick());


                        // An avatar tap logs a tracking event before handing the sender to the
                        // callback; fast repeat taps are ignored.
                        redwarsAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                                    HaboTracker.onEvent("查看手气", "用户行为", "查看发红包用户");
                                    baseCallBack.callBack(senderUser);
                                }
                            }
                        });
                        // A name tap hands over the same sender but logs no event.
                        tvRedwarsName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                                    baseCallBack.callBack(senderUser);
                                }
                            }
                        });
                    }
                    // Fills the list, then picks the background from the packet type.
                    setRedWarsListData(redPacketLuckBean);
                    updateRedWarsWindow(redPacketLuckBean);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast("请求失败，请稍后重试");
            }

        });
    }

    /**
     * The type falls back to 0 when packet info is missing. A nonzero type picks the system
     * variant of the background, and orientation picks fullscreen or normal, e.g. landscape with
     * type 1 gives the system fullscreen shape.
     */
    private void updateRedWarsWindow(RedPacketLuckBean redPacketLuckBean) {
        int type = 0;
        if (redPacketLuckBean != null && redPacketLuckBean.getPacketInfo() != null) {
            type = redPacketLuckBean.getPacketInfo().getType();
        }
        if (isLandScape) {
            if (type != 0) {
                rlRootview.setBackgroundResource(R.drawable.redwars_checkluck_background_sys_fullscreen_shap);
            } else {
                rlRootview.setBackgroundResource(R.drawable.redwars_checkluck_background_fullscreen_shap);
            }
        } else {
            if (type != 0) {
                rlRootview.setBackgroundResource(R.drawable.redwars_checkluck_background_sys_shap);
            } else {
                rlRootview.setBackgroundResource(R.drawable.redwars_checkluck_background_shap);
            }
        }
    }


    /**
     * Flattens both rankings into one list: a lucky header and its rows, then an unlucky header
     * and its rows. A section appears only when its list is non-empty, e.g. 3 lucky and 0 unlucky
     * gives 4 items. Each call installs a new manager and adapter.
     */
    private void setRedWarsListData(RedPacketLuckBean redPacketLuckBean) {
        LinearLayoutManager manager = new LinearLayoutManager(context);

        rcLucklist.setLayoutManager(manager);
        List<RedPacketRankBean> luckDatas = new ArrayList<>();
        // view types: 17 = lucky header, 18 = unlucky header, 19 = user row
        if (redPacketLuckBean.getRankList() != null && redPacketLuckBean.getRankList().size() > 0) {
            RedPacketRankBean topRankBean = new RedPacketRankBean();
            topRankBean.setViewType(17);
            luckDatas.add(topRankBean);
            for (RedPacketRankBean luckBean : redPacketLuckBean.getRankList()) {
                // Marks the response beans in place, so row type and the bad flag travel with each
                // entry.
                luckBean.setViewType(19);
                luckBean.setBad(false);
                luckDatas.add(luckBean);
            }
        }
        if (redPacketLuckBean.getBadRankList() != null && redPacketLuckBean.getBadRankList().size() > 0) {
            RedPacketRankBean badRankBean = new RedPacketRankBean();
            badRankBean.setViewType(18);
            luckDatas.add(badRankBean);
            for (RedPacketRankBean badBean : redPacketLuckBean.getBadRankList()) {
                badBean.setViewType(19);
                badBean.setBad(true);
                luckDatas.add(badBean);
            }
        }


        ViewRpLuckAdapter adapter = new ViewRpLuckAdapter(context, luckDatas, baseCallBack);
        rcLucklist.setAdapter(adapter);
    }

    /**
     * Only the help icon is handled: it logs an event and opens the web host's packet help page.
     */
    @Override
    public void onClick(View v) {
        if (v == redwarsAbout) {
            HaboTracker.onEvent("查看红包说明页", "触发位置", "从红包结果页");
            MintSDKWebControl.getInstance().startHtmlActivity(context, MintSDKWebControl.getInstance().getWebHost() + "/help/packet");
        }
    }
}
