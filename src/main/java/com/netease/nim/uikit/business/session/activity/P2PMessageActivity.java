/*
 * Sets up a one-to-one chat screen in a fixed order: the subclass layout, the findViews hook, the
 * "account" extra into sessionId, and the subclass fragment placed into its own container.
 * initData runs last. A null fragment skips the transaction.
 */
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * 单聊窗口：布局由子类给出，会话对象为 extra "account"，消息界面是子类创建的 Fragment（放进它的 containerId）
 */
public abstract class P2PMessageActivity extends AppCompatActivity {

    protected String sessionId;
    protected TFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        // sessionId is null when the extra is missing.
        sessionId = getIntent().getStringExtra("account");
        fragment = createFragment();
        if (fragment != null) {
            // commit() is asynchronous, so the fragment is not yet attached when initData runs.
            getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
        }
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract TFragment createFragment();

    protected void findViews() {
    }

    protected void initData() {
    }
}
