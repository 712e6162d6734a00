package pl.prilavel.maniarlib.exceptions;

/**
 * Wyjatek wywolywany w razie gdyby dane w obiekcie byly nieprawidlowe, np.
 * null podany tam gdzie nie powinien byc
 * 
 */
public class RmfBadDataInObjectException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept; no cause can be attached.
	 */
	public RmfBadDataInObjectException(String message) {
		super(message);
	}

}
