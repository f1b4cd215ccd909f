/*
 * Declares the media operations a caller hands off to an implementer, with no state or default
 * behaviour: camera and mirror switching, AR path, snapshots, the beauty popup, manager lists,
 * network status drawn into the given views, and timing queries. getSdkVersion and getSyncTime are
 * its only members that return a value; the rest are void.
 */
package com.netease.mint.platform.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface MediaOperateAdapter {

    void moreAnchor();

    void shareAnchor();

    void anchorCloseLive(boolean needFinish);

    void disableVideo();

    void disableRtc();

    void takeSnapshot(String coverUrl);

    void switchTransductiveCamera(boolean frontCamera);

    void setTransductiveMirror(boolean enable);

    void changeAnchorMirror(boolean enable);

    void switchCamera(boolean frontCamera);

    void stopVideoPreview();

    void setMirror(int mirror);

    void setArPath(String path);

    void showBeautyFacePopWindow( View anchor, boolean fromLandscape);

    String getSdkVersion();

    void getMannagerLists();

    void updateMannagerList();

    void atUserMannagerList();

    void updateAnchorNetworkStatus(ImageView statuIv, TextView statusTv);

    void fetchLiveTotalTime();

    long getSyncTime();
}
