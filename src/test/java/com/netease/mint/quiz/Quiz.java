package com.netease.mint.quiz;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import mintserver.Store;

/** Helpers of the quiz tests. */
final class Quiz {

    private Quiz() {
    }

    /** The text of the shown view with this id name ("" when it is not shown). */
    static String text(AppDriver app, String idName) {
        View v = app.find(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Whether a shown view anywhere on screen carries this text. */
    static boolean shows(String text) {
        List<View> roots = AppDriver.windows();
        for (View root : roots) {
            if (AppDriver.withText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * What another user does with his own phone: a request of the app's API as that user (a form post, or a
     * get when method is "GET"), answered with the envelope.
     */
    static JsonObject call(String method, String path, String userId, String... params) {
        Store store = RunApplication.server.store();
        String token = "quiz-test-" + userId;
        if (store.find("tokens", "token", token) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("token", token);
            row.addProperty("userId", userId);
            store.insert("tokens", row);
        }
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            boolean get = "GET".equals(method);
            URL url = new URL("http://server01.example" + path + (get && form.length() > 0 ? "?" + form : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("token", token);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }
}
