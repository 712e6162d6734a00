/*
 * Lets any implementing type supply a title as a String.
 */
package com.obmebex.rmfon.ui.interfaces;

public interface IRecyclerElement {
    String getTitle();
}
