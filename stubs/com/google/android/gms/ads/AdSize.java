// Stand-in for the mobile ads SDK class of this name (see README): only what the plug-in calls.
package com.google.android.gms.ads;

/** An ad's size in dp. */
public class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }
}
