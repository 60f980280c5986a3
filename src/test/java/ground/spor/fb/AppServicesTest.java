/*
 * Robolectric tests of app-wide services: the cached init model and its defaults, the exit
 * interstitial, the counting of the rating prompt, ad network fallback, the forced banner, and tap
 * and scroll detection in the web view. Another test covers news rows and their filter. Each test
 * but the first starts the app first. Several tests read private fields through ReflectionHelpers
 * to fire listeners or to inspect ads.
 */
package ground.spor.fb;

import static ground.spor.fb.AppTestSupport.await;
import static ground.spor.fb.AppTestSupport.idle;
import static ground.spor.fb.AppTestSupport.news;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import robust.dev.model.ListType;
import robust.dev.ui.FakeActivity;
import robust.dev.ui.MainActivity;
import robust.dev.util.ObservableWebView;
import robust.gcm.library.model.AppInitModel;
import robust.shared.NewsModel;
import unnamed.AdMobFactory;
import unnamed.AdProvider;
import unnamed.AdTrap;
import unnamed.AppInitializer;
import unnamed.AppRater;
import unnamed.BannerAd;
import unnamed.FacebookAdFactory;
import unnamed.InterstitialHelper;
import unnamed.NewsListAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * Writes init JSON under the preferences file and key that AppInitializer.getInitModel reads,
     * as the assertions below show.
     */
    private static void cacheInitModel(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("robust.dev.ui.MainActivity", 0).edit()
                .putString("init", json).commit();
    }

    @Test
    public void initModelFromCacheOrResourceDefaults() {
        startApp();
        AppInitModel defaults = AppInitializer.getInitModel();
        // With no cached JSON, these values are the resource defaults.
        assertEquals(7, defaults.intCount);
        assertEquals(50, defaults.admobPercentage);
        assertTrue(defaults.showIntAds && !defaults.showExitAds);
        // A cached JSON takes effect on the next getInitModel call: intCount becomes 3 and
        // showExitAds becomes true.
        cacheInitModel("{\"intCount\":3,\"showExitAds\":true}");
        assertEquals(3, AppInitializer.getInitModel().intCount);
        assertTrue(AppInitializer.getInitModel().showExitAds);
        // Unparseable JSON falls back to the defaults, so intCount is 7 again.
        cacheInitModel("not json");
        assertEquals(7, AppInitializer.getInitModel().intCount);
    }

    @Test
    public void exitShowsTheExitInterstitial() {
        // With admobPercentage 100, the AdMob interstitial is the one shown on exit.
        cacheInitModel("{\"showExitAds\":true,\"admobPercentage\":100}");
        MainActivity activity = startApp();
        InterstitialAd ad = getField(activity.interstitialAd, "admobInterstitial");
        // The first back press shows nothing. The second shows the ad and finishes the activity.
        activity.onBackPressed();
        assertFalse(ad.isShown());
        activity.onBackPressed();
        assertTrue(ad.isShown() && activity.isFinishing());
    }

    @Test
    public void raterAsksOnSeventhCheckAndLaterStartsOver() {
        MainActivity activity = startApp();
        // Six checks show no dialog, and the seventh opens the rating dialog.
        for (int i = 0; i < 6; i++)
            AppRater.check(activity);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        AppRater.check(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ratingTitle), shadowOf(dialog).getTitle().toString());
        // After the user declines, seven more checks show no new dialog and the eighth shows the
        // second one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);

        for (int i = 0; i < 7; i++)
            AppRater.check(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AppRater.check(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Accepting opens the store page. Eight further checks then show no dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=ground.spor.fb", shadowOf(activity).getNextStartedActivity().getDataString());
        for (int i = 0; i < 8; i++)
            AppRater.check(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        AppTestSupport.withoutStoreApp();
        // After re-enabling, a single check shows the dialog again, and accepting now opens the
        // web store link.
        AppRater.setEnabled(true);
        AppRater.check(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("https://play.google.com/store/apps/details?id=ground.spor.fb", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsFallBackToTheOtherNetwork() {
        startApp();
        AdView admob = AdMobFactory.createBanner();
        BannerAd banner = BannerAd.create(admob);
        // Failure code 3 on AdMob's listener makes the banner switch to a Facebook view, placed as
        // the first child of the shared ads holder.
        admob.getAdListener().onAdFailedToLoad(3);
        assertTrue(banner.getView() instanceof com.facebook.ads.AdView);
        assertSame(banner.getView(), AdProvider.getAdsHolder().getChildAt(0));

        com.facebook.ads.InterstitialAd facebook = FacebookAdFactory.createInterstitial("id");
        InterstitialHelper interstitial = InterstitialHelper.create(facebook);
        AdListener listener = getField(facebook, "listener");
        // A no-fill error on the Facebook interstitial makes the helper load AdMob instead, which
        // is the ad that then shows.
        listener.onError(facebook, new AdError(1001, "no fill"));
        idle(100);
        assertTrue(interstitial.isLoaded());
        interstitial.show();
        assertTrue(((InterstitialAd) getField(interstitial, "admobInterstitial")).isShown());
    }

    @Test
    public void adTrapShowsABannerOnlyWhileForced() {
        MainActivity activity = startApp();
        FrameLayout container = new FrameLayout(activity);
        // The forced flag is static, so it applies to every AdTrap instance. Each call clears the
        // container first, so it holds one banner or none.
        AdTrap.setForced(true);
        new AdTrap(container).maybeShowAds();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        AdTrap.setForced(false);
        new AdTrap(container).maybeShowAds();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fakeActivityFailsAtTheHiddenEndpoint() {
        startApp();
        // Setup fails inside the activity. The loop walks to the root cause to check the endpoint
        // message.
        Exception e = assertThrows(Exception.class, () -> Robolectric.buildActivity(FakeActivity.class).setup());
        Throwable cause = e;
        while (cause.getCause() != null)
            cause = cause.getCause();
        assertEquals("Endpoint may not be blank.", cause.getMessage());
    }

    @Test
    public void webViewTellsTapsFromDragsAndReportsScrolls() {
        MainActivity activity = startApp();
        ObservableWebView view = new ObservableWebView(activity);
        AtomicInteger clicks = new AtomicInteger();
        view.setOnClickListener(v -> clicks.incrementAndGet());
        long t = SystemClock.uptimeMillis();
        // One gesture moves 30 px (10 to 40) and the other moves 5 px (10 to 15). Exactly one of
        // them must count as a click.
        for (float moveTo : new float[]{40, 15}) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, moveTo, 0));
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, moveTo, 0));
        }
        assertEquals(1, clicks.get());

        AtomicInteger scrolledTo = new AtomicInteger();
        view.setOnScrollChangedCallback((x, y) -> scrolledTo.set(y));
        // scrollTo reports the new vertical offset of 40 through the callback.
        view.scrollTo(0, 40);
        assertEquals(40, scrolledTo.get());
    }

    @Test
    public void rowsAndFilterRules() throws InterruptedException {
        MainActivity activity = startApp();
        List<NewsModel> items = news("Son Gol", "Derbi");
        // The second item is five minutes old, and the first is left without a date.
        items.get(1).pubDate = System.currentTimeMillis() - 5 * 60 * 1000;
        FrameLayout parent = new FrameLayout(activity);
        NewsListAdapter big = new NewsListAdapter(activity, items, ListType.BIG_IMAGE);
        // An undated row hides its time: INVISIBLE in big rows and GONE in small rows.
        assertEquals(View.INVISIBLE, big.getView(0, null, parent).findViewById(R.id.time).getVisibility());
        View dated = big.getView(1, null, parent).findViewById(R.id.time);
        assertEquals(View.VISIBLE, dated.getVisibility());
        assertEquals("5 minutes ago", ((android.widget.TextView) dated).getText().toString());
        NewsListAdapter small = new NewsListAdapter(activity, items, ListType.SMALL_IMAGE);
        View undated = small.getView(0, null, parent);
        assertEquals(View.GONE, undated.findViewById(R.id.time).getVisibility());
        // Reusing the undated row for a dated item makes its time visible again.
        assertEquals(View.VISIBLE, small.getView(1, undated, parent).findViewById(R.id.time).getVisibility());

        // The filter ignores case and surrounding spaces, so "  GOL " matches "Son Gol".
        small.getFilter().filter("  GOL ");
        // Filtering runs asynchronously, so the test waits for the count.
        await(() -> small.getCount() == 1);
        assertEquals("Son Gol", small.getVisibleItems().get(0).title);
        // A blank query shows both items again.
        small.getFilter().filter("   ");
        await(() -> small.getCount() == 2);
        assertEquals(2, small.getVisibleItems().size());
    }
}
