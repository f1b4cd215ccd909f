/*
 * Holds the SDK configuration for the whole process in a static instance, and fetches native
 * libraries when they are needed. Static getters read through that instance and fall back to null
 * or a default while it or its config is absent. downloadSoLibs first checks whether the three
 * library files already exist for the selected architecture. If they do not, it posts one
 * SoDownloadTask for each enabled architecture to a pooled handler, and queues a main-looper retry
 * one minute later. Each task downloads a zip into the storage path, unzips it, sets soDownloaded
 * on the instance and reports the outcome through the dynamic loading listener.
 */
package com.netease.neliveplayer;

import android.content.Context;
import android.os.Handler;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.neliveplayer.proxy.config.ProxyConfig;
import com.netease.neliveplayer.sdk.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NESDKConfig;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.thread.HandlerThreadPool;
import com.netease.neliveplayer.util.file.FileUtil;
import com.netease.neliveplayer.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NESDKManager
{
    /**
     * downloadSoLibs calls getMainLooper on this when it queues its retry, so it must be set
     * before a download is started.
     */
    public Context context;
    public ProxyConfig proxyConfig;
    public NESDKConfig config;
    /**
     * Set to true by whichever SoDownloadTask finishes first, on that task's worker thread, and
     * read by the retry runnable on the main thread.
     */
    boolean soDownloaded = false;

    /**
     * Turns on three of the four proxy flags and leaves the extra one off; context and config stay
     * null until they are assigned.
     */
    public NESDKManager()
    {
        proxyConfig = new ProxyConfig();
        proxyConfig.primaryEnabled = true;
        proxyConfig.secondaryEnabled = true;
        proxyConfig.tertiaryEnabled = true;
        proxyConfig.extraEnabled = false;
    }

    /**
     * Every static getter reads through this field, so each returns null, false or a default while
     * it is null.
     */
    public static NESDKManager instance;

    /**
     * Logs and returns when there is no dynamic loading config or isDynamicLoading is false, and
     * only logs when the files are already present. Otherwise it queues one download per enabled
     * architecture. HandlerThreadPool is asked for a handler keyed by the architecture name, so
     * each architecture gets its own handler.
     */
    public static void downloadSoLibs()
    {
        if(getDynamicLoadingConfig() != null && getDynamicLoadingConfig().isDynamicLoading)
        {
            if(isDynamicLoadReady())
                Logger2.info("NESDKCache", "downLoadSoLibs isDynamicLoadReady");
            else
            {
                if(getDynamicLoadingConfig().isArmeabi)
                    HandlerThreadPool.getInstance().getHandler(SoDownloadTask.ARMEABI).post(new SoDownloadTask(SoDownloadTask.ARMEABI));
                if(getDynamicLoadingConfig().isArmeabiv7a)
                    HandlerThreadPool.getInstance().getHandler(SoDownloadTask.ARMEABI_V7A).post(new SoDownloadTask(SoDownloadTask.ARMEABI_V7A));
                if(getDynamicLoadingConfig().isArmeabiv8a)
                    HandlerThreadPool.getInstance().getHandler(SoDownloadTask.ARM64_V8A).post(new SoDownloadTask(SoDownloadTask.ARM64_V8A));
                if(getDynamicLoadingConfig().isX86)
                    HandlerThreadPool.getInstance().getHandler(SoDownloadTask.X86).post(new SoDownloadTask(SoDownloadTask.X86));
                Handler h = new Handler(getContext().getMainLooper());
                // Retry after a minute if no download has finished yet
                h.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A single finished architecture stops the retries. While none finishes,
                        // this reruns downloadSoLibs every 60 s, and each rerun posts new tasks
                        // and another retry. If instance has become null, the rerun finds no
                        // config, logs "null" and the loop ends.
                        if(instance == null || false == instance.soDownloaded)
                        {
                            Logger2.info("NESDKCache", "downLoadSoLibs re down load so");
                            downloadSoLibs();
                        }
                    }
                }, 60 * 1000);
            }
        }else
        {
            Logger2.info("NESDKCache", "downLoadSoLibs null");
        }
    }

    public static Context getContext()
    {
        return instance == null ? null : instance.context;
    }

    public static ProxyConfig getProxyConfig()
    {
        return instance == null ? null : instance.proxyConfig;
    }

    public static NESDKConfig getSDKConfig()
    {
        return instance == null ? null : instance.config;
    }

    public static boolean isCloseTimeOutProtect()
    {
        return getSDKConfig() == null ? false : instance.config.isCloseTimeOutProtect;
    }

    public static long getRefreshPreLoadDuration()
    {
        // With no config, the default is 1800000 ms, which is 30 minutes.
        return getSDKConfig() == null ? 1800000L : instance.config.refreshPreLoadDuration;
    }

    public static NEDynamicLoadingConfig getDynamicLoadingConfig()
    {
        return getSDKConfig() == null ? null : instance.config.dynamicLoadingConfig;
    }

    public static NELivePlayer.OnDataUploadListener getDataUploadListener()
    {
        return getSDKConfig() == null ? null : instance.config.dataUploadListener;
    }

    public static NELivePlayer.OnLogListener getLogListener()
    {
        return getSDKConfig() == null ? null : instance.config.logListener;
    }

    public static NELivePlayer.OnSupportDecodeListener getSupportDecodeListener()
    {
        return getSDKConfig() == null ? null : instance.config.supportDecodeListener;
    }

    /**
     * Returns the listener's own answer, or false when no listener is configured.
     */
    public static boolean uploadData(String dataType, String data)
    {
        return getDataUploadListener() != null ? getDataUploadListener().onDataUpload(dataType, data) : false;
    }

    /**
     * The return value says whether a listener was present to be told, not whether decoding is
     * supported.
     */
    public static boolean notifySupportDecode(boolean support)
    {
        boolean notified;
        if(getSupportDecodeListener() != null)
        {
            getSupportDecodeListener().onSupportDecode(support);
            notified = true;
        }else
        {
            notified = false;
        }
        return notified;
    }

    /**
     * Assumes the dynamic loading config is non-null; downloadSoLibs checks this before calling.
     * Only the first enabled architecture is checked, in the order armeabi, armeabi-v7a,
     * arm64-v8a, x86. For example, with isArmeabi false and isArmeabiv7a true, it checks the
     * armeabi-v7a directory alone. All three libraries must exist for it to return true.
     */
    public static boolean isDynamicLoadReady()
    {
        String storagePath = StorageUtil.getStoragePath();
        String archName = null;
        if(getDynamicLoadingConfig().isArmeabi)
            archName = SoDownloadTask.ARMEABI;
        else if(getDynamicLoadingConfig().isArmeabiv7a)
            archName = SoDownloadTask.ARMEABI_V7A;
        else if(getDynamicLoadingConfig().isArmeabiv8a)
            archName = SoDownloadTask.ARM64_V8A;
        else if(getDynamicLoadingConfig().isX86)
            archName = SoDownloadTask.X86;
        // If no architecture flag is set, archName stays null and string concatenation puts "null"
        // into the directory name.
        String enginePath = storagePath + "/LivePlayer_Android_SDK_v1.8.0_" + archName + "/libnelpengine.so";
        String renderPath = storagePath + "/LivePlayer_Android_SDK_v1.8.0_" + archName + "/libnelprender.so";
        String playerPath = storagePath + "/LivePlayer_Android_SDK_v1.8.0_" + archName + "/libneliveplayer.so";
        boolean ready;
        if(!new File(enginePath).exists())
        {
            ready = false;
        }else if(!new File(renderPath).exists())
        {
            ready = false;
        }else if(!new File(playerPath).exists())
        {
            ready = false;
        }else
        {
            Logger2.info("NESDKCache", "isDynamicLoadReady  true");
            ready = true;
        }
        return ready;
    }

    /**
     * Downloads and unpacks the library zip for one architecture. The architecture strings act
     * both as handler keys and as the suffix of the zip and directory names.
     */
    private static final class SoDownloadTask implements Runnable
    {
        public static final String ARMEABI      = "armeabi";
        public static final String ARMEABI_V7A  = "armeabi-v7a";
        public static final String ARM64_V8A    = "arm64-v8a";
        public static final String X86          = "x86";

        private String archName = "";

        public SoDownloadTask(String archName)
        {
            this.archName = archName;
        }

        @Override
        public final void run()
        {
            // Each of the four known names maps to NELP_ARCHITECTURE_ARMEABI; any other name keeps
            // NELP_ARCHITECTURE_INVALID. This value goes to the listener on success and on
            // failure.
            NEDynamicLoadingConfig.ArchitectureType errorReason = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_INVALID;
            if (ARMEABI.equals(archName))
            {
                errorReason = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            } else if (ARMEABI_V7A.equals(archName))
            {
                errorReason = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            } else if (ARM64_V8A.equals(archName))
            {
                errorReason = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            } else if (X86.equals(archName))
            {
                errorReason = NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_ARMEABI;
            }
            final NEDynamicLoadingConfig.ArchitectureType error = errorReason;
            // The base name without ".zip" is kept in a literal below for the unzip call, while
            // fileName gains the extension.
            String fileName = "LivePlayer_Android_SDK_v1.8.0_" + archName;
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try
            {
                Logger2.debug("ZipUtil", "downLoadFromUrl,fileName:" + fileName + ".zip");
                fileName = fileName + ".zip";
                String saveDir = StorageUtil.getStoragePath();
                URL url = new URL("http://packages.example/package/" + fileName);
                conn = (HttpURLConnection) HttpInstrumentation.openConnection(url);
                conn.setConnectTimeout(3 * 1000);
                inputStream = conn.getInputStream();
                // The whole body is read into memory before any file is opened, so a failed read
                // writes nothing to disk.
                byte[] getData = FileUtil.readBytes(inputStream);
                File saveDirFile = new File(saveDir);
                // mkdir creates only the last path element, so the parent of the storage path must
                // already exist.
                if (!saveDirFile.exists())
                {
                    saveDirFile.mkdir();
                }
                File file = new File(saveDirFile + File.separator + fileName);
                // An older zip of the same name is removed so the new bytes replace it instead of
                // being added to it.
                if (file.exists())
                {
                    file.delete();
                }

                fos = new FileOutputStream(file);
                fos.write(getData);
                // The stream is closed here and again in finally; closing a FileOutputStream that
                // is already closed has no effect.
                fos.close();
                if (inputStream != null)
                {
                    inputStream.close();
                }
                Logger2.debug("ZipUtil", "info:" + url + " download success");
                FileUtil.unzip("LivePlayer_Android_SDK_v1.8.0_" + archName);
                // The flag is set before the listener runs, so the retry stops even if the
                // listener call fails. The listener runs on this worker thread, not the main
                // thread.
                if (instance != null)
                    instance.soDownloaded = true;
                getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(error, true);
            }catch (IOException e)
            {
                getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(error, false);
                e.printStackTrace();

            }
            catch (Exception e)
            {
                getDynamicLoadingConfig().onDynamicLoadingListener.onDynamicLoading(error, false);
                e.printStackTrace();
            }
            finally
            {
                // Each resource is released separately, so a failure closing one does not stop the
                // others.
                if (fos != null)
                {
                    try { fos.close(); } catch (IOException ignored) { }
                }
                if (inputStream != null)
                {
                    try { inputStream.close(); } catch (IOException ignored) { }
                }
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
        }
    }

}
