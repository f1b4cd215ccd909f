/*
 * Routes static log calls to one pluggable VcloudLog sink set by init. Every wrapper checks for a
 * sink first, so calls made before init, or after init(null), are dropped without error. All
 * callers in the process share this one static sink.
 */
package com.netease.vcloud.video;

public class AbstractLog {
    private static VcloudLog mLog;

    public interface VcloudLog{
        void v(String tag, String msg);

        void i(String tag, String msg);

        void d(String tag, String msg);
        void w(String tag, String msg);
        void w(String tag, String msg, Throwable t);
        void e(String tag, String msg);
        void e(String tag, String msg, Throwable t);
    }

    /**
     * Replaces any earlier sink for all later calls; passing null turns logging off.
     */
    public static void init(VcloudLog vcloudLog){
        mLog = vcloudLog;
    }

    public static void v(String tag, String msg){
        if(null != mLog){
            mLog.v(tag, msg);
        }
    }

    public static void i(String tag, String msg){
        if(null != mLog){
            mLog.i(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(null != mLog){
            mLog.d(tag, msg);
        }
    }

    public static void w(String tag, String msg){
        if(null != mLog){
            mLog.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable t){
        if(null != mLog){
            mLog.w(tag, msg, t);
        }
    }

    public static void e(String tag, String msg){
        if(null != mLog){
            mLog.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t){
        if(null != mLog){
            mLog.e(tag, msg, t);
        }
    }
}
