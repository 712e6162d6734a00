/*
 * Checks conversion helpers with fixed inputs: "1" and "0" flags and null to booleans, RSS dates
 * to timestamps under a Polish default locale, and seconds to clock and minute text.
 */
package com.obmebex.rmfon.helpers;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The conversions the app's data rests on: push flags, RSS dates, episode times. */
public class ConvertsHelperTest {

    @Test
    public void pushFlagsFromServer() {
        assertTrue(ConvertsHelper.stringToBool("1"));
        assertFalse(ConvertsHelper.stringToBool("0"));
        assertFalse(ConvertsHelper.stringToBool(null));
    }

    /** RSS dates are English whatever the device's language; anything else gives 0. */
    @Test
    public void rssDateUnderPolishLocale() {
        Locale saved = Locale.getDefault();
        // A Polish default makes a parser that took day and month names from the default locale
        // fail on the English date; the finally restores the saved locale for later tests.
        Locale.setDefault(new Locale("pl", "PL"));
        try {
            assertEquals(1796634000000L, ConvertsHelper.dateFromRssToTimestamp("Mon, 07 Dec 2026 10:00:00 +0100"));
            assertEquals(0L, ConvertsHelper.dateFromRssToTimestamp("2026-12-07"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void episodeTimes() {
        assertEquals("01:05", ConvertsHelper.secondsToFormatTime(65));
        assertEquals("1 min", ConvertsHelper.secondsToPodcastString(60));
        // 61 seconds is expected as "2 min" while exactly 60 stays "1 min", so any part of a
        // minute counts as a whole one.
        assertEquals("2 min", ConvertsHelper.secondsToPodcastString(61));
    }
}
