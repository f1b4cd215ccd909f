/*
 * Serializable record of a video draft: file paths, text, media size and dimensions, and an upload
 * status, keyed by a timestamp string.
 */
package com.meicam.wangyi.upload;

import java.io.Serializable;

public class VideoDraftItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String timestamp;
    public String coverPath;
    public String videoPath;
    public String title;
    public String description;
    public int status;
    /**
     * Status values written by UploadExcutor: waiting, publishing, then upload success or failure.
     */
    public static int VIDEO_STATUS_WAIT_PUBLISH = 0;
    public static int VIDEO_STATUS_PUBLISHING = 1;
    public static int VIDEO_STATUS_UPLOAD_FAILED = 2;
    public static int VIDEO_STATUS_DRAFT = 3;
    public static int VIDEO_STATUS_UPLOAD_SUCCESS = 4;
    public static int VIDEO_STATUS_PUBLISH_FAILED = 5;
    public static int VIDEO_STATUS_PUBLISH_SUCCESS = 6;
    public int width;
    public int height;
    public int duration;
    public int size;

    /**
     * The key is the creation time in milliseconds as a decimal string; UploadExcutor.cancelTask
     * matches drafts by it.
     */
    public VideoDraftItem() {
        timestamp = String.valueOf(System.currentTimeMillis());
    }
}
