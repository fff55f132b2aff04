/*
 * Formats one fixed instant with each Date helper, relying on the JVM default time zone and
 * locale, which the test sets before each group of checks.
 */
package com.garnolia.brainlib.core_android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateTest {
    @Test
    public void formatsAFixedInstantInTheDefaultZoneAndLocale() {
        // UTC and US English fix the baseline: English month names, month before day, 12-hour time
        // and Sunday as first weekday.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        long instant = 1709816709000L; // 2024-03-07 13:05:09 UTC

        assertEquals("Mar 7, 2024", Date.ToStringMediumDate(instant));
        assertEquals("03/07", Date.ToStringTinyDate(instant));
        assertEquals("3/7/24", Date.ToStringShortDate(instant));
        assertEquals("3/7/24, 1:05 PM", Date.ToStringShortDateAndTime(instant));
        assertEquals("20240307130509", Date.ToStringPersistable(instant));
        assertEquals(20240307, Date.GetDateIntRepresentation(instant));
        assertEquals("2024-03-07", Date.ToStringConsistentDate(instant));
        assertEquals("2024", Date.ToStringYear(instant));
        assertEquals(Calendar.SUNDAY, Date.LocalizedFirstDayOfWeek());
        assertEquals(0, Date.GetTimeZoneSecondsFromGMT(instant));

        // Kolkata is five and a half hours ahead, 19800 seconds, so 13:05:09 becomes 18:35:09; New
        // York in winter time is five hours behind, minus 18000.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("20240307183509", Date.ToStringPersistable(instant));
        assertEquals(19800, Date.GetTimeZoneSecondsFromGMT(instant));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals(-18000, Date.GetTimeZoneSecondsFromGMT(instant));
        // A French locale makes Monday the first day of the week.
        Locale.setDefault(Locale.FRANCE);
        assertEquals(Calendar.MONDAY, Date.LocalizedFirstDayOfWeek());
    }
}
