/*
 * Activity entry with an id, an image, a link URL, a background color string and a list of
 * ItemData rows. Each row pairs a name with a value, and each of those has its own color string.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import java.io.Serializable;
import java.util.List;

public class ActivityNewBean implements Serializable {

    private int id;
    private String image;
    private String url;
    private String dataBgColor;
    private List<ItemData> data;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDataBgColor() {
        return dataBgColor;
    }

    public List<ItemData> getData() {
        return data;
    }

    /**
     * Static nested class, so rows can be created without an outer ActivityNewBean instance. All
     * four fields are read-only strings, and the color values are not parsed here.
     */
    public static class ItemData implements Serializable {
        private String name;
        private String nameColor;
        private String value;
        private String valueColor;

        public String getName() {
            return name;
        }

        public String getNameColor() {
            return nameColor;
        }

        public String getValue() {
            return value;
        }

        public String getValueColor() {
            return valueColor;
        }
    }
}
