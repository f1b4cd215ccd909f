/*
 * Holds, as one shared object for the whole process, the state of a video being captured and
 * edited: clips, time filters, a time effect, stickers, captions, music, audio gains, output size,
 * and draft and upload details. Callers reach it through instance() or init(), which build it on
 * first use, and clearAll() drops it so the next call starts again from the constructor defaults.
 * The list and info getters mostly build new objects from selected fields of the stored ones, so
 * changing a returned object leaves the shared state alone. Setters store the passed object
 * itself, and the clip methods work directly on the stored clip list.
 */
package com.meicam.wangyi.utils;

import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.wangyi.upload.ErrorInfo;
import com.meicam.wangyi.upload.UploadTextInfo;

import java.util.ArrayList;

public class TimelineData {
    private static final String TAG = TimelineData.class.getName();
    /**
     * Volatile so the double-checked creation in init() sees a fully built object from any thread;
     * set to null by clearAll() and replaced by setM_timelineData().
     */
    private static volatile TimelineData m_timelineData;
    private ArrayList<ClipInfo> m_clipInfoArray;
    private ArrayList<TimeFilterInfo> m_timeFilterInfos;
    private ArrayList<StickerInfo> m_stickerInfos;
    private ArrayList<CaptionInfo> m_captionInfos;
    private NVDraftPropInfo m_draftPropInfo;
    private ArrayList<ArrayList<TimeFilterInfo>> m_tlFilterOperateList; //两个时间点内的滤镜集合
    private TimeFxInfo m_timeFxInfo;
    /**
     * Engine timeline used for compiling; clearCompileTimeline() removes it from the streaming
     * context before dropping the reference.
     */
    private NvsTimeline m_compileTimeline;
    private EditMediaInfo editMediaInfo;

    private String m_filterName;
    private String m_pitchFxName;
    private float m_musicSoundGain;
    private float m_originAudioGain;
    private MusicInfo m_music;
    private ArrayList<Integer> m_netMusicIds;   //保存此时间线用到的网络音乐包ID
    private int m_compileHeight;
    /**
     * Can be changed in place by setTimelineSize(), so any caller still holding the object from
     * getM_timelineSize() sees the new width and height.
     */
    private NvsSize m_timelineSize;
    private boolean m_needRotate;

    private String m_coverPath;

    private boolean m_mute;
    private UploadTextInfo m_uploadTextInfo;

    /**
     * Meant to hold one of CAPTURE, EDIT or UPLOAD below, but setClass_name accepts any int
     * without checking.
     */
    private int class_name;
    private boolean draft_beauty_isopean;
    private String draft_capture_fxname;
    private int draft_capture_DeviceIndex;
    private ErrorInfo errorInfo;

    public static final int CAPTURE = 0;
    public static final int EDIT = 1;
    public static final int UPLOAD = 2;


    /**
     * Sets the defaults that clear() and resetTimelineSize() partly restore: gains of 1.0, compile
     * height 1280, a 720x1280 size with rotation on, and empty lists. The draft, cover, upload and
     * error data start out null.
     */
    private TimelineData() {
        m_mute = false;
        class_name = CAPTURE;  //默认是相机类
        m_clipInfoArray = new ArrayList<>();
        m_timeFilterInfos = new ArrayList<>();
        m_captionInfos = new ArrayList<>();
        m_stickerInfos = new ArrayList<>();
        m_draftPropInfo = null;
        m_tlFilterOperateList = new ArrayList<>();
        m_timeFxInfo = new TimeFxInfo();
        editMediaInfo = new EditMediaInfo();
        m_musicSoundGain = 1.0f;
        m_originAudioGain = 1.0f;
        m_music = null;
        m_compileHeight = 1280;
        m_timelineSize = new NvsSize(720, 1280);
        m_needRotate = true;
        m_coverPath = null;
        m_uploadTextInfo = null;
        errorInfo = null;
    }

