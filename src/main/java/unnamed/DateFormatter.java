package unnamed;

import android.text.format.DateUtils;

public class DateFormatter {

    /**
     * The time relative to now, such as "5 minutes ago", in the device's language.
     */
    public static CharSequence formatRelativeTime(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
