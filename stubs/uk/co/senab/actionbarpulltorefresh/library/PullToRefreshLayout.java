// Stand-in for the pull-to-refresh library's layout (the library is not served). The gesture is
// SwipeRefreshLayout's: a pull runs the attacher's listener with the refreshable view, and
// setRefreshing(false) ends the refresh.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import unnamed.RefreshAttacher;
import unnamed.RefreshHeaderTransformer;

public class PullToRefreshLayout extends SwipeRefreshLayout {
    private View refreshableView;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public RefreshAttacher createPullToRefreshAttacher(Activity activity, RefreshHeaderTransformer headerTransformer) {
        return new RefreshAttacher();
    }

    public void setPullToRefreshAttacher(final RefreshAttacher attacher) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (attacher.getRefreshListener() != null)
                    attacher.getRefreshListener().onRefreshStarted(refreshableView);
            }
        });
    }

    /** The views with these ids are refreshable; the first one is handed to the listener. */
    public void addChildrenAsPullable(int[] ids) {
        refreshableView = findViewById(ids[0]);
    }

    public void addChildrenAsPullable(View[] views) {
        refreshableView = views[0];
    }

    /** Every child is refreshable; the first one is handed to the listener. */
    public void addAllChildrenAsPullable() {
        refreshableView = getChildAt(0);
    }
}
