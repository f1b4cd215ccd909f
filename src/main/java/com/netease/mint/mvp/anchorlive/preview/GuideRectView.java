/*
 * A full-size overlay view that paints a translucent mask over its visible area and punches a
 * rounded transparent hole where the avatar sits. The hole is computed once, during construction,
 * from the screen width and fixed dp offsets. All three constructors run that computation.
 */
package com.netease.mint.mvp.anchorlive.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.UIUtil;

public class GuideRectView extends View {

    public GuideRectView(Context context) {
        super(context);
        init();
    }

    public GuideRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Avatar cut-out in view pixels. It is public so callers can replace it, and onDraw skips the
     * cut-out if it is set to null.
     */
    public Rect mAvatarRect = new Rect();

    /**
     * Centres a 335dp-wide block on screen, then places a 94dp square 8dp in from that block's
     * left edge and 68dp from the top. Example, assuming dip2px multiplies by a density of 3 on a
     * 1080px-wide screen: left = (1080 - 1005) / 2 + 24 = 61 and top = 204, giving the rect (61,
     * 204, 343, 486).
     */
    private void init() {
        int width = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
        int userWidth = UIUtil.dip2px(PlatformConfig.getAppContext(), 335);
        int left = (width - userWidth) / 2;
        left += UIUtil.dip2px(PlatformConfig.getAppContext(), 8);
        int top = UIUtil.dip2px(PlatformConfig.getAppContext(), 68);
        int aWidth = UIUtil.dip2px(PlatformConfig.getAppContext(), 94);
        int aHeight = UIUtil.dip2px(PlatformConfig.getAppContext(), 94);
        mAvatarRect.set(left, top, left + aWidth, top + aHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_transparent));
        Rect visible = new Rect();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_c99000000));
        // 画蒙层
        getLocalVisibleRect(visible);
        canvas.drawRect(visible, paint);
        // 画头像区域
        if (mAvatarRect != null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            RectF rectF = new RectF(mAvatarRect);
            // CLEAR sets every pixel the round rect covers to transparent, erasing the mask
            // already painted there. It must therefore come after the mask is drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // 挖空
            // Corner radius of 6dp, used for both x and y.
            int radius = UIUtil.dip2px(PlatformConfig.getAppContext(), 6);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }
}
