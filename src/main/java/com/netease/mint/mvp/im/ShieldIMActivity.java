/*
 * Screen hosting the blocked-user list. initView inflates a layout with a title bar and a content
 * container, and setupViewPager then wires the back button to finish and places a ShieldIMFragment
 * in the container. The two hooks come from the base activity, and setupViewPager depends on the
 * views found in initView.
 */
package com.netease.mint.mvp.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.view.TitleBarView;

/**
 * 屏蔽列表页面
 */

public class ShieldIMActivity extends BaseFragmentActivity {


    private TitleBarView mTitleBar;
    private FrameLayout mFlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shield_im);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    protected void setupViewPager() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fragment is built on every call but only added when the container is empty, so a
        // fragment already held by the fragment manager is kept and no second copy is stacked on
        // top.
        ShieldIMFragment fragment = new ShieldIMFragment();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentById = fm.findFragmentById(R.id.fl_content);
        if (fragmentById == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_content, fragment).commit();
        }
    }
}
