/*
 * Draws a one-line gift ticker across the top of the surface: a black strip showing the sender's
 * nick, "送给", the anchor's nick, and the count and gift name. The strip slides down into view, the
 * text scrolls left if it is wider than the strip, and then the strip slides back up.
 * getDrawPointByTime gives the strip position. onDraw works out the horizontal text offset from
 * the same start time and the 750 ms point. Widths are measured with getTextWidth, using the
 * shared paint, in both the timing and the drawing code. The constructor sets mEndTime from the
 * scroll time, so the lifetime grows with the length of the message.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview.primary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.platform.view.surfacedanmu.drawview.BitmapDrawView;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class TextBlankDrawView extends BitmapDrawView {
    private static final String TAG = "PurpleDrawView";
    /**
     * This may be null; the nick getters then fall back to "用户昵称" and the gift string becomes
     * empty.
     */
    MsgOnLiveGiftData giftData;
    Paint backgroundPaint = new Paint();
    public TextBlankDrawView(DanmakuSurfaceView bulletSurfaceView, MsgOnLiveGiftData giftBean) {
        super(bulletSurfaceView);
        this.giftData = giftBean;
        initPos();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(UIUtil.dip2px(PlatformConfig.getAppContext(), 13));

        backgroundPaint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_c000000));

        // The lifetime is 3000 ms of slide and hold, plus the scroll time, plus a 100 ms margin.
        // For example, a scroll time of 2963 ms gives 6063 ms.
        mEndTime = (long) (3000+getTextMoveTime(getAllString())+100);
    }

    private void initPos(){
        float giftBackWidth = getWidth();
        float giftBackHeight = getHeight();
        float l = getLeft();
        float t = getTop();
        float r = l + giftBackWidth;
        float b = t + giftBackHeight;
        pathRect = new RectF(l,t,r,b);
        rectF = new RectF(pathRect);

    }

    /**
     * 距离左边10dp
     * @return
     */
    private float getLeft() {
        return  UIUtil.dip2px(PlatformConfig.getAppContext(), 10);
    }

    private int getTop() {
        // The negative top places the strip just above the visible area, so that sliding down by
        // getHeight brings its top to 0.
        return -UIUtil.dip2px(PlatformConfig.getAppContext(), 20);
    }

    private int getHeight() {
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 20);
    }

    //宽度为全屏减去两侧各10dp
    private int getWidth() {
        // For example, a screen 1080px wide at density 3 gives 1080 − 2·30 = 1020px.
        return (int) (screenWidth-getLeft()*2);
    }

    @Override
    public RectF getDrawPointByTime(long time) {
        long l = time - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");
        String allString = getAllString();
        float textMoveTime = getTextMoveTime(allString);
        // With T as the scroll time: 0–500 ms it slides down, 500 ms to 2500+T it sits at top 0
        // (the text scrolls from 750 ms to 750+T), 2500+T to 3000+T it slides back up, and after
        // that null is returned.
        if(l >= 0 && l < 500) {
            rectF.set(pathRect);
            applyVerticalMove(rectF,l,0,500,getHeight());
        } else if(l >= 500 && l < 750) {
            rectF.set(pathRect);
            rectF.offset(0,getHeight());
        } else if(l >= 750 && l < 750+textMoveTime) {
            rectF.set(pathRect);
            rectF.offset(0,getHeight());
        } else if(l >= 750+textMoveTime && l < 2500+textMoveTime) {
            rectF.set(pathRect);
            rectF.offset(0,getHeight());
        } else if(l >= 2500+textMoveTime && l < 3000+textMoveTime) {
            rectF.set(pathRect);
            rectF.offset(0,getHeight());
            applyVerticalMove(rectF,l,2500+textMoveTime,3000+textMoveTime,-getHeight());
        } else {
            return null;
        }

        Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
        return rectF;
    }
    /**
     * 根据字符串求文字移动时间（毫秒）
     *
     */
    private float getTextMoveTime(String text){
        float textDistances = getTextDistances(text);
        //每秒移动54dp
        float moveTime = textDistances / UIUtil.dip2px(PlatformConfig.getAppContext(), 54);

        // A negative distance means the text fits. It is clamped so that T is 0 and the hold
        // phases collapse to 750–2500 ms.
        if (moveTime < 0) {
            moveTime = 0;
        }
        // The result is converted to milliseconds, so the 2.963 s above becomes 2963 ms.
        return moveTime * 1000;
    }

    //文字超出宽度
    private float getTextDistances(String text) {
        float textDistances = 0;
        // getAllString always contains "送给", so this branch is taken for every message built here.
        if (!TextUtils.isEmpty(text)) {
            int allTextWidth = getTextWidth(paint, text);
            int giftBackWidth = getWidth();
            //需要移动的距离 = 文字宽度 - 显示宽度
            textDistances = allTextWidth - giftBackWidth;
        }
        return textDistances;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // animationEnd is reset on each frame and set to true only when the lifetime has passed.
        animationEnd = false;
        if(!isInLifetime()) {
            animationEnd = true;
            return;
        }

        RectF drawRectF = getDrawPointByTime(System.currentTimeMillis());
        //黑色背景
        if (drawRectF != null) {
            // The background extends getLeft past both ends of the strip, so it spans the full
            // screen width.
            RectF drawRectFFP = new RectF(drawRectF.left - getLeft(), drawRectF.top, drawRectF.right + getLeft(), drawRectF.bottom);
            canvas.drawRect(drawRectFFP,backgroundPaint);
        }

        // A null strip position while still within the lifetime draws nothing and leaves
        // animationEnd false.
        if (drawRectF == null) {
            animationEnd = false;
            return;
        }

        canvas.save();
        RectF areaRect = new RectF(drawRectF.left, drawRectF.top, drawRectF.right, drawRectF.bottom);

        Logger.d(TAG, "onDraw: "+areaRect);
        // Clipping to the strip hides text that has scrolled past either end.
        canvas.clipRect(areaRect, Region.Op.INTERSECT);

        //文字超出宽度
        float drawLeft = drawRectF.left + getLeft();
        // The extra getLeft makes the text end one margin short of the strip's right edge. This
        // distance and time are therefore larger than getTextMoveTime's: 480 + 30 = 510px takes
        // about 3148 ms instead of 2963 ms.
        float textDistances = getTextDistances(getAllString()) + getLeft();
        float textMoveTime = (float) 1000 * textDistances / UIUtil.dip2px(PlatformConfig.getAppContext(), 54);
        //移动时间
        if (textMoveTime > 0) {
            //动画时移动中
            if (textDistances > 0) {
                //需要位移的大小
                long nowTime = System.currentTimeMillis() - startTime;
                // Before 750 ms the text starts at the margin. It then shifts left linearly, and
                // after 750+T it stays shifted by the full distance.
                if (nowTime >= 750 && nowTime < 750 + textMoveTime) {
                    //移动过程中，x开始偏移位置
                    float mDxLeft = textDistances * (nowTime - 750) / textMoveTime;
                    drawLeft = drawLeft - mDxLeft;
                } else if (nowTime > 750 + textMoveTime) {
                    //移动结束后的终点位置
                    drawLeft = drawLeft - textDistances;
                }
            }
        } else {
            //文字不需要移动，居中显示
            drawLeft = drawRectF.left - (textDistances - getLeft()) / 2;
        }


        // Segments alternate yellow (nicks) and white ("送给" and the gift). Each colour is set
        // before its segment is drawn.
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_F0DB65));
        String nick = getNick();
        canvas.drawText(nick,drawLeft,getBaseLine(drawRectF),paint);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_ffffff));
        // drawLeft advances by each segment's width from getTextWidth, which matches how the total
        // was measured for the scroll.
        drawLeft+=getTextWidth(paint,nick);



        String text = "送给";
        canvas.drawText(text,drawLeft,getBaseLine(drawRectF),paint);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_F0DB65));
        drawLeft+=getTextWidth(paint,text);


        String anchorNick = getAnchorNick();
        canvas.drawText(anchorNick,drawLeft,getBaseLine(drawRectF),paint);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_ffffff));
        drawLeft+=getTextWidth(paint,anchorNick);


        String gift = getGiftString();
        canvas.drawText( gift,drawLeft,getBaseLine(drawRectF),paint);

        // Restoring removes the clip, so it does not affect later drawing on this canvas.
        canvas.restore();
    }

    @Override
    protected void adjustForLandscape() {
        super.adjustForLandscape();
        initPos();
    }

    @Override
    protected void adjustForPortrait() {
        super.adjustForPortrait();
        initPos();
    }

    @Override
    protected Bitmap getBitmap() {
        return null;
    }

    public static float getBaseLine(RectF targetRect){
        // The baseline sits 3dp below the strip's vertical centre.
        return targetRect.centerY()+UIUtil.dip2px(PlatformConfig.getAppContext(), 3);
    }

    //多少个  礼物名称
    private String getGiftString(){
        String s = "";
        if (this.giftData != null) {
            int num = this.giftData.getNum();
            // A count is shown only when it is above 1. For example, 3 of a gift named X gives
            // "3个X", and 1 gives just "X".
            if (num > 1) {
                s+=num+"个";
            }
        }
        if (this.giftData != null) {
            GiftBean gift = this.giftData.getGift();
            if (gift != null) {
                s+=gift.getName();
            }
        }
        return s;
    }

    private String getAllString(){
       return getNick()+"送给"+getAnchorNick()+getGiftString();

    }
    /**
     * 主播昵称
     */
    private String getAnchorNick() {
        String nick = "用户昵称";
        if (this.giftData != null) {
            SimpleUser anchor = this.giftData.getAnchor();
            if (anchor != null) {
                nick = anchor.getNick();
            }
        }
        return nick;
    }

    /**
     * 用户昵称
     */
    private String getNick() {
        String nick = "用户昵称";
        if (this.giftData != null) {
            SimpleUser user = this.giftData.getUser();
            if (user != null) {
                nick = user.getNick();
            }
        }
        return nick;
    }

    /**
     * Sums the per-character widths with each one rounded up. For example, two characters of
     * 10.2px give 22, not 20.4. A null or empty string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);//上取整
            }
        }
        return iRet;
    }

    private float getMoveDis() {
        float paddingLeft = (screenWidth - getWidth())/2 ;
        return paddingLeft-getLeft();
    }

}
