/*
 * Shows the dialog for publishing a game. The host picks one of two durations and presses publish.
 * handleView binds the views, and initViews fills them from the nickname, duration list and tip
 * supplied earlier through chained setters. The publish click finds the checked duration and sends
 * the dialog itself, the clicked view and that duration to a PublishGameListener. The Back key and
 * outside touches are both blocked, so closing is left to the code that holds the dialog.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.mvp.hqgame.views.HQMintBtnView;
import com.netease.mint.platform.view.BaseDialogFragment;

import java.util.List;

public class HQPublishGameDialog extends BaseDialogFragment implements View.OnClickListener{

    private TextView titleTv;
    private TextView nicknameTv;
    private TextView nicknameTip;
    private RadioGroup timeRdg;
    private RadioButton time1;
    private RadioButton time2;
    private HQMintBtnView publishBtn;
    private TextView publishTip;

    private String nickname;
    /**
     * Duration values shown as options. Only the first two are used, and only when at least two
     * are present.
     */
    private List<Integer> publishTimes;
    private String tip;

    private PublishGameListener publishGameListener;

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_dialog_hqgame_publish_game;
    }

    @Override
    public void handleView(View mDialogView) {
        titleTv = (TextView) mDialogView.findViewById(R.id.publish_title_tv);
        nicknameTv = (TextView) mDialogView.findViewById(R.id.publish_nickname_tv);
        nicknameTip = (TextView) mDialogView.findViewById(R.id.publish_nickname_tip);
        timeRdg = (RadioGroup) mDialogView.findViewById(R.id.publish_time_rdg);
        time1 = (RadioButton) mDialogView.findViewById(R.id.publish_time_1);
        time2 = (RadioButton) mDialogView.findViewById(R.id.publish_time_2);
        publishBtn = (HQMintBtnView) mDialogView.findViewById(R.id.publish_game_btn);
        publishTip = (TextView) mDialogView.findViewById(R.id.publish_game_tip);
        initViews();
    }

    private void initViews(){
        // With a nickname, the nickname and its tip replace the title; without one, only the title
        // shows.
        if (!TextUtils.isEmpty(nickname)){
            nicknameTv.setText(nickname);
            titleTv.setVisibility(View.GONE);
            nicknameTv.setVisibility(View.VISIBLE);
            nicknameTip.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            nicknameTv.setVisibility(View.GONE);
            nicknameTip.setVisibility(View.GONE);
        }
        if (null!=publishTimes&&publishTimes.size()>1){
            // Each value is shown with a fixed text suffix and also stored as an Integer tag,
            // which onClick reads back.
            time1.setText(String.valueOf(publishTimes.get(0))+"分钟");
            time1.setTag(publishTimes.get(0));
            time2.setText(String.valueOf(publishTimes.get(1))+"分钟");
            time2.setTag(publishTimes.get(1));
        }

        if (!TextUtils.isEmpty(tip)){
            publishTip.setText(tip);
        }

        publishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_game_btn) {
            if (null!=publishGameListener) {
                int time=0;
                // Casting every child to RadioButton assumes the group holds only radio buttons.
                // The first checked button that has a tag wins.
                for (int i=0;i<timeRdg.getChildCount();i++){
                    RadioButton btn=(RadioButton)timeRdg.getChildAt(i);
                    if (btn.isChecked()&&null!=btn.getTag()){
                        // Unboxes the Integer tag. time stays 0 when nothing is checked or when
                        // fewer than two durations were supplied, since the buttons then have no
                        // tags.
                        time = (int) btn.getTag();
                        break;
                    }
                }
                // The dialog itself is passed so the listener can close it once publishing
                // finishes.
                publishGameListener.publish(this, v, time);
            }
        }
    }

    @Override
    public void setDialog(Dialog dialog) {
        super.setDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    // Returning true consumes every Back key event, so Back cannot close this
                    // dialog.
                    return true;
                }
                return false;
            }
        });
        if (dialog.getWindow() != null){
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        }
    }

    public HQPublishGameDialog setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public HQPublishGameDialog setTimes(List<Integer> times) {
        this.publishTimes = times;
        return this;
    }

    public HQPublishGameDialog setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public HQPublishGameDialog setPublishGameListener(PublishGameListener publishGameListener) {
        this.publishGameListener = publishGameListener;
        return this;
    }

    public interface PublishGameListener{
        void publish(HQPublishGameDialog target, View form, int time);
    }
}
