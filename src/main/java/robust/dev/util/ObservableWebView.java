/*
 * A WebView set up for mobile pages. Its touch handling tells a tap from a drag and reports taps
 * through performClick, and each scroll change goes to an optional ScrollCallback. Text zoom moves
 * in steps of 10 percent, and elements can be removed or clicked through asset scripts filled in
 * with a pattern and run as javascript: URLs. Every constructor calls init, so settings are the
 * same however the view is created.
 */
package robust.dev.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ground.spor.fb.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.Logger;

public class ObservableWebView extends WebView {

    /**
     * Movement threshold of 20 dp in pixels, e.g. 40 px at density 2.
     */
    private final float touchSlop = 20 * getResources().getDisplayMetrics().density;
    private float downX, downY;
    private ScrollCallback scrollCallback;
    private boolean touchMoved;

    public ObservableWebView(Context context) {
        super(context);
        init();
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN clears the moved flag and stores the start point, MOVE sets it once either axis
        // passes touchSlop, and UP counts a click only if it never moved. The event always reaches
        // super so scrolling and pinch zoom keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!touchMoved) {
                    performClick();
                    Logger.warnNoTag("webViewClicked");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)
                    touchMoved = true;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is optional; without one, scroll changes only update the view itself.
        if (scrollCallback != null)
            scrollCallback.onScrolled(l, t);
    }

    public ScrollCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public boolean zoomIn() {
        // Text zoom is a percentage, so 100 becomes 110; nothing here caps it.
        getSettings().setTextZoom(getSettings().getTextZoom() + 10);
        return true;
    }

    public boolean zoomOut() {
        // Lowers by 10 each call, e.g. 100 to 90, with no lower bound applied here.
        getSettings().setTextZoom(getSettings().getTextZoom() - 10);
        return true;
    }

    private void init() {
        getSettings().setUserAgentString(getContext().getString(R.string.mobileUserAgent));
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    public void removeElement(String jsRegex) {
        // The asset is a format template whose placeholder takes jsRegex. If the asset cannot be
        // read, the template is empty and only "javascript:" is loaded.
        String script = String.format(readAsset("remove-element.js"), jsRegex);
        loadUrl("javascript:" + script);
    }

    public void clickElement(String jsRegex) {
        String script = String.format(readAsset("click-element.js"), jsRegex);
        loadUrl("javascript:" + script);
    }

    private String readAsset(String asset) {
        String result = "";
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = getContext().getAssets().open(asset);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            // readLine drops line breaks and lines are joined with nothing between them, so the
            // asset script must not depend on newlines.
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
            result = buf.toString();

        } catch (Exception e) {
            // Any read failure is printed and the method returns "" instead of throwing.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Receives the new horizontal and vertical scroll offsets after every scroll change.
     */
    public interface ScrollCallback {

        void onScrolled(int x, int y);
    }
}
