// Stand-in for the mobile ads SDK class of this name (see README): only what the plug-in calls.
package com.google.android.gms.ads;

/** How an ad's video plays. */
public class VideoOptions {
    private final boolean mStartMuted;

    private VideoOptions(boolean startMuted) {
        this.mStartMuted = startMuted;
    }

    public static class Builder {
        private boolean mStartMuted = false;

        public Builder setStartMuted(boolean startMuted) {
            this.mStartMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this.mStartMuted);
        }
    }
}
