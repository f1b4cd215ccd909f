/*
 * Builds the personal-center screen: a zooming profile header, a title bar that fades in as the
 * page scrolls, and a three-column grid of menu entries. For a logged-in user, startup and login
 * fetch the profile from the network and store it in MintSDKUserInfoManager; updateData and
 * updateView then rebuild the grid and header. A visitor skips the fetch and gets the same
 * rebuild, with an empty header and the title controls hidden. The grid mixes fixed
 * PersonLocalItemBean entries with SpaceModel entries from a cached function config, which
 * initData parses before any rebuild. Scroll fading and pull-to-refresh do nothing for visitors.
 */
package com.netease.mint.mvp.home.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.R;
import com.netease.mint.data.common.FunctionConfigInfoBean;
import com.netease.mint.data.user.UserData;
import com.netease.mint.mvp.personal.EditInfoActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.SpaceModel;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.fragment.UpdateFragment;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.PullZoomView;
import com.netease.mint.view.UserInfoHeaderView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends UpdateFragment {

    @BindView(R.id.header_personal)
    UserInfoHeaderView mHeaderPersonal;

    @BindView(R.id.headzoomscrollview_personal)
    PullZoomView mPullZoom;

    private RecyclerView mRcvContent;

    private PersonCenterAdapter mPersonCenterAdapter;

    /**
     * Scroll distance over which the title bar goes from transparent to opaque. It stays 0 until
     * the task posted in onResume sets it, and while it is 0 onScroll skips the fade step.
     */
    public int mDiffHeight;

    @BindView(R.id.edit_personal)
    TextView mEditPersonal;
    @BindView(R.id.title_bar_personal)
    RelativeLayout mTitleBarPersonal;
    @BindView(R.id.tv_title_person_name)
    TextView tvTitlePersonName;
    @BindView(R.id.title_mask)
    View vTitleMask;
    @BindView(R.id.divider_title)
    View vDividerTitle;
    /**
     * onActivityResult applies an edit result only when it carries this request code together with
     * RESULT_EDITINFO.
     */
    private final int REQUEST_EDITINFO = 100;
    private final int RESULT_EDITINFO = 200;

    /**
     * 功能控制内容
     */
    private FunctionConfigInfoBean mFunctionConfigInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personalcenter;
    }

    @Override
    protected void initView2(View view) {
        super.initView2(view);
        mRcvContent = (RecyclerView) view.findViewById(R.id.rcv_content);
        // bind fills the annotated view fields, so it must come before initPullZoom, which reads
        // mHeaderPersonal and mPullZoom.
        ButterKnife.bind(this, view);
        initPullZoom();
        // Item rows get the fragment's current Activity when they ask for it, which is null once
        // the fragment is detached.
        mPersonCenterAdapter = new PersonCenterAdapter(new PersonCenterAdapter.Config() {
            @Override
            public Activity getActivity() {
                return PersonalCenterFragment.this.getActivity();
            }
        });
        mRcvContent.setAdapter(mPersonCenterAdapter);
    }

    /**
     * Sizes the header as the screen width plus 61dp in height; e.g. a 1080px-wide screen where
     * 61dp is 183px gives a 1080×1263 header. It then installs the scroll and pull listeners.
     */
    private void initPullZoom() {
        ViewGroup.LayoutParams linearLayoutParams = mHeaderPersonal.getLayoutParams();
        linearLayoutParams.width = UIUtil.getScreenWidth(getActivity());
        linearLayoutParams.height = UIUtil.getScreenWidth(getActivity()) + UIUtil.dip2px(getActivity(), 61);
        mHeaderPersonal.setLayoutParams(linearLayoutParams);

        mPullZoom.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        mPullZoom.setOnScrollListener(new PullZoomView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // For visitors the title bar stays as updateView left it (hidden), so scroll
                // changes are ignored.
                if (getIsVisitor()) {
                    return;
                }
                // At the very top the mask and divider are fully transparent, the name is hidden,
                // and the edit text turns white and fully opaque.
                if (t == 0) {
                    mEditPersonal.setTextColor(getResources().getColor(R.color.white));
                    vTitleMask.setAlpha(0f);
                    vDividerTitle.setAlpha(0f);
                    tvTitlePersonName.setVisibility(View.GONE);

                    mEditPersonal.setAlpha(1f);
                } else if (t > 0) {
                    // The first event after leaving the top only switches the edit text from white
                    // to black and shows the name. Fading starts on the next event, once the
                    // colour is no longer white.
                    if (mEditPersonal.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                        mEditPersonal.setTextColor(getResources().getColor(R.color.black));
                        mEditPersonal.setTextColor(getResources().getColor(R.color.black));
                        tvTitlePersonName.setVisibility(View.VISIBLE);
                    } else {
                        if (mDiffHeight != 0) {
                            // Alpha grows linearly with the scroll offset and is capped at 1; e.g.
                            // with mDiffHeight 300px, t = 150 gives 0.5 and t = 450 gives 1.
                            float alpha = 1.0f * t / mDiffHeight;
                            if (alpha > 1.0f) {
                                alpha = 1.0f;
                            }
                            vTitleMask.setAlpha(alpha);
                            vDividerTitle.setAlpha(alpha);

                            mEditPersonal.setAlpha(alpha);
                            tvTitlePersonName.setAlpha(alpha);
                        }
                    }
                }
            }
        });

        mPullZoom.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {

            // Set when a pull stretches the header more than 80dp past its resting height, and
            // cleared after every release, so only a long pull triggers a refresh.
            private boolean canRefresh;

            @Override
            public void onPullZoom(int originHeight, int currentHeight) {


                if ((currentHeight - originHeight) > UIUtil.dip2px(getActivity(), 80)) {
                    canRefresh = true;
                }
            }

            @Override
            public void onZoomFinish() {
                // The refresh happens on release, not during the pull, and never for visitors.
                if (canRefresh) {
                    if (!getIsVisitor()) {
                        Log.i("xie", "xie zoom");
                        getPersonalUserInfo();
                    }
                }
                canRefresh = false;
            }
        });
    }

    @Override
    protected  void initData() {
        super.initData();
        //读取功能开关
        String str = SharedPreferenceUtils.getInstance().getString("KEY_FUNCTION_CONFIG", null);
        // With no cached string the field is not touched. With unparseable JSON it is set to null,
        // and the grid then has no server-supplied entries.
        if (str != null) {
            Gson gson = new Gson();
            try {
                mFunctionConfigInfoBean = gson.fromJson(str, FunctionConfigInfoBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mFunctionConfigInfoBean = null;
            }
        }

        // A logged-in user's grid is built only after the profile fetch succeeds; a visitor's grid
        // is built at once.
        if (!getIsVisitor()) {
            getPersonalUserInfo();
        } else {
            updateData();
            updateView();
        }
    }

    private boolean getIsVisitor() {
        return MintSDKUserInfoManager.getInstance().isVisitor();
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        // With three columns, the list from updateData is laid out in rows of three in insertion
        // order.
        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        mRcvContent.setLayoutManager(layout);
    }

    /**
     * Rebuilds the whole list on each call. Five fixed entries come first, then free traffic only
     * when the KEY_FREE_FLOW preference is true, then any SpaceModel entries, and help and setting
     * last. E.g. with the flag on and two space models, that makes 10 items.
     */
    public void updateData() {
        List<Object> dataList = new ArrayList<>();
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_ZONE, R.drawable.icon_person_zone, "个人空间"));
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_WALLET, R.drawable.icon_person_wallet, "钱包"));
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_AUTHENTICATION, R.drawable.icon_person_authentication, "认证"));
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_CHARGE, R.drawable.icon_person_charge, "充值中心"));
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_PRIVILEGE, R.drawable.icon_person_privilege, "用户特权"));
        if (SharedPreferenceUtils.getInstance().getBoolean("KEY_FREE_FLOW",false))
            dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_FREE_TRAFFIC, R.drawable.icon_person_free_traffic, "免流量看"));

        if (mFunctionConfigInfoBean != null) {
            List<SpaceModel> spaceModelList = mFunctionConfigInfoBean.getSpaceModelList();
            if (spaceModelList != null) {
                dataList.addAll(spaceModelList);
            }
        }
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_HELP, R.drawable.icon_person_help, "帮助"));
        dataList.add(new PersonLocalItemBean(PersonLocalItemBean.TYPE_SETTING, R.drawable.icon_person_setting, "设置"));
        // The list is typed Object because the adapter's getItemViewType tells the two element
        // classes apart.
        mPersonCenterAdapter.setData(dataList);
        mPersonCenterAdapter.notifyDataSetChanged();
    }

    private User getPersonUserInfo() {
        return MintSDKUserInfoManager.getInstance().getUser();
    }

    private boolean isFamily() {
        boolean ret = false;
        if (getPersonUserInfo() != null) {
            ret = getPersonUserInfo().isFamily();
        }
        return ret;
    }

    private boolean isAnchor() {
        boolean ret = false;
        if (getPersonUserInfo() != null) {
            ret = getPersonUserInfo().isAnchor();
        }
        return ret;
    }

    /**
     * True only when the user has anchor-private data whose status is above 1.
     */
    private boolean isVerify() {
        boolean ret = false;
        if (getPersonUserInfo().getAnchorPrivate() != null && getPersonUserInfo().getAnchorPrivate().getAnchorStatus() > 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * The header is refreshed first. The branch then shows or hides the title-bar controls by
     * login state, and for a logged-in user the title shows the nickname.
     */
    public void updateView() {
        updateHeaderView();
        if (getIsVisitor()) {
            mHeaderPersonal.updateUserView(null);
            tvTitlePersonName.setVisibility(View.GONE);
            vTitleMask.setVisibility(View.GONE);
            vDividerTitle.setVisibility(View.GONE);
            mEditPersonal.setVisibility(View.GONE);
        } else {
            vTitleMask.setVisibility(View.VISIBLE);
            vDividerTitle.setVisibility(View.VISIBLE);
            mEditPersonal.setVisibility(View.VISIBLE);
            tvTitlePersonName.setVisibility(View.VISIBLE);
            User user = getPersonUserInfo();
            mHeaderPersonal.updateUserView(user);
            tvTitlePersonName.setText("" + user.getNick());
        }
    }

    private void updateHeaderView() {
        if (getIsVisitor()) {
            mHeaderPersonal.updateUserView(null);
        } else {
            User user = getPersonUserInfo();
            mHeaderPersonal.updateUserView(user);
        }
    }

    /**
     * Same split as initData: a logged-in user's profile is fetched again, while a visitor gets an
     * immediate rebuild.
     */
    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
        if (!getIsVisitor()) {
            getPersonalUserInfo();
        } else {
            updateData();
            updateView();
        }
    }

    /**
     * Updates the stored user in place, so a later tap on edit sees the phone as bound and opens
     * the edit screen instead of the bind screen.
     */
    @Override
    public void bindPhoneUpdate(String phone) {
        if (phone != null) {
            super.bindPhoneUpdate(phone);
            Logger.d("bindPhoneUpdate() called with: phone = [" + phone + "]");
            getPersonUserInfo().getUserPrivate().setBindPhone(true);
            getPersonUserInfo().getUserPrivate().setPhone(phone);
        }
    }

    @Override
    @OnClick(R.id.edit_personal)
    public void onClick(View v) {

        // The click does nothing for visitors or when no user is stored.
        if (getIsVisitor()) {
            return;
        }

        if (getPersonUserInfo() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.edit_personal:
                // A user without a bound phone is sent to bind one first. Only a bound user
                // reaches the edit screen, which receives the current user and reports back
                // through onActivityResult.
                if (getPersonUserInfo() != null && !getPersonUserInfo().getUserPrivate().isBindPhone()) {
                    IntentUtils.startBindPhoneActivity(getActivity(), false);
                    //埋点
                    HaboTracker.onEvent("手机号认证", "触发位置", "个人中心");
                } else {
                    //个人中心界面，编辑资料
                    Intent editIntent = new Intent(getActivity(), EditInfoActivity.class);
                    editIntent.putExtra("userInfo", getPersonUserInfo());
                    startActivityForResult(editIntent, REQUEST_EDITINFO);

                    //埋点
                    HaboTracker.onEvent("进入个人中心", "用户行为", "编辑资料");
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A value other than -1 from UserPageManager replaces the stored follow count, and only
        // the header is redrawn.
        if (getPersonUserInfo() != null && UserPageManager.getPersonFocus() != -1) {
            getPersonUserInfo().setFollowCount(UserPageManager.getPersonFocus());
            updateHeaderView();
        }


        // Posted so it runs after layout; mDiffHeight is then fixed at 100dp, e.g. 300px at
        // density 3.
        mHeaderPersonal.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    //初始化滑动高度
                    int viewHeight = getView().getHeight();
                    int rcvHeight = mRcvContent.getHeight();
                    int headerHeight = mHeaderPersonal.getHeight();
                    mDiffHeight = UIUtil.dip2px(PlatformConfig.getAppContext(), 100);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the grid's pooled row views before the fragment is destroyed.
        mRcvContent.getRecycledViewPool().clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is applied when the result is Activity.RESULT_CANCELED.
        if (resultCode == Activity.RESULT_CANCELED) return;
        // Only the nick, intro, sex and avatar are copied from the returned user into the stored
        // one, and only the header is redrawn, not the grid.
        if (requestCode == REQUEST_EDITINFO && resultCode == RESULT_EDITINFO && data != null) {
            try {
                User user = (User) data.getSerializableExtra("userInfo");
                if (user != null) {
                    getPersonUserInfo().setNick(user.getNick());
                    getPersonUserInfo().setIntro(user.getIntro());
                    getPersonUserInfo().setSex(user.getSex());
                    getPersonUserInfo().setAvatar(user.getAvatar());
                    updateHeaderView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a reply with code 200, the returned user replaces the stored one and the grid and views
     * are rebuilt. Other codes change nothing, and errors show their message as a toast.
     */
    private void getPersonalUserInfo() {
        MintNetWorkUtil.getPersonalUserInfo(new IJsonObjectParse<UserData>() {
            @Override
            public void parseObject(UserData userData) {
                if (userData != null && userData.getCode() == 200) {
                    MintSDKUserInfoManager.getInstance().setUser(userData.getUser());
                    if (getPersonUserInfo() != null) {
                        updateData();
                        updateView();
                    }
                }
            }

            @Override
            public void onError(String message, int code) {
                ToastUtil.showToast(message);
            }
        });
    }
}
