// Stand-in for the pull-to-refresh library's view delegate type (the library is not served);
// SwipeRefreshLayout asks the view itself whether it can scroll up.
package unnamed;

public interface RefreshViewDelegate {
}
