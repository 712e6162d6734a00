/*
 * Loads Google Ad Manager ads targeted by station name. A banner's container is made visible only
 * once an ad has arrived and is hidden when loading fails. An interstitial is shown as soon as it
 * loads. Its failure or closing is passed on to the caller's IGooleInterstitial.
 */
package com.peldalin.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class GoogleAdvertsHelper
{
    public static void showGoogleBanner(final ViewGroup layout, PublisherAdView banner, String aStationName)
    {
        // The station name goes out as the custom targeting key "stacja".
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting("stacja", aStationName)
                .build();

        // Setting a listener replaces any listener set on this banner by an earlier call.
        banner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The container stays in whatever state it had until the first load result
                // arrives.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                layout.setVisibility(View.GONE);
            }
        });
        banner.loadAd(publisherAdRequest);
    }

    /**
     * loopback may be null, in which case failures and closing go unreported. A null or empty
     * station name sends the request without targeting.
     */
    public static void showInterstitial(Context context, String interstitialUnit, final IGooleInterstitial loopback, String stationName)
    {
        final PublisherInterstitialAd interstitialAd = newInterstitialAd(context, interstitialUnit, loopback);

        PublisherAdRequest publisherAdRequest;
        if(TextUtils.isEmpty(stationName))
        {
            publisherAdRequest = new PublisherAdRequest.Builder().build();
        }
        else
        {
            publisherAdRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting("stacja", stationName)
                .build();
        }

        interstitialAd.loadAd(publisherAdRequest);
    }

    private static PublisherInterstitialAd newInterstitialAd(Context context, String interstitialUnit, final IGooleInterstitial loopback)
    {
        // A new interstitial object is made for each call, so nothing is preloaded or reused.
        final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialUnit);

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // It is shown as soon as it loads, so a slow load can make it appear well after it
                // was requested.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                if(null != loopback)
                    loopback.onInterstitialFailed(errorCode);
            }

            @Override
            public void onAdClosed()
            {
                if(null != loopback)
                    loopback.onInterstitialClosed();
            }
        });

        return interstitialAd;
    }
}
