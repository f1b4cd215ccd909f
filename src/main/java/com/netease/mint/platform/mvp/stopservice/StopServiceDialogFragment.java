/*
 * A dialog that shows a stop-service message and closes on its OK button. getInstance stores the
 * message in the arguments Bundle, and onCreate reads it back into mMsg. handleView then looks up
 * the two text views in the given content view, sets the click listener and fills in the
 * description. getContentLayoutId names the dialog layout.
 */
package com.netease.mint.platform.mvp.stopservice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.BaseDialogFragment;

/**
 * <p>Title: StopServiceDialogFragment</p>
 * <p>Description: 要停服弹框。</p>
 */

public class StopServiceDialogFragment extends BaseDialogFragment implements View.OnClickListener{


    private TextView mDescTv,mOkTv;

    public static final String MSG = "msg";

    private String mMsg = "";

    /**
     * Build the dialog through this factory so the message lives in the arguments, which Android
     * restores when it recreates the fragment; a field set directly would be lost then.
     */
    public static StopServiceDialogFragment getInstance(String msg){
        StopServiceDialogFragment stopServiceDialogFragment = new StopServiceDialogFragment();
        Bundle args = new Bundle();
        args.putString(MSG,msg);
        stopServiceDialogFragment.setArguments(args);
        return stopServiceDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when built by the bare constructor, mMsg stays an empty string.
        if(getArguments() != null){
            mMsg = getArguments().getString(MSG);
        }
    }

    @Override
    public void handleView(View contentView) {
        mDescTv = (TextView) contentView.findViewById(R.id.tv_desc_stop_service);
        mOkTv = (TextView) contentView.findViewById(R.id.tv_bt_ok_stop_service);
        mOkTv.setOnClickListener(this);

        // Must come after both lookups, since initData writes into mDescTv.
        initData();
    }

    private void initData(){
        mDescTv.setText(mMsg);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_stop_service;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View view) {
        // Only the OK button dismisses the dialog.
        if(view == mOkTv){
            dismiss();
        }
    }
}
