/*
 * Shows a news item's link in an observable web view, as one page of the detail pager. withItem
 * stores the item in the fragment arguments, and onCreate reads it back before onCreateView loads
 * it. Taps and scrolls on the view are posted to the bus as browser events. While resumed, the
 * fragment listens for back and zoom events.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.squareup.otto.Subscribe;

import robust.dev.model.BrowserEventType;
import robust.dev.util.ObservableWebView;
import robust.shared.NewsModel;

/**
 * One page of the detail pager: the item's link in a web view. Browser events act only on the
 * page the pager shows.
 */
public class NewsDetailWebFragment extends Fragment {

    protected NewsModel item;
    protected ObservableWebView webView;

    public static NewsDetailWebFragment newInstance(NewsModel item) {
        return withItem(new NewsDetailWebFragment(), item);
    }

    /**
     * Generic so that subclasses reuse the same argument key. The item goes into a Bundle as a
     * Serializable.
     */
    protected static <T extends Fragment> T withItem(T fragment, NewsModel item) {
        Bundle b = new Bundle();
        b.putSerializable("KEY_ITEM", item);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (NewsModel) getArguments().getSerializable("KEY_ITEM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new ObservableWebView(getActivity());
        // A plain WebViewClient keeps followed links inside this view, instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusHelper.post(new BrowserEventMessage(BrowserEventType.CLICKED));
            }
        });
        webView.setOnScrollChangedCallback(new ObservableWebView.ScrollCallback() {
            @Override
            public void onScrolled(int x, int y) {
                BusHelper.post(new BrowserEventMessage(BrowserEventType.SCROLLED));
            }
        });
        webView.loadUrl(item.link);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only between onResume and onPause keeps paused pages from reacting to bus
        // events.
        BusHelper.register(this);
    }

    @Override
    public void onPause() {
        BusHelper.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onBrowserEventReceived(BrowserEventMessage message) {
        // Every resumed page receives the event, so the user-visible hint picks out the page the
        // pager shows.
        if (!getUserVisibleHint())
            return;
        // A back event with no history in the view does nothing.
        if (message.event == BrowserEventType.BACK && webView.canGoBack())
            webView.goBack();
        else if (message.event == BrowserEventType.ZOOM_IN)
            webView.zoomIn();
        else if (message.event == BrowserEventType.ZOOM_OUT)
            webView.zoomOut();
    }
}
