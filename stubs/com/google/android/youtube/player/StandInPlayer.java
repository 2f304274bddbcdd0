// Stand-in for the player behind the YouTube Android Player API, which is not served. A video
// renderer is not rebuilt: it plays no picture, but keeps a player's state and reports it to the
// listeners. Every video lasts VIDEO_LENGTH_MILLIS (three minutes); the position runs on the main
// thread's clock, SystemClock.uptimeMillis(), while playing.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

class StandInPlayer implements YouTubePlayer {
    static final int VIDEO_LENGTH_MILLIS = 180000;
    private static final String TAG = "YouTubePlayer";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PLAYING = "playing";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = this::endVideo;
    private String videoId;
    /** Position when playing last started or stopped. */
    private int positionMillis;
    /** Uptime at which playing last started, or -1 while not playing. */
    private long playingSince = -1;
    private boolean fullscreen;
    private boolean released;
    private OnFullscreenListener fullscreenListener;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;

    /**
     * A player with the video, position and playing state of savedState, or a new one when it is
     * null.
     */
    StandInPlayer(Bundle savedState) {
        if (savedState != null) {
            videoId = savedState.getString(KEY_VIDEO_ID);
            positionMillis = savedState.getInt(KEY_POSITION);
            if (savedState.getBoolean(KEY_PLAYING)) {
                handler.post(this::play);
            }
        }
    }

    Bundle saveState() {
        Bundle state = new Bundle();
        state.putString(KEY_VIDEO_ID, videoId);
        state.putInt(KEY_POSITION, getCurrentTimeMillis());
        state.putBoolean(KEY_PLAYING, isPlaying());
        return state;
    }

    boolean isReleased() {
        return released;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }

    /**
     * Loads the video and starts playing it, reported later on the main thread as a player does.
     */
    @Override
    public void loadVideo(final String videoId) {
        checkNotReleased();
        stopClock();
        this.videoId = videoId;
        positionMillis = 0;
        Log.i(TAG, "loadVideo " + videoId);
        handler.post(() -> {
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
            startClock();
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        });
    }

    @Override
    public void play() {
        checkNotReleased();
        if (videoId == null || isPlaying()) {
            return;
        }
        if (positionMillis >= VIDEO_LENGTH_MILLIS) {
            positionMillis = 0;
        }
        startClock();
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        checkNotReleased();
        if (isPlaying()) {
            stopClock();
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        checkNotReleased();
        return playingSince >= 0;
    }

    @Override
    public int getCurrentTimeMillis() {
        checkNotReleased();
        if (playingSince < 0) {
            return positionMillis;
        }
        return (int) Math.min(VIDEO_LENGTH_MILLIS, positionMillis + SystemClock.uptimeMillis() - playingSince);
    }

    @Override
    public int getDurationMillis() {
        checkNotReleased();
        return videoId == null ? 0 : VIDEO_LENGTH_MILLIS;
    }

    @Override
    public void seekToMillis(int millis) {
        checkNotReleased();
        boolean playing = isPlaying();
        stopClock();
        positionMillis = Math.max(0, Math.min(millis, VIDEO_LENGTH_MILLIS));
        if (playing) {
            startClock();
        }
        if (playbackListener != null) {
            playbackListener.onSeekTo(positionMillis);
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    /** Without a screen to rotate or system bars to hide, the flags change nothing. */
    @Override
    public void setFullscreenControlFlags(int controlFlags) {
        checkNotReleased();
    }

    @Override
    public void addFullscreenControlFlag(int controlFlag) {
        checkNotReleased();
    }

    /** Without a picture, the style changes nothing. */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
        checkNotReleased();
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        checkNotReleased();
        fullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkNotReleased();
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        playbackListener = listener;
    }

    @Override
    public void release() {
        checkNotReleased();
        handler.removeCallbacksAndMessages(null);
        released = true;
    }

    private void startClock() {
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(videoEnd, VIDEO_LENGTH_MILLIS - positionMillis);
    }

    private void stopClock() {
        positionMillis = getCurrentTimeMillis();
        playingSince = -1;
        handler.removeCallbacks(videoEnd);
    }

    private void endVideo() {
        stopClock();
        if (stateListener != null) {
            stateListener.onVideoEnded();
        }
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
    }
}
