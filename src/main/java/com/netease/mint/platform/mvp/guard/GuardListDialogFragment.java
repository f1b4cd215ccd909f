/*
 * Shows the guard list of an anchor's room in a dialog. The dialog sits at the bottom in portrait
 * and at the bottom-right in landscape, with a bar for the viewer's own guard state and a
 * buy/renew button. handleView binds the views and sets up the list, then posts a refresh that
 * loads page 1. Pages are requested 20 at a time, and auto-load asks for the page after the one
 * stored in pageInfo. Callers must set anchorInfo before that first load runs, or nothing is
 * requested. A successful purchase reloads page 1, opens a success dialog and posts a
 * MintUpdateEvent. Of the MintUpdateListener callbacks, loginUpdate and guardBuy can trigger a
 * reload of page 1.
 */
package com.netease.mint.platform.mvp.guard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.control.UpdateHandler;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.Anchor;
import com.netease.mint.platform.data.bean.common.GuardBuyBean;
import com.netease.mint.platform.data.bean.common.GuardListBean;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.common.UserRoomFeature;
import com.netease.mint.platform.data.bean.common.UserRoomGuard;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.listener.MintUpdateListener;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.view.BaseDialogFragment;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuardListDialogFragment extends BaseDialogFragment implements View.OnClickListener, MintUpdateListener {
    private static final String TAG = "GuardListDialogFragment";
    private TextView tvDayGuard;
    private TextView tvGuardDes;
    private TextView tvGuardBuy;
    /**
     * Never read here; handed by reference to the purchase success dialog, together with
     * tvContributionValues.
     */
    public TextView tvGuardNum;
    public TextView tvContributionValues;
    private LinearLayout lLGuardRoot;
    /**
     * Set from the viewer's own guard state on each page-1 load; the buy click uses it to pick the
     * renew or first-purchase tracking label.
     */
    private boolean isGuard = false;
    /**
     * Only forwarded to the success dialog; this dialog reads the orientation itself through
     * UIUtil.
     */
    public boolean isLandscape;
    private MintPullMorePageView mpmpvList;
    private CommonSingleTypeAdapter<SimpleUser> adapter;
    /**
     * Paging info from the latest successful response; auto-load asks for its page number plus
     * one, and while it is null no further page is requested.
     */
    private PageInfo pageInfo;
    /**
     * True from onCreate until onDestroy; guardBuy ignores events outside that window.
     */
    private boolean isCreate;
    /**
     * Must be assigned by the caller before data loads; loadData and both click paths do nothing
     * while it is null.
     */
    public User anchorInfo;
    private PullToRefreshRecyclerView.OnRefreshListener onRefreshListener;
    private BaseCallBack<SimpleUser> userBaseCallBack;
    private TextView tvGuardPrice;
    private CustomDraweeView cdvGuard;
    private UpdateHandler updateHandler;

    public void setUserBaseCallBack(BaseCallBack<SimpleUser> userBaseCallBack) {
        this.userBaseCallBack = userBaseCallBack;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_layout_guard_list_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        // The handler receives this fragment as its MintUpdateListener; it is created here and
        // released in onDestroy, so it is non-null by onDestroy.
        updateHandler = new UpdateHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(updateHandler != null) {
            updateHandler.updateData();
        }
    }

    @Override
    public void onDestroy() {
        isCreate = false;
        updateHandler.release();
        super.onDestroy();
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        // A tap outside the dialog window closes it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // In landscape the window is anchored bottom-right and uses the AnimRight style; in
        // portrait it is anchored at the bottom and uses the AnimBottom style.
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
            // The window background is made transparent so only the layout's own background is
            // drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        int heightStatusBar = UIUtil.getStatusBarHeight(PlatformConfig.getAppContext());
        // Skipped while the root view has not been bound yet.
        if (lLGuardRoot != null) {
            if (UIUtil.isLandscape(dialog.getContext())) {//横屏
                // A reported status bar height of 0 falls back to 20 dp, so the landscape panel
                // still leaves room at the top.
                if (heightStatusBar == 0) {
                    heightStatusBar = UIUtil.dip2px(PlatformConfig.getAppContext(), 20);
                }
                int height = UIUtil.getScreenHeight(PlatformConfig.getAppContext()) - heightStatusBar;
                lLGuardRoot.getLayoutParams().height = height;
                lLGuardRoot.getLayoutParams().width = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_guard_list_dialog_w);
            } else {
                // Portrait width is screen width minus 40 dp. For example, if 40 dp converts to
                // 120 px, a 1080 px screen gives 960 px; the height comes from a fixed dimension.
                int width = UIUtil.getScreenWidth(PlatformConfig.getAppContext()) - UIUtil.dip2px(PlatformConfig.getAppContext(), 40);
                lLGuardRoot.getLayoutParams().width = width;
                lLGuardRoot.getLayoutParams().height = (int) PlatformConfig.getAppContext().getResources().getDimension(R.dimen.mint_guard_list_dialog_h);
            }
        }
    }

    @Override
    public void handleView(View view) {
        lLGuardRoot = (LinearLayout) view.findViewById(R.id.ll_guard_root);


        mpmpvList = (MintPullMorePageView) view.findViewById(R.id.mpmpv_list);
        mpmpvList.setLoadingLayoutId(R.layout.mint_layout_guard_list_loading);
        mpmpvList.setErrorLayoutId(R.layout.mint_layout_guard_list_error);
        // The page view switches between loading, error, empty and list layouts; the empty layout
        // carries the guard icon, kept as cdvGuard.
        View notDataView = mpmpvList.setNotDataLayoutId(R.layout.mint_layout_guard_list_not_data);
        cdvGuard = (CustomDraweeView) notDataView.findViewById(R.id.cdv_guard);

        tvDayGuard = (TextView) view.findViewById(R.id.tv_day_guard);
        tvGuardDes = (TextView) view.findViewById(R.id.tv_guard_des);
        tvGuardPrice = (TextView) view.findViewById(R.id.tv_guard_price);
        tvGuardBuy = (TextView) view.findViewById(R.id.tv_guard_buy);

        tvDayGuard.setOnClickListener(this);
        tvGuardDes.setOnClickListener(this);
        tvGuardBuy.setOnClickListener(this);
        cdvGuard.loadPicByResId(R.drawable.mint_icon_guard);

        initMintPullMorePageView();
    }

    private void initMintPullMorePageView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        AutoLoadRecyclerView rvGuardList = mpmpvList.rvGuardList;
        rvGuardList.setLayoutManager(layoutManager);
        rvGuardList.setRefreshEnable(true);

        // Each bind wraps the row in a new GuardViewHolder. A row tap passes that row's SimpleUser
        // to userBaseCallBack, and repeated rapid taps are filtered out.
        adapter = new CommonSingleTypeAdapter<SimpleUser>(getContext(), R.layout.mint_item_guard_list_dialog, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, final SimpleUser item) {

                GuardViewHolder guardViewHolder = new GuardViewHolder(helper);
                guardViewHolder.loadData(item);

                /*item点击*/
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoDoubleClickUtil.isDoubleClick()) {
                            return;
                        }
                        if (userBaseCallBack != null) {
                            userBaseCallBack.callBack(item);
                        }
                    }
                });
            }
        };
        mpmpvList.setAdapter(adapter);

        onRefreshListener = new PullToRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Clearing noMore lets auto-load run again after an earlier load had reached the
                // last page.
                mpmpvList.rvGuardList.setNoMore(false);
                // The reload of page 1 is posted through the base class's handler instead of being
                // called directly, so it runs on a later turn of the message loop.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 0);
            }
        };
        mpmpvList.setOnRefreshListener(onRefreshListener);

        mpmpvList.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int pageNo) {
                if(pageInfo != null) {
                    loadData(pageInfo.getPageNo() + 1);
                }
            }
        });

        // The first refresh is posted, so it runs after handleView has returned; the loading view
        // below stays up until a response switches it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRefreshListener.onStartRefreshing();
            }
        });

        mpmpvList.showLoadingView();
    }

    /**
     * Requests one page of 20 guards for the anchor's room. Nothing is requested while the host
     * activity is finishing or anchorInfo is unset.
     */
    private void loadData(final int pageNo) {
        if(BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
            return;
        }
        if(anchorInfo == null) {
            return;
        }
        int roomId = anchorInfo.getAnchor().getRoomId();//anchor--roomId
        NetRequestUtil.getGuardList(roomId, pageNo, 20, new IJsonObjectParse<GuardListBean>() {
            @Override
            public void parseObject(GuardListBean guardListBean) {
                Logger.d(TAG, "parseObject() called with: guardListBean = [" + guardListBean + "]");
                // Only code 200 counts as success; any other code is sent to onError with the
                // server's message.
                int codeResult = guardListBean.getCode();
                if (codeResult == 200) {
                    GuardListBean.PageData pageData = guardListBean.getPageData();
                    if(pageData != null) {
                        // pageInfo is replaced on every successful response that has page data.
                        pageInfo = pageData.getPageInfo();
                        // A total of 0 shows the empty view and returns early, before the load
                        // state is updated.
                        if(pageInfo != null && pageInfo.getTotalSize() == 0) {
                            mpmpvList.showNotDataView();
                            return;
                        }
                        List<SimpleUser> dataList = pageData.getDataList();
                        if(dataList != null) {
                            // Page 1 replaces the list and also refreshes the viewer's own guard
                            // bar; later pages are appended.
                            if(pageNo == 1) {
                                adapter.setmDatas(dataList);
                                //自己的信息
                                UserRoomFeature userRoomFeature = guardListBean.getUserRoomFeature();
                                loadUserRoomFeature(userRoomFeature);
                            } else {
                                adapter.addmDatas(dataList);
                            }
                            mpmpvList.showRecycler();
                        }

                    }
                    // Auto-load stops when pageInfo is missing or when pageNo × pageSize reaches
                    // totalSize. With 45 guards and a page size of 20, page 2 covers 40 < 45 and
                    // completes normally, while page 3 covers 60 ≥ 45 and sets noMore.
                    if(pageInfo == null || (pageInfo.getPageNo()*pageInfo.getPageSize()>= pageInfo.getTotalSize() && pageInfo.getTotalSize() != 0) || pageInfo.getTotalSize() == 0) {
                        mpmpvList.rvGuardList.setNoMore(true);
                    } else {
                        mpmpvList.rvGuardList.completeLoad();
                    }
                } else {
                    onError(guardListBean.getMsg(), guardListBean.getCode());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                Logger.d(TAG, "onError() called with: msg = [" + msg + "], errorCode = [" + errorCode + "]");
                // Only a failed first page switches to the error view; a failed later page leaves
                // the rows already shown.
                if(pageNo == 1) {
                    mpmpvList.showErrorView();
                }
            }
        });

    }

    /**
     * For a guard, the days text shows guard days and remaining days, the description is hidden,
     * and the button reads renew. A non-guard gets the buy label with visibilities unchanged. A
     * null feature or guard object leaves the bar and isGuard as they were.
     */
    private void loadUserRoomFeature(UserRoomFeature userRoomFeature) {
        if(userRoomFeature != null) {
            UserRoomGuard userRoomGuard = userRoomFeature.getUserRoomGuard();
            if (userRoomGuard != null) {
                if (userRoomGuard.isGuard()) {
                    isGuard = true;
                    tvDayGuard.setVisibility(View.VISIBLE);
                    tvGuardDes.setVisibility(View.GONE);
                    tvDayGuard.setText(String.format(PlatformConfig.getAppContext().getString(R.string.mint_guard_num), "" + userRoomGuard.getGuardDays(), "" + userRoomGuard.getRemainingDays()));
                    tvGuardBuy.setText(PlatformConfig.getAppContext().getString(R.string.mint_guard_renew));

                } else {
                    isGuard = false;
                    tvGuardBuy.setText(PlatformConfig.getAppContext().getString(R.string.mint_guard_buy));

                }

                tvGuardDes.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The double-click filter runs before the id check, so it covers all three clickable
        // views.
        if(NoDoubleClickUtil.isDoubleClick()) {
            return;
        }
        // Both the days text and the description open the guard web page for the anchor's room.
        if (id == R.id.tv_day_guard || id == R.id.tv_guard_des) {
            if(anchorInfo != null) {
                Anchor anchor = anchorInfo.getAnchor();
                MintSDKWebControl.getInstance().startGuardWebActivity(getActivity(), "" + anchor.getRoomId());
            }
        } else if (id == R.id.tv_guard_buy) {
            if(anchorInfo != null) {
                if(anchorInfo.getAnchor() != null) {
                    int roomId = anchorInfo.getAnchor().getRoomId();//anchor--roomId
                    // A purchase request is sent for the room. The tracking event after the call
                    // fires at once, before any response, using isGuard from the last page-1 load.
                    NetRequestUtil.postGuardBuy(roomId, 30, new IJsonObjectParse<GuardBuyBean>() {
                        @Override
                        public void parseObject(GuardBuyBean guardBuyBean) {
                            Logger.d(TAG,"parseObject() called with: guardBuyBean = ["+guardBuyBean+"]");
                            // A response that arrives after the host activity has started
                            // finishing is dropped.
                            if(BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                                return;
                            }
                            int code = guardBuyBean.getCode();
                            if(code == 200) {
                                loadData(1);

                                // A consumeType of 2 is passed to the success dialog as a renewal.
                                showGuardBuySuccessDialog(guardBuyBean.getConsumeType() == 2 );

                                // The broadcast purchase is flagged sendH5, so guardBuy below will
                                // not reload this list a second time if the event comes back here.
                                SelfInfoBean selfInfoBean = new SelfInfoBean();
                                selfInfoBean.setSendH5(true);
                                selfInfoBean.setType("guard");
                                selfInfoBean.setSuccess(true);
                                EventBus.getDefault().post(new MintUpdateEvent(selfInfoBean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.GuardBuy));
                            } else {
                                // Code 3000 starts phone binding, records a tracking event and
                                // then falls through to the toast. Code 6005 opens the recharge
                                // dialog and returns without a toast. Any other code only shows
                                // the server message.
                                switch (code) {
                                    case 3000:
                                        MintSDKLoginHelper.goToBindPhoneNum(getActivity(), new BaseCallBack() {
                                            @Override
                                            public void callBack(Object o) {
                                            }
                                        });
                                        HaboTracker.onEvent("手机号认证","触发位置","开通骑士");
                                        break;
                                    case 6005:
                                        DialogUtil.showGoRechargeDialog(getActivity(),guardBuyBean.getMsg());
                                        return;
                                    default:
                                        break;
                                }
                                ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), guardBuyBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            Logger.d(TAG,"onError() called with: msg = ["+msg+"], errorCode = ["+errorCode+"]");
                            // On a request failure, only a toast with the message is shown.
                            ToastUtil.showToast(PlatformConfig.getAppContext().getApplicationContext(), msg);
                        }
                    });
                    if(isGuard) {
                        HaboTracker.onEvent("道具","获取方式","续费");
                    } else {
                        HaboTracker.onEvent("道具","获取方式","首次购买");
                    }
                }
            }
        }
    }

    /**
     * The success dialog receives the anchor, the renew flag, the two shared TextViews and the
     * orientation. Its tag adds the current time, so each show uses a new tag.
     */
    private void showGuardBuySuccessDialog(boolean isRenew) {
        GuardBuySuccessDialogFragment guardBuySuccessDialogFragment = new GuardBuySuccessDialogFragment();
        guardBuySuccessDialogFragment.anchor = anchorInfo;
        guardBuySuccessDialogFragment.isRenew = isRenew;
        guardBuySuccessDialogFragment.tvGuardNum = tvGuardNum;
        guardBuySuccessDialogFragment.tvContributionValues = tvContributionValues;
        guardBuySuccessDialogFragment.isLandscape = isLandscape;
        guardBuySuccessDialogFragment.show(getActivity().getSupportFragmentManager(), GuardBuySuccessDialogFragment.class.getName()+System.currentTimeMillis());
    }


    /***********接收通知**************/
    /*****************************MintUpdateListener******************************/

    /**
     * 登录成功通知
     *
     * @param accessTokenBean
     */
    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        // A successful login reloads page 1, so the list and the viewer's own guard bar reflect
        // the logged-in user.
        if (accessTokenBean != null) {
            loadData(1);
        }
    }

    /**
     * This and the other empty callbacks are not acted on; only login and guard purchases change
     * this dialog.
     */
    @Override
    public void bindPhoneUpdate(String phoneNum) {

    }

    @Override
    public void sesameAuthUpdate() {

    }

    @Override
    public void onAuthenticationCard() {

    }

    @Override
    public void loginCancel() {

    }

    /**
     * 用户状态改变回调
     *
     * @param userStateChange
     */
    @Override
    public void userStateChange(UserStateChange userStateChange) {

    }

    /**
     * 充值回调
     */
    @Override
    public void recharge(String msg) {

    }

    @Override
    public void guardBuy(SelfInfoBean selfInfoBean) {
        Logger.d(TAG, "guardBuy() called with: selfInfoBean = [" + selfInfoBean + "]");
        // A reload happens only while the fragment is created and added, and only for purchases
        // whose sendH5 flag is false.
        if(isCreate) {
            //判断是否h5 开通的
            if(!selfInfoBean.isSendH5() && isAdded()) {
                loadData(1);
            }
        }
    }

    @Override
    public void updateReplayLike(long data) {

    }

    @Override
    public void updateReplayUnLike(long data) {

    }

    @Override
    public void updateReplayNum(UpdateNum updateNum) {

    }

    @Override
    public void updateShortLike(String data) {

    }

    @Override
    public void updateShortUnLike(String data) {

    }

    @Override
    public void updateShortNum(UpdateNum updateNum) {

    }

}
