package com.belvenix.applets.easydictate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.MultiUserAdapter;
import com.belvenix.applets.easydictate.fragment.AboutFragment;
import com.belvenix.applets.easydictate.fragment.AddPatient;
import com.belvenix.applets.easydictate.fragment.AppointmentFragment;
import com.belvenix.applets.easydictate.fragment.AudioListFragment;
import com.belvenix.applets.easydictate.fragment.AudioRecordFragment;
import com.belvenix.applets.easydictate.fragment.GeneralAudioRecordFragment;
import com.belvenix.applets.easydictate.fragment.LoginMultiUserFragment;
import com.belvenix.applets.easydictate.fragment.MenuTutorialFragment;
import com.belvenix.applets.easydictate.fragment.TranscriptFragment;
import com.belvenix.applets.easydictate.fragment.TutorialFragment;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;
import com.google.android.material.navigation.NavigationView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import retrofit2.Retrofit;

/**
 * The signed-in shell: a drawer with the app's screens and the stored users, a toolbar with the
 * title, a search box and the action item that screens borrow, and the screen container.
 */
public class HomeActivity extends AppCompatActivity implements CloseListenser, NavigationView.OnNavigationItemSelectedListener {

    @Inject
    Retrofit retrofit;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add_user)
    Button add_user;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.recycler_multiuser)
    RecyclerView recycler_view;

    public SearchView mSearch_tool;
    public MenuItem item;
    public TextView toolbar_title;
    public View home_toolbar;
    public View ll_progress;
    /** "PROGRESS" while a recording is open on the record screen. */
    public String CURRENT_TAG = "home";
    public boolean other_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        ((MainApplication) getApplication()).getNetComponent().inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = findViewById(R.id.toolbar_title);
        mSearch_tool = findViewById(R.id.search_tool);
        home_toolbar = findViewById(R.id.home_toolbar);
        ll_progress = findViewById(R.id.ll_progress);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                showOnce(new MenuTutorialFragment(), "MenuTutorial");
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMultiUserFragment.newInstance(HomeActivity.this).show(getSupportFragmentManager(), "multiuser");
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        loadUsers();

        if (savedInstanceState == null) {
            if ("receiver".equals(getIntent().getStringExtra("notify"))) {
                openScreen(R.id.nav_recordings);
            } else {
                openScreen(R.id.nav_record);
                showOnce(new TutorialFragment(), "HomeTutorial");
            }
        }
    }

    /** Shows the overlay the first time only; the flag is kept under its tag. */
    private void showOnce(DialogFragment overlay, String tag) {
        if (Utils.getSharedPreferenceValueInt(tag) == 0) {
            Utils.updateSharedPreference(tag, 1);
            overlay.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        item = menu.findItem(R.id.action_submit);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        drawer.closeDrawer(GravityCompat.START);
        if ("PROGRESS".equals(CURRENT_TAG)) {
            Toast.makeText(this, R.string.recording_open, Toast.LENGTH_LONG).show();
            return false;
        }
        openScreen(menuItem.getItemId());
        return true;
    }

    private void openScreen(int id) {
        if (id == R.id.nav_record) {
            toolbar_title.setText(R.string.record);
            goToFragment("M".equals(Utils.getSharedPreferenceValue("type"))
                    ? new AudioRecordFragment() : new GeneralAudioRecordFragment(), "home");
        } else if (id == R.id.nav_recordings) {
            toolbar_title.setText(R.string.recordings);
            goToFragment(new AudioListFragment(), "local");
        } else if (id == R.id.nav_appointments) {
            toolbar_title.setText(R.string.appointments);
            goToFragment(AppointmentFragment.newInstance(), "appointments");
        } else if (id == R.id.nav_add_patient) {
            goToFragment(new AddPatient(), "addpatient");
        } else if (id == R.id.nav_transcripts) {
            toolbar_title.setText(R.string.transcripts);
            goToFragment(new TranscriptFragment(), "transcripts");
        } else if (id == R.id.nav_about) {
            toolbar_title.setText(R.string.about);
            goToFragment(new AboutFragment(), "about");
        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_logout) {
            Utils.getLogout(this);
        }
    }

    /** Replaces the screen in frame_home with the fragment under the tag. */
    public void goToFragment(Fragment fragment, String tag) {
        if (isFinishing() || fragment.isAdded()) {
            return;
        }
        if (item != null) {
            item.setVisible(false);
        }
        mSearch_tool.setVisibility(View.GONE);
        home_toolbar.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_home, fragment, tag)
                .commitAllowingStateLoss();
    }

    private void loadUsers() {
        recycler_view.setAdapter(new MultiUserAdapter(new StoreAudioRecords(this).getAlldata1(), this, this));
    }

    /** A user was added, removed or switched to: the list and the record screen load again for the active user. */
    @Override
    public void closed() {
        loadUsers();
        openScreen(R.id.nav_record);
    }

    @Override
    public void closed(int pos, String from) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_home);
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Back from a recording or a transcript list: the current screen loads again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_home);
        if (requestCode == 2 && current instanceof AppointmentFragment) {
            goToFragment(AppointmentFragment.newInstance(), current.getTag());
        }
    }
}
