package com.meicam.wangyi.utils;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.wangyi.edit.EditTimelineEditor.NvsTimelineTimeSpan;

/**
 * Links a caption or a sticker on the timeline to the span that shows it in the editor.
 */
public class TimeSpanInfo {
    public NvsTimelineCaption caption;
    public NvsTimelineAnimatedSticker sticker;
    public NvsTimelineTimeSpan timeSpan;

    public TimeSpanInfo(NvsTimelineCaption caption, NvsTimelineAnimatedSticker sticker, NvsTimelineTimeSpan timeSpan) {
        this.caption = caption;
        this.sticker = sticker;
        this.timeSpan = timeSpan;
    }
}
