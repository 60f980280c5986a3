/*
 * Wraps one interstitial ad from AdMob or Facebook Audience Network, chosen by the runtime type of
 * the object given to create, and falls back to the other network when loading fails. On failure
 * the listener detaches the current ad and flips the type. It then builds a replacement from a
 * factory, using a placement or unit id string resource read through AppUtils.getActivity.
 * isLoaded, show and destroy dispatch on the current type, so after a fallback they use the
 * replacement. Replacement listeners only log, so a second failure does not swap back.
 */
package unnamed;

import ground.spor.fb.R;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import robust.gcm.library.model.AdsType;

public class InterstitialHelper {

    private static final String TAG = "ads" + InterstitialHelper.class.getSimpleName();
    private AdsType type;

    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd audienceInterstitial;

    public static InterstitialHelper create(Object adObj) {
        final InterstitialHelper interstitial = new InterstitialHelper();
        // Any object that is not an AdMob InterstitialAd is cast to the Facebook InterstitialAd, so
        // other types fail with ClassCastException.
        interstitial.type = adObj instanceof InterstitialAd ? AdsType.ADMOB : AdsType.FACE;
        if (interstitial.isAdmob()) {
            interstitial.admobInterstitial = (InterstitialAd) adObj;
            interstitial.admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.warn(TAG, "admobInt: onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.warn(TAG, "admobInt onAdFailedToLoad");
                    // The failed AdMob ad is only detached and dropped; nothing is destroyed on
                    // it.
                    interstitial.admobInterstitial.setAdListener(null);
                    interstitial.admobInterstitial = null;

                    // The type flips with the ad, so isLoaded and show go to the Facebook
                    // replacement from here on.
                    interstitial.type = AdsType.FACE;
                    // AppUtils.getActivity must return a live activity when this callback runs,
                    // since the placement id comes from its resources.
                    String placementId = AppUtils.getActivity().getString(R.string.audiInt1);
                    interstitial.audienceInterstitial = FacebookAdFactory.createInterstitial(placementId);
                    interstitial.audienceInterstitial.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {
                            super.onError(ad, error);
                            Logger.warnNoTag("audienceInt onError:" + error.getErrorCode() + " " + error.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Logger.warnNoTag("audienceInt onAdLoaded");
                        }
                    });
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.warn(TAG, "admobInt onAdLeftApplication");
                }

                @Override
                public void onAdOpened() {
                    Logger.warn(TAG, "admobInt onAdOpened");
                }

                @Override
                public void onAdLoaded() {
                    Logger.warn(TAG, "admobInt onAdLoaded");
                }
            });
        } else {
            interstitial.audienceInterstitial = (com.facebook.ads.InterstitialAd) adObj;
            interstitial.audienceInterstitial.setAdListener(new InterstitialAdListener() {
                // Display, dismiss and click events are ignored; only errors and loads are
                // handled.
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Logger.warn(TAG, "int onError " + error.getErrorCode() + " " + error.getErrorMessage());
                    // The AdMob unit id is read before the Facebook ad is torn down.
                    String adUnitId = AppUtils.getActivity().getString(R.string.admobInt1);
                    interstitial.audienceInterstitial.setAdListener(null);
                    interstitial.audienceInterstitial.destroy();
                    interstitial.audienceInterstitial = null;

                    // The type flips with the ad, so later isLoaded and show calls reach the new
                    // AdMob interstitial.
                    interstitial.type = AdsType.ADMOB;
                    interstitial.admobInterstitial = AdMobFactory.createInterstitial(adUnitId);
                    interstitial.admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Logger.warnNoTag("admobInt onAdFailedToLoad: " + errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Logger.warnNoTag("admobInt onAdLoaded");
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.warn(TAG, "int onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
        }
        return interstitial;
    }

    public boolean isLoaded() {
        // Reports the ready state of whichever ad is current, including a replacement made by a
        // fallback.
        return isAdmob() ? admobInterstitial.isLoaded() : audienceInterstitial.isAdLoaded();
    }

    public void show() {
        // Goes to the current network's ad, so after a fallback it shows the replacement.
        if (isAdmob()) admobInterstitial.show();
        else audienceInterstitial.show();
    }

    /**
     * Only the Facebook interstitial is released here. Nothing is called on an AdMob interstitial.
     */
    public void destroy() {
        if (!isAdmob()) audienceInterstitial.destroy();
    }

    private boolean isAdmob() {
        return type == AdsType.ADMOB;
    }
}
