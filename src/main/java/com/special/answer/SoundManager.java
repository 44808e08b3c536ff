/*
 * A single lazily created instance plays three short effects through a SoundPool and loops
 * background music through a MediaPlayer. Each public play or pause call first runs init, which
 * builds the pool only while initialized is false. Because release clears that flag, the next call
 * after a release loads everything again. Getting the instance uses double-checked locking on a
 * volatile field.
 */
package com.special.answer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.special.base.application.BaseApplication;
import com.special.utils.Logger;

/**
 * 声音管理
 */
public class SoundManager {


    private static volatile SoundManager instance;
    private Context context;
    private boolean initialized = false;
    private SoundPool soundPool;
    private int[] soundIds;
    private AudioManager audioManager;
    private MediaPlayer bgPlayer;

    private SoundManager() {
        init();
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        if (!initialized) {
            initialized = true;
            context = BaseApplication.getContext();
            // Allows up to four effects to play at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundIds = new int[3];
            try {
                soundIds[0] = soundPool.load(context, R.raw.sound_1, 1);
                soundIds[1] = soundPool.load(context, R.raw.sound_2, 1);
                soundIds[2] = soundPool.load(context, R.raw.sound_3, 1);
            } catch (Exception ex) {
                // If a load throws, the later entries stay 0, and playSound skips entries that are
                // 0.
                Logger.debug("SoundManager", "load sound exception=" + ex.getMessage());
            }

            Logger.debug("SoundManager", "mIndexList[0]：" + soundIds[0]);
            Logger.debug("SoundManager", "mIndexList[1]：" + soundIds[1]);
            Logger.debug("SoundManager", "mIndexList[2]：" + soundIds[2]);
            //初始化AudioManager
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * index must be 0, 1 or 2. With fixedLowVolume the volume is 0.4. Otherwise it is the music
     * stream's current level over its maximum, so 7 of 15 plays at about 0.47. The sound plays
     * once, at priority 1 and normal rate.
     */
    public void playSound(int index, boolean fixedLowVolume) {
        init();
        if (soundIds[index] == 0) {
            return;
        }
        float currentVolume;
        if (fixedLowVolume) {
            currentVolume = 0.4f;
        } else {
            float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = streamVolumeCurrent / streamVolumeMax;
        }
        soundPool.play(soundIds[index], currentVolume, currentVolume, 1, 0, 1f);
    }

    public void playSound(int index) {
        playSound(index, false);
    }

    public void playBgMusic() {
        init();
        // The player is built on the first call. If create returns null, nothing plays and the
        // next call tries again.
        if (bgPlayer == null) {
            try {
                bgPlayer = MediaPlayer.create(context, R.raw.sound_bg);
                if (bgPlayer == null) {
                    return;
                }
                bgPlayer.setLooping(true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("SoundManager", "e = " + e.getMessage());
                return;
            }

        }
        try {
            bgPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    public void pauseBgMusic() {
        init();
        try {
            // Does nothing if background music was never started.
            if (bgPlayer != null) {
                bgPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void release() {
        // Clearing the flag lets the next play call rebuild the pool and reload the sounds.
        // HomeActivity calls this from onDestroy.
        initialized = false;
        soundIds = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        try {
            if (bgPlayer != null) {
                bgPlayer.release();
                bgPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
