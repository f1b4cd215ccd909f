/*
 * Maps web URLs to locally cached copies of page packages and keeps those packages downloaded.
 * requestOffline loads the package list from SharedPreferences, or from the network when the saved
 * copy is an hour old or absent, and saves fresh results. It can also queue every package for
 * download on Wi-Fi. getLocalPath sends script and style paths to shared folders and matches other
 * paths against each package's URL patterns. When a matched page is missing, it queues that
 * package. downladZip drains the shared queue one package at a time under the loading flag:
 * download, check MD5, unzip, then move files into the html, scripts and styles folders.
 */
package com.netease.mint.control;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.base.MintApplication;
import com.netease.mint.base.MintConstant;
import com.netease.mint.data.offline.OfflineBean;
import com.netease.mint.data.offline.OfflineData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.control.MintFileDir;
import com.netease.mint.platform.download.FileRequester;
import com.netease.mint.platform.download.MintFileCallBack;
import com.netease.mint.platform.download.UpZipThreadPool;
import com.netease.mint.platform.download.ZipUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.GalaxyEventManager;
import com.netease.mint.tools.Md5Util;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.FileOperator;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OfflineManager extends MintFileDir {
    private final static String TAG = "OfflineManager";
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour. This is the minimum age of the saved list
     * before requestOffline asks the server again.
     */
    private final static long offlineTimeInterval = 1 * 60 * 60 * 1000l;
    private static final String webDir;
    private static final String webHtmlDir;
    private static final String webStyleDir;
    private static final String webScriptDir;
    /**
     * Stays null until loaded from preferences or a 200 response; while it is null, getLocalPath
     * returns null for every URL.
     */
    private List<OfflineData> offlineList;
    static {
        // The layout is MintDir/webs2 with html, scripts and styles subfolders. Every path built
        // below starts from these four.
        webDir = MintDir + File.separator + "webs2";
        webHtmlDir = webDir + File.separator + "html";
        webScriptDir = webDir + File.separator + "scripts";
        webStyleDir = webDir + File.separator + "styles";
    }

    /**
     * True from the moment a download starts until its unpack attempt or failure callback
     * finishes. It is volatile because it is cleared on the unzip pool thread and the download
     * callback, and read inside downladZip.
     */
    private volatile boolean loading;
    Gson gson;
    /**
     * A concurrent queue because packages are offered from the callers' threads and from the
     * network callback. The same package can be queued twice; downladZip skips it once its
     * index.html exists.
     */
    private Queue<OfflineData> offlineQueue;

    private OfflineManager() {
        gson = new Gson();
        offlineQueue = new ConcurrentLinkedQueue<OfflineData>();
        loading = false;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    public final static OfflineManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static OfflineManager INSTANCE = new OfflineManager();
    }

    public void requestOffline() {
        requestOffline(false);
    }

    public void requestOffline(final boolean downloadAll) {
        // The folders are created first, because both the downloads and the existence checks below
        // assume they exist.
        ensureDirExists(new File(webDir));
        ensureDirExists(new File(webHtmlDir));
        ensureDirExists(new File(webScriptDir));
        ensureDirExists(new File(webStyleDir));
        // The saved list is read only while nothing is in memory. Bad JSON is printed and leaves
        // the list null, which forces the network fetch below.
        if (offlineList == null) {
            String offLineStr = SharedPreferenceUtils.getInstance().getString("KEY_OFFLINE", null);
            if (offLineStr != null) {
                OfflineBean bean = null;
                try {
                    bean = gson.fromJson(offLineStr, OfflineBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    offlineList = bean.getList();
                }
            }
        }
        long loadTime = SharedPreferenceUtils.getInstance().getLong("KEY_OFFLINE_LOAD_TIME", 0l);
        // With no saved time, loadTime is 0, so the difference is the whole clock value, which is
        // at least one hour, and a fetch runs. A fresh time still fetches when the list could not
        // be restored.
        if (System.currentTimeMillis() - loadTime >= offlineTimeInterval || offlineList == null) {
            MintNetWorkUtil.getOffline(new IJsonObjectParse<OfflineBean>() {
                @Override
                public void parseObject(OfflineBean offlineBean) {
                    // Only a code-200 response replaces the list and restamps the time. Other
                    // responses and the onError callback leave both unchanged.
                    if (offlineBean != null && offlineBean.getCode() == 200) {
                        offlineList = offlineBean.getList();
                        String offlineStr = gson.toJson(offlineBean);
                        SharedPreferenceUtils.getInstance().putString("KEY_OFFLINE", offlineStr);
                        SharedPreferenceUtils.getInstance().putLong("KEY_OFFLINE_LOAD_TIME", System.currentTimeMillis());
                        // downladZip is called after each offer, but while one download runs the
                        // later calls return at once. The remaining items wait in the queue until
                        // that download's finally or failure callback calls downladZip again.
                        if (downloadAll && NetUtils.isWifiNet(MintApplication.getAppContext())) {
                            for (int i = 0; i < offlineList.size(); i++) {
                                offlineQueue.offer(offlineList.get(i));
                                downladZip();
                            }
                        }
                    }
                }

                @Override
                public void onError(String error, int code) {

                }
            });
        }
    }

    /**
     * A null result tells the caller to load the online URL. Offline must be enabled, the list
     * must be loaded and the URL must begin with the web host string.
     */
    public String getLocalPath(String url) {
        Logger.d(TAG, "getLocalPath:" + url);
        if (!MintConstant.useOffline()) {
            return null;
        }
        if (offlineList == null) {
            return null;
        }
        if (!url.startsWith(MintConstant.getWebHost())) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // For example, a path "/a/scripts/x.js" becomes webDir + "/scripts/x.js". It is returned
        // only if it resolves inside webScriptDir and the file exists. A path that contains both
        // markers is treated as a script.
        if (path.contains("/scripts/")) {
            String newPath = webDir + path.substring(path.indexOf("/scripts/"));
            if (isInsideDir(webScriptDir, newPath) && new File(newPath).exists()) {
                return newPath;
            }
        } else if (path.contains("/styles/")) {
            String newPath = webDir + path.substring(path.indexOf("/styles/"));
            if (isInsideDir(webStyleDir, newPath) && new File(newPath).exists()) {
                return newPath;
            }
        } else {
            // The first package whose pattern matches decides the result. The method returns
            // inside the loop whether or not a local page is found.
            for (int i = 0; i < offlineList.size(); i++) {
                OfflineData offlineData = offlineList.get(i);
                for (int j = 0; j < offlineData.getUrl().size(); j++) {
                    String comparePath = offlineData.getUrl().get(j);
                    if (comparePath(path, comparePath)) {
                        // Offline_OpenOnlineWeb is recorded on every pattern match.
                        // Offline_OpenLocalWeb is recorded as well when the local page exists, and
                        // both use the same version-prefixed "_URL" key.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put(AppInfoUtil.getVersion(MintApplication.getAppContext()) + "_URL", url);
                        GalaxyEventManager.doEvent("Offline_OpenOnlineWeb", map);
                        if (!isValidName(offlineData.getName())) {
                            return null;
                        }
                        String webPath = createWebPath(offlineData);
                        if (new File(webPath).exists()) {
                            GalaxyEventManager.doEvent("Offline_OpenLocalWeb", map);
                            return webPath;
                        } else {
                            // A missing page is queued and a download is started, but this call
                            // still returns null, so the online page is used this time.
                            offlineQueue.offer(offlineData);
                            downladZip();
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator stops a base like "styles" from accepting a sibling named "stylesheet". A target
     * equal to the base returns false, and any IOException also returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A name must resolve to a child of both webDir and webHtmlDir. For example, "../x" resolves
     * beside webs2 and is rejected.
     */
    private static boolean isValidName(String name) {
        return name != null
                && isInsideDir(webDir, webDir + File.separator + name)
                && isInsideDir(webHtmlDir, webHtmlDir + File.separator + name);
    }

    /**
     * Builds html/<name>/<md5>/index.html. Because the MD5 is part of the path, a package whose
     * listed MD5 changes no longer finds the old file and is downloaded again.
     */
    private String createWebPath(OfflineData offlineData) {
        return webHtmlDir + File.separator + offlineData.getName() + File.separator + offlineData.getMd5() + File.separator + "index.html";
    }

    /**
     * Synchronized so that checking loading, polling the queue and setting loading happen as one
     * step. The self-calls skip invalid or already installed entries until one needs a download or
     * the queue is empty.
     */
    private synchronized void downladZip() {
        if (!loading) {
            final OfflineData offlineData = offlineQueue.poll();
            if (offlineData != null) {
                if (!isValidName(offlineData.getName())) {
                    downladZip();
                    return;
                }
                String webPath = createWebPath(offlineData);
                if (new File(webPath).exists()) {
                    downladZip();
                } else {
                    String zipUrl = offlineData.getZipUrl();
                    String regex = "https?:\\/\\/[^\\/]*";
                    Pattern host = Pattern.compile(regex);
                    Matcher m = host.matcher(zipUrl);
                    String baseUrl = null;
                    String zipFileName = null;
                    if (m.find()) {
                        baseUrl = m.group();
                        String httpBaseUrl = m.replaceAll("");
                        httpBaseUrl = httpBaseUrl.substring(1, httpBaseUrl.length());
                        zipFileName = httpBaseUrl.replaceAll("/", "");
                        // The flag is set before the request starts, so calls that arrive while it
                        // is in flight return without polling the queue.
                        loading = true;
                        FileRequester.getInstance(baseUrl).loadFileByName(httpBaseUrl, new MintFileCallBack(webDir, zipFileName) {
                            @Override
                            public void onSuccess(final File file) {
                                Logger.d(TAG, "download zip onSuccess");
                                // MD5 hashing and unzipping run on the unzip pool thread rather
                                // than in the download callback.
                                UpZipThreadPool.getInstance().getExecutorService().submit(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            String md5Str = Md5Util.getFileMD5String(file);
                                            // On a mismatch, the existing files are left untouched
                                            // and an Offline_LocalZipFailed event with the
                                            // "_ZipMD5NotMatch" key is recorded instead.
                                            if (md5Str.equals(offlineData.getMd5())) {
                                                // webs2/<name> is emptied and recreated so the unzip
                                                // starts from a clean folder.
                                                File dir = new File(webDir + File.separator + offlineData.getName());
                                                if (dir.exists()) {
                                                    deleteDir(dir);
                                                }
                                                dir.mkdir();
                                                final String zipPath = webDir + File.separator + offlineData.getName();
                                                File unzipFile = new File(zipPath);
                                                ensureDirExists(unzipFile);
                                                // Once unzipped, the package's scripts and styles
                                                // folders go to the shared folders and html/<name>
                                                // is reset. index.html then goes under
                                                // html/<name>/<md5>, the path that createWebPath and
                                                // getLocalPath check, and the temporary folder is
                                                // deleted.
                                                ZipUtil.unzipFolder(file, unzipFile.getAbsolutePath(), new ZipUtil.IUnzipCallback() {
                                                    @Override
                                                    public void completed() {
                                                        Logger.d(TAG, "unZip completed");
                                                        FileOperator.moveFile(zipPath + File.separator + "scripts", webScriptDir);
                                                        FileOperator.moveFile(zipPath + File.separator + "styles", webStyleDir);
                                                        File htmlDirFile = new File(webHtmlDir + File.separator + offlineData.getName());
                                                        if (htmlDirFile.exists()) {
                                                            deleteDir(htmlDirFile);
                                                        }
                                                        htmlDirFile.mkdir();
                                                        FileOperator.moveFile(zipPath + File.separator + "index.html", webHtmlDir + File.separator + offlineData.getName() + File.separator + offlineData.getMd5());
                                                        FileOperator.deleteFile(new File(zipPath));
                                                    }
                                                });
                                            } else {
                                                HashMap<String, Object> map = new HashMap<String, Object>();
                                                map.put(AppInfoUtil.getVersion(MintApplication.getAppContext()) + "_ZipMD5NotMatch", offlineData.getZipUrl());
                                                GalaxyEventManager.doEvent("Offline_LocalZipFailed", map);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            map.put(AppInfoUtil.getVersion(MintApplication.getAppContext()) + "_zipUrl", offlineData.getZipUrl());
                                            GalaxyEventManager.doEvent("Offline_LocalZipFailed", map);
                                        } finally {
                                            // Whatever the outcome of the check or unzip, the zip
                                            // is deleted, the flag is cleared and the next queued
                                            // package is started.
                                            file.delete();
                                            loading = false;
                                            downladZip();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void progress(long loaded, long total) {

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                super.onFailure(call, t);
                                Logger.e(TAG, "download zip onFailure");
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put(AppInfoUtil.getVersion(MintApplication.getAppContext()) + "_zipUrl", offlineData.getZipUrl());
                                GalaxyEventManager.doEvent("Offline_GetZipFailed", map);
                                loading = false;
                                downladZip();
                            }
                        });
                    } else {
                        // A zip URL without an http or https host is skipped, and the next queued
                        // item is tried.
                        downladZip();
                    }
                }
            }
        }
    }

    /**
     * Both paths are split on "/", and they must have the same number of segments. Literal
     * segments must be equal, and a "{...}" segment must fully match as a regex. For example,
     * "/live/123" against "/live/{\d+}" gives ["", "live", "123"] and ["", "live", "{\d+}"], and
     * "123" matches \d+, so the result is true. Trailing empty segments are dropped by split, so
     * "/live/" and "/live" compare equal.
     */
    private boolean comparePath(String source, String compare) {
        String[] sourceSplit = source.split("/");
        String[] compareSplit = compare.split("/");
        if (sourceSplit.length == compareSplit.length) {
            for (int i = 0; i < sourceSplit.length; i++) {
                if (compareSplit[i].startsWith("{") && compareSplit[i].endsWith("}")) {
                    // "{regex}" segments match the source segment by pattern
                    Pattern pattern = Pattern.compile(compareSplit[i].substring(1, compareSplit[i].length() - 1));
                    if (!pattern.matcher(sourceSplit[i]).matches()) {
                        return false;
                    }
                } else if (!sourceSplit[i].equals(compareSplit[i])) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
