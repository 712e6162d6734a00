/*
 * Two callbacks, for connecting to and disconnecting from the player service.
 */
package com.obmebex.rmfon.radio;

public interface IPlayerConnector {
    void onConnectedToplayerService();
    void onDisconnectedFromPlayerService() ;
}
