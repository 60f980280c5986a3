package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * An extra banner in the detail screen, shown only while the config screen forces ads.
 */
public class AdTrap {

    private static Boolean forced;
    private final ViewGroup container;

    public AdTrap(ViewGroup container) {
        this.container = container;
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isForced() {
        return forced == null ? false : forced;
    }

    public static void setForced(boolean value) {
        forced = value;
    }

    public void maybeShowAds() {
        container.removeAllViews();
        if (isForced()) {
            container.addView(AdProvider.createBanner().getView());
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
