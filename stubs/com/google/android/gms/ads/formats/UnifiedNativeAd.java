// Stand-in for the mobile ads SDK class of this name (see README). Whoever makes the ad gives its
// assets; any of them may be null.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;
    private final Image mIcon;
    private final Double mStarRating;
    private final String mAdvertiser;
    private final String mMediationAdapterClassName;
    private final VideoController mVideoController;
    private AdListener mAdListener;

    public UnifiedNativeAd(String headline, String body, String callToAction, Image icon,
            Double starRating, String advertiser, String mediationAdapterClassName,
            boolean hasVideoContent) {
        this.mHeadline = headline;
        this.mBody = body;
        this.mCallToAction = callToAction;
        this.mIcon = icon;
        this.mStarRating = starRating;
        this.mAdvertiser = advertiser;
        this.mMediationAdapterClassName = mediationAdapterClassName;
        this.mVideoController = new VideoController(hasVideoContent);
    }

    public String getHeadline() {
        return this.mHeadline;
    }

    public String getBody() {
        return this.mBody;
    }

    public String getCallToAction() {
        return this.mCallToAction;
    }

    public Image getIcon() {
        return this.mIcon;
    }

    public Double getStarRating() {
        return this.mStarRating;
    }

    public String getAdvertiser() {
        return this.mAdvertiser;
    }

    public String getMediationAdapterClassName() {
        return this.mMediationAdapterClassName;
    }

    public VideoController getVideoController() {
        return this.mVideoController;
    }

    /** Set by the AdLoader that delivers the ad; clicks report through it. */
    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    /** Releases the ad: it reports no more clicks. */
    public void destroy() {
        this.mAdListener = null;
    }

    /** Plays a visit to the advertiser's page: the user leaves the app, then comes back. */
    void recordClick() {
        if (this.mAdListener != null) {
            this.mAdListener.onAdOpened();
            this.mAdListener.onAdLeftApplication();
            this.mAdListener.onAdClosed();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    /** An image asset. */
    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            this.mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return this.mDrawable;
        }
    }
}
