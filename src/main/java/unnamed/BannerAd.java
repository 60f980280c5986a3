/*
 * Wraps one banner view from AdMob or Facebook Audience Network, chosen by the runtime type of the
 * object given to create, and swaps to the other network when the first fails. On failure the
 * listener detaches and destroys the current view, nulls it and flips the type. It then builds a
 * replacement from a factory and puts it in AdProvider's shared holder in place of whatever was
 * there. resume, pause, destroy and getView dispatch on the current type, so after a swap they act
 * on the replacement. Replacement listeners only log, so a second failure causes no further swap.
 */
package unnamed;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import robust.gcm.library.model.AdsType;

public class BannerAd {

    private static final String TAG = "ads" + BannerAd.class.getSimpleName();
    private AdsType type;

    private AdView admobView;
    private com.facebook.ads.AdView audienceView;

    public static BannerAd create(Object adObj) {
        final BannerAd banner = new BannerAd();
        // Every object that is not an AdMob AdView goes to the else branch and is cast to the
        // Facebook AdView, so other types throw ClassCastException.
        banner.type = adObj instanceof AdView ? AdsType.ADMOB : AdsType.FACE;
        if (banner.isAdmob()) {
            banner.admobView = (AdView) adObj;
            banner.admobView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.warn(TAG, "admobBan: onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.warn(TAG, "admobBan onAdFailedToLoad: " + errorCode);
                    // The listener is detached before destroy so the discarded view sends no more
                    // callbacks.
                    banner.admobView.setAdListener(null);
                    banner.admobView.destroy();
                    banner.admobView = null;

                    // The type flips with the view, so getView and the lifecycle methods follow
                    // the Facebook replacement from here on.
                    banner.type = AdsType.FACE;
                    banner.audienceView = FacebookAdFactory.createBanner();
                    banner.audienceView.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            super.onError(ad, error);
                            Logger.warnNoTag("audienceBan onError:" + error.getErrorCode() + " " + error.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Logger.warnNoTag("audienceBan onAdLoaded");
                        }
                    });
                    // Clearing the holder first leaves the replacement as its only child.
                    AdProvider.getAdsHolder().removeAllViews();
                    AdProvider.getAdsHolder().addView(banner.audienceView);
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.warn(TAG, "admobBan onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    Logger.warn(TAG, "admobBan onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    Logger.warn(TAG, "admobBan onAdLoaded");
                }
            });
        } else {
            banner.audienceView = (com.facebook.ads.AdView) adObj;
            banner.audienceView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Logger.warn(TAG, "ban onError " + error.getErrorCode() + " " + error.getErrorMessage());
                    banner.audienceView.setAdListener(null);
                    banner.audienceView.destroy();
                    banner.audienceView = null;

                    // The type flips with the view, so resume and pause reach the new AdMob view.
                    banner.type = AdsType.ADMOB;
                    banner.admobView = AdMobFactory.createBanner();
                    banner.admobView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Logger.warnNoTag("admobBan onAdFailedToLoad: " + errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Logger.warnNoTag("admobBan onAdLoaded");
                        }
                    });
                    // With no holder the new view is still created and returned by getView, but is
                    // not attached anywhere.
                    if (AdProvider.getAdsHolder() != null) {
                        AdProvider.getAdsHolder().removeAllViews();
                        AdProvider.getAdsHolder().addView(banner.admobView);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.warn(TAG, "ban onAdLoaded");
                }
            });
        }
        return banner;
    }

    /**
     * Only AdMob views get resume and pause; for a Facebook banner both do nothing.
     */
    public void resume() {
        if (isAdmob()) admobView.resume();
    }

    public void pause() {
        if (isAdmob()) admobView.pause();
    }

    /**
     * After a swap this destroys the replacement, since the listener already destroyed the
     * original view.
     */
    public void destroy() {
        if (isAdmob()) admobView.destroy();
        else audienceView.destroy();
    }

    public View getView() {
        return isAdmob() ? admobView : audienceView;
    }

    private boolean isAdmob() {
        return type == AdsType.ADMOB;
    }
}
