/*
 * Receives Firebase Cloud Messaging callbacks and turns incoming notification payloads into a
 * local status-bar notification. A message only produces a notification when it carries a
 * notification part; its body becomes the text and the app name the title. Tapping the
 * notification opens MainActivity. A token refresh is forwarded to sendRegistrationToServer. The
 * service also holds a locale helper and a helper that schedules MyJobService through
 * FirebaseJobDispatcher.
 */
package com.galtevio.turbocleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("birebasetoken","收到消息");

        // Messages that carry only a data part skip this branch, so they are logged but produce no
        // notification.
        if (remoteMessage.getNotification() != null) {
            // 创建通知
            sendNotification(remoteMessage.getNotification().getBody());
        }

    }

    private void handleNow() {
    }

    public String getLocale(){
        String language = this.getResources().getConfiguration().locale.getLanguage();
        // Any language code containing "zh" maps to "zh-cn" and everything else falls back to
        // "en-gb"; for example "zh" gives "zh-cn" and "fr" gives "en-gb".
        return language.contains("zh")?"zh-cn":"en-gb";
    }

    /**
     * 自用后台任务类，可用其他工具
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // The job runs MyJobService under a fixed tag, so scheduling again with the same tag
        // refers to the same job.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void sendRegistrationToServer(String registrationToken) {

    }

    /**
     * 创建通知
     *
     * @param messageBody message data
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP means that if MainActivity is already in the task, the activities above it are
        // finished and that instance is reused instead of a new one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the PendingIntent fire once. The fixed request code 0 means every
        // notification built here shares the same PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id "turbo" must match the id of the channel created below, or the
        // notification is not shown on API 26 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "turbo")
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "turbo";
            // Creating a channel that already exists only refreshes its name, so calling this on
            // every message is harmless. IMPORTANCE_HIGH lets it appear as a heads-up banner.
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Log.e("birebasetoken","显示弹框");
        // The fixed id 0 makes each new message replace the previous notification rather than
        // stack beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
