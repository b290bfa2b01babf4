/*
 * Shows the splash layout, starts the Mobile Ads SDK and AdHelper, and only when AdHelper reports
 * it is ready does it load ads and, after three seconds, show one before opening StartActivity for
 * a result. Meanwhile it fills static AppData lists with promoted apps: online, two AsyncTasks
 * POST this package name to two endpoints, while offline, or when a request fails, a randomly
 * chosen bundled JSON asset is parsed instead. parseAds flattens nested JSON into five lists that
 * share indices, and FetchCustomAdsTask fills three separate custom lists. The code StartActivity
 * returns decides between exiting, opening the store page or moving on to MainActivity.
 */
package com.drarivel.graffitiphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import common.ads.AdHelper;
import common.ads.AdManager;
import common.data.store.AppData;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {
    /**
     * Both fields are null until launchAfterDelay runs, and onBackPressed reads them to cancel the
     * pending launch.
     */
    public Runnable pendingRunnable;
    public Handler handler;

    /**
     * Reads from the shared preference file named by AppData.prefsName and returns defValue when
     * the key is absent.
     */
    public String getPrefString(String key, String defValue) {
        return getSharedPreferences(AppData.prefsName, MODE_PRIVATE).getString(key, defValue);
    }

    public void launchNext() {
        launchAfterDelay();
    }

    /**
     * Runs from the AdHelper callback; the no-argument Handler is tied to the calling thread's
     * looper, and the delay is 3000 ms.
     */
    public void launchAfterDelay() {
        handler = new Handler();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {

                // StartActivity is started only once the ad listener reports the ad finished, and
                // the request code 10000 is the one onActivityResult checks.
                AdManager.getInstance().showAd(new AdManager.AdListener() {
                    @Override
                    public void onAdFinished() {
                       startActivityForResult(new Intent(SplashScreenActivity.this, StartActivity.class), 10000);
                    }
                });
            }
        };
        handler.postDelayed(pendingRunnable, 3000);
    }

    @SuppressLint("MissingPermission")
    public final boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * nextInt(5) yields 0 to 4, which matches the five array slots, so for example 2 opens
     * serverAds/json3.json; returns null on any IOException.
     */
    public String loadLocalAdsJson() {
        String jsonStr = null;
        String[] FILE_NAMES = {"json1.json", "json2.json", "json3.json", "json4.json", "json5.json"};
        Random random = new Random();
        int index = random.nextInt(5);
        try {
            InputStream inputStream = getAssets().open("serverAds/" + FILE_NAMES[index]);
            // available() is taken as the asset's full size, and the bytes from a single read are
            // decoded as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonStr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return jsonStr;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Any other request code is ignored. RESULT_EXIT closes every activity in the task and
        // RESULT_RATE opens the store listing. Any other result, including back or cancel, goes to
        // MainActivity.
        if (requestCode == 10000) {
            if (responseCode == StartActivity.RESULT_EXIT) {
                finishAffinity();
            } else if (responseCode == StartActivity.RESULT_RATE) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else {
                startMainActivity();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public class FetchAdsDataTask extends AsyncTask<String, String, String> {

        public FetchAdsDataTask() {
        }

        @Override
        public String doInBackground(String... param) {
            String data;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(param[0]);
                HttpParams httpParameters = client.getParams();
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", SplashScreenActivity.this.getPackageName() + ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity httpEntity = client.execute(httpPost).getEntity();
                if (httpEntity != null) {
                    data = EntityUtils.toString(httpEntity).trim();
                    Log.v("msg", "Response: " + data);
                } else {
                    data = SplashScreenActivity.this.loadLocalAdsJson();
                }
                return data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = SplashScreenActivity.this.loadLocalAdsJson();
                return data;
            } catch (IOException e2) {
                e2.printStackTrace();
                data = SplashScreenActivity.this.loadLocalAdsJson();
                return data;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.w("msg", result + "");
                SplashScreenActivity.this.parseAds(result);
                SplashScreenActivity.this.getPrefString("isFrist", "1");
                Log.w("msg", "Post Execute");
                return;
            }
            try {
                // A null result means the asset read in doInBackground failed; this retries with
                // another random asset, and a second null makes parseAds throw on json.length(),
                // which is logged here.
                SplashScreenActivity.this.parseAds(SplashScreenActivity.this.loadLocalAdsJson());
            } catch (Exception exception) {
                Log.i("exc===>", "" + exception.getMessage());
            }
        }
    }

    /**
     * Sends the same request as FetchAdsDataTask, but expects an object with a "result" array
     * whose entries give app_name, app_pkg and app_icon; these fill the three custom AppData lists
     * one entry at a time.
     */
    public class FetchCustomAdsTask extends AsyncTask<String, String, String> {

        public FetchCustomAdsTask() {
        }

        @Override
        public String doInBackground(String... param) {
            String data;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(param[0]);
                HttpParams httpParameters = client.getParams();
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", SplashScreenActivity.this.getPackageName() + ""));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpEntity httpEntity = client.execute(httpPost).getEntity();
                if (httpEntity != null) {
                    data = EntityUtils.toString(httpEntity).trim();
                    Log.v("msg", "Response: " + data);
                } else {
                    data = SplashScreenActivity.this.loadLocalAdsJson();
                }
                return data;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                data = SplashScreenActivity.this.loadLocalAdsJson();
                return data;
            } catch (IOException e2) {
                e2.printStackTrace();
                data = SplashScreenActivity.this.loadLocalAdsJson();
                return data;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.w("msg", result + "");
                // The lists are replaced only when a result arrived, and a JSONException stops the
                // loop while keeping the entries added before it.
                AppData.customPkgNames = new ArrayList();
                AppData.customAppNames = new ArrayList();
                AppData.customIconUrls = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AppData.customAppNames.add(jsonObject.getString("app_name"));
                        AppData.customPkgNames.add(jsonObject.getString("app_pkg"));
                        AppData.customIconUrls.add(jsonObject.getString("app_icon"));
                        Log.w("msg", jsonObject.getString("app_name") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash screen from the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The listener is empty and nothing waits on it; the launch sequence is driven by the
        // AdHelper callback below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // loadAds and the delayed launch happen only inside this callback, so if it is never
        // invoked the splash screen stays up.
        AdHelper.initialize(this, new AdHelper.AdCallback() {
            @Override
            public void onInitialized(Context activity) {
                Log.w("Msg:", "Inside Callback");
                AdManager.getInstance().loadAds();
                launchNext();
            }
        });
        // Both tasks run at the same time, and the return skips the local parse because each task
        // does its own fallback; offline, the bundled JSON is parsed right here on the main
        // thread.
        if (isNetworkAvailable()) {
            new FetchAdsDataTask().execute(new String[]{"https://ads-server.example/www/serverdata/getadsdatanew2.php"});
            new FetchCustomAdsTask().execute(new String[]{"https://custom-ads.example/fgd/dgdfgdfg/getCustomAd.php"});
            return;
        }
        try {
            parseAds(loadLocalAdsJson());
        } catch (Exception exception) {
            Log.i("exc===>", "" + exception.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AdManager singleton is destroyed together with this activity.
        AdManager.getInstance().destroy();
    }

    /**
     * Expects a top-level object in which each entry after the first maps names to arrays of ad
     * objects, for example three top-level entries give passes for i = 1 and i = 2. All five lists
     * are reset on every call; an empty string leaves them empty and a null string throws on
     * length().
     */
    public void parseAds(String json) {
        AppData.pkgNames = new ArrayList();
        AppData.appNames = new ArrayList();
        AppData.iconUrls = new ArrayList();
        AppData.appDescs = new ArrayList();
        AppData.bannerUrls = new ArrayList();
        if (json.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The first top-level entry is skipped.
                for (int i = 1; i < jsonObject.length(); i++) {
                    // Each value is turned into a string and parsed again, so a value that is not
                    // an object throws JSONException and reaches the outer handler.
                    JSONObject onlyJsonObj = new JSONObject(jsonObject.get(jsonObject.names().getString(i)).toString());
                    for (int j = 0; j < onlyJsonObj.length(); j++) {
                        JSONArray adsArray = onlyJsonObj.getJSONArray(onlyJsonObj.names().getString(j));
                        for (int k = 0; k < adsArray.length(); k++) {
                            JSONObject adDataObj = new JSONObject(adsArray.get(k).toString());
                            // All fields are read before any is added, so an entry
                            // missing one is skipped and the lists stay lined up by index.
                            try {
                                String pkgName = adDataObj.get("pkg_name").toString();
                                String appName = adDataObj.get("app_name").toString();
                                String iconUrl = adDataObj.get("icon_url").toString();
                                String appDesc = adDataObj.get("app_desc").toString();
                                String bannerUrl = adDataObj.get("banner_url").toString();
                                AppData.pkgNames.add(pkgName);
                                AppData.appNames.add(appName);
                                AppData.iconUrls.add(iconUrl);
                                AppData.appDescs.add(appDesc);
                                AppData.bannerUrls.add(bannerUrl);
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The recursive call clears the lists again, which drops any partial results, and
                // parses a freshly chosen random asset.
                parseAds(loadLocalAdsJson());
            } catch (Exception exception) {
                exception.printStackTrace();
                parseAds(loadLocalAdsJson());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the shared AdManager so its ads resume and pause along
        // with this screen.
        AdManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pause();
    }

    @Override
    public void onBackPressed() {
        try {
            // Removing the callback stops a queued ad and StartActivity launch from firing after
            // the user leaves; any exception, such as handler still being null, is ignored.
            this.handler.removeCallbacks(this.pendingRunnable);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }
}
