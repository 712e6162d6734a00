/*
 * Passes the stored IAB TCF consent string to WebView as a euconsent-v2 cookie, and appends one
 * query parameter to a URL while keeping the URL's other parts.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class WebHelper {
    public static String getTsSettings(Context con) {
        // Returns an empty string when no consent string has been stored, so the cookie is then
        // set with an empty value.
        return PreferenceManager.getDefaultSharedPreferences(con).getString("IABTCF_TCString", "");
    }


    public static void setCookieForWebView(String tcString)
    {
        String cookieString = "euconsent-v2=" + tcString;
        // The cookie always goes to one fixed site, and tcString is added without encoding.
        CookieManager.getInstance().setCookie( "https://www.station.example", cookieString);
    }

    public static void setEuconsentCookie(Context con) {
        String tcString = getTsSettings(con);
        setCookieForWebView(tcString);
    }



    /**
     * Rebuilds the URL from its parts and adds the pair after "&" when a query exists, or after
     * "?" when there is none. For example, path /p with query a=1 and fragment f, given q and "x
     * y", ends as /p?a=1&q=x+y#f. A malformed URL is returned unchanged.
     */
    public static String addParameterToUrl(String urlStr, String paramName, String paramValue)
    {
        try
        {
            URL url = new URL( urlStr );
            StringBuilder query = new StringBuilder( url.getProtocol() + "://" );
            if( url.getUserInfo() != null )
                query.append( url.getUserInfo() + "@" );
            query.append( url.getHost() );

            if( url.getPort() != -1 )
                query.append(":" + url.getPort());

            query.append( url.getPath() );

            if( url.getQuery() != null )
            {
                query.append( "?" + url.getQuery() );
                query.append( "&" );
            }
            else
            {
                query.append( "?" );
            }
            try
            {
                query.append( URLEncoder.encode(paramName, "UTF-8") +
                        "=" +
                        URLEncoder.encode(paramValue, "UTF-8") );
            }
            catch( UnsupportedEncodingException e )
            { }
            // The fragment stays at the end, after the new parameter.
            if( url.getRef() != null )
                query.append( "#" + url.getRef() );
            return query.toString();
        }
        catch( MalformedURLException e )
        {
            e.printStackTrace();
        }

        return urlStr;
    }

}
