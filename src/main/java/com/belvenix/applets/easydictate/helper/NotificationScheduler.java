/*
 * Schedules, cancels and posts the app's daily reminder. setReminder enables a receiver component
 * and registers an inexact daily wake-up alarm aimed at it, starting at the next 07:00.
 * cancelReminder disables that component and removes the alarm by rebuilding a matching
 * PendingIntent, so both methods must use the same class and request code. showNotification posts
 * the reminder, which opens HomeActivity when tapped, under a fixed ID so a newer notification
 * replaces the previous one.
 */
package com.belvenix.applets.easydictate.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;

import java.util.Calendar;

public class NotificationScheduler {
    /**
     * Serves as both the alarm PendingIntent request code and the notification ID; changing it in
     * only one place breaks cancelReminder's match.
     */
    private static final int DAILY_REMINDER_REQUEST_CODE = 100;

    public static void setReminder(Context context, Class<?> cls) {
        Calendar calendar = Calendar.getInstance();
        Calendar reminderTime = Calendar.getInstance();
        reminderTime.set(Calendar.HOUR_OF_DAY, 7);
        reminderTime.set(Calendar.MINUTE, 0);
        reminderTime.set(Calendar.SECOND, 0);
        // Called at 09:30, today's 07:00 is already past, so the first alarm is tomorrow at 07:00;
        // called at 06:15, it fires today.
        if(reminderTime.before(calendar)) {
            //add a day if pass the date
            reminderTime.add(Calendar.DATE, 1);
        }

        // enable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // Re-enables the receiver, which cancelReminder disables; DONT_KILL_APP keeps the running
        // app process alive during the change.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        // FLAG_UPDATE_CURRENT with the same request code and class reuses one PendingIntent, so
        // repeated calls replace the alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; being inexact, the system may
            // shift delivery away from exactly 07:00.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void cancelReminder(Context context, Class<?> cls) {
        // disable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        // Must be built exactly as in setReminder so AlarmManager.cancel finds the registered
        // alarm; the PendingIntent is then cancelled itself.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                DAILY_REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    static void showNotification(Context context, Class<?> cls, String title, String content) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The tap always opens HomeActivity as a main launch intent carrying the extra
        // notify=receiver, whatever class the caller passes.
        Intent resultIntent = new Intent(Intent.makeMainActivity(new ComponentName(context, HomeActivity.class)));
            resultIntent.putExtra("notify","receiver");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(notificationIntent);
            int colorBrand = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Notification notification = builder.setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setColor(colorBrand)
                .setSound(soundUri)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mManager != null) {
            // A fixed ID means each new notification overwrites the previous one rather than
            // stacking.
            mManager.notify(DAILY_REMINDER_REQUEST_CODE, notification);
        }
    }

    private static int getNotificationIcon() {
        // From API 21 (Lollipop) up this returns ic_mic1, below it ic_launcher.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_mic1 : R.drawable.ic_launcher;
    }

}
