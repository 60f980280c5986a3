// Stand-in for the analytics service (not rebuilt): each event goes to the log through Logger.
package unnamed;

public class Analytics {

    public static void trackEvent(String category, String action) {
        Logger.warn("analytics", category + ": " + action);
    }

    public static void trackFeature(String feature) {
        Logger.warn("analytics", "feature: " + feature);
    }
}
