/*
 * Formats a past or future timestamp relative to now at minute resolution, such as "5 minutes
 * ago".
 */
package utils;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatter {
    Context context;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    public String format(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
