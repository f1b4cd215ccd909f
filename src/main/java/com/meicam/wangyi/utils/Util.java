/*
 * Rebuilds engine timelines from the shared TimelineData and keeps the drafts that feed it,
 * alongside small screen, text, colour, bitmap, file and brush helpers. A draft is read back
 * through the static GSON instance by readFileInfo; rebuildFromDraft installs it as the shared
 * TimelineData and calls rebuildCompileTimeline. That method creates a timeline, then
 * rebuildTimeline turns each ClipInfo into a Piece, applies the time effect to the Piece list,
 * lays the pieces on the video and audio tracks and finally lays the effect ranges. Music,
 * captions and stickers come after the clips, because resetMusic and rebuildTimelineFilter size
 * their work from the durations the clips give. Draft reads, writes and deletes share one lock on
 * Util.class.
 */
package com.meicam.wangyi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.wangyi.EffectActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.BaseRequestService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the studio: screen sizes, time texts, files, the drafts and caches kept as JSON in
 * the app's files directory (draft.json holds TimelineData), and the rebuilding of a timeline
 * (clips, time effect, effect ranges, music, captions, stickers) from TimelineData.
 */
public class Util {
    private static final String TAG = "Util";

    /** Length of the part a repeat or slow time effect works on, in µs. */
    private static final long TIME_FX_LENGTH = 1000000;
    /**
     * The repeated second is laid this many times in a row, so a repeat makes the timeline two
     * seconds longer when the piece plays at speed 1.
     */
    private static final int REPEAT_TIMES = 3;
    /**
     * Multiplies the speed of the slowed second: one second of source at speed 1 then plays for
     * two seconds.
     */
    private static final float SLOW_FACTOR = 0.5f;
    /** Length of a picture on the timeline, in µs (photo mode counts 3 s per shot). */
    private static final long IMAGE_DURATION = 3000000;
    private static final String FILTER_ASSET_DIR = "capturefx";
    private static final String BRUSH_COLOR_JSON = "brush/brush_color.json";
    private static final String BRUSH_STYLE_JSON = "brush/brush_style.json";

    /**
     * Time in ms of the last click that was let through; starts at 0, so the first call is never
     * seen as fast.
     */
    private static long lastClickTime;

    /**
     * Serializer for drafts and caches: it writes every field except those of type NvsTimeline and
     * stores a PointF as an object with x and y.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // the timeline lives in the streaming context only; it is rebuilt from the clips
                    return clazz == NvsTimeline.class;
                }
            })
            .registerTypeAdapter(PointF.class, new TypeAdapter<PointF>() {
                // A null point is written as JSON null so read can give null back.
                @Override
                public void write(JsonWriter out, PointF value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    out.beginObject().name("x").value(value.x).name("y").value(value.y).endObject();
                }

                @Override
                public PointF read(JsonReader in) throws IOException {
                    // JSON null reads back as a null point instead of failing on beginObject.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    PointF p = new PointF();
                    in.beginObject();
                    // Names other than x and y are skipped, and a missing x or y stays 0.
                    while (in.hasNext()) {
                        String name = in.nextName();
                        if ("x".equals(name)) {
                            p.x = (float) in.nextDouble();
                        } else if ("y".equals(name)) {
                            p.y = (float) in.nextDouble();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    return p;
                }
            })
            .create();

    /**
     * Filter display names keyed by package id, plus "None"; read by getFxName.
     */
    private static final Map<String, String> FX_NAMES = new HashMap<>();

