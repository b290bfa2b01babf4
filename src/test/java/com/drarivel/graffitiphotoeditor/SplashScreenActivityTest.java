/*
 * Covers SplashScreenActivity: the timed hand-off to StartActivity, Back during the wait, the ad
 * lists it fills from the network or a bundled file, and where each StartActivity button leads.
 * Server tests run the splash's own AsyncTask subclasses against AdsServer on a free local port.
 * Button tests feed StartActivity's real result code back into the splash.
 */
package com.drarivel.graffitiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.support.exitpage.StartActivity;
import com.sun.net.httpserver.HttpServer;

import adserver.AdsServer;
import common.data.store.AppData;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null active network makes the splash take its offline path, so its lists come from the
     * bundled file.
     */
    private SplashScreenActivity offlineSplash() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void launcherFlowReachesStartPageAfterTheWait() {
        // Confirms that the manifest's application class is mApp.
        assertTrue(app instanceof mApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Three seconds of looper time are enough for the delayed start, which must go out for a
        // result with request code 10000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(10000, started.requestCode);
        assertEquals(StartActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitCancelsTheStartPage() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Back before the delay fires must cancel the pending start, so nothing is started even
        // after the wait.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineListsComeFromABundledFile() {
        offlineSplash();
        // The bundled file holds three apps, and both pkgNames and bannerUrls reach that count.
        assertEquals(3, AppData.pkgNames.size());
        assertEquals(3, AppData.bannerUrls.size());
    }

    /** Runs the splash's fetch task against the ad-list stand-in, then its onPostExecute. */
    private static void fetch(AsyncTask<String, String, String> task, String path) throws Exception {
        HttpServer server = AdsServer.start(0);
        try {
            // execute runs doInBackground off the main thread and get waits for it, throwing
            // TimeoutException after ten seconds. onPostExecute is posted to the main looper,
            // which is why idle follows.
            task.execute("http://127.0.0.1:" + server.getAddress().getPort() + path).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stops at once, so the port is freed even when the task fails.
            server.stop(0);
        }
    }

    @Test
    public void adsTaskFillsListsFromServerWithoutThisApp() throws Exception {
        SplashScreenActivity splash = offlineSplash();
        // AdsServer leaves out the package the splash sends, so only the three other apps remain,
        // in file order.
        fetch(splash.new FetchAdsDataTask(), AdsServer.ADS_PATH);
        assertEquals(Arrays.asList("com.example.sketchpad", "com.example.neonframes", "com.example.cartoon"), AppData.pkgNames);
        assertEquals("Neon Frames", AppData.appNames.get(1));
        assertEquals("Turn photos into cartoons", AppData.appDescs.get(2));
    }

    @Test
    public void customTaskFillsCustomListFromServer() throws Exception {
        SplashScreenActivity splash = offlineSplash();
        // The custom list arrives as a result array; names, packages and icon URLs land at
        // matching positions.
        fetch(splash.new FetchCustomAdsTask(), AdsServer.CUSTOM_PATH);
        assertEquals(Arrays.asList("Text Art", "Blur Background"), AppData.customAppNames);
        assertEquals(Arrays.asList("com.example.textart", "com.example.blurbg"), AppData.customPkgNames);
        assertEquals("https://example.com/icon/blurbg.png", AppData.customIconUrls.get(1));
    }

    @Test
    public void unparsableAnswerFallsBackToABundledFile() {
        SplashScreenActivity splash = offlineSplash();
        // A non-JSON answer makes parseAds use the same bundled file as the offline path, giving
        // three entries again.
        splash.parseAds("<html>Service unavailable</html>");
        assertEquals(3, AppData.pkgNames.size());
        assertEquals(3, AppData.bannerUrls.size());
    }

    /** Lets the splash open the start page, clicks one of its buttons and hands the result back. */
    private SplashScreenActivity choose(int buttonId) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After the delay, the splash has started StartActivity; that intent builds the page whose
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent startIntent = shadowOf(splash).getNextStartedActivity();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, startIntent).setup().get();
        start.findViewById(buttonId).performClick();
        assertTrue(start.isFinishing());
        // The result code comes from the clicked button; data is null because StartActivity sets
        // none.
        shadowOf(splash).receiveResult(startIntent, shadowOf(start).getResultCode(), null);
        return splash;
    }

    @Test
    public void startOpensMainActivity() {
        SplashScreenActivity splash = choose(R.id.btn_start);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rateOpensStoreListingOrWebListingWithoutAStore() {
        SplashScreenActivity splash = choose(R.id.btn_rate);
        // Robolectric starts any intent by default, so the store-scheme Uri is what goes out.
        assertEquals(Uri.parse("market://details?id=com.drarivel.graffitiphotoeditor"), shadowOf(splash).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.drarivel.graffitiphotoeditor");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities makes startActivity throw ActivityNotFoundException for intents that
        // nothing resolves. The store Uri then fails, and the splash falls back to the web listing
        // that the registered browser resolves.
        shadowOf(app).checkActivities(true);
        splash = choose(R.id.btn_rate);
        assertEquals(web, shadowOf(splash).getNextStartedActivity().getData());
    }

    @Test
    public void exitClosesTheTask() {
        SplashScreenActivity splash = choose(R.id.btn_exit);
        // Exit finishes the splash and starts nothing.
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
