// Stand-in for the mobile ads SDK class of this name (see README): only what the plug-in calls.
package com.google.android.gms.ads;

/** Hears what happens to an ad; each event does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
