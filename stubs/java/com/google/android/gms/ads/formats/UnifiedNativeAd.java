// Stand-in for the ad SDK's unified native ad: the assets that a served ad holds.
package com.google.android.gms.ads.formats;

/**
 * Lacks the SDK's price, store, star rating and destroy.
 */
public abstract class UnifiedNativeAd extends NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getAdvertiser();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
