/*
 * Base fragment that wraps a subclass layout in a shared frame with an icon, text, progress bar
 * and panel, and manages a banner and an optional interstitial ad. It also registers with the
 * event bus. The ads are created in onActivityCreated, paused and resumed with the fragment, and
 * destroyed in onDestroy. showInterstitialIfDue uses a counter kept in preferences to show an
 * interstitial every intCount calls.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ground.spor.fb.R;

import java.util.Random;

public class BaseFragment extends Fragment
{
    protected BannerAd bannerAd;
    protected InterstitialHelper interstitialAd;
    protected RelativeLayout content;
    protected ImageView icon;
    protected TextView text;
    protected ProgressBar progress;
    protected LinearLayout panel;

    /**
     * Subclasses override this with their layout; the inflate in onCreateView needs a valid
     * resource id.
     */
    protected int getContentLayoutId()
    {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BusHelper.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.base_fragment, null);
        content = (RelativeLayout) root.findViewById(R.id.frgContent);
        panel = (LinearLayout) root.findViewById(R.id.frgPanel);
        icon = (ImageView) root.findViewById(R.id.frgIcon);
        progress = (ProgressBar) root.findViewById(R.id.frgProgress);
        text = (TextView) root.findViewById(R.id.frgText);

        View view = inflater.inflate(getContentLayoutId(), null);
        // The subclass view fills the content area, and findView searches only inside it.
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The interstitial is created only when the init model enables it; otherwise it stays null
        // and showInterstitialIfDue never shows one.
        if (AppInitializer.getInitModel().showIntAds)
            interstitialAd = AdProvider.createInterstitial(false);
        loadBanner();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        BusHelper.register(this);
        if (bannerAd != null)
            bannerAd.resume();
    }

    @Override
    public void onPause()
    {
        BusHelper.unregister(this);
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
            bannerAd.destroy();

        if (interstitialAd != null)
            interstitialAd.destroy();
        // A due interstitial still waiting for its delay finds none and is not shown.
        interstitialAd = null;

        super.onDestroy();
    }

    protected void loadBanner()
    {
        // getView is not null here, because onActivityCreated runs after onCreateView. A layout
        // with no adsHolder gets no banner, and bannerAd stays null.
        ViewGroup banner = (ViewGroup) getView().findViewById(R.id.adsHolder);
        if (banner != null)
        {
            bannerAd = AdProvider.createBanner();
            banner.removeAllViews();
            banner.addView(bannerAd.getView());
        }
    }

    protected void showInterstitialIfDue()
    {
        int intCount = AppInitializer.getInitModel().intCount;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // On first use the counter starts at intCount + 1, and it is stored one higher after each
        // call. With intCount 3 the calls see 4, 5, 6, so the third call is due. intCount must not
        // be 0, or the modulo throws.
        int currentCount = prefs.getInt("KEY_INT_COUNT", intCount + 1);
        Logger.warnNoTag("intCount: " + currentCount);
        prefs.edit().putInt("KEY_INT_COUNT", currentCount + 1).commit();
        if (interstitialAd != null && interstitialAd.isLoaded() && currentCount % intCount == 0){
            Random random = new Random();
            // The delay is 1 to 4 whole seconds.
            final int intDelay = random.nextInt(4) + 1;
            Logger.warnNoTag("intDelay: " + intDelay);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd == null)
                        return;
                    interstitialAd.show();
                    // After one is shown, a fresh interstitial starts loading for the next due
                    // turn.
                    interstitialAd = AdProvider.createInterstitial(false);
                }
            },intDelay * 1000);
        }
    }

    protected <T> T findView(int id)
    {
        return (T) content.findViewById(id);
    }
}
