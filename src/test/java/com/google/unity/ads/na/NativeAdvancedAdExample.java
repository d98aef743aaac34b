/*
 * Drives a NativeAdvancedAd on a Robolectric activity through create, loadAd, show, setPosition, a
 * styled show, hide and destroy. After each step it prints the view's visibility, its four text
 * assets, its gravity and its margins, and the listener prints what it heard. The ad's answer is
 * queued on AdLoader before the load, because each load takes the next queued answer. The ad view
 * is taken once, right after create. After that, step() reads that same view, even after destroy
 * has detached it.
 */
package com.google.unity.ads.na;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.unity.R;
import com.google.unity.ads.UnityAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity side: what a game's C# scripts do with the plug-in, printing after each step
 * what a player would see and what the game's listener heard. It shows; it asserts nothing.
 * Run it with: mvn -B test -Dtest=NativeAdvancedAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdvancedAdExample {
    private Activity mActivity;
    private View mAdView;

    @Test
    public void playTheGame() throws InterruptedException {
        this.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdvancedAd ad = new NativeAdvancedAd(this.mActivity, new UnityAdListener() {
            public void onAdLoaded() { System.out.println("  listener heard: loaded"); }
            public void onAdFailedToLoad(String reason) { System.out.println("  listener heard: failed, " + reason); }
            public void onAdOpened() { System.out.println("  listener heard: opened"); }
            public void onAdClosed() { System.out.println("  listener heard: closed"); }
            public void onAdLeftApplication() { System.out.println("  listener heard: left application"); }
        });
        // The ad network's answer to the coming load.
        AdLoader.queueAd(new UnifiedNativeAd("Puzzle Quest", "Match three to win", "Install", null,
                4.5, "Example Games", "com.example.MediationAdapter", false));
        // 320x100 dp. The same size is passed again to the styled show.
        AdSize adSize = new AdSize(320, 100);

        ad.create("example-unit", adSize, 1);
        FrameLayout content = this.mActivity.findViewById(android.R.id.content);
        // The content frame's last child is taken as the ad's view, so it can still be read after
        // destroy.
        this.mAdView = content.getChildAt(content.getChildCount() - 1);
        step("create(unit, 320x100, bottom)");
        ad.loadAd(new AdRequest.Builder().build());
        // Idling the main looper delivers the loader's posted answer. Without this, the ad would
        // still be unloaded at the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing else waits for the listener threads. The sleep gives their lines time to print
        // before this step's line.
        Thread.sleep(200); // listener calls come on threads of their own
        step("loadAd(); loaded=" + ad.isLoaded() + ", adapter=" + ad.getMediationAdapterClassName());
        ad.show();
        step("show()");
        // 3 is the top-right position code.
        ad.setPosition(3);
        step("setPosition(top right)");
        // The offsets are in dp, so the printed margins are the converted pixel values.
        ad.show(adSize, 10, 20, NativeAdvancedAd.STYLE_SMALL);
        step("show(320x100, x=10dp, y=20dp, small)");
        ad.hide();
        step("hide()");
        ad.destroy();
        // attached shows whether destroy took the view out of the content frame.
        step("destroy(); attached=" + (this.mAdView.getParent() != null));
    }

    private void step(String what) {
        // The cast relies on the view sitting in a FrameLayout. After removal, the view keeps the
        // params it last had.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mAdView.getLayoutParams();
        System.out.println(what);
        // Only VISIBLE counts as seeing the ad. Both GONE and INVISIBLE print nothing.
        System.out.println("  player sees: " + (this.mAdView.getVisibility() == View.VISIBLE ? "ad" : "nothing")
                + ", headline '" + text(R.id.ad_headline) + "', body '" + text(R.id.ad_body)
                + "', button '" + text(R.id.ad_call_to_action) + "', advertiser '" + text(R.id.ad_advertiser)
                + "'; gravity=0x" + Integer.toHexString(params.gravity)
                + ", margins left=" + params.leftMargin + " top=" + params.topMargin);
    }

    private String text(int id) {
        // Each id must name a TextView in the ad's layout. The call-to-action Button qualifies,
        // because Button extends TextView.
        return ((TextView) this.mAdView.findViewById(id)).getText().toString();
    }
}
