// Stand-in for the mobile ads SDK class of this name (see README): only what the plug-in calls.
package com.google.android.gms.ads;

/** Controls an ad's video; the one who makes the ad says whether it has one and ends it. */
public class VideoController {
    private final boolean mHasVideoContent;
    private VideoLifecycleCallbacks mCallbacks;

    public VideoController(boolean hasVideoContent) {
        this.mHasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return this.mHasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    /** Plays the end of the video, as when it has run out. */
    public void endVideo() {
        if (this.mCallbacks != null) {
            this.mCallbacks.onVideoEnd();
        }
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
