/*
 * Turns incoming Firebase data messages into system notifications for a logged-in user.
 * sendNotification copies the message data into a Bundle and broadcasts refresh, plus a
 * type-specific intent. It returns early when the stored profile mutes that type, when a chat
 * message comes from the chat already open, or when non-message notifications are switched off.
 * Otherwise it builds the notification, using an inbox layout when body parses as a JSON array and
 * big text when it does not, and hands it to LongOperation. That task fetches the sender's picture
 * off the main thread, then posts the notification, reusing a saved id per sender for chat
 * messages.
 */
package com.app.fluttr.makeyourmove.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.NotificationModel;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // All handling, including the login check, happens in sendNotification; the log line runs
        // only after it.
        sendNotification(remoteMessage);
        Log.e(TAG, "" + remoteMessage.getData());

    }


    private void sendNotification(RemoteMessage remoteMessage) {

        Profile loginData = Prefs.with(this).getObject("loginData", Profile.class);
        // Nothing happens, not even the broadcasts, unless a profile with an access token is
        // stored.
        if (loginData != null && !loginData.accessToken.isEmpty()) {

            final Bundle bundle = new Bundle();

            // Every data key becomes a bundle string; later code reads type, title, body, userId
            // and profilePicURL from it.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // Messages without a type skip both the broadcasts and the mute checks, so they are
            // always notified.
            if (bundle.getString("type") != null) {
                String type = bundle.getString("type");

                Log.d(TAG, "sendNotification: " + bundle.toString());
                // Every typed message sends refresh with flag 1 before any type-specific
                // broadcast.
                sendBroadcast(new Intent("refresh").putExtra("flag", 1));
                if (type != null) {
                    switch (type) {
                        // Chat messages send no broadcast beyond refresh.
                        case "MESSAGES":
                            break;
                        case "FRIEND_REQUEST_SEND":
                            sendBroadcast(new Intent("request").putExtra("bundle", bundle));
                            break;

                        case "FRIEND_REQUEST_ACCEPT":
                            sendBroadcast(new Intent("congratulations").putExtra("bundle", bundle));
                            break;
                    }
                }
                // Skip the notification if the user muted this type or already has the chat open
                if ((type != null && type.equals("MESSAGES") && getApplicationContext() != null && !loginData.notificationFlag.messages) ||
                        (type != null && type.equals("FRIEND_REQUEST_SEND") && getApplicationContext() != null && !loginData.notificationFlag.friendRequestSend) ||
                        (type != null && type.equals("FRIEND_REQUEST_ACCEPT") && getApplicationContext() != null && !loginData.notificationFlag.friendRequestAccept) ||
                        (type != null && type.equals("MESSAGES") && getApplicationContext() != null && Prefs.with(getApplicationContext()).getString("chatId", "").equals(bundle.getString("userId"))) ||
                        (type != null && (!Prefs.with(getApplicationContext()).getBoolean("acceptNotify", true)) && !type.equals("MESSAGES"))) {
                    // The broadcasts above have already been sent, so open screens still update
                    // when no notification is shown.
                    return;
                }
            }

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("data", bundle);

            // The current time in milliseconds, cast to int, gives each PendingIntent its own
            // request code, so an earlier one is not reused with these extras.
            int requestCode = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(bundle.getString("title"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent).setVibrate(new long[]{0, 250})
                    .setLights(Color.GREEN, 3000, 3000)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // The body is first tried as a JSON array of lines; if parsing fails, jsonArray stays
            // null and the plain text path is used. For example, a body of ["hi","there"] gives
            // two inbox lines and the content text "2 new messages".
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(bundle.getString("body", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                NotificationCompat.InboxStyle notificationInboxStyle = new NotificationCompat.InboxStyle();

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // A line that cannot be read is skipped, and the other lines still go into
                        // the inbox.
                        notificationInboxStyle.addLine(jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                notificationBuilder.setStyle(notificationInboxStyle);
                notificationBuilder.setContentText(jsonArray.length() + " new messages");

            } else {

                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(bundle.getString("body")));
                notificationBuilder.setContentText(bundle.getString("body"));

            }
            // Lollipop and later get a separate notification icon with a white accent colour;
            // older versions use the launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_notify);
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.white));
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            // The notification is posted only in onPostExecute, after the picture download, so the
            // download never blocks this thread.
            new LongOperation(notificationBuilder, bundle).execute("");
        }

    }


    /**
     * Downloads the sender's picture in the background, then posts the notification with an id
     * chosen by message type.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        private final NotificationCompat.Builder notificationBuilder;
        private final Bundle bundle;
        /**
         * Stays null when no URL is given or the download fails, and the notification is then
         * posted without a large icon.
         */
        private Bitmap bitmap = null;
        /**
         * -1 means no id is chosen yet; onPostExecute always replaces it before posting.
         */
        private int notifiId = -1;

        public LongOperation(NotificationCompat.Builder notificationBuilder, Bundle bundle) {
            this.notificationBuilder = notificationBuilder;
            this.bundle = bundle;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                String url = bundle.getString("profilePicURL");
                if (url != null && !url.isEmpty()) {

                    // get blocks until Glide finishes, which is allowed here because
                    // doInBackground runs off the main thread; the picture is loaded at 48 by 48.
                    bitmap = Glide.with(getApplicationContext())
                            .load(url)
                            .asBitmap()
                            .into(48, 48).get();

                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

            // onPostExecute ignores this result string.
            return "Executed";
        }


        @Override
        protected void onPostExecute(String result) {

            if (bitmap != null) {

                notificationBuilder.setLargeIcon(bitmap);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (bundle != null && "MESSAGES".equals(bundle.getString("type"))) {

                // Messages from the same user reuse one notification id
                List<NotificationModel> list = Prefs.with(getApplicationContext()).getObjectList("notificationId", NotificationModel[].class);
                List<NotificationModel> notificationModelList = new ArrayList<>();

                // Takes the first saved entry for this sender, so a new chat message from them
                // replaces their existing notification instead of adding one.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).userId.equals(bundle.getString("userId"))) {
                            notifiId = list.get(i).notificationId;
                            break;
                        }
                    }
                }
                if (notifiId == -1) {
                    // A new id is the current time in seconds, kept within int range; for example,
                    // 1,700,000,000,000 ms gives 1,700,000,000 s, which is below Integer.MAX_VALUE
                    // and is used as is.
                    notifiId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.userId = bundle.getString("userId");
                    notificationModel.notificationId = notifiId;
                    // The saved entries are copied into a fresh list, the new mapping is appended,
                    // and the whole list is written back under notificationId.
                    if (list != null) {
                        notificationModelList.addAll(list);
                        notificationModelList.add(notificationModel);

                    } else {
                        notificationModelList.add(notificationModel);
                    }
                    Prefs.with(getApplicationContext()).save("notificationId", notificationModelList);
                }
                notificationManager.notify(notifiId, notificationBuilder.build());
            } else {
                // Other types get a fresh time-based id, so each shows as its own notification
                // unless two arrive within the same second.
                notificationManager.notify((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), notificationBuilder.build());
            }
        }
    }
}
