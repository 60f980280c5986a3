package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved choices of the detail screen. "dfs" is its full-screen mode: the action bar stays hidden.
 */
public class SettingsStore {

    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isDfsEnabled() {
        return prefs.getBoolean("dfs", false);
    }

    public void setDfsEnabled(boolean enabled) {
        prefs.edit().putBoolean("dfs", enabled).commit();
    }
}
