package unnamed;

import android.view.ViewGroup;

import ground.spor.fb.R;

import java.util.Random;

import robust.gcm.library.model.AdsType;

/**
 * Uygulamanın reklam servislerini bu sınıf üzerinden kullanır. Örneğin interstitial ve banner
 * reklamlar.
 */
public class AdProvider
{
    /**
     * The network is chosen again on every call, so a banner and an interstitial may come from
     * different networks.
     */
    public static BannerAd createBanner()
    {
        if (chooseAdsType() == AdsType.ADMOB)
            return BannerAd.create(AdMobFactory.createBanner());
        else
            return BannerAd.create(FacebookAdFactory.createBanner());
    }

    public static InterstitialHelper createInterstitial(boolean isSecondary)
    {
        if (chooseAdsType() == AdsType.ADMOB)
            return InterstitialHelper.create(AdMobFactory.createInterstitial(isSecondary ? AppUtils.getActivity().getString(R.string.admobInt2) : AppUtils.getActivity().getString(R.string.admobInt1)));
        else
            return InterstitialHelper.create(FacebookAdFactory.createInterstitial(isSecondary ? AppUtils.getActivity().getString(R.string.audiInt2) : AppUtils.getActivity().getString(R.string.audiInt1)));
    }

    public static ViewGroup getAdsHolder()
    {
        return (ViewGroup) AppUtils.getActivity().findViewById(R.id.adsHolder);
    }

    private static AdsType chooseAdsType()
    {
        // value ranges over 0..99 and is compared with <. So pct 30 sends 30 of 100 values to
        // AdMob, pct 0 sends none, and pct 100 or more always picks AdMob.
        int pct = AppInitializer.getInitModel().admobPercentage;
        Random random = new Random();
        int value = random.nextInt(100);
        if (value < pct)
            return AdsType.ADMOB;
        return AdsType.FACE;
    }
}
