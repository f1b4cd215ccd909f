package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.im.MintIMSDK;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the recent-contacts component and ties its registration and chatting-account state to the
 * fragment lifecycle.
 */
public class RecentContactsFragment extends TFragment {

    public RecentContactsComponent recentContactsComponent;
    private RecentContactsComponent.MintRecentContactsCallback mintRecentContactsCallback;
    View anchorHeaderView;

    /**
     * Read only in onActivityCreated, so set the header and callback before that point.
     */
    public void setHeaderView(View view) {
        anchorHeaderView = view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager is initialised before the component builds its adapter over the manager's
        // items.
        IMRecentContactManager.getInstance().init();
        recentContactsComponent = new RecentContactsComponent(getContext());
        if (mintRecentContactsCallback != null) {
            recentContactsComponent.setCallback(mintRecentContactsCallback);
        }
        recentContactsComponent.initView(getView());
        // A null header is skipped inside addAnchorHeader.
        recentContactsComponent.addAnchorHeader(anchorHeaderView);
        recentContactsComponent.registerRecentContact();
        Map<String, Object> params = new HashMap<>();
        params.put("fromwhere", "1");
        String userNum = MintIMSDK.getInstance().getConfig().getUserNum() + "";
        if (!TextUtils.isEmpty(userNum)) {
            params.put("userid", userNum + "");
        }
        params.put("roomid", "");
        MintIMSDK.getInstance().getConfig().onEvent("ENTERMSGLIST", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_recent_contacts, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters here only when the activity is finishing; otherwise onDestroyView does it. A
        // plain stop keeps the listener, so updates continue while the fragment is in the background.
        if (getActivity().isFinishing()) {
            recentContactsComponent.unRegisterRecentContact();
        }
    }

    @Override
    public void onDestroyView() {
        if (recentContactsComponent != null && !getActivity().isFinishing()) {
            recentContactsComponent.unRegisterRecentContact();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 设置联系人回调
     */
    public void setCallback(RecentContactsComponent.MintRecentContactsCallback callback) {
        this.mintRecentContactsCallback = callback;
    }

    @Override
    public void onResume() {
        // The component is null until onActivityCreated has run.
        if (recentContactsComponent != null) {
            recentContactsComponent.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (recentContactsComponent != null) {
            recentContactsComponent.onPause();
        }
        super.onPause();
    }
}
