/*
 * Keeps a remote app configuration (ad flags, forced-update data and a one-time message) cached as
 * JSON in the activity's preferences. start stores the activity in a static field and fetches on a
 * background thread. The fetch calls the service with the package name and version code, saves the
 * result, then posts an update dialog and an optional message dialog to the UI thread.
 * getInitModel reads the cached JSON and falls back to values from app resources when nothing
 * valid is stored. Every method uses the static activity, so start, or the AppUtils fallback in
 * getInitModel, has to set it first.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ground.spor.fb.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import robust.gcm.library.GcmRestService;
import robust.gcm.library.model.AppInitModel;

public class AppInitializer {

    /**
     * Shared by every method and dialog callback here; set by start, or lazily by getInitModel
     * when still null.
     */
    public static Activity activity;

    public static void start(Activity activity) {
        AppInitializer.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchInitModel();
            }
        }).start();
    }

    public static AppInitModel getInitModel() {
        if (activity == null) activity = AppUtils.getActivity();
        // Activity.getPreferences uses a file tied to the activity's class, so a model saved
        // through one activity is not seen when this field holds another.
        final SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        final AppInitModel m;
        final String jsonModel = pref.getString("init", "");
        try {
            m = new Gson().fromJson(jsonModel, AppInitModel.class);
            // Gson returns null for the default empty string, so throwing here sends "never
            // fetched" into the same catch as malformed JSON, and both get the default model.
            if (m == null)
                throw new JsonSyntaxException("bla");
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
            return defaultInitModel();
        }
        return m;
    }

    /**
     * Reads the four ad settings from bool and integer resources; every other field keeps its
     * AppInitModel default.
     */
    private static AppInitModel defaultInitModel() {
        final AppInitModel m = new AppInitModel();
        m.showExitAds = activity.getResources().getBoolean(R.bool.showExitAds);
        m.showIntAds = activity.getResources().getBoolean(R.bool.showIntAds);
        m.intCount = activity.getResources().getInteger(R.integer.intCount);
        m.admobPercentage = activity.getResources().getInteger(R.integer.admobPercentage);
        return m;
    }

    /**
     * Runs on the thread from start, so the blocking network call stays off the UI thread. Any
     * failure, such as a network error or missing package info, is only logged and leaves the
     * cached model unchanged.
     */
    private static void fetchInitModel() {
        try {
            final String app = activity.getPackageName();
            int ver = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            final AppInitModel m = ApiClient.createService(GcmRestService.class, activity.getString(R.string.gcmServiceUrl),null).appInit(app, ver);
            saveInitModel(m);
            // Both dialogs are queued on the UI thread, so a forced update can appear together
            // with a message.
            if (m.forceToUpdate) showUpdateDialog(m.marketUrl);
            showMessageDialog(m);

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private static void showMessageDialog(final AppInitModel m) {
        // Needs a non-zero id and non-empty content, and the "init" SharedPreferences file holding
        // the "don't show" flags is separate from the getPreferences store that holds the model.
        if (m.msgId != 0 && !StringUtils.isEmpty(m.msgContent)) {
            final SharedPreferences pref = activity.getSharedPreferences("init", Context.MODE_PRIVATE);
            if (!pref.getBoolean("" + m.msgId, false)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setMessage(m.msgContent)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A message without a link only closes.
                                        if (!StringUtils.isEmpty(m.msgUrl))
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m.msgUrl)));
                                    }
                                })
                                .setNegativeButton(R.string.dontShow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The flag key is the id as text, so msgId 42 is stored
                                        // under "42" and only that message stays hidden.
                                        pref.edit().putBoolean("" + m.msgId, true).commit();
                                    }
                                })
                                .show();
                    }
                });
            }
        }
    }

    private static void saveInitModel(AppInitModel m) {
        try {
            String jsonModel = new Gson().toJson(m);
            // Writes to the same per-activity store and key that getInitModel reads.
            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("init", jsonModel).commit();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private static void showUpdateDialog(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog can't be cancelled and has only one button, which opens the store URL
                // and finishes the activity.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.updateTitle)
                        .setMessage(R.string.updateMessage)
                        .setPositiveButton(R.string.updateBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                activity.finish();
                            }
                        })
                        .show();
            }
        });
    }
}
