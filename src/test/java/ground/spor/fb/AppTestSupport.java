/*
 * Shared setup for the app's Robolectric tests. startApp clears the app's static fields
 * reflectively, installs a fresh Otto bus bound to the main thread, then builds and sets up
 * MainActivity. It then hands the built activity and its preferences to the statics that hold them
 * and idles the main looper so work posted during startup runs. idle and await drive Robolectric's
 * paused main looper, and await also sleeps so that background threads can post. withoutStoreApp
 * makes activity starts that nothing resolves throw, except https views, and news builds list
 * items whose links come from their titles.
 */
package ground.spor.fb;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import robust.dev.ui.MainActivity;
import robust.shared.NewsModel;
import unnamed.AdTrap;
import unnamed.AppHelper;
import unnamed.AppInitializer;
import unnamed.AppRater;
import unnamed.AppUtils;
import unnamed.BusHelper;
import unnamed.CountryGate;
import unnamed.GcmRegistrar;
import unnamed.ListTypePrefs;

/**
 * Robolectric gives each test a new app but keeps the JVM's static fields: the app's statics are
 * set back to a fresh process's state before the app starts.
 */
public final class AppTestSupport {

    public static MainActivity startApp() {
        return startApp(Robolectric.buildActivity(MainActivity.class));
    }

    /**
     * Every static is reset before setup() so the activity's creation sees a fresh process's
     * values; passing a controller lets a caller start from a given intent, as PushTest does with
     * a notification's intent.
     */
    public static MainActivity startApp(ActivityController<MainActivity> controller) {
        set(AppInitializer.class, "activity", null);
        set(GcmRegistrar.class, "instance", null);
        set(GcmRegistrar.class, "pending", null);
        set(AdTrap.class, "forced", null);
        set(AppUtils.class, "debugOverride", null);
        set(AppRater.class, "enabled", null);
        set(AppRater.class, "dialog", null);
        set(CountryGate.class, "enabled", null);
        set(BusHelper.class, "bus", new Bus(ThreadEnforcer.MAIN));
        // setup() takes the activity through create, start and resume; the two statics below need
        // the built activity, so they can only be set after this line.
        MainActivity activity = controller.setup().get();
        set(AppHelper.class, "activity", activity);
        set(ListTypePrefs.class, "prefs", activity.getSharedPreferences("prefs", 0));
        // 500 ms of looper time lets delayed posts from startup run before the test looks at the
        // screen.
        idle(500);
        return activity;
    }

    public static void idle(long millis) {
        // The paused looper runs only the tasks that fall due within this span of virtual time; no
        // real time passes here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work that background threads post. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep plus 100 ms of looper time, about 5 s of real
        // waiting; a condition that still fails ends the loop quietly, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    /** Starting an activity that nothing resolves throws, as on a device; only web pages have a browser. */
    public static void withoutStoreApp() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // matches the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers one activity for ACTION_VIEW with the https scheme only, so a view intent with
        // any other scheme still resolves to nothing.
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
    }

    public static List<NewsModel> news(String... titles) {
        List<NewsModel> items = new ArrayList<>();
        for (String title : titles) {
            NewsModel item = new NewsModel();
            item.title = title;
            item.link = "http://localhost/" + title.replace(' ', '-');
            item.categoryId = "superfb";
            items.add(item);
        }
        return items;
    }

    private static void set(Class<?> type, String name, Object value) {
        // ReflectionHelpers writes the field even when it is private or final.
        ReflectionHelpers.setStaticField(type, name, value);
    }
}
