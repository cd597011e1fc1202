/*
 * Reads and sets the music stream volume on a 0–100 scale, converting through the stream's maximum
 * index with integer division in both directions.
 */
package com.valretix.adx.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 媒体音量，按 0–100 换算
 */
public class AudioHelper {
    private final AudioManager mAudioManager;

    public AudioHelper(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int get100CurrentVolume() {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A zero or negative maximum reads as 0; otherwise the result rounds down, e.g. index 7 of
        // max 15 gives 700 / 15 = 46.
        return max <= 0 ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVoice100(int volume100) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Also rounds down: 50 with max 15 gives index 7. Flag 0 changes the volume without
        // showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume100 * max / 100, 0);
    }
}
