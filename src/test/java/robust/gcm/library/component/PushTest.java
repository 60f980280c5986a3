/*
 * Feeds GCM-style pushes through the app. receive broadcasts the message, checks that
 * GcmIntentService was asked to start, and runs its onHandleIntent directly, because Robolectric
 * only records service starts. The tests cover notifications for CLASSIC, URL and DETAIL messages
 * and the push list ConfigActivity shows. They also cover opening a DETAIL notification's intent
 * and rotating, concurrent saves to pushes.dat, and a CONFIG message writing preferences without
 * notifying.
 */
package robust.gcm.library.component;

import static ground.spor.fb.AppTestSupport.await;
import static ground.spor.fb.AppTestSupport.idle;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import ground.spor.fb.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import robust.dev.ui.MainActivity;
import robust.dev.util.ObservableWebView;
import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ref.GcmMessageHandler;
import robust.gcm.library.ui.ConfigActivity;
import unnamed.AppUtils;
import unnamed.NewsDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = startApp();
    }

    /** From the GCM broadcast through the receiver to the service that handles it. */
    private void receive(String json) {
        // Broadcasts to the receiver of RECEIVE with the JSON in the message extra.
        activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json));
        idle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // buildIntentService only creates the service, and onHandleIntent is then called on the
        // test thread, so the handling has finished when receive returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void classicAndUrlPushesNotifyAndAreStored() throws InterruptedException {
        receive("{\"type\":\"CLASSIC\",\"title\":\"Gol\",\"content\":\"1-0\"}");
        receive("{\"type\":\"URL\",\"title\":\"Video\",\"content\":\"izle\",\"url\":\"http://localhost/video\"}");
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertEquals("Gol", shadowOf(shown.get(0)).getContentTitle());
        // A CLASSIC push opens MainActivity, while a URL push opens its url with ACTION_VIEW.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        Intent view = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/video", view.getDataString());

        final ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        idle(100);
        // pushes(null) fills the info text off the main thread; the newest push comes first, the
        // URL push numbered 1 and then the CLASSIC one numbered 0.
        config.pushes(null);
        final TextView info = (TextView) config.findViewById(R.id.info);
        await(() -> info.getText().toString().startsWith("1. "));
        String text = info.getText().toString();
        assertTrue(text.startsWith("1. {\"type\":\"URL\""));
        assertTrue(text.contains("\n0. {\"type\":\"CLASSIC\",\"title\":\"Gol\""));
    }

    @Test
    public void detailPushOpensItsPage() {
        receive("{\"type\":\"DETAIL\",\"title\":\"Derbi\",\"url\":\"http://localhost/derbi\"}");
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open);
        // The notification's saved intent starts a new MainActivity through startApp, which resets
        // the statics first.
        MainActivity opened = startApp(controller);
        // The detail is tagged content, carries the newsDetail title and loads the push's url.
        NewsDetailFragment detail = (NewsDetailFragment) opened.getSupportFragmentManager().findFragmentByTag("content");
        assertEquals(opened.getString(R.string.newsDetail), opened.getTitle());
        ObservableWebView page = (ObservableWebView) detail.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("http://localhost/derbi", shadowOf(page).getLastLoadedUrl());
        assertTrue(detail.isAdded());

        // no category was chosen before the rotation
        controller.recreate();
        // recreate replaces the activity that opened holds, so the new one is read through
        // MainActivity.instance.
        idle(500);
        assertEquals(opened.getString(R.string.newsDetail), MainActivity.instance.getTitle());
    }

    @Test
    public void pushesStoredTogetherAreAllKept() throws InterruptedException {
        File file = new File(activity.getFilesDir(), "pushes.dat");
        // Twenty one-item saves started back to back; all 20 must reach the file, so no save may
        // overwrite another.
        for (int i = 0; i < 20; i++) {
            ArrayList<MessageModel> one = new ArrayList<>();
            one.add(new MessageModel());
            AppUtils.pushStorage(activity).addAllAsync(one);
        }
        await(() -> stored(file) == 20);
        assertEquals(20, stored(file));
    }

    /**
     * Reads the file as one serialized List; an absent or half-written file gives -1, which keeps
     * await polling.
     */
    private static int stored(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return ((List<?>) in.readObject()).size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void configPushWritesPrefs() {
        // A CONFIG push stores each value as a string in GcmMessageHandler's preference file and
        // shows no notification.
        receive("{\"type\":\"CONFIG\",\"configs\":{\"intCount\":\"3\"}}");
        assertEquals("3", activity.getSharedPreferences(GcmMessageHandler.PREF_FILE, 0).getString("intCount", null));
        assertEquals(0, notifications().size());
    }
}
