/*
 * Loads Google Mobile Ads banners and interstitials, optionally targeted at a station id under the
 * custom key "stacja". A banner shows or hides its container depending on whether it loads.
 * Interstitials come two ways: showInterstitial loads one and shows it at once, while
 * preloadInterstitial keeps one ad in static fields keyed by station, and showPreloadAd later
 * shows it only for that same station. Outcomes go back to callers through IGooleInterstitial.
 */
package com.obmebex.rmfon.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GoogleAdvertsHelper {


    /**
     * Shortcut with no station targeting that keeps the ad view's own sizes; it still sets
     * LAST_BANNER_STATION to -1.
     */
    public static void showGoogleBanner(final ViewGroup layout, AdManagerAdView mAdView) {
        GoogleAdvertsHelper.showGoogleBanner(layout, mAdView, -1, null);
    }



    /**
     * Station id of the most recent banner request, -1 when none was targeted; this class writes
     * it but never reads it.
     */
    public static int LAST_BANNER_STATION;

    /**
     * The container keeps whatever visibility the caller gave it until the result arrives: VISIBLE
     * after a load, GONE after a failure, so a failed banner takes no space.
     */
    public static void showGoogleBanner(final ViewGroup layout, AdManagerAdView mAdView, int stationId, AdSize adSize) {
        GoogleAdvertsHelper.LAST_BANNER_STATION = stationId;
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // -1 means no targeting; any other id, e.g. 5, adds stacja=5 to the request.
        if( stationId != -1 )
            builder.addCustomTargeting("stacja", String.valueOf(stationId));

        if( adSize != null )
            mAdView.setAdSizes(adSize);

        AdManagerAdRequest adRequest = builder.build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                layout.setVisibility(View.GONE);
            }
        });
        mAdView.loadAd(adRequest);
    }



    /**
     * Loads one interstitial and shows it as soon as it arrives, with nothing cached. The loopback
     * must be non-null: it gets the load error code on failure, or onInterstitialClosed after the
     * user dismisses the ad. con is used to load and activity to show.
     */
    public static void showInterstitial(Context con, String AdUnitId, IGooleInterstitial loopback, Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(con, AdUnitId, adRequest, new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                loopback.onInterstitialFailed(loadAdError.getCode());
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        loopback.onInterstitialClosed();
                    }
                });
                interstitialAd.show(activity);
            }
        });

    }


    /**
     * Holds at most one loaded ad, for preloadAdStation; it is nulled when a new preload starts
     * and after the ad is shown.
     */
    private static InterstitialAd preloadAd;
    private static String preloadAdStation = "";

    /**
     * A new preload drops any ad held so far, even one for the same station, and makes station the
     * value later callbacks must match.
     */
    public static synchronized void preloadInterstitial(Context con, String station, String AdUnitId) {
        GoogleAdvertsHelper.preloadAd = null;
        GoogleAdvertsHelper.preloadAdStation = station;

        InterstitialAd.load(
                con,
                AdUnitId,
                new AdManagerAdRequest.Builder().addCustomTargeting("stacja", station).build(),
                new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A late answer for an earlier station leaves the newer preload alone.
                        if( GoogleAdvertsHelper.preloadAdStation.equals(station) )
                            GoogleAdvertsHelper.preloadAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Only the most recently requested station may store its ad; a late ad for
                        // an earlier station is dropped.
                        if( !GoogleAdvertsHelper.preloadAdStation.equals(station) )
                            return;
                        GoogleAdvertsHelper.preloadAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                            }
                        });
                    }
                }
        );
    }


    /**
     * Shows the held ad only when it was preloaded for this station and has finished loading;
     * otherwise returns false, e.g. while the load is still running or after it failed. The ad is
     * cleared once shown, so each preload serves one showing. A null loopback is allowed.
     */
    public static boolean showPreloadAd(String station, final IGooleInterstitial loopback, final Activity activity) {
        if( GoogleAdvertsHelper.preloadAdStation.equals(station) && GoogleAdvertsHelper.preloadAd != null ) {


            // Replaces the callback set at preload so that dismissal reaches this caller.
            GoogleAdvertsHelper.preloadAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if( loopback != null )
                        loopback.onInterstitialClosed();
                }
            });

            GoogleAdvertsHelper.preloadAd.show(activity);

            GoogleAdvertsHelper.preloadAd = null;
            return true;
        }
        return false;
    }
}
