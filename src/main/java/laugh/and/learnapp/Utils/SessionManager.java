package laugh.and.learnapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts.
 */
public class SessionManager {
    private static final String PREF_NAME = "laugh_and_learn";
    private static final String KEY_SHOW_TUTO = "show_tuto";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until the tutorial overlay has been hidden for good.
     */
    public boolean getShowTuto() {
        return pref.getBoolean(KEY_SHOW_TUTO, true);
    }

    public void setShowTuto(boolean showTuto) {
        pref.edit().putBoolean(KEY_SHOW_TUTO, showTuto).apply();
    }
}
