/*
 * Declares endPreroll, a single callback that receives a Station.
 */
package com.obmebex.rmfon.radio;

import com.obmebex.rmfon.data.Station;

public interface IPrerolPlayer {
    void endPreroll(Station station);;
}
