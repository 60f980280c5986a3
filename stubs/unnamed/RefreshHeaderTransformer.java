// Stand-in for the pull-to-refresh library's header transformer type (the library is not served);
// SwipeRefreshLayout draws its own indicator.
package unnamed;

public interface RefreshHeaderTransformer {
}
