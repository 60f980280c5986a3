package unnamed;

import ground.spor.fb.R;

import com.facebook.ads.AdView;

public class FacebookAdFactory
{
    public static AdView createBanner()
    {
        String id = AppUtils.getActivity().getString(R.string.audiBan1);
        AdView view = new AdView(AppUtils.getActivity(), id, FacebookAdSize.BANNER_HEIGHT_50);
        view.a();
        return view;
    }

    /**
     * Loading starts right away, and the caller gets the ad before loading has finished.
     */
    public static FacebookInterstitialAd createInterstitial(String id)
    {
        FacebookInterstitialAd value = new FacebookInterstitialAd(AppUtils.getActivity(), id);
        value.load();
        return value;
    }
}
