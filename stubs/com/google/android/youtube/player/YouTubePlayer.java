// Stand-in for the YouTube Android Player API's YouTubePlayer, which is not served: the members
// that the app calls. StandInPlayer implements it.
package com.google.android.youtube.player;

/**
 * Provider.initialize hands OnInitializedListener a player that loads, plays, seeks and goes
 * fullscreen, while its listeners report state and playback events.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    /**
     * No DEFAULT style here, unlike the library's PlayerStyle.
     */
    enum PlayerStyle {
        MINIMAL, CHROMELESS
    }

    /**
     * The stand-in player reports no errors.
     */
    enum ErrorReason {
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onError(ErrorReason errorReason);

        void onVideoEnded();

        void onVideoStarted();
    }

    interface PlaybackEventListener {
        void onBuffering(boolean isBuffering);

        void onPaused();

        void onPlaying();

        void onSeekTo(int newPositionMillis);

        void onStopped();
    }

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    int getDurationMillis();

    void seekToMillis(int millis);

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int controlFlags);

    void addFullscreenControlFlag(int controlFlag);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void release();
}
