/*
 * Lookup tables from the ordinals of lsMediaCapture's StreamType and SourceType enums to case
 * numbers 1 to 3. Each store is wrapped in a catch for NoSuchFieldError, so the class still loads
 * if a named constant is absent from the enum at runtime; that slot then stays 0.
 */
package com.netease.LSMediaCapture;

final class SwitchMaps {
    static final int[] $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$StreamType = new int[lsMediaCapture.StreamType.values().length];
    static final int[] $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$SourceType;

    static {
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$StreamType[lsMediaCapture.StreamType.AV.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$StreamType[lsMediaCapture.StreamType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$StreamType[lsMediaCapture.StreamType.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Sized from the enum's current constant count, so the array covers every ordinal.
        $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$SourceType = new int[lsMediaCapture.SourceType.values().length];
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$SourceType[lsMediaCapture.SourceType.CustomVideo.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$SourceType[lsMediaCapture.SourceType.CustomAV.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$netease$LSMediaCapture$lsMediaCapture$SourceType[lsMediaCapture.SourceType.CustomAudio.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
