/*
 * Countdown for a resend-verification-code button. While it runs, each tick disables the TextView
 * and shows the remaining seconds with the first two characters recoloured. onFinish shows the
 * resend label again and re-enables clicking.
 */
package com.netease.mint.util;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtil extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture,countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates the remaining time, so 59,500 ms displays as 59.
        mTextView.setText(millisUntilFinished/1000 + " 秒后 可重新发送验证码");
        mTextView.setEnabled(false);
        //设置字体颜色
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(0xff51dbf2);
        // Only characters 0 and 1 are coloured. That covers two-digit counts fully, but for
        // single-digit counts it colours the digit and the space after it.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
