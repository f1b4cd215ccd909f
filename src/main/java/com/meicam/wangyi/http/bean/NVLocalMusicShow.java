package com.meicam.wangyi.http.bean;

/**
 * Answer of the music switch (/api/video/music/entrSwitch): whether local music may be offered.
 */
public class NVLocalMusicShow {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean showLocalMusic;

        public boolean getShowLocalMusic() {
            return showLocalMusic;
        }
    }
}
