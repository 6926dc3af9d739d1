/*
 * Keeps one player current, so at most one sound plays. Each play method first stops and releases
 * the previous player; start() then makes the new one current. The completion listener replays the
 * sound until its count runs out, then releases it through stopSound. All public methods and the
 * listener lock on the same instance, so a stop cannot interleave with a replay. The context is
 * fetched from GlobalManager on every call.
 */
package com.quateren.meiyun.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.quateren.meiyun.manager.GlobalManager;

/**
 * 提醒铃声的播放。同一时间只播放一个声音。
 */
public class SoundManager {

    private static SoundManager instance;

    /**
     * The player now sounding, or null; only start() sets it and only stopSound() clears and
     * releases it.
     */
    private MediaPlayer player;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
    }

    /**
     * 播放 raw 资源中的声音，共播放 times 遍
     */
    public synchronized void playSound(int rawResId, final int times) {
        stopSound();
        Context context = GlobalManager.getManager().getContext();
        // MediaPlayer.create returns null when the resource cannot be prepared; start() then
        // returns and nothing plays.
        MediaPlayer mp = MediaPlayer.create(context, rawResId);
        start(mp, times);
    }

    /**
     * 播放系统的闹钟铃声（提醒设置里可以更换）
     */
    public synchronized void playDefaultRing() {
        stopSound();
        Context context = GlobalManager.getManager().getContext();
        // The alarm sound the user picked comes first; when none is set, the system default alarm
        // URI is used; when both are null, nothing plays.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        if (uri == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            // The stream type must be set before setDataSource and prepare, so the ring follows
            // the alarm volume.
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
            mp.setDataSource(context, uri);
            mp.prepare();
        } catch (Exception e) {
            MyLog.i("play default ring failed " + e);
            // The failed player is not yet current, so it is released here rather than by
            // stopSound.
            mp.release();
            return;
        }
        start(mp, 1);
    }

    public synchronized void stopSound() {
        if (player != null) {
            try {
                // isPlaying throws IllegalStateException on a player in the error state; catching
                // it still lets the release below run.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    private void start(final MediaPlayer mp, final int times) {
        if (mp == null) {
            return;
        }
        player = mp;
        // An array, so the anonymous listener can count down. With times 3 the sound plays, then
        // left goes 2, 1 and 0, which gives three plays; times 0 or less plays once.
        final int[] left = {times};
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                synchronized (SoundManager.this) {
                    // A player that was replaced or stopped is no longer current, so its late
                    // completion is ignored.
                    if (player != m) {
                        return;
                    }
                    left[0]--;
                    if (left[0] > 0) {
                        m.seekTo(0);
                        m.start();
                    } else {
                        stopSound();
                    }
                }
            }
        });
        mp.start();
    }
}
