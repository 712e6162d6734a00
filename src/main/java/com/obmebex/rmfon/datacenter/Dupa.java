/*
 * Eagerly created singleton with no state; getInstance returns it.
 */
package com.obmebex.rmfon.datacenter;

public class Dupa {
    private static Dupa ourInstance = new Dupa();

    public static Dupa getInstance() {
        return ourInstance;
    }

    private Dupa() {
    }
}
