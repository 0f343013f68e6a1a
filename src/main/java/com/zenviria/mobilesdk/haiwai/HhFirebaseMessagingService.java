/*
 * Receives Firebase Cloud Messaging messages and token refreshes. A message with a notification
 * body becomes a system notification. If it carries an image URL, Glide loads the bitmap first and
 * the notification is posted from either the success or the failure callback; otherwise it is
 * posted with no large icon. A refreshed token is reported as a tracking event only when a user id
 * is already set. Tapping the notification opens the class of UtilCom's current activity, so that
 * activity must be available when a message arrives.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenviria.mobilesdk.HhControlCenter;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.net.status.TwUserInfo;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.HashMap;

public class HhFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "happyhour";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Data payloads are only logged; no notification is built from them.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            sendNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
        // The token is sent only if a uid is already set when the refresh arrives.
        if (TextUtils.isEmpty(TwUserInfo.getInstance().getUid())) {
            return;
        }
        HashMap params = new HashMap<>();
        params.put("fcm_token", token);
        HhControlCenter.getInstance().sdkTrack(UtilCom.getInfo().getActivity(), "fcm_register_token", params);
    }

    private void sendNotification(final RemoteMessage.Notification notification) {
        Log.dDebug("sendNotification" + notification.getIcon() + " ---" + notification.getImageUrl());
        // An image URI whose string form is empty counts as no image.
        if (notification.getImageUrl() != null && !TextUtils.isEmpty(notification.getImageUrl().toString())) {
            loadImage(notification);
        } else {
            sendNotificationAfterLoadImage(notification, null);
        }
    }

    private void loadImage(final RemoteMessage.Notification notification) {
        // Both callbacks post the notification, so a failed image load still shows it, just
        // without the large icon.
        Glide.with(this).asBitmap().load(notification.getImageUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                sendNotificationAfterLoadImage(notification, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                sendNotificationAfterLoadImage(notification, null);
            }
        });
    }

    private void sendNotificationAfterLoadImage(RemoteMessage.Notification notification, Bitmap bitmap) {
        // Targets the class of UtilCom's current activity with CLEAR_TOP, so a tap returns to an
        // existing instance in the task and closes the activities above it instead of stacking a
        // new one.
        Intent intent = new Intent(UtilCom.getInfo().getActivity(), UtilCom.getInfo().getActivity().getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Uses "fcm_default_channel" when the message names no channel; the channel is created
        // with the notification title as its name.
        String channelId = TextUtils.isEmpty(notification.getChannelId()) ? "fcm_default_channel" : notification.getChannelId();
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(UtilCom.getIdByName("drawable", "hh_notification_small"))
                        .setLargeIcon(bitmap)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, notification.getTitle(), NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // The notification id is always 0, so each new message replaces the previous notification.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
