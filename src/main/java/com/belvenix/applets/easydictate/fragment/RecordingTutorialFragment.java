/*
 * Shows a layout as a full-screen dialog on a transparent style and closes on any tap of its root.
 * Subclasses change only the layout, through layout(), which onCreateView inflates.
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

/**
 * Full-screen transparent overlay explaining the medical record screen; a tap closes it.
 */
public class RecordingTutorialFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style takes effect only if it is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Transparent);
    }

    /** The overlay's layout; its root is R.id.main_tutorial. */
    int layout() {
        return R.layout.fragment_recording_tutorial;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog, as when the fragment is embedded rather than shown as a dialog, there is
        // no window to size.
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window != null) {
            // Done in onStart because the window exists only once the dialog is created; this
            // stretches it over the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.findViewById(R.id.main_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
