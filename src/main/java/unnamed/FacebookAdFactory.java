/*
 * Builds Audience Network ad objects for the current activity and starts loading each one before
 * returning it; the banner id comes from a resource and the interstitial id from the caller.
 */
package unnamed;

import ground.spor.fb.R;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class FacebookAdFactory
{
    public static AdView createBanner()
    {
        String id = AppUtils.getActivity().getString(R.string.audiBan1);
        // The banner has a fixed height of 50.
        AdView view = new AdView(AppUtils.getActivity(), id, AdSize.BANNER_HEIGHT_50);
        view.loadAd();
        return view;
    }

    public static InterstitialAd createInterstitial(String id)
    {
        InterstitialAd value = new InterstitialAd(AppUtils.getActivity(), id);
        value.loadAd();
        return value;
    }
}
