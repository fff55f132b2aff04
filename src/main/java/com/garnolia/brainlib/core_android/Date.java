/*
 * Formats epoch milliseconds into date strings and numbers for native code. Each method wraps the
 * value in a Calendar in the default time zone and formats it with the default locale. Other
 * methods report the locale's first weekday and the zone's offset at a given instant.
 */
package com.garnolia.brainlib.core_android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Date
{
    public static String ToStringMediumDate(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();
        
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(stamp);
    }

    public static String ToStringTinyDate(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        // Zero-padded month and day, with no year.
        return new SimpleDateFormat("MM/dd").format(stamp);
    }

    public static String ToStringShortDate(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        return DateFormat.getDateInstance(DateFormat.SHORT).format(stamp);
    }

    public static String ToStringShortDateAndTime(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(stamp);
    }

    public static String ToStringPersistable(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        // Fourteen digits from year down to second, so the strings sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(stamp);
    }

    public static int GetDateIntRepresentation(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateString = format.format(stamp);
        // The eight yyyyMMdd digits fit in an int and compare in calendar order, so days can be
        // compared numerically.
        return Integer.parseInt(dateString);
    }

    public static String ToStringConsistentDate(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        // Fixed pattern, unlike the locale-dependent DateFormat styles above.
        return new SimpleDateFormat("yyyy-MM-dd").format(stamp);
    }

    public static String ToStringYear(long milliseconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new java.util.Date(milliseconds));
        java.util.Date stamp = cal.getTime();

        return new SimpleDateFormat("yyyy").format(stamp);
    }

    public static int LocalizedFirstDayOfWeek()
    {
        Calendar c = Calendar.getInstance();
        // Returns a Calendar constant such as SUNDAY (1) or MONDAY (2), chosen by the default
        // locale.
        return c.getFirstDayOfWeek();
    }

    public static int GetTimeZoneSecondsFromGMT(long milliseconds)
    {
        TimeZone tz = TimeZone.getDefault();
        // getOffset includes daylight saving at that instant; for example, -18000000 ms becomes
        // -18000 seconds.
        int offset = tz.getOffset(milliseconds);
        return offset / 1000;
    }
}
