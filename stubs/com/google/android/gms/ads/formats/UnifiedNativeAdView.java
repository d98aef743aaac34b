// Stand-in for the mobile ads SDK class of this name (see README): keeps the asset views it is
// given and, once an ad is bound, reports a click on the call to action.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mMediaView;
    private View mHeadlineView;
    private View mBodyView;
    private View mCallToActionView;
    private View mIconView;
    private View mStarRatingView;
    private View mAdvertiserView;
    private UnifiedNativeAd mNativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the call-to-action view gets a click handler here. In the SDK, clicks on the other
     * registered asset views also count as clicks on the ad.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.mNativeAd = nativeAd;
        if (this.mCallToActionView != null) {
            this.mCallToActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UnifiedNativeAdView.this.mNativeAd != null) {
                        UnifiedNativeAdView.this.mNativeAd.recordClick();
                    }
                }
            });
        }
    }

    /** Unbinds the ad, so that later clicks report nothing. */
    public void destroy() {
        this.mNativeAd = null;
    }

    public void setMediaView(MediaView mediaView) {
        this.mMediaView = mediaView;
    }

    public void setHeadlineView(View view) {
        this.mHeadlineView = view;
    }

    public View getHeadlineView() {
        return this.mHeadlineView;
    }

    public void setBodyView(View view) {
        this.mBodyView = view;
    }

    public View getBodyView() {
        return this.mBodyView;
    }

    public void setCallToActionView(View view) {
        this.mCallToActionView = view;
    }

    public View getCallToActionView() {
        return this.mCallToActionView;
    }

    public void setIconView(View view) {
        this.mIconView = view;
    }

    public View getIconView() {
        return this.mIconView;
    }

    public void setStarRatingView(View view) {
        this.mStarRatingView = view;
    }

    public View getStarRatingView() {
        return this.mStarRatingView;
    }

    public void setAdvertiserView(View view) {
        this.mAdvertiserView = view;
    }

    public View getAdvertiserView() {
        return this.mAdvertiserView;
    }
}
