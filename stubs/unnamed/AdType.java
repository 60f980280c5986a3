// Stand-in for the ad library's ad kinds that AdHolder names (an ad service, not rebuilt).
package unnamed;

public enum AdType {
    ADS
}
