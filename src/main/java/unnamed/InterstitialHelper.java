package unnamed;

import ground.spor.fb.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import robust.gcm.library.model.AdsType;

/**
 * Performs the same one-time network switch as BannerAd, but for interstitials. The replacement is
 * not shown until show() is called.
 */
public class InterstitialHelper {

    private static final String TAG = "ads" + InterstitialHelper.class.getSimpleName();
    private AdsType type;

    private InterstitialAd admobInterstitial;
    private FacebookInterstitialAd audienceInterstitial;

    public static InterstitialHelper create(Object adObj) {
        final InterstitialHelper interstitial = new InterstitialHelper();
        // Any object that is not an AdMob InterstitialAd is cast to FacebookInterstitialAd, so other types fail with
        // ClassCastException.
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
                    interstitial.admobInterstitial.setAdListener(null);
                    // The failed AdMob interstitial is only detached. Nothing else is called on it
                    // before it is dropped.
                    interstitial.admobInterstitial = null;

                    interstitial.type = AdsType.FACE;
                    // AppUtils.getActivity() must be non-null when the load fails, because the
                    // placement id comes from its resources.
                    String placementId = AppUtils.getActivity().getString(R.string.audiInt1);
                    interstitial.audienceInterstitial = FacebookAdFactory.createInterstitial(placementId);
                    interstitial.audienceInterstitial.a((new a() {
                        @Override
                        public void a(b ad, c error) {
                            super.a(ad, error);
                            Logger.warnNoTag("audienceInt onError:" + error.a() + " " + error.b());
                        }

                        @Override
                        public void a(b ad) {
                            super.a(ad);
                            Logger.warnNoTag("audienceInt onAdLoaded");
                        }
                    }));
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
            interstitial.audienceInterstitial = (FacebookInterstitialAd) adObj;
            interstitial.audienceInterstitial.a(new i() {
                @Override
                public void c(b ad) {

                }

                @Override
                public void d(b ad) {

                }

                @Override
                public void a(b ad, c error) {
                    Logger.warn(TAG, "int onError " + error.a() + " " + error.b());
                    // The ad unit id is read before the failed object is released. Like the
                    // placement id, it comes from AppUtils' activity.
                    String adUnitId = AppUtils.getActivity().getString(R.string.admobInt1);
                    interstitial.audienceInterstitial.a(null);
                    interstitial.audienceInterstitial.b();
                    interstitial.audienceInterstitial = null;

                    interstitial.type = AdsType.ADMOB;
                    // The replacement has logging-only listeners. A second failure leaves this
                    // helper on AdMob without switching again.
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
                public void a(b ad) {
                    Logger.warn(TAG, "int onAdLoaded");
                }

                @Override
                public void b(b ad) {

                }
            });
        }
        return interstitial;
    }

    /**
     * Acts on whichever network is current after any switch.
     */
    public boolean isLoaded() {
        return isAdmob() ? admobInterstitial.isLoaded() : audienceInterstitial.c();
    }

    public void show() {
        if (isAdmob()) admobInterstitial.show();
        else audienceInterstitial.d();
    }

    /**
     * Only the FacebookInterstitialAd object is released here. Nothing is called on an AdMob interstitial.
     */
    public void destroy() {
        if (!isAdmob()) audienceInterstitial.b();
    }

    private boolean isAdmob() {
        return type == AdsType.ADMOB;
    }
}
