/*
 * Robolectric tests that a push intent resolves, within this package, to exactly one declared
 * service of the expected class. The test then builds and starts that service with the intent and
 * checks what it posted or logged. A message carrying a title and body posts a notification that
 * opens main. A message with only data logs the payload and posts nothing, and an instance-ID
 * event logs the current token.
 */
package com.renrezo.wastedfred.utils.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renrezo.wastedfred.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its shadow records each notification posted, so size and getNotification can be read back.
     */
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * setPackage limits resolution to this app's manifest. The two asserts require a single
     * matching service, declared with the given class name, before it is created and started with
     * flags 0 and start id 1.
     */
    private void deliver(Class<? extends Service> service, String event, Intent extras) {
        Intent push = new Intent(event).setPackage(context.getPackageName()).putExtras(extras);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(push, 0);
        assertEquals(1, services.size());
        assertEquals(service.getName(), services.get(0).serviceInfo.name);
        Robolectric.buildService(service, push).create().startCommand(0, 1);
    }

    /**
     * Matches the whole message text exactly, not a prefix.
     */
    private boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMessageWithANotificationPartPostsOneThatOpensTheMenu() {
        deliver(MyFirebaseMessagingService.class, "com.google.firebase.MESSAGING_EVENT",
                new Intent().putExtra("from", "sender").putExtra("title", "Party").putExtra("body", "Tonight at 9"));

        // Reads the notification posted with id 0.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Party", shadowOf(notification).getContentTitle().toString());
        assertEquals("Tonight at 9", shadowOf(notification).getContentText().toString());
        // The saved intent inside the content PendingIntent targets the main activity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(main.class.getName(), opened.getComponent().getClassName());
        assertTrue(logged("MyFirebaseMsgService", "From: sender"));
    }

    @Test
    public void aDataOnlyMessageIsLoggedAndPostsNothing() {
        deliver(MyFirebaseMessagingService.class, "com.google.firebase.MESSAGING_EVENT",
                new Intent().putExtra("from", "sender").putExtra("game", "master"));

        assertEquals(0, shadowOf(notifications).size());
        assertTrue(logged("MyFirebaseMsgService", "Message data payload: {game=master}"));
    }

    @Test
    public void aTokenRefreshLogsTheNewToken() {
        deliver(MyFirebaseInstanceIDService.class, "com.google.firebase.INSTANCE_ID_EVENT", new Intent());

        // getInstance returns one instance per process, created once, so the token read here
        // matches the one the service logged.
        assertTrue(logged("MyFirebaseIIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }
}
