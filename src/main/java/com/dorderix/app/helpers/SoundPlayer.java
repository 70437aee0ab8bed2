/*
 * Plays one short sound resource at a time. Each playSound releases the current SoundPool and
 * builds a new one suited to the API level. It then loads the resource and plays it once loading
 * completes. stop releases the pool without replacing it.
 */
package com.dorderix.app.helpers;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dorderix.app.DordeRix;

/**
 * Plays the sound with the sound pool
 */
public class SoundPlayer {

    private static SoundPlayer instance;
    private SoundPool soundPool;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playSound(int audioResourceId) {

        // Releasing first frees the previous pool and cuts off any sound still playing, since
        // initSoundPool overwrites the field without releasing it.
        releasePool();
        initSoundPool();

        loadAndPlay(audioResourceId);
    }

    /**
     * Stop everything
     */
    public void stop() {
        releasePool();
    }

    /**
     * Init the sound pool. When api 21 is available the soundpool works a lot different and a different set of code is reached.
     */
    public void initSoundPool() {

        // API 21 and later build the pool with AudioAttributes; older releases use the deprecated
        // constructor with one stream on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithAttributes();
        } else {
            createLegacySoundPool();
        }
    }

    /**
     * Load the soundpool when using deprecated attributes
     */
    @SuppressWarnings("deprecation")
    private void createLegacySoundPool() {
        int maxStream = 1;
        int streamName = AudioManager.STREAM_MUSIC;
        int soundQuality = 0;

        soundPool = new SoundPool(maxStream, streamName, soundQuality);
    }

    /**
     * Load the soundpool when using new for L attributes
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createSoundPoolWithAttributes() {
        SoundPool.Builder builder = new SoundPool.Builder();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        builder.setAudioAttributes(audioAttributes);
        soundPool = builder.build();
    }

    public void releasePool() {
        if (soundPool != null) {
            // Pauses any playing streams before releasing native resources. Nulling the field
            // makes loadAndPlay and a repeated releasePool call skip the pool.
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
    }

    private void loadAndPlay(final int audioResourceId) {
        if (soundPool != null) {
            // load is asynchronous and returns the sample id, which the listener below plays once
            // loading completes; the last argument is the load priority.
            final int soundId = soundPool.load(DordeRix.getAppContext(), audioResourceId, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    float leftVolume = 1f;
                    float rightVolume = 1f;
                    int plays = 1;
                    int loop = 0;
                    float rate = 1f;
                    // play gets full volume on both channels, priority 1, loop 0 so it plays once,
                    // and normal rate 1.0.
                    soundPool.play(soundId, leftVolume, rightVolume, plays, loop, rate);
                }
            });
        }
    }
}
