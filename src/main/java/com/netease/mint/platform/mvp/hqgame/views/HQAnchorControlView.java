/*
 * A tappable anchor control that shows one of five display states and, when tapped, reports the
 * action for the current state to an OnActionListener. Each show method records the state in
 * mState, clears any loading overlay, and swaps text visibility and backgrounds between the
 * control itself and the inner content view. The click handler then reads mState to pick the
 * callback. showLoading disables the control while work is pending, and the next show call enables
 * it again through hideLoading.
 */
package com.netease.mint.platform.mvp.hqgame.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.InterceptFrameLayout;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.NoDoubleClickUtil;

public class HQAnchorControlView extends InterceptFrameLayout implements ILoadingView {
    private View rootView;
    private View contentView;
    private TextView numberTv;
    private TextView operationTv;

    private View loadingShapeView;
    private MKLoader loader;

    /**
     * Null until the first show method runs. The click switch reads it, so a show method must be
     * called before the control can be tapped.
     */
    private State mState;

    public interface OnActionListener {
        void onPostQuestion();
        void onPostAnswer();
        void onPostResult();
        void onRefresh();
    }
    private OnActionListener onActionListener;

    /**
     * COUNTING has no branch in the click switch, so a tap while counting calls nothing.
     */
    private enum State {
        POST_QUESTION, POST_ANSWER, POST_RESULT, COUNTING, REFRESH
    }

    public HQAnchorControlView(@NonNull Context context) {
        this(context, null);
    }

    public HQAnchorControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HQAnchorControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root and attaching returns this view itself, so backgrounds
        // set on rootView land on the control as a whole.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.mint_hqgame_anchor_control_layout, this);
        contentView = findViewById(R.id.content_view);
        numberTv = (TextView) findViewById(R.id.number_tv);
        operationTv = (TextView) findViewById(R.id.operation_tv);
        loadingShapeView = findViewById(R.id.shape_view);
        loader = (MKLoader) findViewById(R.id.mk_loader);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that NoDoubleClickUtil.isDoubleClick reports as true are ignored entirely,
                // whatever the state.
                if (!NoDoubleClickUtil.isDoubleClick()){
                    switch (mState) {
                        case POST_QUESTION:
                            // Each branch checks for a listener, since none has to be set before
                            // taps arrive.
                            if (onActionListener != null) {
                                onActionListener.onPostQuestion();
                            }
                            break;
                        case POST_ANSWER:
                            if (onActionListener != null) {
                                onActionListener.onPostAnswer();
                            }
                            break;
                        case POST_RESULT:
                            if (onActionListener != null) {
                                onActionListener.onPostResult();
                            }
                            break;
                        case REFRESH:
                            if (onActionListener != null) {
                                onActionListener.onRefresh();
                            }
                            break;
                    }
                }
            }
        });
    }

    public void showPostQuestion(int position, int total) {
        mState = State.POST_QUESTION;
        // Calling hideLoading here enables the view again, so switching state ends any loading
        // started for the previous action.
        hideLoading();
        numberTv.setVisibility(VISIBLE);
        operationTv.setVisibility(VISIBLE);
        // The question and answer states put the drawable on the control itself and clear the
        // content background. Counting and refresh do the reverse.
        rootView.setBackgroundResource(R.drawable.mint_bg_hqgame_anchor_control_post_question);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        // The label is formatted from the string resource, with position and total as its two
        // arguments, for example 3 and 12.
        numberTv.setText(getResources().getString(R.string.mint_hqgame_question_number, position, total));
        operationTv.setText(R.string.mint_hqgame_post_question);
    }

    public void showPostAnswer(int position, int total) {
        mState = State.POST_ANSWER;
        hideLoading();
        numberTv.setVisibility(VISIBLE);
        operationTv.setVisibility(VISIBLE);
        rootView.setBackgroundResource(R.drawable.mint_bg_hqgame_anchor_control_post_answer);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        numberTv.setText(getResources().getString(R.string.mint_hqgame_question_number, position, total));
        operationTv.setText(R.string.mint_hqgame_post_answer);
    }

    public void showCounting() {
        mState = State.COUNTING;
        hideLoading();
        // Only the operation text stays visible. The number label is GONE, so it takes no space.
        numberTv.setVisibility(GONE);
        operationTv.setVisibility(VISIBLE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setBackgroundResource(R.drawable.mint_bg_hqgame_anchor_control_counting);
        operationTv.setText(R.string.mint_hqgame_counting);
    }

    public void showPostResult() {
        mState = State.POST_RESULT;
        hideLoading();
        numberTv.setVisibility(GONE);
        operationTv.setVisibility(VISIBLE);
        // The result state reuses the post-answer background but hides the number label, because
        // no question position is passed in.
        rootView.setBackgroundResource(R.drawable.mint_bg_hqgame_anchor_control_post_answer);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        operationTv.setText(R.string.mint_hqgame_post_result);
    }

    public void showRefresh() {
        mState = State.REFRESH;
        hideLoading();
        numberTv.setVisibility(GONE);
        // Refresh shows no text at all; only the refresh drawable on the content view remains.
        operationTv.setVisibility(GONE);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setBackgroundResource(R.drawable.mint_hqgame_anchor_control_refresh);
    }

    @Override
    public void showLoading() {
        // A disabled view does not perform clicks, so no action can be posted while the spinner is
        // showing.
        setEnabled(false);
        loadingShapeView.setVisibility(VISIBLE);
        loader.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        setEnabled(true);
        loadingShapeView.setVisibility(GONE);
        loader.setVisibility(GONE);
    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and passing null stops all
     * callbacks.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
