package com.belvenix.applets.easydictate.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.fragment.IntroFragment;
import com.belvenix.applets.easydictate.fragment.SplashFragment;
import com.belvenix.applets.easydictate.utility.Utils;

/**
 * The launcher: shows the intro on a first launch, when no account type has been chosen yet, and
 * the splash otherwise; then hosts the login, sign-up and intro screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            boolean firstLaunch = Utils.getSharedPreferenceValue("type") == null
                    && Utils.getSharedPreferenceValueInt("AlreadyLogin") != 1;
            goToFragment(firstLaunch ? IntroFragment.newInstance() : SplashFragment.newInstance(),
                    firstLaunch ? "intro" : "splash");
        }
    }

    /** Replaces the screen with the fragment under the tag. */
    public void goToFragment(Fragment fragment, String tag) {
        if (isFinishing() || isDestroyed() || fragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment, tag)
                .commitAllowingStateLoss();
    }
}
