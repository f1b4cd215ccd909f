/*
 * Pages through the blocked-user list 20 entries at a time into a pull-to-refresh, auto-loading
 * recycler, switching between loading, empty, error and list states. Pull-to-refresh, a tap on the
 * error view and shield events all request page 1, which replaces the data. Auto-load requests the
 * page after the last received pageInfo and appends it. The fragment subscribes to MintShieldEvent
 * and reloads only for events that arrive between onStop and the next onStart.
 */
package com.netease.mint.mvp.im;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.comom.PrRcvAdapter;
import com.netease.mint.platform.data.bean.common.PageInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.im.ShieldListBean;
import com.netease.mint.platform.data.event.MintShieldEvent;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.view.MintPullMorePageView;
import com.netease.mint.platform.view.wzmrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.netease.mint.platform.view.wzmrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.netease.mint.platform.widget.MintItemDecoration;
import com.netease.mint.platform.widget.MintLayoutType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 被禁言列表
 */

public class ShieldIMFragment extends BaseFragment implements PullToRefreshRecyclerView.OnRefreshListener {
    private MintPullMorePageView mpmpvList;
    /**
     * Created lazily on first use, on the thread that first calls getHandler.
     */
    private Handler handler;
    /**
     * True from onStop until the next onStart, so shield events received while the page is visible
     * are ignored.
     */
    private boolean canHandleEvent;
    private PrRcvAdapter<User> prRcvAdapter;
    /**
     * Last page metadata from a successful response; it stays null until one arrives and drives
     * both the next page number and the no-more decision.
     */
    private PageInfo pageInfo;

    @NonNull
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shield_im;
    }


    @Override
    protected void initListener(View rootView) {
        super.initListener(rootView);
        mpmpvList = (MintPullMorePageView) rootView.findViewById(R.id.mpmpv_list);

        mpmpvList.setNotDataLayoutId(R.layout.shield_not_data);
        mpmpvList.setLoadingLayoutId(R.layout.mint_layout_guard_list_loading);
        View errorView = mpmpvList.setErrorLayoutId(R.layout.layout_focus_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view starts again from page 1.
                loadData(1);
            }
        });
        mpmpvList.rvGuardList.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        mpmpvList.rvGuardList.addItemDecoration(new MintItemDecoration(getActivity(), MintLayoutType.DEFAULT, R.color.fans_divider));
        mpmpvList.rvGuardList.setRefreshEnable(true);
        mpmpvList.rvGuardList.setOnRefreshListener(this);
        mpmpvList.rvGuardList.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onStartLoading(int loadedInPage) {
                if (pageInfo != null) {
                    loadData(pageInfo.getPageNo() + 1);
                }
            }
        });
        prRcvAdapter = new ShieldAdapter();
        mpmpvList.setAdapter(prRcvAdapter);

        // The loading view stays until a response switches to the list, empty or error view.
        mpmpvList.showLoadingView();
        // Posted through the handler, so the page-1 request runs on a later turn of the message
        // loop rather than inside initListener.
        loadFirst();
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // Unregistered in onStop when the activity is finishing, otherwise in onDestroy.
        EventBus.getDefault().register(this);
        loadData(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        canHandleEvent = false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MintShieldEvent updateEvent) {
        if (canHandleEvent) {
            loadFirst();
        }
    }

    @Override
    public void onStop() {
        // Set before the unregister check so that, if the page stays registered, events during the
        // stopped period trigger a reload.
        canHandleEvent = true;
        // A finishing Activity unregisters here instead of waiting for onDestroy.
        if (getActivity().isFinishing()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Guarded because onStop may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStartRefreshing() {
        loadData(1);
    }

    private void loadFirst() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                onStartRefreshing();
            }
        });

    }

    private void loadData(final int pageNo) {
        NetRequestUtil.shieldList(pageNo, 20, new IJsonObjectParse<ShieldListBean>() {
            @Override
            public void parseObject(ShieldListBean shieldListBean) {
                // Results that arrive after the host Activity is finishing are dropped.
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    // Only code 200 counts as success; any other code goes through onError, which
                    // changes the view only for page 1.
                    if (shieldListBean.getCode() == 200) {
                        if (shieldListBean != null) {
                            pageInfo = shieldListBean.getPageInfo();
                            if (pageInfo != null) {
                                // A total of zero shows the empty view and returns before the
                                // load-more state below is updated.
                                if (pageInfo.getTotalSize() == 0) {
                                    //没有数据
                                    mpmpvList.showNotDataView();
                                    return;
                                }
                            }
                            List<User> dataList = shieldListBean.getDataList();

                            if (dataList != null ) {
                                // Page 1 replaces the adapter's list; later pages are appended to
                                // it.
                                if (pageNo == 1) {
                                    prRcvAdapter.setData(dataList);
                                } else {
                                    prRcvAdapter.getData().addAll(dataList);
                                }
                                prRcvAdapter.notifyDataSetChanged();
                                mpmpvList.showRecycler();
                            }
                        }
                        // Because && binds tighter than ||, this means pageInfo is null, or pageNo
                        // times pageSize reaches a non-zero total, or the total is zero. For
                        // example, page 2 of size 20 with a total of 35 gives 40 >= 35, so loading
                        // stops; page 1 gives 20 < 35, so completeLoad allows another page.
                        if (pageInfo == null || pageInfo.getPageNo() * pageInfo.getPageSize() >= pageInfo.getTotalSize() && pageInfo.getTotalSize() != 0
                                || pageInfo.getTotalSize() == 0) {
                            mpmpvList.rvGuardList.setNoMore(true);
                        } else {
                            mpmpvList.rvGuardList.completeLoad();
                        }

                    } else {
                        onError(shieldListBean.getMsg(), shieldListBean.getCode());
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    // A failure on a later page leaves the rows already loaded on screen.
                    if (pageNo == 1) {
                        mpmpvList.showErrorView();
                    }
                }
            }
        });
    }
}
