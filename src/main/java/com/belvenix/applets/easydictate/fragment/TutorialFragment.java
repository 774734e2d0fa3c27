/*
 * Full-screen tutorial dialog that steps through three overlay images, one per tap. onCreate
 * applies a transparent style, onCreateView binds the images and shows the menu image, and onStart
 * stretches the window and puts a tap listener on the main view. The booleans first, second and
 * third work together as one step marker. Each tap hides the current image and shows the next one,
 * and the third tap dismisses the dialog.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;

public class TutorialFragment extends DialogFragment {

    @BindView (R.id.fav_tut)
    ImageView fav_tutrorial;

    @BindView (R.id.menu_tut)
    ImageView menu_tutrorial;

    @BindView (R.id.patient_list_tut)
    ImageView patient_list_tutrorial;

    /**
     * Starts at step one; each tap clears one flag and sets the next, so at most one of the three
     * is true at a time.
     */
    private boolean first = true;
    private boolean second;
    private boolean third;

    public TutorialFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, so it goes in onCreate rather than
        // later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Transparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutrorial, container, false);

        ButterKnife.bind(this, view);

        menu_tutrorial.setVisibility(View.VISIBLE);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // MATCH_PARENT in both directions makes the dialog cover the screen instead of
                // wrapping its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // onStart can run again after a stop, and the new listener reads the same fields, so
            // the step reached so far is kept.
            dialog.findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (first){
                      first = false;
                      second = true;
                      menu_tutrorial.setVisibility(View.GONE);
                      fav_tutrorial.setVisibility(View.VISIBLE);
                  } else if (second){
                      second = false;
                      third = true;
                      fav_tutrorial.setVisibility(View.GONE);
                      patient_list_tutrorial.setVisibility(View.VISIBLE);
                  }else if (third){
                      dismiss();
                  }
                }
            });
        }
    }

}
