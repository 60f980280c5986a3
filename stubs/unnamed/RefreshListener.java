// Stand-in for the pull-to-refresh library's listener (the library is not served): runs when a
// pull starts a refresh.
package unnamed;

import android.view.View;

public interface RefreshListener {
    void onRefreshStarted(View view);
}
