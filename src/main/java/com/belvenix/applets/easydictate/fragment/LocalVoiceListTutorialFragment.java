/*
 * Shows a full-screen, two-step tutorial dialog over the local recordings list. The first tap
 * anywhere on the main layout hides the upload hint and shows the delete hint. The second tap
 * closes the dialog. Two flags hold the step: first starts true, the first tap sets it false and
 * sets second, and any tap after that dismisses.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;

public class LocalVoiceListTutorialFragment extends DialogFragment {

    @BindView(R.id.upload_tut)
    ImageView upload_tutrorial;
    @BindView(R.id.delete_local_tut)
    ImageView delete_local_tutrorial;
    private boolean first=true;
    private boolean second;


    public LocalVoiceListTutorialFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Transparent);


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local_voice_list_tutorial, container, false);
        ButterKnife.bind(this, view);
        // Only the upload hint is made visible here. The delete hint keeps the visibility the
        // layout gives it until the first tap.
        upload_tutrorial.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog, so the sizing and tap
        // handler are skipped then.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Set in onStart, once the window exists, so it replaces the window's default size
            // with full screen.
            dialog.getWindow().setLayout(width, height);

            // Looked up through the dialog, so the id must be in this fragment's layout, or main
            // is null and the next line throws.
            View main= dialog.findViewById(R.id.main_local_list);
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(first){
                        first=false;
                        second=true;
                        upload_tutrorial.setVisibility(View.GONE);
                        delete_local_tutrorial.setVisibility(View.VISIBLE);
                    }else if(second){
                        dismiss();
                    }
                }
            });

        }
    }
}
