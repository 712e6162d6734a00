/*
 * Checked exception that carries only the message passed in, with no cause attached.
 */
package pl.prilavel.maniarlib.exceptions;

/**
 * Wyjatek na bledny xml
 * 
 */
public class RmfParseXmlException extends Exception {
	private static final long serialVersionUID = 1L;

	public RmfParseXmlException(String message) {
		super(message);
	}

}
