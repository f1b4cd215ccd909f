/*
 * Builds a multipart/form-data POST by hand: each params entry becomes a text field, each files
 * entry becomes a file field whose bytes are streamed from the path in the value, and a closing
 * boundary ends the body. upload returns true only on a 200 reply and keeps a non-empty reply body
 * in results, which grows across calls and is not cleared here. isUploadConfirmed turns two send
 * outcomes into the decision to drop the local log.
 */
package com.netease.LSMediaCapture.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传 SDK 日志文件和它的设备信息.
 */
public class LogPoster {

    private final String url;
    private final Map<String, String> params;
    /**
     * Maps a form field name to a local file path; the part's filename is the last segment of that
     * path.
     */
    private final Map<String, String> files;
    /** 服务器对上传的应答正文 */
    public final List<String> results = new ArrayList<>();

    public LogPoster(String url, Map<String, String> params, Map<String, String> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    /**
     * @return 服务器以 200 应答时为 true
     */
    public boolean upload() {
        // A fresh random UUID per call serves as the part separator, relying on it not occurring
        // inside any field or file.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> param : params.entrySet()) {
                // writeBytes keeps only the low eight bits of each char, so boundary lines, field
                // names and file names go out as single bytes; the values are encoded as UTF-8.
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n");
                out.write(param.getValue().getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                File f = new File(file.getValue());
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + f.getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(f);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.close();
            // A non-200 reply returns false without reading its body; a missing file, a timeout or
            // a null map also ends in the catch and returns false.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                content.write(buffer, 0, n);
            }
            in.close();
            if (content.size() > 0) {
                results.add(content.toString("UTF-8"));
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 任一方式上传成功即可删除本地日志.
     */
    public boolean isUploadConfirmed(boolean staticsLogSent, boolean sdkLogSent) {
        // For example, false and true gives true; only false and false keeps the log.
        return staticsLogSent || sdkLogSent;
    }
}
