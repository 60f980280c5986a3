// Stand-in for the Facebook Audience Network native ad (an ad service, not rebuilt): what AdHolder reads.
package unnamed;

public interface NativeAd {
    AdHolder.ImageInfo getImage();

    String getTitle();

    String getDescription();

    String getCallToAction();
}
