/*
 * Paints a diagonal colour gradient over the text view on every redraw. The middle colour depends
 * on ShortVideoHelper.isMintChannel, while both ends use the same colour.
 */
package com.netease.mint.shortvideo.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.netease.mint.shortvideo.player.R;
import com.netease.mint.shortvideo.player.ShortVideoHelper;

public class LoadingGradientTextView extends AppCompatTextView {
    public LoadingGradientTextView(Context context) {
        super(context);
    }

    public LoadingGradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn after the superclass draws the text, so it covers the whole view
        // bounds on top of that text.
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int startColor = getResources().getColor(R.color.short_video_0054F6FF);
        int middleStartColor;
        int middleEndColor;
        if (ShortVideoHelper.isMintChannel()) {
             middleStartColor = getResources().getColor(R.color.short_video_51DBF2);
             middleEndColor = getResources().getColor(R.color.short_video_51DBF2);
        } else {
            middleStartColor = getResources().getColor(R.color.short_video_EE1A1A);
            middleEndColor = getResources().getColor(R.color.short_video_EE1A1A);
        }
        int endColor = getResources().getColor(R.color.short_video_0054F6FF);
        Paint paint = new Paint();
        // The gradient runs from the top-left to the bottom-right corner. With stops at 0, 0.2,
        // 0.8 and 1, the end colour blends into the middle colour over the first 20 percent, stays
        // flat from 20 to 80 percent, and blends back over the last 20 percent. CLAMP holds the
        // end colours beyond the line.
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height,
                new int[]{startColor, middleStartColor, middleEndColor, endColor},
                new float[]{0, 0.2f, 0.8f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
