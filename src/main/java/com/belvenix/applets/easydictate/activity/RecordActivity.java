package com.belvenix.applets.easydictate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.fragment.AddPatientApp;
import com.belvenix.applets.easydictate.fragment.AudioRecordApp;
import com.belvenix.applets.easydictate.fragment.GeneralAudioRecordApp;
import com.belvenix.applets.easydictate.utility.Utils;

/**
 * Records a dictation for one appointment (extras name, app_id and dos) and returns the record
 * screen's result; a medical account can also add a patient from here.
 */
public class RecordActivity extends AppCompatActivity {

    /** "PROGRESS" while a recording is open. */
    public String CURRENT_TAG = "home";
    public boolean other_activity;
    /** The submit action that the add-patient screen uses; hidden elsewhere. */
    public MenuItem itemView;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        toolbar = findViewById(R.id.record_toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            goToFragment(recordScreen(), "home");
        }
    }

    private boolean isMedical() {
        return "M".equals(Utils.getSharedPreferenceValue("type"));
    }

    private Fragment recordScreen() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String appId = intent.getStringExtra("app_id");
        String dos = intent.getStringExtra("dos");
        return isMedical() ? AudioRecordApp.newInstance(name, appId, dos) : GeneralAudioRecordApp.newInstance(name, appId, dos);
    }

    /** 0: the record screen's title, 1: the add-patient title. */
    public void setToolbarTitle(int which) {
        setTitle(which == 1 ? R.string.add_patient : R.string.record);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_activity_menu, menu);
        itemView = menu.findItem(R.id.action_submit);
        itemView.setVisible(false);
        menu.findItem(R.id.action_add_patient).setVisible(isMedical());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_patient && !"PROGRESS".equals(CURRENT_TAG)) {
            goToFragment(new AddPatientApp(), "addpatient");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fragment under the tag. The record screen is kept, hidden, while another screen
     * is shown, and is shown again when passed back in.
     */
    public void goToFragment(Fragment fragment, String tag) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment home = fm.findFragmentByTag("home");
        if (fragment.isAdded()) {
            for (Fragment other : fm.getFragments()) {
                if (other != fragment && other.getId() == R.id.record_frame) {
                    transaction.remove(other);
                }
            }
            transaction.show(fragment);
        } else if (home != null && !"home".equals(tag)) {
            transaction.hide(home).add(R.id.record_frame, fragment, tag);
        } else {
            transaction.replace(R.id.record_frame, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment home = getSupportFragmentManager().findFragmentByTag("home");
        if (home != null && home.isHidden()) {
            itemView.setVisible(false);
            goToFragment(home, "home");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment home = getSupportFragmentManager().findFragmentByTag("home");
        if (home != null) {
            home.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
