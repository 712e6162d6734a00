/*
 * Small static utilities: a same-day test against the current date, logging under fixed tags, the
 * platform API level, and a linear search in an int array.
 */
package com.peldalin.helpers;

import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

@Deprecated
public class RmfHelper
{
    @Deprecated
    public static boolean isDateOnToday(Date dateTest)
    {
        boolean sameDay;

        // Both calendars use the default time zone and locale, so "today" follows the device's
        // current zone.
        Calendar testCalendar = Calendar.getInstance();
        testCalendar.setTime(dateTest);
        // Zeroing the time of day leaves only the date to compare. For example, 23:59 yesterday
        // and 00:01 today differ and give false.
        testCalendar.set(Calendar.HOUR_OF_DAY, 0);
        testCalendar.clear(Calendar.MINUTE);
        testCalendar.clear(Calendar.SECOND);
        testCalendar.clear(Calendar.MILLISECOND);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.clear(Calendar.MINUTE);
        todayCalendar.clear(Calendar.SECOND);
        todayCalendar.clear(Calendar.MILLISECOND);

        sameDay = testCalendar.equals(todayCalendar);

        if(!sameDay)
        {
            testCalendar.toString();
            todayCalendar.toString();
        }

        return sameDay;
    }

    @Deprecated
    public static void LogErrorOnDebug(String aError)
    {
        // Both overloads with a single message log under the tag "RMFON.diagnostyka"; this one
        // logs at error level.
        Log.e("RMFON.diagnostyka", aError);
    }

    @Deprecated
    public static void LogDiagnosticOnDebug(String aMessage)
    {
        Log.d("RMFON.diagnostyka", aMessage);
    }

    @Deprecated
    public static void LogDiagnosticOnDebug(String aMessage, String anError)
    {
        // Here the first argument is the log tag and the second is the message.
        Log.v(aMessage, anError);
    }

    public static int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A linear scan that stops at the first match. An empty array gives false, and a null array
     * throws NullPointerException.
     */
    public static boolean contains(int[] p_array, int p_value)
    {
        boolean result = false;
        for (int element : p_array)
        {
            if (element == p_value)
            {
                result = true;
                break;
            }
        }
        return result;
    }
}
