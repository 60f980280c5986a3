// Stand-in for the Facebook Audience Network interstitial listener (an ad service, not rebuilt):
// c(ad) when the ad is shown, d(ad) when it is dismissed.
package unnamed;

public abstract class i extends a {
    public abstract void c(b ad);

    public abstract void d(b ad);
}
