/*
 * Turns incoming push messages into system notifications. onMessageReceived reads a JSON string
 * from the message's "data" entry and takes its "title". Unless the stored notification preference
 * turns notifications off, it passes that title to sendNotification. sendNotification builds a
 * notification that opens HomeActivity when tapped. getNotificationIcon picks the small icon by
 * platform version.
 */
package com.belvenix.applets.easydictate.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload is read as a JSON string under the "data" key. If "title" is missing inside
        // it, a JSONException is raised and caught below, so no notification appears.
        String data = remoteMessage.getData().get("data");
        String notify = Utils.getSharedPreferenceValue("notifications_new_message1");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mTitle = jsonObject.getString("title");

            // An unset preference counts as enabled, so only a stored value other than "1"
            // suppresses the notification.
            if(notify==null || notify.equals("1"))
                sendNotification(mTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once. FLAG_ACTIVITY_CLEAR_TOP closes
        // any activities above an existing HomeActivity instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);


        int color = ContextCompat.getColor(getApplicationContext(), R.color.colorAccent);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.ic_launcher);
        final NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle("easyDictate")
                .setContentText(messageBody)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(color)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        // The id is the current time truncated to an int. Successive messages therefore normally
        // get different ids and show as separate notifications instead of replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
    private int getNotificationIcon(){
        // From API 21 (Lollipop) on, ic_mic1 is the small icon. Older versions use the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_mic1 : R.drawable.ic_launcher;
    }
}
