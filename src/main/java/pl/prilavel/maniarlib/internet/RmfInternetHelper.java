package pl.prilavel.maniarlib.internet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

import pl.prilavel.maniarlib.data.RmfConversionHelper;
import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.exceptions.RmfMasakraException;
import pl.prilavel.maniarlib.exceptions.RmfNoConnectionException;
import pl.prilavel.maniarlib.exceptions.RmfXmlDownloadException;

/**
 * Klasa ze statycznymi metodami do pobierania stron i info o sieci: xml, json i
 * obrazkow
 * 
 */
public class RmfInternetHelper {

	/**
	 * A client that goes through the proxy the JVM is set to (http.proxyHost/Port), as Android's
	 * own DefaultHttpClient does.
	 */
	private static HttpClient newHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}

	/**
	 * Ściąganie strony podanej w paramatrze i przerobienie na "gołego" stringa
	 * 
	 * @param url
	 * @return
	 * @throws RmfXmlDownloadException
	 */
	public static String downloadXml(String url) throws RmfXmlDownloadException {
		HttpClient client = newHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse responseGet;
		try {
			responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();
			InputStream is = resEntityGet.getContent();

			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// Each call reads through its own buffer, so downloads on other threads don't mix in.
			byte[] buffer = new byte[512];

			// Read response into a buffered stream
			int readBytes = 0;
			while ((readBytes = is.read(buffer)) != -1) {
				content.write(buffer, 0, readBytes);
			}
			is.close();
			// Return result from buffered stream
			return new String(content.toByteArray());
		} catch (IOException e) {
			throw new RmfXmlDownloadException("URL: " + url);
		}
	}

	/**
	 * Pobiera odpowiedz jako tekst z kodowaniem podanym przez serwer (domyslnie ISO)
	 * 
	 * @param url
	 * @return
	 * @throws RmfXmlDownloadException
	 */
	public static String downloadISOJson(String url)
			throws RmfXmlDownloadException {
		HttpClient client = newHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse responseGet;
		try {
			responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();

			// EntityUtils uses the entity's declared charset and falls back to ISO-8859-1 when
			// none is given.
			return EntityUtils.toString(responseGet.getEntity());
		} catch (IOException e) {
			throw new RmfXmlDownloadException("URL: " + url);
		}

	}

	public static Bitmap downloadBitmap(String url) throws RmfNoConnectionException, RmfMasakraException {
		// Decodes at the stream's own density; context may be null because shouldResize is false.
		return downloadBitmap(url, false, null);
	}
	
	/**
	 * Pobierz obrazek bitmapa, ale "normalizuj" go, jakby był zrobiony na MDPI
	 * 
	 * @param url
	 * @param shouldResize
	 *            - czy rozmijamy bitmape wzgledem ekranu czy nie
	 * @param context
	 *            - aktywność do przekazania zasobów
	 * @return
	 * @throws RmfMasakraException
	 * @throws RmfNoConnectionException
	 */
	public static Bitmap downloadBitmap(String url, boolean shouldResize,
			Context context) throws RmfNoConnectionException, RmfMasakraException {
		
		url = RmfConversionHelper.convertURL(url);
		
		// A malformed URL leaves this null, so openConnection below throws NullPointerException,
		// which ends as RmfMasakraException.
		URL myImageUrl = null;
		try {
			myImageUrl = new URL(url);
		} catch (MalformedURLException e) {
			RmfDiagnostic.Log("InternetHelper.downloadBitmap(): " + e.getMessage());
			e.printStackTrace();
		}

		try {

			InputStream is = null;
			HttpURLConnection connection = (HttpURLConnection) myImageUrl
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			is = connection.getInputStream();

			Bitmap ret=null;
			// context must be non-null here; a null context also ends as RmfMasakraException.
			if (shouldResize) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				options.inScreenDensity = metrics.densityDpi;
				options.inTargetDensity = metrics.densityDpi;
				// The source is treated as 160 dpi and scaled to the screen, so a 100 px image
				// decodes to 200 px on 320 dpi.
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				
				// Returns null rather than throwing when the stream is not a decodable image.
				ret = BitmapFactory.decodeStream(is, null, options);
			} else {
				ret = BitmapFactory.decodeStream(is);
			}

			is.close();
			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			throw new RmfNoConnectionException();
		} catch (NullPointerException e) {
			e.printStackTrace();
			throw new RmfMasakraException();
		}
	}
	
	

	public static boolean isWiFi(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A missing Wi-Fi NetworkInfo counts as offline, and only CONNECTED returns true.
		if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isInternet(Context context) {
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Sprawdza czy "ogolnie" jest net czy jest siec
		NetworkInfo active = connec.getActiveNetworkInfo();
		// No active network gives false; isAvailable does not mean connected.
		return active != null && active.isAvailable();	
	
	}
	
	public static boolean isInternetWithToast(Context context) {
		boolean is = isInternet(context);
		if (is)
			return true;
		else
			Toast.makeText(context, "Brak polaczenia z internetem!",
					Toast.LENGTH_SHORT).show();
		return false;
	}

	public static void goToInternetAddress(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; a URI no app
		// handles throws ActivityNotFoundException.
		context.startActivity(intent);

	}

}
