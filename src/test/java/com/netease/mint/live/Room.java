package com.netease.mint.live;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.tools.NoDoubleClickUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import mintserver.Store;
import mintserver.im.Im;

import static org.junit.Assert.assertTrue;

/** What the live-room tests share: opening a room, what other users do, reading the screen. */
class Room {

    /** The signed-in user opens a room the way the lists do (IntentUtil.buildLiveIntent). */
    static AppDriver open(String loginToken, int roomId) {
        // left by an earlier test's room, whose activity is never destroyed: the gift list's ETag,
        // and its fragments, still subscribed, which would take (and de-duplicate) this room's messages
        BaseRequestService.eTag = "";
        BaseRequestService.m_ETag = "";
        later();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof Activity || s instanceof Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
        AppDriver.signIn(loginToken);
        AppDriver.grantAllPermissions();
        return AppDriver.launch(IntentUtil.buildLiveIntent(RuntimeEnvironment.getApplication(), roomId)).settle(3000);
    }

    /** The user's next tap comes seconds later: the double-tap guard reads the real clock, which settle barely moves. */
    static void later() {
        for (String f : new String[]{"lastClickTime", "lastClickTime2", "lastFastClickTime", "lastClickTime3", "lastClickTime4"}) {
            ReflectionHelpers.setStaticField(NoDoubleClickUtil.class, f, 0L);
        }
    }

    /** Lets the app run until the condition holds (the server answers in real time). */
    static void until(AppDriver driver, BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            driver.settle(200);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The system ends the room and builds it again from its saved state, its fragments with it. */
    static void recreate(AppDriver driver) {
        driver.recreate().settle(3000);
        assertTrue(driver.screen(), driver.activity() instanceof LiveRoomActivity);
    }

    static Store store() {
        return RunApplication.server.store();
    }

    static long coins(String userId) {
        return Store.num(store().find("balances", "userId", userId), "cCurrency");
    }

    /** Another user calls the server (the userId param names the user). */
    static JsonObject as(String userId, String method, String path, String... params) {
        try {
            StringBuilder q = new StringBuilder("userId=").append(userId);
            for (int i = 0; i < params.length; i += 2) {
                q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path + "?" + q).openConnection();
            c.setRequestMethod(method);
            return new JsonParser().parse(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server pushes a message into the room's IM chat room. */
    static void push(int roomId, String type, String dataJson) {
        String yx = Store.str(store().find("rooms", "roomId", roomId), "yxRoomId");
        Im.of(store()).sendToRoom(yx, null, type, new JsonParser().parse(dataJson).getAsJsonObject());
    }

    /** The shown text view (top-most window first) whose text is exactly this, or null. */
    static TextView text(String text) {
        return find(text, false);
    }

    /** The shown text view whose text contains this, or null. */
    static TextView textWith(String part) {
        return find(part, true);
    }

    private static TextView find(String text, boolean part) {
        for (int i = AppDriver.windows().size() - 1; i >= 0; i--) {
            View v = view(AppDriver.windows().get(i), TextView.class, text, part);
            if (v != null) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The first view of this class in the windows, or null. */
    static <T extends View> T view(Class<T> type) {
        for (View root : AppDriver.windows()) {
            View v = view(root, type, null, false);
            if (v != null) {
                return type.cast(v);
            }
        }
        return null;
    }

    private static View view(View v, Class<?> type, String text, boolean part) {
        if (type.isInstance(v) && (text == null || v.isShown() && (part
                ? ((TextView) v).getText().toString().contains(text) : text.equals(((TextView) v).getText().toString())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = view(((ViewGroup) v).getChildAt(i), type, text, part);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
