/*
 * Test screen that binds its views with ButterKnife, loads a remote image into a CustomDraweeView
 * and opens other screens from buttons. One button opens phone binding, tapping the image opens
 * the live room, and the test button does nothing.
 */
package com.netease.mint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;

@Instrumented
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.main_tv)
    TextView mainTv;
    @BindView(R.id.main_bt)
    Button mainBt;
    @BindView(R.id.main_pic_test)
    CustomDraweeView picTest;
    @BindView(R.id.main_bt_test)
    Button mainBtTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must follow setContentView, because ButterKnife looks up the annotated view ids in the
        // inflated layout; before that the fields are null.
        ButterKnife.bind(this);

        // picTest is only usable here because bind has already filled it.
        picTest.loadPicByUrl("http://d.hiphotos.baidu.com/image/pic/item/e1fe9925bc315c60e74c9a3089b1cb1348547710.jpg");
        TraceMachine.exitMethod();
    }

    /**
     * One handler serves all three ids, dispatching on the clicked view's id.
     */
    @OnClick({R.id.main_bt, R.id.main_bt_test, R.id.main_pic_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_bt:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            // No action is taken for this button.
            case R.id.main_bt_test:

                break;
            case R.id.main_pic_test:
                startActivity(new Intent(this,LiveRoomActivity.class));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported to ApplicationStateMonitor for foreground tracking.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

}
