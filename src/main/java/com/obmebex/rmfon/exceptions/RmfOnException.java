/*
 * A checked exception holding only a message, so callers must catch it or declare it.
 */
package com.obmebex.rmfon.exceptions;

public class RmfOnException extends Exception
{
    public RmfOnException(String message) {
        super(message);
    }
}
