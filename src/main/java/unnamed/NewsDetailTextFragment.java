/*
 * Adds a readable mode to the web detail page. A toggle event either reloads the original link or
 * asks NewsService for the article's text. The loaded text is then rendered as HTML in the same
 * web view. Both bus handlers match an event to this page through the item's link.
 */
package unnamed;

import com.squareup.otto.Subscribe;

import ground.spor.fb.R;

import robust.shared.NewsDetailModel;
import robust.shared.NewsModel;

/**
 * A news item's page with readable mode: the article's text instead of the site.
 */
public class NewsDetailTextFragment extends NewsDetailWebFragment {

    public static NewsDetailTextFragment newInstance(NewsModel item) {
        return withItem(new NewsDetailTextFragment(), item);
    }

    /**
     * Declared again: the bus finds only the methods a class declares itself.
     */
    @Subscribe
    @Override
    public void onBrowserEventReceived(BrowserEventMessage message) {
        super.onBrowserEventReceived(message);
    }

    @Subscribe
    public void onReadableToggle(ReadableToggleEvent event) {
        // Every resumed page receives each toggle, so toggles meant for other items are dropped by
        // comparing links.
        if (!item.link.equals(event.link))
            return;
        if (!event.readable) {
            webView.loadUrl(item.link);
            return;
        }
        try {
            // The answer arrives later on the bus as an AsyncResult, and onArticleLoaded accepts
            // it only if its tag equals this link.
            NewsService.getInstance().loadArticleContent(item.link);
        } catch (Exception e) {
            Logger.logException(e);
            AppHelper.showToast(getString(R.string.msgNetConnErr));
        }
    }

    @Subscribe
    public void onArticleLoaded(AsyncResult<NewsDetailModel> result) {
        if (!item.link.equals(result.tag))
            return;
        if (result.error != null || result.value == null) {
            AppHelper.showToast(getString(R.string.msgNetConnErr));
        } else {
            // Using the link as the base URL lets relative images and links in the content resolve
            // against the article's site.
            String html = "<h2>" + result.value.title + "</h2>" + result.value.content;
            webView.loadDataWithBaseURL(item.link, html, "text/html", "UTF-8", null);
        }
    }
}
