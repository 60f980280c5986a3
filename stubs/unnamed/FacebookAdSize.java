// Stand-in for the Facebook Audience Network banner sizes (an ad service, not rebuilt).
package unnamed;

public class FacebookAdSize {
    public static final FacebookAdSize BANNER_HEIGHT_50 = new FacebookAdSize(50);

    public final int heightDp;

    private FacebookAdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
