/*
 * Shows a full-screen dialog on a transparent style that inflates the menu tutorial layout and
 * closes when its main_menu view is tapped.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvenix.applets.easydictate.R;

public class MenuTutorialFragment extends DialogFragment {

    public MenuTutorialFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.Transparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_tutorial, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (null != dialog) {
            // The dialog's window exists by onStart, so it is stretched here to fill the screen in
            // both directions.
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The lookup runs on the dialog, whose content is the layout from onCreateView; any
            // tap on main_menu dismisses the tutorial.
            dialog.findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
