// Stand-in for the mobile ads SDK class of this name (see README). There is no ad network here:
// each load is answered with the next answer that a caller (the example, a test) has queued.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayDeque;

public class AdLoader {
    /** Each entry is a UnifiedNativeAd or an Integer error code. */
    private static final ArrayDeque<Object> sAnswers = new ArrayDeque<>();
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mAdLoadedListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        this.mAdLoadedListener = builder.mAdLoadedListener;
        this.mAdListener = builder.mAdListener != null ? builder.mAdListener : new AdListener() { };
    }

    /** Queues an ad as the answer to a later load. */
    public static synchronized void queueAd(UnifiedNativeAd ad) {
        sAnswers.add(ad);
    }

    /** Queues a failure with one of AdRequest's error codes as the answer to a later load. */
    public static synchronized void queueError(int errorCode) {
        sAnswers.add(errorCode);
    }

    private static synchronized Object nextAnswer() {
        Object answer = sAnswers.poll();
        return answer != null ? answer : AdRequest.ERROR_CODE_NO_FILL;
    }

    public void loadAd(AdRequest adRequest) {
        final Object answer = nextAnswer();
        // Posted, so that the answer arrives later, as one from the network would.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof UnifiedNativeAd) {
                    UnifiedNativeAd ad = (UnifiedNativeAd) answer;
                    ad.setAdListener(AdLoader.this.mAdListener);
                    if (AdLoader.this.mAdLoadedListener != null) {
                        AdLoader.this.mAdLoadedListener.onUnifiedNativeAdLoaded(ad);
                    }
                    AdLoader.this.mAdListener.onAdLoaded();
                } else {
                    AdLoader.this.mAdListener.onAdFailedToLoad((Integer) answer);
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mAdLoadedListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.mAdLoadedListener = listener;
            return this;
        }

        /** The stand-in plays no video, so it has no use for the options. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
