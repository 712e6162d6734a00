/*
 * Formats a millisecond duration as minutes and seconds, each zero-padded to two digits.
 */
package com.peldalin.helpers;

public class TimeHelper
{
    public static String milisecondsToFormatTime(long milisedconds)
    {
        // The remainder under one second is dropped. Minutes are not wrapped into hours, so
        // 3725000 gives "62:05".
        int secondsInput = (int)(milisedconds / 1000);
        int minutes = secondsInput / 60;
        int seconds = secondsInput % 60;

        String secondsForrmated = String.format("%02d", seconds);
        String minutesForrmated = String.format("%02d", minutes);

        return  minutesForrmated + ":" + secondsForrmated;
    }
}
