/*
 * Declares one callback that takes an int id and returns nothing.
 */
package com.obmebex.rmfon.ui.interfaces;

public interface IPlayWithAdverts {
    void playStationWithAdvert(int id);
}
