/*
 * Exercises SaveActivity under Robolectric: the toolbar set from intent extras, the preview size,
 * the three share slots and More, the home icon, the options item with a loaded interstitial, and
 * native and banner ads both online and offline. Every test opens the screen through open. It runs
 * the full lifecycle and drains the main looper, so work the activity posts has finished before
 * the asserts.
 */
package com.drarivel.graffitiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import common.ads.AdHelper;
import common.ads.AdManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /**
     * A drawable from the project's own resources serves as the photo; the relative path means the
     * tests must run from the project root.
     */
    private static final File IMAGE = new File("src/main/res/drawable/home.png").getAbsoluteFile();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent intent(File image) {
        return new Intent(app, SaveActivity.class).setData(Uri.fromFile(image));
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible; idle then
     * runs anything posted to the main looper.
     */
    private SaveActivity open(Intent intent) {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    /**
     * Throws ClassCastException when the id belongs to a view that is not a TextView.
     */
    private static String text(SaveActivity save, int id) {
        return ((TextView) save.findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarTakesTheExtrasOrTheDefaults() {
        // The three extras use ucrop's key names, and each overrides a default that the second
        // half checks.
        SaveActivity save = open(intent(IMAGE)
                .putExtra("com.yalantis.ucrop.ToolbarColor", Color.RED)
                .putExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.YELLOW)
                .putExtra("com.yalantis.ucrop.UcropToolbarTitleText", "Saved"));
        View toolbar = save.findViewById(R.id.toolbar);
        TextView title = save.findViewById(R.id.toolbar_title);
        assertEquals(Color.RED, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.YELLOW, title.getCurrentTextColor());
        assertEquals("Saved", title.getText().toString());
        // The bar's built-in title is switched off, so only toolbar_title shows text.
        assertEquals(0, save.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

        // Without extras, the toolbar colour, title colour and title text fall back to the app's
        // resources.
        save = open(intent(IMAGE));
        toolbar = save.findViewById(R.id.toolbar);
        title = save.findViewById(R.id.toolbar_title);
        assertEquals(save.getColor(R.color.ucrop_color_toolbar), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(save.getColor(R.color.ucrop_color_toolbar_widget), title.getCurrentTextColor());
        assertEquals(save.getString(R.string.savephoto), title.getText().toString());
    }

    @Test
    public void previewIsAThirdWideSquareBelowTheCardOrAToastWhenTheFileIsMissing() {
        SaveActivity save = open(intent(IMAGE));
        ImageView preview = save.findViewById(R.id.ivsharephoto);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) preview.getLayoutParams();
        // Integer division: a 1000-pixel-wide screen gives 333 for both width and height.
        int third = save.getResources().getDisplayMetrics().widthPixels / 3;
        assertNotNull(preview.getDrawable());
        assertEquals(third, params.width);
        assertEquals(third, params.height);
        assertEquals(R.id.card_top, params.getRules()[RelativeLayout.BELOW]);

        // A path that cannot be read yields a toast with exactly this text instead of a crash.
        open(intent(new File("/nonexistent/photo.png")));
        assertEquals("Image Dosn't load", ShadowToast.getTextOfLatestToast());
    }

    private void offerShareTargets(String... packages) {
        for (String pkg : packages) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = pkg;
            target.activityInfo.name = pkg + ".Share";
            target.activityInfo.applicationInfo = new ApplicationInfo();
            target.activityInfo.applicationInfo.packageName = pkg;
            target.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
    }

    @Test
    public void knownAppsFillTheSlotsFirstInTheCodesOrderAndATapSharesStraightToTheApp() {
        // Four handlers compete for three slots. The two packages the activity prefers take slots
        // 1 and 2 in its own order. The earliest other one takes slot 3, and the later other one
        // gets no slot.
        offerShareTargets("org.example.gallery", "com.whatsapp", "org.example.mail", "com.facebook.katana");
        SaveActivity save = open(intent(IMAGE));
        assertEquals("com.facebook.katana", text(save, R.id.tvshare1));
        assertEquals("com.whatsapp", text(save, R.id.tvshare2));
        assertEquals("org.example.gallery", text(save, R.id.tvshare3));

        // Tapping a slot starts a chooser whose wrapped send intent is pinned to that app's
        // activity and carries the image Uri.
        save.findViewById(R.id.ivshare2).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Share"), share.getComponent());
        assertEquals(Uri.fromFile(IMAGE), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fewerAppsLeaveTheLaterSlotsAsLaidOutAndMoreOpensTheSystemChooser() {
        // With one handler, only slot 1 is filled; slot 2 keeps the layout's empty text and gets
        // no click listener.
        offerShareTargets("org.example.gallery");
        SaveActivity save = open(intent(IMAGE));
        assertEquals("org.example.gallery", text(save, R.id.tvshare1));
        assertEquals("", text(save, R.id.tvshare2));
        assertFalse(save.findViewById(R.id.ivshare2).hasOnClickListeners());

        save.findViewById(R.id.ivsharemore).performClick();
        // More wraps an implicit send intent, so the system lists every handler.
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNull(share.getComponent());
        assertEquals(Uri.fromFile(IMAGE), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeOpensMainActivityAtOnceWithoutAnInterstitial() {
        SaveActivity save = open(intent(IMAGE));
        // Home starts MainActivity and finishes this screen straight away, with no ad shown first.
        save.findViewById(R.id.img_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }

    @Test
    public void menuItemFinishesOnceTheLoadedInterstitialCloses() {
        // AdManager is a process singleton; initialize gives it the context that loadAds needs to
        // build the interstitial.
        AdHelper.initialize(app, new AdHelper.AdCallback() {
            @Override
            public void onInitialized(Context activity) {
            }
        });
        InterstitialAd.serveNext();
        AdManager.getInstance().loadAds();
        SaveActivity save = open(intent(IMAGE));
        // No looper time passes after this call, so the finish must happen inside
        // onOptionsItemSelected itself.
        save.onOptionsItemSelected(new RoboMenuItem(R.id.ivsharemore));
        assertTrue(save.isFinishing());
    }

    @Test
    public void nativeAdIsHiddenOnNoFillAndFillsTheLayoutWhenServed() {
        SaveActivity save = open(intent(IMAGE));
        // With no ad served, the native container is hidden while the banner slot still gets one
        // child view.
        assertEquals(View.GONE, save.findViewById(R.id.native_ad_container_admob).getVisibility());
        assertEquals(1, ((ViewGroup) save.findViewById(R.id.banner_ad)).getChildCount());

        // Served before the second open, so that screen's native load receives this ad, whose icon
        // and advertiser are null.
        AdLoader.serveNext(new UnifiedNativeAd() {
            public String getHeadline() {
                return "Spray Studio";
            }

            public String getBody() {
                return "Walls of colour";
            }

            public String getCallToAction() {
                return "Install";
            }

            public NativeAd.Image getIcon() {
                return null;
            }

            public String getAdvertiser() {
                return null;
            }
        });
        save = open(intent(IMAGE));
        ViewGroup container = save.findViewById(R.id.native_ad_container_admob);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("Spray Studio", text(save, R.id.ad_headline));
        assertEquals("Walls of colour", text(save, R.id.ad_body));
        assertEquals("Install", text(save, R.id.ad_call_to_action));
        // A null icon and advertiser leave those views INVISIBLE rather than GONE, so they still
        // take their space in the ad layout.
        assertEquals(View.INVISIBLE, save.findViewById(R.id.ad_icon).getVisibility());
        assertEquals(View.INVISIBLE, save.findViewById(R.id.ad_advertiser).getVisibility());
    }

    @Test
    public void offlineRequestsNoAds() {
        // With no active network, the native container stays VISIBLE, unlike the no-fill case, and
        // the banner slot gets no child.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SaveActivity save = open(intent(IMAGE));
        assertEquals(View.VISIBLE, save.findViewById(R.id.native_ad_container_admob).getVisibility());
        assertEquals(0, ((ViewGroup) save.findViewById(R.id.banner_ad)).getChildCount());
    }
}
