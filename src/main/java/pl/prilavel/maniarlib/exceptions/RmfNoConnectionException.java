package pl.prilavel.maniarlib.exceptions;

/**
 * Domyslny wyjatek dla braku polaczenia z netem
 * 
 */
public class RmfNoConnectionException extends Exception {

	/**
	 * downloadBitmap throws this without a message or cause on IOException.
	 */
	private static final long serialVersionUID = 1L;

}
