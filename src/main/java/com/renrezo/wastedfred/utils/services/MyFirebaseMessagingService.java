/*
 * Handles incoming Firebase Cloud Messaging messages by logging each sender and turning any
 * notification part into a system notification. onMessageReceived is the entry point: a non-empty
 * data payload is logged and runs a short logging task, a notification body is logged, and then
 * the notification part is passed straight to showNotification. That part may be null.
 * showNotification builds a notification that opens the main activity when tapped.
 */
package com.renrezo.wastedfred.utils.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrezo.wastedfred.R;
import com.renrezo.wastedfred.main;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("MyFirebaseMsgService", "From: "+remoteMessage.getFrom());

        // The data payload is checked separately from the notification part, so a message that
        // carries both runs the short task and also shows a notification.
        if(remoteMessage.getData().size() > 0)
        {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            handleShortTask();
        }

        if(remoteMessage.getNotification() != null)
        {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // This call runs even when getNotification() returned null, and showNotification returns
        // early in that case.
        showNotification(remoteMessage.getNotification());
    }

    private void handleShortTask() {
        Log.d("MyFirebaseMsgService", "Short lived task is done.");
    }

    private void showNotification(RemoteMessage.Notification messageData) {
        // data-only messages carry no notification part
        if (messageData == null) {
            return;
        }

        Intent intent = new Intent(this, main.class);
        // With CLEAR_TOP, a main activity already in the task is brought forward and the
        // activities above it are closed, instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(messageData.getTitle())
                        .setContentText(messageData.getBody())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 0, so each new message replaces the notification that is
        // still shown instead of adding another one.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
