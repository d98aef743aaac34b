/*
 * Checks each PluginUtils mapping. It covers the reason text for every AdRequest error code, the
 * gravity for position codes 0 to 6 with the top-left fallback, and the dp-to-pixel factor.
 * Robolectric supplies the Android Gravity and Resources classes, and the xhdpi qualifier sets the
 * density that the conversion reads.
 */
package com.google.unity.ads;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {
    @Test
    public void errorReasonForEachCode() {
        assertEquals("Internal error", PluginUtils.getErrorReason(AdRequest.ERROR_CODE_INTERNAL_ERROR));
        assertEquals("Invalid request", PluginUtils.getErrorReason(AdRequest.ERROR_CODE_INVALID_REQUEST));
        assertEquals("Network Error", PluginUtils.getErrorReason(AdRequest.ERROR_CODE_NETWORK_ERROR));
        assertEquals("No fill", PluginUtils.getErrorReason(AdRequest.ERROR_CODE_NO_FILL));
        // 42 matches no AdRequest code, so the default reason comes back.
        assertEquals("Unknown error", PluginUtils.getErrorReason(42));
    }

    @Test
    public void gravityForEachPositionCode() {
        // The codes are bare numbers, as the Unity side sends them, so a change to the private
        // constants' values fails here.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, PluginUtils.getLayoutGravityForPositionCode(0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, PluginUtils.getLayoutGravityForPositionCode(1));
        assertEquals(Gravity.TOP | Gravity.LEFT, PluginUtils.getLayoutGravityForPositionCode(2));
        assertEquals(Gravity.TOP | Gravity.RIGHT, PluginUtils.getLayoutGravityForPositionCode(3));
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, PluginUtils.getLayoutGravityForPositionCode(4));
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, PluginUtils.getLayoutGravityForPositionCode(5));
        assertEquals(Gravity.CENTER, PluginUtils.getLayoutGravityForPositionCode(6));
        // Custom offsets (-1) and unknown codes are measured from the top-left corner.
        assertEquals(Gravity.TOP | Gravity.LEFT, PluginUtils.getLayoutGravityForPositionCode(-1));
        assertEquals(Gravity.TOP | Gravity.LEFT, PluginUtils.getLayoutGravityForPositionCode(9));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPixelsAtDensityTwo() {
        // xhdpi means density 2, so 50dp gives 100px. The delta absorbs float rounding.
        assertEquals(100f, PluginUtils.convertDpToPixel(50), 0.01f);
    }
}
