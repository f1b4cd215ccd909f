/*
 * Static entry point for anchor-side media operations such as camera switching, mirroring, beauty
 * settings, snapshots and closing the live stream. Every method except setOperateAdapter forwards
 * to the MediaOperateAdapter held in mOperateAdapter. When no adapter is held, the void methods do
 * nothing and the two value getters return 0 or null. An adapter must be registered before any
 * call has an effect, and because the field is static, one adapter serves all callers in the
 * process.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.listener.MediaOperateAdapter;

/**
 * 主播操作控制类
 */
public class AnchorMediaOperator {

    /**
     * Public and static, so it can also be assigned directly; whatever is stored here stays
     * reachable until it is replaced, including with null.
     */
    public static MediaOperateAdapter mOperateAdapter;

    /**
     * Replaces the adapter for all callers; passing null turns every operation into a no-op.
     */
    public static void setOperateAdapter(MediaOperateAdapter operateAdapter) {
        mOperateAdapter = operateAdapter;
    }

    /**
     * 该方法用于显示美颜调节界面
     */
    public static void showBeautyFacePopWindow(View view, boolean isLandscape) {
        if (mOperateAdapter != null) {
            mOperateAdapter.showBeautyFacePopWindow(view,isLandscape);
        }
    }

    /**
     * 该方法用于设置镜像
     */
    public static void setMirror(int mirror) {
        if (mOperateAdapter != null) {
            mOperateAdapter.setMirror(mirror);
        }
    }

    /**
     * 该方法用于设置镜像
     * @param enableMirror 是否开启镜像
     */
    public static void changeMirror(boolean enableMirror) {
        if (mOperateAdapter != null) {
            mOperateAdapter.changeAnchorMirror(enableMirror);
        }
    }

    /**
     * 该方法用于获取时间同步
     */
    public static long getSyncTime() {
        // Returns 0 when no adapter is registered, so callers cannot tell that case from an
        // adapter that reports 0.
        return mOperateAdapter != null ? mOperateAdapter.getSyncTime() : 0;
    }

    /**
     * 该方法用于主播退出
     */
    public static void anchorCloseLive(boolean isTransductive) {
        // isTransductive is passed through unchanged; this class adds no logic around it.
        if (mOperateAdapter != null) {
            mOperateAdapter.anchorCloseLive(isTransductive);
        }
    }

    /**
     * 该方法用于获取管理员操作列表
     */
    public static void getMannagerLists() {
        if (mOperateAdapter != null) {
            mOperateAdapter.getMannagerLists();
        }
    }

    /**
     * 该方法用于更新管理员操作列表
     */
    public static void updateMannagerList() {
        if (mOperateAdapter != null) {
            mOperateAdapter.updateMannagerList();
        }
    }

    /**
     * 该方法用于切换摄像头
     */
    public static void switchCamera(boolean swtichToFrontCamera) {
        if (mOperateAdapter != null) {
            mOperateAdapter.switchCamera(swtichToFrontCamera);
        }
    }

    /**
     * 该方法用于停止预览
     */
    public static void stopVideoPreview() {
        if (mOperateAdapter != null) {
            mOperateAdapter.stopVideoPreview();
        }
    }

    /**
     * 该方法用于关闭本地视频
     */
    public static void disableVideo() {
        if (mOperateAdapter != null) {
            mOperateAdapter.disableVideo();
        }
    }

    /**
     * 该方法用于关闭RTC
     */
    public static void disableRtc() {
        if (mOperateAdapter != null) {
            mOperateAdapter.disableRtc();
        }
    }

    /**
     * 该方法用于@用户
     */
    public static void atUserMannagerList() {
        if (mOperateAdapter != null) {
            mOperateAdapter.atUserMannagerList();
        }
    }

    /**
     * 该方法用于截图
     */
    public static void takeSnapshot(String accid) {
        if (mOperateAdapter != null) {
            mOperateAdapter.takeSnapshot(accid);
        }
    }

    /**
     * 切换前后摄像头
     */
    public static void switchTransductiveCamera(boolean swtichToFrontCamera) {
        if (mOperateAdapter != null) {
            mOperateAdapter.switchTransductiveCamera(swtichToFrontCamera);
        }
    }

    /**
     * 该方法用于设置透传镜像
     */
    public static void setTransductiveMirror(boolean enableMirror) {
        if (mOperateAdapter != null) {
            mOperateAdapter.setTransductiveMirror(enableMirror);
        }
    }

    /**
     * 该方法用于分享主播
     */
    public static void shareAnchor() {
        if (mOperateAdapter != null) {
            mOperateAdapter.shareAnchor();
        }
    }

    /**
     * Forwards to the adapter's moreAnchor when one is registered, like the other operations.
     */
    public static void moreAnchor() {
        if (mOperateAdapter != null) {
            mOperateAdapter.moreAnchor();
        }
    }
    /**
     * Both views go to the adapter, which decides how to fill them; without an adapter they are
     * left untouched.
     */
    public static void updateAnchorNetworkStatus(ImageView main_ib_network,TextView tvCount) {
        if (mOperateAdapter != null) {
            mOperateAdapter.updateAnchorNetworkStatus(main_ib_network, tvCount);
        }
    }
    public static String getSdkVersion() {
        // Returns null when no adapter is registered, so callers must handle a missing version
        // string.
        return mOperateAdapter != null?mOperateAdapter.getSdkVersion():null;
    }

    public static void setArPath(String arPath) {
        if (mOperateAdapter != null) {
            mOperateAdapter.setArPath(arPath);
        }
    }


    /**
     * Only triggers the fetch; no result is returned here, so any total time must come back
     * through the adapter.
     */
    public static void fetchLiveTotalTime(){
        if (mOperateAdapter != null) {
            mOperateAdapter.fetchLiveTotalTime();
        }
    }
}
