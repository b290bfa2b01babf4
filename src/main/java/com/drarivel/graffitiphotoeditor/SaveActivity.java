/*
 * Shows the saved photo, whose file path arrives as the launching intent's data Uri, and offers
 * ways to share it next to banner and native ads. onCreate reads toolbar styling from intent
 * extras and requests ads only when a network is connected. It then sizes and decodes the preview
 * and queries every activity that accepts an image ACTION_SEND. collectMatchingTargets and
 * filterShareTargets reorder that list so packages matching a fixed set of name fragments come
 * first, and the first three entries become one-tap buttons through shareToTarget. A fourth button
 * opens the system chooser, and the home button returns to MainActivity after an interstitial
 * closes.
 */
package com.drarivel.graffitiphotoeditor;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import c.b.k.c_2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import common.ads.AdManager;
import common.photo.editor.utils.ImageSource;
import common.photo.editor.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends c_2 {

    /**
     * Both ad containers are assigned only in onCreate's connected branch and stay null otherwise.
     */
    public RelativeLayout bannerAdContainer;
    public FrameLayout nativeAdContainer;
    public AdLoader adLoader;

    public ImageView ivshare3;
    public TextView tvshare2;
    public ImageView homeIcon;

    /**
     * Absolute path of the preview file; every share intent builds its file Uri from it.
     */
    public String imagePath;

    public int toolbarColor;
    public int toolbarWidgetColor;
    public String toolbarTitle;

    /**
     * Every activity that can receive an image share. After filterShareTargets it holds the
     * preferred apps first, and its first three entries back the share buttons.
     */
    public List<ResolveInfo> shareTargets;
    /**
     * Scratch lists used only between the collectMatchingTargets calls and filterShareTargets,
     * which clears and nulls them afterwards.
     */
    public List<String> excludedPackages;
    public List<ResolveInfo> filteredTargets;

    /**
     * Must run after setContentView, because setupToolbar, called at the end, looks up the toolbar
     * view and reads the three fields set here.
     */
    @SuppressLint("PrivateResource")
    public final void loadToolbarExtras(Intent intent) {
        // Each color extra falls back to a color resource when the launching intent does not carry
        // it.
        toolbarColor = intent.getIntExtra(
                "com.yalantis.ucrop.ToolbarColor",
                c.h.i.a.a(this, R.color.ucrop_color_toolbar));
        toolbarWidgetColor = intent.getIntExtra(
                "com.yalantis.ucrop.UcropToolbarWidgetColor",
                c.h.i.a.a(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra(
                "com.yalantis.ucrop.UcropToolbarTitleText");
        // An absent or empty title extra is replaced by the savephoto string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle)
                ? toolbarTitle
                : getResources().getString(R.string.savephoto);

        // Initialize toolbar elements
        setupToolbar();
    }

    public final void loadAds(){
        loadNativeAd();
    }

    /**
     * Returns false when there is no active network, and onCreate then skips all ad loading.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Builds a loader for one unified native ad using the ID from AdManager. On success the
     * inflated ad layout replaces whatever the container held; on failure the container is hidden
     * so no empty space remains. Relies on nativeAdContainer being assigned first, as onCreate
     * does before loadAds.
     */
    public final void loadNativeAd(){

        Log.w("NativeADIDs", AdManager.getInstance().getNativeAdId());
        AdLoader.Builder builder = new AdLoader.Builder(SaveActivity.this, AdManager.getInstance().getNativeAdId());
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.w("msg", " Admob onUnifiedNativeAdLoaded");

                        UnifiedNativeAdView adView =
                                (UnifiedNativeAdView) getLayoutInflater()
                                        .inflate(R.layout.admob_native_layout, null);
                        populateNativeAd(unifiedNativeAd, adView);
                        // Clearing first keeps a single ad view in the container if the callback
                        // fires again.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);

                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.w("msg","The previous native ad failed to load. Attempting to"+errorCode);
                        nativeAdContainer.setVisibility(View.GONE);
                    }
                }).build();

        // The request runs asynchronously, and its results arrive through the listeners built
        // above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        Intent intent = getIntent();
        loadToolbarExtras(intent);

        // With no connection the ad containers are never looked up and no ad callbacks are
        // registered.
        if(isNetworkConnected()){
            bannerAdContainer = findViewById(R.id.banner_ad);
            AdManager.getInstance().showBanner(bannerAdContainer);

            nativeAdContainer = findViewById(R.id.native_ad_container_admob);
            loadAds();
        }

        int deviceWidth = ScreenUtils.getScreenWidth(this);

        int margin = ScreenUtils.dpToPx(this, 2.0F);
        Typeface robotoLight = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");

        ImageView ivsharephoto = findViewById(R.id.ivsharephoto);
        homeIcon = findViewById(R.id.img_home);

        // The preview is a square one third of the screen wide, placed below card_top with a 2 dp
        // top margin. For example, a 1080 px wide screen gives a 360 x 360 px image.
        int columnWidth = deviceWidth / 3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.card_top);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, margin, 0, 0);

        ivsharephoto.setLayoutParams(layoutParams);

        // The data Uri's path is treated as a local file path. If the file is missing, a toast is
        // shown and the preview stays empty, but sharing still uses the same path.
        Uri mainImage = intent.getData();

        File file = new File(mainImage.getPath());
        imagePath = file.getAbsolutePath();

        File imgFile = new File(imagePath);

        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            ivsharephoto.setImageBitmap(myBitmap);
        } else {
            Toast.makeText(this, "Image Dosn't load", Toast.LENGTH_SHORT).show();
        }

        TextView tvsavephoto = findViewById(R.id.tvshare);
        tvsavephoto.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        PackageManager pm = getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // This intent is only used to ask which activities can handle an image share; it is never
        // started.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

        shareTargets = pm.queryIntentActivities(shareIntent, 0);

        // Both scratch lists must exist before collectMatchingTargets runs, since it appends to
        // them.
        excludedPackages = new ArrayList<String>();
        filteredTargets = new ArrayList<ResolveInfo>();

        // Collect every package name that has to be excluded

        collectMatchingTargets("facebook.katana");
        collectMatchingTargets("instagram.android");
        collectMatchingTargets("facebook.orca");
        collectMatchingTargets("snapchat.android");
        collectMatchingTargets("whatsapp");
        collectMatchingTargets("pinterest");
        collectMatchingTargets("twitter.android");
        collectMatchingTargets("naver.line.android");
        collectMatchingTargets("viber.voip");
        collectMatchingTargets("linkedin.android");
        collectMatchingTargets("android.imoim");

        // Filter out those ResolveInfo objects
        filterShareTargets();

        // Up to three one-tap share buttons are filled from the reordered list. Slots beyond the
        // list's size keep their layout defaults and get no click listener. Each listener captures
        // its own ResolveInfo, so later changes to the list do not affect it.
        if (shareTargets.size() > 0) {
            final ImageView ivshare1 = findViewById(R.id.ivshare1);
            TextView tvshare1 = findViewById(R.id.tvshare1);
            final ResolveInfo target = shareTargets.get(0);
            ivshare1.setImageDrawable(target.loadIcon(pm));
            tvshare1.setText(target.loadLabel(pm));
            tvshare1.setTypeface(robotoLight);
            ivshare1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToTarget(target);
                }

            });
        }

        if (shareTargets.size() > 1) {
            final ImageView ivshare2 = findViewById(R.id.ivshare2);
            tvshare2 = findViewById(R.id.tvshare2);
            final ResolveInfo target = shareTargets.get(1);
            ivshare2.setImageDrawable(target.loadIcon(pm));
            tvshare2.setText(target.loadLabel(pm));
            tvshare2.setTypeface(robotoLight);
            ivshare2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToTarget(target);
                }

            });
        }

        if (shareTargets.size() > 2) {
            ivshare3 = findViewById(R.id.ivshare3);
            TextView tvshare3 = findViewById(R.id.tvshare3);
            final ResolveInfo target = shareTargets.get(2);
            ivshare3.setImageDrawable(target.loadIcon(pm));
            tvshare3.setText(target.loadLabel(pm));
            tvshare3.setTypeface(robotoLight);
            ivshare3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToTarget(target);
                }

            });
        }

        ImageView ivsharemore = findViewById(R.id.ivsharemore);
        TextView tvsharemore = findViewById(R.id.tvsharemore);
        tvsharemore.setTypeface(robotoLight);
        ivsharemore.setOnClickListener(new ShareClickListener());

        // Navigation to MainActivity waits until AdManager reports the interstitial closed. This
        // activity is then finished so it is not kept on the back stack.
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitialAd(new AdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i=new Intent(SaveActivity.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });


    }

    /**
     * Releases the shared AdManager's ad resources when this screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroy();
    }

    /**
     * Builds the final order. Targets collected earlier come first, in the order they were
     * matched, followed by every target whose package was not matched, in the original query
     * order. For example, with [mail, com.whatsapp, notes] and only "whatsapp" matched, the result
     * is [com.whatsapp, mail, notes].
     */
    public final void filterShareTargets() {
        for (int i = 0; i < shareTargets.size(); i++) {
            ResolveInfo target = shareTargets.get(i);
            if (!excludedPackages.contains(target.activityInfo.packageName)) {
                filteredTargets.add(target);
            }
        }
        // The list is refilled in place, so the same shareTargets object is kept.
        shareTargets.clear();
        shareTargets.addAll(filteredTargets);
        excludedPackages.clear();
        filteredTargets.clear();
        // After this the scratch lists are null, so collectMatchingTargets cannot be called again
        // without recreating them.
        excludedPackages = null;
        filteredTargets = null;
    }

    /**
     * For the home item, onBackPressed runs first. Then, for any item, an interstitial is
     * requested and the activity finishes once it closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            onBackPressed();
        }

        AdManager.getInstance().showInterstitialAd(new AdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resume();
    }

    /**
     * Applies the toolbar colors, title and navigation icon and installs
     * the toolbar as the action bar.
     */
    public final void setupToolbar() {
        // The toolbar fields must already be set by loadToolbarExtras, since the colors and title
        // are read from them here.
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Set all of the Toolbar coloring
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);

        final TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(toolbarWidgetColor);
        toolbarTitle.setText(this.toolbarTitle);

        Typeface typeface_roboto_Light = Typeface.createFromAsset(this.getAssets(),
                 ImageSource.FONT_PATH);
        toolbarTitle.setTypeface(typeface_roboto_Light);

        // Color buttons inside the Toolbar
        Drawable stateButtonDrawable = c.h.i.a.c(this, R.drawable.close).mutate();
        // The drawable is mutated before tinting so the color filter does not change other users
        // of the same close drawable.
        stateButtonDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(stateButtonDrawable);

        a(toolbar);
        c.b.k.a actionBar = i();
        if (actionBar != null) {
            actionBar.e(false);
        }

    }

    /**
     * Opens the system chooser for any app able to receive the image. Any exception while starting
     * it shows a toast instead of propagating.
     */
    public class ShareClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                Intent chooser = Intent.createChooser(intent, "Share");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } catch (Exception ef) {
                Toast.makeText(SaveActivity.this, "Image can't be shared", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans the current share targets and records each one whose package name contains the given
     * fragment, adding its package to excludedPackages and the target itself to filteredTargets.
     * The fixed call order in onCreate decides the order in which matched apps appear. A target
     * matching more than one fragment is recorded once per match. Must run before
     * filterShareTargets, which nulls both lists.
     */
    public final void collectMatchingTargets(String filterString) {
        ResolveInfo target;
        for (int i = 0; i < shareTargets.size(); i++) {
            target = shareTargets.get(i);
            String pName = target.activityInfo.packageName;
            // Matching is by substring, so "whatsapp" matches any package name that contains it.
            if (pName.contains(filterString)) {
                excludedPackages.add(pName);
                filteredTargets.add(target);
            }
        }
    }

    /**
     * Sends the image to one chosen activity. The intent is made explicit with the target's
     * component and then wrapped in a chooser; any exception shows a toast.
     */
    public final void shareToTarget(ResolveInfo target) {
        try {
            ActivityInfo theActivity = target.activityInfo;

            ComponentName targetName = new ComponentName(
                    theActivity.applicationInfo.packageName, theActivity.name);

            Intent targetIntent = new Intent(Intent.ACTION_SEND);
            targetIntent.setType("image/*");
            targetIntent.setClassName(theActivity.packageName, theActivity.name);
            targetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

            // The component set here replaces the class name set above, pairing the application's
            // package name with the activity name.
            targetIntent.setComponent(targetName);
            startActivity(Intent.createChooser(targetIntent, "Share"));
        } catch (Exception ex) {
            Toast.makeText(this, "Image can't be shared", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the loaded ad's headline, body, call to action, icon and advertiser into the inflated
     * layout's views. The casts rely on admob_native_layout holding a TextView, Button and
     * ImageView under these IDs.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView){

        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon and advertiser are optional, so their views are hidden when absent.
        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the layout space of a missing icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is registered only after its asset views are set and filled, so the ad view
        // covers all of them.
        adView.setNativeAd(nativeAd);

    }


}
