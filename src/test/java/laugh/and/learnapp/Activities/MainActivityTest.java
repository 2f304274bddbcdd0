/*
 * Robolectric tests of the home screen, MainActivity, driven through its views, its static fields
 * and, where a test must swap the asset source or read the music players, private members reached
 * by reflection. resetStatics runs before each test so every one starts from the same counters, a
 * connected network and animations that end at once. Time passes only through the main looper's
 * clock, and the ad classes answer loads with posted tasks, so tests idle before they expect a
 * loaded ad.
 */
package laugh.and.learnapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import laugh.and.learnapp.App.AppController;
import laugh.and.learnapp.Fragments.SlideMusicFragment;
import laugh.and.learnapp.Objects.Post;
import laugh.and.learnapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // tall enough for a section's rows
public class MainActivityTest {

    /**
     * The Application Robolectric builds for the tests; its ConnectivityManager is the one
     * setOnline changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // The app keeps these in statics, which outlive one test.
        MainActivity.showAds = 0;
        // With this value showAds() answers false on its first three calls and true on the fourth,
        // as interstitialShowsAfterClickMaxCountAndReloads checks.
        MainActivity.clickMaxCount = 3;
        MainActivity.hide = 30;
        // Tests that need the offline path call setOnline(false) themselves, before start or
        // between steps.
        setOnline(true);
        // Animations off, as a device allows: the indicator's fade, restarted every 100 ms, never
        // ends otherwise, and the host runs its frames without end.
        ValueAnimator.setDurationScale(0f);
    }

    private void setOnline(boolean online) {
        // A connected Wi-Fi NetworkInfo makes Utils.isOnline return true; null makes
        // getActiveNetworkInfo return null and isOnline false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdView.loadAd and InterstitialAd.loadAd report through posted tasks, so this idle is
        // what runs their onAdLoaded callbacks.
        idleFor(100);
        return activity;
    }

    private static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private static int indicator(MainActivity activity) {
        ImageView img = (ImageView) activity.findViewById(R.id.img_position);
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment manager also holds the pager's neighbouring pages; the user-visible
            // hint marks the one on screen.
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    private static RecyclerView rows(MainActivity activity) {
        // Takes whichever page is visible, so it only works on a section page, whose layout holds
        // recycler_view.
        return (RecyclerView) page(activity, Fragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void startOpensHomeScreenWithFourPagesAndBanner() {
        // Offline before start, so the latest toast is the one the screen shows as it starts.
        setOnline(false);
        MainActivity activity = start();

        assertTrue(activity.getApplication() instanceof AppController);
        assertEquals(4, pager(activity).getAdapter().getCount());
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals(R.drawable.ic_1, indicator(activity));
        assertTrue(ShadowLog.getLogsForTag("ADS").stream().anyMatch(log -> log.msg.equals("onAdLoaded")));
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bundledVideosAreSplitBySection() {
        start();

        assertEquals(2, MainActivity.postsSection1.size());
        assertEquals(2, MainActivity.postsSection2.size());
        assertEquals(2, MainActivity.postsSection3.size());
        for (Post post : MainActivity.postsSection2) {
            assertEquals("sectionTwo", post.getType());
        }
    }

    @Test
    public void getDataDropsUnknownTypesAndKeepsPostsBeforeAParseError() throws Exception {
        MainActivity activity = start();
        // org.json accepts the single quotes. The fourth entry has no videoId, so
        // Post.getVideoObject throws JSONException on it and the entry after it is lost, while the
        // sectionFour entry is only left out of the lists.
        String json = "[{'title': 'a', 'videoId': 'a1', 'image': '', 'type': 'sectionTwo'},"
                + " {'title': 'b', 'videoId': 'b1', 'image': '', 'type': 'sectionFour'},"
                + " {'title': 'c', 'videoId': 'c1', 'image': '', 'type': 'sectionThree'},"
                + " {'title': 'no video id', 'type': 'sectionOne'},"
                + " {'title': 'd', 'videoId': 'd1', 'image': '', 'type': 'sectionOne'}]";
        AssetManager assets = mock(AssetManager.class);
        when(assets.open("Json/videos.json")).thenReturn(new ByteArrayInputStream(json.getBytes()));
        // The wrapper put in the private context field answers getAssets with the mock and passes
        // every other call to the activity.
        Field context = MainActivity.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(activity, new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        // start() has already filled these static lists from the bundled asset, so they are
        // emptied to leave only what this getData run adds.
        MainActivity.postsSection1.clear();
        MainActivity.postsSection2.clear();
        MainActivity.postsSection3.clear();

        Method getData = MainActivity.class.getDeclaredMethod("getData");
        getData.setAccessible(true);
        getData.invoke(activity);

        // Entry d, of sectionOne, comes after the entry that throws, so section one stays empty
        // while a and c are kept.
        assertEquals(0, MainActivity.postsSection1.size());
        assertEquals("a1", MainActivity.postsSection2.get(0).getVideoId());
        assertEquals(1, MainActivity.postsSection2.size());
        assertEquals("c1", MainActivity.postsSection3.get(0).getVideoId());
        assertEquals(1, MainActivity.postsSection3.size());
    }

    @Test
    public void sectionPageShowsTitleAndOneRowPerPost() {
        RecyclerView rows = rows(start());
        TextView title = (TextView) ((View) rows.getParent()).findViewById(R.id.txt_title);
        assertEquals(app.getString(R.string.section_1), title.getText().toString());
        // RecyclerView creates child views only for rows within its height, so both rows exist
        // only because the screen is tall enough.
        assertEquals(2, rows.getChildCount());

        View withSuggestions = rows.getChildAt(0);
        assertEquals("The Alphabet Song", ((TextView) withSuggestions.findViewById(R.id.textView_title)).getText());
        TwoWayView suggestions = (TwoWayView) withSuggestions.findViewById(R.id.lvItems);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // The first post has suggestions: the horizontal list shows two of them, with its line and
        // caption.
        assertEquals(2, suggestions.getAdapter().getCount());
        assertEquals(View.VISIBLE, withSuggestions.findViewById(R.id.line).getVisibility());
        assertEquals(View.VISIBLE, withSuggestions.findViewById(R.id.txt).getVisibility());

        View without = rows.getChildAt(1);
        // A post whose suggestions list is null hides the list, the line and the caption.
        assertEquals(View.GONE, without.findViewById(R.id.lvItems).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.txt).getVisibility());
        ImageView thumb = (ImageView) without.findViewById(R.id.imageView_thumbnail);
        // This post's thumbnail is a plain grey ColorDrawable, not a loaded picture.
        assertEquals(app.getColor(R.color.grey), ((ColorDrawable) thumb.getDrawable()).getColor());
    }

    @Test
    public void tapOnRowCountsAnAdAndOpensPlayerOnlyOnline() {
        MainActivity activity = start();
        View row = rows(activity).getChildAt(1);

        // A row click starts CustomLightboxActivity with that row's video id and adds one to
        // showAds.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomLightboxActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("standin0002", started.getStringExtra(CustomLightboxActivity.KEY_VIDEO_ID));
        assertEquals(1, MainActivity.showAds);

        setOnline(false);
        row.performClick();
        // Offline, no activity starts; a SweetAlertDialog with the no_connection text shows
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_connection), dialog.getContentText());
    }

    @Test
    public void tapOnSuggestionOpensPlayerWithoutCountingAnAd() {
        MainActivity activity = start();
        TwoWayView suggestions = (TwoWayView) rows(activity).getChildAt(0).findViewById(R.id.lvItems);

        suggestions.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("standin0004", started.getStringExtra(CustomLightboxActivity.KEY_VIDEO_ID));
        // Unlike a row tap, a suggestion tap leaves showAds at 0.
        assertEquals(0, MainActivity.showAds);

        setOnline(false);
        suggestions.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_connection),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void interstitialShowsAfterClickMaxCountAndReloads() {
        start();

        // With showAds at 0 and clickMaxCount 3, calls one to three return false; the fourth
        // returns true and resets the counter to 0.
        for (int i = 0; i < 3; i++) {
            assertFalse(MainActivity.showAds());
        }
        assertTrue(MainActivity.showAds());
        assertEquals(0, MainActivity.showAds);

        // Used up: the counter grows until the reloaded ad is there.
        for (int i = 0; i < 4; i++) {
            // InterstitialAd.show sets loaded to false and calls onAdOpened and onAdClosed at
            // once, and a new load is answered only by a posted task, so these four calls return
            // false.
            assertFalse(MainActivity.showAds());
        }
        idleFor(100);
        // The idle runs the posted load, which sets loaded, so the next call returns true.
        assertTrue(MainActivity.showAds());
    }

    @Test
    public void musicPagePlaysEachSongOnceAndStopsWhenLeft() throws Exception {
        // Gives every data source media info of 800 ms length and no preparation delay, so the
        // music page's players can take any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        MainActivity activity = start();
        pager(activity).setCurrentItem(3);
        idleFor(100);
        SlideMusicFragment music = page(activity, SlideMusicFragment.class);
        View button = music.getView().findViewById(R.id.btn_music);

        Set<Integer> played = new HashSet<>();
        for (int tap = 0; tap < 5; tap++) {
            button.performClick();
            played.add(playing(music));
        }
        // Five taps give five different songs, and playing() fails whenever two play at once.
        assertEquals(Set.of(1, 2, 3, 4, 5), played);

        button.performClick(); // the sixth tap shows the interstitial instead
        assertEquals(0, playing(music));

        button.performClick();
        assertTrue(playing(music) > 0);
        pager(activity).setCurrentItem(2);
        // Turning to page index 2 stops the song of the music page.
        assertEquals(0, playing(music));

        // Paging far away drops the page's view; coming back makes a new one.
        MediaPlayer[] before = players(music);
        // ViewPager keeps by default one page on each side of the current one, so from index 0 the
        // page at 3 is out of range; false turns without scrolling, so the change takes effect at
        // once.
        pager(activity).setCurrentItem(0, false);
        idleFor(100);
        pager(activity).setCurrentItem(3, false);
        idleFor(100);
        MediaPlayer[] after = players(music);
        for (int i = 0; i < 5; i++) {
            // Each player is either the same object as before or an old one in END state, the
            // state ShadowMediaPlayer enters on release.
            assertTrue(before[i] == after[i] || shadowOf(before[i]).getState() == ShadowMediaPlayer.State.END);
        }
    }

    /** The number of the one song playing, or 0. */
    private static int playing(SlideMusicFragment music) throws Exception {
        int song = 0;
        MediaPlayer[] players = players(music);
        for (int i = 1; i <= 5; i++) {
            if (players[i - 1].isPlaying()) {
                // A second playing player fails this assertion, so the number returned names the
                // only one.
                assertEquals(0, song);
                song = i;
            }
        }
        return song;
    }