    /**
     * Returns a new ErrorInfo with only the code and message copied, or null when none is stored,
     * so callers can't change the stored error through the result.
     */
    public ErrorInfo getErrorInfo() {
        ErrorInfo newErrorInfo = null;
        if (null == errorInfo) {
            return null;
        }else {
            newErrorInfo = new ErrorInfo();
            newErrorInfo.setErrorCode(errorInfo.getErrorCode());
            newErrorInfo.setErrorInfo(errorInfo.getErrorInfo());
        }
        return newErrorInfo;
    }

    /**
     * Builds a new list of new StickerInfo objects, one per stored sticker in the same order. The
     * volume is copied only when the sticker has audio; otherwise the copy keeps StickerInfo's own
     * default.
     */
    public ArrayList<StickerInfo>  getM_stickerInfos() {
        ArrayList<StickerInfo> newStickerInfos = new ArrayList<>();
        for (StickerInfo stInfo : m_stickerInfos){
            StickerInfo newStInfo = new StickerInfo();

            newStInfo.setStickerId(stInfo.getStickerId());

            newStInfo.setStickerHorizontalFlip(stInfo.getStickerHorizontalFlip());
            newStInfo.setStickerInPoint(stInfo.getStickerInPoint());
            newStInfo.setStickeRotation(stInfo.getStickeRotation());
            newStInfo.setStickerOutPoint(stInfo.getStickerOutPoint());
            newStInfo.setStickeScale(stInfo.getStickeScale());
            newStInfo.setStickeTranslation(stInfo.getStickeTranslation());
            newStInfo.setStickerHasAudio(stInfo.isStickerHasAudio());

            if (stInfo.isStickerHasAudio()){
                newStInfo.setStickerVolume(stInfo.getStickerVolume());
            }

            newStickerInfos.add(newStInfo);
        }
        return newStickerInfos;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * the next getM_stickerInfos() copy.
     */
    public void setM_stickerInfos(ArrayList<StickerInfo> m_stickerInfos) {
        this.m_stickerInfos = m_stickerInfos;
    }

    /**
     * Rebuilds each caption from eleven of its properties: text, style, colour, size, scale,
     * anchor, translation, rotation and in/out points. Any CaptionInfo field not listed here is
     * missing from the returned objects.
     */
    public ArrayList<CaptionInfo> getM_captionInfos() {
        ArrayList<CaptionInfo> newCaptionInfos = new ArrayList<>();
        for (CaptionInfo cpInfo : m_captionInfos){
            CaptionInfo newCpInfo = new CaptionInfo();
            newCpInfo.setCaptionSize(cpInfo.getCaptionSize());
            newCpInfo.setCaptionScaleX(cpInfo.getCaptionScaleX());

            newCpInfo.setCaptionSytle(cpInfo.getCaptionSytle());
            newCpInfo.setCaptionTranslation(cpInfo.getCaptionTranslation());
            newCpInfo.setCaptionAnchor(cpInfo.getCaptionAnchor());
            newCpInfo.setCaptionColor(cpInfo.getCaptionColor());
            newCpInfo.setCaptionInPoint(cpInfo.getCaptionInPoint());
            newCpInfo.setCaptionOutPoint(cpInfo.getCaptionOutPoint());
            newCpInfo.setCaptionRotation(cpInfo.getCaptionRotation());
            newCpInfo.setCaptionText(cpInfo.getCaptionText());
            newCpInfo.setCaptionScaleY(cpInfo.getCaptionScaleY());

            newCaptionInfos.add(newCpInfo);
        }
        return newCaptionInfos;
    }

    public void setM_captionInfos(ArrayList<CaptionInfo> m_captionInfos) {
        this.m_captionInfos = m_captionInfos;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Goes through init() for the locked creation on first use, then reads the field again through
     * getM_timelineData().
     */
    public static TimelineData instance() {
        if (m_timelineData == null) {
            m_timelineData = TimelineData.init();
        }

        return TimelineData.getM_timelineData();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the object exists, and the inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static TimelineData init() {
        if (m_timelineData == null) {
            synchronized (TimelineData.class) {
                if (m_timelineData == null) {
                    m_timelineData = new TimelineData();
                }
            }
        }

        return m_timelineData;
    }

    public static TimelineData getM_timelineData() {
        return m_timelineData;
    }

    /**
     * Replaces the shared instance with the given object, or with null, in which case the next
     * instance() call builds a fresh one.
     */
    public static void setM_timelineData(TimelineData m_timelineData) {
        TimelineData.m_timelineData = m_timelineData;
    }

    public static void clearAll() {
        m_timelineData = null;
    }

    /**
     * Copies only the three flags (both-volume bar, from-capture, capture-video) into a new
     * EditMediaInfo, or returns null if the stored one was set to null.
     */
    public EditMediaInfo getEditMediaInfo() {
        EditMediaInfo _editMediaInfo = null;
        if (editMediaInfo == null) {
            return null;
        }else {
            _editMediaInfo = new EditMediaInfo();
            _editMediaInfo.setBothVolumeSeekBarEnable(editMediaInfo.isBothVolumeSeekBarEnable());
            _editMediaInfo.setFromCapture(editMediaInfo.isFromCapture());
            _editMediaInfo.setCaptureVideo(editMediaInfo.isCaptureVideo());
        }
        return _editMediaInfo;
    }

    public void setEditMediaInfo(EditMediaInfo editMediaInfo) {
        this.editMediaInfo = editMediaInfo;
    }

    public boolean isDraft_beauty_isopean() {
        return draft_beauty_isopean;
    }

    public void setDraft_beauty_isopean(boolean draft_beauty_isopean) {
        this.draft_beauty_isopean = draft_beauty_isopean;
    }

    public String getDraft_capture_fxname() {
        // Null is reported as an empty string, so callers never need a null check.
        return  draft_capture_fxname == null ? "" : draft_capture_fxname;
    }

    public void setDraft_capture_fxname(String draft_capture_fxname) {
        this.draft_capture_fxname = draft_capture_fxname == null ? "" : draft_capture_fxname;
    }

    public int getDraft_capture_DeviceIndex() {
        return draft_capture_DeviceIndex;
    }

    public void setDraft_capture_DeviceIndex(int draft_capture_DeviceIndex) {
        this.draft_capture_DeviceIndex = draft_capture_DeviceIndex;
    }

    public int getClass_name() {
        return class_name;
    }

    public void setClass_name(int class_name) {
        this.class_name = class_name;
    }

    public boolean isM_mute() {
        return m_mute;
    }

    public void setM_mute(boolean m_mute) {
        this.m_mute = m_mute;
    }

    /**
     * Returns new ClipInfo objects copied field by field. Trim points go through
     * changeTrimIn/changeTrimOut, so the copies carry the same trims as the stored clips.
     */
    public ArrayList<ClipInfo> getM_clipInfoArray() {
        ArrayList<ClipInfo> newClipInfos = new ArrayList<>();
        for (ClipInfo clipInfo : m_clipInfoArray){
            ClipInfo newClipInfo = new ClipInfo();
            newClipInfo.isRecFile = clipInfo.isRecFile;
            newClipInfo.rotation = clipInfo.rotation;
            newClipInfo.setFilePath(clipInfo.getFilePath());
            newClipInfo.setMute(clipInfo.getMute());
            newClipInfo.setSpeed(clipInfo.getSpeed());
            newClipInfo.changeTrimIn(clipInfo.getTrimIn());
            newClipInfo.changeTrimOut(clipInfo.getTrimOut());
            newClipInfos.add(newClipInfo);
        }
        return newClipInfos;
    }

    public void setM_clipInfoArray(ArrayList<ClipInfo> m_clipInfoArray) {
        this.m_clipInfoArray = m_clipInfoArray;
    }

    public ArrayList<TimeFilterInfo> getM_timeFilterInfos() {
        ArrayList<TimeFilterInfo> filterInfos = null;
        if (m_timeFilterInfos == null) {
            return null;
        }else {
            filterInfos = new ArrayList<>();
            for (int i = 0; i < m_timeFilterInfos.size(); i++) {
                TimeFilterInfo timeFilterInfo = m_timeFilterInfos.get(i);
                // The reverse-mode flag is passed to the constructor together with name and in/out
                // points, so the copy keeps how the filter was added.
                TimeFilterInfo timeFilter = new TimeFilterInfo(timeFilterInfo.getName(), timeFilterInfo.getInPoint(), timeFilterInfo.getOutPoint(),timeFilterInfo.addInReverseMode());
                filterInfos.add(timeFilter);
            }
        }
        return filterInfos;
    }

    public void setM_timeFilterInfos(ArrayList<TimeFilterInfo> m_timeFilterInfos) {
        this.m_timeFilterInfos = m_timeFilterInfos;
    }

    /**
     * Copies at both levels. For example, stored [[a, b], [c]] returns a new outer list holding
     * two new inner lists with three new TimeFilterInfo objects.
     */
    public ArrayList<ArrayList<TimeFilterInfo>> getM_tlFilterOperateList() {
        ArrayList<ArrayList<TimeFilterInfo>> tlFilterInfos = null;
        if (m_tlFilterOperateList == null) {
            return null;
        } else {
            tlFilterInfos = new ArrayList<>();
            for (int i = 0; i < m_tlFilterOperateList.size(); i++) {
                ArrayList<TimeFilterInfo> timeFilterInfos = m_tlFilterOperateList.get(i);
                ArrayList<TimeFilterInfo> filterInfos = new ArrayList<>();
                for (int j = 0; j < timeFilterInfos.size(); j++) {
                    TimeFilterInfo filterInfo = timeFilterInfos.get(j);
                    TimeFilterInfo timeFilterInfo = new TimeFilterInfo(filterInfo.getName(), filterInfo.getInPoint(), filterInfo.getOutPoint(),filterInfo.addInReverseMode());
                    filterInfos.add(timeFilterInfo);
                }

                tlFilterInfos.add(filterInfos);
            }

        }
        return tlFilterInfos;
    }

    public void setM_tlFilterOperateList(ArrayList<ArrayList<TimeFilterInfo>> m_tlFilterOperateList) {
        this.m_tlFilterOperateList = m_tlFilterOperateList;
    }

    /**
     * Only the time effect mode and position are copied; the stored object is null only after
     * setM_timeFxInfo(null), since the constructor and clear() always create one.
     */
    public TimeFxInfo getM_timeFxInfo() {
        TimeFxInfo fxInfo;
        if (m_timeFxInfo == null) {
            return null;
        }else {
            fxInfo = new TimeFxInfo();

            fxInfo.setTimeFxMode(m_timeFxInfo.getTimeFxMode());
            fxInfo.setTimelineFxPosition(m_timeFxInfo.getTimelineFxPosition());

        }
        return fxInfo;
    }

    public void setM_timeFxInfo(TimeFxInfo m_timeFxInfo) {
        this.m_timeFxInfo = m_timeFxInfo;
    }

    public String getM_filterName() {
        return m_filterName == null ? "" : m_filterName;
    }

    public void setM_filterName(String m_filterName) {
        this.m_filterName = m_filterName == null ? "" : m_filterName;
    }

    public String getM_pitchFxName() {
        return m_pitchFxName == null ? "" : m_pitchFxName;
    }

    public void setM_pitchFxName(String m_pitchFxName) {
        this.m_pitchFxName = m_pitchFxName == null ? "" : m_pitchFxName;
    }

    public float getM_musicSoundGain() {
        return m_musicSoundGain;
    }

    public void setM_musicSoundGain(float m_musicSoundGain) {
        this.m_musicSoundGain = m_musicSoundGain;
    }

    public float getM_originAudioGain() {
        return m_originAudioGain;
    }

    public void setM_originAudioGain(float m_originAudioGain) {
        this.m_originAudioGain = m_originAudioGain;
    }

    /**
     * Copies every listed property into a new MusicInfo; isNetMusic() feeds setMusicType, so the
     * copy's net-music flag matches the stored one.
     */
    public MusicInfo getM_music() {
        MusicInfo musicInfo = null;
        if (m_music == null) {
            return null;
        }else {
            musicInfo = new MusicInfo();
            musicInfo.setTrimOut(m_music.getTrimOut());
            musicInfo.setTrimIn(m_music.getTrimIn());
            musicInfo.setArtist(m_music.getArtist());
            musicInfo.setDownloadType(m_music.getDownloadType());
            musicInfo.setDuration(m_music.getDuration());
            musicInfo.setFilePath(m_music.getFilePath());
            musicInfo.setFileUrl(m_music.getFileUrl());
            musicInfo.setImagePath(m_music.getImagePath());
            musicInfo.setTitle(m_music.getTitle());
            musicInfo.setUploader(m_music.getUploader());
            musicInfo.setMusicType(m_music.isNetMusic());
            musicInfo.setMusicId(m_music.getMusicId());
        }
        return musicInfo;
    }

    /**
     * Keeps m_netMusicIds in step with the chosen music. Null music clears the id list to null.
     * Local music leaves an empty list. Net music with id 42 leaves [42], replacing any earlier
     * ids.
     */
    public void setM_music(MusicInfo m_music) {
        this.m_music = m_music;

        if (m_music == null) {
            m_netMusicIds = null;
        } else {
            if (m_netMusicIds == null) {
                m_netMusicIds = new ArrayList<>();
            }

            m_netMusicIds.clear();
            if (m_music.isNetMusic()) {
                m_netMusicIds.add(m_music.getMusicId());
            }
        }
    }

    public ArrayList<Integer> getM_netMusicIds() {
        ArrayList<Integer> net_musicIds = null;
        if (m_netMusicIds == null) {
            return null;
        }else {
            net_musicIds = new ArrayList<>();
            for (int i = 0; i < m_netMusicIds.size(); i++) {
                net_musicIds.add(m_netMusicIds.get(i));
            }
        }
        return net_musicIds;
    }

    /**
     * Overwrites the id list directly without checking it against m_music; the next setM_music
     * call replaces it again.
     */
    public void setM_netMusicIds(ArrayList<Integer> m_netMusicIds) {
        this.m_netMusicIds = m_netMusicIds;
    }

    public int getM_compileHeight() {
        return m_compileHeight;
    }

    public void setM_compileHeight(int m_compileHeight) {
        this.m_compileHeight = m_compileHeight;
    }

    /**
     * Returns the stored object itself, unlike getTimelineSize(), which returns a copy.
     */
    public NvsSize getM_timelineSize() {
        return m_timelineSize;
    }

    public void setM_timelineSize(NvsSize m_timelineSize) {
        this.m_timelineSize = m_timelineSize;
    }

    public boolean isM_needRotate() {
        return m_needRotate;
    }

    public void setM_needRotate(boolean m_needRotate) {
        this.m_needRotate = m_needRotate;
    }

    public NvsTimeline getM_compileTimeline() {
        return m_compileTimeline;
    }

    public void setM_compileTimeline(NvsTimeline m_compileTimeline) {
        this.m_compileTimeline = m_compileTimeline;
    }

    public String getM_coverPath() {
        return m_coverPath == null ? "" : m_coverPath;
    }

    public void setM_coverPath(String m_coverPath) {
        this.m_coverPath = m_coverPath == null ? "" : m_coverPath;
    }

    public UploadTextInfo getM_uploadTextInfo() {
        return m_uploadTextInfo;
    }

    public void setM_uploadTextInfo(UploadTextInfo m_uploadTextInfo) {
        this.m_uploadTextInfo = m_uploadTextInfo;
    }

    public NVDraftPropInfo getM_draftPropInfo() {
        return m_draftPropInfo;
    }

    public void setM_draftPropInfo(NVDraftPropInfo m_draftPropInfo) {
        this.m_draftPropInfo = m_draftPropInfo;
    }

    /**
     * Marks every clip's trim in and out as -1 in place on the stored clips, not on copies.
     */
    public void resetTrimInfo() {
        for (int i=0; i<m_clipInfoArray.size(); i++) {
            ClipInfo clipInfo = m_clipInfoArray.get(i);
            clipInfo.changeTrimIn(-1L);
            clipInfo.changeTrimOut(-1L);
        }
    }

    /**
     * Resets music, audio, compile height, filters, time effect and rotation. Clips, captions,
     * stickers, timeline size, cover, draft and upload data stay as they are, and clearClips()
     * handles clips. Filter names set to null still read as "" through their getters.
     */
    public void clear() {
        m_music = null;
        m_netMusicIds = null;
        m_mute = false;
        m_musicSoundGain = 1.0f;
        m_originAudioGain = 1.0f;
        m_compileHeight = 1280;
        m_timeFilterInfos.clear();
        m_tlFilterOperateList.clear();
        m_timeFxInfo = new TimeFxInfo();
        m_filterName = null;
        m_pitchFxName = null;
        m_needRotate = true;
    }

    public void clearClips() {
        if (m_clipInfoArray != null) {
            m_clipInfoArray.clear();
        }
    }

    /**
     * The reference is dropped only when a streaming context is available to remove the timeline
     * from; otherwise m_compileTimeline is kept.
     */
    public void clearCompileTimeline() {
        if (m_compileTimeline != null) {
            NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
            if(streamingContext != null)
            {
                streamingContext.removeTimeline(m_compileTimeline);
                m_compileTimeline = null;
            }
        }
    }

    public void addClip(ClipInfo clipInfo) {
        m_clipInfoArray.add(clipInfo);
    }

    /**
     * Indexes at or past the end are ignored; a negative index is passed straight to
     * ArrayList.remove, which throws IndexOutOfBoundsException.
     */
    public void removeClip(int index) {
        if (index < m_clipInfoArray.size()) {
            m_clipInfoArray.remove(index);
        }
    }

    public void removeAllClip() {
        m_clipInfoArray.clear();
    }

    /**
     * Returns the stored clip itself, not a copy, so edits to it change the shared timeline; null
     * for an index at or past the end.
     */
    public ClipInfo getClipByIndex(int index) {
        ClipInfo clipInfo = null;
        if (index < m_clipInfoArray.size()) {
            clipInfo = m_clipInfoArray.get(index);
        }

        return clipInfo;
    }

    public int getClipCount() {
        return m_clipInfoArray.size();
    }

    /**
     * Reuses the existing NvsSize when there is one, copying width and height into it, and creates
     * a new one only when the field is null. The given size must not be null.
     */
    public void setTimelineSize(NvsSize size, boolean needRotate) {
        if (m_timelineSize == null) {
            m_timelineSize = new NvsSize(size.width, size.height);
        } else {
            m_timelineSize.width = size.width;
            m_timelineSize.height = size.height;
        }
        m_needRotate = needRotate;
    }

    /**
     * Returns a new NvsSize, falling back to 720x1280 when no size is stored; for example, a
     * stored 1080x1920 yields a separate 1080x1920 object.
     */
    public NvsSize getTimelineSize() {
        NvsSize size = new NvsSize(720, 1280);
        if (m_timelineSize != null) {
            size.width = m_timelineSize.width;
            size.height = m_timelineSize.height;
        }
        return size;
    }

    /**
     * Creates a new object rather than changing the old one, so a reference handed out earlier by
     * getM_timelineSize() keeps its previous values.
     */
    public void resetTimelineSize() {
        m_timelineSize = new NvsSize(720, 1280);
    }

}
