package melnenix.Collector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats shared by the data sent to the back end.
 */
public class QSDataCollectorDefaults {

    /** A date as UTC ISO 8601, e.g. 2024-03-01T12:30:05.250Z. */
    public static String formattedDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