    private static MediaPlayer[] players(SlideMusicFragment music) throws Exception {
        MediaPlayer[] players = new MediaPlayer[5];
        for (int i = 1; i <= 5; i++) {
            // Reads the private MediaPlayer fields call_1 to call_5; index i - 1 holds call_i.
            Field field = SlideMusicFragment.class.getDeclaredField("call_" + i);
            field.setAccessible(true);
            players[i - 1] = (MediaPlayer) field.get(music);
        }
        return players;
    }

    @Test
    public void pageIndicatorFollowsPageAndFades() {
        MainActivity activity = start();
        ImageView img = (ImageView) activity.findViewById(R.id.img_position);
        // Counting start()'s 100 ms, 2600 ms after setup the indicator is still fully shown, and
        // 1500 ms later it has faded to 0.
        idleFor(2500);
        assertEquals(1f, img.getAlpha(), 0f);
        idleFor(1500);
        assertEquals(0f, img.getAlpha(), 0f);

        pager(activity).setCurrentItem(2);
        // Changing page shows ic_3 for index 2 at once and starts the timing again: shown after
        // 1000 ms, gone after 2000.
        assertEquals(R.drawable.ic_3, indicator(activity));
        idleFor(1000);
        assertEquals(1f, img.getAlpha(), 0f);
        idleFor(1000);
        assertEquals(0f, img.getAlpha(), 0f);
    }

