// Stand-in for the Weibo SDK's web page part of a message (com.sina.weibo.sdk): keeps what it is given.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String title;
    public String description;
    public String actionUrl;
    public String identify;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
