/*
 * Posts notification 7, then calls t1.deliver with the same y0 twice. The count must stay at one
 * while com.example.game is not installed, and drop to zero once it is.
 */
package com.drarivel.graffitiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import d.n.t1;
import d.n.y0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class mAppTest {

    @Test
    public void notificationForAnInstalledAppIsDismissedAndOtherwiseKept() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new Notification());
        String link = "https://play.google.com/store/apps/details?id=com.example.game";

        t1.deliver(new y0(7, link));
        assertEquals(1, shadowOf(notifications).size());

        // Installing through the shadow package manager is the only change between the two calls,
        // so the different counts come from installed state alone.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        t1.deliver(new y0(7, link));
        assertEquals(0, shadowOf(notifications).size());
    }
}
