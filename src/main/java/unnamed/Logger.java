/*
 * Logs warnings and exception stack traces only when AppUtils.isDebug returns true, and does
 * nothing otherwise.
 */
package unnamed;

import android.util.Log;

public class Logger {

    public static void warn(String title, String msg) {
        if (AppUtils.isDebug()) {
            // Null or empty tag and message are replaced with placeholders, so Log.w always gets
            // non-empty text.
            title = StringUtils.isEmpty(title) ? "no-title" : title;
            msg = StringUtils.isEmpty(msg) ? "no-msg" : msg;
            Log.w(title, msg);
        }
    }

    public static void warnNoTag(String msg) {
        // Routes through warn with a fixed tag, so the same debug check applies.
        warn("no-tag", msg);
    }

    public static void logException(Throwable t) {
        if (AppUtils.isDebug()) t.printStackTrace();
    }
}
