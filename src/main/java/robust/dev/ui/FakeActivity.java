/*
 * A bare list screen for the "mynet-fb" category. It registers on the event bus before asking
 * NewsService to load, so the AsyncResult posted back reaches onServiceEventReceived. There it
 * becomes a small-image adapter. It unregisters in onDestroy so the bus stops delivering to a dead
 * activity.
 */
package robust.dev.ui;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.List;

import robust.dev.model.ListType;
import robust.shared.NewsModel;

import unnamed.AsyncResult;
import com.squareup.otto.Subscribe;
import unnamed.BusHelper;
import unnamed.NewsListAdapter;
import unnamed.NewsService;

public class FakeActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Last News");
        BusHelper.register(this);

        NewsService.getInstance().loadCategoryNews("mynet-fb");
    }

    @Subscribe
    public void onServiceEventReceived(final AsyncResult<List<NewsModel>> result) {
        // Each delivered result replaces the adapter; result.value is passed as is, with no check
        // for an error result.
        setListAdapter(new NewsListAdapter(this, result.value, ListType.SMALL_IMAGE));
    }

    @Override
    protected void onDestroy() {
        BusHelper.unregister(this);
        super.onDestroy();
    }

}
