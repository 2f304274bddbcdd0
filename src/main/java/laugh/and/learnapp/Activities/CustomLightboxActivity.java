/*
 * Plays one YouTube video, whose id arrives as an intent extra, in a chromeless player that the
 * activity drives with its own play, stop and fullscreen buttons, seek bar and remaining-time
 * label. onCreate starts player initialization, and onInitializationSuccess stores the player in
 * mPlayer, loads or resumes the video and attaches the state and playback listeners. While the
 * video plays, a Runnable reposted every 100 ms on mHandler refreshes the label and seek bar
 * through displayCurrentTime; pause, stop and destroy remove it. The button, seek bar and
 * configuration handlers skip their work while mPlayer is null, both before initialization and
 * after a stop releases the player.
 */
package laugh.and.learnapp.Activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import laugh.and.learnapp.R;
import laugh.and.learnapp.Utils.Utils;

public class CustomLightboxActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Bundle key for the playback position that onSaveInstanceState saves and onCreate reads back.
     */
    private static final String KEY_VIDEO_TIME = "KEY_VIDEO_TIME";
    /**
     * Intent extra key under which callers must put the video id; without it onCreate finishes the
     * activity.
     */
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    private String mVideoId;
    private TextView mPlayTimeTextView;
    private SeekBar mSeekBar;
    private Handler mHandler = null;
    private YouTubePlayer mPlayer;
    /**
     * Kept in step by the fullscreen listener and by onConfigurationChanged; onBackPressed reads
     * it to decide whether back only leaves fullscreen.
     */
    private boolean isFullscreen;
    /**
     * Seek target in milliseconds, recomputed on every seek bar progress change and applied when
     * the user lifts the finger.
     */
    private long lengthPlayed = 0;
    /**
     * Position restored from the saved state; getInt yields 0 when the key is absent, and the
     * value is used only when the player reports a restored state.
     */
    private int millis;
    private YouTubePlayerView playerView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_lightbox);
        Utils.changeLocal(this);

        mSeekBar = findViewById(R.id.seek_bar_video);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);

        mPlayTimeTextView = findViewById(R.id.play_time);
        // Created on the UI thread, so the posted runnable runs there and may touch views.
        mHandler = new Handler();

        playerView = findViewById(R.id.youTubePlayerView);
        // Initialization reports back to this activity through onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize(getString(R.string.DEVELOPER_KEY), this);

        if (savedInstanceState != null) {
            millis = savedInstanceState.getInt(KEY_VIDEO_TIME);
        }

        Bundle bundle = getIntent().getExtras();
        // With no extras or no id the activity closes; mVideoId then stays null, so
        // onInitializationSuccess skips loadVideo.
        if (bundle == null || !bundle.containsKey(KEY_VIDEO_ID)) {
            finish();
        } else {
            mVideoId = bundle.getString(KEY_VIDEO_ID);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        mPlayer = player;
        /*
         * Now that this variable mPlayer is set you can set
         * playerStateChangeListener
         * playbackEventListener and start the video load
         */
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        // Lets the player rotate the screen and hide the system bars when it enters fullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullScreen) {
                // Records fullscreen changes that the player makes itself, such as its own
                // rotation handling.
                isFullscreen = fullScreen;
            }
        });

        // Fills the label and seek bar right away, before playback starts the periodic refresh.
        displayCurrentTime();

        // A fresh start loads the video, while a restored player already holds it and only needs
        // the saved position.
        if (mVideoId != null && !wasRestored) {
            player.loadVideo(mVideoId);
        }
        if (wasRestored) {
            player.seekToMillis(millis);
        }

        // Chromeless hides the player's own controls, which is why the activity supplies the
        // buttons, seek bar and time label.
        mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        mPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
        mPlayer.setPlaybackEventListener(mPlaybackEventListener);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "Unable to load video", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before initialization or while a stop has cleared the player, so a
        // later restore falls back to position 0.
        if (mPlayer != null) {
            outState.putInt(KEY_VIDEO_TIME, mPlayer.getCurrentTimeMillis());
        }
    }

    //Representing play time code handling

    private void displayCurrentTime() {

        // Before the player exists, for example on a tick that arrives after a stop, this does
        // nothing.
        if (null == mPlayer)
            return;

        try {
            // Shows the time remaining, not the time elapsed: a duration of 200000 ms at position
            // 50000 ms leaves 150000 ms, formatted as "00:02:30".
            String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
            mPlayTimeTextView.setText(formattedTime);

            // Progress is a percentage of the duration, 25 for the example above; any exception
            // from the player calls is swallowed and leaves the previous display.
            float percent = (float) mPlayer.getCurrentTimeMillis() / (float) mPlayer.getDurationMillis() * 100;
            mSeekBar.setProgress((int) percent);

        } catch (Exception e) {
        }
    }


    /**
     * Splits milliseconds into h:mm:ss by integer division, so partial seconds are dropped; hours
     * are not zero-padded, so 3725000 ms gives "1:02:05" while 125000 ms gives "00:02:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "00:" : hours + ":")
                + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    //Used for handling back button press
    @Override
    public void onBackPressed() {
        // The first back press in fullscreen only leaves fullscreen; the activity closes only when
        // it is not fullscreen or no player exists.
        boolean isBackPressed = true;
        try {
            if (null != mPlayer && isFullscreen) {
                isBackPressed = false;
                mPlayer.setFullscreen(false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (isBackPressed) {
            super.onBackPressed();
        }
    }

    //Handling Play button click
    public void onBtnPlayClicked(View v) {

        // The icon always shows the action of the next tap: pause while playing, play while
        // paused. The view passed in must be an ImageView; any other type ends in a swallowed
        // exception.
        if (null == mPlayer)
            return;
        try {
            ImageView btnPlay = (ImageView) v;
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                btnPlay.setImageResource(R.drawable.play);
            } else {
                mPlayer.play();
                btnPlay.setImageResource(R.drawable.pause);
            }
        } catch (Exception e) {
        }
    }

    //Handling Full Screen button click
    public void onBtnFullScreenClicked(View v) {
        if (null == mPlayer)
            return;
        // Fullscreen is left again through onBackPressed or by rotating to portrait.
        mPlayer.setFullscreen(true);
    }

    //Releasing the player and initializing it again
    public void onBtnStopClicked(View v) {
        // Releasing frees the player, and clearing mPlayer idles the other handlers until
        // initialize calls onInitializationSuccess again with a new player. The view argument is
        // unused, so onError passes null.
        try {
            if (null != mPlayer) {
                mPlayer.release();
                mPlayer = null;
                playerView.initialize(getString(R.string.DEVELOPER_KEY), this);
                ((ImageView) findViewById(R.id.btn_paly)).setImageResource(R.drawable.pause);
            }
        } catch (Exception e) {

        }
    }

    //Detecting youtube player player state change

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        // Only errors and the start and end of the video are handled; loading and ad events are
        // ignored.
        @Override
        public void onLoading() {}

        @Override
        public void onLoaded(String videoId) {}

        @Override
        public void onAdStarted() {}

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // A playback error tears the player down and initializes a new one.
            onBtnStopClicked(null);
        }

        @Override
        public void onVideoEnded() {
            ((ImageView) findViewById(R.id.btn_paly)).setImageResource(R.drawable.play);
        }

        @Override
        public void onVideoStarted() {
            // Syncs the label and the button icon once the video actually begins.
            displayCurrentTime();
            ((ImageView) findViewById(R.id.btn_paly)).setImageResource(R.drawable.pause);
        }
    };
    //Detecting youtube player playback event
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

        // Starts and stops the 100 ms refresh loop as the playback state changes; removeCallbacks
        // drops every pending post of the runnable.
        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
            ((ImageView) findViewById(R.id.btn_paly)).setImageResource(R.drawable.play);

        }

        @Override
        public void onPlaying() {
            // Begins the self-reposting refresh after 100 ms.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
            ((ImageView) findViewById(R.id.btn_paly)).setImageResource(R.drawable.pause);
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // Restarts the refresh after a seek so the display catches up with the new position.
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onStopped() {
            // Stopped playback ends the refresh loop the same way a pause does.
            mHandler.removeCallbacks(runnable);
        }

    };

    //Handler for updating seekbar.
    private Runnable runnable = new Runnable() {

        // One tick of the refresh loop that the playback listener starts.
        @Override
        public void run() {
            displayCurrentTime();
            // Reposts itself, so it keeps running until removeCallbacks is called, at the latest
            // in onDestroy.
            mHandler.postDelayed(this, 100);
        }

    };

    /**
     * Treats seek bar progress as a percentage of the video duration; the target position is
     * computed while dragging, and the actual seek happens once on release.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /*
         * Seek the video to the position chosen on the slider
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayer == null)
                return;
            // Seeks once per drag, to the last position computed in onProgressChanged.
            mPlayer.seekToMillis((int) lengthPlayed);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mPlayer == null)
                return;
            // With a duration of 200000 ms, progress 40 gives 200000 * 40 / 100 = 80000 ms,
            // computed in int arithmetic before being widened to long.
            lengthPlayed = mPlayer.getDurationMillis() * progress / 100;
        }
    };

    /**
     * In landscape the player goes fullscreen with the minimal style,
     * in portrait it goes back to the chromeless style.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer == null)
            return;
        // Rotation to landscape turns fullscreen on and portrait turns it off; any other
        // orientation reapplies the previous fullscreen state.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            isFullscreen = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            isFullscreen = false;
        }
        mPlayer.setFullscreen(isFullscreen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop so no tick runs after the activity is gone.
        mHandler.removeCallbacks(runnable);
    }

}
