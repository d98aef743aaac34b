package com.google.unity.ads;

/**
 * How the game hears about its ad. The Unity side implements it with a proxy from C# and hands
 * it to the ad; calls come from threads other than the UI thread.
 */
public interface UnityAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String errorReason);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
