// Plain stand-in for the URS login SDK's request side: no URS service is reached. The mob init only gives this
// installation an id; an account login passes the account and password unchanged to the app's server stand-in
// (POST http://reg.example/urs/login, form fields username/password) and hands back the token it answers, or its
// refusal; a web ticket passes the app's own success page through. Results arrive on the main thread.
package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.WebTicket;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class URSdk {
    private static final String LOGIN_URL = "http://reg.example/urs/login";

    /** errorType of a request that reached no answer, and of an answer the server refused. */
    private static final int ERROR_TYPE_NETWORK = 1;
    private static final int ERROR_TYPE_SERVER = 2;
    /** code when nothing usable came back (no connection, unreadable answer). */
    private static final int CODE_NO_ANSWER = -1;
    /** code of a web ticket asked for without a login. */
    private static final int CODE_NOT_LOGGED_IN = 410;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final URSAPICallback callback;

    private URSdk(URSAPICallback callback) {
        this.callback = callback;
    }

    public static Customizer customize(URSAPICallback callback) {
        return new Customizer(callback);
    }

    public static class Customizer {
        private final URSAPICallback callback;

        private Customizer(URSAPICallback callback) {
            this.callback = callback;
        }

        public URSdk build() {
            return new URSdk(callback);
        }
    }

    /** Gives this installation its id; there is no URSAPI value for the init, so no callback. */
    public void requestInitMobApp() {
        synchronized (URSdk.class) {
            if (NEConfig.needMobInit()) {
                NEConfig.setId(UUID.randomUUID().toString().replace("-", ""));
            }
        }
    }

    public void requestInitMobAppOld() {
        requestInitMobApp();
    }

    public void requestURSLogin(final String username, final String password, boolean saveAccount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                login(username, password);
            }
        }, "urs-login").start();
    }

    public void aquireWebTicket(String successUrl, String errorUrl, String domain) {
        String token = NEConfig.getToken();
        if (token == null || token.length() == 0) {
            postError(URSAPI.AQUIRE_WEB_TICKET, ERROR_TYPE_SERVER, CODE_NOT_LOGGED_IN, "未登录");
        } else {
            postSuccess(URSAPI.AQUIRE_WEB_TICKET, new WebTicket(successUrl));
        }
    }

    private void login(String username, String password) {
        HttpURLConnection conn = null;
        try {
            String form = "username=" + URLEncoder.encode(username, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            conn = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            JSONObject answer = new JSONObject(read(in));
            int code = answer.optInt("code", CODE_NO_ANSWER);
            JSONObject data = answer.optJSONObject("data");
            String token = data == null ? null : data.optString("token", null);
            if (code == 200 && token != null && token.length() > 0) {
                String name = data.optString("username", username);
                NEConfig.setLogin(token, name);
                postSuccess(URSAPI.LOGIN, null);
            } else {
                String msg = answer.optString("msg", "");
                postError(URSAPI.LOGIN, ERROR_TYPE_SERVER, code, msg);
            }
        } catch (Exception e) {
            postError(URSAPI.LOGIN, ERROR_TYPE_NETWORK, CODE_NO_ANSWER, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "{}";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void postSuccess(final URSAPI api, final Object data) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(api, data, null);
                }
            }
        });
    }

    private void postError(final URSAPI api, final int errorType, final int code, final Object description) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(api, errorType, code, description, null);
                }
            }
        });
    }
}
