package laugh.and.learnapp.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

    /**
     * The app's one language, that of its strings.
     */
    private static final Locale APP_LOCALE = Locale.ENGLISH;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Returns the asset's text, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sets the app's language as the default locale and on the context's resources, so that
     * numbers and times read the same on any device.
     */
    public static void changeLocal(Context context) {
        Locale.setDefault(APP_LOCALE);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(APP_LOCALE);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
