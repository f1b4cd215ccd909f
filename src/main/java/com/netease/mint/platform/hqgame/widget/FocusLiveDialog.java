/*
 * Shows a scheduled live session's start time, its reward text and a label saying whether it is
 * the current or the next session, and reports taps on the focus button to a listener. Callers may
 * hand over the data through fillData before or after the view exists: the values are kept in
 * fields, handleView applies them once the layout is built, and fillData also applies them at once
 * if the views are already bound. doTime formats the time and fills the day label from DateUtil's
 * classification.
 */
package com.netease.mint.platform.hqgame.widget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.utils.DateUtil;
import com.netease.mint.platform.view.BaseDialogFragment;

public class FocusLiveDialog extends BaseDialogFragment {

    private TextView mTvFocus;
    private ImageView mIvClose;
    private OnFocusListener mOnFocusListener;
    private TextView mint_hq_focus_time;
    private TextView mint_hq_focus_money;
    private TextView mint_hqgame_preheat_date;
    private TextView mint_hq_focus_content;
    private String date = "";
    /**
     * Start time handed to DateUtil; kept so that handleView can render it when the layout is
     * built after fillData.
     */
    private long time = 0l;
    private String reward = "";
    private Typeface typeface;

    private boolean isLiving;

    @Override
    public void handleView(View view) {
        getDialog().setCanceledOnTouchOutside(true);
        mint_hq_focus_time = (TextView) view.findViewById(R.id.mint_hq_focus_time);
        mint_hq_focus_money = (TextView) view.findViewById(R.id.mint_hq_focus_money);
        mint_hqgame_preheat_date = (TextView) view.findViewById(R.id.mint_hqgame_preheat_date);
        mint_hq_focus_content = (TextView) view.findViewById(R.id.mint_hq_focus_content);
        // A null typeface leaves the fonts set by the layout.
        if(typeface != null){
            mint_hq_focus_time.setTypeface(typeface);
            mint_hq_focus_money.setTypeface(typeface);
        }

        doTime(time);

        mint_hq_focus_money.setText(reward);

        // isLiving picks the label for the session in progress rather than the upcoming one.
        if (isLiving) {
            mint_hq_focus_content.setText("本场直播:");
        } else {
            mint_hq_focus_content.setText("下场直播:");
        }

        mTvFocus = (TextView) view.findViewById(R.id.tv_hq_focus_live);
        mIvClose = (ImageView) view.findViewById(R.id.iv_hq_close);

        mTvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap on the focus button does nothing, and the dialog stays
                // open either way.
                if (mOnFocusListener != null)
                    mOnFocusListener.onFocus();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only TOMORROW puts text in the day label; TODAY, OVER and INVALID clear it, and any other
     * value leaves the previous text. The time label always gets DateUtil.getDateTime's output,
     * held in a local that shadows the date field.
     */
    private void doTime(long time) {
        String date = DateUtil.getDateTime(time);
        int dateType = DateUtil.getDate(time);
        switch (dateType) {
            case DateUtil.TODAY:
                mint_hqgame_preheat_date.setText("");
                break;
            case DateUtil.TOMORROW:
                mint_hqgame_preheat_date.setText("明天");
                break;
            case DateUtil.OVER:
                mint_hqgame_preheat_date.setText("");
                break;
            case DateUtil.INVALID:
                mint_hqgame_preheat_date.setText("");
                break;
            default:
                break;
        }
        mint_hq_focus_time.setText(date);
    }

    public void setOnFocusListener(OnFocusListener listener) {
        this.mOnFocusListener = listener;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_hq_focus_live_dialog;
    }

    /**
     * Stores the values for handleView. A bound money view is taken to mean the other views are
     * bound as well, and the same steps as in handleView then run right away.
     */
    public void fillData(long time, String reward, Typeface typeface, boolean isLiving) {
        this.time = time;
        this.reward = reward;
        this.typeface = typeface;
        this.isLiving = isLiving;
        if (mint_hq_focus_money != null) {
            if(typeface != null){
                mint_hq_focus_time.setTypeface(typeface);
                mint_hq_focus_money.setTypeface(typeface);
            }

            doTime(time);

            mint_hq_focus_money.setText(reward);

            if (isLiving) {
                mint_hq_focus_content.setText("本场直播:");
            } else {
                mint_hq_focus_content.setText("下场直播:");
            }
        }
    }

    public interface OnFocusListener {
        void onFocus();
    }
}
