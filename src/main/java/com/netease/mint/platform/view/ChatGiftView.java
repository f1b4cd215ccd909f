/*
 * Shows a paged grid of chat gifts with the user's balance, lets the user pick one gift and hands
 * it to a send listener. fillData starts two requests: the balance, which fills the text views,
 * and the gift list, which either rebuilds the pager through updateGiftListData or switches the
 * overlay to a loading, empty or error state. Grid cells share the selection state through
 * mSelectGift and selectedItemViews, and preViewGift animates only the selected cell. Balance
 * refreshes also arrive as EventBus events, which are received only while the view is attached to
 * a window.
 */
package com.netease.mint.platform.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.GIftViewPagerAdapter;
import com.netease.mint.platform.adapter.GridViewAdpter;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.PreViewImageView;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.liveroombean.BalanceBean;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.PackageBean;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetBridgeProcessor;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nim.uikit.mint.biz.GiftBalanceUpdate;
import com.netease.nim.uikit.mint.view.MintInputPanel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftView extends RelativeLayout {

    private ImageView mIvNoData;
    private LinearLayout lodingGiftdataLayout;
    private MKLoader mklLoadingGiftlistdata;
    private TextView lodingGiftdataMsg;
    private TextView sendGift;
    private LinearLayout moneyNumberBottom;
    private TextView payMintMoney;
    private TextView mintMoneyType;
    private TextView mintMoney;
    private LinearLayout points;
    private ViewPager mGiftPager;
    private View viewRoot;
    private String sesssionId;
    /**
     * Pager page on which the user last picked a gift; stayPagerLocation returns to it after a 304
     * rebuild.
     */
    private int selectGiftPagerIndex = 0;

    /**
     * Preview work queued by the first-page default selection; delayHandler runs it once and then
     * clears it.
     */
    Runnable pendingPreviewTask = null;

    /**
     * Cell root views currently drawn as selected; a click on another gift resets every entry and
     * then empties the list.
     */
    final List<FrameLayout> selectedItemViews = new ArrayList<FrameLayout>();

    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Created with no Looper argument, so it posts to the thread that builds the view, normally
     * the main thread. Message 1 runs the queued preview at most once, because the task is set to
     * null after it runs.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (  pendingPreviewTask != null  ) {
                        pendingPreviewTask.run();
                        pendingPreviewTask = null;
                    }
                    break;
            }
        }
    };

    /**
     * Gift that sendGift passes to the listener. It is set by the default selection on a full load
     * or by a cell click, and it must be non-null before any cell is clicked or redrawn after a
     * 304.
     */
    private GiftBean mSelectGift;
    private List<GiftBean> mGiftList;
    private MintInputPanel.GiftSendListener mGiftSendListener;
    private boolean[] isSelected;

    private Activity context;

    /**
     * Each constructor casts the context to Activity, so the view must be inflated with an
     * Activity context or a ClassCastException is thrown.
     */
    public ChatGiftView(Context context) {
        super(context);
        this.context = (Activity) context;
        init();
    }

    public ChatGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        init();
    }

    public ChatGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = (Activity) context;
        init();
    }

    private void init() {
        viewRoot = inflate(getContext() , R.layout.mint_caht_view_layout, this);
        initViews();
    }

    protected void initViews() {
        mIvNoData = (ImageView) viewRoot.findViewById(R.id.iv_no_gift_data);
        lodingGiftdataLayout = (LinearLayout) viewRoot.findViewById(R.id.ll_gift_loading);
        mklLoadingGiftlistdata = (MKLoader) viewRoot.findViewById(R.id.mkl_loading_gift);
        lodingGiftdataMsg = (TextView) viewRoot.findViewById(R.id.tv_loading_msg);
        sendGift = (TextView) viewRoot.findViewById(R.id.send_gift);
        moneyNumberBottom = (LinearLayout) viewRoot.findViewById(R.id.ll_money_number_bottom);
        mintMoneyType = (TextView) viewRoot.findViewById(R.id.mint_money_type);
        payMintMoney = (TextView) viewRoot.findViewById(R.id.pay_mint_money);
        mintMoney = (TextView) viewRoot.findViewById(R.id.mint_number);
        points = (LinearLayout) viewRoot.findViewById(R.id.ll_points);
        mGiftPager = (ViewPager) viewRoot.findViewById(R.id.mint_im_vp_gift);
        // The overlay stays hidden until fillData calls showLoading.
        lodingGiftdataLayout.setVisibility(GONE);
        payMintMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtil filters rapid repeated taps, so a fast double tap opens the
                // recharge flow only once.
                if ( ! NoDoubleClickUtil.isFastDoubleClick() ) {
                    MintDataBusController.recharge(context, null, new BaseCallBack() {
                        @Override
                        public void callBack(Object o) {
                            //充值回调
                        }
                    });
                }
            }
        });
        sendGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a gift is selected and a listener has been set.
                if ( mGiftSendListener != null && mSelectGift != null ) {
                    mGiftSendListener.onSendGift(mSelectGift);
                }
            }
        });
    }

    public void setSesssionId(String sesssionId) {
        this.sesssionId = sesssionId;
    }

    /**
     * The gift-list request uses sesssionId, so setSesssionId must be called before this.
     */
    public void fillData() {
        getBalance();
        getGiftListInfo();
    }

    public void getBalance() {
        NetRequestUtil.getBalance(new IJsonObjectParse<BalanceBean>() {
            @Override
            public void parseObject(BalanceBean balanceBean) {
                // The view references are null-checked because the response may arrive after the
                // layout has been torn down.
                if ( balanceBean != null && balanceBean != null && mintMoney!=null && mintMoneyType!=null) {
                    mintMoney.setText("" + balanceBean.getCCurrency());
                    // The digits are stripped out of the currency description, so "12abc" is shown
                    // as "abc".
                    mintMoneyType.setText(balanceBean.getCCurrencyDesc().replaceAll("\\d+", ""));
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    private void getGiftListInfo() {
        showLoading();
        // Every callback path first dismisses the loading overlay and then shows either the grid
        // or one of the overlay states.
        NetRequestUtil.getChatGiftList(sesssionId,new IJsonObjectParse<GiftListBean>() {
            @Override
            public void parseObject(GiftListBean giftListBean) {
                dismissLoading();
                if (giftListBean != null) {
                    if (giftListBean.isSuccess()) {
                        mGiftList = giftListBean.getGiftList();
                        if (mGiftList != null && mGiftList.size() > 0) {
                            updateGiftListData(true);
                        } else {
                            showEmptyView();
                        }
                    }else {
                        // A reply asking for phone binding shows the error overlay, notifies the
                        // listener and shows the server message as a toast. Only in the MINT_APP
                        // channel does it also log a tracking event and open the bind-phone flow.
                        if(giftListBean.getCode()==NetBridgeProcessor.CODE_NEED_BIND_PHONE_NUM){
                            showErrorView();
                            if (mGiftSendListener!=null) {
                                mGiftSendListener.onGo2BindPhone();
                            }
                            ToastUtil.showToast( "" + giftListBean.getMsg());
                            //直播送礼物绑定手机统计
                            if(PlatformConfig.getChannelType()== ChannelType.MINT_APP){
                                HaboTracker.onEvent("手机号认证","触发位置","送礼物");
                                MintSDKLoginHelper.goToBindPhoneNum(context, new BaseCallBack() {
                                    @Override
                                    public void callBack(Object o) {
                                    }
                                });
                            }
                        }else {
                            showErrorView();
                        }
                    }
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                dismissLoading();
                // A 304 reply keeps the previously loaded mGiftList, rebuilds the pages without
                // changing the current selection, and scrolls back to the page where the user made
                // the selection.
                if (errorCode == 304) {
                    updateGiftListData(false);
                    stayPagerLocation();
                } else {
                    showErrorView();
                }
            }
        });
    }

    /**
     * The overlay has three states: loading shows the spinner and message, empty shows only the
     * no-data image, and error shows only the message.
     */
    private void showLoading() {
        lodingGiftdataLayout.setVisibility(VISIBLE);
        mIvNoData.setVisibility(GONE);
        mklLoadingGiftlistdata.setVisibility(View.VISIBLE);
        lodingGiftdataMsg.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        lodingGiftdataLayout.setVisibility(GONE);
    }

    private void showEmptyView() {
        lodingGiftdataLayout.setVisibility(VISIBLE);
        mIvNoData.setVisibility(VISIBLE);
        mklLoadingGiftlistdata.setVisibility(View.GONE);
        lodingGiftdataMsg.setVisibility(View.GONE);
    }

    private void showErrorView() {
        lodingGiftdataLayout.setVisibility(VISIBLE);
        mIvNoData.setVisibility(GONE);
        mklLoadingGiftlistdata.setVisibility(View.GONE);
        lodingGiftdataMsg.setVisibility(View.VISIBLE);
        lodingGiftdataMsg.setText("加载礼物列表失败，请点击重试");
        // Tapping the error overlay resets the request tags and then reloads the balance and the
        // gift list.
        lodingGiftdataLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanETag();
                getBalance();
                getGiftListInfo();
            }
        });
    }

    /**
     * The index is taken from the pager at click time, so it stays valid as long as the rebuilt
     * list has the same number of pages.
     */
    private void stayPagerLocation() {
        if ( mGiftPager != null ) {
            mGiftPager.setCurrentItem(selectGiftPagerIndex);
        }
    }

    /**
     * When isDataChanged is true, the first cell is selected by default. When it is false, the
     * cell whose gift id matches mSelectGift is selected again. The dots and the highlight list
     * are reset first so that repeated calls don't add to them.
     */
    private void updateGiftListData(final boolean isDataChanged) {
        if ( mGiftList != null && mGiftList.size() > 0 ) {
            points.removeAllViews();
            selectedItemViews.clear();
            // These are one-element arrays so that the anonymous adapter and click listener can
            // write to them, since captured locals must be effectively final.
            final boolean[] isFirst = {true};
            final int[] giftId = new int[1];
            List<View> viewPagerList = new ArrayList<View>();
            isSelected = new boolean[]{false};
            double temp_num = 1.0;
            int mPageSize = 4 * 2;
            // Each page holds 4 columns by 2 rows, so 8 gifts. For example, 17 gifts give
            // ceil(17.0 / 8) = 3 pages, and 8 gifts give exactly 1.
            final int totalPage = (int) Math.ceil(mGiftList.size() * temp_num / mPageSize);
            for (int i = 0; i < totalPage; i++) {
                GridView gridView = (GridView) View.inflate(context, R.layout.mint_gift_gridview_layout, null);
                gridView.setNumColumns(4);
                // Each page's adapter gets the full list together with its page index and the page
                // size.
                GridViewAdpter<GiftBean> gridViewAdpter = new GridViewAdpter<GiftBean>(context, mGiftList, i, mPageSize, false, 36) {
                    @Override
                    public void convert(GridViewHolder helper, final GiftBean item, final int pos, final int position) {
                        if ( item != null ) {
                            final FrameLayout itemRootview = helper.item_rootview;
                            final FrameLayout flGiftParentlayout = helper.fl_gift_parentlayout;
                            final RelativeLayout llPackageMsg = helper.ll_package_msg;
                            final CustomDraweeView giftImage = helper.gift_image;
                            final CustomDraweeView giftImageSuperscript = helper.gift_image_superscript;
                            final PreViewImageView giftPreview = helper.gift_image_preview;
                            giftImage.loadPicByUrl(CustomDraweeView.parseImageUrl(item.getImageUrl(), 60, 60),
                                    R.drawable.mint_gift_defult);
                            helper.gift_name.setText(item.getName());
                            helper.gift_price.setText(item.getPriceDesc());

                            giftImageSuperscript.loadPicByUrl(item.getStampUrl());
                            //默认选择第一个 且选只一次
                            if ( pos == 0 && isFirst[0] && isDataChanged ) {
                                itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                mSelectGift = item;
                                isSelected[0] = true;
                                itemRootview.setSelected(true);
                                selectedItemViews.add(itemRootview);

                                isFirst[0] = false;
                                mSelectGift.isGridViewSelected = true;
                            }
                            // On a 304 rebuild the selection is restored by gift id, and the new
                            // item object replaces the old one in mSelectGift.
                            if ( ! isDataChanged ) {
                                if ( mSelectGift.getGiftId() == item.getGiftId() ) {
                                    itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                    mSelectGift = item;

                                    selectedItemViews.add(itemRootview);
                                    itemRootview.setSelected(true);

                                    isFirst[0] = false;
                                    isSelected[0] = true;
                                    mSelectGift.isGridViewSelected = true;
                                }
                            }

                            // Only the selected cell is allowed to start its preview download.
                            giftPreview.setDownloadStart(item.isGridViewSelected);
                            if ( item.isGridViewSelected ) {
                                // This case is deferred by 200 ms. An earlier queued message is
                                // removed first, so rapid rebinds restart the delay and only the
                                // newest task runs. Other selected cells are previewed at once.
                                if ( position == 0 && isDataChanged ) {

                                    if ( delayHandler.hasMessages(1) ) {
                                        delayHandler.removeMessages(1);
                                    }

                                    pendingPreviewTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            // do sth delay
                                            preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                        }
                                    };

                                    delayHandler.sendMessageDelayed(delayHandler.obtainMessage(1), 200);

                                } else {
                                    // immediate
                                    preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                }
                            }
                            // Cells that are not the selected gift always show the static image,
                            // so a recycled cell never keeps a stale preview.
                            if ( mSelectGift == null || mSelectGift.getGiftId() != item.getGiftId() ) {
                                giftImage.setVisibility(VISIBLE);
                                giftPreview.setVisibility(GONE);
                            }

                            itemRootview.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Clicking the gift that is already selected does nothing.
                                    if ( mSelectGift.getGiftId() != item.getGiftId() ) {
                                        // clear the previously highlighted items
                                        for (FrameLayout itemRootview : selectedItemViews) {
                                            itemRootview.setSelected(false);
                                            PreViewImageView preViewImageView = (PreViewImageView) itemRootview.findViewById(R.id.gift_image_preview);
                                            preViewImageView.setDownloadStart(false);
                                            itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                            isSelected[0] = false;
                                            CustomDraweeView giftImage = (CustomDraweeView) itemRootview.findViewById(R.id.gift_image);
                                            preViewImageView.stop();
                                            giftImage.clearAnimation();
                                            preViewImageView.setVisibility(GONE);
                                            giftImage.setVisibility(VISIBLE);
                                        }
                                        selectedItemViews.clear();
                                        mSelectGift.isGridViewSelected = false;

                                        // giftId holds the last clicked gift id; the send button
                                        // is made visible only when a different gift is clicked.
                                        if ( giftId[0] != item.getGiftId() ) {
                                            sendGift.setVisibility(VISIBLE);
                                        }
                                        if ( ! itemRootview.isSelected() ) {
                                            if ( item == null ) {
                                                return;
                                            }
                                            itemRootview.setSelected(true);
                                            giftPreview.setDownloadStart(true);
                                            selectedItemViews.add(itemRootview);
                                            itemRootview.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                            isSelected[0] = true;
                                            mSelectGift = item;
                                            mSelectGift.isGridViewSelected = true;
                                            // The page is recorded so that a later 304 rebuild can
                                            // return to it.
                                            selectGiftPagerIndex = mGiftPager.getCurrentItem();
                                            preViewGift(item, null, giftImage, giftPreview, flGiftParentlayout, llPackageMsg);
                                        }
                                        giftId[0] = item.getGiftId();
                                    }
                                }
                            });
                        }
                    }
                };
                gridView.setAdapter(gridViewAdpter);
                viewPagerList.add(gridView);
                // Page dots are added only when there are two or more pages.
                if (totalPage > 1) {
                    ImageView point = new ImageView(context);
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setMargins(6, 6, 6, 6);
                    point.setBackgroundResource(R.drawable.mint_im_chat_gift_pager_point);
                    point.setLayoutParams(layout);
                    points.addView(point);
                }
                // The previous listener is removed on every iteration, so after the loop exactly
                // one listener is attached to the pager.
                if (mPageChangeListener != null) {
                    mGiftPager.removeOnPageChangeListener(mPageChangeListener);
                }
                mPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The dot matching the pager's current item is highlighted, and all the
                        // other dots are reset.
                        if (points.getChildCount() > 1) {
                            for (int i = 0; i < totalPage; i++) {
                                ImageView childAt = (ImageView) points.getChildAt(i);
                                if (i == mGiftPager.getCurrentItem()) {
                                    if (childAt != null)
                                        childAt.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
                                } else {
                                    if (childAt != null)
                                        childAt.setBackgroundResource(R.drawable.mint_im_chat_gift_pager_point);
                                }
                            }
                        }


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                mGiftPager.addOnPageChangeListener(mPageChangeListener);
            }

            // Before any page change happens, the first dot is highlighted to match the pager's
            // initial page.
            if (points.getChildCount() > 1) {
                ImageView imageView = (ImageView) points.getChildAt(0);
                imageView.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
            }
            mGiftPager.setAdapter(new GIftViewPagerAdapter(viewPagerList));
        }

    }

    /**
     * These animators are shared by all cells, so starting a preview on one cell cancels the pulse
     * that the previous call started.
     */
    AnimatorSet animatorSet = new AnimatorSet();
    List<Animator> animators = new ArrayList<Animator>();

    /**
     * All running animation on the given cell is stopped first. The cell is then animated only if
     * giftInfo is still the selected gift. Gifts with advanced animation and a non-blank preview
     * URL get a looping preview; any other gift gets a pulsing scale animation instead.
     */
    private void preViewGift(final GiftBean giftInfo, PackageBean packageInfo, final CustomDraweeView giftview, final PreViewImageView preViewImageView, final FrameLayout flGiftParentlayout, final RelativeLayout llPackageMsg) {
        if ( animators != null ) {
            for (Animator animator : animators) {
                if ( animator != null ) {
                    animator.cancel();
                }
            }
            if ( animatorSet != null ) {
                animatorSet.cancel();
            }
            animators.clear();
            giftview.clearAnimation();
            flGiftParentlayout.clearAnimation();
            llPackageMsg.clearAnimation();
            preViewImageView.stop();
            if ( giftInfo != null ) {
                if ( mSelectGift.getGiftId() == giftInfo.getGiftId() ) {
                    if (giftInfo.isAdvanceAnimate() && preViewImageView != null && StringUtil.isNotBlank(giftInfo.getPreviewUrl())) {
                        // When the callback reports true, the static image is replaced by the
                        // loaded preview; otherwise the static image stays.
                        preViewImageView.loadPreviewDataByUrl(giftInfo.getPreviewUrl(), -1, new BaseCallBack<Boolean>() {
                            @Override
                            public void callBack(Boolean aBoolean) {
                                if ( aBoolean ) {
                                    // show preview
                                    giftview.setVisibility(GONE);
                                    preViewImageView.setVisibility(VISIBLE);
                                } else {
                                    // show static gift
                                    giftview.setVisibility(VISIBLE);
                                    preViewImageView.setVisibility(GONE);
                                }
                            }
                        });
                        preViewImageView.setLoop(true);
                    } else {
                        //给礼物图片加动画
                        ObjectAnimator animation_x = ObjectAnimator.ofFloat(
                                giftview, "scaleX", 1.0f, 0.8f,1.0f);
                        ObjectAnimator animation_y = ObjectAnimator.ofFloat(
                                giftview, "scaleY", 1.0f, 0.8f,1.0f);

                        animation_x.setDuration(1000);
                        animation_y.setDuration(1000);

                        // The pulse repeats until it is cancelled.
                        animation_x.setRepeatCount(ObjectAnimator.INFINITE);
                        animation_y.setRepeatCount(ObjectAnimator.INFINITE);

                        // The two animators are started on their own and stored in animators so
                        // that the next preViewGift call can cancel them.
                        animation_x.start();
                        animation_y.start();

                        animators.add(animation_x);
                        animators.add(animation_y);
                        animatorSet.playTogether(animators);
                    }
                }
            }
        }

    }

    //清空礼物列表的缓存数据
    public void cleanETag(){
        // Both static tag fields on BaseRequestService are reset. This runs before a manual retry
        // and when the view is detached.
        BaseRequestService.m_ETag = "";
        BaseRequestService.eTag = "";
    }

    public void setGiftSendListener(MintInputPanel.GiftSendListener giftSendListener) {
        this.mGiftSendListener = giftSendListener;
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread. A recharge notification
     * triggers a new balance request.
     */
    public void onEventMainThread(MsgEvent msgEvent){
        if (msgEvent!=null&&msgEvent.getActionType()== MsgEventType.APP_INVOKER_RECHARGE_NOTIFY) {
            // 重新刷新余额页面
            getBalance();
        }
    }

    /**
     * A refresh flag triggers a new request. Otherwise a non-negative balance is written directly
     * into the text, and a negative one is ignored.
     */
    public void onEventMainThread(GiftBalanceUpdate giftBalanceUpdate){
        if (giftBalanceUpdate!=null&&giftBalanceUpdate.isRefresh()){
            getBalance();
        }else if(giftBalanceUpdate!=null&& giftBalanceUpdate.getBalance()>=0){
            mintMoney.setText(""+giftBalanceUpdate.getBalance());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching resets the tags and unregisters from EventBus, so no balance events reach a
        // view that is off screen.
        cleanETag();
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister call in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }
}
