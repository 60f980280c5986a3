/*
 * Robolectric tests of the about dialog, opened from the side menu, and of ConfigActivity. Each
 * test starts the app through AppTestSupport. The tests click the dialog's buttons and use the
 * double-tap entry to the config screen. They also drive the config screen's toggles, share,
 * settings, data clearing and server calls. Results are checked mainly through the intents each
 * step starts.
 */
package ground.spor.fb;

import static ground.spor.fb.AppTestSupport.await;
import static ground.spor.fb.AppTestSupport.idle;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import robust.dev.ui.MainActivity;
import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ui.ConfigActivity;
import unnamed.AdTrap;
import unnamed.AppRater;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AboutConfigTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = startApp();
    }

    private View openAbout() {
        // The side menu's list is read by field name through reflection.
        ListView menu = org.robolectric.util.ReflectionHelpers.getField(activity, "listView");
        // Row 8 opens the about dialog, which is then looked up by its fragment tag.
        menu.performItemClick(null, 8, 8);
        // Lets the main looper run the click and the dialog's fragment transaction.
        idle(500);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("Hakkında")).getView();
    }

    private Intent clickAbout(View about, int id) {
        about.findViewById(id).performClick();
        idle(100);
        // Returns null when the click started no activity, as the close button check expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two down-up pairs at t, t+60, t+120 and t+180 ms make one double tap on the same point.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 5, 5, 0));
        // Advances the clock a second, so the next call starts a separate gesture.
        idle(1000);
    }

    @Test
    public void aboutButtons() {
        View about = openAbout();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // With a store app present, rate and show-apps open market URIs.
        assertEquals("market://details?id=ground.spor.fb", clickAbout(about, R.id.rate).getDataString());
        assertEquals("market://search?q=pub:Robust Dev", clickAbout(about, R.id.showApps).getDataString());
        // Share and feedback start a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent share = clickAbout(about, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=ground.spor.fb"));
        Intent mail = clickAbout(about, R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.facebook), clickAbout(about, R.id.facebook).getDataString());
        // Close starts no activity and dismisses the dialog.
        assertNull(clickAbout(about, R.id.close));
        assertNull(activity.getFragmentManager().findFragmentByTag("Hakkında"));

        // Without a store app, the same two buttons fall back to web store links.
        AppTestSupport.withoutStoreApp();
        about = openAbout();
        assertEquals("https://play.google.com/store/apps/details?id=ground.spor.fb", clickAbout(about, R.id.rate).getDataString());
        assertEquals("https://play.google.com/store/search?q=pub:Robust Dev", clickAbout(about, R.id.showApps).getDataString());
    }

    @Test
    public void secondDoubleTapOpensConfigInDebug() {
        // In debug mode no password is asked. The first double tap starts nothing, and the second
        // opens the config screen.
        AppUtils.setDebug(true);
        View icon = openAbout().findViewById(R.id.icon);
        doubleTap(icon);
        assertNull(shadowOf(activity).getNextStartedActivity());
        doubleTap(icon);
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configEntryAsksForThePassword() {
        View icon = openAbout().findViewById(R.id.icon);
        // Outside debug mode, the second double tap shows a password prompt. The wrong password
        // opens nothing, and the expected one opens the config screen.
        for (String password : new String[]{"wrong", "CONFIG_PASSWORD"}) {
            doubleTap(icon);
            doubleTap(icon);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(prompt).getView()).setText(password);
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), opened.getComponent().getClassName());
        // Exactly one activity was started across both attempts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private ConfigActivity openConfig() {
        // Built directly, without going through the about dialog.
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    private static String text(ConfigActivity config) {
        return ((TextView) config.findViewById(R.id.info)).getText().toString();
    }

    @Test
    public void configInfoTogglesAndShare() {
        ConfigActivity config = openConfig();
        // With no registration id, the info text shows a dash.
        assertTrue(text(config).startsWith("regId: -\n\nversionName: 1.0\n\nversionCode: 1\n\npackageName: ground.spor.fb"));
        assertTrue(text(config).contains("init data: {"));

        // One click on each toggle turns its flag on, and a second click on ads turns forcing off
        // again.
        config.findViewById(R.id.debug).performClick();
        config.findViewById(R.id.ads).performClick();
        config.findViewById(R.id.rater).performClick();
        assertTrue(AppUtils.isDebug() && AdTrap.isForced() && AppRater.getEnabled());
        config.findViewById(R.id.ads).performClick();
        assertFalse(AdTrap.isForced());

        // The click handlers are called directly with a null view.
        config.share(null);
        Intent share = shadowOf(config).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(config), share.getStringExtra(Intent.EXTRA_TEXT));

        config.appSettings(null);
        Intent settings = shadowOf(config).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:ground.spor.fb", settings.getDataString());
    }

    @Test
    public void clearDataRemovesPushesAndPrefs() throws InterruptedException {
        ConfigActivity config = openConfig();
        final File pushes = new File(config.getFilesDir(), "pushes.dat");
        ArrayList<MessageModel> list = new ArrayList<>();
        list.add(new MessageModel());
        // The save runs asynchronously, so the test waits for the file to appear.
        AppUtils.pushStorage(config).addAllAsync(list);
        await(pushes::exists);
        config.getSharedPreferences("gcm", 0).edit().putString("registration_id", "id").commit();

        config.clearData(null);
        assertFalse(pushes.exists());
        // The gcm preferences file must be gone from disk, not only emptied.
        assertFalse(new File(config.getFilesDir().getParentFile(), "shared_prefs/gcm.xml").exists());
        assertEquals("all app data cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAndInitFailOnlyAtTheHiddenEndpoint() throws InterruptedException {
        ConfigActivity config = openConfig();
        // Both calls need the server. They fail with the blank endpoint, so no id is stored and
        // the info still shows a dash.
        config.register(null);
        config.init(null);
        // A real sleep lets the background work finish, then idle runs the UI updates it posted.
        Thread.sleep(500);
        idle(500);
        assertFalse(config.getSharedPreferences("gcm", 0).contains("registration_id"));
        assertTrue(text(config).startsWith("regId: -"));
    }
}
