/*
 * Receives interstitial outcomes from GoogleAdvertsHelper: dismissal, or a load error code.
 */
package com.obmebex.rmfon.helpers;

public interface IGooleInterstitial {
    void onInterstitialClosed();
    void onInterstitialFailed(int error);
}
