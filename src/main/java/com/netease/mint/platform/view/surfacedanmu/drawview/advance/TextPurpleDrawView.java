/*
 * Draws a gift message as scrolling text over a 340 dp band with a small arrow icon, using the
 * purple banner's timing, and lets a tap open the gift's live room. onDraw gets the band rectangle
 * from getDrawPointByTime and clips to its inner text area. It then draws the sender nick, a fixed
 * word, the anchor nick and the gift text in alternating colours, and scrolls the line left
 * between 3000 and 5000 ms when it overflows. The text is read from the MsgOnLiveGiftData on every
 * frame. performClick switches rooms through a view intent.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview.advance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.messagebean.send_gift.GiftBean;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.view.surfacedanmu.DanmakuSurfaceView;
import com.netease.mint.platform.view.surfacedanmu.drawview.BitmapDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.ImageUtil;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.UIUtil;
import com.orhanobut.logger.Logger;

public class TextPurpleDrawView extends BitmapDrawView{
    private static final String TAG = "PurpleDrawView";

    /**
     * Gift message. When it is null, the text helpers fall back to a placeholder nick and an empty
     * gift string.
     */
    MsgOnLiveGiftData liveGift;
    public TextPurpleDrawView(DanmakuSurfaceView surfaceView, MsgOnLiveGiftData liveGift) {
        super(surfaceView);
        this.liveGift = liveGift;
        initPos();
        // Left alignment makes drawText start each segment at leftX, which the segment chaining in
        // onDraw relies on.
        paint.setTextAlign((Paint.Align.LEFT));
        paint.setTextSize(UIUtil.dip2px(PlatformConfig.getAppContext(),15));
        // The arrow icon is kept in bitmap and drawn by onDraw itself, while getBitmap returns
        // null.
        bitmap = ImageUtil.getBitmapById(R.drawable.mint_icon_dm_right);
    }

    private void initPos(){
        float width = getWidth();
        float height = getHeight();

        float left = getLeft();
        float top = getTop();
        float right = left + width;
        float bottom = top + height;
        pathRect = new RectF(left, top, right, bottom);
        rectF = new RectF(pathRect);
    }

    private float getLeft(){
        return screenWidth + UIUtil.dip2px(PlatformConfig.getAppContext(),30);
    }
    private int getTop(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),52);
    }

    private int getHeight(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(),65);
    }

    private int getWidth(){
        return UIUtil.dip2px(PlatformConfig.getAppContext(), 340);
    }

    @Override
    public RectF getDrawPointByTime(long l) {
        l = l - startTime;
        Logger.d(TAG, "getDrawPointByTime() called with: l = [" + l + "]");

        // Same timing as the purple banner: entry 0–1500 ms, held until 7000 ms, exit 7000–7500
        // ms, null otherwise.
        if(l >= 0 && l < 1500){
            rectF.set(pathRect);
            applyHorizontalMove(rectF, l, 0,1500, getMoveDis());

        }else if(l >= 1500 && l < 3000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 3000 && l < 5000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 5000 && l < 7000){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);

        }else if(l >= 7000 && l < 7500){
            rectF.set(pathRect);
            rectF.offset(getMoveDis(),0);
            applyHorizontalMove(rectF, l, 7000,7500,-screenWidth);
        }else{
            return null;
        }
        Logger.d(TAG, "getDrawPointByTime() called with: rectF = [" + rectF + "]");
        return rectF;
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        animationEnd = false;
        // 先判断是否生命周期
        boolean ret = isInLifetime();
        if(!ret){
            animationEnd = true;
            return;
        }

        // 1 获取时间对应的位置，如果为空，说明没到时间
        long l = System.currentTimeMillis();
        // This local shadows the field but holds the same shared rectangle returned by
        // getDrawPointByTime.
        RectF rectF = getDrawPointByTime(l);
        if(rectF == null){
            animationEnd = false;
            return;
        }

        //绘图前保存canvas
        canvas.save();
        // The text area is the band minus 78 dp on the left and 30 dp on the right, i.e. 232 dp
        // wide.
        float sLeft = rectF.left + UIUtil.dip2px(PlatformConfig.getAppContext(),78);
        float sRight = rectF.right - UIUtil.dip2px(PlatformConfig.getAppContext(),30);

        RectF cliprect = new RectF(sLeft,rectF.top,sRight,rectF.bottom);
        Logger.d(TAG, "onDraw: " + cliprect);
        // The clip keeps scrolled text inside the text area, and save/restore confine it to the
        // text drawing.
        canvas.clipRect(cliprect,Region.Op.INTERSECT);
        float leftX = sLeft;
        // 文字超出显示区域时，需要向左滚动
        float fDis = getTextWidth(paint,getAllString()) + UIUtil.dip2px(PlatformConfig.getAppContext(),108) - getWidth();
        if(fDis > 0){
            long nDis = System.currentTimeMillis() - startTime;
            // The scroll is linear over 3000–5000 ms and then holds at the full overflow; at 4000
            // ms the 68 dp example has moved 34 dp. Before 3000 ms the text starts at the left of
            // the area.
            if(nDis >= 3000 && nDis < 5000){
                leftX -= (nDis - 3000)*fDis/2000;
            }else if(nDis >= 5000){
                leftX -= fDis;
            }
        }

        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_F0DB65));
        String text = getNick();
        // y is the text baseline, placed at the band's vertical centre.
        canvas.drawText(text,leftX,rectF.centerY(),paint);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_ffffff));

        // Each segment starts where the previous one ended, measured with getTextWidth and the
        // same paint.
        leftX += getTextWidth(paint,text);
        text = "送给";
        canvas.drawText(text,leftX,rectF.centerY(),paint);
        paint.setColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_F0DB65));
        leftX += getTextWidth(paint,text);
        text = getAnchorNick();
        canvas.drawText(text,leftX,rectF.centerY(),paint);
        paint.setColor(PlatformConfig.getAppContext(). getResources().getColor(R.color.mint_ffffff));
        leftX += getTextWidth(paint,text);
        text = getGiftString();
        canvas.drawText(text,leftX,rectF.centerY(),paint);

        // Restoring here removes the clip, so the arrow in the right margin is not cut off.
        canvas.restore();


        float l1= rectF.right - UIUtil.dip2px(PlatformConfig.getAppContext(), 15);
        // The arrow is 7 dp by 12 dp with its right edge 15 dp inside the band, centred 28 dp
        // below getTop(). The band never moves vertically, so getTop() matches rectF.top.
        float top= getTop() + UIUtil.dip2px(PlatformConfig.getAppContext(), 28)  - UIUtil.dip2px(PlatformConfig.getAppContext(), 12)/2;
        float bottom = top + UIUtil.dip2px(PlatformConfig.getAppContext(),12);
        float w = UIUtil.dip2px(PlatformConfig.getAppContext(), 7);
        RectF rectFRight = new RectF(l1- w
                , top
                , l1
                , bottom);
        canvas.drawBitmap(bitmap,null,rectFRight,paint);
    }

    @Override
    protected Bitmap getBitmap() {
        // Returns null; the icon bitmap is drawn directly in onDraw.
        return null;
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

    private String getGiftString(){
        String ret = "";
        if(liveGift != null){
            int num = liveGift.getNum();
            // Count prefix only for more than one gift; e.g. 3 gifts named X give "3个X", a single
            // one gives just "X", and no data gives an empty string.
            if(num > 1){
                ret = num + "个";
            }
        }
        if(liveGift != null){
            GiftBean bean = liveGift.getGift();
            if(bean != null){
                ret += bean.getName();
            }
        }
        return ret;
    }

    private String getAllString(){
        // Built from the same pieces onDraw draws, so the overflow measured in fDis matches the
        // drawn text.
        return getNick() + "送给" + getAnchorNick() + getGiftString();
    }

    private String getAnchorNick(){
        // Placeholder used when the message or its anchor is null.
        String ret = "用户昵称";
        if(liveGift != null) {
            SimpleUser anchor = liveGift.getAnchor();
            if (anchor != null) {
                ret = anchor.getNick();
            }
        }
        return ret;
    }

    private String getNick(){
        String ret = "用户昵称";
        if(liveGift != null) {
            SimpleUser user = liveGift.getUser();
            if (user != null) {
                ret = user.getNick();
            }
        }
        return ret;
    }

    /**
     * Sums the ceiling of each character's width, so the result can exceed the true string width
     * by under 1 px per character; null or empty input gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    private float getMoveDis() {
        // Same centring as the purple banner: moves the left edge from 30 dp past the screen to
        // (screenWidth − 340 dp)/2.
        float halfExpect = (screenWidth - getWidth()) / 2;
        return halfExpect - getLeft();
    }

    /**
     * Synchronized, and a repeated tap caught by the double-click guard is dropped.
     */
    public synchronized void performClick(){
        if(NoDoubleClickUtil.isDoubleClick())
            return;
        if(surfaceView == null)
            return;
        if(liveGift == null || liveGift == null){
            return;
        }
        Context context = surfaceView.getContext();
        if(context == null)
            return;
        // Only a LiveRoomActivity host can switch rooms; other contexts ignore the tap.
        if(!(context instanceof LiveRoomActivity))
            return;
        // The room id is narrowed to int to compare with the surface view's current roomId.
        int roomId = (int) liveGift.getRoomId();
        Activity activity = (Activity)  context;
        int roomIdPre = surfaceView.roomId;
        // No switch when the gift belongs to the room already shown or the current room id is 0.
        if(roomId == roomIdPre || roomIdPre == 0){
            return;
        }
        String url = "mint:///room?id=" + roomId;
        Logger.d(TAG, "performClick() called with: " + url);
        Uri uri = Uri.parse(url);
        // Opens the room through a custom-scheme view intent, then finishes the current activity
        // so the new room replaces it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.finish();
    }


}
