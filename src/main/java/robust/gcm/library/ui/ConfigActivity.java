package robust.gcm.library.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;

import robust.gcm.library.model.MessageModel;

import com.squareup.otto.Subscribe;
import unnamed.AdTrap;
import unnamed.AppInitializer;
import unnamed.GcmRegistrar;
import unnamed.CountryGate;
import unnamed.BusHelper;
import ground.spor.fb.R;
import unnamed.AppRater;
import unnamed.AppUtils;
import unnamed.AppHelper;
import unnamed.FileUtils;

/**
 * This class is an optional activity that contains the most important settings you need
 * for debugging and tracking bugs.
 *
 * This class is important if you want to track push notifications.
 * You can see the notifications that are received from GCM service by this app, and find out
 * whether a push notification has not been received, or the app is not configured correctly.
 */
public class ConfigActivity extends AppCompatActivity {

    private TextView infoText;
    private ToggleButton debugToggle, adsToggle, raterToggle;

    @Override
    protected void onResume() {
        super.onResume();
        // register to receive bus events
        BusHelper.register(this);
    }

    @Override
    protected void onPause() {
        // unregister from bus events
        BusHelper.unregister(this);
        super.onPause();
    }

    /**
     * Create views and set their state here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("configs");
        // getSupportActionBar is set here because setSupportActionBar was just called with the
        // layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        infoText = (TextView) findViewById(R.id.info);
        debugToggle = (ToggleButton) findViewById(R.id.debug);
        adsToggle = (ToggleButton) findViewById(R.id.ads);
        raterToggle = (ToggleButton) findViewById(R.id.rater);

        // build info text
        String infoStr = buildInfoText();
        infoText.setText(infoStr);

        debugToggle.setChecked(AppUtils.isDebug());
        adsToggle.setChecked(AdTrap.isForced());
        raterToggle.setChecked(AppRater.getEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            // handle close button action here
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    // ------------------------------------------------------- listeners (start)

    /**
     * clears data of application: files, cache, preferences and webview data. Use with caution.
     */
    public void clearData(View v) {

        // The parent of the files dir is the app's data directory. Deleting shared_prefs also
        // removes the stored registration id, the NOTIF_ID counter and the CONFIG values. The
        // databases directory is not touched.
        String syssec = getFilesDir().getParentFile().getAbsolutePath();
        FileUtils.deleteRecursively(new File(syssec + "/files"));
        FileUtils.deleteRecursively(new File(syssec + "/cache"));
        FileUtils.deleteRecursively(new File(syssec + "/shared_prefs"));
        FileUtils.deleteRecursively(new File(syssec + "/app_webview"));

       AppHelper.showToast("all app data cleared");
    }

    public void toggleRater(View v) {

        // Each toggle applies the state the button has already switched to on click, not a flipped
        // value.
        AppRater.setEnabled(raterToggle.isChecked());
    }

    /**
     * Toggles debug, in order to set the value of isDebug to true or false
     */
    public void toggleDebug(View v) {

        AppUtils.setDebug(debugToggle.isChecked());
    }

    /**
     * Toggles advertisements, in order to set the value of showAds to true or false
     */
    public void toggleAds(View v) {

        AdTrap.setForced(adsToggle.isChecked());
    }

    /**
     * Shares the detailed information of the device via a chooser
     */
    public void share(View v) {

        Intent sendIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "app info")
                .putExtra(Intent.EXTRA_TEXT, buildInfoText());

        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));

    }

    /**
     * Retry manually to register device to GCM service
     */
    public void register(View v) {

        GcmRegistrar.setPending(true);

        GcmRegistrar.getInstance(this).register();
    }

    /**
     * Manually try to initialize the application data
     */
    public void init(View v) {

        AppInitializer.start(this);
    }

    /**
     * Manually try to fetch the location
     */
    public void location(View v) {

        CountryGate.setEnabled(true);
        CountryGate.launch(this, ConfigActivity.class);
    }

    /**
     * You can display all received push notifications on screen. Just refresh the screen to get
     * all the new received push notifications
     */
    public void pushes(View v) {

        // The text stays "loading.." until onResponse replaces it with the stored pushes.
        infoText.setText("loading..");

        AppUtils.pushStorage(this).loadAsync();
    }

    // ------------------------------------------------------- listeners (end)

    /**
     * Get the stored registration id
     */
    private String getRegistrationId() {
        SharedPreferences prefs = getSharedPreferences("gcm", Context.MODE_PRIVATE);
        // Shows "-" when no registration id is stored, for example after clearData.
        return prefs.getString("registration_id", "-");
    }

    /**
     * Builds important information about the device, for debug and tracking purposes
     */
    private String buildInfoText() {

        // build info text
        String infoStr = "regId: " + getRegistrationId() + "\n\n";
        infoStr += "versionName: " + AppHelper.getVersionName() + "\n\n";
        infoStr += "versionCode: " + AppHelper.getVersionCode() + "\n\n";
        infoStr += "packageName: " + getPackageName() + "\n\n";
        infoStr += "deviceId: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "\n\n";
        // Concatenation calls the init model's toString; a null model appears as "null".
        infoStr += "init data: " + AppInitializer.getInitModel() + "\n";

        return infoStr;
    }


    /**
     * Display the stored received push notifications on screen
     */
    @Subscribe
    public void onResponse(ArrayList<MessageModel> pushes) {
        String infoStr = "";

        // Goes from the last stored item down, so three pushes read 2., 1., 0. An empty list
        // clears the text.
        for (int j = pushes.size() - 1; j >= 0; j--) {
            infoStr += j + ". " + pushes.get(j) + "\n";
        }

        infoText.setText(infoStr);
    }

    public void appSettings(View v) {
        // Opens the system App info page for this package.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

}
