/*
 * Points the shared AdManager at the application context. It then calls back at once with the
 * context the caller passed, not the application one.
 */
package common.ads;

import android.content.Context;

/**
 * Hands the application context to AdManager, then reports back to the caller.
 */
public class AdHelper {

    public interface AdCallback {
        void onInitialized(Context activity);
    }

    public static void initialize(Context context, AdCallback callback) {
        AdManager.getInstance().init(context.getApplicationContext());
        callback.onInitialized(context);
    }
}
