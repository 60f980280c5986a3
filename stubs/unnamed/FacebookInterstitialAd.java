// Stand-in for the Facebook Audience Network interstitial (an ad service, not rebuilt), under the
// names the app calls: load() reports a(ad) on the main looper, c() tells it is loaded, d() shows it
// (c(ad) to an interstitial listener), b() destroys it.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FacebookInterstitialAd implements b {
    private a listener;
    private boolean loaded;

    public FacebookInterstitialAd(Context context, String placementId) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.a(FacebookInterstitialAd.this);
            }
        });
    }

    public void b() {
        listener = null;
        loaded = false;
    }

    public boolean c() {
        return loaded;
    }

    public void d() {
        if (listener instanceof i)
            ((i) listener).c(this);
    }
}
