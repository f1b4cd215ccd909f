/*
 * Keeps one downloaded bundle in MintDir/rn/bundle. load asks the server for the current package's
 * MD5 and zip URL, then passes them to downladZip. downladZip downloads only when the saved MD5
 * differs or the bundle file is missing. It then verifies the zip's MD5 and unzips it into the
 * bundle folder. getBundlePath starts a load and then returns the local bundle if it exists at
 * that moment, otherwise an assets path.
 */
package com.netease.mint.control;

import android.text.TextUtils;

import com.netease.mint.data.offline.RNOfflineBean;
import com.netease.mint.data.offline.RNOfflineData;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.control.MintFileDir;
import com.netease.mint.platform.download.FileRequester;
import com.netease.mint.platform.download.MintFileCallBack;
import com.netease.mint.platform.download.UpZipThreadPool;
import com.netease.mint.platform.download.ZipUtil;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.Md5Util;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RNOfflineManager extends MintFileDir {
    private final static String TAG = "RNOfflineManager";
    private static final String rnDir;
    /**
     * Holds the package info from the last code-200 response. Other responses and onError leave it
     * as it was.
     */
    private RNOfflineData offline;
    static {
        rnDir = MintDir + File.separator + "rn";
    }
    /**
     * Allows one download at a time. It is set before the request and cleared by the unpack task
     * or the failure callback.
     */
    private boolean loading;

    private RNOfflineManager() {
        loading = false;
    }

    public final static RNOfflineManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static RNOfflineManager INSTANCE = new RNOfflineManager();
    }

    /**
     * Every call makes a new network request; the server response is not cached between calls.
     */
    public void load() {
        ensureDirExists(new File(rnDir));
        Logger.d(TAG, "load");
        MintNetWorkUtil.getRNOffline(new IJsonObjectParse<RNOfflineBean>() {
            @Override
            public void parseObject(RNOfflineBean offlineBean) {
                if (offlineBean != null && offlineBean.getCode() == 200) {
                    offline = offlineBean.getData();
                    downladZip(offline);

                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * The existence check runs right after load is started, so the returned path depends only on
     * the files present at that moment.
     */
    public String getBundlePath() {
        load();
        String bundlePath = createBundlePath();
        if (!new File(bundlePath).exists()) {
            // Falls back to the bundle shipped in assets whenever no downloaded bundle file
            // exists.
            bundlePath = "assets://index.android.bundle";
        }
        return bundlePath;
    }

    private String createBundlePath() {
        return rnDir + File.separator + "bundle" + File.separator + "index.android.bundle";
    }

    private void downladZip(final RNOfflineData offline) {
        if (!loading) {
            String bundlePath = createBundlePath();
            String md5 = SharedPreferenceUtils.getInstance().getString("KEY_RN_OFFLINE_VERSION", "");
            // For example, if a download fails after the MD5 was saved, the saved MD5 already
            // equals the server's. The missing bundle file still makes the next load try again.
            if (!md5.equals(offline.getMd5()) || !new File(bundlePath).exists()) {
                // The new MD5 is saved before any download. The bundle folder is wiped at once, so
                // getBundlePath uses the assets bundle until a new one is unpacked.
                SharedPreferenceUtils.getInstance().putString("KEY_RN_OFFLINE_VERSION", offline.getMd5());
                File dir = new File(rnDir + File.separator + "bundle");
                if (dir.exists()) {
                    deleteDir(dir);
                }
                dir.mkdir();
                String zipUrl = offline.getZipUrl();
                String baseUrl = null;
                String zipFileName = null;
                // With an empty zip URL, the folder is wiped but nothing is downloaded, and
                // loading stays false.
                if (!TextUtils.isEmpty(zipUrl)) {
                    String regex = "https?:\\/\\/[^\\/]*";
                    Pattern host = Pattern.compile(regex);
                    Matcher m = host.matcher(zipUrl);

                    // Splits the URL the same way as the web package manager: baseUrl is the
                    // scheme and host, and the rest, without its leading slash, is the request
                    // path.
                    if (m.find()) {
                        baseUrl = m.group();
                        String httpBaseUrl = m.replaceAll("");
                        httpBaseUrl = httpBaseUrl.substring(1, httpBaseUrl.length());
                        // The zip is named from the current time in milliseconds plus ".zip", so
                        // each download gets its own file in rnDir.
                        zipFileName = System.currentTimeMillis() + ".zip";
                        loading = true;
                        FileRequester.getInstance(baseUrl).loadFileByName(httpBaseUrl, new MintFileCallBack(rnDir, zipFileName) {
                            @Override
                            public void onSuccess(final File file) {
                                Logger.d(TAG, "download zip onSuccess");
                                UpZipThreadPool.getInstance().getExecutorService().submit(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            String md5Str = Md5Util.getFileMD5String(file);
                                            // Only a matching MD5 replaces the bundle folder. On a
                                            // mismatch the folder stays empty, so getBundlePath
                                            // keeps returning the assets path.
                                            if (md5Str.equals(offline.getMd5())) {
                                                File dir = new File(rnDir + File.separator + "bundle");
                                                if (dir.exists()) {
                                                    deleteDir(dir);
                                                }
                                                dir.mkdir();
                                                File unzipFile = new File(rnDir + File.separator + "bundle");
                                                ensureDirExists(unzipFile);
                                                ZipUtil.unzipFolder(file, unzipFile.getAbsolutePath(), new ZipUtil.IUnzipCallback() {
                                                    @Override
                                                    public void completed() {
                                                        Logger.d(TAG, "unZip completed");
                                                    }
                                                });
                                            }
                                            // The zip is removed after either outcome of the MD5
                                            // check.
                                            file.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Cleared in finally so that a later load can start a
                                            // new download even after an exception here.
                                            loading = false;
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
                                // Clearing the flag lets the next load retry, and the missing
                                // bundle file satisfies the download condition.
                                loading = false;
                            }
                        });
                    }
                }
            }
        }
    }
}
