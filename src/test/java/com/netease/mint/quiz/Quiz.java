package com.netease.mint.quiz;

import android.view.View;
import android.view.ViewGroup;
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
import java.util.function.BooleanSupplier;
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
            if (find(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the top-most shown view whose text is {@code text} (the row that takes the tap, if it is a row's label). */
    static void tapText(AppDriver app, String text) {
        List<View> roots = AppDriver.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                app.settle(1000);
                return;
            }
        }
        throw new AssertionError("no '" + text + "' on screen:\n" + app.screen());
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets real time pass, as waitReal does, until {@code done} holds or {@code maxMillis} is over. */
    static void waitFor(AppDriver app, long maxMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            waitReal(app, 100);
        }
    }

    /** Lets real time pass (timers of the app run on their own threads) while the main looper keeps up. */
    static void waitReal(AppDriver app, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle(100);
        }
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
