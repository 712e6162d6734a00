/*
 * Carries no data. BaseRmfonFragment subscribes to it as a sticky event, so a fragment registering
 * late can still receive the last sticky post.
 */
package com.obmebex.rmfon.events;

public class PlayerServiceConnectedEvent {
    public PlayerServiceConnectedEvent() {
    }
}
