/*
 * Lists one category's news inside the layout of BaseFragment, and uses its panel, progress, icon
 * and text views for the loading and error states. load asks NewsService for the category's news.
 * The answer comes back on the bus to onNewsLoaded, which either shows the error panel or builds a
 * new NewsListAdapter through showItems. The adapter outlives the view, so a recreated view reuses
 * its items instead of loading again. Tapping a row opens the detail screen over the visible rows,
 * and a menu entry switches the row style.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import ground.spor.fb.R;

import java.util.ArrayList;
import java.util.List;

import robust.dev.model.CategoryModel;
import robust.dev.model.ListType;
import robust.shared.NewsModel;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * The news of one category in the shared frame. The list filters by typed text and refreshes on a
 * pull.
 */
public class NewsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListener {

    /**
     * Read from the arguments in onCreate. Its id is both the request parameter and the tag that
     * results are matched against.
     */
    private CategoryModel category;
    private ListView listView;
    /**
     * Survives view recreation. It stays null until a list has been shown.
     */
    private NewsListAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;

    public static NewsListFragment newInstance(CategoryModel category) {
        NewsListFragment f = new NewsListFragment();
        Bundle b = new Bundle();
        b.putSerializable("KEY_CATEGORY", category);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (CategoryModel) getArguments().getSerializable("KEY_CATEGORY");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        listView = findView(R.id.list);
        // Typing into the list runs the adapter's filter, which is why row taps use the adapter's
        // visible items and not all of its items.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(this);
        // The refresh layout is created in code, and the builder attaches it to the listHolder
        // container with this fragment as the refresh listener.
        pullToRefreshLayout = new PullToRefreshLayout(getActivity());
        PullToRefreshBuilder.createBuilder(getActivity())
                .setContainer((ViewGroup) findView(R.id.listHolder))
                .setRefreshListener(this)
                .attachTo(pullToRefreshLayout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first view triggers a load. When the user comes back from the detail screen, the
        // fragment instance still holds its adapter, so the same items are shown without a new
        // request.
        if (adapter == null) {
            load();
        } else {
            showItems(adapter.getAllItems());
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        load();
    }

    /**
     * Here NewsService can't be created (its endpoint is hidden): that failure shows as a failed
     * load.
     */
    private void load() {
        // Loading state: the panel stays up, showing only the progress indicator.
        panel.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        try {
            NewsService.getInstance().loadCategoryNews(category.id);
        } catch (Exception e) {
            Logger.logException(e);
            // Tags the failure with this category so that onNewsLoaded accepts it and shows the
            // error panel.
            onNewsLoaded(new AsyncResult<List<NewsModel>>(e, null, category.id));
        }
    }

    /**
     * Takes the results of this category and the untagged offline result of MainActivity.
     */
    @Subscribe
    public void onNewsLoaded(AsyncResult<List<NewsModel>> result) {
        // && binds tighter than ||. A result tagged "3" in category "5" is skipped. An empty or
        // null tag always passes. Any result is skipped once the view is gone, because the views
        // used below would be missing.
        if (!StringUtils.isEmpty(result.tag) && !result.tag.equals(category.id) || getView() == null)
            return;
        // Stops the pull indicator whether or not the load came from a pull.
        pullToRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
        if (result.error != null || result.value == null) {
            listView.setVisibility(View.GONE);
            panel.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.msgNetConnErr);
        } else {
            showItems(result.value);
        }
    }

    private void showItems(List<NewsModel> items) {
        panel.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The adapter gets its own copy of the list. The stored row style is read on every call,
        // which is how the menu toggle takes effect.
        adapter = new NewsListAdapter(getActivity(), new ArrayList<>(items), ListTypePrefs.getListType());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the visible rows, which may be filtered, so that position indexes the same list
        // the user tapped.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, NewsDetailFragment.newInstance(position, adapter.getVisibleItems()), "detail")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.news_list, menu);
    }

    /**
     * Switches the rows between small and big images and keeps the choice.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.mnListType)
            return super.onOptionsItemSelected(item);
        // SMALL_IMAGE becomes BIG_IMAGE, and any other value becomes SMALL_IMAGE.
        ListTypePrefs.setListType(ListTypePrefs.getListType() == ListType.SMALL_IMAGE ? ListType.BIG_IMAGE : ListType.SMALL_IMAGE);
        // Rebuilding the adapter from all loaded items applies the new style to the rows already
        // on screen.
        if (adapter != null)
            showItems(adapter.getAllItems());
        return true;
    }
}