    static {
        FX_NAMES.put("None", "无滤镜");
        FX_NAMES.put("2D207250-94CA-4E11-8470-26BA4C9D503A", "清新");
        FX_NAMES.put("5021E424-EE5C-47F0-BBD7-C39783EFA266", "日系");
        FX_NAMES.put("0EF13D48-94A1-4283-A0E7-D6F0C0086B1B", "暖阳");
        FX_NAMES.put("F1048945-2DEB-47EB-88B9-E3EAC1818511", "胶片");
        FX_NAMES.put("CC6A17AD-4751-4D1F-A4AA-A3D208F89F93", "甜美");
        FX_NAMES.put("C6A3E31A-E714-4909-9438-91428F9F8B84", "复古");
        FX_NAMES.put("C065B295-CDAE-490A-8B21-A4F0AF7A2A39", "黑白");
        FX_NAMES.put("F571911F-0F6C-4A2D-B6F1-1BBE638C5C82", "森系");
        FX_NAMES.put("C51821D1-9E70-4EBD-BA67-1047B8DD8267", "冷调");
        FX_NAMES.put("B3E53F0E-BE67-4A2D-AEC8-CF5F8E064EF1", "午后");
        FX_NAMES.put("33F513E5-5CA2-4C23-A6D4-8466202EE698", "蓝调");
        FX_NAMES.put("DD9903D3-8E06-4D30-B022-F0DA0F366CB8", "粉嫩");
        FX_NAMES.put("10CB421A-9DE7-47CD-87F0-9E87A4C9CCA2", "浓郁");
    }

