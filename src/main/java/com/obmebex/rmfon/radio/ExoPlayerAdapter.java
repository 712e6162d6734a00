/*
 * Empty subclass of PlayerAdapter that adds no members.
 */
package com.obmebex.rmfon.radio;

public class ExoPlayerAdapter extends PlayerAdapter {

}
