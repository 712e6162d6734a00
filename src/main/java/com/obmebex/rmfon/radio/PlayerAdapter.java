/*
 * Empty abstract base class with no members; ExoPlayerAdapter extends it.
 */
package com.obmebex.rmfon.radio;

public abstract class PlayerAdapter {
}
