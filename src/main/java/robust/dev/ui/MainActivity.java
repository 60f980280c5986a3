/*
 * The single screen that hosts a left slide-out category menu and a content area. Each menu pick
 * either shows the about dialog, opens an external link, or replaces the content with a detail
 * fragment for a content site or a list fragment for a news category. The chosen index is kept in
 * selectedIndex, saved across recreation and restored in setupDrawer. A launch from a push
 * notification opens the pushed article instead of the default category. Back first pops a detail
 * view, then closes the drawer, then needs a second press within a timeout to leave.
 */
package robust.dev.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ground.spor.fb.R;

import java.net.UnknownHostException;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import robust.dev.model.CategoryModel;
import robust.gcm.library.ui.BaseFragmentActivity;
import robust.shared.NewsModel;

import unnamed.AppHelper;
import unnamed.AppInitializer;
import unnamed.AboutDialog;
import unnamed.Analytics;
import unnamed.AsyncResult;
import unnamed.BusHelper;
import unnamed.CategoryAdapter;
import unnamed.GcmRegistrar;
import unnamed.Logger;
import unnamed.NewsDetailFragment;
import unnamed.NewsListFragment;

public class MainActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, MenuDrawer.OnDrawerStateChangeListener {

    /**
     * Static handle to the last created instance, set at the start of onCreate.
     */
    public static MainActivity instance;

