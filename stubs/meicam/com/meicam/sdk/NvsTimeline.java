// Stand-in for the video-editing SDK (com.meicam.sdk): a timeline. It keeps its video format, its
// video and audio tracks, and the captions, animated stickers and video effects placed on it, each
// ordered by in point. Its duration is that of its longest video track. Nothing is rendered.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NvsTimeline {
    private final NvsVideoResolution m_videoRes;
    private final NvsRational m_fps;
    private final NvsAudioResolution m_audioRes;
    private final List<NvsVideoTrack> m_videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> m_audioTracks = new ArrayList<>();
    private final List<NvsTimelineCaption> m_captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> m_stickers = new ArrayList<>();
    private final List<NvsTimelineVideoFx> m_videoFxs = new ArrayList<>();
    private long m_seq = 0;
    long m_position;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        m_videoRes = videoRes;
        m_fps = fps;
        m_audioRes = audioRes;
    }

    public NvsVideoResolution getVideoRes() {
        return m_videoRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : m_videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        m_videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        m_audioTracks.add(track);
        return track;
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < m_videoTracks.size() ? m_videoTracks.get(trackIndex) : null;
    }

    private boolean validRange(long inPoint, long duration) {
        return inPoint >= 0 && duration > 0 && inPoint < getDuration();
    }

    // ---- captions
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (!validRange(inPoint, duration)) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(++m_seq, text, inPoint, inPoint + duration);
        caption.applyCaptionStyle(captionStylePackageId);
        m_captions.add(caption);
        sortCaptions();
        return caption;
    }

    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int index = m_captions.indexOf(caption);
        m_captions.remove(caption);
        return index >= 0 && index < m_captions.size() ? m_captions.get(index) : null;
    }

    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long timelinePos) {
        List<NvsTimelineCaption> list = new ArrayList<>();
        for (NvsTimelineCaption caption : m_captions) {
            if (caption.m_inPoint <= timelinePos && timelinePos < caption.m_outPoint) {
                list.add(caption);
            }
        }
        return list;
    }

    // ---- animated stickers
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        if (!validRange(inPoint, duration) || animatedStickerPackageId == null
                || !NvsAssetPackageManager.isInstalled(animatedStickerPackageId)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(++m_seq, inPoint, inPoint + duration, animatedStickerPackageId);
        m_stickers.add(sticker);
        sortStickers();
        return sticker;
    }

    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int index = m_stickers.indexOf(sticker);
        m_stickers.remove(sticker);
        return index >= 0 && index < m_stickers.size() ? m_stickers.get(index) : null;
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long timelinePos) {
        List<NvsTimelineAnimatedSticker> list = new ArrayList<>();
        for (NvsTimelineAnimatedSticker sticker : m_stickers) {
            if (sticker.m_inPoint <= timelinePos && timelinePos < sticker.m_outPoint) {
                list.add(sticker);
            }
        }
        return list;
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        for (NvsTimelineAnimatedSticker s : m_stickers) {
            if (after(s.m_inPoint, s.m_seq, sticker.m_inPoint, sticker.m_seq)) {
                return s;
            }
        }
        return null;
    }

    // ---- timeline video effects
    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String videoFxName) {
        if (!validRange(inPoint, duration) || videoFxName == null || videoFxName.isEmpty()) {
            return null;
        }
        return addFx(new NvsTimelineVideoFx(++m_seq, NvsTimelineVideoFx.TIMELINE_VIDEOFX_TYPE_BUILTIN, videoFxName, inPoint, inPoint + duration));
    }

    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String videoFxPackageId) {
        if (!validRange(inPoint, duration) || videoFxPackageId == null
                || !NvsAssetPackageManager.isInstalled(videoFxPackageId)) {
            return null;
        }
        return addFx(new NvsTimelineVideoFx(++m_seq, NvsTimelineVideoFx.TIMELINE_VIDEOFX_TYPE_PACKAGE, videoFxPackageId, inPoint, inPoint + duration));
    }

    private NvsTimelineVideoFx addFx(NvsTimelineVideoFx fx) {
        m_videoFxs.add(fx);
        sortFxs();
        return fx;
    }

    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        int index = m_videoFxs.indexOf(videoFx);
        m_videoFxs.remove(videoFx);
        return index >= 0 && index < m_videoFxs.size() ? m_videoFxs.get(index) : null;
    }

    public NvsTimelineVideoFx getFirstTimelineVideoFx() {
        return m_videoFxs.isEmpty() ? null : m_videoFxs.get(0);
    }

    public NvsTimelineVideoFx getNextTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        for (NvsTimelineVideoFx fx : m_videoFxs) {
            if (after(fx.m_inPoint, fx.m_seq, videoFx.m_inPoint, videoFx.m_seq)) {
                return fx;
            }
        }
        return null;
    }

    // ---- helpers
    private static boolean after(long in, long seq, long refIn, long refSeq) {
        return in > refIn || (in == refIn && seq > refSeq);
    }

    private void sortCaptions() {
        m_captions.sort(new Comparator<NvsTimelineCaption>() {
            @Override
            public int compare(NvsTimelineCaption a, NvsTimelineCaption b) {
                return a.m_inPoint != b.m_inPoint ? Long.compare(a.m_inPoint, b.m_inPoint) : Long.compare(a.m_seq, b.m_seq);
            }
        });
    }

    private void sortStickers() {
        m_stickers.sort(new Comparator<NvsTimelineAnimatedSticker>() {
            @Override
            public int compare(NvsTimelineAnimatedSticker a, NvsTimelineAnimatedSticker b) {
                return a.m_inPoint != b.m_inPoint ? Long.compare(a.m_inPoint, b.m_inPoint) : Long.compare(a.m_seq, b.m_seq);
            }
        });
    }

    private void sortFxs() {
        m_videoFxs.sort(new Comparator<NvsTimelineVideoFx>() {
            @Override
            public int compare(NvsTimelineVideoFx a, NvsTimelineVideoFx b) {
                return a.m_inPoint != b.m_inPoint ? Long.compare(a.m_inPoint, b.m_inPoint) : Long.compare(a.m_seq, b.m_seq);
            }
        });
    }

    // Moves a point away from (or towards) the anchor by the scale factor.
    static void scaleAbout(PointF point, float scaleFactor, PointF anchor) {
        if (anchor == null) {
            return;
        }
        point.x = anchor.x + (point.x - anchor.x) * scaleFactor;
        point.y = anchor.y + (point.y - anchor.y) * scaleFactor;
    }

    // Corners (top-left, bottom-left, bottom-right, top-right) of a w x h box centred on the
    // point and rotated by the angle in degrees, in canonical coordinates (y up).
    static List<PointF> box(PointF center, float w, float h, float angle) {
        double rad = Math.toRadians(angle);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float[][] corners = {{-w / 2, h / 2}, {-w / 2, -h / 2}, {w / 2, -h / 2}, {w / 2, h / 2}};
        List<PointF> list = new ArrayList<>();
        for (float[] c : corners) {
            float x = (float) (c[0] * cos - c[1] * sin) + center.x;
            float y = (float) (c[0] * sin + c[1] * cos) + center.y;
            list.add(new PointF(x, y));
        }
        return list;
    }
}
