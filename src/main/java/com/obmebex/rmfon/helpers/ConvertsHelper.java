package com.obmebex.rmfon.helpers;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.Station;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.prilavel.maniarlib.data.RmfTimeHelper;

public class ConvertsHelper
{
    /**
     * RSS pubDate form, e.g. "Mon, 07 Dec 2026 10:00:00 +0100".
     */
    private static final String RSS_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    public static int stringColorToInt(String colorString)
    {
        // Only the "#RRGGBB" form is parsed; anything else, including "#AARRGGBB" or color names,
        // returns 0xFFFFFF.
        int result = 0xFFFFFF;

        if(true == colorString.matches("^#([A-Fa-f0-9]{6})$"))
        {
            result = Color.parseColor(colorString);
        }

        return result;
    }

    /**
     * "1" is true; anything else, null included, is false.
     */
    public static boolean stringToBool(String aBool)
    {
        return "1".equals(aBool);
    }

    public static String boolToString(Boolean bool)
    {
        return bool ? "1" : "0";
    }

    /**
     * Plain text of an HTML fragment (entities decoded, tags dropped); null stays null.
     */
    public static String fromHtml(String html)
    {
        if (html == null)
            return null;
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * "mm:ss", e.g. 65 gives "01:05".
     */
    public static String secondsToFormatTime(int seconds)
    {
        return RmfTimeHelper.secondsToFormatTime(seconds);
    }

    /**
     * Length of a podcast episode in whole minutes, rounded up, e.g. 61 gives "2 min".
     */
    public static String secondsToPodcastString(int seconds)
    {
        return String.format(Locale.US, "%d min", (seconds + 59) / 60);
    }

    /**
     * Null when the text is not an RSS date.
     */
    public static Date dateFromRssFormat(String rssDate)
    {
        try
        {
            return new SimpleDateFormat(RSS_DATE_FORMAT, Locale.US).parse(rssDate);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * "dd.MM.yyyy"; an empty string for null.
     */
    public static String dateToPodcastDateString(Date date)
    {
        if (date == null)
            return "";
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date);
    }

    /**
     * Milliseconds since the epoch, or 0 when the text is not an RSS date.
     */
    public static long dateFromRssToTimestamp(String rssDate)
    {
        Date date = dateFromRssFormat(rssDate);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Comma-separated ids, e.g. "5,7,6"; read back by stringToIntArray.
     */
    public static String convertPrilavelListToString(PrilavelList<Station> stations)
    {
        return TextUtils.join(",", convertPrilavelListToIntList(stations));
    }

    public static List<Integer> convertPrilavelListToIntList(PrilavelList<Station> stations)
    {
        List<Integer> result = new ArrayList<Integer>(stations.size());
        for (Station station : stations)
        {
            result.add(station.getId());
        }
        return result;
    }

    /**
     * Ids of a comma-separated string; null for an empty or null string. A part that is not a
     * number throws NumberFormatException.
     */
    public static int[] stringToIntArray(String text)
    {
        if (TextUtils.isEmpty(text))
            return null;
        String[] parts = text.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }
}
