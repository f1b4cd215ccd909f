/*
 * One answer row that inflates its own layout into itself and shows the text either selected
 * (white on the selected background) or normal. setDisableChooseBg gives a grey look that returns
 * to the normal style after 500 ms.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;

public class HQMintAnswerChooseItemView extends RelativeLayout {
    private TextView answerTv;

    public HQMintAnswerChooseItemView(Context context) {
        this(context, null);
        init();
    }

    public HQMintAnswerChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public HQMintAnswerChooseItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    /**
     * The chained constructors each call init(); the answerTv check makes the repeat calls do
     * nothing, so the layout is inflated once.
     */
    private void init() {
        if (answerTv != null) return;
        LayoutInflater.from(getContext()).inflate(R.layout.mint_hqgame_answer_choose_item, this);
        answerTv =findViewById(R.id.answer_tv);
    }

    public void bindData(String answer,boolean isSelected){
        answerTv.setText(answer);
        answerTv.setTextColor(isSelected ? Color.WHITE :getResources().getColor(R.color.mint_c333333));
        answerTv.setBackgroundResource(isSelected ? R.drawable.mint_hqgame_answer_bg_selected :R.drawable.mint_hqgame_answer_bg);
    }

    /**
     * The restore after 500 ms always goes to the unselected style, whatever the row showed before
     * the grey flash.
     */
    public void setDisableChooseBg(){
        answerTv.setTextColor(Color.WHITE);
        answerTv.setBackgroundResource(R.drawable.mint_hq_shape_gredient_answer_gray_bg);
        answerTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(answerTv != null){
                    answerTv.setTextColor(getResources().getColor(R.color.mint_c333333));
                    answerTv.setBackgroundResource(R.drawable.mint_hqgame_answer_bg);
                }
            }
        },500);

    }
}
