/*
 * Registers the device for Google Cloud Messaging, reports the ID to the app's REST service, and
 * caches the ID with the app version code in the "gcm" preferences. register checks for Play
 * Services and loads the stored ID. It starts a background AsyncTask when no valid ID is stored or
 * the static pending flag is set. The task gets an ID, sends it to the service and stores it only
 * if both steps succeed, so after a failure a later register call tries again. The singleton keeps
 * the first activity passed to getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import ground.spor.fb.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import robust.gcm.library.GcmRestService;
import robust.gcm.library.model.RegistrationModel;

public class GcmRegistrar {

    public static final String TAG = GcmRegistrar.class.getSimpleName();
    private static Boolean pending;
    private static GcmRegistrar instance;
    private Activity act;
    private GoogleCloudMessaging gcm;
    private String registrationId;
    private SharedPreferences prefs;

    private GcmRegistrar(Activity activity) {
        this.act = activity;
    }

    /**
     * Only the first call's activity is kept, and activities passed in later calls are ignored.
     */
    public static synchronized GcmRegistrar getInstance(Activity activity) {
        if (instance == null) {
            instance = new GcmRegistrar(activity);
        }
        return instance;
    }

    public static boolean getPending() {
        // Unset (null) counts as false.
        return pending == null ? false : pending;
    }

    public static void setPending(boolean p) {
        pending = p;
    }

    public void register() {
        // Check device for Play Services APK.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(act);
            // prefs is set here and used by getStoredRegistrationId and storeRegistrationId, so
            // these only work after register has reached this point.
            prefs = act.getSharedPreferences("gcm", Context.MODE_PRIVATE);
            registrationId = getStoredRegistrationId();
            Logger.warn(TAG, "register regId:" + registrationId);
            // The pending flag forces a new registration even when a valid ID is stored.
            if (registrationId.isEmpty() || getPending()) {
                registerInBackground();
            }
        } else {
            Logger.warn(TAG, "No valid Google Play Services APK found");
        }
    }

    @SuppressWarnings("deprecation")
    private boolean checkPlayServices() {
        // Any result other than SUCCESS returns false. Recoverable errors also show the Play
        // Services error dialog, with request code 9000.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, act, 9000).show();
            } else {
                Logger.warn(TAG, "This device is not supported");
            }
            return false;
        }
        return true;
    }

    private String getStoredRegistrationId() {
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Logger.warn(TAG, "Registration not found.");
            return "";
        }
        // A stored registration ID from another app version is discarded.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        if (registeredVersion != getAppVersion()) {
            Logger.warn(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private int getAppVersion() {
        try {
            PackageInfo packageInfo = act.getPackageManager()
                    .getPackageInfo(act.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked lookup failure for the app's own package into an unchecked
            // exception.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    // Covers the case where this task runs without register having set the client.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(act);
                    }
                    // Blocks on the network and throws on failure, which the catch below turns
                    // into a message.
                    registrationId = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + registrationId;

                    // The service call happens before storing, so if it throws, the new ID is not
                    // saved and the next register call tries again.
                    ApiClient.createService(GcmRestService.class, act.getString(R.string.gcmServiceUrl), null)
                            .register(RegistrationModel.create(registrationId, act));

                    storeRegistrationId(registrationId);

                } catch (Exception ex) {
                    // Failures are only reported through the returned message, which onPostExecute
                    // logs.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the UI thread after doInBackground, with its returned text.
                logResult(msg);
            }

            protected void logResult(String s) {
                Logger.warn(TAG, s);
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    private void storeRegistrationId(String regId) {
        // The version code saved here is what getStoredRegistrationId compares against on later
        // launches.
        final int appVersion = getAppVersion();
        Logger.warn(TAG, "Saving regId on app version " + appVersion);
        prefs.edit()
                .putString("registration_id", regId)
                .putInt("appVersion", appVersion)
                .commit();
    }
}
