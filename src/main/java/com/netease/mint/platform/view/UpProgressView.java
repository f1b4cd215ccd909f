/*
 * A progress bar that draws a centered white label over its normal drawing. The label is a
 * localized format string filled with the current progress, then a percent sign, then
 * "(pos/count)" when count is nonzero. Callers set pos and count as public fields. Setting them
 * does not trigger a redraw, so new values appear on the next draw.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.UIUtil;

public class UpProgressView extends ProgressBar {

	public int pos;
	public int count;

	public UpProgressView(Context context) {
		super(context);
	}

	public UpProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int curProgress = getProgress();
		String progressStr = String.format(
				PlatformConfig.getAppContext().getResources()
						.getString(R.string.publish_progress), curProgress + "");
		progressStr = progressStr + "%";
		// With count 0 the fraction is left out; for example, progress 40, pos 2 and count 5 give
		// the formatted 40 text, then "%(2/5)".
		if (count != 0) {
			progressStr = progressStr + "(" + pos + "/" + count + ")";
		}

		Paint textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 12dp is converted to pixels, so the text size scales with screen density.
		textPaint.setTextSize(UIUtil.dip2px(PlatformConfig.getAppContext(), 12.0f));
		textPaint
				.setColor(PlatformConfig.getAppContext().getResources()
						.getColor(R.color.mint_ffffff));
		// drawText定位:手机屏幕坐标(0,0)在左上角，小 y 在上，大y在下，小x在左，大x在右
		Rect bounds = canvas.getClipBounds();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float top = fm.top;
		float bottom = fm.bottom;
		// top is negative and bottom is positive, so the centerY minus (top+bottom)/2 term centers
		// the glyph box vertically; for example, top -12 and bottom 3 put the baseline 4.5 pixels
		// below center.
		int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);

		canvas.drawText(progressStr, bounds.centerX(), baseLineY, textPaint);
	}

}
