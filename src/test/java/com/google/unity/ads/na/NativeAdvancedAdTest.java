/*
 * Plays the game's side against NativeAdvancedAd and checks what a player would see and what the
 * listener hears. It covers visibility around show, gravity and pixel margins for position codes
 * and dp offsets, filled and hidden assets, the sizes of each style, moves on root layout changes,
 * and the release of ads on reload and destroy. Answers to loads are queued on AdLoader, which
 * posts them to the main looper, so the tests idle that looper to deliver them. Listener calls
 * arrive from other threads into a blocking queue. heard() reads that queue with a timeout, and a
 * null poll after a wait shows that nothing more was reported.
 */
package com.google.unity.ads.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.unity.R;
import com.google.unity.ads.UnityAdListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plays the game's side as the example does; density 2 (xhdpi) makes the pixels easy to check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NativeAdvancedAdTest {
    /**
     * 320x100 dp is 640x200 px at density 2. These are the numbers that the margin checks
     * subtract.
     */
    private static final AdSize SIZE = new AdSize(320, 100);
    /**
     * A thread-safe queue, because each listener call comes from a thread of its own.
     */
    private final BlockingQueue<String> mHeard = new LinkedBlockingQueue<>();
    private Activity mActivity;
    private NativeAdvancedAd mAd;

    @Before
    public void setUp() {
        this.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        this.mAd = new NativeAdvancedAd(this.mActivity, new UnityAdListener() {
            public void onAdLoaded() { mHeard.add("loaded"); }
            public void onAdFailedToLoad(String errorReason) { mHeard.add("failed: " + errorReason); }
            public void onAdOpened() { mHeard.add("opened"); }
            public void onAdClosed() { mHeard.add("closed"); }
            public void onAdLeftApplication() { mHeard.add("left application"); }
        });
    }

    /** Each listener call runs on a thread of its own: wait for it. */
    private String heard() throws InterruptedException {
        // Gives null after five seconds of silence, so a missing call fails the assert that
        // compares it instead of hanging the test.
        return this.mHeard.poll(5, TimeUnit.SECONDS);
    }

    private static UnifiedNativeAd ad(String headline, String body, String callToAction, boolean icon,
            Double rating, String advertiser, boolean video) {
        // When wanted, the icon is a solid color drawable, so the icon check can test its type.
        // The adapter name is always the same.
        return new UnifiedNativeAd(headline, body, callToAction,
                icon ? new UnifiedNativeAd.Image(new ColorDrawable(0xFF3366CC)) : null,
                rating, advertiser, "com.example.Adapter", video);
    }

    private static UnifiedNativeAd fullAd() {
        return ad("Puzzle Quest", "Match three", "Install", true, 4.5, "Example Games", false);
    }

    /**
     * Queues, loads, then idles the looper so the posted answer arrives. Taking "loaded" from the
     * queue also means later heard() calls see only newer events.
     */
    private void load(UnifiedNativeAd answer) throws InterruptedException {
        AdLoader.queueAd(answer);
        this.mAd.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", heard());
    }

    private View adView() {
        ViewGroup content = this.mActivity.findViewById(android.R.id.content);
        // Assumes that create added the ad view as the content frame's last child.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private FrameLayout.LayoutParams params() {
        return (FrameLayout.LayoutParams) adView().getLayoutParams();
    }

    private <T extends View> T find(int id) {
        return adView().findViewById(id);
    }

    @Test
    public void createAtPositionCodeIsHiddenUntilShownThenLiesThere() {
        this.mAd.create("unit", SIZE, 1);
        // A created ad starts GONE, so it takes no space until it is shown.
        assertEquals(View.GONE, adView().getVisibility());
        this.mAd.show();
        assertEquals(View.VISIBLE, adView().getVisibility());
        // Code 1 is bottom, centered horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params().gravity);
    }

    @Test
    public void createAtCustomOffsetsGivesMarginsInPixels() {
        this.mAd.create("unit", SIZE, 10, 20);
        assertEquals(View.GONE, adView().getVisibility());
        this.mAd.show();
        View decor = this.mActivity.getWindow().getDecorView();
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
        // 10dp and 20dp at density 2 give 20px and 40px.
        assertEquals(20, params().leftMargin);
        assertEquals(40, params().topMargin);
        // The box is the ad's size: the rest of the decor view goes to the far margins.
        assertEquals(decor.getHeight() - 40 - 200, params().bottomMargin);
        // For example, a decor view 1000px wide gives a right margin of 1000 - 20 - 640 = 340.
        assertEquals(decor.getWidth() - 20 - 640, params().rightMargin);
    }

    @Test
    public void loadAdDeliversTheAdLater() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        AdLoader.queueAd(fullAd());
        this.mAd.loadAd(new AdRequest.Builder().build());
        // The answer is posted rather than delivered at once, so the ad is not loaded yet.
        assertFalse(this.mAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.mAd.isLoaded());
        assertEquals("loaded", heard());
        assertEquals("com.example.Adapter", this.mAd.getMediationAdapterClassName());
    }

    @Test
    public void failedLoadHandsTheReasonForItsCode() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        AdLoader.queueError(AdRequest.ERROR_CODE_NETWORK_ERROR);
        this.mAd.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        // The reason is PluginUtils' text for the network error code.
        assertEquals("failed: Network Error", heard());
        assertFalse(this.mAd.isLoaded());
    }

    @Test
    public void secondLoadWhileOneIsInFlightIsDropped() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        AdLoader.queueAd(fullAd());
        this.mAd.loadAd(new AdRequest.Builder().build());
        // Not dropped, this load would be answered with no fill.
        this.mAd.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", heard());
        // Half a second with nothing more heard shows that the second load made no listener call.
        assertNull(this.mHeard.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void showBeforeTheAdArrivesShowsItOnArrival() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        this.mAd.show();
        // The view was shown before the load, so it is the ad's arrival that fills the headline.
        load(fullAd());
        assertEquals("Puzzle Quest", this.<TextView>find(R.id.ad_headline).getText().toString());
    }

    @Test
    public void showFillsTheViewsAndHidesMissingAssets() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        load(fullAd());
        this.mAd.show();
        assertEquals("Puzzle Quest", this.<TextView>find(R.id.ad_headline).getText().toString());
        assertEquals("Match three", this.<TextView>find(R.id.ad_body).getText().toString());
        assertEquals("Install", this.<Button>find(R.id.ad_call_to_action).getText().toString());
        assertEquals("Example Games", this.<TextView>find(R.id.ad_advertiser).getText().toString());
        assertEquals(4.5f, this.<RatingBar>find(R.id.ad_stars).getRating(), 0.01f);
        assertTrue(this.<ImageView>find(R.id.ad_app_icon).getDrawable() instanceof ColorDrawable);

        // A headline and nothing else: the body, call to action, advertiser and rating are null,
        // and there is no icon.
        load(ad("Bare", null, null, false, null, null, false));
        this.mAd.show();
        // Missing body, icon and rating free their space; call to action and advertiser keep it.
        assertEquals(View.GONE, find(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, find(R.id.ad_app_icon).getVisibility());
        assertEquals(View.GONE, find(R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.ad_advertiser).getVisibility());
    }

    @Test
    public void styledShowSizesSmallAgainstDetail() throws InterruptedException {
        this.mAd.create("unit", SIZE, 0);
        load(fullAd());
        this.mAd.show(SIZE, 5, 6, NativeAdvancedAd.STYLE_SMALL);
        // Offsets of 5dp and 6dp become margins of 10px and 12px.
        assertEquals(10, params().leftMargin);
        assertEquals(12, params().topMargin);
        // getTextSize and the layout widths are in pixels at density 2.
        assertEquals(16f, this.<TextView>find(R.id.ad_headline).getTextSize(), 0.01f);
        assertEquals(24f, this.<Button>find(R.id.ad_call_to_action).getTextSize(), 0.01f);
        assertEquals(48, find(R.id.ad_app_icon).getLayoutParams().width);
        // The small style shrinks the rating bar by scaling it, not by giving it a new size.
        assertEquals(0.5f, find(R.id.ad_stars).getScaleX(), 0.01f);

        // Any style but small is detail.
        this.mAd.show(SIZE, 5, 6, 3);
        // In detail, the headline is 36px, the icon is 112px and the rating is at full scale.
        assertEquals(36f, this.<TextView>find(R.id.ad_headline).getTextSize(), 0.01f);
        assertEquals(112, find(R.id.ad_app_icon).getLayoutParams().width);
        assertEquals(1f, find(R.id.ad_stars).getScaleX(), 0.01f);

        // A headline over 24 characters is set smaller in detail.
        load(ad("A headline that runs too long", "b", "c", true, 3.0, "d", false));
        // After the detail show, a plain show() gives this 29-character headline 24px instead of
        // 36px.
        this.mAd.show();
        assertEquals(24f, this.<TextView>find(R.id.ad_headline).getTextSize(), 0.01f);
    }

    @Test
    public void setPositionAndRootBoundsMoveAShownAd() {
        this.mAd.create("unit", SIZE, 0);
        this.mAd.show();
        // 5 is the bottom-right position code.
        this.mAd.setPosition(5);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params().gravity);
        // Offsets of 30dp and 40dp become 60px and 80px from the top-left corner.
        this.mAd.setPosition(30, 40);
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
        assertEquals(60, params().leftMargin);
        assertEquals(80, params().topMargin);

        View root = this.mActivity.getWindow().getDecorView().getRootView();
        // Laying the root out again makes the shown ad work out its margins anew: 1500 - 80 - 200
        // = 1220.
        root.layout(0, 0, 1000, 1500);
        assertEquals(1500 - 80 - 200, params().bottomMargin);

        // Hidden, the ad stays where it was.
        this.mAd.hide();
        root.layout(0, 0, 1000, 1200);
        // The margin is still 1220: the new height of 1200 is not applied while the ad is hidden.
        assertEquals(1500 - 80 - 200, params().bottomMargin);
    }

    @Test
    public void hideAndDestroy() {
        this.mAd.create("unit", SIZE, 10, 20);
        this.mAd.show();
        View view = adView();
        this.mAd.hide();
        assertEquals(View.GONE, view.getVisibility());

        this.mAd.show();
        // Kept so the test can show that a later layout leaves this margin alone.
        int bottomMargin = params().bottomMargin;
        this.mAd.destroy();
        // destroy takes the view out of its parent.
        assertNull(view.getParent());
        assertFalse(this.mAd.isLoaded());
        // The layout listener is gone: a change of the root's bounds no longer moves the view.
        this.mActivity.getWindow().getDecorView().getRootView().layout(0, 0, 1000, 1500);
        assertEquals(bottomMargin, ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin);
    }

    /** A released ad reports nothing, even bound to a view of its own. */
    private void assertReleased(UnifiedNativeAd ad) throws InterruptedException {
        // A fresh view with only a call to action. Its click reaches the ad, and the ad reports
        // only while it still holds a listener.
        UnifiedNativeAdView other = new UnifiedNativeAdView(this.mActivity, null);
        other.setCallToActionView(new Button(this.mActivity));
        other.setNativeAd(ad);
        other.getCallToActionView().performClick();
        // If nothing is heard within half a second, the ad's listener has been cleared.
        assertNull(this.mHeard.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void clickOnCallToActionIsHeardUntilTheAdIsReplacedOrDestroyed() throws InterruptedException {
        UnifiedNativeAd first = fullAd();
        UnifiedNativeAd second = fullAd();
        this.mAd.create("unit", SIZE, 0);
        load(first);
        this.mAd.show();
        Button callToAction = find(R.id.ad_call_to_action);
        // In this setup, one click reports opened, left application and closed.
        callToAction.performClick();
        // Each call has its own thread, so their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("opened", "left application", "closed")),
                new HashSet<>(Arrays.asList(heard(), heard(), heard())));

        load(second);
        // Loading the second ad must release the first one.
        assertReleased(first);

        this.mAd.destroy();
        // After destroy, a click on the old button reports nothing.
        callToAction.performClick();
        assertNull(this.mHeard.poll(500, TimeUnit.MILLISECONDS));
        assertReleased(second);
    }

    @Test
    public void videoAdTurnsHardwareAccelerationOnWhilePlaying() throws InterruptedException {
        int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        UnifiedNativeAd video = ad("Video", "b", "c", true, 4.0, "d", true);
        this.mAd.create("unit", SIZE, 0);
        load(video);
        // The flag is cleared first, so the check sees the flag that show sets, not one the window
        // already had.
        this.mActivity.getWindow().clearFlags(flag);
        this.mAd.show();
        assertEquals(flag, this.mActivity.getWindow().getAttributes().flags & flag);
        // endVideo runs the callbacks registered on the controller, and after that the flag is
        // expected to be off.
        video.getVideoController().endVideo();
        assertEquals(0, this.mActivity.getWindow().getAttributes().flags & flag);
    }
}
