/*
 * Opens the second of three posted news items in NewsDetailFragment and drives its controls:
 * forward and backward paging, share and open-in-browser intents, full screen, zoom, and going
 * back inside the page. It also covers readable mode, toggling the controls by tapping the page,
 * and the interstitial and the rater. Before startApp it writes an init model to the activity's
 * preferences so that the interstitial path is taken. page() finds the shown page as the child
 * NewsDetailTextFragment whose user-visible hint is set, because the pager also keeps its
 * neighbouring pages alive.
 */
package ground.spor.fb;

import static ground.spor.fb.AppTestSupport.idle;
import static ground.spor.fb.AppTestSupport.news;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import robust.dev.ui.MainActivity;
import robust.dev.util.ObservableWebView;
import robust.shared.NewsDetailModel;
import unnamed.AppRater;
import unnamed.AsyncResult;
import unnamed.BusHelper;
import unnamed.InterstitialHelper;
import unnamed.NewsDetailFragment;
import unnamed.NewsDetailTextFragment;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private MainActivity activity;
    private NewsDetailFragment detail;

    @Before
    public void openSecondItem() {
        // an init model that always picks AdMob, so the test can see the interstitial shown
        RuntimeEnvironment.getApplication().getSharedPreferences("robust.dev.ui.MainActivity", 0).edit()
                .putString("init", "{\"admobPercentage\":100,\"intCount\":7,\"showIntAds\":true}").commit();
        // commit() writes at once, so the model is in place before startApp creates the activity.
        activity = startApp();
        BusHelper.postWhileRegistered(new Object(), new AsyncResult<>(null, news("Son Gol", "Transfer", "Derbi"), "superfb"));
        idle(100);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("list").getView().findViewById(R.id.list);
        // Position 1 is Transfer, so every test starts on that page.
        list.performItemClick(null, 1, 1);
        idle(500);
        detail = (NewsDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
    }

    private void click(int id) {
        // performClick, then 500 ms of looper time so posted work and short animations finish
        // before the checks.
        detail.getView().findViewById(id).performClick();
        idle(500);
    }

    private int index() {
        return ((ViewPager) detail.getView().findViewById(R.id.pager)).getCurrentItem();
    }

    private ObservableWebView page() {
        // Only the shown page has its user-visible hint set; its neighbours in the pager are
        // fragments too.
        for (Fragment f : detail.getChildFragmentManager().getFragments())
            if (f instanceof NewsDetailTextFragment && f.getUserVisibleHint())
                return (ObservableWebView) f.getView();
        // Failing here names the problem instead of leaving a null to break a later call.
        throw new AssertionError("no page shown");
    }

    @Test
    public void showsTheItemsPageAndBanner() {
        assertEquals("http://localhost/Transfer", shadowOf(page()).getLastLoadedUrl());
        // One banner view in adsHolder, and the view with id at is gone.
        assertEquals(1, ((ViewGroup) detail.getView().findViewById(R.id.adsHolder)).getChildCount());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.at).getVisibility());
    }

    @Test
    public void forwardAndBackwardStayInRange() {
        View forward = detail.getView().findViewById(R.id.forward);
        Rect visible = new Rect();
        // performClick clicks even a view laid out off screen or with zero width, so these checks
        // make sure forward is really visible in full.
        assertTrue(forward.getGlobalVisibleRect(visible));
        assertTrue(forward.getWidth() > 0);
        assertEquals(forward.getWidth(), visible.width());
        click(R.id.forward);
        click(R.id.forward);
        // Two forwards from 1 reach 2, the last item; three backwards from 2 stop at 0 instead of
        // going below it, and the page there is Son-Gol.
        assertEquals(2, index());
        click(R.id.backward);
        click(R.id.backward);
        click(R.id.backward);
        assertEquals(0, index());
        assertEquals("http://localhost/Son-Gol", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void shareAndOpenInBrowser() {
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser and carried in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Transfer", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the link and a blank line; what follows is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost/Transfer\n\n"));

        click(R.id.openBrowser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/Transfer", browser.getDataString());
    }

    @Test
    public void fullScreenIsSaved() {
        click(R.id.fullScreen);
        assertFalse(activity.getSupportActionBar().isShowing());
        // A new SettingsStore is read each time to show that the mode was stored, not only held by
        // the fragment.
        assertTrue(new SettingsStore(activity).isDfsEnabled());
        click(R.id.fullScreen);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(new SettingsStore(activity).isDfsEnabled());
    }

    @Test
    public void zoomAndBackReachTheShownPage() {
        click(R.id.zoomIn);
        // Each zoom step is 10: from 100 to 110, then two steps down to 90.
        assertEquals(110, page().getSettings().getTextZoom());
        click(R.id.zoomOut);
        click(R.id.zoomOut);
        assertEquals(90, page().getSettings().getTextZoom());

        // The shadow page reports that it can go back, so back goes through the page's history:
        // one goBack call.
        shadowOf(page()).setCanGoBack(true);
        click(R.id.back);
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
    }

    @Test
    public void readableModeShowsArticleOrFailure() {
        click(R.id.makeReadable);
        // the service can't be created here
        assertEquals(activity.getString(R.string.msgNetConnErr), ShadowToast.getTextOfLatestToast());
        // The failed request leaves the item's page loaded.
        assertEquals("http://localhost/Transfer", shadowOf(page()).getLastLoadedUrl());

        NewsDetailModel article = new NewsDetailModel();
        article.title = "Transfer";
        article.content = "<p>Body</p>";
        BusHelper.postWhileRegistered(new Object(), new AsyncResult<>(null, article, "http://localhost/Transfer"));
        idle(100);
        // A result keyed by the page's URL is rendered as an h2 title followed by the content
        // through loadDataWithBaseURL.
        assertEquals("<h2>Transfer</h2><p>Body</p>", shadowOf(page()).getLastLoadDataWithBaseURL().data);

        BusHelper.postWhileRegistered(new Object(), new AsyncResult<>(new Exception(), null, "http://localhost/Transfer"));
        idle(100);
        // A failed result for the same URL shows the connection toast.
        assertEquals(activity.getString(R.string.msgNetConnErr), ShadowToast.getTextOfLatestToast());

        page().loadUrl("about:blank");
        click(R.id.makeReadable);
        // Once the page has left the item's URL, makeReadable loads the item's link again.
        assertEquals("http://localhost/Transfer", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void tapOnPageTogglesControls() {
        View footer = detail.getView().findViewById(R.id.footer);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; over the idle the footer
        // fades to alpha 0.
        page().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page().onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        assertEquals(0f, footer.getAlpha(), 0f);
        // The menu item brings the controls back to alpha 1.
        shadowOf(activity).clickMenuItem(R.id.mnShowControls);
        idle(1000);
        assertEquals(1f, footer.getAlpha(), 0f);
    }

    @Test
    public void pageChangeShowsDueInterstitialAndRater() {
        // Sets the count the interstitial check reads so that, with the model's intCount of 7, the
        // next page change shows one.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("KEY_INT_COUNT", 14).commit();
        AppRater.setEnabled(true);
        // The helper and its AdMob ad are private fields, read reflectively to check isShown.
        InterstitialHelper interstitial = getField(detail, "interstitialAd");
        InterstitialAd ad = getField(interstitial, "admobInterstitial");
        click(R.id.forward);
        // 5000 ms of looper time covers the delay before the interstitial and the rater appear.
        idle(5000);
        assertTrue(ad.isShown());
        assertEquals(activity.getString(R.string.ratingTitle),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void leavingBeforeTheDelayShowsNoInterstitial() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("KEY_INT_COUNT", 14).commit();
        InterstitialHelper interstitial = getField(detail, "interstitialAd");
        InterstitialAd ad = getField(interstitial, "admobInterstitial");
        click(R.id.forward);
        // Leaving at once, before any idling, must keep the delayed interstitial from showing.
        activity.onBackPressed();
        idle(5000);
        assertFalse(ad.isShown());
    }

    @Test
    public void backPopsTheDetail() {
        activity.onBackPressed();
        idle(500);
        // Popping removes the detail from the support fragment manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("detail") == null);
        // the pages went with the detail
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            assertFalse(f instanceof NewsDetailTextFragment);
    }

    @Test
    public void scriptsCarryThePattern() {
        // A detached web view is enough: the scripts are sent through loadUrl as javascript: URLs.
        ObservableWebView view = new ObservableWebView(activity);
        view.removeElement("ad-banner");
        String removal = shadowOf(view).getLastLoadedUrl();
        assertTrue(removal.startsWith("javascript:(function ()"));
        // The pattern is embedded as a case-insensitive RegExp and removal uses removeChild;
        // clickElement builds the same kind of script around its pattern.
        assertTrue(removal.contains("new RegExp('ad-banner', 'i')") && removal.contains("removeChild"));
        view.clickElement("more");
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("new RegExp('more', 'i')"));
    }
}
