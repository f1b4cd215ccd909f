/*
 * Requests and abandons transient audio focus on the music stream, using an AudioManager and a
 * listener that ignores focus changes. Both are kept in static fields and created on the first
 * request. The no-argument release abandons focus with that shared listener and clears both
 * fields, so the next request creates them again.
 */
package com.netease.mint.tools;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusUtil {

    private static AudioManager mAudioManager;
    private static AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * 获得音频焦点
     */
    public static int requestTheAudioFocus(){
        // Uses the context stored on MintToolsHelper; if it is null, the request is skipped and
        // AUDIOFOCUS_REQUEST_FAILED is returned.
        Context mContext = MintToolsHelper.mContext;
        return requestTheAudioFocus(mContext);
    }

    /**
     * 获得音频焦点
     */
    public static int requestTheAudioFocus(Context mContext){

        int granted = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        // A null context, or an API level below FROYO, leaves the result at
        // AUDIOFOCUS_REQUEST_FAILED.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && mContext!=null){
            if(mAudioManager == null){
                mAudioManager = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
            }
            if(mAudioFocusChangeListener == null){
                mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // 焦点变化时不做处理
                        switch (focusChange) {
                            default:
                                break;
                        }
                    }
                };
            }
            // abandonAudioFocus must later receive this same listener object, which is why it is
            // cached rather than created on each call.
            granted = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        return granted;
    }


    /**
     * Release the audio focus
     *
     */
    public static void releaseTheAudioFocus(AudioManager.OnAudioFocusChangeListener afChangeListener){
        // Works only after a request has created the shared AudioManager; before that, nothing
        // happens.
        if(mAudioManager != null && afChangeListener !=null){
            mAudioManager.abandonAudioFocus(afChangeListener);
        }
    }


    /**
     * Release the audio focus
     *
     */
    public static void releaseTheAudioFocus(){
        if(mAudioManager != null && mAudioFocusChangeListener !=null){
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
            mAudioManager = null;
        }
    }
}
