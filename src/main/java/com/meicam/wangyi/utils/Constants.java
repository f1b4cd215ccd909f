/*
 * Shared constant values: media type codes, JSON file names for sticker, prop, music and draft
 * data, and a timebase. It also holds brush item types, first-show flag keys, view modes,
 * base-info field names, an error code and intent extra keys.
 */
package com.meicam.wangyi.utils;

public class Constants {


    /**
     * Media type codes 0 to 3 equal the MEDIA_TYPE values in GlobleData, so a value from either
     * class compares equal to the other.
     */
    public static final int MEDIA_TYPE_IMAGE = 0;

    public static final int MEDIA_TYPE_VIDEO = 1;

    public static final int MEDIA_TYPE_AUDIO = 2;

    public static final int MEDIA_TYPE_IMAGE_VIDEO = 3;

    public static final String FILE_STICKER = "sticker_ms.json";

    public static final String FILE_PROPS = "prop_ms.json";

    public static final String FILE_MUSIC = "music_ms.json";

    public static final String FILE_DRAFT = "draft.json";

    /**
     * One million per unit; e.g. a value of 2,500,000 divided by TIMEBASE gives 2.5.
     */
    public static final float TIMEBASE = 1000000.f;

    public static final int ITEM_TYPE_BRUSH_COLOR = 1;

    public static final int ITEM_TYPE_BRUSH_STYLE = 2;

    public static final String KEY_BRUSH_NEW_TAG_FIRST = "brush_new_tag_first_show";

    public static final String KEY_BRUSH_GUIDE_FIRST = "brush_guide_first_show";

    /**
     * View modes start at 1, so an int field left at its default 0 matches none of them.
     */
    public static final int VIEW_MODE_CAPTION = 1;

    public static final int VIEW_MODE_STICEER = 2;

    public static final int VIEW_MODE_NONE = 3;

    public static final String BASE_INFO_RANDOM = "random";

    public static final String BASE_INFO_TIMESTAMP = "timeStamp";

    public static final String BASE_INFO_ENCRYPTTOKEN = "encryptToken";

    public static final String KEY_FIRST = "isfirst";

    public static final int SENSITIVE_WORD_ERROR_CODE = 7101;
    
    public static final String SHORT_VIDEO_PUBLISH_FAIL = "SHORT_VIDEO_PUBLISH_FAIL";

    public static final String MESSAGE_COMPILE_BRUSH_VIDEO = "message_compile_brush_video";

    public static final String INTENT_CAPTURE_VIDEO = "captureVideo";

    public static final String INTENT_FROMCAPTURE_TOEDIT = "fromCapture";

    public static final String INTENT_FROMEDIT_TOEFFECT = "fromEdit";

    public static final String INTENT_FROMDRAGT = "fromDraft";
}
