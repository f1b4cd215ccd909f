// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the view the RTC engine draws the camera
// into. Plain stand-in: a SurfaceView that nothing draws on.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public AVChatSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
