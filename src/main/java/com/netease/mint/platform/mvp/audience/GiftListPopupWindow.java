/*
 * Drives a live-room gift popup from opening to sending. showGiftPopuwindow inflates the window
 * and sizes it for the orientation at that moment. It then calls getBalance, which fetches the
 * balance and, through getGiftListInfo, the gift list. The header switches between the gift tab
 * (type 1) and the package tab (type 2), which a cancellable package request fills. Portrait lists
 * are pagers of 8-item, 4-column grids; landscape lists are 3-column RecyclerViews. Every builder
 * rewrites the shared selection fields and ends with initUpdateGiftStatus, whose handlers read
 * them to call sendGift or sendPackage; the replies update the balance, chat, package counts and
 * combo countdown.
 */
package com.netease.mint.platform.mvp.audience;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.GIftViewPagerAdapter;
import com.netease.mint.platform.adapter.GridViewAdpter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.PreViewImageView;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.BalanceBean;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.GroupListBean;
import com.netease.mint.platform.data.bean.liveroombean.LimitGiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.PackageBean;
import com.netease.mint.platform.data.bean.liveroombean.PackageListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.GiftResponse;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.mvp.audience.guide.LiveRoomGuideManager;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.ui.GiftAnimation;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GiftListPopupWindow {
    /**
     * Set true once the popup is shown and false again in its dismiss listener; the re-entry guard
     * in showGiftPopuwindow reads isPopupWindowShowing instead.
     */
    private boolean PopupWindowShowing;
    private LinearLayout points;//存放指示点的LinearLayout
    /**
     * A one-element array that each list builder replaces. Element 0 is true while an item of the
     * current list is selected, and both the send button and the countdown tap check it before
     * sending.
     */
    private boolean isSelected[];//记录每个item是否选种，只支持单选
    private Activity context;//上下文对象
    private View giftListView;//送礼popupwindow layout
    /**
     * Holds the last gift list reply that came back with code 200. A 304 reply and a switch back
     * to the gift tab rebuild the view from it without a new request. groupSend reads its group
     * list and changeLimitGiftStatus reads its limit list.
     */
    public GiftListBean mGiftListInfo;//存放从服务器获取的礼物数据
    /**
     * Set from each non-null package reply. changePackageDate and updatePackageData then edit its
     * list in place after a package is used, so the stored counts follow what the grid shows.
     */
    public PackageListBean packageListInfo;//存放从服务器获取的包裹数据
    private Room anchorRoom;//主播信息
    protected User anchorUser;//主播信息
    protected PublicChatMsgProcessor chatMsgProcessor;//发送消息
    private PopupWindow mGiftListPopupWindow;//送礼popupwindow
    private ViewPager mGiftPager;//普通礼物预览ViewPager
    private CustomDraweeView lodingImg;
    private ViewPager giftViewpagerPackage;//包裹礼物预览ViewPager
    private TextView mintMoney;//显示薄荷币数值
    private TextView mintMoneyType;//显示薄荷币Type
    private TextView countdown;//礼物连续发送倒计时
    private TextView payMintMoney;//充值薄荷币
    private TextView sendGift;//普通和包裹礼物选中后显示
    private TextView lodingGiftdataMsg;
    private ImageView sendGiftBottom;//送礼按钮
    private MKLoader mklLoadingGiftlistdata;//礼物加载动画
    private LinearLayout lodingGiftdataLayout;//礼物加载布局
    private LinearLayout llNoData;
    /**
     * Last known balance. -1 means unknown, so any balance in a send reply is shown; otherwise the
     * label is only replaced when the reply reports less. With 500 stored, a reply of 480 is shown
     * and stored, while a reply of 520 is ignored.
     */
    private long mintMoneyNum;
    private GiftAnimation giftAnimation;//送礼动画
    private GiftAdvanceComponent giftAdvanceComponent;//礼物高级动画
    private boolean isAnchor; // 是否是主播
    private RecyclerView giftRecycleView;//平铺礼物
    private GridLayoutManager giftManager;
    private RecyclerView rcGiftlistPackage;//平铺礼物
    private GridLayoutManager packageManager;
    private CommonSingleTypeAdapter adapterPackage;
    private LinearLayout moneyNumberBottom;//底部显示薄荷币信息

    private FrameLayout flGiftPackageHeadRoot;//礼物包裹切换submenu
    private LinearLayout llGiftPackageHead;//礼物包裹切换
    private TextView tvGiftPackageHeadLine;//礼物包裹切换
    private TextView tvHeadGift;//礼物包裹切换
    private TextView tvHeadPackage;//礼物包裹切换

    private RelativeLayout countDownRoot;//礼物连续发送倒计时布局

    private boolean isPopupWindowShowing;
    /**
     * Set to 1 when the popup opens and by the gift header, and to 2 by the package header. The
     * retry click, the send and countdown handlers, stayPagerLocation and the tracking attributes
     * all branch on it.
     */
    private int type;//type ==1显示普通礼物  type==2显示包裹礼物
    /**
     * Read once in showGiftPopuwindow, so rotating while the popup is open does not switch between
     * the pager layout and the RecyclerView layout.
     */
    private boolean isLandscape;//true:全屏  false:非全屏

    private LinearLayout llGroupSendSelectNum;
    private LinearLayout giftGroupToSendLayout;//group layout
    private TextView tvGroupNum;
    private TextView tvGroupSend;
    /**
     * Number of gifts the group send button sends. It is set from the group dialog and reset to 1
     * by cleanETag, fragmentStop and setSendShowState with isReset.
     */
    private int groupNum = 1;
    /**
     * The pending package list request. getPackageList cancels it before starting another, and the
     * gift header cancels it when leaving the package tab.
     */
    private Call<CommonBean> packageListCall;

    public TextView getMintMoney() {
        return mintMoney;
    }

    public PopupWindow getmGiftListPopupWindow() {
        return mGiftListPopupWindow;
    }

    /**
     * Empties the two ETag strings held statically on BaseRequestService, which every user of that
     * class shares, and puts the group count back to 1 without touching its label.
     */
    public void cleanETag() {
        BaseRequestService.m_ETag = "";
        BaseRequestService.eTag = "";
        groupNum = 1;//重新ETag 将groupNum置回1
    }

    /**
     * Resets the group count and its label to 1. The null check covers calls made before
     * showGiftPopuwindow has looked the label up. It runs on dismiss, after a successful group
     * send and on switching to the package tab.
     */
    public void fragmentStop() {
        if (tvGroupNum != null){
            tvGroupNum.setText("1");
        }
        groupNum = 1;
    }

    /**
     * Shows the balance and then loads the gift list. On an error the previous balance stays in
     * place and the gift list is still loaded.
     */
    public void getBalance() {
        // The balance reply is rendered before the gift list is requested, so the bottom bar
        // already shows the amount while the list loads.
        NetRequestUtil.getBalance(new IJsonObjectParse<BalanceBean>() {

            @Override
            public void parseObject(BalanceBean result) {
                if (result != null) {
                    if (result != null) {
                        // Above 99999999 in landscape the amount is cut to its first 8 digits plus
                        // "...", so 123456789 becomes "12345678...". Portrait shows the full
                        // number.
                        if (result.getCCurrency() > 99999999 && isLandscape) {
                            String ccurency = String.valueOf(result.getCCurrency());
                            mintMoney.setText(ccurency.substring(0, 8) + "...");

                        } else {
                            mintMoney.setText(result.getCCurrency() + "");

                        }
                        // Removes every run of digits from the currency description, so "ab12cd"
                        // becomes "abcd"; only the unit text appears next to the amount.
                        mintMoneyType.setText(result.getCCurrencyDesc().replaceAll("\\d+", ""));
                    }
                    // Sits inside the non-null check, so a null balance reply requests no gift
                    // list.
                    getGiftListInfo();
                }
            }

            @Override
            public void onError(String msg, int code) {
                getGiftListInfo();
            }
        });
    }

    /**
     * 获取网络礼物列表数据
     */
    private void getGiftList(final BaseCallBack<GiftListBean> callBack) {
        // Only the MINT_NEWS_SDK channel sends true for the diamond refresh flag; every other
        // channel sends false.
        boolean refreshDiamond = false;
        if (PlatformConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
            refreshDiamond = true;
        }
        // The pressed icon marks the request in flight. Each callback path restores the normal
        // icon, except a null parseObject result, which returns first and leaves the pressed icon.
        sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift_p);
        NetRequestUtil.getGiftList(anchorRoom.getRoomId() + "", refreshDiamond, new IJsonObjectParse<GiftListBean>() {

            @Override
            public void parseObject(GiftListBean result) {
                if (result == null)
                    return;

                sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift);
                // Code 3000 toasts the server message. In the MINT_APP channel it also tracks the
                // event and opens phone binding. The callback is not called, so the loading layout
                // shown by getGiftListInfo stays visible.
                if (result.getCode() == 3000) {
                    ToastUtil.showToast(result.getMsg() + "");
                    if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
                        HaboTracker.onEvent("手机号认证", "触发位置", "送礼物");
                        MintSDKLoginHelper.goToBindPhoneNum(context, new BaseCallBack() {
                            @Override
                            public void callBack(Object o) {

                            }
                        });
                    }
                    return;
                } else {
                    // Every other code goes to the callback, which only rebuilds the list for code
                    // 200.
                    callBack.callBack(result);
                }

            }

            @Override
            public void onError(String msg, int code) {
                sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift);
                // Code 304 is handled by reusing the cached mGiftListInfo. The view is rebuilt
                // with isDataChanged false, which keeps the earlier selection instead of picking
                // the first gift, and stayPagerLocation returns to the last page or row. The
                // callback is not called on this path.
                if (code == 304) {
                    if (isLandscape) {//横屏
                        updateGiftListDataFullSreen(mGiftListInfo, false);
                        stayPagerLocation();
                    } else {
                        updateGiftListData(mGiftListInfo, false);
                        stayPagerLocation();
                    }
                    lodingGiftdataLayout.setVisibility(View.GONE);
                    mklLoadingGiftlistdata.setVisibility(View.GONE);
                    moneyNumberBottom.setVisibility(View.VISIBLE);
                    setSendShowState(selectedGift, false);
                    payMintMoney.setVisibility(View.VISIBLE);
                    mintMoneyType.setVisibility(View.VISIBLE);
                } else {
                    lodingGiftdataLayout.setVisibility(View.VISIBLE);
                    lodingGiftdataMsg.setText("数据加载失败,请重试!");
                    mklLoadingGiftlistdata.setVisibility(View.GONE);
                    sendGift.setVisibility(View.GONE);
                    moneyNumberBottom.setVisibility(View.GONE);
                    sendGift.setVisibility(View.GONE);
                    payMintMoney.setVisibility(View.GONE);
                    mintMoneyType.setVisibility(View.GONE);
                    callBack.callBack(null);
                }
            }
        });
    }

    private void getPackageList(final BaseCallBack<PackageListBean> callBack) {
        // Cancelling the previous call first keeps at most one package request started by this
        // method pending.
        if(packageListCall != null)
            packageListCall.cancel();
        packageListCall = NetRequestUtil.getPackageList(new IJsonObjectParse<PackageListBean>() {

            @Override
            public void parseObject(PackageListBean result) {
                // A null result does not call the callback, so the loader started by
                // getPackageListInfo stays on. An error calls back with null, which shows the
                // retry message.
                if (result != null) {
                    callBack.callBack(result);
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (callBack != null) {
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * 获取礼物列表信息，并展示列表
     */
    private void getGiftListInfo() {
        // The loader stays until a non-null reply arrives; the 304 and generic-error paths in
        // getGiftList hide it or replace it with the retry message themselves.
        lodingGiftdataLayout.setVisibility(View.VISIBLE);
        mklLoadingGiftlistdata.setVisibility(View.VISIBLE);
        getGiftList(new BaseCallBack<GiftListBean>() {
            @Override
            public void callBack(GiftListBean giftListBean) {
                sendGiftBottom.setBackgroundResource(R.drawable.mint_live_room_icon_gift);
                if (giftListBean != null) {
                    if (isLandscape) {
                        // Only code 200 replaces the cache and resets the remembered position to
                        // 0, and the rebuild with isDataChanged true selects the first gift. Other
                        // codes leave the previous list on screen but still reveal the bottom bar
                        // and hide the loader.
                        if (giftListBean.getCode() == 200) {
                            mGiftListInfo = giftListBean;
                            selectGiftListIndex = 0;
                            updateGiftListDataFullSreen(mGiftListInfo, true);
                        }
                    } else {
                        if (giftListBean.getCode() == 200) {
                            mGiftListInfo = giftListBean;
                            selectGiftPagerIndex = 0;
                            updateGiftListData(mGiftListInfo, true);
                        }
                    }
                    moneyNumberBottom.setVisibility(View.VISIBLE);
                    // selectedGift starts as an empty GiftBean, so this call has an object even
                    // before any list was built.
                    setSendShowState(selectedGift, false);
                    payMintMoney.setVisibility(View.VISIBLE);
                    mintMoneyType.setVisibility(View.VISIBLE);
                    mklLoadingGiftlistdata.setVisibility(View.GONE);
                    lodingGiftdataLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 获取包裹数据
     */
    private void getPackageListInfo() {
        // Prepares the package tab. It hides the group send layout, shows the loader, removes the
        // gift pager's page dots so the package builder can add its own, and hides the loading
        // image until a failure needs it.
        if (giftGroupToSendLayout != null)
            giftGroupToSendLayout.setVisibility(View.GONE);
        if (lodingGiftdataLayout != null)
            lodingGiftdataLayout.setVisibility(View.VISIBLE);
        if (mklLoadingGiftlistdata != null)
            mklLoadingGiftlistdata.setVisibility(View.VISIBLE);
        if (points != null)
            points.removeAllViews();
        if (lodingImg != null)
            lodingImg.setVisibility(View.GONE);
        getPackageList(new BaseCallBack<PackageListBean>() {

            @Override
            public void callBack(PackageListBean packageListBean) {
                if (packageListBean != null) {
                    packageListInfo = packageListBean;
                    if (isLandscape) {
                        // selectType 1 together with isDataChanged true makes either builder
                        // select the first package by default.
                        updateGiftListDataFullSreenPackage(packageListBean, 1, true);

                    } else {
                        updateGiftListDataPackage(packageListBean, 1, true);
                    }
                    // The package tab uses the plain send button and hides the balance bar; the
                    // empty-list check below can hide the send button again.
                    moneyNumberBottom.setVisibility(View.GONE);
                    sendGift.setVisibility(View.VISIBLE);
                    // Only a non-null empty list shows the no-data layout. A null list leaves that
                    // layout as it was, and both builders skip a null list.
                    if (packageListBean.getPackageList() != null && packageListBean.getPackageList().size() == 0) {
                        if (llNoData != null) {
                            llNoData.setVisibility(View.VISIBLE);
                            moneyNumberBottom.setVisibility(View.GONE);
                            sendGift.setVisibility(View.GONE);
                        }
                    } else {
                        if (llNoData != null) {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                    mklLoadingGiftlistdata.setVisibility(View.GONE);
                    lodingGiftdataLayout.setVisibility(View.GONE);


                    // A 404 code in the reply body overrides the visibility set above and shows
                    // the retry message with the loading image. Because type is 2, tapping the
                    // loading layout then calls getPackageListInfo again.
                    if (packageListBean.getCode() == 404) {
                        lodingGiftdataLayout.setVisibility(View.VISIBLE);
                        lodingGiftdataMsg.setText("数据加载失败,请重试!");
                        mklLoadingGiftlistdata.setVisibility(View.GONE);
                        moneyNumberBottom.setVisibility(View.GONE);
                        sendGift.setVisibility(View.GONE);
                        lodingImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached on a request error, since getPackageList calls back with null there.
                    lodingGiftdataLayout.setVisibility(View.VISIBLE);
                    lodingImg.setVisibility(View.VISIBLE);
                    moneyNumberBottom.setVisibility(View.GONE);//隐藏底部薄荷币信息
                    sendGift.setVisibility(View.GONE);//隐藏底部送礼物按钮
                    lodingGiftdataMsg.setText("数据加载失败,请重试!");
                    mklLoadingGiftlistdata.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 展示送礼popuwindow
     *
     * @param context 上下文
     */
    public void showGiftPopuwindow(Activity context, View parentView, final Room anchorRoom, User
            anchorUser, final PublicChatMsgProcessor chatMsgProcessor, long mintMoneyNum, final ImageView sendGiftBottom, final GiftAnimation giftAnimation, final GiftAdvanceComponent giftAdvanceComponent, boolean isAnchor) {
        // A second call while the popup is open does nothing; isPopupWindowShowing goes back to
        // false only in the dismiss listener. All arguments are kept in fields that later
        // callbacks use, so they must stay valid while the popup is shown.
        if (!isPopupWindowShowing) {
            this.context = context;
            this.anchorRoom = anchorRoom;
            this.anchorUser = anchorUser;
            this.isAnchor = isAnchor;
            this.chatMsgProcessor = chatMsgProcessor;
            this.mintMoneyNum = mintMoneyNum;
            this.sendGiftBottom = sendGiftBottom;
            this.giftAnimation = giftAnimation;
            this.giftAdvanceComponent = giftAdvanceComponent;
            isLandscape = UIUtil.isLandscape(context);
            // Inflated without a parent, because the PopupWindow created below becomes its
            // container.
            giftListView = LayoutInflater.from(context).inflate(R.layout.mint_chatliveroom_gift_layout, null);
            llNoData = (LinearLayout) giftListView.findViewById(R.id.tv_no_data_layout);
            lodingGiftdataLayout = (LinearLayout) giftListView.findViewById(R.id.loding_giftdata_layout);
            lodingImg = (CustomDraweeView) giftListView.findViewById(R.id.cu_loding_img);
            mklLoadingGiftlistdata = (MKLoader) giftListView.findViewById(R.id.mkl_loading_giftlistdata);//礼物加载动画
            lodingGiftdataMsg = (TextView) giftListView.findViewById(R.id.loding_giftdata_msg);
            sendGift = (TextView) giftListView.findViewById(R.id.send_gift);
            moneyNumberBottom = (LinearLayout) giftListView.findViewById(R.id.ll_money_number_bottom);//底部显示薄荷币信息

            flGiftPackageHeadRoot = (FrameLayout) giftListView.findViewById(R.id.fl_gift_package_head_root);//礼物包裹切换
            llGiftPackageHead = (LinearLayout) giftListView.findViewById(R.id.ll_gift_package_head);//礼物包裹切换

            tvGiftPackageHeadLine = (TextView) giftListView.findViewById(R.id.tv_gift_package_head_line);//礼物包裹切换
            tvHeadGift = (TextView) giftListView.findViewById(R.id.tv_head_gift);//礼物包裹切换
            tvHeadPackage = (TextView) giftListView.findViewById(R.id.tv_head_package);//礼物包裹切换



            payMintMoney = (TextView) giftListView.findViewById(R.id.pay_mint_money);
            mintMoneyType = (TextView) giftListView.findViewById(R.id.mint_money_type);//显示薄荷币Type
            mintMoney = (TextView) giftListView.findViewById(R.id.mint_number);//显示薄荷币数值
            points = (LinearLayout) giftListView.findViewById(R.id.ll_points);
            mGiftPager = (ViewPager) giftListView.findViewById(R.id.gift_viewpager);
            giftViewpagerPackage = (ViewPager) giftListView.findViewById(R.id.gift_viewpager_package);
            giftRecycleView = (RecyclerView) giftListView.findViewById(R.id.rc_giftlist);//平铺礼物
            rcGiftlistPackage = (RecyclerView) giftListView.findViewById(R.id.rc_giftlist_package);//平铺礼物
            countDownRoot = (RelativeLayout) giftListView.findViewById(R.id.rl_countdown_root);//礼物连续发送倒计时布局
            countdown = (TextView) giftListView.findViewById(R.id.countdown);
            // The loading layout starts hidden; getGiftListInfo shows it while the list loads.
            lodingGiftdataLayout.setVisibility(View.GONE);

            llGroupSendSelectNum = (LinearLayout) giftListView.findViewById(R.id.ll_group_send_select_num);
            giftGroupToSendLayout = (LinearLayout) giftListView.findViewById(R.id.gift_group_to_send_layout);
            tvGroupNum = (TextView) giftListView.findViewById(R.id.tv_group_num);
            tvGroupSend = (TextView) giftListView.findViewById(R.id.tv_group_send);


            if (isLandscape) {
                // In landscape the gift pager fills the height (-1 is MATCH_PARENT) and the popup
                // is a full-height panel 282 dp wide.
                mGiftPager.getLayoutParams().height = -1;//全屏布局
                llGiftPackageHead.getLayoutParams().width = UIUtil.dip2px(context, 282);//礼物包裹切换

                tvGiftPackageHeadLine.getLayoutParams().height = UIUtil.dip2px(context, 20);//礼物包裹切换


                mGiftListPopupWindow = new PopupWindow(giftListView, UIUtil.dip2px(context, 282), ViewGroup.LayoutParams.MATCH_PARENT, true);
            } else {
                // In portrait the gift/package header takes half the screen width with a 36 dp
                // line, and the popup is full width and 318 dp high.
                llGiftPackageHead.getLayoutParams().width = (UIUtil.getScreenWidth(context) / 2);//礼物包裹切换

                tvGiftPackageHeadLine.getLayoutParams().height = UIUtil.dip2px(context, 36);//礼物包裹切换

                mGiftListPopupWindow = new PopupWindow(giftListView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 318), true);
            }//非全屏布局

            // Focusable plus outside-touchable let a touch outside the window close it.
            mGiftListPopupWindow.setFocusable(true);
            mGiftListPopupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失
            mGiftListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mGiftListPopupWindow.update();


            if (isLandscape) {
                mGiftListPopupWindow.setAnimationStyle(R.style.AnimRight);
                // Landscape slides in at the right edge. Portrait sits at the bottom, lifted by
                // the navigation bar height.
                mGiftListPopupWindow.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
            } else {
                mGiftListPopupWindow.setAnimationStyle(R.style.AnimBottom);
                mGiftListPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(context));
            }
            PopupWindowShowing = true;
            // Undoes what showing set up. It hides the countdown, re-enables the bottom gift
            // button, clears both shown flags and the guide flag, and resets the group count, so
            // the next showGiftPopuwindow call starts again.
            mGiftListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupWindowShowing = false;//popwindow dimiss 置为false
                    countDownRoot.clearAnimation();
                    countDownRoot.setVisibility(View.GONE);
                    sendGiftBottom.setClickable(true);
                    isPopupWindowShowing = false;
                    fragmentStop();
                    LiveRoomGuideManager.getInstance().setGiftPopupWindowShowed(false);
                }
            });
            isPopupWindowShowing = true;//popupwinodw显示为true
            LiveRoomGuideManager.getInstance().setGiftPopupWindowShowed(true);
            // The bottom gift button stays unclickable while the popup is open; only the dismiss
            // listener re-enables it.
            sendGiftBottom.setClickable(false);
            // getBalance requests the gift list after a non-null balance reply or an error, so the
            // gift list always follows the balance request.
            getBalance();
            // Retries follow the current tab: the gift tab reloads the balance and list, the
            // package tab reloads packages, and any other type does nothing.
            lodingGiftdataLayout.setOnClickListener(new View.OnClickListener() {//重试加载礼物列表数据
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        getBalance();
                    } else if (type == 2) {
                        getPackageListInfo();
                    }
                }
            });
            if (giftListView != null) {
                // Landscape has no pager, so the page dots and the currency unit are hidden and
                // the header gets a translucent background.
                if (isLandscape) {
                    mintMoneyType.setVisibility(View.GONE);//显示薄荷币Type
                    points.setVisibility(View.GONE);
                    flGiftPackageHeadRoot.setBackgroundResource(R.color.mint_live_alpha_95percent_101010);//礼物包裹切换
                } else {
                    points.setVisibility(View.VISIBLE);
                    flGiftPackageHeadRoot.setBackgroundResource(R.drawable.mint_gift_package_head_background);//礼物包裹切换

                }
            }
            // The gift header starts highlighted and the package header grey, matching the type 1
            // set next.
            tvHeadGift.setTextColor(context.getResources().getColor(R.color.mint_c2ECEE9));//礼物包裹切换
            tvHeadPackage.setTextColor(context.getResources().getColor(R.color.mint_c999999));//礼物包裹切换

            type = 1;
            // Every tap clears the package adapters and stops the countdown. The gift list is
            // rebuilt only when coming from another tab, from the cached list with isDataChanged
            // false, so the earlier gift stays selected and stayPagerLocation returns to its page
            // or row.
            tvHeadGift.setOnClickListener(new View.OnClickListener() {//礼物包裹切换
                @Override
                public void onClick(View v) {
                    sendGift.setText("赠送");
                    sendGift.setBackgroundResource(R.drawable.mint_gift_send_background_selector);
                    lodingGiftdataLayout.setVisibility(View.GONE);
                    tvHeadGift.setTextColor(context.getResources().getColor(R.color.mint_c2ECEE9));//礼物包裹切换
                    tvHeadPackage.setTextColor(context.getResources().getColor(R.color.mint_c999999));//礼物包裹切换
                    if (isLandscape) {
                        giftRecycleView.setVisibility(View.VISIBLE);
                        rcGiftlistPackage.setVisibility(View.GONE);
                    } else {
                        mGiftPager.setVisibility(View.VISIBLE);
                        giftViewpagerPackage.setVisibility(View.GONE);
                    }
                    if (llNoData != null) {
                        llNoData.setVisibility(View.GONE);
                    }
                    giftViewpagerPackage.setAdapter(null);
                    rcGiftlistPackage.setAdapter(null);
                    stopCountDownTime();
                    if (type != 1) {
                        type = 1;
                        packageListCall.cancel();
                        if (isLandscape) {
                            updateGiftListDataFullSreen(mGiftListInfo, false);
                            stayPagerLocation();
                        } else {
                            updateGiftListData(mGiftListInfo, false);
                            stayPagerLocation();
                        }
                        // The bottom bar that the package tab hid is shown again, and
                        // setSendShowState picks single or group send for the remembered gift.
                        moneyNumberBottom.setVisibility(View.VISIBLE);//底部显示薄荷币信息
                        payMintMoney.setVisibility(View.VISIBLE);
                        mintMoneyType.setVisibility(View.VISIBLE);
                        setSendShowState(selectedGift, false);
                    }
                }
            });
            tvHeadPackage.setOnClickListener(new View.OnClickListener() {//礼物包裹切换
                @Override
                public void onClick(View v) {
                    // A tap while already on the package tab only updates colours and stops the
                    // countdown. Switching from the gift tab loads packages, resets the group
                    // count and calls setGiftButStatus, which re-enables send controls that a
                    // limited gift may have disabled.
                    tvHeadPackage.setTextColor(context.getResources().getColor(R.color.mint_c2ECEE9));//礼物包裹切换
                    tvHeadGift.setTextColor(context.getResources().getColor(R.color.mint_c999999));//礼物包裹切换
                    moneyNumberBottom.setVisibility(View.GONE);//底部显示薄荷币信息
                    if (isLandscape) {
                        giftRecycleView.setVisibility(View.GONE);
                        rcGiftlistPackage.setVisibility(View.VISIBLE);
                    } else {
                        mGiftPager.setVisibility(View.GONE);
                        giftViewpagerPackage.setVisibility(View.VISIBLE);
                    }
                    stopCountDownTime();
                    if (type != 2) {
                        getPackageListInfo();
                        fragmentStop();
                        setGiftButStatus();
                    }
                    // type changes after the load is started, so the check above still sees the
                    // previous tab.
                    type = 2;
                }
            });
            // Group send listeners are bound once per opening; they read groupNum and selectedGift
            // when clicked, not when bound.
            groupSend();//打开popwindow 先绑定点击事件
        }
    }

    /**
     * 打开popwindow后 先创建这里的点击事件
     */

    private void groupSend() {
        // Shows the current count, which is 1 unless a group count was chosen and not yet reset.
        tvGroupNum.setText("" + groupNum);
        llGroupSendSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores fast repeated taps and taps before any gift list with code 200 has
                // arrived. The group list is read at click time, so a reloaded list is used.
                if (NoDoubleClickUtil.isFastDoubleClick() || mGiftListInfo == null)
                    return;
                List<GroupListBean> groupList = mGiftListInfo.getGroupList();//每次点击都去拿一下
                if (groupList == null || groupList.size() <= 0) {
                    return;
                }

                GiftGroupSendSelectDialog giftGroupSendSelectDialog = new GiftGroupSendSelectDialog(groupList,
                        new GiftGroupSendSelectDialog.GroupSelectNumInterface() {
                            @Override
                            public void updateNum(int num) {
                                tvGroupNum.setText(num + "");
                                groupNum = num;//合并礼物数量
                            }
                        });
                // The tag is the current time in milliseconds, so each dialog shown gets its own
                // tag. context must be a FragmentActivity here or the cast fails.
                giftGroupSendSelectDialog.show(((FragmentActivity) context).getSupportFragmentManager(), System.currentTimeMillis() + "");
            }
        });
        tvGroupSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the label, which updateNum, fragmentStop and
                // setSendShowState keep in step with groupNum. A label of "10" sends 10 of
                // selectedGift in one request.
                final int number = Integer.valueOf(tvGroupNum.getText().toString());
                sendGift(selectedGift, number, new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        tvGroupSend.setClickable(true);
                        // The group send button is made clickable again whatever the result. On
                        // success a group of 1 behaves like a combo send: the buttons hide and the
                        // countdown starts, and tapping the countdown sends again. Larger groups
                        // close the popup. Both paths reset the count to 1.
                        if (aBoolean) {
                            if (number == 1) {
                                sendGift.setVisibility(View.GONE);
                                giftGroupToSendLayout.setVisibility(View.GONE);
                                countDownRoot.setVisibility(View.VISIBLE);
                                countDownRoot.clearAnimation();
                                startCountDownTime();
                            } else {
                                mGiftListPopupWindow.dismiss();//组合发送时直接dismis
                            }
                            fragmentStop();
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断当前礼物是否被限制
     */
    private void changeLimitGiftStatus(GiftBean item) {
        // Checks the selected gift against the limit list. On a match it toasts the limit text,
        // gives all four send controls the limited look, disables them and returns. Each
        // non-matching entry before the match restores the normal state, so with entries A then B
        // and B selected the final state is disabled. With no entries nothing changes.
        if (mGiftListInfo != null) {
            List<LimitGiftListBean> limitList = mGiftListInfo.getLimitList();
            if (limitList != null) {
                for (LimitGiftListBean limitGiftListBean : limitList) {
                    if (limitGiftListBean != null && limitGiftListBean.getGiftId() == item.getGiftId()) {
                        ToastUtil.showToast(limitGiftListBean.getDesc());
                        if (sendGift != null) {
                            sendGift.setBackgroundResource(R.drawable.mint_limit_gift_send_background_shape);
                            tvGroupSend.setBackgroundResource(R.drawable.mint_limit_gift_group_send_shape);
                            giftGroupToSendLayout.setBackgroundResource(R.drawable.mint_limit_gift_group_send_background_shape);
                            sendGift.setClickable(false);
                            tvGroupSend.setClickable(false);
                            llGroupSendSelectNum.setClickable(false);
                            giftGroupToSendLayout.setClickable(false);
                        }
                        return;
                    } else {
                        //不是限制礼物
                        setGiftButStatus();
                    }
                }
            }
        }
    }

    /**
     * 不是限制礼物，和group礼物合并，因为都设置背景，点击事件
     */
    private void setGiftButStatus() {
        // Puts the normal backgrounds back and makes all four send controls clickable again,
        // undoing what a limit match in changeLimitGiftStatus set.
        sendGift.setBackgroundResource(R.drawable.mint_gift_send_background_selector);
        tvGroupSend.setBackgroundResource(R.drawable.mint_gift_group_send_shape);
        giftGroupToSendLayout.setBackgroundResource(R.drawable.mint_gift_group_send_background_shape);
        sendGift.setClickable(true);
        tvGroupSend.setClickable(true);
        llGroupSendSelectNum.setClickable(true);
        giftGroupToSendLayout.setClickable(true);
    }

    /**
     * 修改sendgift视图显示
     */
    private synchronized void setSendShowState(GiftBean giftBean, boolean isReset) {
        // Applies the limit check first, then chooses between the single send button and the group
        // layout. The group swap is posted to the view's queue and runs after the current work,
        // while the single-send case applies at once. isReset also puts the count back to 1.
        // giftBean must be non-null.
        changeLimitGiftStatus(giftBean);
        if (giftBean.isGroupSend()) {
            giftGroupToSendLayout.post(new Runnable() {
                @Override
                public void run() {
                    sendGift.setVisibility(View.GONE);
                    giftGroupToSendLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            sendGift.setVisibility(View.VISIBLE);
            giftGroupToSendLayout.setVisibility(View.GONE);
        }
        if (tvGroupNum != null && isReset) {
            tvGroupNum.setText("1");
            groupNum = 1;
        }
    }

    /**
     * 横屏礼物列表位置
     */
    private int selectGiftListIndex = 0;
    /**
     * Landscape package row of the last tap.
     */
    private int selectPackageListIndex = 0;
    /**
     * 非全屏or全屏礼物
     */
    GiftBean selectedGift = new GiftBean();//保存选中的礼物
    /**
     * Both fields start as empty beans, so id comparisons and setSendShowState have an object
     * before the first list is built. Builders and taps replace them with list items and set those
     * items' isGridViewSelected flag.
     */
    PackageBean selectedPackage = new PackageBean();//保存选中的包裹

    /**
     * The preview of a selected item at position 0 is deferred through message 1. Each scheduler
     * removes any pending message 1 and replaces pendingPreview, so after several binds only the
     * last runnable runs, once, and the field is then cleared.
     */
    Runnable pendingPreview = null;
    Handler previewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (pendingPreview != null) {
                        pendingPreview.run();
                        pendingPreview = null;
                    }
                    break;
            }
        }
    };

    /**
     * 可移除选中状态的View
     */
    final List<FrameLayout> selectedGiftItemViews = new ArrayList<>();//所有可移除的view
    /**
     * Root views drawn as selected in the current gift or package list. A tap deselects each
     * listed view and clears the list before adding the new one, so the list normally holds one
     * view; updatePackageData and changePackageDate read element 0.
     */
    final List<FrameLayout> selectedPackageItemViews = new ArrayList<>();//所有可移除的view
    /**
     * Portrait package page adapters in page order, refilled by each portrait package build.
     * changePackageDate gives new data only to the adapter at selectPagerIndex. The landscape
     * package builder adds nothing here.
     */
    private List<GridViewAdpter> gridViewAdpterList = new ArrayList<>();

    /**
     * 记录礼物预览viewpager位置
     */
    private int selectPagerIndex = 0;
    /**
     * selectPagerIndex is the package page of the last portrait tap. selectGiftPagerIndex is the
     * gift page stayPagerLocation returns to; a portrait tap sets it, and a landscape tap derives
     * it from the row.
     */
    private int selectGiftPagerIndex = 0;

    /**
     * 礼物预览动画
     */
    AnimatorSet giftAnimatorSet = new AnimatorSet();
    /**
     * Animators started by preViewGift. Each is started on its own, and playTogether only records
     * them in the set. preViewGift cancels every recorded animator before starting new ones.
     */
    List<Animator> giftAnimators = new ArrayList<>();

    /**
     * 更新礼物预览动画
     */
    private void preViewGift(GiftBean giftInfo, PackageBean packageInfo, final CustomDraweeView giftview, final PreViewImageView preViewImageView, FrameLayout flGiftParentlayout, RelativeLayout llPackageMsg) {
        // Stops whatever preview is running on the passed views and in the recorded animators,
        // then starts a new preview only if the passed gift or package is the selected one.
        // Passing both as null only stops. After releaseGiftAnimation the list is null and the
        // method does nothing.
        if (giftAnimators != null) {
            for (Animator animator : giftAnimators) {//cancel all the vp animator
                if (animator != null)
                    animator.cancel();
            }
            if (giftAnimatorSet != null) {
                giftAnimatorSet.cancel();
            }
            giftAnimators.clear();
            giftview.clearAnimation();
            flGiftParentlayout.clearAnimation();
            llPackageMsg.clearAnimation();
            preViewImageView.stop();
            // Three gift cases. An advanced gift with a preview URL loads a looping preview and
            // swaps views when loading reports success or failure. In landscape an XML scale
            // animation is attached. In portrait the image pulses from scale 1 to 0.8 and back
            // every second, repeating until cancelled.
            if (giftInfo != null) {//当前页面包含选中的礼物
                if (selectedGift.getGiftId() == giftInfo.getGiftId()) {
                    if (giftInfo.isAdvanceAnimate() && preViewImageView != null && StringUtil.isNotBlank(giftInfo.getPreviewUrl())) {
                        preViewImageView.loadPreviewDataByUrl(giftInfo.getPreviewUrl(), -1, new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                if (aBoolean) {
                                    giftview.setVisibility(View.GONE);
                                    preViewImageView.setVisibility(View.VISIBLE);
                                } else {
                                    giftview.setVisibility(View.VISIBLE);
                                    preViewImageView.setVisibility(View.GONE);
                                }
                            }
                        });
                        preViewImageView.setLoop(true);
                    } else if (isLandscape) {
                        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.mint_giftview_animation_scale);
                        giftview.setAnimation(hyperspaceJumpAnimation);
                    } else {
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftview, "scaleX", 1f, 0.8f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftview, "scaleY", 1f, 0.8f, 1f);
                        scaleXAnimator.setDuration(1000);
                        scaleYAnimator.setDuration(1000);
                        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        scaleXAnimator.start();
                        scaleYAnimator.start();
                        giftAnimators.add(scaleXAnimator);
                        giftAnimators.add(scaleYAnimator);
                        giftAnimatorSet.playTogether(giftAnimators);

                    }
                }
            } else if (packageInfo != null) {//当前页面包含选中的礼物包裹
                if (selectedPackage.getPid() == packageInfo.getPid()) {
                    // A package preview cross-fades for 6 s and repeats once, 12 s in all. The
                    // keyframes are evenly spaced, so the image fades out over the first 1.5 s,
                    // stays hidden for 3 s and fades back over the last 1.5 s, while the
                    // description does the opposite. Each run ends with the image visible.
                    ObjectAnimator giftImageAnimator = ObjectAnimator.ofFloat(flGiftParentlayout, "alpha", 1f, 0.0f, 0.0f, 0.0f, 1f);      // 透明度动画
                    ObjectAnimator giftDesAnimator = ObjectAnimator.ofFloat(llPackageMsg, "alpha", 0.0f, 1f, 1f, 1f, 0.0f);      // 透明度动画
                    giftImageAnimator.setDuration(6000);
                    giftDesAnimator.setDuration(6000);
                    giftDesAnimator.setRepeatCount(1);
                    giftImageAnimator.setRepeatCount(1);
                    llPackageMsg.setVisibility(View.VISIBLE);
                    giftDesAnimator.start();
                    giftImageAnimator.start();
                    giftAnimators.add(giftDesAnimator);
                    giftAnimators.add(giftImageAnimator);
                    giftAnimatorSet.playTogether(giftAnimators);
                }

            }
        }
    }

    /**
     * 更新普通礼物数据列表
     *
     * @param isDataChanged 是否是新数据
     */
    private void updateGiftListData(GiftListBean giftListBean, boolean isDataChanged) {
        // Portrait gift builder. The dots are removed before the null check, so a null list leaves
        // an empty dot row. isFirst and giftId are one-element arrays because the anonymous
        // adapter must change them and can capture only effectively final locals.
        points.removeAllViews();
        if (giftListBean != null) {
            selectedGiftItemViews.clear();
            final boolean isFirst[] = {true};
            final int giftId[] = {0};
            List<View> viewPagerList = new ArrayList<>();
            isSelected = new boolean[]{false};
            int mPageSize = 8;
            // 获取页数
            final int totalPage = (int) Math.ceil(giftListBean.getGiftList().size() * 1.0 / mPageSize);
            for (int i = 0; i < totalPage; i++) {
                GridView gridView = (GridView) View.inflate(context, R.layout.mint_gift_gridview_layout, null);
                gridView.setNumColumns(4);
                // Each page adapter receives the full gift list together with its page index i and
                // the page size 8.
                final GridViewAdpter<GiftBean> gridViewAdpter = new GridViewAdpter<GiftBean>(context, giftListBean.getGiftList(), i, mPageSize, isLandscape, 35) {
                    @Override
                    public void convert(GridViewHolder helper, final GiftBean item, int pos, int position) {
                        if (item == null) {
                            return;
                        }
                        final FrameLayout itemRootview = helper.item_rootview;
                        final FrameLayout flGiftParentlayout = helper.fl_gift_parentlayout;
                        final RelativeLayout llPackageMsg = helper.ll_package_msg;
                        final CustomDraweeView giftImage = helper.gift_image;
                        CustomDraweeView giftImageSuperscript = helper.gift_image_superscript;
                        final PreViewImageView giftPreview = helper.gift_image_preview;

                        giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getImageUrl(), 60, 60), R.drawable.mint_gift_defult);

                        helper.gift_name.setText(item.getName());
                        helper.gift_price.setText(item.getPriceDesc());
                        giftImageSuperscript.loadPicByUrl(item.getStampUrl());

                        // With new data, the first item bound with pos 0 becomes the default
                        // selection, and isFirst stops later pages from doing the same.
                        if (pos == 0 && isFirst[0] && isDataChanged) {//显示默认选中的礼物
                            itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                            selectedGift = item;
                            isSelected[0] = true;
                            itemRootview.setSelected(true);
                            selectedGiftItemViews.add(itemRootview);
                            isFirst[0] = false;
                            selectedGift.isGridViewSelected = true;
                            setSendShowState(item, false);
                        }
                        // When rebuilding cached data, the item whose id matches the remembered
                        // selection is marked again, so the user's choice survives a 304 reply or
                        // a tab switch.
                        if (!isDataChanged && selectedGift.getGiftId() == item.getGiftId()) {
                            itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                            selectedGift = item;
                            selectedGiftItemViews.add(itemRootview);
                            itemRootview.setSelected(true);
                            isFirst[0] = false;
                            isSelected[0] = true;
                            selectedGift.isGridViewSelected = true;
                            setSendShowState(item, false);
                        }
                        // Only the selected item keeps its preview download running; this flag
                        // stops it for every other item.
                        giftPreview.setDownloadStart(item.isGridViewSelected);//item设为非选中状态时停止

                        if (item.isGridViewSelected) {
                            // For new data, the preview at position 0 waits 200 ms through
                            // previewHandler and replaces any pending one; otherwise it starts at
                            // once.
                            if (position == 0 && isDataChanged) {
                                if (previewHandler.hasMessages(1))
                                    previewHandler.removeMessages(1);
                                pendingPreview = new Runnable() {
                                    @Override
                                    public void run() {
                                        preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                    }
                                };
                                previewHandler.sendMessageDelayed(previewHandler.obtainMessage(1), 200);
                                setSendShowState(item, false);
                            } else {
                                preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                setSendShowState(item, false);
                            }
                        }

                        // Items other than the selected one show the static image rather than a
                        // leftover preview.
                        if (selectedGift != null && selectedGift.getGiftId() != item.getGiftId()) {
                            giftImage.setVisibility(View.VISIBLE);
                            giftPreview.setVisibility(View.GONE);
                        }
                        itemRootview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the gift that is already selected does nothing. Tapping
                                // another gift first interrupts the combo countdown and deselects
                                // the listed views, stopping their preview downloads and
                                // animations.
                                if (selectedGift.getGiftId() != item.getGiftId()) {
                                    //切换礼物时 倒计时打断
                                    countdown.setText("30");
                                    sendCountDownTimer.cancel();
                                    for (FrameLayout itemRootview : selectedGiftItemViews) {
                                        itemRootview.setSelected(false);
                                        PreViewImageView preViewImageView = (PreViewImageView) itemRootview.findViewById(R.id.gift_image_preview);
                                        preViewImageView.setDownloadStart(false);//切换礼物时 item设为非选中状态 停止
                                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                        isSelected[0] = false;
                                        CustomDraweeView giftImage = (CustomDraweeView) itemRootview.findViewById(R.id.gift_image);
                                        preViewImageView.stop();
                                        giftImage.clearAnimation();
                                        preViewImageView.setVisibility(View.GONE);
                                        giftImage.setVisibility(View.VISIBLE);
                                    }
                                    selectedGiftItemViews.clear();//取消全部状态
                                    selectedGift.isGridViewSelected = false;
                                    // giftId holds the gift last tapped in this build. Switching
                                    // to a different gift hides the countdown and resets the group
                                    // count through setSendShowState with isReset.
                                    if (giftId[0] != item.getGiftId()) {//如果点击的是除去当前选择礼物外的其他礼物 则重置
                                        countDownRoot.clearAnimation();
                                        countDownRoot.setVisibility(View.GONE);
                                        stopCountDownTime();
                                        setSendShowState(item, true);
                                    }
                                    // The tapped view was deselected above or was never selected,
                                    // so this branch selects it, records the page and starts its
                                    // preview.
                                    if (!itemRootview.isSelected()) {
                                        if (item == null) {
                                            return;
                                        }
                                        itemRootview.setSelected(true);
                                        giftPreview.setDownloadStart(true);
                                        selectedGiftItemViews.add(itemRootview);
                                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                        isSelected[0] = true;//点击条目进行选中
                                        selectedGift = item;
                                        selectedGift.isGridViewSelected = true;
                                        selectGiftPagerIndex = mGiftPager.getCurrentItem();
                                        // (page + 1) * 8 - 6 gives 2 for page 0 and 18 for page 2;
                                        // this is the row stayPagerLocation scrolls to in
                                        // landscape.
                                        selectGiftListIndex = (mGiftPager.getCurrentItem() + 1) * mPageSize - 6;//全屏礼物位置
                                        preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                        setSendShowState(item, false);
                                    }
                                    giftId[0] = item.getGiftId();
                                }
                            }
                        });
                    }
                };
                gridView.setAdapter(gridViewAdpter);
                viewPagerList.add(gridView);
                // Dots are drawn only when there is more than one page, one per page with 6 px
                // margins.
                if (totalPage > 1) {
                    ImageView point = new ImageView(context);
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    pointParams.setMargins(6, 6, 6, 6);
                    point.setBackgroundResource(R.drawable.mint_gift_pager_point);
                    point.setLayoutParams(pointParams);
                    points.addView(point);
                }
                // Clearing and re-adding inside the page loop leaves only the last listener, which
                // highlights the dot whose index matches the current page; with fewer than two
                // dots nothing is coloured.
                mGiftPager.clearOnPageChangeListeners();
                mGiftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (points.getChildCount() > 1) {
                            for (int i = 0; i < totalPage; i++) {
                                ImageView childAt = (ImageView) points.getChildAt(i);
                                if (i == mGiftPager.getCurrentItem()) {
                                    if (childAt != null) {
                                        childAt.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
                                    }
                                } else {
                                    if (childAt != null) {
                                        childAt.setBackgroundResource(R.drawable.mint_gift_pager_point);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            // The first dot starts highlighted because the new adapter opens on page 0.
            if (points.getChildCount() > 1) {
                ((ImageView) points.getChildAt(0)).setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
            }
            mGiftPager.setAdapter(new GIftViewPagerAdapter(viewPagerList));
            // Rewires the send handlers and disables sending briefly; the handlers read the
            // selection fields set during binding.
            initUpdateGiftStatus();//send bottom
        }
    }

    /**
     * 更新全屏礼物布局
     */
    private void updateGiftListDataFullSreen(GiftListBean giftListBean, boolean isDataChanged) {
        // Landscape gift builder; nothing is built for a null bean. The first gift's flag is set
        // before binding, so position 0 gets the delayed preview even when isDataChanged is false.
        // An empty list gives an empty RecyclerView.
        if (giftListBean != null) {
            selectedGiftItemViews.clear();
            final boolean isFirst[] = {true};
            final int giftId[] = {0};
            isSelected = new boolean[]{false};
            List<GiftBean> giftList = giftListBean.getGiftList();
            if (giftList.size() > 0) {
                GiftBean giftBean = giftList.get(0);
                if (giftBean != null) {
                    giftBean.isGridViewSelected = true;
                }
            }
            // Three columns, scrolling vertically, not reversed.
            giftManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            giftRecycleView.setLayoutManager(giftManager);
            CommonSingleTypeAdapter<GiftBean> adapter = new CommonSingleTypeAdapter<GiftBean>(context, R.layout.mint_chatliveroom_gift_fullscreen_item, giftManager) {

                @Override
                public void convert(final RecyclerViewHolder helper, final GiftBean item) {
                    if (item == null) {
                        return;
                    }
                    final FrameLayout itemRootview = (FrameLayout) helper.getView(R.id.item_rootview);
                    final FrameLayout flGiftParentlayout = (FrameLayout) helper.getView(R.id.fl_gift_parentlayout);//礼物展示
                    final RelativeLayout llPackageMsg = (RelativeLayout) helper.getView(R.id.ll_package_msg);//礼物num
                    final CustomDraweeView giftImage = (CustomDraweeView) helper.getView(R.id.gift_image);
                    CustomDraweeView giftImageSuperscript = (CustomDraweeView) helper.getView(R.id.gift_image_superscript);//右上角小图标
                    final PreViewImageView giftPreview = (PreViewImageView) helper.getView(R.id.gift_image_preview);
                    giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getImageUrl(), 60, 60), R.drawable.mint_gift_defult);
                    helper.setText(R.id.gift_name, item.getName());
                    helper.setText(R.id.gift_price, item.getPriceDesc());
                    giftImageSuperscript.loadPicByUrl(item.getStampUrl());
                    // With new data, the row at position 0 becomes the default selection and
                    // starts its preview at once.
                    if (helper.getPosition() == 0 && isFirst[0] && isDataChanged) {//显示默认选中的礼物
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        selectedGift = item;
                        selectedGiftItemViews.add(itemRootview);
                        itemRootview.setSelected(true);
                        isFirst[0] = false;
                        isSelected[0] = true;
                        preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                        setSendShowState(item, false);
                    }
                    if (!isDataChanged && selectedGift.getGiftId() == item.getId()) {
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        selectedGift = item;
                        selectedGiftItemViews.add(itemRootview);
                        itemRootview.setSelected(true);
                        isFirst[0] = false;
                        isSelected[0] = true;
                        preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                        setSendShowState(item, false);
                    }
                    giftPreview.setDownloadStart(item.isGridViewSelected);//item设为非选中状态时停止

                    // A flagged row at position 0 schedules the 200 ms delayed preview whether or
                    // not the data is new; other flagged rows preview immediately.
                    if (item.isGridViewSelected) {
                        if (helper.getPosition() == 0) {
                            if (previewHandler.hasMessages(1))
                                previewHandler.removeMessages(1);
                            pendingPreview = new Runnable() {
                                @Override
                                public void run() {
                                    preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                }
                            };
                            previewHandler.sendMessageDelayed(previewHandler.obtainMessage(1), 200);
                        } else {
                            preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                        }
                    }

                    // RecyclerView reuses item views, so each bind rebuilds the selection look
                    // from selectedGift. The matching row becomes the only entry in
                    // selectedGiftItemViews, and every other row gets the normal background and
                    // static image.
                    if (selectedGift != null && selectedGift.getGiftId() == item.getGiftId()) {
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        itemRootview.setSelected(true);
                        selectedGift = item;
                        selectedGiftItemViews.clear();
                        selectedGiftItemViews.add(itemRootview);
                        isSelected[0] = true;
                        setSendShowState(item, false);
                    } else {
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                        giftImage.setVisibility(View.VISIBLE);
                        giftPreview.setVisibility(View.GONE);
                    }
                    helper.setOnClickListener(R.id.item_rootview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (selectedGift == null || selectedGift.getGiftId() != item.getGiftId()) {
                                // The row is stored for stayPagerLocation before the previous
                                // selection is cleared.
                                selectGiftListIndex = helper.getPosition();//记录被点击礼物的位置
                                //切换时 取消前一个选中的礼物与倒计时
                                countdown.setText("30");
                                sendCountDownTimer.cancel();
                                for (FrameLayout itemRootview : selectedGiftItemViews) {
                                    itemRootview.setSelected(false);
                                    itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                    isSelected[0] = false;
                                    PreViewImageView preViewImageView = (PreViewImageView) itemRootview.findViewById(R.id.gift_image_preview);
                                    preViewImageView.setDownloadStart(false);
                                    CustomDraweeView giftImage = (CustomDraweeView) itemRootview.findViewById(R.id.gift_image);
                                    preViewImageView.setVisibility(View.GONE);
                                    giftImage.clearAnimation();
                                    giftImage.setVisibility(View.VISIBLE);
                                }
                                selectedGiftItemViews.clear();//取消全部状态
                                selectedGift.isGridViewSelected = false;
                                // Same rule as the portrait list: a gift other than the one last
                                // tapped hides the countdown and resets the group count.
                                if (giftId[0] != item.getGiftId()) {//如果点击的是除去当前选择礼物外的其他礼物 则重置
                                    countDownRoot.clearAnimation();
                                    countDownRoot.setVisibility(View.GONE);
                                    setSendShowState(item, true);
                                    stopCountDownTime();

                                }
                                if (selectedGift.getGiftId() != item.getGiftId()) {
                                    if (item == null) {
                                        return;
                                    }
                                    itemRootview.setSelected(true);                                          //切换礼物后 预览动画改变
                                    giftPreview.setDownloadStart(true);
                                    selectedGiftItemViews.add(itemRootview);
                                    itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                    isSelected[0] = true;
                                    selectedGift = item;
                                    selectedGift.isGridViewSelected = true;
                                    // Turns the landscape row into a portrait page by dividing by
                                    // the page size of 8. Row 10 gives 10 / 8 = 1, and row
                                    // 20 gives 2.
                                    selectGiftPagerIndex = helper.getPosition() / 8;                        //普通礼物位置记录
                                    preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                    setSendShowState(item, false);
                                }
                                giftId[0] = item.getGiftId();
                            }
                        }
                    });
                }
            };
            // Data is set before the adapter is attached, so the first layout pass already binds
            // with the selection rules above.
            adapter.setmDatas(giftListBean.getGiftList());
            giftRecycleView.setAdapter(adapter);
            initUpdateGiftStatus();
        }
    }


    /**
     * 礼物包裹
     */
    private void updateGiftListDataPackage(PackageListBean packageListBean, final int selectType, boolean isDataChanged) {
        // Portrait package builder, laid out like the gift pager with 8 packages per page. Nothing
        // is built when the bean or its list is null. The adapter list is cleared so that
        // changePackageDate sees only this build's pages.
        points.removeAllViews();
        if (packageListBean != null && packageListBean.getPackageList() != null) {
            int packageSize = packageListBean.getPackageList().size();
            selectedPackageItemViews.clear();
            gridViewAdpterList.clear();
            final boolean isFirst[] = {true};
            final int giftId[] = {0};
            List<View> viewPagerList = new ArrayList<>();
            isSelected = new boolean[]{false};
            int mPageSize = 8;
            // 获取页数
            final int totalPage = (int) Math.ceil(packageSize * 1.0 / mPageSize);
            for (int i = 0; i < totalPage; i++) {
                GridView gridView = (GridView) View.inflate(context, R.layout.mint_gift_gridview_layout, null);
                gridView.setNumColumns(4);
                final GridViewAdpter<PackageBean> gridPackageViewAdpter = new GridViewAdpter<PackageBean>(context, packageListBean.getPackageList(), i, mPageSize, isLandscape, 36) {
                    @Override
                    public void convert(GridViewHolder helper, final PackageBean item, int pos, int position) {
                        if (item == null) {
                            return;
                        }
                        final FrameLayout itemRootview = helper.item_rootview;
                        final FrameLayout flGiftParentlayout = helper.fl_gift_parentlayout;//礼物展示
                        final RelativeLayout llPackageMsg = helper.ll_package_msg;//礼物num
                        final CustomDraweeView giftImage = helper.gift_image;
                        CustomDraweeView giftImageSuperscript = helper.gift_image_superscript;//右上角小图标
                        final PreViewImageView giftPreview = helper.gift_image_preview;
                        helper.gift_name.setText(item.getObj().getName());
                        // The price slot shows the count, such as "数量3" for three items, and
                        // DateUtil formats the expiry time.
                        helper.gift_price.setText("数量" + item.getNum());
                        helper.tv_package_des.setText(item.getObj().getDesc());


                        helper.tv_package_time.setText(DateUtil.getReplayDate(item.getExpireTime()));

                        giftImageSuperscript.loadPicByUrl(item.getObj().getStampUrl());
                        // Type 1 packages load the gift's image URL and type 2 packages load
                        // getImg; other types load no image here.
                        if (item.getType() == 1) {
                            giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getObj().getImageUrl(), 60, 60), R.drawable.mint_gift_defult);
                        } else if (item.getType() == 2) {
                            giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getObj().getImg(), 60, 60), R.drawable.mint_gift_defult);
                        }
                        // A default selection needs selectType 1 and new data; updatePackageData
                        // rebuilds with selectType 2, so no package is preselected after one is
                        // removed. The button reads give for type 1 and use for type 2.
                        if (pos == 0 && isFirst[0] && selectType == 1 && isDataChanged) {
                            itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                            selectedPackage = item;
                            isSelected[0] = true;
                            itemRootview.setSelected(true);
                            selectedPackageItemViews.add(itemRootview);
                            isFirst[0] = false;
                            if (item.getType() == 1) {
                                sendGift.setText("赠送");
                            } else if (item.getType() == 2) {
                                sendGift.setText("使用");
                            }
                            preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                        }
                        giftPreview.setDownloadStart(item.isGridViewSelected);//item设为非选中状态时停止
                        if (item.isGridViewSelected) {
                            if (position == 0) {
                                if (previewHandler.hasMessages(1))
                                    previewHandler.removeMessages(1);
                                pendingPreview = new Runnable() {
                                    @Override
                                    public void run() {
                                        preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                    }
                                };
                                // The package preview waits 100 ms, less than the 200 ms used for
                                // gifts.
                                previewHandler.sendMessageDelayed(previewHandler.obtainMessage(1), 100);
                            } else {
                                preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                            }
                        }
                        if (selectedPackage != null && selectedPackage.getPid() != item.getPid()) {
                            giftImage.setVisibility(View.VISIBLE);
                            giftPreview.setVisibility(View.GONE);
                        }
                        itemRootview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a different package resets the previously selected
                                // views. clearAnimation only removes view Animations, not the
                                // alpha animators, so the alpha is set back to 1 and the
                                // description is hidden by hand in case a fade stopped midway.
                                if (selectedPackage.getPid() != item.getPid()) {
                                    //切换礼物时 倒计时打断
                                    countdown.setText("30");
                                    sendCountDownTimer.cancel();
                                    for (FrameLayout itemRootview : selectedPackageItemViews) {
                                        itemRootview.setSelected(false);
                                        ((PreViewImageView) itemRootview.findViewById(R.id.gift_image_preview)).setDownloadStart(false);//切换礼物时 item设为非选中状态 停止
                                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                        isSelected[0] = false;
                                        FrameLayout flGiftParentlayout = (FrameLayout) itemRootview.findViewById(R.id.fl_gift_parentlayout);
                                        RelativeLayout llPackageMsg = (RelativeLayout) itemRootview.findViewById(R.id.ll_package_msg);
                                        flGiftParentlayout.clearAnimation();
                                        llPackageMsg.clearAnimation();
                                        flGiftParentlayout.setAlpha(1f);
                                        llPackageMsg.setVisibility(View.GONE);
                                        flGiftParentlayout.setVisibility(View.VISIBLE);
                                    }
                                    selectedPackageItemViews.clear();//取消全部状态
                                    selectedPackage.isGridViewSelected = false;
                                    if (giftId[0] != item.getPid()) {//如果点击的是除去当前选择礼物外的其他礼物 则重置
                                        countDownRoot.clearAnimation();
                                        countDownRoot.setVisibility(View.GONE);
                                        // The send button is shown again because a combo send had
                                        // replaced it with the countdown.
                                        sendGift.setVisibility(View.VISIBLE);
                                        stopCountDownTime();
                                    }
                                    if (!itemRootview.isSelected()) {
                                        if (item == null) {
                                            return;
                                        }
                                        if (item.getType() == 1) {
                                            sendGift.setText("赠送");
                                        } else if (item.getType() == 2) {
                                            sendGift.setText("使用");
                                        }
                                        itemRootview.setSelected(true);
                                        giftPreview.setDownloadStart(true);
                                        selectedPackageItemViews.add(itemRootview);
                                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                        sendGift.setBackgroundResource(R.drawable.mint_gift_send_background_selector);
                                        isSelected[0] = true;
                                        selectedPackage = item;
                                        selectedPackage.isGridViewSelected = true;
                                        // Remembers the page so that changePackageDate updates
                                        // this page's adapter and updatePackageData returns to it.
                                        selectPagerIndex = giftViewpagerPackage.getCurrentItem();
                                        preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);

                                    }
                                    giftId[0] = item.getPid();
                                }
                            }
                        });
                    }
                };
                gridView.setAdapter(gridPackageViewAdpter);
                viewPagerList.add(gridView);
                // Kept in page order, so index i matches pager page i.
                gridViewAdpterList.add(gridPackageViewAdpter);
                if (totalPage > 1) {
                    ImageView point = new ImageView(context);
                    LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    pointParams.setMargins(6, 6, 6, 6);
                    point.setBackgroundResource(R.drawable.mint_gift_pager_point);
                    point.setLayoutParams(pointParams);
                    points.addView(point);
                }
                giftViewpagerPackage.clearOnPageChangeListeners();
                giftViewpagerPackage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (points.getChildCount() > 1) {
                            for (int i = 0; i < totalPage; i++) {
                                ImageView childAt = (ImageView) points.getChildAt(i);
                                if (i == giftViewpagerPackage.getCurrentItem()) {
                                    if (childAt != null) {
                                        childAt.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
                                    }
                                } else {
                                    if (childAt != null) {
                                        childAt.setBackgroundResource(R.drawable.mint_gift_pager_point);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            if (points.getChildCount() > 1) {
                ((ImageView) points.getChildAt(0)).setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
            }
            // The new pages replace those of any earlier build, and initUpdateGiftStatus rewires
            // the send button for this list.
            giftViewpagerPackage.setAdapter(new GIftViewPagerAdapter(viewPagerList));
            initUpdateGiftStatus();
        }
    }

    /**
     * 更新全屏包裹
     */
    private void updateGiftListDataFullSreenPackage(PackageListBean packageListBean, final int selectType, boolean isDataChanged) {
        // Landscape package builder. The selection look is rebuilt on every bind because rows are
        // reused; builds with selectType 2 select nothing by default.
        if (packageListBean != null && packageListBean.getPackageList() != null) {
            selectedPackageItemViews.clear();
            final boolean isFirst[] = {true};
            final int giftId[] = {0};
            isSelected = new boolean[]{false};
            packageManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            rcGiftlistPackage.setLayoutManager(packageManager);
            adapterPackage = new CommonSingleTypeAdapter<PackageBean>(context, R.layout.mint_chatliveroom_gift_fullscreen_item, packageManager) {

                @Override
                public void convert(final RecyclerViewHolder helper, final PackageBean item) {
                    if (item == null) {
                        return;
                    }
                    final FrameLayout itemRootview = (FrameLayout) helper.getView(R.id.item_rootview);
                    final FrameLayout flGiftParentlayout = (FrameLayout) helper.getView(R.id.fl_gift_parentlayout);//礼物展示
                    final RelativeLayout llPackageMsg = (RelativeLayout) helper.getView(R.id.ll_package_msg);//礼物num
                    final CustomDraweeView giftImage = (CustomDraweeView) helper.getView(R.id.gift_image);
                    CustomDraweeView giftImageSuperscript = (CustomDraweeView) helper.getView(R.id.gift_image_superscript);//右上角小图标
                    final PreViewImageView giftPreview = (PreViewImageView) helper.getView(R.id.gift_image_preview);

                    helper.setText(R.id.gift_name, item.getObj().getName());
                    helper.setText(R.id.gift_price, "数量" + item.getNum());
                    helper.setText(R.id.tv_package_des, item.getObj().getDesc());
                    helper.setText(R.id.tv_package_time, DateUtil.getReplayDate(item.getExpireTime()));


                    giftImageSuperscript.loadPicByUrl(item.getObj().getStampUrl());

                    if (item.getType() == 1) {
                        giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getObj().getImageUrl(), 60, 60), R.drawable.mint_gift_defult);
                    } else if (item.getType() == 2) {
                        giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getObj().getImg(), 60, 60), R.drawable.mint_gift_defult);
                    }

                    // Besides the usual default-selection work, the item is flagged here so that
                    // the delayed preview below starts for it.
                    if (helper.getPosition() == 0 && isFirst[0] && selectType == 1 && isDataChanged) {//显示默认选中的礼物
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        selectedPackage = item;
                        selectedPackageItemViews.add(itemRootview);
                        itemRootview.setSelected(true);
                        isFirst[0] = false;
                        isSelected[0] = true;
                        item.isGridViewSelected = true;
                        if (item.getType() == 1) {
                            sendGift.setText("赠送");
                        } else if (item.getType() == 2) {
                            sendGift.setText("使用");
                        }
                    }
                    giftPreview.setDownloadStart(item.isGridViewSelected);//item设为非选中状态时停止

                    // Every bind of a flagged row schedules a 200 ms delayed preview and replaces
                    // any pending one. Unflagged rows call preViewGift with no item, which only
                    // cancels the shared animators and resets the passed views.
                    if (item.isGridViewSelected) {
                        if (previewHandler.hasMessages(1))
                            previewHandler.removeMessages(1);
                        pendingPreview = new Runnable() {
                            @Override
                            public void run() {
                                preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                            }
                        };
                        previewHandler.sendMessageDelayed(previewHandler.obtainMessage(1), 200);
                    } else {
                        preViewGift(null, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                    }
                    // Rows other than the selected one are reset to full alpha with the
                    // description hidden, since a reused row may still carry the state of a
                    // package that was fading.
                    if (selectedPackage != null && selectedPackage.getPid() == item.getPid()) {
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        itemRootview.setSelected(true);
                        selectedPackage = item;
                        selectedPackageItemViews.clear();
                        selectedPackageItemViews.add(itemRootview);
                        isSelected[0] = true;
                    } else {
                        itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                        llPackageMsg.setVisibility(View.GONE);
                        flGiftParentlayout.setVisibility(View.VISIBLE);
                        FrameLayout flGiftParentlayout1 = (FrameLayout) itemRootview.findViewById(R.id.fl_gift_parentlayout);
                        RelativeLayout llPackageMsg1 = (RelativeLayout) itemRootview.findViewById(R.id.ll_package_msg);
                        flGiftParentlayout1.clearAnimation();
                        llPackageMsg1.clearAnimation();
                        flGiftParentlayout1.setAlpha(1f);
                        llPackageMsg1.setVisibility(View.GONE);
                        flGiftParentlayout.setVisibility(View.VISIBLE);
                        itemRootview.clearAnimation();
                        itemRootview.setVisibility(View.VISIBLE);
                    }
                    helper.setOnClickListener(R.id.item_rootview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same reset-and-select sequence as the portrait list; the row is kept
                            // in selectPackageListIndex.
                            if (selectedPackage == null || selectedPackage.getPid() != item.getPid()) {
                                selectPackageListIndex = helper.getPosition();
                                //切换时 取消前一个选中的礼物与倒计时
                                countdown.setText("30");
                                sendCountDownTimer.cancel();
                                for (FrameLayout itemRootview : selectedPackageItemViews) {
                                    itemRootview.setSelected(false);
                                    itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                    isSelected[0] = false;
                                    FrameLayout flGiftParentlayout = (FrameLayout) itemRootview.findViewById(R.id.fl_gift_parentlayout);
                                    RelativeLayout llPackageMsg = (RelativeLayout) itemRootview.findViewById(R.id.ll_package_msg);
                                    flGiftParentlayout.clearAnimation();
                                    llPackageMsg.clearAnimation();
                                    flGiftParentlayout.setAlpha(1f);
                                    llPackageMsg.setVisibility(View.GONE);
                                    flGiftParentlayout.setVisibility(View.VISIBLE);
                                    itemRootview.clearAnimation();
                                    itemRootview.setVisibility(View.VISIBLE);
                                }
                                selectedPackageItemViews.clear();//取消全部状态
                                selectedPackage.isGridViewSelected = false;
                                if (giftId[0] != item.getPid()) {//如果点击的是除去当前选择礼物外的其他礼物 则重置
                                    countDownRoot.clearAnimation();
                                    countDownRoot.setVisibility(View.GONE);
                                    sendGift.setVisibility(View.VISIBLE);
                                    stopCountDownTime();

                                }
                                if (selectedPackage.getPid() != item.getPid()) {
                                    //切换礼物后 预览动画改变
                                    if (item.getType() == 1) {
                                        sendGift.setText("赠送");
                                    } else if (item.getType() == 2) {
                                        sendGift.setText("使用");
                                    }
                                    stopCountDownTime();
                                    itemRootview.setSelected(true);
                                    giftPreview.setDownloadStart(true);
                                    selectedPackageItemViews.add(itemRootview);
                                    itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                    sendGift.setBackgroundResource(R.drawable.mint_gift_send_background_selector);
                                    isSelected[0] = true;
                                    selectedPackage = item;
                                    selectedPackage.isGridViewSelected = true;
                                    preViewGift(null, item, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                }
                                giftId[0] = item.getPid();
                            }
                        }
                    });
                }
            };
            // Assigned to the field, so the adapter stays reachable after this call returns.
            adapterPackage.setmDatas(packageListBean.getPackageList());
            rcGiftlistPackage.setAdapter(adapterPackage);
            initUpdateGiftStatus();
        }
    }

    /**
     * 初始化礼物发送点击事件
     */

    private void initUpdateGiftStatus() {
        // Sending is disabled for 600 ms after each list build, and the listeners set below
        // replace those of the previous build.
        sendGift.setEnabled(false);
        sendGift.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendGift.setEnabled(true);
            }
        }, 600);
        sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made unclickable until a send callback or the recharge dialog sets it back.
                sendGift.setClickable(false);
                // Tracking happens before the branch, using selectedGift even on the package tab.
                handleGiftEvent(selectedGift);
                if (isSelected[0] && selectedGift != null && type == 1) {//type==1 显示普通礼物并点击
                    if (selectedGift.isCombo()) {//判断是否是连击礼物
                        // For the one user id compared here, sendGiftForTest plays the animations
                        // locally and no request is sent; every other user goes through sendGift.
                        if (MintSDKUserInfoManager.getInstance().getUserId().equals("-4976013230277019957")) {
                            sendGiftForTest(selectedGift);
                            LiveRoomGuideManager.getInstance().isGiftSended = true;
                        } else {
                            // Combo gifts keep the popup open. On success the send button gives
                            // way to the countdown, and tapping the countdown sends again.
                            sendGift(selectedGift, 1, new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    sendGift.setClickable(true);
                                    if (aBoolean) {
                                        sendGift.setVisibility(View.GONE);
                                        countDownRoot.setVisibility(View.VISIBLE);
                                        countDownRoot.clearAnimation();
                                        startCountDownTime();

                                        LiveRoomGuideManager.getInstance().isGiftSended = true;
                                    }
                                }
                            });
                        }
                    } else {
                        if (MintSDKUserInfoManager.getInstance().getUserId().equals("-4976013230277019957")) {
                            sendGiftForTest(selectedGift);
                            LiveRoomGuideManager.getInstance().isGiftSended = true;
                        } else {
                            // Non-combo gifts close the popup right after the request starts,
                            // without waiting for the reply.
                            sendGift(selectedGift, 1, new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean success) {
                                    sendGift.setClickable(true);
                                    if (success) {
                                        LiveRoomGuideManager.getInstance().isGiftSended = true;
                                    }
                                }
                            });
                            mGiftListPopupWindow.dismiss();//普通礼物不是连击礼物时,点击送礼dismis
                        }


                    }
                } else if (isSelected[0] && selectedPackage != null && type == 2) {//type==2 显示包裹礼物并点击
                    // A combo package switches to the countdown on any non-null reply. A count of
                    // 0 fades the item out and removes it; any other count updates its label.
                    if (selectedPackage.getObj() != null && selectedPackage.getObj().isCombo()) {//连击礼物
                        sendPackage(selectedPackage.getPid(), 1, new BaseCallBack<GiftResponse>() {
                            @Override
                            public void callBack(GiftResponse giftResponse) {
                                sendGift.setClickable(true);
                                if (giftResponse != null) {
                                    sendGift.setVisibility(View.GONE);
                                    countDownRoot.setVisibility(View.VISIBLE);
                                    countDownRoot.clearAnimation();
                                    startCountDownTime();
                                    if (selectedPackageItemViews.size() > 0 && giftResponse != null) {
                                        if (giftResponse.getPkg().getNum() == 0) {//礼物包裹 num=0恢复隐藏
                                            updatePackageData(giftResponse);
                                        } else {
                                            changePackageDate(giftResponse);
                                        }
                                    }
                                    if (giftResponse.isSuccess()) {
                                        LiveRoomGuideManager.getInstance().isGiftSended = true;
                                    }
                                }
                            }
                        });
                    } else {
                        // A non-combo package whose count reaches 0 is scheduled for removal and
                        // also has its label set to the new count before the rebuild 500 ms later.
                        sendPackage(selectedPackage.getPid(), 1, new BaseCallBack<GiftResponse>() {
                            @Override
                            public void callBack(GiftResponse giftResponse) {
                                sendGift.setClickable(true);
                                if (giftResponse != null) {
                                    if (selectedPackageItemViews.size() > 0 && giftResponse != null) {
                                        if (giftResponse.getPkg().getNum() == 0) {//礼物包裹 num=0恢复隐藏
                                            updatePackageData(giftResponse);
                                        }
                                        changePackageDate(giftResponse);
                                    }
                                    if (giftResponse.isSuccess()) {
                                        LiveRoomGuideManager.getInstance().isGiftSended = true;
                                    }
                                }
                            }
                        });
                        // Type 1 packages close the popup right away; other types, such as type 2
                        // labelled use, leave it open.
                        if (selectedPackage.getType() == 1) {
                            mGiftListPopupWindow.dismiss();//包裹礼物点击使用，自动dimiss
                        }
                    }
                } else {
                    // Reached when no item is selected, or when type is neither 1 nor 2.
                    ToastUtil.showToast("您未选择礼物!");
                }
            }
        });
        // Each tap on the countdown restarts the 5 s timer and sends one more of the selected
        // gift, or of the selected package when the gift condition fails. Package replies update
        // the count just as the send button does.
        countDownRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountDownTime();
                if (isSelected[0] && type == 1) {
                    sendGift(selectedGift, 1, new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                        }
                    });
                } else {
                    sendPackage(selectedPackage.getPid(), 1, new BaseCallBack<GiftResponse>() {
                        @Override
                        public void callBack(GiftResponse giftResponse) {
                            if (selectedPackageItemViews.size() > 0 && giftResponse != null) {
                                if (giftResponse.getPkg().getNum() == 0) {//礼物包裹 num=0恢复隐藏
                                    updatePackageData(giftResponse);
                                }
                                changePackageDate(giftResponse);
                            }
                        }
                    });
                }
            }
        });
        payMintMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored, so one tap opens one recharge flow.
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    MintDataBusController.recharge(context, null, new BaseCallBack() {
                        @Override
                        public void callBack(Object o) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 点击送礼按钮打点埋点
     */
    private void handleGiftEvent(GiftBean bean) {
        // Builds the tracking attributes and sends them with a second room-behaviour event. The
        // attributes are the tab (normal or package), type 1 as advanced and 0 as normal, type 3
        // as free, and the combo and activity flags. A null bean sends nothing.
        if (bean != null) {
            Map<String, String> attr = new HashMap<>();
            if (type == 1) {
                attr.put("送礼类型", "普通");
            } else if (type == 2) {
                attr.put("送礼类型", "包裹");
            }
            if (bean.getType() == 1) {
                attr.put("礼物类型", "高级");
            } else if (bean.getType() == 0) {
                attr.put("礼物类型", "普通");
            }
            if (bean.getType() == 3) {
                attr.put("是否免费礼物", "是");
            } else {
                attr.put("是否免费礼物", "否");
            }
            if (bean.isCombo()) {
                attr.put("是否连击礼物", "是");
            } else {
                attr.put("是否连击礼物", "否");
            }
            if (bean.isMatchActivity()) {
                attr.put("是否活动礼物", "是");
            } else {
                attr.put("是否活动礼物", "否");
            }
            HaboTracker.onEvent("送礼物", attr);
            HaboTracker.onEvent("观众进入直播间", "用户行为", "送礼物");
        }
    }

    /**
     * Plays a sent gift locally for the matching user id without a request. Type 0 shows the basic
     * animation. Type 1 also loads the advanced animation when the channel is MINT_APP, the
     * KEY_GIFT_ANIMATION preference (default true) is on and the advance URL is not blank. Type 2
     * animates only with a price above 0.
     */
    private void sendGiftForTest(GiftBean item) {
        if (MintSDKUserInfoManager.getInstance().getUserId().equals("-4976013230277019957")) {
            GiftData giftData = new GiftData();
            giftData.setUser(MintSDKUserInfoManager.getInstance().getUser());
            giftData.setGift(item);
            if (giftData != null) {
                if (giftData.getGift().getType() == 0) {
                    giftAnimation.showGiftAnimation(giftData);
                } else if (giftData.getGift().getType() == 1) {
                    giftAnimation.showGiftAnimation(giftData);
                    boolean isOpen = SharedPreferenceUtils.getInstance().getBoolean("KEY_GIFT_ANIMATION", true);
                    if (PlatformConfig.getChannelType() == ChannelType.MINT_APP &&
                            isOpen && !StringUtil.isBlank(giftData.getGift().getAdvanceUrl())) {
                        giftAdvanceComponent.loadAdvanceGiftByUrl(giftData.getGift().getAdvanceUrl(), -1);
                    }
                } else if (giftData.getGift().getType() == 2) {
                    if (giftData.getGift().getPrice() > 0) {
                        giftAnimation.showGiftAnimation(giftData);
                    }
                }
            }
        }
    }

    /**
     * 事件回调，使用包裹礼物后改变列表
     */
    private void changePackageDate(GiftResponse giftResponse) {
        //第一步，修改所有包裹列表里面的数据
        List<PackageBean> packageList = packageListInfo.getPackageList();
        // Replaces the entry with the same pid by the package from the reply and keeps its
        // position; for example, pid 7 with count 5 becomes the reply's pid 7 with count 4.
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).getPid() == giftResponse.getPkg().getPid()) {
                packageList.remove(i);
                packageList.add(i, giftResponse.getPkg());
            }
        }
        packageListInfo.setPackageList(packageList);
        //第二步 更新当前屏幕显示的礼物包裹数量
        for (int i = 0; i < gridViewAdpterList.size(); i++) {
            // Only the adapter of page selectPagerIndex gets the new list. In landscape the list
            // holds no adapters from the current build, so only the label below changes.
            if (selectPagerIndex == i) {
                GridViewAdpter gridViewAdpter = gridViewAdpterList.get(i);
                gridViewAdpter.setDatas(packageList);
            }
        }
        // Sets the label of the first selected view directly, giving "数量4" in the example above.
        // At least one selected view is needed; the send callbacks check the size before calling.
        FrameLayout frameLayout = selectedPackageItemViews.get(0);
        TextView packageNum = (TextView) frameLayout.findViewById(R.id.gift_price);
        packageNum.setText("数量" + giftResponse.getPkg().getNum());
    }

    /**
     * 礼物包裹使用num=0,从列表中移除,并更新所有列表值
     */
    private void updatePackageData(final GiftResponse giftResponse) {
        // Fades the selected item out over 500 ms, stops the countdown and shows the send button
        // in its unselected style. The package is removed once the fade ends.
        FrameLayout frameLayout = selectedPackageItemViews.get(0);
        ObjectAnimator alphaframeLayout = ObjectAnimator.ofFloat(frameLayout, "alpha", 1.0f, 0.0f);
        alphaframeLayout.setDuration(500);
        alphaframeLayout.start();
        frameLayout.clearAnimation();
        stopCountDownTime();//恢复
        sendGift.setBackgroundResource(R.drawable.mint_gift_send_background_noselected_shape);
        sendGift.setVisibility(View.VISIBLE);
        //在动画之后 更新数据
        frameLayout.postDelayed(new Runnable() {
            // Runs 500 ms later, after the fade. Removing the matching pid rebuilds the list with
            // selectType 2 and isDataChanged false, so nothing is preselected; landscape then
            // scrolls to the row before the removed one.
            @Override
            public void run() {
                List<PackageBean> packageList = packageListInfo.getPackageList();
                for (int i = 0; i < packageList.size(); i++) {
                    if (packageList.get(i).getPid() == giftResponse.getPkg().getPid()) {
                        packageList.remove(i);
                        packageListInfo.setPackageList(packageList);
                        if (isLandscape) {
                            updateGiftListDataFullSreenPackage(packageListInfo, 2, false);
                            packageManager.scrollToPosition(i - 1);
                        } else {
                            points.removeAllViews();
                            updateGiftListDataPackage(packageListInfo, 2, false);
                            // Portrait keeps the page if it still exists. With 9 packages on pages
                            // 0 and 1, removing one leaves 8 and ceil(8 / 8.0) = 1 page, so a
                            // selectPagerIndex of 1 falls back to page 0.
                            int totalPage = (int) Math.ceil(packageListInfo.getPackageList().size() * 1.0 / 8);
                            if (totalPage - 1 < selectPagerIndex) {
                                giftViewpagerPackage.setCurrentItem(0);
                            } else {
                                giftViewpagerPackage.setCurrentItem(selectPagerIndex);
                            }
                        }
                    }
                }
                // When the last package is gone, the no-data layout appears.
                if (packageListInfo.getPackageList().size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * 保持原来滑动的位置
     */
    private void stayPagerLocation() {
        // Acts on the gift tab only: landscape scrolls to selectGiftListIndex and portrait moves
        // the pager to selectGiftPagerIndex. The package tab does nothing.
        if (type == 1) {//显示普通礼物及事件回调
            if (isLandscape) {
                if (giftManager != null) {
                    giftManager.scrollToPosition(selectGiftListIndex);
                }
            } else {
                if (mGiftPager != null) {
                    mGiftPager.setCurrentItem(selectGiftPagerIndex);
                }
            }
        } else if (type == 2) {
        }
    }

    /**
     * 送普通礼物
     *
     * @param item 礼物
     */
    private void sendGift(GiftBean item, int number, final BaseCallBack<Boolean> callBack) {
        // A null gift returns without calling back. An anchor sends to their own user id with room
        // 0. A viewer needs anchorRoom, returning silently without it, and anchorUser. All values
        // go to the request as strings.
        if (item == null) {
            return;
        }
        int anchorRoomId = 0;
        String anchorUserId = "";
        if (isAnchor) {
            //主播送给自己
            anchorUserId = MintSDKUserInfoManager.getInstance().getUserId() + "";
        } else {
            if (anchorRoom == null) {
                return;
            }
            anchorRoomId = anchorRoom.getRoomId();
            anchorUserId = anchorUser.getUserId();
        }
        NetRequestUtil.sendGift(anchorRoomId + "", anchorUserId + "", item.getGiftId() + "", number + "", new IJsonObjectParse<GiftResponse>() {

            @Override
            public void parseObject(GiftResponse giftListBean) {
                if (giftListBean != null) {
                    // Any non-200 reply reports false first, and the code-specific handling below
                    // still runs. A null reply calls nothing back.
                    if (giftListBean.getCode() != 200) {
                        callBack.callBack(false);
                    }
                    // Codes 1011, 0 and 3000 show the server message. The message is skipped
                    // while isFastDoubleClick reports true.
                    if (giftListBean.getCode() == 1011) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(giftListBean.getMsg() + "");
                        }
                    } else if (giftListBean.getCode() == 0) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(giftListBean.getMsg() + "");
                        }
                    } else if (giftListBean.getCode() == 3000) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(giftListBean.getMsg() + "");
                        }
                    } else if (giftListBean.getCode() == 6005 || giftListBean.getCode() == 6006) {
                        // Codes 6005 and 6006 hide the countdown and offer a recharge dialog.
                        // Choosing it opens recharge, and either answer makes the send button
                        // clickable again.
                        if (countDownRoot != null) {
                            countDownRoot.clearAnimation();
                            countDownRoot.setVisibility(View.GONE);
                        }
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            //充值
                            DialogUtil.showCashInfo((FragmentActivity) context, "", giftListBean.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    sendGift.setClickable(true);
                                    if (aBoolean) {
                                        MintDataBusController.recharge(context, null, new BaseCallBack() {
                                            @Override
                                            public void callBack(Object o) {

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else if (giftListBean.getCode() == 200) {
                        // On code 200, a gift that the event data marks as non-combo ends the
                        // combo state and closes the popup; this also applies to group sends.
                        if (!giftListBean.getEventData().getGift().isCombo()) {
                            countDownRoot.clearAnimation();
                            countDownRoot.setVisibility(View.GONE);
                            sendGift.setVisibility(View.VISIBLE);
                            stopCountDownTime();//恢复
                            mGiftListPopupWindow.dismiss();//普通礼物组合不是连击礼物时点击赠送,自动dimiss
                        }
                        chatMsgProcessor.updateGiftMsgInfo(giftListBean.getEventData());
                        callBack.callBack(true);
                        // The balance is shown only when unknown or lower: with mintMoneyNum 500
                        // and currency 480, the label shows 480 and 480 is stored. In landscape
                        // 123456789 would show as "12345678...".
                        long currency = giftListBean.getEventData().getcCurrency();
                        if (mintMoneyNum == -1 || currency < mintMoneyNum) {
                            if (currency > 99999999 && isLandscape) {
                                String ccurency = String.valueOf(currency);
                                mintMoney.setText(ccurency.substring(0, 8) + "...");

                            } else {
                                mintMoney.setText(currency + "");
                            }
                            mintMoneyType.setText(giftListBean.getEventData().getcCurrencyDesc().replaceAll("\\d+", ""));
                            mintMoneyNum = currency;
                        }
                    } else {
                        ToastUtil.showToast(giftListBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                callBack.callBack(false);
            }
        });

    }

    /**
     * 送包裹礼物
     */
    private void sendPackage(int id, int number, final BaseCallBack<GiftResponse> callBack) {
        // Package counterpart of sendGift. It reports null for any non-200 reply or an error, and
        // the full reply on success, always for the current room; anchorRoom is required.
        NetRequestUtil.sendPackage(anchorRoom.getRoomId() + "", id + "", "" + number, new IJsonObjectParse<GiftResponse>() {

            @Override
            public void parseObject(GiftResponse packageResponse) {
                if (packageResponse != null) {
                    if (packageResponse.getCode() != 200) {
                        callBack.callBack(null);
                    }
                    if (packageResponse.getCode() == 1011) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(packageResponse.getMsg() + "");
                        }
                    } else if (packageResponse.getCode() == 0) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(packageResponse.getMsg() + "");
                        }
                    } else if (packageResponse.getCode() == 3000) {
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            ToastUtil.showToast(packageResponse.getMsg() + "");
                        }
                    } else if (packageResponse.getCode() == 6005 || packageResponse.getCode() == 6006) {
                        if (countDownRoot != null) {
                            countDownRoot.clearAnimation();
                            countDownRoot.setVisibility(View.GONE);
                        }
                        if (!NoDoubleClickUtil.isFastDoubleClick()) {
                            //充值
                            DialogUtil.showCashInfo((FragmentActivity) context, "", packageResponse.getMsg(), false, "去充值", "取消", new BaseCallBack<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    if (aBoolean) {
                                        MintDataBusController.recharge(context, null, new BaseCallBack() {
                                            @Override
                                            public void callBack(Object o) {

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else if (packageResponse.getCode() == 1044) {
                        // Code 1044 sets the selected package's count to 0 locally and removes it
                        // with the same fade as a package that ran out.
                        GiftResponse giftResponse = new GiftResponse();
                        selectedPackage.setNum(0);//包裹礼物使用num=0,从列表中移除
                        giftResponse.setPkg(selectedPackage);
                        updatePackageData(giftResponse);
                        ToastUtil.showToast(packageResponse.getMsg());
                    } else if (packageResponse.getCode() == 200) {
                        chatMsgProcessor.updateGiftMsgInfo(packageResponse.getEventData());
                        // Type 2 packages show the server's toast text after use.
                        if (packageResponse.getPkg().getType() == 2) {
                            ToastUtil.showToast(packageResponse.getToast());
                        }
                        callBack.callBack(packageResponse);
                        long currency = packageResponse.getEventData().getcCurrency();
                        if (mintMoneyNum == -1 || currency < mintMoneyNum) {
                            // This path cuts amounts above 999999999 to 9 digits, so 1234567890 in
                            // landscape shows "123456789...".
                            if (currency > 999999999 && isLandscape) {
                                String ccurency = String.valueOf(currency);
                                mintMoney.setText(ccurency.substring(0, 9) + "...");

                            } else {
                                mintMoney.setText(currency + "");
                            }
                            mintMoneyType.setText(packageResponse.getEventData().getcCurrencyDesc().replaceAll("\\d+", ""));
                            mintMoneyNum = currency;
                        }
                    } else {
                        ToastUtil.showToast(packageResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(String msg, int code) {
                callBack.callBack(null);
            }
        });

    }

    /**
     * 倒计时开始
     */
    private void startCountDownTime() {
        // Cancel then start restarts the countdown from its full length, so each resend gives
        // another full window.
        if (sendCountDownTimer != null) {
            sendCountDownTimer.cancel();
            sendCountDownTimer.start();
        }
    }

    /**
     * 倒计时停止
     */
    private void stopCountDownTime() {
        // Stops the timer and hides the countdown without setting its text back to 30; callers
        // that switch items set the text themselves.
        if (sendCountDownTimer != null) {
            sendCountDownTimer.cancel();
            countDownRoot.clearAnimation();
            countDownRoot.setVisibility(View.GONE);
        }
    }


    /**
     * 礼物发送选中连续30秒的倒计时
     */
    CountDownTimer sendCountDownTimer = new CountDownTimer(5000, 161) {

        // The timer runs 5000 ms with a tick every 161 ms and shows millisUntilFinished * 31 /
        // 5000 in integer maths, so the label counts from about 31 down to 0. At 4839 ms it shows
        // 30, and at 2500 ms it shows 15.
        @Override
        public void onTick(long millisUntilFinished) {
            long countDownNum = (millisUntilFinished * 31) / 5000;//模拟30s
            countdown.setText(countDownNum + "");

        }

        @Override
        public void onFinish() {
            // When the window ends, the label returns to 30, the countdown hides, and
            // setSendShowState brings back the send control for the selected gift.
            if (sendCountDownTimer != null) {
                countdown.setText("30");
                sendCountDownTimer.cancel();
                countDownRoot.clearAnimation();
                countDownRoot.setVisibility(View.GONE);
                sendCountDownTimer.cancel();
                setSendShowState(selectedGift, false);
            }
        }
    };

    //activity释放时释放资源
    public void releaseGiftAnimation() {
        // Drops the animator references, so later preViewGift calls do nothing. It also dismisses
        // the popup, which runs the dismiss listener, before dropping the reference to it.
        if (giftAnimatorSet != null)
            giftAnimatorSet = null;
        if (giftAnimators != null)
            giftAnimators = null;
        if (mGiftListPopupWindow != null) {
            mGiftListPopupWindow.dismiss();
            mGiftListPopupWindow = null;
        }
    }
}
