// Stand-in for the pull-to-refresh library's attacher (the library is not served): keeps the
// listener that PullToRefreshLayout calls when a pull starts a refresh.
package unnamed;

public class RefreshAttacher {
    private RefreshListener refreshListener;

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** SwipeRefreshLayout asks the view itself whether it can scroll, so a delegate is not kept. */
    public void addViewDelegate(Class viewClass, RefreshViewDelegate delegate) {
    }
}
