/*
 * Receives Firebase Cloud Messaging data messages and passes each one on in two ways: as a local
 * broadcast for screens of the app that are running, and as a system notification that opens
 * ContainerActivity. The title and body are read from the "title" and "body" keys of the data
 * payload. sendNotification creates the "messages" channel on Android 8 and later before posting,
 * since its builder targets that channel id.
 */
package com.hotel.roccoforte.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData().size();

        // Forward the message body to in-app receivers, then show a notification.
        Intent intent = new Intent("update-message");
        intent.putExtra("message", remoteMessage.getData().get("body"));
        // setAction replaces the "update-message" action set by the constructor, so receivers must
        // register for "MyReceiver" to get the body.
        intent.setAction ("MyReceiver");
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);

        // A payload without these keys passes null for the missing title or text.
        sendNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("body"));
    }

    private void scheduleJob() {
        // Builds a job that carries only a tag and hands it to the Firebase JobDispatcher through
        // the Google Play driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
    }



    private void sendNotification1(String message) {

        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("notif","notif");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0/*Request code*/,  intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_hotels)
                        .setContentTitle("Roccoforte notif")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());
    }

    private void sendNotification(String titre,String message) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("notif","notif");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps request code 0 but replaces the extras of an existing matching
        // pending intent, and FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0/*Request code*/, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = null;


            // The vibration pattern starts with a 500 ms wait and then alternates 500 ms of
            // vibration and 500 ms of pause.
            notificationBuilder =
                    new NotificationCompat.Builder(this, "messages")
                            .setSmallIcon(R.drawable.logo_hotels)

                            .setContentTitle(titre)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setVibrate(new long[]{500, 500, 500, 500, 500})
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the system posts a notification only on a channel of the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so this can run on every
            // message.
            notificationManager.createNotificationChannel(new NotificationChannel("messages",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Notification id 0 is reused, so each message replaces the previous notification instead
        // of stacking.
        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());
    }
}
