/*
 * Shows a splash layout and routes the user three seconds later. A stored AlreadyLogin value of 1
 * starts HomeActivity and finishes the host. Any other value replaces the splash with the login
 * fragment through MainActivity. The delay runs on a handler owned by the fragment.
 */
package com.belvenix.applets.easydictate.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.utility.Utils;

public class SplashFragment extends Fragment
{
    private AppCompatActivity appCompatActivity;
    /**
     * One handler per fragment, so clearing it in onDestroyView removes only this splash's pending
     * task.
     */
    private final Handler handler = new Handler();
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		appCompatActivity = (AppCompatActivity) context;
	}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
		// The delayed task is cancelled when the view goes away within the 3 seconds; a recreated
		// splash posts its own.
		handler.postDelayed(new Runnable() {
            @Override
			public void run()
			{
				// The preference is read when the task runs rather than at creation, so a value
				// stored during the delay is used.
				if (Utils.getSharedPreferenceValueInt("AlreadyLogin") == 1) {
					Intent home = new Intent(appCompatActivity,HomeActivity.class);
					startActivity(home);
					appCompatActivity.finish();
				} else {
					((MainActivity) appCompatActivity).goToFragment(LoginFragment.newInstance(),"login");
				}
			}
		},3000);

        return view;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
	}

	public static SplashFragment newInstance(){
		SplashFragment fragment = new SplashFragment();
		return fragment;
	}
}
