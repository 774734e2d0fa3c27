/*
 * Shows a full-screen tutorial dialog that closes when its main view is tapped. onCreate applies a
 * transparent style and onCreateView inflates the tutorial layout. onStart, once the dialog
 * exists, stretches its window to match the parent and attaches the dismiss listener.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvenix.applets.easydictate.R;

public class ServerVoiceListTutorialFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Transparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_server_voice_list_tutorial, container, false);
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();

        // safety check
        if (dialog == null)
            return;

        Window window = dialog.getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }
        // Looked up through the dialog, whose content the inflated layout has become by onStart;
        // the layout must contain this id.
        View main = dialog.findViewById(R.id.main_local_voice);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
