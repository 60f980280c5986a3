/*
 * Drives MainActivity's main screen after startApp: the category menu in the drawer, the list
 * fragment tagged list with its message frame, filtering, pull-to-refresh, the detail fragment,
 * and the back and menu keys. Results are posted on the Otto bus as the news service posts them,
 * then the looper is idled so the handlers run before the assertions. Any load that has to reach
 * for fresh data ends in the frame's connection error, and several tests use that text as the sign
 * that a load was attempted.
 */
package ground.spor.fb;

import static ground.spor.fb.AppTestSupport.await;
import static ground.spor.fb.AppTestSupport.idle;
import static ground.spor.fb.AppTestSupport.news;
import static ground.spor.fb.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import robust.dev.model.ListType;
import robust.dev.ui.MainActivity;
import unnamed.AboutDialog;
import unnamed.AsyncResult;
import unnamed.BusHelper;
import unnamed.CategoryAdapter;
import unnamed.ListTypePrefs;
import unnamed.NewsDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = startApp();
    }

    private Fragment list() {
        return activity.getSupportFragmentManager().findFragmentByTag("list");
    }

    private ListView listView() {
        return (ListView) list().getView().findViewById(R.id.list);
    }

    private String frameText() {
        View panel = list().getView().findViewById(R.id.frgPanel);
        // Gives null when the panel is hidden, so assertNull(frameText()) means the list is shown
        // instead of a message.
        return panel.getVisibility() == View.VISIBLE
                ? ((TextView) panel.findViewById(R.id.frgText)).getText().toString() : null;
    }

    /** Posted the way NewsService posts a result. */
    private void post(AsyncResult<?> result) {
        BusHelper.postWhileRegistered(new Object(), result);
        // Idling lets the main-looper work the post sets off run before the caller asserts.
        idle(100);
    }

    private void showNews(String... titles) {
        // A null error, the items, and category superfb, the category the list starts on.
        post(new AsyncResult<>(null, news(titles), "superfb"));
    }

    private void tapMenu(int position) {
        // The drawer's menu is a private field read reflectively; the position doubles as the item
        // id.
        ListView menu = getField(activity, "listView");
        menu.performItemClick(null, position, position);
        idle(500);
    }

    @Test
    public void startShowsMenuAndChoosesCategoryOne() {
        ListView menu = getField(activity, "listView");
        CategoryAdapter categories = (CategoryAdapter) menu.getAdapter();
        // Ten menu entries with Son Dakika first, while the title is Fenerbahçe, so the start
        // shows another entry than position 0.
        assertEquals(10, categories.getCount());
        assertEquals("Son Dakika", categories.getItem(0).title);
        assertEquals("Fenerbahçe", activity.getTitle());
        // the service can't be created here: the list shows the frame's error
        assertEquals(activity.getString(R.string.msgNetConnErr), frameText());
    }

    @Test
    public void listShowsItemsOfItsCategoryAndErrors() {
        // A result for another category, mynet-fb, leaves the error frame in place, so results are
        // matched on the category string.
        post(new AsyncResult<>(null, news("Other"), "mynet-fb"));
        assertEquals(activity.getString(R.string.msgNetConnErr), frameText());

        showNews("Son Gol", "Transfer haberi");
        assertNull(frameText());
        assertEquals(2, listView().getAdapter().getCount());
        assertEquals(View.VISIBLE, listView().getVisibility());

        // An error result for the shown category hides the list again and brings the frame back.
        post(new AsyncResult<>(new Exception("failed"), null, "superfb"));
        assertEquals(activity.getString(R.string.msgNetConnErr), frameText());
        assertEquals(View.GONE, listView().getVisibility());
    }

    @Test
    public void menuActionSwitchesRowType() {
        showNews("Son Gol");
        assertEquals(ListType.BIG_IMAGE, ListTypePrefs.getListType());
        // BIG_IMAGE rows have no description view; after the menu action the preference reads
        // SMALL_IMAGE and the rebuilt row has one.
        assertNull(listView().getAdapter().getView(0, null, listView()).findViewById(R.id.description));

        shadowOf(activity).clickMenuItem(R.id.mnListType);
        assertEquals(ListType.SMALL_IMAGE, ListTypePrefs.getListType());
        assertNotNull(listView().getAdapter().getView(0, null, listView()).findViewById(R.id.description));
    }

    @Test
    public void typingFiltersByTitle() throws InterruptedException {
        showNews("Son Gol", "Transfer haberi", "Gol sevinci");
        listView().setFilterText("gol");
        // Android filters on a worker thread and publishes through the looper, so await is needed;
        // "gol" matches "Son Gol" and "Gol sevinci" regardless of case, giving 2.
        await(() -> listView().getAdapter().getCount() == 2);
        assertEquals(2, listView().getAdapter().getCount());
    }

    @Test
    public void pullLoadsAgainAndEndsRefresh() {
        showNews("Son Gol");
        // The list's parent is the SwipeRefreshLayout, and its listener sits in the private field
        // mListener, called directly to play a pull.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) listView().getParent();
        layout.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = getField(layout, "mListener");
        listener.onRefresh();
        idle(100);
        // The reload ends in the connection error, and the refresh spinner must still be turned
        // off.
        assertFalse(layout.isRefreshing());
        assertEquals(activity.getString(R.string.msgNetConnErr), frameText());
    }

    @Test
    public void tapOpensDetailAndBackPopsIt() {
        showNews("Son Gol", "Transfer haberi");
        // Taps the second item, and the detail's pager opens at index 1, the tapped position.
        listView().performItemClick(null, 1, 1);
        idle(500);
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("detail");
        assertTrue(detail instanceof NewsDetailFragment);
        assertEquals(1, ((ViewPager) detail.getView().findViewById(R.id.pager)).getCurrentItem());

        activity.onBackPressed();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("detail"));
        // After back the list still holds its two items, so nothing replaced them on return.
        assertEquals(2, listView().getAdapter().getCount());
    }

    @Test
    public void offlineChoiceShowsToastAndError() {
        showNews("Son Gol");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Entry 2 is refused offline: a toast appears, the title stays Fenerbahçe and the frame
        // keeps the error.
        tapMenu(2);
        assertEquals(activity.getString(R.string.msgNetConnErr), ShadowToast.getTextOfLatestToast());
        assertEquals("Fenerbahçe", activity.getTitle());
        assertEquals(activity.getString(R.string.msgNetConnErr), frameText());
    }

    @Test
    public void aboutAppLinkAndContentSiteEntries() {
        tapMenu(8);
        // The about dialog is a platform fragment, so it is looked up through getFragmentManager,
        // not the support manager.
        assertTrue(activity.getFragmentManager().findFragmentByTag("Hakkında") instanceof AboutDialog);

        tapMenu(9);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Entry 9 is an app link that leaves the app with ACTION_VIEW.
        assertTrue(store.getDataString().contains("play.google.com"));

        tapMenu(4);
        // Entry 4 is a content site shown in a NewsDetailFragment tagged content, with its own
        // title.
        assertEquals("Puan Durumu", activity.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("content") instanceof NewsDetailFragment);
    }

    @Test
    public void menuAndBackKeys() {
        MenuDrawer drawer = getField(activity, "menuDrawer");
        // The menu key opens the drawer; 1000 ms lets its animation settle into STATE_OPEN.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, null);
        idle(1000);
        assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
        // With the drawer open, back closes it instead of leaving.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        idle(1000);
        assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());

        // The first back with the drawer closed only shows the exit toast; the second one finishes
        // the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals(activity.getString(R.string.appExit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }
}
