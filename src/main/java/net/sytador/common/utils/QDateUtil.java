/*
 * Converts between date-time strings and epoch milliseconds and formats times for display. The
 * parsing methods read text as GMT, or in a zone the caller gives, and return epoch milliseconds.
 * isPrevTime and getRemainingTimeMS compare those milliseconds with the system clock, and the
 * countdown formatters split a span into days, hours, minutes and seconds. Every parse failure is
 * printed and replaced by the current time instead of being thrown. Each method builds its own
 * SimpleDateFormat, since those instances are not thread-safe.
 */
package net.sytador.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class QDateUtil {
    private QDateUtil() {
    }

    /**
     * Reads a timestamp with a literal T and Z as GMT. Seven S letters still parse as one
     * millisecond count, so the fraction is first cut to three digits: ".1234567" becomes ".123",
     * which is 123 ms. Uncut, the fraction would be read as 1234567 ms, about 20.6 minutes.
     */
    public static long getDateByDeviceDefaultTimeZone(String dateString) {
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
        dateString = dateString.replaceFirst("(\\.\\d{3})\\d+", "$1");
        // The quoted Z is matched as literal text, not as a zone, so the zone must be set here for
        // the value to be read as UTC.
        destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date parsed = new Date();
        try {
            parsed = destFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed.getTime();
    }

    public static long getDateByDeviceDefaultTimeZone(String dateFormat, String dateString) {
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat destFormat = new SimpleDateFormat(dateFormat);
        destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date parsed = new Date();
        try {
            parsed = destFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed.getTime();
    }

    /**
     * Treats an "HH:mm" string as a GMT time on today's GMT date and returns it as "HH:mm" in the
     * device zone, so "09:30" becomes "18:30" on a device nine hours ahead. Today's date is
     * prefixed so that the offset used, including any daylight saving shift, is the one in force
     * today.
     */
    public static String getDateByDeviceDefaultTimeZoneToString(String dateString) {
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateString = df.format(date) + " " + dateString;

        SimpleDateFormat destFormat = null;
        Date parsed = new Date();
        try {
            destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            destFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            parsed = destFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // No zone is set on this formatter, so it uses the device default, and that is what shifts
        // the GMT time.
        destFormat = new SimpleDateFormat("HH:mm");
        String resultString = destFormat.format(parsed);
        return resultString;
    }

    /**
     * Unlike the methods above, the text is read in the caller's zone, and a Date is returned
     * instead of milliseconds.
     */
    public static Date getDateByTimeZone(String dateString, TimeZone tz) {
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        destFormat.setTimeZone(tz);
        Date parsed = new Date();
        try {
            parsed = destFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Milliseconds from now until the given GMT timestamp, clamped to 0 once that time has passed.
     */
    public static long getRemainingTimeMS(String dateString) {
        long dateLong = getDateByDeviceDefaultTimeZone(dateString);
        Date saleEndDate = new Date(dateLong);
        long today = java.lang.System.currentTimeMillis();
        long ms = saleEndDate.getTime() - today;
        return ms >= 0 ? ms : 0;

    }

    /**
     * Formats in the device default zone, since no zone is set.
     */
    public static String getMsTimeString(long ms, String dateformat) {
        Date date = new Date(ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);
        return simpleDateFormat.format(date);
    }

    /**
     * Hours wrap at 24, so whole days are dropped: 90061000 ms (1 day, 1 h, 1 min, 1 s) gives "01
     * : 01 : 01".
     */
    public static String getRemainingTimeMaxHour(long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
        return String.format("%02d : %02d : %02d", hours, minutes, seconds);
    }

    /**
     * Same split, with the day count prefixed only when at least one day remains. 90061000 ms with
     * dayStr "D" gives "1 D 01 : 01 : 01", while 3661000 ms gives "01 : 01 : 01".
     */
    public static String getRemainingTimeMaxDay(String dayStr, long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
        int days = (int) (milliseconds / (1000 * 60 * 60 * 24));
        if (days > 0) return String.format("%d %s %02d : %02d : %02d", days, dayStr, hours, minutes, seconds);
        else return String.format("%02d : %02d : %02d",  hours, minutes, seconds);
    }

    /**
     * True while the given GMT timestamp is now or still ahead. The clock is read before parsing,
     * so an unparsable string falls back to a later clock reading and normally yields true.
     */
    public static boolean isPrevTime(String datetime) {
        long today = java.lang.System.currentTimeMillis();
        long saleStartMS = QDateUtil.getMSTime(datetime);

        if (today <= saleStartMS) {
            return true;
        }
        return false;
    }

    public static long getMSTime(String dateString) {
        long dateLong = getDateByDeviceDefaultTimeZone(dateString);
        return dateLong;
    }

    public static long getMSTime2(String dateFormat, String dateString) {
        long dateLong = getDateByDeviceDefaultTimeZone(dateFormat, dateString);
        return dateLong;
    }

    /**
     * 1:일요일, 2:월요일, 3:화요일, 4:수요일, 5:목요일, 6:금요일, 7:토요일
     */
    public static int getTodayDayOfWeek() {
        // Uses a calendar in the device's default zone and locale.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    /**
     * Today's date in the device default zone, as eight digits with the year first.
     */
    public static String getToday() {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(now);
    }

    /**
     * The Z letter prints the numeric offset, which is always +0000 here.
     */
    public static String getCurrentGMTTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));  // GMT 기준
        return df.format(new Date());
    }


}
