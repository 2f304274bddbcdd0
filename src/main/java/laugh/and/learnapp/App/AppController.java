package laugh.and.learnapp.App;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import laugh.and.learnapp.Utils.Utils;

/**
 * Sends each connectivity change as a local broadcast whose action is "true" or "false", while
 * the app's screen is in front.
 */
public class AppController extends Application {

    private static boolean activityVisible;

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registering is the current state, not a change.
                if (activityVisible && !isInitialStickyBroadcast()) {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent(String.valueOf(Utils.isOnline(context))));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
