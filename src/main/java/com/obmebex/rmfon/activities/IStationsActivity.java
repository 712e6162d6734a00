package com.obmebex.rmfon.activities;

/**
 * Marker for screens that show station data.
 */
public interface IStationsActivity {
}
