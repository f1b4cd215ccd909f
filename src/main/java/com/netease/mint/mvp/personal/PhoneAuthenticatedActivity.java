/*
 * Shows the phone number received through the intent and closes when the back control is tapped.
 */
package com.netease.mint.mvp.personal;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;

/**
 * 手机号认证页
 */
public class PhoneAuthenticatedActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_phonenum_phoneauth)
    TextView mTvPhonenumPhoneauth;

    @Override
    protected void initView () {
        setContentView(R.layout.activity_phone_authenticated);
        ButterKnife.bind(this);
        // If the phoneNum extra is missing, getStringExtra returns null and the label reads
        // "null".
        mTvPhonenumPhoneauth.setText("手机号码：" + getIntent().getStringExtra("phoneNum"));
    }

    @Override
    protected void initData () {

    }

    /**
     * The back control only finishes the activity, and no result is set.
     */
    @OnClick(R.id.back)
    public void onClick () {
        finish();
    }
}
