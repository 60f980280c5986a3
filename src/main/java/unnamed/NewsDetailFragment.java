/*
 * Shows a swipeable pager of news items starting at a chosen index, with footer and side-panel
 * controls for paging, opening in a browser, sharing, readable mode, full screen and zoom. Paging
 * and full screen are handled here, while readable mode, back and zoom are posted on the event
 * bus; a CLICKED browser event arriving from the bus toggles the controls. The current index is
 * written into the arguments on every page change. Action bar and menu state are changed through
 * MainActivity.instance once the activity is created and restored in onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import ground.spor.fb.R;

import java.util.ArrayList;

import robust.dev.model.BrowserEventType;
import robust.dev.ui.MainActivity;
import robust.shared.NewsModel;

public class NewsDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Passes the list and the start index through the arguments bundle, which onCreate reads back,
     * so both survive recreation of the fragment.
     */
    public static NewsDetailFragment newInstance(int index, ArrayList<NewsModel> items) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle b = new Bundle();
        b.putInt("KEY_INDEX", index);
        b.putSerializable("KEY_ITEMS", items);
        f.setArguments(b);
        return f;
    }

    /**
     * Wraps one item in a one-element list at index 0. That size is what hides the paging controls
     * and lets the pager adapter pick its web page fragment.
     */
    public static NewsDetailFragment newInstance(NewsModel item) {
        NewsDetailFragment f = new NewsDetailFragment();
        ArrayList<NewsModel> items = new ArrayList<>();
        items.add(item);
        Bundle b = new Bundle();
        b.putInt("KEY_INDEX", 0);
        b.putSerializable("KEY_ITEMS", items);
        f.setArguments(b);
        return f;
    }
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<NewsModel> items;
    private int index;
    private View sidePanel;
    private View footer;
    private View openBrowser;
    private View share;
    private View makeReadable;
    private View backward;
    private View forward;
    private View back;
    private View fullScreen;
    private View zoomIn;
    private View zoomOut;
    /**
     * Holds the stored isDfsEnabled flag, which decides whether the action bar starts hidden for
     * multi-item lists.
     */
    private SettingsStore actionBarHelper;
    private AdTrap adHelper;

    /**
     * Applies only to the current page; onPageSelected resets it to false.
     */
    private boolean readableMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt("KEY_INDEX");
        items = (ArrayList<NewsModel>) getArguments().getSerializable("KEY_ITEMS");
        setHasOptionsMenu(true);
        actionBarHelper = new SettingsStore(MainActivity.instance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_detail, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        footer = v.findViewById(R.id.footer);
        backward = v.findViewById(R.id.backward);
        openBrowser = v.findViewById(R.id.openBrowser);
        share = v.findViewById(R.id.share);
        makeReadable = v.findViewById(R.id.makeReadable);
        forward = v.findViewById(R.id.forward);
        sidePanel = v.findViewById(R.id.sidePanel);
        back = v.findViewById(R.id.back);
        fullScreen = v.findViewById(R.id.fullScreen);
        zoomIn = v.findViewById(R.id.zoomIn);
        zoomOut = v.findViewById(R.id.zoomOut);
        forward.setOnClickListener(this);
        openBrowser.setOnClickListener(this);
        share.setOnClickListener(this);
        makeReadable.setOnClickListener(this);
        backward.setOnClickListener(this);
        back.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        viewPager.setPageMargin(AppHelper.dpToPx(5.0F));
        viewPager.setPageMarginDrawable(R.color.actionbarBg);
        // Uses the child fragment manager because each page is a fragment nested inside this one.
        pagerAdapter = new NewsDetailPagerAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the adapter is set. Because onPageSelected writes the index into the
        // arguments, a recreated fragment reopens on the last selected page.
        viewPager.setCurrentItem(index, true);
        // With one item, the paging and full-screen controls are hidden and the action bar is
        // always shown. With several items, the bar follows the stored flag, the back icon
        // replaces the menu icon and menu mode is turned off.
        if (items.size() == 1) {
            fullScreen.setVisibility(View.GONE);
            forward.setVisibility(View.GONE);
            backward.setVisibility(View.GONE);
            MainActivity.instance.getSupportActionBar().show();
        } else {
            if (actionBarHelper.isDfsEnabled()) {
                MainActivity.instance.getSupportActionBar().hide();
            } else {
                MainActivity.instance.getSupportActionBar().show();
            }
            MainActivity.instance.showBackIcon();
            MainActivity.instance.setMenuMode(false);
        }
        adHelper = new AdTrap((ViewGroup) getView().findViewById(R.id.at));
        adHelper.maybeShowAds();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu, so only the news_detail entries show.
        menu.clear();
        inflater.inflate(R.menu.news_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            MainActivity.instance.getSupportFragmentManager().popBackStack();
        } else if (item.getItemId() == R.id.mnShowControls) {
            Analytics.trackFeature("showControlsAction");
            toggleControls();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        NewsModel item = items.get(index);
        if (v == forward) {
            Analytics.trackEvent("controls", "forward");
            // Stays on the last page: with 3 items at index 2, the check 3 > 3 fails. The
            // pre-increment updates index before onPageSelected sets it again.
            if (items.size() > index + 1) {
                viewPager.setCurrentItem(++index);
            }
        }

        if (v == openBrowser) {
            Analytics.trackEvent("controls", "openBrowser");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
            startActivity(i);
        }

        if (v == share) {
            Analytics.trackEvent("controls", "share");
            // The share text is the article link, then the app name with the share message, then a
            // Play Store link built from the package name.
            String link = "https://play.google.com/store/apps/details?id=" + MainActivity.instance.getPackageName();
            String text = item.link + "\n\n" + getString(R.string.app_name) + " " + getString(R.string.shareWithAppMessage) + "\n" + link;
            Intent plainShareIntent = new Intent(Intent.ACTION_SEND);
            plainShareIntent.setType("text/plain");
            plainShareIntent.putExtra(Intent.EXTRA_SUBJECT, item.title);
            plainShareIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(plainShareIntent, getString(R.string.share)));
        }

        if (v == makeReadable) {
            Analytics.trackEvent("controls", "makeReadable");
            // toggle the mode
            readableMode = !readableMode;
            // Posts the toggled mode together with the current article's link.
            BusHelper.post(new ReadableToggleEvent(readableMode, item.link));
        }

        if (v == backward) {
            Analytics.trackEvent("controls", "backward");
            // Stays on the first page, since at index 0 the check fails.
            if (index - 1 >= 0) {
                viewPager.setCurrentItem(--index);
            }
        }

        if (v == back) {
            Analytics.trackEvent("controls", "back");
            // Back, zoom in and zoom out only post browser events; this fragment does nothing else
            // with them.
            BusHelper.post(new BrowserEventMessage(BrowserEventType.BACK));
        }

        if (v == fullScreen) {
            Analytics.trackEvent("controls", "fullScreen");
            boolean showing = MainActivity.instance.getSupportActionBar().isShowing();
            // Stores whether the bar was showing. Hiding therefore stores true, and the next
            // multi-item detail opens with the bar hidden; showing the bar stores false.
            actionBarHelper.setDfsEnabled(showing);
            if (showing) {
                MainActivity.instance.getSupportActionBar().hide();
            } else {
                MainActivity.instance.getSupportActionBar().show();
            }
        }

        if (v == zoomIn) {
            Analytics.trackEvent("controls", "zoomIn");
            BusHelper.post(new BrowserEventMessage(BrowserEventType.ZOOM_IN));
        }

        if (v == zoomOut) {
            Analytics.trackEvent("controls", "zoomOut");
            BusHelper.post(new BrowserEventMessage(BrowserEventType.ZOOM_OUT));
        }
    }

    /**
     * A CLICKED browser event toggles the controls, just as the show-controls menu item does.
     */
    @Subscribe
    public void onBrowserEventReceived(BrowserEventMessage message) {
        if (message.event == BrowserEventType.SCROLLED) {
        }

        if (message.event == BrowserEventType.CLICKED) {
            toggleControls();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change resets readable mode, syncs index with the pager and the arguments, and
        // announces the new page. It then runs the interstitial and rate-app checks.
        readableMode = false;
        index = position;
        getArguments().putInt("KEY_INDEX", index);
        BusHelper.post(new PageSelectedEvent(index));
        showInterstitialIfDue();
        AppRater.check(MainActivity.instance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the changes made in onActivityCreated: the bar is shown, the menu icon returns
        // and menu mode is turned back on.
        MainActivity.instance.getSupportActionBar().show();
        MainActivity.instance.showMenuIcon();
        MainActivity.instance.setMenuMode(true);
    }

    private void toggleControls() {
        // Only an alpha of exactly 0 counts as hidden and fades all three views in. Any other
        // value, including one caught mid-animation, fades them out.
        if (footer.getAlpha() == 0) {
            footer.animate().alpha(1).start();
            sidePanel.animate().alpha(1).start();
            bannerAd.getView().animate().alpha(1).start();
        } else {
            footer.animate().alpha(0).start();
            sidePanel.animate().alpha(0).start();
            bannerAd.getView().animate().alpha(0).start();
        }
    }
}
