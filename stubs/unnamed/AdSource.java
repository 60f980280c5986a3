// Stand-in for the ad library's source marker type that AdHolder implements (an ad service, not rebuilt).
package unnamed;

public interface AdSource {
}
