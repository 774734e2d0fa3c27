/*
 * Broadcast receiver that reminds the user about audio records still waiting to upload. When the
 * "notification" preference is on, it loads the current user's stored records and keeps those
 * whose upload status is "0". It posts a reminder through NotificationScheduler for any kept
 * record at least two calendar days old. Age is measured by cutting both the creation date and
 * today to the yyyy-MM-dd pattern.
 */
package com.belvenix.applets.easydictate.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

    String TAG = "AlarmReceiver";
    /**
     * Holds the pending records gathered in onReceive; nothing in this class clears it between
     * calls on the same instance.
     */
    List<RecordData> recordDataList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value the default is false, so the receiver returns without reading the
        // database until the user turns notifications on.
        boolean notificationsOn = sharedPreferences.getBoolean("notification",false);
        if(!notificationsOn) {
            return;
        }
        StoreAudioRecords storeAudioRecords = new StoreAudioRecords(context);
        RecordData[] pending = storeAudioRecords.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));
        if(pending.length>0) {
            // Walks from the last stored record to the first, so the list holds pending records in
            // reverse order; only the exact string "0" counts as pending.
            for (int i = (pending.length-1); i >= 0; i--) {
                if (pending[i].getUploadStatus().equals("0")) {
                    recordDataList.add(pending[i]);
                }
            }
        }
        if(recordDataList.size()>0){
            for(int i=0;i<recordDataList.size();i++) {
                RecordData recordData = recordDataList.get(i);
                if(recordData.getUploadStatus().equals("0")){
                    long diff = daysSinceCreated(recordData);
                    // Every qualifying record posts under the same fixed notification ID, so
                    // several old records still leave one visible notification.
                    if(diff>=2) {
                        NotificationScheduler.showNotification(context, MainActivity.class, "You have pending files to upload", "upload now?");
                    }
                }
            }
        } else {
            System.out.println("no records");
        }
    }

    /**
     * Returns whole days: both dates parse to local midnight, so two days apart gives 172,800,000
     * ms / 86,400,000 = 2. parse reads only the leading date, so a trailing time on created_at is
     * ignored. A daylight-saving shift can make the span an hour short and truncate down, and a
     * parse failure returns 0, below the threshold.
     */
    private long daysSinceCreated(RecordData recordData) {

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date1 = formatter.parse(recordData.getCreated_at());
            Date date2 = formatter.parse(getDateTime());
            long diff = date2.getTime() - date1.getTime();
            return diff / (1000 * 60 * 60 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    private String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return sdf.format(date);
    }

}
