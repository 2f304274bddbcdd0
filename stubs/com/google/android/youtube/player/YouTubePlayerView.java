// Stand-in for the YouTube Android Player API's YouTubePlayerView, which is not served: a view that
// shows no picture and hands out a StandInPlayer. Its player's video, position and playing state
// are kept with the view's saved state, so that a re-created activity gets the player back.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private static final String KEY_SUPER_STATE = "superState";
    private static final String KEY_PLAYER_STATE = "playerState";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StandInPlayer player;
    private Bundle restoredPlayerState;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers later on the main thread: an empty key fails, anything else gets a new player, or
     * the restored one once after the activity was re-created.
     */
    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            boolean wasRestored = restoredPlayerState != null;
            player = new StandInPlayer(restoredPlayerState);
            restoredPlayerState = null;
            listener.onInitializationSuccess(this, player, wasRestored);
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        if (player != null && !player.isReleased()) {
            state.putBundle(KEY_PLAYER_STATE, player.saveState());
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        restoredPlayerState = bundle.getBundle(KEY_PLAYER_STATE);
    }
}
