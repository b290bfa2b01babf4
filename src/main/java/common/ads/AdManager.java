/*
 * Keeps one process-wide AdManager, which AdHelper.initialize must give a context before loadAds
 * runs, because loadAds builds the interstitial from that context. The interstitial is loaded
 * ahead of time, shown on request and reloaded after each close. The banner is created per
 * container, and pause, resume and destroy act only on the latest one.
 */
package common.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shared holder of the app's interstitial and banner ads. The ad unit ids are the ad network's
 * published sample ids.
 */
public class AdManager {
    public static final String BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String NATIVE_AD_ID = "ca-app-pub-3940256099942544/2247696110";

    private static AdManager instance;

    private Context context;
    private InterstitialAd interstitialAd;
    private AdView bannerView;

    public interface AdListener {
        void onAdFinished();
    }

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    /**
     * Created on first call and kept for the rest of the process.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    void init(Context context) {
        this.context = context;
    }

    public String getNativeAdId() {
        return NATIVE_AD_ID;
    }

    /**
     * Each call drops the previous interstitial object and starts a new load; if init was never
     * called, the context passed here is null.
     */
    public void loadAds() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Bridges AdListener callers onto showInterstitialAd, so onAdFinished follows the same rules
     * as onAdClosed.
     */
    public void showAd(final AdListener listener) {
        showInterstitialAd(new OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                listener.onAdFinished();
            }
        });
    }

    /**
     * Shows the loaded interstitial and calls back once it closes, then loads the next one. With
     * none loaded, calls back at once.
     */
    public void showInterstitialAd(final OnAdClosedListener listener) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            listener.onAdClosed();
            return;
        }
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
                loadAds();
            }
        });
        interstitialAd.show();
    }

    /**
     * Adds a new AdView on every call. An earlier banner stays in its container, but bannerView
     * then points only at the newest, so pause, resume and destroy reach only that one.
     */
    public void showBanner(RelativeLayout container) {
        bannerView = new AdView(container.getContext());
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(BANNER_AD_ID);
        container.addView(bannerView);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public void pause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void resume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // After destroy, showInterstitialAd calls back at once until loadAds runs again.
        interstitialAd = null;
    }
}
