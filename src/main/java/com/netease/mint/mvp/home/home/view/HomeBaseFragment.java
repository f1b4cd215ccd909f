/*
 * Base class for the home tabs that watches connectivity broadcasts and calls afterNetConected
 * when the network comes back after a loss. The receiver is built in the constructor, registered
 * with the host activity in onCreate and unregistered in onDestroy, so both calls need an attached
 * activity. Subclasses also get empty startRefresh and setRecyclerviewReplyPull hooks that the
 * home screen calls.
 */
package com.netease.mint.mvp.home.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.mint.mvp.home.home.HomeContract;
import com.netease.mint.platform.fragment.UpdateFragment;

/**
 * Description:首页各Tab Fragment基类
 */

public abstract class HomeBaseFragment extends UpdateFragment implements HomeContract.IHomeFragmentView{
    private BroadcastReceiver mNetReceiver;
    /**
     * Set when a broadcast finds no available network; only then does the next available network
     * trigger afterNetConected, once, before the flag clears, so a tab that starts online gets no
     * callback.
     */
    private boolean isDisConnected;

    public HomeBaseFragment(){
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isAvailable()) {
                        if(isDisConnected){
                            afterNetConected();
                            isDisConnected = false;
                        }
                        String name = netInfo.getTypeName();
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || netInfo.getType() == ConnectivityManager.TYPE_ETHERNET
                                || netInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                        }
                    } else {
                        isDisConnected = true;
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetReceiver, mFilter);
    }

    /**
     * Runs inside onReceive, only on a disconnect-then-reconnect sequence.
     */
    public abstract void afterNetConected();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNetReceiver != null) {
            getActivity().unregisterReceiver(mNetReceiver);
        }
    }

    /**
     * No-op by default; HomeFragment calls it on every scroll step and every selection of this
     * tab's page, so overrides should be cheap.
     */
    public void setRecyclerviewReplyPull() {

    }
    public void startRefresh() {
    }
}
