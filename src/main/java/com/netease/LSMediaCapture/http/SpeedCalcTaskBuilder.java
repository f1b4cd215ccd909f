/*
 * Builds the list of speed-test tasks for one push URL. prepare asks GslbManager for candidate
 * servers and turns each candidate into a task. Fallback entries are expanded into several tasks
 * by querying an address service for their CND_TYPE. A last task targets the original URL with its
 * host replaced by a resolved IP. A new builder is installed for each startSpeedCalc, so the list
 * starts empty, and SpeedCalcRunnable calls prepare and then getTasks on the worker thread.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.Proxy.GslbManager;
import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SpeedCalcTaskBuilder implements SpeedCalcThread.TaskProvider {
    private final SpeedCalcHelper helper;
    final long fileSize;
    /**
     * Filled by prepare and handed out by getTasks.
     */
    private List<SpeedCalcThread.SpeedCalcTask> tasks;

    SpeedCalcTaskBuilder(final SpeedCalcHelper speedCalcHelper, final long fileSize) {
        helper = speedCalcHelper;
        this.fileSize = fileSize;
        tasks = new ArrayList<>();
    }

    /**
     * Asks the address service for the given CND_TYPE for alternative servers and returns them,
     * possibly as an empty array. WANGSU sends a GET with the push URL in request headers; DILIAN
     * sends a POST. For any other type sVcdn stays null, new URL throws, and the result is empty.
     * A non-200 status also gives an empty array. An exception during parsing returns whatever was
     * collected before it.
     */
    private String[] fetchServerUrls(final String iUrl, final GslbOutParam.CND_TYPE iCdnType) {
        String sVcdn = null;
        String[] sBackups = null;
        final ArrayList arrayList = new ArrayList();
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {
            if (iCdnType == GslbOutParam.CND_TYPE.WANGSU) {
                sVcdn = ServerAddressConfig.wangsuUrl;
            } else if (iCdnType == GslbOutParam.CND_TYPE.DILIAN) {
                sVcdn = ServerAddressConfig.dilianUrl;
            }
            URL url = new URL(sVcdn);
            httpURLConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url);
            if (iCdnType == GslbOutParam.CND_TYPE.WANGSU) {
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("WS_URL", iUrl);
                httpURLConnection.setRequestProperty("WS_RETIP_NUM", "3");
                httpURLConnection.setRequestProperty("WS_URL_TYPE", "3");
            } else if (iCdnType == GslbOutParam.CND_TYPE.DILIAN) {
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.getOutputStream();
            }
            // Connecting and reading each wait up to 5000 ms.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            if (200 != httpURLConnection.getResponseCode()) {
                String[] array = new String[arrayList.size()];
                sBackups = (String[])arrayList.toArray(array);
                return sBackups;
            }
            inputStream = httpURLConnection.getInputStream();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            final String response = byteArrayOutputStream.toString();
            if (iCdnType == GslbOutParam.CND_TYPE.WANGSU) {
                String[] split;
                // the last line is skipped
                for (int n = (split = response.split("\n")).length - 1, j = 0; j < n; ++j) {
                    arrayList.add((Object)split[j]);
                }
            } else if (iCdnType == GslbOutParam.CND_TYPE.DILIAN) {
                final JSONArray optJSONArray = new JSONObject(response).optJSONArray("sug");
                for (int k = 0; k < optJSONArray.length(); ++k) {
                    arrayList.add((Object)iUrl.replace("rtmp://", "rtmp://"+(String) optJSONArray.opt(k)+"/"));
                }
            }
            byteArrayOutputStream.close();
            inputStream.close();
        }
        catch (Exception ex) {
            lsLogUtil.instance().e(this.helper.tag, iCdnType.toString());
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        sBackups = new String[arrayList.size()];
        return (String[])arrayList.toArray(sBackups);
    }

    /**
     * Any value other than WANGSU, DILIAN or NETEASE maps to CDN_TYPE_NONE.
     */
    private static SpeedCalcThread.CDNType toCdnType(final GslbOutParam.CND_TYPE iCdnType) {
        SpeedCalcThread.CDNType cdnType = SpeedCalcThread.CDNType.CDN_TYPE_NONE;
        if (iCdnType == GslbOutParam.CND_TYPE.WANGSU) {
            cdnType = SpeedCalcThread.CDNType.CDN_TYPE_WANGSU;
        } else if (iCdnType == GslbOutParam.CND_TYPE.DILIAN) {
            cdnType = SpeedCalcThread.CDNType.CDN_TYPE_DILIAN;
        } else if (iCdnType == GslbOutParam.CND_TYPE.NETEASE) {
            cdnType = SpeedCalcThread.CDNType.CDN_TYPE_SRS;
        }
        return cdnType;
    }

    /**
     * Always returns 0; a failure only shrinks the task list.
     */
    @Override
    public final int prepare(final String iUrl) {
        lsLogUtil.instance().i(this.helper.tag, "speed calc prepare BEGIN");
        final GslbOutParam goRtmp = new GslbOutParam();
        final GslbManager gsb = new GslbManager();
        final List<GslbOutParam> urlList = new ArrayList<>();
        gsb.resolve(false, iUrl, urlList, goRtmp, this.helper.deviceUtil.getNetWorkType());

        final SpeedCalcThread.SpeedCalcTask directIpTask = new SpeedCalcThread.SpeedCalcTask();
        // The size is capped only when it is at least 512,000 and some candidate is DILIAN. For
        // example, 1,000,000 becomes 500,000, while 400,000 stays 400,000 even with a DILIAN
        // candidate.
        long allowedSize = this.fileSize;
        if (allowedSize >= 512000L) {
            Iterator iterator = urlList.iterator();
            while (iterator.hasNext()) {
                if (GslbOutParam.CND_TYPE.DILIAN == ((GslbOutParam) iterator.next()).cndType) {
                    allowedSize = 500000L;
                    lsLogUtil.instance().i(this.helper.tag, "type has dilian so file size to 500 * 1000");
                    break;
                }
            }
        }
        for (GslbOutParam go : urlList) {
            final SpeedCalcThread.SpeedCalcTask task = new SpeedCalcThread.SpeedCalcTask();
            // Each non-fallback entry gives one task that keeps its GslbOutParam; only NETEASE
            // entries also carry the region.
            if (!go.cdnFallback) {
                if (go.cndType == GslbOutParam.CND_TYPE.NETEASE) {
                    task.url = go.url;
                    task.gslbParam = go;
                    task.cdnType = toCdnType(go.cndType);
                    task.fileSize = allowedSize;
                    task.region = go.region;
                    this.tasks.add(task);
                    continue;
                }
                else {
                    directIpTask.cdnType = toCdnType(go.cndType);
                    task.cdnType = toCdnType(go.cndType);
                    task.url = go.url;
                    task.gslbParam = go;
                    task.fileSize = allowedSize;
                    this.tasks.add(task);
                }
            }
            else {
                // Each fallback entry is replaced by one task per address the service returns,
                // with no gslbParam; an empty reply adds nothing.
                directIpTask.cdnType = toCdnType(go.cndType);
                for (String vcdnUrl : this.fetchServerUrls(go.url, go.cndType)) {
                    final SpeedCalcThread.SpeedCalcTask vcdnTask = new SpeedCalcThread.SpeedCalcTask();
                    vcdnTask.cdnType = toCdnType(go.cndType);
                    vcdnTask.url = vcdnUrl;
                    vcdnTask.fileSize = allowedSize;
                    this.tasks.add(vcdnTask);
                }
            }
        }
        try {
            // test the original url with its host resolved to an ip
            final URI iUri = new URI(iUrl);
            final String hostAddress = InetAddress.getByName(iUri.getHost()).getHostAddress();
            directIpTask.url = iUrl.replace(iUri.getHost(), hostAddress) + "&wsHost=" + iUri.getHost();
            directIpTask.fileSize = allowedSize;
            directIpTask.isDirectIp = true;
            directIpTask.cdnType = SpeedCalcThread.CDNType.CDN_TYPE_SRS;
            this.tasks.add(directIpTask);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        lsLogUtil.instance().i(this.helper.tag, "speed calc prepare END");
        return 0;
    }

    /**
     * Returns the builder's own list rather than a copy.
     */
    @Override
    public final List<SpeedCalcThread.SpeedCalcTask> getTasks() {
        return this.tasks;
    }
}
