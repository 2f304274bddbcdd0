/*
 * Robolectric tests of the video screen: each starts CustomLightboxActivity with a video id extra,
 * moves the main looper's clock and reads back the remaining-time label, the play button's icon
 * and the seek bar. The YouTubePlayer the screen runs with keeps its position on that clock and
 * gives every video 180000 ms, so each expected label is 180000 ms minus the time played, as
 * hours, minutes and seconds.
 */
package laugh.and.learnapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import laugh.and.learnapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomLightboxActivityTest {

    /**
     * Runs every task due within millis and moves the clock that SystemClock.uptimeMillis reads,
     * which is how playing time passes for the player.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static CustomLightboxActivity play(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomLightboxActivity.class)
                .putExtra(CustomLightboxActivity.KEY_VIDEO_ID, videoId);
        // setup runs create, start and resume; the idle then runs what loadVideo posted, which
        // starts the player's clock at position 0.
        CustomLightboxActivity activity = Robolectric.buildActivity(CustomLightboxActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String remaining(CustomLightboxActivity activity) {
        return ((TextView) activity.findViewById(R.id.play_time)).getText().toString();
    }

    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheVideoAndPlayButtonToggles() {
        CustomLightboxActivity activity = play("vid42");
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").stream().anyMatch(log -> log.msg.equals("loadVideo vid42")));
        // Every stand-in video lasts three minutes.
        idleFor(10000);
        // After 10000 of 180000 ms, 170000 ms remain.
        assertEquals("00:02:50", remaining(activity));

        ImageView playButton = (ImageView) activity.findViewById(R.id.btn_paly);
        // Loading leaves the video playing, so the first click pauses it: the icon then offers
        // play, and the label holds while time passes.
        playButton.performClick();
        assertEquals(R.drawable.play, icon(playButton));
        idleFor(5000);
        assertEquals("00:02:50", remaining(activity));

        playButton.performClick();
        assertEquals(R.drawable.pause, icon(playButton));
        idleFor(5000);
        // Resumed, 5000 more ms take the remaining time from 170000 to 165000 ms.
        assertEquals("00:02:45", remaining(activity));
    }

    @Test
    public void seekBarSeeksByPercent() {
        CustomLightboxActivity activity = play("vid42");
        // Pauses first, so the label after seeking shows the seek target alone, with no playing
        // time added.
        activity.findViewById(R.id.btn_paly).performClick();

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek_bar_video);
        seekBar.setProgress(40);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idleFor(200);
        // 40 percent of 180000 is 72000 ms played, leaving 108000 ms, which reads 00:01:48.
        assertEquals("00:01:48", remaining(activity));
        assertEquals(40, seekBar.getProgress());
    }

    @Test
    public void backLeavesFullScreenFirst() {
        CustomLightboxActivity activity = play("vid42");
        activity.findViewById(R.id.btn_full_screen).performClick();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotatingWhileThePlayerIsNotReadyKeepsTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomLightboxActivity.class)
                .putExtra(CustomLightboxActivity.KEY_VIDEO_ID, "vid42");
        ActivityController<CustomLightboxActivity> controller =
                Robolectric.buildActivity(CustomLightboxActivity.class, intent).setup();

        // Stop releases the player; the new one is not there yet when the device turns.
        controller.get().findViewById(R.id.btn_stop).performClick();
        Configuration landscape = new Configuration(Resources.getSystem().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        // The released player throws IllegalStateException from every YouTubePlayer method; the
        // rebuilt screen still shows the full 180000 ms with nothing played.
        assertEquals("00:03:00", remaining(controller.get()));
    }

    @Test
    public void finishesWithoutVideoId() {
        // Started with no extras, so KEY_VIDEO_ID is absent.
        CustomLightboxActivity activity = Robolectric.setupActivity(CustomLightboxActivity.class);
        assertTrue(activity.isFinishing());
    }
}
