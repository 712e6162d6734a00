/*
 * Network helpers for connectivity checks, image downloads and text downloads. Both isInternet
 * overloads defer to the library's RmfInternetHelper. downloadBitmap maps failures to the
 * library's two exception types for callers to catch. downloadTextFile instead reports every
 * failure by returning null.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obmebex.rmfon.core.Constants;
import com.thefinestartist.utils.content.Ctx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import pl.prilavel.maniarlib.data.RmfConversionHelper;
import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.exceptions.RmfMasakraException;
import pl.prilavel.maniarlib.exceptions.RmfNoConnectionException;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class InternetHelper
{
    protected static final String TAG = "INTERNET_HELPER";
    private static byte[] sBuffer = new byte[512];

    public static boolean isInternet(Context context)
    {
        return RmfInternetHelper.isInternet(context);
    }

    /**
     * Checks through the application context.
     */
    public static boolean isInternet()
    {
        // Ctx must already hold the application context when this overload is called.
        return isInternet(Ctx.getApplicationContext());
    }

    public static Bitmap downloadBitmap(String url) throws RmfNoConnectionException, RmfMasakraException
    {
        return downloadBitmap(url, false, null);
    }

    /**
     * When separation is true, context must not be null, because it supplies the screen density.
     */
    public static Bitmap downloadBitmap(String url, boolean separation, Context context) throws RmfNoConnectionException, RmfMasakraException
    {
        // The library conversion runs before parsing, so the URL that is requested can differ from
        // the text passed in.
        url = RmfConversionHelper.convertURL(url);

        URL myImageUrl = null;
        try
        {
            myImageUrl = new URL(url);
        }
        catch(MalformedURLException e)
        {
            // A malformed URL leaves myImageUrl null. openConnection then throws
            // NullPointerException, which surfaces as RmfMasakraException.
            RmfDiagnostic.Log("InternetHelper.downloadBitmap(): " + e.getMessage());
            e.printStackTrace();
        }

        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection)myImageUrl.openConnection();
            // Connecting and reading are each limited to 5 seconds. A timeout is an IOException
            // and becomes RmfNoConnectionException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();

            Bitmap myBitmap;
            if(separation)
            {
                // Decode for the screen density of the device
                BitmapFactory.Options opt = new BitmapFactory.Options();

                DisplayMetrics metrics  = context.getResources().getDisplayMetrics();
                int density = metrics.densityDpi;

                opt.inScreenDensity = density;
                opt.inTargetDensity = density;
                // Treating the source as 160 dpi makes BitmapFactory scale it to the device
                // density. For example, a 100 px wide image decodes 300 px wide on a 480 dpi
                // screen.
                opt.inDensity = DisplayMetrics.DENSITY_DEFAULT;

                myBitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            }
            else
            {
            	myBitmap = BitmapFactory.decodeStream(inputStream);
            }
            inputStream.close();
            // This can be null when the stream is not a decodable image. No exception is thrown in
            // that case.
            return myBitmap;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw new RmfNoConnectionException();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            throw new RmfMasakraException();
        }
        finally
        {
            // Also closes the input stream when decoding threw.
            if (conn != null)
                conn.disconnect();
        }
    }

    public static String downloadTextFile(String url)
    {
        URL realUrl = null;
        HttpURLConnection urlConnection = null;
        String text = null;
        try
        {
            realUrl = new URL(url);
            urlConnection = (HttpURLConnection) realUrl.openConnection();
            urlConnection.setRequestProperty("User-Agent", Constants.HTTP_USER_AGENT);
            // The body is read as UTF-8 whatever charset the server declares.
            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Charset.forName("UTF-8") ));
            StringBuilder sb = new StringBuilder();
            String output;
            while ((output = br.readLine()) != null)
            {
                // Each line is given a "\n", so the result ends with a newline and "\r\n" line
                // breaks come out as "\n".
                sb.append(output + "\n");
            }
            br.close();
            text = sb.toString();
            Log.i(TAG, "downloadTextFile -> " + url);
        }
        catch (Exception e)
        {
            // Every failure, including a bad URL or an HTTP error status, is only logged. The
            // method then returns null.
            Log.e(TAG, "downloadTextFile error -> " + url, e);
        }
        finally
        {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return text;
    }

}