    // ------------------------------------------------------------------ screen

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Size of a picture of timelineSize fitted into layoutSize keeping its aspect ratio: inside
     * the layout (crop false) or covering it (crop true).
     */
    public static NvsSize getLiveWindowSize(NvsSize timelineSize, NvsSize layoutSize, boolean crop) {
        // With an unusable size on either side the layout size is returned unchanged, which also
        // keeps the divisions below away from zero.
        if (timelineSize == null || layoutSize == null || timelineSize.width <= 0 || timelineSize.height <= 0
                || layoutSize.height <= 0) {
            return layoutSize;
        }
        float timelineRatio = (float) timelineSize.width / timelineSize.height;
        float layoutRatio = (float) layoutSize.width / layoutSize.height;
        // Example: timeline 1080x1920 (ratio 0.5625) in a 1080x1080 layout (ratio 1). Without crop
        // the test is false, so the height is kept and the width becomes 607; with crop it is
        // true, so the width is kept and the height becomes 1920.
        if ((timelineRatio > layoutRatio) != crop) {
            return new NvsSize(layoutSize.width, (int) (layoutSize.width / timelineRatio));
        }
        return new NvsSize((int) (layoutSize.height * timelineRatio), layoutSize.height);
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // A negative delta, seen when the clock was set back, counts as a normal click and resets
        // the time; a fast click leaves lastClickTime unchanged, so clicks keep being refused only
        // until 500 ms after the last accepted one.
        if (delta >= 0 && delta < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // ------------------------------------------------------------------ texts

    /** Milliseconds as "mm:ss", e.g. 83000 gives "01:23". */
    public static String formatTime(long millisecond) {
        // Negative input shows as "00:00"; minutes are not wrapped, so 100 minutes show as
        // "100:00".
        long seconds = Math.max(0, millisecond) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Microseconds as "mm:ss", e.g. 83000000 gives "01:23". */
    public static String formatTimeStrWithUs(long us) {
        return formatTime(us / 1000);
    }

    /** Display name of a filter ("None", a package id or a built-in name). */
    public static String getFxName(String fxName) {
        // Null or empty counts as no filter; an unknown name is returned as it is.
        if (fxName == null || fxName.isEmpty()) {
            return FX_NAMES.get("None");
        }
        String name = FX_NAMES.get(fxName);
        return name != null ? name : fxName;
    }

    /** Request parameters (encrypted token, random, time stamp) the studio's server requests carry. */
    public static HashMap<String, String> getMapData() {
        return BaseRequestService.getMapData();
    }

    // ------------------------------------------------------------------ colours and bitmaps

    /** ARGB colour as the engine's 0..1 colour. */
    public static NvsColor convertHexToRGB(int color) {
        // Each 0..255 channel is divided by 255: 0x80FF0000 gives red 1, green 0, blue 0 and alpha
        // 128/255, about 0.502.
        return new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        // The same bitmap comes back when there is nothing to scale or the size is not positive;
        // otherwise a new filtered bitmap is made.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap as a Base64 text of its PNG. */
    public static String convertIconToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT wraps the text into lines, so the result contains line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it cannot be written. */
    public static Boolean copyToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        // Missing folders are created first, since FileOutputStream cannot create them.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is whatever compress reports; the stream is closed in finally on every
            // path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "copyToFile: " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    public static void close(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean fileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // False both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readText(in);
        } finally {
            in.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until read returns -1 at the end of the stream; the buffer is never empty, so 0
        // does not occur.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Decoding once after all bytes are collected keeps UTF-8 characters intact when they span
        // two buffer reads.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ drafts and caches

    private static File draftFile(Context context, String fileName) {
        // Every draft and cache lives directly in the app's private files directory.
        return new File(context.getFilesDir(), fileName);
    }

    /** Writes the object as JSON into the app's files directory under fileName. */
    public static void saveDraft(Context context, String fileName, Object object) throws JSONException {
        if (context == null || fileName == null || object == null) {
            return;
        }
        // Serialization happens outside the lock, so other draft calls wait only for the file
        // work.
        String json = GSON.toJson(object);
        File file = draftFile(context, fileName);
        // The text goes to a temporary file first; the file under fileName is replaced only by
        // renaming the finished temporary file onto it.
        File tmp = new File(file.getPath() + ".tmp");
        // The same Util.class lock guards readFileInfo and deleteDraft, so none of these three
        // interleave with each other.
        synchronized (Util.class) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmp);
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.close();
                out = null;
                // A failed rename is reported as a JSONException, as are I/O errors, so callers
                // handle a single exception type.
                if (!tmp.renameTo(file)) {
                    throw new JSONException("cannot write " + fileName);
                }
            } catch (IOException e) {
                throw new JSONException("cannot write " + fileName + ": " + e.getMessage());
            } finally {
                close(out);
            }
        }
    }

    /** The object saved under fileName, read back as the given type; null when absent or unreadable. */
    public static Object readFileInfo(Context context, String fileName, Type type) {
        if (context == null || fileName == null) {
            return null;
        }
        File file = draftFile(context, fileName);
        // A missing file, or a directory of that name, gives null without trying to parse.
        if (!file.isFile()) {
            return null;
        }
        try {
            synchronized (Util.class) {
                // The cast to the wanted class is left to the caller, as rebuildFromDraft does
                // with TimelineData.
                return GSON.fromJson(readText(file), type);
            }
        } catch (Exception e) {
            Log.e(TAG, "readFileInfo " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    public static void deleteDraft(Context context, String fileName) {
        if (context == null || fileName == null) {
            return;
        }
        synchronized (Util.class) {
            draftFile(context, fileName).delete();
        }
    }

    /**
     * Reads the draft into TimelineData and rebuilds its compile timeline (the publish screen
     * reads it). True when a draft with at least one clip was found; the shared TimelineData then
     * holds it.
     */
    public static boolean rebuildFromDraft(Context context, String fileName) {
        TimelineData data = (TimelineData) readFileInfo(context, fileName, TimelineData.class);
        // A draft without clips counts as no draft, and the shared data is then left as it was.
        if (data == null || data.getClipCount() == 0) {
            return false;
        }
        // The rebuild below reads size, clips and effects through TimelineData.instance(), so the
        // loaded data is made the shared one first.
        TimelineData.setM_timelineData(data);
        data.setM_compileTimeline(rebuildCompileTimeline());
        return true;
    }

    /**
     * A new timeline of TimelineData's size with its clips, time effect, music, captions and
     * stickers, as the editor hands it to the publish screen; null without a streaming context.
     */
    public static NvsTimeline rebuildCompileTimeline() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return null;
        }
        // Output size comes from the draft's timeline size with square pixels; audio is 44.1 kHz
        // stereo and the frame rate is 25 per second.
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = TimelineData.instance().getM_timelineSize().width;
        videoRes.imageHeight = TimelineData.instance().getM_timelineSize().height;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        NvsTimeline timeline = streamingContext.createTimeline(videoRes, new NvsRational(25, 1), audioRes);
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        TimeFxInfo fxInfo = TimelineData.instance().getM_timeFxInfo();
        // The first audio track receives the clips' own sound; time effect and effect ranges are
        // applied inside this call.
        rebuildTimeline(timeline, videoTrack, timeline.appendAudioTrack(), TimelineData.instance().isM_needRotate(),
                fxInfo.getTimeFxMode(), fxInfo.getTimelineFxPosition(), TimelineData.instance().getM_timeFilterInfos());
        // A second audio track holds the music; it is laid after the clips because resetMusic
        // reads the finished video track's duration.
        resetMusic(videoTrack, timeline.appendAudioTrack());
        // Captions and stickers are added last, on top of the finished clip layout.
        recoveryCaptionTimeline(timeline, TimelineData.instance().getM_captionInfos());
        recoveryStickerTimeline(timeline, TimelineData.instance().getM_stickerInfos());
        return timeline;
    }

    // ------------------------------------------------------------------ brush

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            return readText(in);
        } finally {
            in.close();
        }
    }

