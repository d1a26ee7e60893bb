/*
 * Formats epoch-second timestamps as date text and parses "yyyy-MM-dd HH:mm" text back to epoch
 * seconds. Each call builds a new SimpleDateFormat, so no formatter is shared, and every
 * conversion uses the default time zone.
 */
package app.toutiao;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String getYMDByLocale(long timeStamp, Locale locale) {
        // The i18n flavor drops the year and gives month-day only.
        if (FlavorUtilKt.isI18nFlavor()) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", locale);
            // The input is in seconds, and multiplying by 1000 gives the milliseconds Date
            // expects, so 1 becomes 1000.
            Date date = new Date(timeStamp * 1000);
            return sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
            Date date = new Date(timeStamp * 1000);
            return sdf.format(date);
        }
    }

    public static String getYMDWithoutLocale(long timeStamp) {
        // There is no locale argument, so the default locale applies.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeStamp * 1000);
        return sdf.format(date);
    }

    public static String getHMByLocale(long timeStamp, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        Date date = new Date(timeStamp * 1000);
        return sdf.format(date);
    }

    public static String getTimeStamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text gives null rather than a number, so callers must check for it.
            return null;
        }
        // Dividing by 1000 turns milliseconds back into the seconds the format methods take, so
        // getHMByLocale can format the result again with the same pattern.
        return String.valueOf(date.getTime() / 1000);
    }
}
