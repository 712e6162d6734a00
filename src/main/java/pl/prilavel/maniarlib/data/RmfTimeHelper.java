/*
 * Converts between time strings, Date values and display text. Clock times go through one shared
 * HH:mm:ss formatter, so a parsed time and the text written back use the same pattern. The other
 * methods build a new formatter on each call. Counts of seconds and milliseconds become
 * minute:second text by integer division and remainder.
 */
package pl.prilavel.maniarlib.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;

public final class RmfTimeHelper {
	
	/**
	 * These patterns are tried in order by parseXmlDate, and the first one that parses wins.
	 */
	private static String[] dateFormats = new String[]{
		"yyyy-MM-dd'T'HH:mm:ss",
		"EEE, d MMM yyyy HH:mm:ss",
	};
	
	/**
	 * Formater czasu (HH:mm:ss) dla XML-a.
	 */
	private static SimpleDateFormat _xmlDateFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Zwraca nowy czas na podstawie dostarczonego time oraz liczby sekund przejścia. 
	 * @param time Czas startowy.
	 * @param seconds Liczba sekund do dodania.
	 * @return Nowy czas w formacie HH:mm:ss.
	 */
	public static String addSecondsToStringTime (String time, int seconds){
		Date date = xmlTimeToDate(time);
		return addSecondsToDate(date, seconds);
	}

	public static Date xmlTimeToDate(String startTime) {
		Date date = new Date();
		try{
			// On a parse failure the error is logged and the current moment is returned instead of
			// null.
			date = _xmlDateFormat.parse(startTime);
		}
		catch(Exception e){
			RmfDiagnostic.Log("Problem w TimeHelper.startTimeToTime", e);
		}
		return date;
	}
	
	public static String addSecondsToDate(Date date, int seconds){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries the overflow into minutes and hours, but only the time of day is
		// formatted, so 23:59:50 plus 15 seconds gives 00:00:05.
		calendar.add(Calendar.SECOND, seconds);
		return _xmlDateFormat.format(calendar.getTime());
	}
	
	public static Date parseXmlDate(String input) {
		Date result = null;
		for(String stringFormat : dateFormats) {
			// Locale.US keeps the English day and month names in the second pattern parsable
			// whatever the device language.
			SimpleDateFormat format = new SimpleDateFormat(stringFormat, Locale.US);
			try {
				result = format.parse(input);
				break;
			} catch (ParseException e) {
				continue;
			}
		}
		// This is null when no pattern parses the input.
		return result;
	}

	public static String formatDate(Date date) {
		String output = "%s r., godz. %s";
		SimpleDateFormat formatterDate = new SimpleDateFormat("EEEE, dd.MM.yyyy");
		SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm");
		String d = formatterDate.format(date);
		String t = formatterTime.format(date);
		return String.format(output,  d, t); 
	}
	
	public static String secondsToFormatTime(String secondsString){
		int minutes, seconds, secondsInput;
		String secondsForrmated;
	
		// Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
		// catches it.
		secondsInput = Integer.parseInt(secondsString);
		
		// Minutes are neither capped nor padded, so 3725 gives 62:05.
		minutes = secondsInput/60;
		seconds = secondsInput % 60;
		
		secondsForrmated = String.format("%02d", seconds);
		
		return minutes + ":" + secondsForrmated;
	}
	
	public static String secondsToFormatTime(int seconds){
		int minutes, secondsInput;
		String secondsForrmated, minutesForrmated;
		
		// Both parts are padded to two digits, so 125 gives 02:05.
		minutes = seconds/60;
		secondsInput = seconds % 60;
		
		secondsForrmated = String.format("%02d", secondsInput);
		minutesForrmated = String.format("%02d", minutes);
		
		return minutesForrmated + ":" + secondsForrmated;
	}
	
	public static String milisecondsToFormatTime(long miliseconds){
		int minutes, seconds, secondsInput;
		String secondsForrmated;
	
		// Any part of a second is dropped, so 61999 gives 1:01.
		secondsInput = (int) (miliseconds/1000);
		
		minutes = secondsInput/60;
		seconds = secondsInput % 60;
		
		secondsForrmated = String.format("%02d", seconds);
		
		return minutes + ":" + secondsForrmated;
	}
	
	public static String getFileFormatDate(Date date) {
		SimpleDateFormat formatterDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return formatterDate.format(date);
	}
	
	public static String milisecondsToFormatDate(long miliseconds){
		return milisecondsToFormatDate(miliseconds, false);
	}
	
	public static String milisecondsToFormatDate(long miliseconds, boolean seconds){
		SimpleDateFormat formatterDate;
		
		Date date= new Date() ; 
		date.setTime(miliseconds);
		
		if(seconds)
			formatterDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		else
			formatterDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		return formatterDate.format(date);
	}
}
