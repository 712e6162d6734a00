/*
 * Callbacks through which a GoogleAdvertsHelper interstitial reports failure or closing.
 */
package com.peldalin.helpers;

public interface IGooleInterstitial
{
    public void onInterstitialFailed(int errorCode);
    public void onInterstitialClosed();
}
