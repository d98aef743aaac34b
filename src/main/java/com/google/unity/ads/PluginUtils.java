/*
 * Turns the values the Unity side sends into Android ones: an AdRequest error code into a readable
 * reason, a position code into a layout gravity, and a length in dp into pixels at the screen's
 * density. The methods are static and share no state besides the position-code constants.
 */
package com.google.unity.ads;

import android.content.res.Resources;
import android.view.Gravity;

import com.google.android.gms.ads.AdRequest;

/**
 * Helpers shared by the plug-in's ad formats.
 */
public class PluginUtils {
    // Position codes as the Unity side sends them. -1 means custom offsets.
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final int POSITION_TOP_LEFT = 2;
    private static final int POSITION_TOP_RIGHT = 3;
    private static final int POSITION_BOTTOM_LEFT = 4;
    private static final int POSITION_BOTTOM_RIGHT = 5;
    private static final int POSITION_CENTER = 6;

    /**
     * Codes other than the four AdRequest ones, such as 42, fall to "Unknown error".
     */
    public static String getErrorReason(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network Error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                return "Unknown error";
        }
    }

    /**
     * Each code picks one gravity, with the horizontal and vertical parts joined by bitwise or.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case POSITION_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case POSITION_BOTTOM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER:
                return Gravity.CENTER;
            case POSITION_TOP_LEFT:
            // TOP_LEFT shares this branch with every code outside 0 to 6, so -1 and 9 both give
            // TOP | LEFT.
            default:
                // Custom offsets are margins from the top-left corner.
                return Gravity.TOP | Gravity.LEFT;
        }
    }

    /** Example: 50dp at density 2 is 100px. */
    public static float convertDpToPixel(float dp) {
        // The density comes from the system resources. Nothing is rounded, so 1.5dp at density 3
        // gives 4.5px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
