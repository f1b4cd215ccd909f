/*
 * Screen where the user picks one of three visibility levels and sends that choice back to the
 * caller. Tapping a row stores 0, 1 or 2 in m_secret_setting and checks that row's box. Leaving
 * through the on-screen back button or the hardware back key puts the stored value under the
 * "secret_setting" extra with RESULT_OK. onCreate must call initView before setClickController,
 * because the listeners are attached to the views that initView looks up. TraceMachine and
 * ApplicationStateMonitor calls report lifecycle events to the monitoring agent.
 */
package com.meicam.wangyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * 类 {@code SecretSettingActivity} 的描述，以下是保密设置的界面控制，返回时把选中的保密设置作为结果传回
 */
@Instrumented
public class SecretSettingActivity extends AppCompatActivity {
    //返回键
    private ImageButton m_backBtn;
    //背景布局
    private LinearLayout m_public_layout;
    private LinearLayout m_friend_layout;
    private LinearLayout m_private_layout;

    //勾选
    private CheckBox m_public_box;
    private CheckBox m_friend_box;
    private CheckBox m_private_box;

    /**
     * Value handed back to the caller: 0 for public, 1 for friends only and 2 for self only,
     * matching the row handlers below.
     */
    private int m_secret_setting;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // enterMethod and exitMethod bracket the whole setup, so the agent records onCreate as one
        // traced method.
        TraceMachine.enterMethod(this.getClass().getName(),"onCreate#(Landroid/os/Bundle;)V",null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_setting);
        initView();
        setClickController();
        TraceMachine.exitMethod();
    }


    public void initView() {
        //找控件
        m_public_layout = (LinearLayout) findViewById((R.id.public_layout));
        m_friend_layout = (LinearLayout) findViewById((R.id.friend_layout));
        m_private_layout = (LinearLayout) findViewById((R.id.private_layout));

        m_public_box = (CheckBox) findViewById(R.id.public_box);

        m_friend_box = (CheckBox) findViewById(R.id.friend_box);
        m_private_box = (CheckBox) findViewById(R.id.private_box);
        m_backBtn = (ImageButton) findViewById(R.id.backBtn);
        // Because this default is 0, backing out before tapping any row returns the public
        // setting, whatever the boxes show from the layout.
        m_secret_setting = 0;
    }

    private void setClickController() {
        m_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Same key and result code as onBackPressed, so the caller reads the result the
                // same way whichever exit the user takes.
                intent.putExtra("secret_setting", m_secret_setting);
                SecretSettingActivity.this.setResult(RESULT_OK, intent);
                SecretSettingActivity.this.finish();
            }
        });
        //设置具体的监听控制:根据点击的布局设置相应的数据
        m_public_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //全局可见
                    m_secret_setting = 0;
                    // The value is assigned before this check, so tapping an already-checked row
                    // still stores 0. The three boxes are only switched when this row was not
                    // already checked.
                    if (!m_public_box.isChecked()) {
                        //对勾选状态进行赋值设置
                        //选中标志位赋值
                        m_public_box.setChecked(true);
                        m_friend_box.setChecked(false);
                        m_private_box.setChecked(false);

                    }
            }
        });
        m_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //仅好友可见
                    m_secret_setting = 1;
                    if (!m_friend_box.isChecked()) {
                        //对勾选状态进行赋值设置
                        m_public_box.setChecked(false);
                        m_friend_box.setChecked(true);
                        m_private_box.setChecked(false);
                    }
            }
        });
        m_private_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //仅自己可见
                    m_secret_setting = 2;
                    // Tapping this row when it is already checked leaves the boxes alone and keeps
                    // 2.
                    if (!m_private_box.isChecked()) {
                        //对勾选状态进行赋值设置
                        m_public_box.setChecked(false);
                        m_friend_box.setChecked(false);
                        m_private_box.setChecked(true);
                    }
            }
        });
    }

    //对物理按键的监听，重写父类的onBackPressed方法并实现
    @Override
    public void onBackPressed() {
        //结果须在父类结束界面之前设置
        Intent intent = new Intent();
        intent.putExtra("secret_setting", m_secret_setting);
        SecretSettingActivity.this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The class name and signature string match the style of the TraceMachine call in
        // onCreate. Start and stop are reported after the superclass call.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),"onStart#()V",null, this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),"onStop#()V", null, this);
    }
}
