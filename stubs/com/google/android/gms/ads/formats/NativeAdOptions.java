// Stand-in for the mobile ads SDK class of this name (see README): only what the plug-in calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Options for loading native ads. */
public class NativeAdOptions {
    private final VideoOptions mVideoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.mVideoOptions = videoOptions;
    }

    public static class Builder {
        private VideoOptions mVideoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.mVideoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this.mVideoOptions);
        }
    }
}
