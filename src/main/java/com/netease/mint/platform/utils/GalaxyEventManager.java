/*
 * Static facade over the Galaxy analytics library: event-name constants plus methods that pass
 * event, duration and passport calls straight through. init clears Galaxy and then initialises it
 * with a callback. The callback supplies an encrypted account value, a data send interval of
 * 60000, and answers for the APPKEY and Channel metadata keys. start and stop map to Galaxy.start
 * and Galaxy.finish.
 */
package com.netease.mint.platform.utils;

import android.content.Context;

import com.netease.galaxy.Galaxy;
import com.netease.galaxy.GalaxyInitCallback;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.common.UserPrivate;

import java.util.Map;

public class GalaxyEventManager {

    /**
     * Event ids handed to the doEvent and duration methods; the strings are passed to Galaxy
     * unchanged.
     */
    public final static String ENTER_ROOM = "ENTERROOM";
    public final static String EXIT_ROOM = "EXITROOM";
    public final static String SHARE_MINT = "SHARE_MINT";
    public final static String FOLLOW = "FOLLOW";
    public final static String ENTER_LIVE_STATE = "ENTERLIVESTATE";
    public final static String EXIT_LIVE_STATE = "EXITLIVESTATE";
    public final static String SHOW_QUESTION = "SHOWQUESTION";
    public final static String ANSWER = "ANSWER";
    public final static String SHOWANSWER = "SHOWANSWER";
    public final static String NOTICE = "NOTICE";
    public final static String SHOWAD = "SHOWAD";
    public final static String REVIVE = "REVIVE";
    public final static String ACTIVATION = "ACTIVATION";
    public final static String LEAK_ANCHOR = "LEAKANCHOR";
    public final static String LATE_CAUTION = "LATECAUTION";

    public static void doEvent(String eventId, String tag) {
        Galaxy.doEvent(eventId, tag);
    }

    public static void startEvent(String eventId, String tag) {
        Galaxy.doStartDurationEvent(eventId, tag);
    }

    public static void stopEvent(String eventId, String tag) {
        Galaxy.doStopDurationEvent(eventId, tag);
    }

    /**
     * Attribute-map form; onEvent below makes the same call.
     */
    public static void doEvent(String eventId, Map<String, Object> attributes) {
        Galaxy.doEvent(eventId, attributes);
    }

    public static void doEvent(String eventId, Map<String, Object> attributes, int number){
        Galaxy.doEvent(eventId, attributes, number);
    }

    public static void doStartDurationEvent(String eventId, Map<String, Object> attributes) {
        Galaxy.doStartDurationEvent(eventId, attributes);
    }

    public static void doStopDurationEvent(String eventId, Map<String, Object> attributes) {
        // Passes null as the third argument of the stop call.
        Galaxy.doStopDurationEvent(eventId, attributes, null);
    }

    public static void onEvent(String eventId, Map<String, Object> attributes) {
        Galaxy.doEvent(eventId, attributes);
    }

    public static void init(final Context context) {
        // Galaxy.clear runs before every init, including repeated calls.
        Galaxy.clear();
        Galaxy.init(context, new GalaxyInitCallback() {
            @Override
            public void getUserInfo(Context context, Map map) {
                // With a non-null map, the account from getAccount goes through Galaxy.encrypt and
                // is stored under the key i; getAccount may return null.
                if (map != null)
                    map.put("i", Galaxy.encrypt(getAccount()));
            }

            @Override
            public long getDataSendInterval() {
                return 60000;
            }

            @Override
            public String getMetaData(Context context, String key) {
                // Only the APPKEY and Channel keys are answered; any other key gets null.
                if ("APPKEY".equals(key)) {
                    return APPID;
                } else if ("Channel".equals(key)) {
                    return getChannelId();
                }
                return null;
            }

            @Override
            public void onSessionFinish(Context context) {

            }

            @Override
            public boolean getDoHttpsHost() {
                return false;
            }
        });
    }

    private final static String APPID = "YOUR_GALAXY_APP_ID";

    /**
     * Reads the channel from MiscUtil.getChanel on each lookup, with no caching.
     */
    private static String getChannelId() {
        String currentChanel = MiscUtil.getChanel();
        return currentChanel;
    }

    public static void start() {
        Galaxy.start();
    }

    public static void stop() {
        Galaxy.finish();
    }

    /**
     * Returns the mail of the current user's private data, or null when there is no user or no
     * private data.
     */
    private static String getAccount() {
        String account = null;
        User user = MintSDKUserInfoManager.getInstance().getUser();
        if (user != null) {
            UserPrivate userPrivate = user.getUserPrivate();
            if (userPrivate != null) {
                account = userPrivate.getMail();
            }
        }
        return account;
    }

    public static void setPassport(String passport) {
        Galaxy.setPassport(passport);
    }


}
