/*
 * Gives the library the app's current activity by returning the static instance that MainActivity
 * keeps.
 */
package gcm.lib;

import android.app.Activity;

import robust.dev.ui.MainActivity;
import robust.gcm.library.ref.ActivityProvider;

public class CustomActivityProvider implements ActivityProvider {

    @Override
    public Activity get() {
        return MainActivity.instance;
    }
}