    /** Brush colours from assets/brush/brush_color.json, by id. */
    public static Map<Integer, BrushColor> listBrushColorFromJson(Context context) {
        Map<Integer, BrushColor> map = new LinkedHashMap<>();
        try {
            // Entries keep file order in the LinkedHashMap; a repeated id replaces the earlier
            // value but keeps its first position.
            JSONArray array = new JSONArray(readAsset(context, BRUSH_COLOR_JSON));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BrushColor color = new BrushColor();
                color.id = o.getInt("id");
                // A colour text Color.parseColor cannot read throws IllegalArgumentException; it
                // is caught below, and the colours read before it stay in the map.
                color.color = Color.parseColor(o.getString("color"));
                color.color_caf_path1 = o.optString("color_caf_path1");
                color.color_caf_width1 = o.optInt("color_caf_width1");
                color.color_caf_height1 = o.optInt("color_caf_height1");
                color.color_caf_path2 = o.optString("color_caf_path2");
                color.color_caf_width2 = o.optInt("color_caf_width2");
                color.color_caf_height2 = o.optInt("color_caf_height2");
                map.put(color.id, color);
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.e(TAG, "listBrushColorFromJson: " + e.getMessage());
        }
        return map;
    }

    /** Brush styles from assets/brush/brush_style.json, by id; the icon is a mipmap name. */
    public static Map<Integer, BrushStyle> listBrushStyleFromJson(Context context) {
        Map<Integer, BrushStyle> map = new LinkedHashMap<>();
        try {
            JSONArray array = new JSONArray(readAsset(context, BRUSH_STYLE_JSON));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BrushStyle style = new BrushStyle();
                style.id = o.getInt("id");
                style.fill_mode = o.optString("fill_mode");
                style.stroke_cap_style = o.optInt("stroke_cap_style");
                style.stroke_jone_style = o.optInt("stroke_jone_style");
                style.stroke_analog_type = o.optInt("stroke_analog_type");
                style.stroke_analog_period = (float) o.optDouble("stroke_analog_period", 0);
                style.stroke_analog_amplitude = (float) o.optDouble("stroke_analog_amplitude", 0);
                style.stroke_animated = o.optBoolean("stroke_animated");
                style.stroke_animation_speed = (float) o.optDouble("stroke_animation_speed", 0);
                style.stroke_texture_warp_type = o.optInt("stroke_texture_warp_type");
                style.stroke_width = (float) o.optDouble("stroke_width", 0.05);
                // The icon names a mipmap resource; getIdentifier gives 0 when none exists, and
                // the style then has no drawable.
                int icon = context.getResources().getIdentifier(o.optString("icon"), "mipmap", context.getPackageName());
                if (icon != 0) {
                    style.drawable = context.getResources().getDrawable(icon);
                }
                map.put(style.id, style);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "listBrushStyleFromJson: " + e.getMessage());
        }
        return map;
    }

    // ------------------------------------------------------------------ timeline

    /**
     * Installs the filter packages shipped in assets/capturefx and returns their ids (those that
     * installed or were installed already), in file name order.
     */
    public static ArrayList<String> installFilterFx() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        Context context = PlatformConfig.getAppContext();
        if (streamingContext == null || context == null) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        try {
            // Null is returned only without an engine or app context; an empty or missing asset
            // folder gives an empty list.
            String[] names = context.getAssets().list(FILTER_ASSET_DIR);
            if (names == null) {
                return ids;
            }
            // Sorting makes the returned ids follow file name order, whatever order the asset list
            // comes in.
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".videofx")) {
                    continue;
                }
                StringBuilder id = new StringBuilder();
                // The engine writes the package id into the StringBuilder, which is why one is
                // passed in.
                int error = streamingContext.getAssetPackageManager().installAssetPackage(
                        "assets:/" + FILTER_ASSET_DIR + "/" + name, null, 0, true, id);
                // Two result codes count as usable; any other leaves that package out of the list.
                if (error == 0 || error == 2) {
                    ids.add(id.toString());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "installFilterFx: " + e.getMessage());
        }
        return ids;
    }

    /** A stretch of one file on the timeline: file times in µs and the speed it plays at. */
    private static class Piece {
        String path;
        long trimIn;
        long trimOut;
        float speed;
        boolean mute;
        int rotation;
        boolean image;

        Piece copy(long in, long out, float newSpeed) {
            Piece p = new Piece();
            p.path = path;
            p.trimIn = in;
            p.trimOut = out;
            p.speed = newSpeed;
            p.mute = mute;
            p.rotation = rotation;
            p.image = image;
            return p;
        }

        long length() {
            // Timeline length of the piece: file span divided by speed, so 0 to 4,000,000 µs at
            // speed 2 lasts 2,000,000 µs.
            return (long) ((trimOut - trimIn) / speed);
        }
    }

    /**
     * Lays the clips of TimelineData again on the video track (picture) and the audio track
     * (their own sound, which carries the voice effect), applies the time effect (1 repeat: the
     * second at timeFxPosition three times; 2 slow: that second at half speed; 3 reverse: clips in
     * reverse order) and then the effect ranges.
     */
    public static void rebuildTimeline(NvsTimeline timeline, NvsVideoTrack videoTrack, NvsAudioTrack audioTrack,
                                       boolean needRotate, int timeFxMode, float timeFxPosition,
                                       ArrayList<TimeFilterInfo> timeFilterInfos) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (timeline == null || videoTrack == null || streamingContext == null) {
            return;
        }
        // Both tracks are emptied first, so calling this again replaces the previous layout
        // instead of adding to it.
        videoTrack.removeAllClips();
        if (audioTrack != null) {
            audioTrack.removeAllClips();
        }
        List<Piece> pieces = new ArrayList<>();
        long total = 0;
        // Clips whose file the engine cannot read are logged and left out; the rest keep their
        // order.
        for (ClipInfo clipInfo : TimelineData.instance().getM_clipInfoArray()) {
            NvsAVFileInfo info = streamingContext.getAVFileInfo(clipInfo.getFilePath());
            if (info == null) {
                Log.e(TAG, "rebuildTimeline: cannot read " + clipInfo.getFilePath());
                continue;
            }
            Piece p = new Piece();
            p.path = clipInfo.getFilePath();
            p.image = info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE;
            // A picture has no duration of its own, so it is given IMAGE_DURATION to trim within.
            long fileDuration = p.image ? IMAGE_DURATION : info.getDuration();
            p.trimIn = clipInfo.getTrimIn() > 0 ? clipInfo.getTrimIn() : 0;
            // A trim out of 0 or not past the trim in means the whole file; a larger one is capped
            // at the file length.
            p.trimOut = clipInfo.getTrimOut() > p.trimIn ? Math.min(clipInfo.getTrimOut(), fileDuration) : fileDuration;
            p.speed = clipInfo.getSpeed() > 0 ? clipInfo.getSpeed() : 1.0f;
            p.mute = clipInfo.getMute();
            p.rotation = clipInfo.rotation;
            // A trim in at or beyond the file end leaves nothing to play, so that clip is dropped
            // and not counted in total.
            if (p.trimOut <= p.trimIn) {
                continue;
            }
            pieces.add(p);
            total += p.length();
        }

        if (timeFxMode == EffectActivity.TIMEMODE_REVERSE) {
            Collections.reverse(pieces);
        } else if ((timeFxMode == EffectActivity.TIMEMODE_REPEAT || timeFxMode == EffectActivity.TIMEMODE_SLOW) && !pieces.isEmpty()) {
            // An unplaced effect (negative position) goes to the middle: with pieces of 4 s and 2
            // s the total is 6 s and the effect starts at 3 s.
            long position = timeFxPosition < 0 ? total / 2 : (long) timeFxPosition;
            long start = 0;
            for (int i = 0; i < pieces.size(); i++) {
                Piece p = pieces.get(i);
                long length = p.length();
                // The effect goes into the piece that holds the position, or into the last piece
                // when the position lies past the end.
                if (position < start + length || i == pieces.size() - 1) {
                    // Timeline offset inside the piece turned into file time: offset 1,000,000 µs
                    // in a piece at speed 2 with trim in 0 gives f0 = 2,000,000 µs.
                    long f0 = p.trimIn + (long) (Math.max(0, Math.min(position - start, length)) * p.speed);
                    // One timeline second is speed seconds of file, cut at the trim out: in that
                    // example f1 = min(trimOut, 4,000,000).
                    long f1 = Math.min(p.trimOut, f0 + (long) (TIME_FX_LENGTH * p.speed));
                    if (f1 > f0) {
                        List<Piece> parts = new ArrayList<>();
                        // The part before the effect is kept only when the effect does not start
                        // at the piece's own trim in.
                        if (f0 > p.trimIn) {
                            parts.add(p.copy(p.trimIn, f0, p.speed));
                        }
                        // Example: piece 0..4 s at speed 1, position 3 s: parts become 0..3 s,
                        // then 3..4 s three times, and no tail since f1 equals the trim out.
                        if (timeFxMode == EffectActivity.TIMEMODE_REPEAT) {
                            for (int k = 0; k < REPEAT_TIMES; k++) {
                                parts.add(p.copy(f0, f1, p.speed));
                            }
                        } else {
                            // With slow, the same 3..4 s part is kept once at half the piece's
                            // speed, so it lasts 2 s.
                            parts.add(p.copy(f0, f1, p.speed * SLOW_FACTOR));
                        }
                        if (p.trimOut > f1) {
                            parts.add(p.copy(f1, p.trimOut, p.speed));
                        }
                        // The piece is swapped for its parts in place, keeping the order of
                        // everything around it.
                        pieces.remove(i);
                        pieces.addAll(i, parts);
                    }
                    // Only one piece is ever split; when the position lies past the end, f0 equals
                    // the trim out, f1 is not greater, and nothing changes.
                    break;
                }
                start += length;
            }
        }

        String pitchFxName = TimelineData.instance().getM_pitchFxName();
        float originGain = TimelineData.instance().getM_originAudioGain();
        // Each piece becomes one video clip; trim and speed are set on the video and audio clip
        // alike so both cover the same span.
        for (Piece p : pieces) {
            NvsVideoClip videoClip = videoTrack.appendClip(p.path);
            if (videoClip == null) {
                continue;
            }
            videoClip.changeTrimInPoint(p.trimIn, true);
            videoClip.changeTrimOutPoint(p.trimOut, true);
            videoClip.changeSpeed(p.speed, true);
            // Extra rotation is applied only when the caller asks for it and the clip carries a
            // nonzero rotation.
            if (needRotate && p.rotation != 0) {
                videoClip.setExtraVideoRotation(p.rotation);
            }
            // the sound is played from the audio track
            videoClip.setVolumeGain(0, 0);
            // Pictures have no sound of their own, so they get no audio clip.
            if (audioTrack == null || p.image) {
                continue;
            }
            // placed at the picture's in point, so a picture before it leaves a silent gap
            NvsAudioClip audioClip = audioTrack.addClip(p.path, videoClip.getInPoint());
            if (audioClip == null) {
                continue;
            }
            audioClip.changeTrimInPoint(p.trimIn, true);
            audioClip.changeTrimOutPoint(p.trimOut, true);
            audioClip.changeSpeed(p.speed, true);
            // Muted clips stay on the audio track at zero gain; all others use the shared original
            // sound gain.
            float gain = p.mute ? 0 : originGain;
            audioClip.setVolumeGain(gain, gain);
            // The voice effect is added to each audio clip separately, since each one is its own
            // clip.
            if (!pitchFxName.isEmpty()) {
                audioClip.appendFx(pitchFxName);
            }
        }
        // Runs after all clips are appended, so every junction between them is reached.
        removeAllTransition(videoTrack);
        // Effect ranges are laid last, because mirroring them needs the final timeline duration.
        rebuildTimelineFilter(timeFilterInfos, timeline, timeFxMode);
    }

    /** No transition between the clips of the track: clips follow each other directly. */
    public static void removeAllTransition(NvsVideoTrack videoTrack) {
        if (videoTrack == null) {
            return;
        }
        // A track of n clips has n - 1 junctions; with zero or one clip the loop does not run.
        for (int i = 0; i < videoTrack.getClipCount() - 1; i++) {
            videoTrack.setBuiltinTransition(i, "");
        }
    }

    /**
     * Lays the music of TimelineData on the music track from its trim in to its trim out
     * (milliseconds), again and again until it covers the video, at the music gain.
     */
    public static void resetMusic(NvsVideoTrack videoTrack, NvsAudioTrack musicTrack) {
        if (videoTrack == null || musicTrack == null) {
            return;
        }
        // Old music goes first, also when there is now no music to lay.
        musicTrack.removeAllClips();
        MusicInfo music = TimelineData.instance().getM_music();
        if (music == null || music.getFilePath() == null) {
            return;
        }
        // Music trims are stored in milliseconds; the engine uses microseconds, so 5000 ms becomes
        // 5,000,000 µs.
        long trimIn = music.getTrimIn() * 1000;
        long trimOut = music.getTrimOut() * 1000;
        float gain = TimelineData.instance().getM_musicSoundGain();
        long videoDuration = videoTrack.getDuration();
        // Each appended copy starts where the previous one ends; copies are added until the music
        // reaches the video length, and the last one is not shortened, so the music can run past
        // the end of the video.
        while (musicTrack.getDuration() < videoDuration) {
            NvsAudioClip clip = musicTrack.appendClip(music.getFilePath());
            if (clip == null) {
                Log.e(TAG, "resetMusic: cannot add " + music.getFilePath());
                return;
            }
            if (trimIn > 0) {
                clip.changeTrimInPoint(trimIn, true);
            }
            if (trimOut > 0 && trimOut > trimIn) {
                clip.changeTrimOutPoint(trimOut, true);
            }
            clip.setVolumeGain(gain, gain);
            // A copy that adds no length would keep the loop from ever reaching the video
            // duration, so laying stops there.
            if (clip.getOutPoint() <= clip.getInPoint()) {
                return;
            }
        }
    }

    /** Removes every effect range from the timeline. */
    public static void resetTimelineFilter(NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        List<NvsTimelineVideoFx> fxs = new ArrayList<>();
        // Effects are collected first and removed afterwards, so removals do not disturb the
        // getNext walk.
        for (NvsTimelineVideoFx fx = timeline.getFirstTimelineVideoFx(); fx != null; fx = timeline.getNextTimelineVideoFx(fx)) {
            fxs.add(fx);
        }
        for (NvsTimelineVideoFx fx : fxs) {
            timeline.removeTimelineVideoFx(fx);
        }
    }

    /**
     * Lays the effect ranges on the timeline again. A range recorded while the timeline ran the
     * other way round (reverse or not) is mirrored.
     */
    public static void rebuildTimelineFilter(ArrayList<TimeFilterInfo> timeFilterInfos, NvsTimeline timeline, int timeFxMode) {
        if (timeline == null) {
            return;
        }
        resetTimelineFilter(timeline);
        if (timeFilterInfos == null) {
            return;
        }
        // Mirroring and clamping use the duration of the timeline as it is now laid out.
        long duration = timeline.getDuration();
        boolean reverse = timeFxMode == EffectActivity.TIMEMODE_REVERSE;
        for (TimeFilterInfo info : timeFilterInfos) {
            long inPoint = info.getInPoint();
            long outPoint = info.getOutPoint();
            // Mirror example: with a 10 s timeline, a range of 2..5 s recorded without reverse
            // becomes 5..8 s when reverse is on, and the other way round.
            if (info.addInReverseMode() != reverse) {
                long in = duration - outPoint;
                outPoint = duration - inPoint;
                inPoint = in;
            }
            // Ranges are cut to the timeline; one lying wholly outside it, or empty, is skipped.
            inPoint = Math.max(0, inPoint);
            outPoint = Math.min(duration, outPoint);
            if (outPoint <= inPoint) {
                continue;
            }
            // The name is tried as a package effect first and as a built-in effect when that add
            // gives null.
            NvsTimelineVideoFx fx = timeline.addPackagedTimelineVideoFx(inPoint, outPoint - inPoint, info.getName());
            if (fx == null) {
                timeline.addBuiltinTimelineVideoFx(inPoint, outPoint - inPoint, info.getName());
            }
        }
    }

    /** Puts the saved stickers back on the timeline with their place, size, turn, flip and sound. */
    public static void recoveryStickerTimeline(NvsTimeline timeline, ArrayList<StickerInfo> stickerInfos) {
        if (timeline == null || stickerInfos == null) {
            return;
        }
        for (StickerInfo info : stickerInfos) {
            // Out minus in gives the duration the add call takes.
            long duration = info.getStickerOutPoint() - info.getStickerInPoint();
            NvsTimelineAnimatedSticker sticker = timeline.addAnimatedSticker(info.getStickerInPoint(), duration, info.getStickerId());
            // A failed add is retried once, only after the sticker package could be installed
            // again.
            if (sticker == null && installSticker(info.getStickerId())) {
                sticker = timeline.addAnimatedSticker(info.getStickerInPoint(), duration, info.getStickerId());
            }
            if (sticker == null) {
                continue;
            }
            sticker.setScale(info.getStickeScale());
            // Rotation is applied around the sticker's current translation, before any saved
            // translation is applied.
            sticker.rotateAnimatedSticker(info.getStickeRotation(), sticker.getTranslation());
            if (info.getStickeTranslation() != null) {
                // The saved translation, when present, is applied after scale and rotation.
                sticker.translateAnimatedSticker(info.getStickeTranslation());
            }
            if (info.getStickerHorizontalFlip() != null) {
                sticker.setHorizontalFlip(info.getStickerHorizontalFlip());
            }
            // Volume is restored only for stickers marked as having sound and with a saved volume.
            if (info.isStickerHasAudio() && info.getStickerVolume() != null) {
                sticker.setVolumeGain(info.getStickerVolume().leftVolume, info.getStickerVolume().rightVolume);
            }
        }
    }

    /** Installs the downloaded sticker package of that id again (a new engine knows none). */
    private static boolean installSticker(String stickerId) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null || stickerId == null) {
            return false;
        }
        // The first downloaded file whose name starts with the id is installed, and the search
        // stops there whether or not that install works.
        for (String path : PathUtil.getAllFiles(PathUtil.getDownloadDestDir(9))) {
            if (new File(path).getName().startsWith(stickerId)) {
                int error = streamingContext.getAssetPackageManager().installAssetPackage(path, null, 3, true, new StringBuilder());
                // The same two result codes as in installFilterFx count as installed.
                return error == 0 || error == 2;
            }
        }
        return false;
    }

    /** Puts the saved captions back on the timeline with their text, style, colour, size and place. */
    public static void recoveryCaptionTimeline(NvsTimeline timeline, ArrayList<CaptionInfo> captionInfos) {
        if (timeline == null || captionInfos == null) {
            return;
        }
        for (CaptionInfo info : captionInfos) {
            // As with stickers, the add call takes a start and a duration rather than an out
            // point.
            long duration = info.getCaptionOutPoint() - info.getCaptionInPoint();
            NvsTimelineCaption caption = timeline.addCaption(info.getCaptionText(), info.getCaptionInPoint(), duration,
                    info.getCaptionSytle());
            if (caption == null) {
                continue;
            }
            // Colour, size and scale are applied only when saved; otherwise the style's values
            // stay.
            if (info.getCaptionColor() != null) {
                caption.setTextColor(info.getCaptionColor());
            }
            if (info.getCaptionSize() > 0) {
                caption.setFontSize(info.getCaptionSize());
            }
            // Scaling uses the horizontal scale alone, around the caption's current translation.
            if (info.getCaptionScaleX() > 0) {
                caption.scaleCaption(info.getCaptionScaleX(), caption.getCaptionTranslation());
            }
            // Rotation is always applied; an unset rotation is whatever the getter returns for it.
            caption.rotateCaption(info.getCaptionRotation());
            // Translation comes last, after the scale and rotation above.
            if (info.getCaptionTranslation() != null) {
                caption.translateCaption(info.getCaptionTranslation());
            }
        }
    }
}
