package robust.gcm.library.ref;

import android.app.Activity;

/**
 * Gives the library the app's current activity. The app implements it as
 * gcm.lib.CustomActivityProvider, which AppUtils.getActivity loads by name.
 */
public interface ActivityProvider {
    Activity get();
}
