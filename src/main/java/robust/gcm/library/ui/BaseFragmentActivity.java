package robust.gcm.library.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AppInitializer;
import unnamed.InterstitialHelper;
import unnamed.AdProvider;

public abstract class BaseFragmentActivity extends AppCompatActivity {

    /**
     * An interstitial will be used upon pressing back button, if the value of showExitAds is set to true
     */
    public InterstitialHelper interstitialAd;

    /**
     * Before exiting the app, we have to show interstitial to users on exit, if showExitAds is
     * set to true
     */
    @Override
    public void onBackPressed() {
        // The ad is shown only if it has finished loading; the back action proceeds either way,
        // right after show.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showExitAds is read once per creation, so a later change applies only to activities
        // created afterwards.
        if (AppInitializer.getInitModel().showExitAds) {
            interstitialAd = AdProvider.createInterstitial(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
