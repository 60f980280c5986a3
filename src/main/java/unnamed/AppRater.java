/*
 * Shows a rate-the-app dialog once a call counter reaches a threshold, keeping state in the
 * "rater" preferences: "dha" records that the user chose to rate and "cc" counts calls to check.
 * Each check call bumps the counter while the app is not yet rated. showRatingDialog uses the
 * static dialog field so that at most one dialog from this class is showing at a time. The static
 * enabled flag forces counting and showing regardless of rating state or network.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ground.spor.fb.R;

public class AppRater {

    public static final String TAG = AppRater.class.getSimpleName();
    private static AlertDialog dialog;
    private static Boolean enabled;

    public static void check(final Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("rater", Context.MODE_PRIVATE);
        boolean rated = sharedPreferences.getBoolean("dha", false);
        Logger.warn(TAG, "dha " + rated);
        // Once "dha" is set, counting stops unless the enabled flag is on.
        if (!rated || getEnabled()) {
            // The count read before the increment starts at 1, so the first call reads 1 and the
            // seventh reads 7, the first value that passes the threshold below.
            int i = sharedPreferences.getInt("cc", 1);
            Logger.warn(TAG, "check count: " + i);
            sharedPreferences.edit().putInt("cc", i + 1).commit();
            // && binds tighter than ||, so the dialog shows when the network is up and the count
            // is at least 7, or whenever the flag is on, even offline.
            if (AppHelper.isNetworkAvailable() && (i >= 7) || getEnabled()) {
                showRatingDialog(activity, sharedPreferences.edit());
            }
        }
    }

    private static void showRatingDialog(final Context context, final SharedPreferences.Editor editor) {
        // A new dialog is built only when none exists yet or the last one is no longer showing, so
        // repeated checks don't stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(R.string.ratingTitle)
                    .setMessage(R.string.ratingMessage)
                    .setPositiveButton(R.string.ratingRate, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Analytics.trackEvent("rater", "rate");
                            // Marked as rated before leaving for the store, so counting stops even
                            // if the store launch fails.
                            editor.putBoolean("dha", true).commit();

                            //start google play, or its web page when no store app is there
                            try {
                                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                // Used when no app handles the market: scheme, opening the store's
                                // web page instead.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.ratingLater, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Analytics.trackEvent("rater", "later");
                            // Resets the count to 0, so the following checks read 0 through 7 and
                            // the dialog returns on the eighth check.
                            editor.putInt("cc", 0).commit();
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    public static boolean getEnabled() {
        // Unset (null) counts as false.
        return enabled == null ? false : enabled;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }
}
