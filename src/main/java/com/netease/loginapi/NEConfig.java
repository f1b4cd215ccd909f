package com.netease.loginapi;

/**
 * State of the URS login SDK: the id this installation got from the mob init, and the token and
 * user name of the last account login.
 */
public class NEConfig {
    private static volatile String id;
    private static volatile String token;
    private static volatile String userName;

    public static String getId() {
        return id;
    }

    public static String getToken() {
        return token;
    }

    public static String getUserName() {
        return userName;
    }

    /** The mob init is needed until it has given this installation an id. */
    public static boolean needMobInit() {
        return id == null || id.length() == 0;
    }

    static void setId(String value) {
        id = value;
    }

    static void setLogin(String loginToken, String loginUserName) {
        token = loginToken;
        userName = loginUserName;
    }
}
