package pl.prilavel.maniarlib.data;

public final class RmfConversionHelper {

	/**
	 * Trims the url and escapes its spaces, so "http://a.example/my cover.png" becomes
	 * "http://a.example/my%20cover.png". A null url stays null.
	 */
	public static String convertURL(String url) {
		if (url == null) return null;
		return url.trim().replace(" ", "%20");
	}
}
