/*
 * Runs the home screen: a ViewPager of pages from HomePagerAdapter with a page indicator image, a
 * first-run swipe tutorial overlay, connectivity toasts, and banner plus interstitial ads.
 * onCreate reads the bundled video list into three public static lists, one per section type, and
 * starts a 100 ms loop that fades the indicator once the hide counter reaches zero. Each page
 * change resets that counter, may request an interstitial and updates the tutorial, which is
 * dismissed for good once page index 3 is reached. The static showAds method gates interstitials
 * behind a call counter, and the two receivers are registered in onStart and unregistered in
 * onStop.
 */
package laugh.and.learnapp.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import laugh.and.learnapp.Adapters.HomePagerAdapter;
import laugh.and.learnapp.App.AppController;
import laugh.and.learnapp.Objects.Post;
import laugh.and.learnapp.R;
import laugh.and.learnapp.Utils.SessionManager;
import laugh.and.learnapp.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private AdView mAdView;

    private ViewPager viewPager;
    private HomePagerAdapter homePagerAdapter;
    private ImageView imgPosition;
    /**
     * Indicator image per page, indexed by the selected position, so positions must stay between 0
     * and 3.
     */
    private int[] imgs = {R.drawable.ic_1, R.drawable.ic_2, R.drawable.ic_3, R.drawable.ic_4};
    private Context context;

    /**
     * Each shows a connectivity toast for local broadcasts with the action "true" or "false".
     */
    BroadcastReceiver receiverTrue, receiverFalse;
    private JSONArray response;
    /**
     * Public and static, so the section lists are reached through the class rather than through an
     * activity instance; getData fills them.
     */
    public static ArrayList<Post> postsSection1 = new ArrayList<Post>();
    public static ArrayList<Post> postsSection2 = new ArrayList<Post>();
    public static ArrayList<Post> postsSection3 = new ArrayList<Post>();

    /**
     * Static so that the static showAds method can reach it; onDestroy clears it.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * showAds counts the calls since the last shown interstitial, and clickMaxCount is the count
     * needed before another one can be shown.
     */
    public static int showAds, clickMaxCount = 3;

    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Ticks of the 100 ms fade loop left before the page indicator fades, so 30 is about 3
     * seconds.
     */
    static int hide = 30;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        sessionManager = new SessionManager(context);

        Log.i("ADS", "START");
        initAds();

        // The tutorial flag stays on until the user reaches page index 3; while it is on, the
        // overlay appears 2.5 s after launch.
        if (sessionManager.getShowTuto()) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.lay_slide_tuto).setVisibility(View.VISIBLE);
                    }
                }, 2500);
            }catch (Exception e){}
        }

        //init all attributes
        imgPosition = findViewById(R.id.img_position);
        viewPager = findViewById(R.id.view_pager);
        homePagerAdapter = new HomePagerAdapter(context, getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);

        // Warns once at launch when offline; later changes arrive through the two receivers.
        if (!Utils.isOnline(context))
            Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        receiverTrue = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, getString(R.string.connection), Toast.LENGTH_SHORT).show();
            }
        };

        receiverFalse = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        };

        // New empty lists on each creation keep a recreated activity from adding its posts to
        // those of the previous one.
        postsSection1 = new ArrayList<>();
        postsSection2 = new ArrayList<>();
        postsSection3 = new ArrayList<>();
        getData();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                imgPosition.setImageResource(imgs[position]);
                // Each page change shows the indicator again for about 1.5 s, which is 15 ticks.
                hide = 15;
                // Even positions above zero qualify, so with four pages only index 2 requests an
                // interstitial, and showAds still applies its counter.
                if (position % 2 == 0 && position > 0)
                    showAds();
                try {
                    // Runs 2.5 s later with the position captured at selection: at index 3 or
                    // beyond it hides the overlay and clears the flag for good, and on earlier
                    // pages it shows the overlay again while the flag is still on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (position >= 3) {
                                findViewById(R.id.lay_slide_tuto).setVisibility(View.GONE);
                                sessionManager.setShowTuto(false);
                            }else if (sessionManager.getShowTuto()) {
                                findViewById(R.id.lay_slide_tuto).setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2500);
                }catch (Exception e){}

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than idle means dragging or settling, so the overlay is
                // hidden during the scroll.
                if (state > ViewPager.SCROLL_STATE_IDLE){
                    findViewById(R.id.lay_slide_tuto).setVisibility(View.INVISIBLE);
                }
            }
        });

        try {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // At or below zero the indicator fades out on every tick; above zero it turns
                    // fully opaque, so resetting hide restores it on the next tick. The counter
                    // keeps going negative while no page changes.
                    if (hide <= 0)
                        imgPosition.animate().alpha(0f).start();
                    else
                        imgPosition.setAlpha(1f);
                    hide--;
                    handler.postDelayed(this, 100);
                }
            };
            handler.postDelayed(runnable, 100);
        }catch (Exception e){}
    }

    /**
     * Parses the bundled asset as a JSON array and files each Post by its type string, dropping
     * other types. Any exception stops parsing at that element and keeps the posts already added;
     * a null type, for example, makes the switch throw.
     */
    private void getData() {
        try {
            JSONObject obj;
            response = new JSONArray(Utils.loadJSONFromAsset(context, "Json/videos.json"));
            if (response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    obj = response.getJSONObject(i);
                    Post post = Post.getVideoObject(obj);

                    switch (post.getType()) {
                        case "sectionOne":
                            postsSection1.add(post);
                            break;
                        case "sectionTwo":
                            postsSection2.add(post);
                            break;
                        case "sectionThree":
                            postsSection3.add(post);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Reports the pause to AppController; any exception it throws is ignored.
            AppController.activityPaused();
        }
        catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            AppController.activityResumed();
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fade loop so it no longer touches views after destruction.
        handler.removeCallbacks(runnable);
        // Drops the static reference to the interstitial built with this activity's context; until
        // initAds runs again, showAds hits the null reference, catches the exception and returns
        // false.
        mInterstitialAd = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Paired with the registration in onStart, so the toasts appear only while the
            // activity is started.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverTrue);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverFalse);
        } catch (Exception e){}
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiverTrue, new IntentFilter("true"));
            LocalBroadcastManager.getInstance(this).registerReceiver(receiverFalse, new IntentFilter("false"));
        } catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        // Every back press counts toward the interstitial counter.
        showAds();

        // Back moves one page left; on the first page the task goes to the background and the
        // activity finishes.
        if (viewPager.getCurrentItem() > 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        else {
            moveTaskToBack(true);
            finish();
        }
    }

    /**
     * Shows the interstitial only when it is loaded and at least clickMaxCount calls have gone by
     * since the last one. Starting from 0, the first three calls return false and raise the count
     * to 3, and the fourth shows the ad and resets the count to 0. While the ad is not loaded the
     * count keeps rising, so the first call after loading shows it.
     */
    public static boolean showAds() {
        try {
            if (mInterstitialAd.isLoaded() && showAds >= clickMaxCount) {
                showAds = 0;
                mInterstitialAd.show();
                return true;
            }
            showAds++;
        } catch (Exception e) {
        }
        return false;
    }

    //Initialize Ads
    private void initAds() {
        // Initializes the Mobile Ads SDK with the app id before any ad request is made.
        MobileAds.initialize(this, getString(R.string.ads_app_id));

        // Init adview
        mAdView = findViewById(R.id.adView);
        // Registers the test device on the request, and the same request object is reused for
        // every banner reload.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_test))
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("ADS", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i("VIEW", "onAdFailedToLoad => " + errorCode);
                // Retries the banner at once after a failed load, and again after each later
                // failure.
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i("ADS", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("ADS", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d("ADS", "onAdClosed");
                // Loads a fresh banner after the user returns from an ad.
                mAdView.loadAd(adRequest);
            }
        });

        // Built with this activity's context and stored in the static field that showAds reads.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_interstitiel));

        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_test)).build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("ADS", "mInterstitialAd/onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("ADS", "mInterstitialAd/onAdFailedToLoad / " + errorCode);
                // Retries a failed interstitial load right away so that showAds has a loaded ad
                // when the counter allows it.
                mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_test)).build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("ADS", "mInterstitialAd/onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("ADS", "mInterstitialAd/onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.d("ADS", "mInterstitialAd/onAdClosed");
                // An interstitial can be shown only once, so a new one is loaded as soon as the
                // shown one closes.
                mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_test)).build());
            }
        });


    }
}
