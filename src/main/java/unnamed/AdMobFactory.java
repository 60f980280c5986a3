/*
 * Builds AdMob ad objects for the app's current activity and starts loading them at once, so
 * callers get an ad that is already loading. The ad unit id comes from a string resource for
 * banners and from the caller for interstitials.
 */
package unnamed;

import ground.spor.fb.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobFactory
{
    private static final String TAG = "ads" + AdMobFactory.class.getSimpleName();

    public static AdView createBanner()
    {
        String adUnit = AppUtils.getActivity().getString(R.string.admobBan1);
        AdView adView = new AdView(AppUtils.getActivity());
        adView.setAdUnitId(adUnit);
        // SMART_BANNER lets the SDK choose the banner height for the screen.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(createRequest());
        return adView;
    }

    public static InterstitialAd createInterstitial(String adUnitId)
    {
        InterstitialAd interstitialAd = new InterstitialAd(AppUtils.getActivity());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(createRequest());
        return interstitialAd;
    }

    private static AdRequest createRequest()
    {
        // Marks the emulator as a test device, so on an emulator the request asks for test ads.
        return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }
}
