/*
 * On startup it calls a.c with itself from both attachBaseContext and onCreate, replaces the
 * StrictMode VM policy with one that detects nothing, and registers InstallCheckCallback on the
 * builder returned by t1.l before calling that builder's a(). The two static helpers check whether
 * a package is installed and cancel a notification; the callback uses both.
 */
package com.drarivel.graffitiphotoeditor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import c.t.a;

import d.n.t1;
import d.n.y0;

public class mApp extends c.t.b_2 {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.c(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a.c(this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        t1.p pushBuilder = t1.l(this);
        pushBuilder.a(new InstallCheckCallback());
        pushBuilder.a();
    }


    /**
     * Returns false only when getApplicationInfo throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    // Dismisses a notification whose store link points to an app that is already installed.
    public class InstallCheckCallback implements t1.a0 {
        public InstallCheckCallback() {
        }

        @Override
        public void a(y0 notification) {
            if (isPackageInstalled(mApp.this, notification.b.f.toString().replace("https://play.google.com/store/apps/details?id=", ""))) {
                cancelNotification(mApp.this, notification.a);
            }
        }
    }
}
