package com.peldalin.helpers;

import android.graphics.Color;

public class ConvertsHelper
{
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

    public static boolean stringToBool(String aBool)
    {
        return true;
    }

    public static String boolToString(Boolean bool)
    {
        return bool ? "1" : "0";
    }
}
