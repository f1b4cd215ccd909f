/*
 * Keeps a queue of gift messages and turns them into drawable groups one at a time.
 * buildNextDrawView removes the head of the queue, or returns null when the queue is empty.
 * buildDrawView picks the layout from the message level. Level 1 gives a group with one text view.
 * Any other level gives a group of six layered views. Each group reports its end through
 * isAnimationEnd.
 */
package com.netease.mint.platform.view.surfacedanmu;

import android.support.annotation.NonNull;

import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.view.surfacedanmu.drawview.ADrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.ChildDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.DrawViewGroup;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.LightDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.PlaneDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.PurpleDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.StarDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.TextPurpleDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.YellowDrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.primary.TextBlankDrawView;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class GiftOnLiveDataManager {

    /**
     * The default LinkedBlockingDeque lets other threads add messages while the drawing side
     * polls. The getter hands out this same instance, and the setter replaces it.
     */
    Queue<MsgOnLiveGiftData> msgOnLiveGiftDatas = new LinkedBlockingDeque<>();

    public Queue<MsgOnLiveGiftData> getMsgOnLiveGiftDatas() {
        return msgOnLiveGiftDatas;
    }

    public void setMsgOnLiveGiftDatas(Queue<MsgOnLiveGiftData> msgOnLiveGiftDatas) {
        this.msgOnLiveGiftDatas = msgOnLiveGiftDatas;
    }

    public DrawViewGroup buildNextDrawView(final DanmakuSurfaceView danmakuSurfaceView) {
        DrawViewGroup drawView = null;

        // The method returns null when nothing is queued, so callers must handle null. poll()
        // removes the head, so each message is built into a group at most once.
        if(msgOnLiveGiftDatas.size() == 0){
            //为空，什么也不做
        }else{
            final MsgOnLiveGiftData msgOnLiveGiftData = msgOnLiveGiftDatas.poll();
            drawView = buildDrawView(danmakuSurfaceView, msgOnLiveGiftData);
        }

        return drawView;
    }

    public static DrawViewGroup buildDrawView(DanmakuSurfaceView danmakuSurfaceView, MsgOnLiveGiftData msgOnLiveGiftData) {
        DrawViewGroup drawView;
        // Only level 1 takes the primary path. Every other value, including 0 or a negative level,
        // takes the advanced path.
        if (msgOnLiveGiftData.getLevel() == 1) {
            drawView = buildPrimaryDrawView(danmakuSurfaceView, msgOnLiveGiftData);
        }else {
            drawView = buildAdvanceDrawView(danmakuSurfaceView, msgOnLiveGiftData);
        }
        return drawView;
    }

    /**
     * 高级礼物划出
     */
    @NonNull
    private static DrawViewGroup buildAdvanceDrawView(DanmakuSurfaceView danmakuSurfaceView, MsgOnLiveGiftData msgOnLiveGiftData) {

        // The order of insertion is the drawing order in DrawViewGroup.onDraw. Each later view
        // paints over the earlier ones, so the plane, star and light views end up over the text.
        final List<ADrawView> iDrawViews = new CopyOnWriteArrayList<>();
        ChildDrawView purpleDrawView = new PurpleDrawView(danmakuSurfaceView);
        iDrawViews.add(purpleDrawView);

        ChildDrawView yellowDrawView = new YellowDrawView(danmakuSurfaceView);
        iDrawViews.add(yellowDrawView);

        ChildDrawView textDrawView = new TextPurpleDrawView(danmakuSurfaceView, msgOnLiveGiftData);
        iDrawViews.add(textDrawView);

        ChildDrawView planeDrawView = new PlaneDrawView(danmakuSurfaceView);
        iDrawViews.add(planeDrawView);

        ChildDrawView starDrawView = new StarDrawView(danmakuSurfaceView);
        iDrawViews.add(starDrawView);

        ChildDrawView lightDrawView = new LightDrawView(danmakuSurfaceView);
        iDrawViews.add(lightDrawView);

        // The group counts as ended only when all six children report their end in the same frame.
        return new DrawViewGroup(iDrawViews);
    }

    /**
     * 一般礼物划出
     */
    @NonNull
    private static DrawViewGroup buildPrimaryDrawView(DanmakuSurfaceView danmakuSurfaceView, MsgOnLiveGiftData msgOnLiveGiftData) {

        final List<ADrawView> iDrawViews = new CopyOnWriteArrayList<>();
        // With a single child, the group's end state is the same as this view's.
        ChildDrawView textDrawView = new TextBlankDrawView(danmakuSurfaceView, msgOnLiveGiftData);
        iDrawViews.add(textDrawView);

        return new DrawViewGroup(iDrawViews);
    }
}