    private MenuDrawer menuDrawer;
    /**
     * Time of the last back press that only showed the exit toast; 0 until then.
     */
    private long lastBackPressed;
    private ListView listView;
    /**
     * Position of the category now shown; -1 until one is picked, and pick no longer applies once
     * the same position is clicked again.
     */
    private int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        // Order matters: a detail view is popped before the drawer is considered, and the exit
        // check runs only with the drawer closed.
        if (isDetailShown()) {
            getSupportFragmentManager().popBackStack();
        } else {
            int drawerState = menuDrawer.getDrawerState();
            if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING)
                menuDrawer.closeMenu();
            else {
                long now = System.currentTimeMillis();
                // E.g. with a 2000 ms timeout, a press at 10000 only toasts and stores 10000; a
                // press at 11500 passes 12000 > 11500 and exits, while one at 12500 toasts again.
                if (lastBackPressed + getResources().getInteger(R.integer.backPressedTimoeut) > now)
                    super.onBackPressed();
                else {
                    AppHelper.showToast(getString(R.string.appExit));
                    lastBackPressed = now;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already filled while the superclass restores
        // state.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the push check below, which posts to listView.
        setupDrawer(savedInstanceState);
        AppInitializer.start(this);
        GcmRegistrar.getInstance(this).register();

        if (getIntent().hasExtra("PUSH_DATA")) {
            // The pushed article is opened after a 300 ms delay rather than in the same pass as
            // setup.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(R.string.newsDetail);
                    NewsModel model = (NewsModel) getIntent().getSerializableExtra("PUSH_DATA");
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, NewsDetailFragment.newInstance(model), "content")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                }
            }, 300);
        } else if (savedInstanceState == null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On a fresh launch with no push data, simulates a tap on position 1 so
                    // onItemClick loads that category; getView(1, null, null) just builds a
                    // throwaway row to pass as the clicked view. Skipped on recreation, where
                    // setupDrawer restores the saved pick instead.
                    listView.performItemClick(listView.getAdapter().getView(1, null, null),1, listView.getAdapter().getItemId(1));
                }
            }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a detail view is shown, the home button is not handled here, so it does not toggle
        // the drawer.
        if (isDetailShown())
            return false;
        if (item.getItemId() == android.R.id.home) {
            menuDrawer.toggleMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by setupDrawer; -1 is stored when nothing was picked.
        outState.putInt("KEY_CATEGORY_INDEX", selectedIndex);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu and back key releases are both consumed here; back goes through the same logic as
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            menuDrawer.toggleMenu();
        else if (keyCode == KeyEvent.KEYCODE_BACK)
            onBackPressed();
        else
            return super.onKeyUp(keyCode, event);
        return true;
    }

    @Override
    public void onDrawerStateChange(int oldState, int newState) {
    }

    @Override
    public void onDrawerSlide(float openRatio, int offsetPixels) {
        if (getCurrentFocus() != null) {
            // Hides the soft keyboard as soon as the drawer starts moving.
            AppHelper.hideKeyboard(getCurrentFocus());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clicking the current category again does nothing, not even closing the drawer.
        if (selectedIndex != i) {
            menuDrawer.closeMenu(true);

            CategoryModel model = (CategoryModel) adapterView.getItemAtPosition(i);
            Analytics.trackEvent("sideMenu", model.title);

            if (model.isAbout()) {
                // About and app-link items open something outside the content area, so the check
                // mark is put back on the current category and selectedIndex stays as it was.
                listView.setItemChecked(selectedIndex, true);
                new AboutDialog().show(getFragmentManager(), model.title);

            } else if (model.isAppLink()) {
                // open app in google play
                listView.setItemChecked(selectedIndex, true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.id)));
            } else if (!AppHelper.isNetworkAvailable()) {
                // Without a network, a failure result holding an UnknownHostException goes to the
                // bus. selectedIndex is not updated, so the same item can be tapped again to
                // retry.
                BusHelper.postWhileRegistered(this, new AsyncResult(new UnknownHostException(), null));
                AppHelper.showToast(getString(R.string.msgNetConnErr));
            } else {
                selectedIndex = i;
                setTitle(model.title);
                // Content sites skip the list and load the category URL straight into a detail
                // fragment, with the category title as the article title.
                if (model.isContentSite()) {
                    NewsModel mod = new NewsModel();
                    mod.title = model.title;
                    mod.link = model.id;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, NewsDetailFragment.newInstance(mod), "content")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, NewsListFragment.newInstance(model), "list")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.warn("MainAct.onDestroy", "-");
        super.onDestroy();
    }

    public void showBackIcon() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_material);
    }

    public void showMenuIcon() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
    }

    /**
     * Enabled shows the menu icon and lets a bezel swipe open the drawer; disabled shows a back
     * arrow and turns drawer swiping off.
     */
    public void setMenuMode(boolean enabled) {
        if (enabled) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_material);
            menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
        }
    }

    private void setupDrawer(Bundle savedInstanceState) {
        menuDrawer = MenuDrawer.attach(this, Position.LEFT);
        menuDrawer.setContentView(R.layout.activity_main);
        menuDrawer.setSlideDrawable(R.drawable.ic_drawer);
        setMenuMode(true);
        menuDrawer.setDropShadowEnabled(false);
        menuDrawer.setOnDrawerStateChangeListener(this);
        menuDrawer.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflated with no parent because the drawer, not a layout, becomes its container via
        // setMenuView.
        listView = (ListView) LayoutInflater.from(this).inflate(R.layout.list_view_categories, null);
        listView.setAdapter(new CategoryAdapter(this));
        listView.setOnItemClickListener(this);
        menuDrawer.setMenuView(listView);

        // -1 means no category was chosen before the state was saved (a pushed item was shown,
        // or the first choice had not run yet), and then there is no item to restore.
        if (savedInstanceState != null && savedInstanceState.getInt("KEY_CATEGORY_INDEX") != -1) {
            selectedIndex = savedInstanceState.getInt("KEY_CATEGORY_INDEX");
            listView.setSelection(selectedIndex);
            listView.setItemChecked(selectedIndex, true);
            // Restores the title from the saved category, since the fragment's content is restored
            // separately.
            setTitle(((CategoryModel) listView.getAdapter().getItem(selectedIndex)).title);
        }
    }

    /**
     * True when a fragment tagged "detail" is in the fragment manager.
     */
    private boolean isDetailShown() {
        return getSupportFragmentManager().findFragmentByTag("detail") != null;
    }

}
