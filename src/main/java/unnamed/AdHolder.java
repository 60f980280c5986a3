/*
 * Holds an optional native ad and exposes its image, title, description and call to action, each
 * returning null while no ad is held. Two nested value types build themselves from JSON: ImageInfo
 * from a url with an optional size, and ValueScale from a pair of non-zero numbers.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AdHolder implements AdSource {

    public static class ImageInfo {

        private final String url;
        private final int width;
        private final int height;

        private ImageInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        /**
         * Returns null only for a null object. A missing "url" still yields an ImageInfo, because
         * optString gives an empty string rather than null, and a missing width or height becomes
         * 0.
         */
        public static ImageInfo parse(JSONObject ob) {
            if (ob != null) {
                String url = ob.optString("url");
                if (url != null) {
                    int w = ob.optInt("width", 0);
                    int h = ob.optInt("height", 0);
                    return new ImageInfo(url, w, h);
                }
            }

            return null;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ValueScale {

        private final double value;
        private final double scale;

        private ValueScale(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        /**
         * Both numbers must be present and non-zero, otherwise the result is null: {"value": 2.5}
         * alone gives null, while {"value": 2.5, "scale": 1} gives an instance.
         */
        public static ValueScale parse(JSONObject ob) {
            if (ob != null) {
                double value = ob.optDouble("value", 0);
                double scale = ob.optDouble("scale", 0);
                if (value != 0 && scale != 0) {
                    return new ValueScale(value, scale);
                }
            }

            return null;
        }

    }

    private static final AdType type = AdType.ADS;

    private static final String LOG_TAG = AdHolder.class.getSimpleName();

    /**
     * Keys are weak and values are weak references, so an entry keeps neither the view nor the
     * holder alive.
     */
    private static WeakHashMap<View, WeakReference<AdHolder>> adViews = new WeakHashMap<>();

    private NativeAd ad;

    private boolean visible;
    private boolean clicked;

    public AdHolder() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Every content getter checks this first, so all of them return null until an ad is set.
     */
    public boolean hasAd() {
        return ad != null;
    }

    public ImageInfo getImage() {
        return !hasAd() ? null : ad.getImage();
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getTitle() {
        return !hasAd() ? null : ad.getTitle();
    }

    public String getDescription() {
        return !hasAd() ? null : ad.getDescription();
    }

    public String getCallToAction() {
        return !hasAd() ? null : ad.getCallToAction();
    }

}