    @Test
    public void destroyedHomeScreenStopsTheIndicatorTicks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(3000);
        controller.pause().stop().destroy();
        idleFor(3000);
        // Duration.ZERO means the main looper has no task queued, so the repeating indicator task
        // is gone after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void tutorialShowsOnFirstRunsUntilFourthPageIsReached() {
        MainActivity activity = start();
        View tuto = activity.findViewById(R.id.lay_slide_tuto);
        assertEquals(View.GONE, tuto.getVisibility());
        idleFor(2500);
        assertEquals(View.VISIBLE, tuto.getVisibility());

        pager(activity).setCurrentItem(3);
        // Reaching page index 3 makes the overlay invisible at once and gone 2500 ms later.
        assertEquals(View.INVISIBLE, tuto.getVisibility());
        idleFor(2500);
        assertEquals(View.GONE, tuto.getVisibility());

        // A second screen in the same test keeps the overlay gone after 3000 ms, so having reached
        // the fourth page is remembered beyond the first activity.
        MainActivity next = start();
        idleFor(3000);
        assertEquals(View.GONE, next.findViewById(R.id.lay_slide_tuto).getVisibility());
    }

    @Test
    public void connectivityChangesAreToastedWhileStarted() {
        start();

        setOnline(false);
        // A non-sticky CONNECTIVITY_ACTION reaches AppController's receiver, which sends
        // Utils.isOnline's result, false here, as a local broadcast; the 10 ms idle lets both
        // broadcasts be delivered on the main looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());

        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(10);
        // Back online, the local broadcast's action is true and the toast reads the connection
        // string.
        assertEquals(app.getString(R.string.connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesToPreviousPageThenFinishes() {
        MainActivity activity = start();
        pager(activity).setCurrentItem(2);

        activity.onBackPressed();
        // Back moves one page left rather than finishing while there is a page before the current
        // one.
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(2, MainActivity.showAds);

        pager(activity).setCurrentItem(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
