/*
 * Shows an AdMob unified native ad on top of a game activity: it loads the ad, fills an inflated
 * layout with its assets, places it on screen and forwards ad events to a listener. Call one of
 * the create() overloads first, because loadAd(), show() and setPosition() all use the view and ad
 * unit id that it sets up. A loaded ad is held in mNativeAd until show() binds it to the view.
 * mHidden links the parts: while it is true, repositioning is skipped and a finished load does not
 * show the ad. Placement comes either from a position code turned into gravity, or from dp offsets
 * when the code is -1, and in both cases it keeps clear of the display cutout.
 */
package com.google.unity.ads.na;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.unity.R;
import com.google.unity.ads.PluginUtils;
import com.google.unity.ads.UnityAdListener;

public class NativeAdvancedAd {
    /**
     * show(AdSize, int, int, int) maps any style value other than STYLE_SMALL to STYLE_DETAIL, so
     * the style field only ever holds these two values.
     */
    public static final int STYLE_DETAIL = 1;
    public static final int STYLE_SMALL = 2;
    private AdSize mAdSize;
    private String mAdUnitId;
    /**
     * True after create() and hide(), false after show(). While true, updatePosition() returns
     * early and onAdLoaded() does not show the ad.
     */
    private boolean mHidden;
    private int mHorizontalOffset;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private String mMediationAdapterClassName;
    private UnifiedNativeAd mNativeAd;
    private UnifiedNativeAdView mNativeAdView;
    /**
     * -1 selects placement by mHorizontalOffset and mVerticalOffset in dp. Any other value is
     * turned into gravity by PluginUtils, and only 0, 2 and 3 also get a top margin.
     */
    private int mPositionCode;
    private int mVerticalOffset;
    private int mStyle = STYLE_DETAIL;
    private boolean mIsLoaded = false;
    /**
     * Blocks a second loadAd() while one is pending; it is cleared only by onAdLoaded() or
     * onAdFailedToLoad().
     */
    private boolean mIsLoading = false;
    private Activity mUnityPlayerActivity = null;
    private UnityAdListener mUnityListener = null;

    /**
     * The listener may be null, since every forwarding callback checks it before use.
     */
    public NativeAdvancedAd(Activity activity, UnityAdListener unityAdListener) {
        this.mUnityPlayerActivity = activity;
        this.mUnityListener = unityAdListener;
    }

    /**
     * createAdView() computes the view's first layout params before these fields are assigned, so
     * the intended placement is applied later by updatePosition() once the ad is shown.
     */
    public void create(String adUnitId, AdSize adSize, int positionCode) {
        createAdView(adUnitId, adSize);
        this.mHorizontalOffset = 0;
        this.mVerticalOffset = 0;
        this.mPositionCode = positionCode;
        this.mHidden = true;
    }

    public AdSize getAdSize() {
        return this.mAdSize;
    }

    public boolean isLoaded() {
        return this.mIsLoaded;
    }

    /**
     * Position code -1 makes getLayoutParams() use x and y as dp offsets from the top-left corner.
     */
    public void create(String adUnitId, AdSize adSize, int x, int y) {
        createAdView(adUnitId, adSize);
        this.mPositionCode = -1;
        this.mHorizontalOffset = x;
        this.mVerticalOffset = y;
        this.mHidden = true;
    }

