// Stand-in for the pull-to-refresh library's attacher (the library is not served): keeps the
// listener that PullToRefreshLayout calls when a pull starts a refresh.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RefreshAttacher {
    private RefreshListener refreshListener;
    final Map<Class, RefreshViewDelegate> viewDelegates = new HashMap<>();

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void addViewDelegate(Class viewClass, RefreshViewDelegate delegate) {
        viewDelegates.put(viewClass, delegate);
    }
}
