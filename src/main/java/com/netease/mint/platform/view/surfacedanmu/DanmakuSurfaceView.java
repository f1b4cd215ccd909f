/*
 * Queues gift messages in a GiftOnLiveDataManager and draws them one DrawViewGroup at a time on a
 * transparent surface placed above the window. On first use, addItem starts a HandlerThread and
 * sends START to a DrawHandler bound to its looper, with this view as DMListener. Each
 * drawDanmakus call then renders one frame, building the next group from the queue when the
 * current one has finished, and returns -1 once the queue yields none. running guards against
 * sending a second START, and onAnimationEnd restarts the loop if messages arrived in the
 * meantime.
 */
package com.netease.mint.platform.view.surfacedanmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;
import com.netease.mint.platform.view.surfacedanmu.drawview.ADrawView;
import com.netease.mint.platform.view.surfacedanmu.drawview.DrawViewGroup;
import com.netease.mint.platform.view.surfacedanmu.drawview.advance.TextPurpleDrawView;

/**
 * 礼物横幅的绘制View：收到的礼物消息排队，逐条在独立线程上按帧绘制
 */
public class DanmakuSurfaceView extends SurfaceView implements SurfaceHolder.Callback, DMListener {

    /**
     * 当前直播间id，点击横幅时与礼物所在的直播间比较
     */
    public int roomId;

    private final GiftOnLiveDataManager dataManager = new GiftOnLiveDataManager();
    private HandlerThread drawThread;
    private DrawHandler drawHandler;
    /**
     * volatile, so writes from drawDanmakus and the DMListener callbacks are seen by addItem and
     * the touch listener without locking.
     */
    private volatile DrawViewGroup currentDrawView;
    private volatile boolean running;

    public DanmakuSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Placing the surface on top with a translucent format lets the views underneath show
        // through wherever the banners leave pixels clear.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    /**
     * 点击正在划过的高级礼物横幅时跳到送礼的直播间
     */
    public void initOnClickListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DrawViewGroup group = currentDrawView;
                if (group == null) {
                    return false;
                }
                for (ADrawView drawView : group.iDrawViews) {
                    if (drawView instanceof TextPurpleDrawView) {
                        TextPurpleDrawView textView = (TextPurpleDrawView) drawView;
                        // Touches inside the banner's rectF are consumed from the down onward, so
                        // the up also arrives here and triggers the click. All other touches
                        // return false and go on to the view's own handling.
                        if (textView.rectF != null && textView.rectF.contains(event.getX(), event.getY())) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                textView.performClick();
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 加入一条礼物消息；没有在画时开始绘制
     */
    public void addItem(MsgOnLiveGiftData data) {
        if (data == null) {
            return;
        }
        dataManager.getMsgOnLiveGiftDatas().offer(data);
        if (drawThread == null) {
            drawThread = new HandlerThread("DanmakuSurfaceView");
            drawThread.start();
            drawHandler = new DrawHandler(drawThread.getLooper(), this);
            drawHandler.setDMListener(this);
        }
        // Without this guard, every new message would queue another START while a loop is already
        // drawing.
        if (!running) {
            running = true;
            drawHandler.obtainMessage(DrawHandler.START).sendToTarget();
        }
    }

    @Override
    public long drawDanmakus() {
        long start = System.currentTimeMillis();
        DrawViewGroup group = currentDrawView;
        if (group == null) {
            group = dataManager.buildNextDrawView(this);
            currentDrawView = group;
            // Nothing left to build, so the negative return ends the loop as DMListener specifies.
            if (group == null) {
                return -1;
            }
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas != null) {
            // The surface keeps the previous frame, so it is cleared to transparent before
            // drawing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            group.onDraw(canvas);
            holder.unlockCanvasAndPost(canvas);
        } else {
            // 没有可用的surface时照常推进动画时间
            group.onDraw(new Canvas());
        }
        // The group stays current across frames until its animation ends; the next call then
        // builds a new one.
        if (group.isAnimationEnd()) {
            currentDrawView = null;
        }
        return System.currentTimeMillis() - start;
    }

    @Override
    public void onAnimationStart() {
        running = true;
    }

    @Override
    public void onAnimationEnd() {
        running = false;
        // 结束时又有新消息进来，重新开始
        if (!dataManager.getMsgOnLiveGiftDatas().isEmpty() && drawHandler != null) {
            running = true;
            drawHandler.obtainMessage(DrawHandler.START).sendToTarget();
        }
    }

    @Override
    public void onResume() {
        running = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawHandler != null) {
            drawHandler.quit();
            // quitSafely lets messages that are already due run before the looper stops. Nulling
            // the fields makes the next addItem create a fresh thread, and queued messages stay in
            // dataManager.
            drawThread.quitSafely();
            drawHandler = null;
            drawThread = null;
        }
        running = false;
        currentDrawView = null;
    }
}