    private void createAdView(String adUnitId, AdSize adSize) {
        // Inflated without a parent and added as GONE, so nothing appears until show().
        this.mNativeAdView = (UnifiedNativeAdView) ((LayoutInflater) this.mUnityPlayerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_advanced, null);
        this.mNativeAdView.setVisibility(View.GONE);
        this.mUnityPlayerActivity.addContentView(this.mNativeAdView, getLayoutParams());
        this.mAdUnitId = adUnitId;
        this.mAdSize = adSize;
        // Keeps the ad placed correctly when the window's root view changes bounds, but only while
        // the ad is shown.
        this.mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // True when any of the four edges moved. A relayout with identical bounds is
                // ignored, which avoids reapplying the same params.
                boolean layoutChanged = !(left == oldLeft && right == oldRight && bottom == oldBottom && top == oldTop);
                if (layoutChanged) {
                    if (!NativeAdvancedAd.this.mHidden) {
                        NativeAdvancedAd.this.updatePosition();
                    }
                }
            }
        };
        // destroy() removes this same listener instance, so it must stay stored in
        // mLayoutChangeListener.
        this.mUnityPlayerActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(this.mLayoutChangeListener);
    }

    /**
     * A new AdLoader is built on each call. The ad arrives first through the native-ad callback,
     * and the AdListener then updates the load flags and notifies the listener.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdsUnity", "Calling loadAd() on Android");
        // A call made while a load is pending is dropped, with only a log entry and no callback to
        // the listener.
        if (this.mIsLoading) {
            Log.d("AdsUnity", "error : is in loading");
            return;
        }
        this.mIsLoading = true;
        AdLoader.Builder builder = new AdLoader.Builder(this.mUnityPlayerActivity, this.mAdUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The mediation adapter name is saved from every delivered ad, and
                // getMediationAdapterClassName() reports it.
                NativeAdvancedAd.this.mMediationAdapterClassName = unifiedNativeAd.getMediationAdapterClassName();
                // The ad it replaces is released; show() binds the new one.
                if (NativeAdvancedAd.this.mNativeAd != null) {
                    NativeAdvancedAd.this.mNativeAd.destroy();
                }
                NativeAdvancedAd.this.mNativeAd = unifiedNativeAd;
            }
        });
        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            // Both flags are set before the listener is told. The ad is shown automatically only
            // when a listener exists and show() was called earlier. Example: show() before the
            // load finishes finds mNativeAd null, so populate returns and the view appears empty;
            // this later show() then fills it.
            public void onAdLoaded() {
                NativeAdvancedAd.this.mIsLoaded = true;
                NativeAdvancedAd.this.mIsLoading = false;
                if (NativeAdvancedAd.this.mUnityListener != null) {
                    if (!NativeAdvancedAd.this.mHidden) {
                        NativeAdvancedAd.this.show();
                    }
                    // The listener is called on a newly started thread, not on the calling thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NativeAdvancedAd.this.mUnityListener != null) {
                                NativeAdvancedAd.this.mUnityListener.onAdLoaded();
                            }
                        }
                    }).start();
                }
            }

            // An ad from an earlier load stays in mNativeAd, but isLoaded() now returns false. The
            // numeric code is passed to the listener as the text from
            // PluginUtils.getErrorReason().
            public void onAdFailedToLoad(int errorCode) {
                NativeAdvancedAd.this.mIsLoaded = false;
                NativeAdvancedAd.this.mIsLoading = false;
                if (NativeAdvancedAd.this.mUnityListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NativeAdvancedAd.this.mUnityListener != null) {
                                NativeAdvancedAd.this.mUnityListener.onAdFailedToLoad(PluginUtils.getErrorReason(errorCode));
                            }
                        }
                    }).start();
                }
            }

            // Opened, closed and left-application events are forwarded the same way: a null check,
            // then a new thread that calls the matching listener method.
            public void onAdOpened() {
                if (NativeAdvancedAd.this.mUnityListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NativeAdvancedAd.this.mUnityListener != null) {
                                NativeAdvancedAd.this.mUnityListener.onAdOpened();
                            }
                        }
                    }).start();
                }
            }

            public void onAdClosed() {
                if (NativeAdvancedAd.this.mUnityListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NativeAdvancedAd.this.mUnityListener != null) {
                                NativeAdvancedAd.this.mUnityListener.onAdClosed();
                            }
                        }
                    }).start();
                }
            }

            public void onAdLeftApplication() {
                if (NativeAdvancedAd.this.mUnityListener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (NativeAdvancedAd.this.mUnityListener != null) {
                                NativeAdvancedAd.this.mUnityListener.onAdLeftApplication();
                            }
                        }
                    }).start();
                }
            }
        });
        // Returns at once; the outcome reaches this object only through the callbacks registered
        // above.
        builder.build().loadAd(adRequest);
    }

    /**
     * mHidden is cleared first, because otherwise updatePosition() would return without placing
     * the view. The view is filled before it becomes visible.
     */
    public void show() {
        Log.d("AdsUnity", "Calling show() on Android");
        this.mHidden = false;
        populateUnifiedNativeAdView();
        this.mNativeAdView.setVisibility(View.VISIBLE);
        updatePosition();
    }

    /**
     * The size set here is the one the custom-offset margins are computed from. When the ad is
     * still hidden, setPosition() only stores the offsets, and show() applies them.
     */
    public void show(AdSize adSize, int horizontalOffset, int verticalOffset, int style) {
        Log.d("AdsUnity", "Calling show(AdSize adSize) on Android");
        this.mAdSize = adSize;
        this.mStyle = style == STYLE_SMALL ? STYLE_SMALL : STYLE_DETAIL;
        setPosition(horizontalOffset, verticalOffset);
        show();
    }

    /**
     * The view and the loaded ad are kept, so a later show() can display them again without a new
     * load.
     */
    public void hide() {
        Log.d("AdsUnity", "Calling hide() on Android");
        this.mHidden = true;
        this.mNativeAdView.setVisibility(View.GONE);
    }

    /**
     * Releases the ad and detaches the view and the layout listener. mIsLoading is left as it is,
     * and the object is not meant to be shown again afterwards.
     */
    public void destroy() {
        this.mIsLoaded = false;
        Log.d("AdsUnity", "Calling destroy() on Android");
        if (this.mNativeAd != null) {
            this.mNativeAd.destroy();
        }
        // The ad view is destroyed first and only then detached from its parent, if that parent is
        // a ViewGroup.
        this.mNativeAdView.destroy();
        ViewParent parent = this.mNativeAdView.getParent();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this.mNativeAdView);
        }
        this.mUnityPlayerActivity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(this.mLayoutChangeListener);
    }

    /**
     * Takes effect at once only while the ad is shown; otherwise the code is used at the next
     * show().
     */
    public void setPosition(int positionCode) {
        this.mPositionCode = positionCode;
        updatePosition();
    }

    /**
     * x and y are in dp and are converted to pixels in getLayoutParams().
     */
    public void setPosition(int x, int y) {
        this.mPositionCode = -1;
        this.mHorizontalOffset = x;
        this.mVerticalOffset = y;
        updatePosition();
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        // The margins start from the display cutout insets, so the ad avoids the cutout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = PluginUtils.getLayoutGravityForPositionCode(this.mPositionCode);
        int topMargin = 0;
        int leftMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        // All four insets are zero below Android P and whenever no cutout is reported.
        Insets insets = getSafeInsets();
        if (insets.top != 0) {
            topMargin = insets.top;
        }
        if (insets.left != 0) {
            leftMargin = insets.left;
        }
        if (insets.bottom != 0) {
            bottomMargin = insets.bottom;
        }
        if (insets.right != 0) {
            rightMargin = insets.right;
        }
        // Example: with a top inset of 80px and a converted top offset of 30px, the top margin
        // becomes 80px. With a decor height of 2000px and an ad height that converts to 200px, the
        // bottom margin is 2000 - 80 - 200 = 1720px. Right and bottom margins use mAdSize, so it
        // must already be set.
        if (this.mPositionCode == -1) {
            // Custom offsets are clamped so the ad stays outside the display cutout
            int customLeftMargin = (int) PluginUtils.convertDpToPixel(this.mHorizontalOffset);
            int customTopMargin = (int) PluginUtils.convertDpToPixel(this.mVerticalOffset);
            if (customLeftMargin < leftMargin) {
                customLeftMargin = leftMargin;
            }
            if (customTopMargin < topMargin) {
                customTopMargin = topMargin;
            }
            params.leftMargin = customLeftMargin;
            params.topMargin = customTopMargin;
            params.bottomMargin = (this.mUnityPlayerActivity.getWindow().getDecorView().getHeight() - customTopMargin) - ((int) PluginUtils.convertDpToPixel(this.mAdSize.getHeight()));
            params.rightMargin = (this.mUnityPlayerActivity.getWindow().getDecorView().getWidth() - customLeftMargin) - ((int) PluginUtils.convertDpToPixel(this.mAdSize.getWidth()));
        } else {
            // Gravity does the placement here, and the cutout insets become margins. For position
            // codes other than 0, 2 and 3 the top margin stays 0.
            params.leftMargin = leftMargin;
            params.bottomMargin = bottomMargin;
            params.rightMargin = rightMargin;
            if (this.mPositionCode == 0 || this.mPositionCode == 2 || this.mPositionCode == 3) {
                params.topMargin = topMargin;
            }
        }
        return params;
    }

    /**
     * The params are computed inside the posted runnable, so they reflect the fields as they are
     * when it runs. Posting to the UI thread lets callers on other threads use this method.
     */
    private void updatePosition() {
        if (this.mNativeAdView == null || this.mHidden) {
            return;
        }
        this.mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = NativeAdvancedAd.this.getLayoutParams();
                NativeAdvancedAd.this.mNativeAdView.setLayoutParams(params);
            }
        });
    }

    /**
     * Returns zeros on any missing piece: an API level below P, no window, no root insets yet (for
     * example before the decor view is attached) or no cutout.
     */
    private Insets getSafeInsets() {
        Insets ins = new Insets();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return ins;
        }
        Window window = this.mUnityPlayerActivity.getWindow();
        if (window == null) {
            return ins;
        }
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return ins;
        }
        DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
        if (cutout == null) {
            return ins;
        }
        ins.top = cutout.getSafeInsetTop();
        ins.left = cutout.getSafeInsetLeft();
        ins.bottom = cutout.getSafeInsetBottom();
        ins.right = cutout.getSafeInsetRight();
        return ins;
    }

    /**
     * Returns null before create(), and also before any ad has been delivered.
     */
    public String getMediationAdapterClassName() {
        if (this.mNativeAdView != null) {
            return this.mMediationAdapterClassName;
        }
        return null;
    }

    private void populateUnifiedNativeAdView() {
        int headlineTextSize;
        // Called from show(), which still makes the view visible after this early return, just
        // unfilled.
        if (this.mNativeAd == null || this.mNativeAdView == null) {
            Log.d("NativeAdvancedAd", "populateUnifiedNativeAdView: null mNativeAd or mNativeAdView");
            return;
        }
        // Sizes are in sp. In detail style, a headline longer than 24 characters drops
        // from 18sp to 12sp so it fits.
        if (this.mStyle == STYLE_SMALL) {
            headlineTextSize = 8;
        } else {
            headlineTextSize = 18;
            if (this.mNativeAd.getHeadline() != null && this.mNativeAd.getHeadline().length() > 24) {
                headlineTextSize = 12;
            }
        }
        ((TextView) this.mNativeAdView.findViewById(R.id.ad_headline)).setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineTextSize);
        ((Button) this.mNativeAdView.findViewById(R.id.ad_call_to_action)).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mStyle == STYLE_SMALL ? 12.0f : 14.0f);
        ((TextView) this.mNativeAdView.findViewById(R.id.ad_advertiser)).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mStyle == STYLE_SMALL ? 9.0f : 12.0f);
        ((TextView) this.mNativeAdView.findViewById(R.id.ad_body)).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mStyle == STYLE_SMALL ? 8.0f : 12.0f);
        int appIconDp = this.mStyle == STYLE_SMALL ? 24 : 56;
        // Example: 56dp at density 3 gives 168px.
        int appIconPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, appIconDp, this.mUnityPlayerActivity.getResources().getDisplayMetrics());
        ImageView iconImageView = this.mNativeAdView.findViewById(R.id.ad_app_icon);
        iconImageView.getLayoutParams().width = appIconPx;
        iconImageView.getLayoutParams().height = appIconPx;
        // The call-to-action button height is 42dp in detail style and 24dp in small style. Only
        // its height is set; its width stays as the layout gives it.
        int ctaBtnDp = this.mStyle != STYLE_SMALL ? 42 : 24;
        int ctaBtnPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ctaBtnDp, this.mUnityPlayerActivity.getResources().getDisplayMetrics());
        Button ctaBtn = this.mNativeAdView.findViewById(R.id.ad_call_to_action);
        ctaBtn.getLayoutParams().height = ctaBtnPx;
        // Scaling draws the rating bar at half size in small style, but it does not change the
        // space the bar takes in the layout.
        this.mNativeAdView.findViewById(R.id.ad_stars).setScaleX(this.mStyle == STYLE_SMALL ? 0.5f : 1.0f);
        this.mNativeAdView.findViewById(R.id.ad_stars).setScaleY(this.mStyle == STYLE_SMALL ? 0.5f : 1.0f);
        // Video ads need hardware acceleration while playing
        if (this.mNativeAd.getVideoController().hasVideoContent()) {
            this.mUnityPlayerActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Each asset view is registered before setNativeAd() so the ad view can link the ad to the
        // views that show its assets.
        this.mNativeAdView.setMediaView(this.mNativeAdView.findViewById(R.id.ad_media));
        this.mNativeAdView.setHeadlineView(this.mNativeAdView.findViewById(R.id.ad_headline));
        this.mNativeAdView.setBodyView(this.mNativeAdView.findViewById(R.id.ad_body));
        this.mNativeAdView.setCallToActionView(this.mNativeAdView.findViewById(R.id.ad_call_to_action));
        this.mNativeAdView.setIconView(this.mNativeAdView.findViewById(R.id.ad_app_icon));
        this.mNativeAdView.setStarRatingView(this.mNativeAdView.findViewById(R.id.ad_stars));
        this.mNativeAdView.setAdvertiserView(this.mNativeAdView.findViewById(R.id.ad_advertiser));
        // This checks the registered view, not the headline text, so a null headline is still
        // written into the TextView.
        if (this.mNativeAdView.getHeadlineView() != null) {
            ((TextView) this.mNativeAdView.getHeadlineView()).setText(this.mNativeAd.getHeadline());
        }
        // A missing body is GONE and frees its space. A missing call to action or advertiser is
        // only INVISIBLE, so the layout keeps its place.
        if (this.mNativeAd.getBody() == null) {
            this.mNativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            this.mNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) this.mNativeAdView.getBodyView()).setText(this.mNativeAd.getBody());
        }
        if (this.mNativeAd.getCallToAction() == null) {
            this.mNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            this.mNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) this.mNativeAdView.getCallToActionView()).setText(this.mNativeAd.getCallToAction());
        }
        // A missing icon or star rating is GONE, like the body, so neither keeps its space.
        if (this.mNativeAd.getIcon() == null) {
            this.mNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) this.mNativeAdView.getIconView()).setImageDrawable(this.mNativeAd.getIcon().getDrawable());
            this.mNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (this.mNativeAd.getStarRating() == null) {
            this.mNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) this.mNativeAdView.getStarRatingView()).setRating(this.mNativeAd.getStarRating().floatValue());
            this.mNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (this.mNativeAd.getAdvertiser() == null) {
            this.mNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) this.mNativeAdView.getAdvertiserView()).setText(this.mNativeAd.getAdvertiser());
            this.mNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Binding comes last, after every asset view has been registered and filled.
        this.mNativeAdView.setNativeAd(this.mNativeAd);
        VideoController vc = this.mNativeAd.getVideoController();
        // The hardware-acceleration flag set earlier for video is cleared when the video ends. It
        // stays set if the video never finishes.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    NativeAdvancedAd.this.mUnityPlayerActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Cutout margins in pixels. All four stay 0 when getSafeInsets() finds no cutout.
     */
    private static class Insets {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
    }
}
