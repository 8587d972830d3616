/*
 * Wraps one Android MediaPlayer at a time. open releases any previous player, builds a new one
 * with this object as every callback, and prepares the path asynchronously. The prepared flag is
 * set only by onPrepared and cleared by release. It gates start, pause, seeks and the position
 * getters, so before preparation these do nothing or return 0. Every player callback is passed on
 * to the single Listener, and errors release the player before they are reported.
 */
package com.daldevik.player.impl;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * The player's engine over Android's MediaPlayer: opens a URL or file, prepares it asynchronously
 * and reports what the player does to one listener.
 */
public class PlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "PlayerEngine";

    /** What the engine reports. */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what);

        void onBufferingUpdate(int percent);

        void onInfo(int what);
    }

    private final Listener listener;
    private MediaPlayer mediaPlayer;
    /**
     * True between onPrepared and the next release, so the controls and getters never reach a
     * player that is not prepared.
     */
    private boolean prepared;
    /**
     * Last percent from onBufferingUpdate; release resets it to 0 so a new video starts with
     * nothing buffered.
     */
    private int bufferPercentage;
    /**
     * Kept so that a player created later by open gets a surface that was set before that player
     * existed.
     */
    private SurfaceHolder display;

    public PlayerEngine(Listener listener) {
        this.listener = listener;
    }

    /** Drops what was open and starts preparing the path; onPrepared or onError follows. */
    public void open(String path) {
        // The old player is released first, so only one MediaPlayer is held and the old one sends
        // no more callbacks.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        // display may still be null here; setDisplay passes the surface on once it exists.
        mediaPlayer.setDisplay(display);
        try {
            mediaPlayer.setDataSource(path);
            // Returns at once; the result arrives later as onPrepared or onError on this object.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Both an unreadable path and a rejected one end here, and the listener gets the same
            // unknown-error code for either.
            DebugLog.w(TAG, "cannot open " + path + ": " + e);
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    /** The surface the picture goes to, once it exists. */
    public void setDisplay(SurfaceHolder display) {
        this.display = display;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(display);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /** Reports an info code as if the player had sent it. */
    public void handleInfo(int what, Object extra) {
        // Only the code reaches the listener; extra is not passed on.
        listener.onInfo(what);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when no player was open, so the engine is left as if it were freshly made.
        prepared = false;
        bufferPercentage = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLog.w(TAG, "play error " + what + "/" + extra);
        // Released before reporting, so inside the listener's onError isPrepared is false and the
        // getters return 0.
        release();
        listener.onError(what);
        // Returning true tells MediaPlayer that the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
        listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        listener.onInfo(what);
        return false;
    }
}
