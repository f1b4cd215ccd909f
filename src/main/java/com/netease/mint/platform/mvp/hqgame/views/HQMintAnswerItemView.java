/*
 * Inflates one option row and binds it on demand. All three constructors lead to init, which
 * inflates the row layout into this view and caches its three children. bindData then sets both
 * texts and replaces the progress background. The colour of the bar comes from whether the option
 * is right, wrong and picked by this viewer, or neither; its width comes from num over total.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * 公布答案时的一行选项：选项文字、选择人数，以及按人数占比填充的进度条。
 * 正确答案填充正确色，自己选错的选项填充错误色，其余为灰色。
 */
public class HQMintAnswerItemView extends RelativeLayout {

    private TextView answerTv;
    private TextView answerNumTv;
    private View progressView;

    public HQMintAnswerItemView(Context context) {
        this(context, null);
    }

    public HQMintAnswerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQMintAnswerItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mint_hqgame_answer_result_item, this);
        answerTv = findViewById(R.id.answer_tv);
        answerNumTv = findViewById(R.id.answer_num_tv);
        progressView = findViewById(R.id.answer_progress_view);
    }

    /**
     * @param num        选择该项的人数
     * @param total      所有选项的人数之和
     * @param isRight    是否正确答案
     * @param isSelected 是否自己选择的选项
     */
    public void bindData(String answer, int num, int total, boolean isRight, boolean isSelected) {
        answerTv.setText(answer);
        answerNumTv.setText(String.valueOf(num));
        int bg;
        // The right case is checked first, so an option that this viewer picked and that is also
        // correct still shows the right colour.
        if (isRight) {
            bg = R.drawable.mint_hq_shape_answer_right_ll;
        } else if (isSelected) {
            bg = R.drawable.mint_hq_shape_answer_wrong_ll;
        } else {
            bg = R.drawable.mint_hq_shape_gredient_answer_gray_bg;
        }
        // A new ClipDrawable is built on every call, so rebinding a row never keeps the previous
        // level. For example, num 3 and total 12 give 10000*3/12 = 2500, which fills a quarter of
        // the width. The long literal keeps 10000*num from overflowing int, and a total of 0 gives
        // an empty bar.
        ClipDrawable drawable = new ClipDrawable(getResources().getDrawable(bg), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // ClipDrawable 的 level 0~10000 对应 0%~100%
        drawable.setLevel(total > 0 ? (int) (10000L * num / total) : 0);
        progressView.setBackground(drawable);
    }
}
