/*
 * Hosts the "shortVideoVerify" component inside its own layout and adds a headless UploadFragment
 * under tag "upload", which BridgeModule.upload finds by that tag.
 */
package com.netease.mint.rn;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.netease.mint.R;

public class ShortVideoVerifyActivity extends MintReactActivity {


    public ShortVideoVerifyActivity() {
    }

    @Override
    protected String getMainComponentName() {
        return "shortVideoVerify";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        UploadFragment uploadFragment = new UploadFragment();
        fragmentTransaction.add(uploadFragment, "upload");
        // Committed synchronously, so findFragmentByTag("upload") can find the fragment as soon as
        // onCreate returns.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shortvideoverify);
        LinearLayout container= (LinearLayout) findViewById(R.id.activity_shortvideoverify);
        // rootView, already started in the base onCreate, is added to the layout's LinearLayout
        // container.
        container.addView(rootView);
    }
}
