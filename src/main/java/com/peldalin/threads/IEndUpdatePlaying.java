/*
 * Callback run after each now-playing refresh pass has been delivered.
 */
package com.peldalin.threads;

public interface IEndUpdatePlaying {
    public void onEndUpdatePlaying();
}
