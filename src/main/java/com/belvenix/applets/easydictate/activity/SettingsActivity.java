package com.belvenix.applets.easydictate.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.helper.AlarmReceiver;
import com.belvenix.applets.easydictate.helper.NotificationScheduler;

/**
 * Settings: auto upload, auto clean and its frequency, the daily reminder and push messages. The
 * reminder's alarm is armed or disarmed as it is switched.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            if ("notification".equals(key)) {
                if (preferences.getBoolean(key, false)) {
                    NotificationScheduler.setReminder(getActivity(), AlarmReceiver.class);
                } else {
                    NotificationScheduler.cancelReminder(getActivity(), AlarmReceiver.class);
                }
            }
        }
    }
}
