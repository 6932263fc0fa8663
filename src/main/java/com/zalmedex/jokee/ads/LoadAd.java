/*
 * Holds one interstitial ad in a static field shared by every instance. createAd replaces it with
 * a new ad and starts loading it, and getAd returns the ad last created, or null if createAd has
 * not run in this process.
 */
package com.zalmedex.jokee.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadAd {

    /**
     * Static, so an ad created through one LoadAd can be shown later through another instance
     * built on a different screen.
     */
    static InterstitialAd interstitialAd;
    private Context ctx;

    public LoadAd(Context context) {
        ctx = context;
    }


    public void createAd() {
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest request = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(request);
    }

    public InterstitialAd getAd() {
        return interstitialAd;

    }

}
