/*
 * Plays short sounds through a SoundPool of four streams, mapping caller-chosen sound ids to the
 * pool sample ids that load fills in. Playback is skipped whenever the toggle reports sound as
 * disabled.
 */
package com.weldavel.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
    
    public interface SoundToggle {
        public boolean isEnabled();
    }

    private final Context context;

    private final SoundPool soundPool;

    private final AudioManager audioManager;

    private final SparseIntArray soundIds;

    private final SoundToggle toggle;
    
    public SoundPlayer(Context context, SoundToggle toggle) {
        super();
        this.context = context;
        // Up to 4 streams at once, with quality 0.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseIntArray(5);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.toggle = toggle;
    }
    
    public void play(int soundId) {
        if (toggle.isEnabled()) {
            // Volume is the music stream's current level over its maximum; for example, 7 of 15
            // gives about 0.47, applied to both channels.
            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(soundIds.get(soundId), volume, volume, 1, 0, 1.0f);
        }
    }
    
    public void load(int soundId, int resId) {
        // Replaces any earlier mapping for soundId; an id that was never loaded maps to 0.
        soundIds.put(soundId, soundPool.load(context, resId, 1));
    }
    
    public void stop(Integer streamId) {
        if (streamId != null) {
            soundPool.stop(streamId);
        }
    }
    
    /**
     * A loop value of -1 repeats until stop is called. The result is null when sound is disabled,
     * and stop ignores null.
     */
    public Integer playLooped(int soundId) {
        Integer streamId = null;
        if (toggle.isEnabled()) {
            float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            streamId = soundPool.play(soundIds.get(soundId), volume, volume, 1, -1, 1.0f);
        }
        return streamId;
    }
    
}
