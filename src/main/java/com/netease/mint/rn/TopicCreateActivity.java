/*
 * Runs the "topicCreate" component inside its own layout and passes the launching intent's "title"
 * extra as an initial prop. When the screen is finishing, onPause hides the soft keyboard before
 * pausing React.
 */
package com.netease.mint.rn;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.netease.mint.R;
import com.netease.mint.tools.SoftKeyUtil;

public class TopicCreateActivity extends MintReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMainComponentName() {
        return "topicCreate";
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_topic_create);
        LinearLayout container= (LinearLayout) findViewById(R.id.activity_topic_create);
        container.addView(rootView);
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden only when leaving, and before super.onPause pauses React.
        if (isFinishing()) {
            SoftKeyUtil.hideSoftKey(rootView);
        }
        super.onPause();
    }

    @Override
    protected Bundle getLaunchOptions() {

        Intent intent = getIntent();
        String title = "";
        // title stays empty only when there is no intent. A missing extra yields null, which is
        // still put into the props.
        if (intent != null) title = intent.getStringExtra("title");
        Bundle initialProps = new Bundle();
        initialProps.putString("title", title);
        return initialProps;
    }
}
