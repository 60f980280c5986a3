/*
 * Opens a target activity, closing the current one first, only for users not identified as being
 * in Turkey. A device language of Turkish skips everything. Otherwise the first launch does an
 * IP-based country lookup on a background thread behind a progress dialog and caches the answer as
 * "isTr" and "isChecked" in the "lang" preferences. Later launches read the cache instead. The
 * static enabled flag bypasses the language check and forces a fresh lookup on every launch. A
 * lookup that throws opens the target.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ground.spor.fb.R;

import java.util.Locale;

import robust.gcm.library.model.IpInfoModel;

public class CountryGate {

    private static Boolean enabled;

    public static void launch(final Activity activity, final Class target) {
        // Compares the ISO language code to "TR" ignoring case, so "tr" matches.
        if (getEnabled() || !Locale.getDefault().getLanguage().equalsIgnoreCase("TR")) {
            final SharedPreferences prefs = activity.getSharedPreferences("lang", Context.MODE_PRIVATE);
            if (getEnabled() || !prefs.getBoolean("isChecked", false)) {
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage(activity.getString(R.string.loading));
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IpInfoModel model = IpInfoModel.createWithRequest();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dismiss is posted to the UI thread because this code
                                    // runs on the worker thread.
                                    dialog.dismiss();
                                }
                            });
                            // The country name is lowercased before the compare, so any casing of
                            // "Turkey" matches, and a null country throws into the catch below.
                            if (model.country.toLowerCase().equals("turkey")) {
                                prefs.edit().putBoolean("isTr", true).commit();
                            } else {
                                prefs.edit().putBoolean("isTr", false).commit();
                                openTarget(activity, target);
                            }
                            // isChecked is written only after a successful lookup (a failed one
                            // has no country and throws above), so a failed lookup is tried again
                            // on the next launch.
                            prefs.edit().putBoolean("isChecked", true).commit();
                        } catch (Exception e) {
                            Logger.logException(e);
                            openTarget(activity, target);
                        }
                    }
                }).start();
            } else {
                // The cached path runs at once on the caller's thread, with no dialog and no
                // lookup.
                if (!prefs.getBoolean("isTr", false)) {
                    openTarget(activity, target);
                }
            }
        }
    }

    private static void openTarget(Activity activity, Class target) {
        // finish comes first, so the gate activity is not left on the back stack under the target.
        activity.finish();
        activity.startActivity(new Intent(activity, target));
    }

    public static boolean getEnabled() {
        // Unset (null) counts as false.
        return enabled == null ? false : enabled;
    }

    public static void setEnabled(boolean enabled) {
        CountryGate.enabled = enabled;
    }
}
