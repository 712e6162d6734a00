package pl.prilavel.maniarlib.exceptions;

/**
 * Nie starczyl internet, blin :P
 * 
 */
public class RmfXmlDownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Callers here pass only the URL; the IOException is not chained.
	 */
	public RmfXmlDownloadException(String message) {
		super(message);
	}

}
