package pl.prilavel.maniarlib.exceptions;

/**
 * Wyjatek do masakry, czyli bledu ktorego nie powinno byc
 * 
 */
public class RmfMasakraException extends Exception {

	/**
	 * There is no message constructor, so instances carry no detail text.
	 */
	private static final long serialVersionUID = 1L;

}
