/*
 * Shows a PIN field with submit and cancel buttons. The expected PIN, position and origin travel
 * in the arguments, and the listener in a static field. Submitting compares the trimmed entry with
 * the stored PIN, then either closes the dialog and calls the listener or marks the field in
 * error.
 */
package com.belvenix.applets.easydictate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.helper.CloseListenser;

/**
 * Asks for the PIN of the account being switched to. The right PIN reports the position back
 * through closed(position, from); a wrong one is refused.
 */
public class PinDialogFragment extends DialogFragment {

    /**
     * Static, so it holds whichever listener the latest instance call supplied, and every dialog
     * of this class shares it.
     */
    private static CloseListenser closeListener;

    public static PinDialogFragment instance(int position, CloseListenser listener, String from, String pin) {
        closeListener = listener;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("from", from);
        args.putString("pin", pin);
        PinDialogFragment fragment = new PinDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pin, container, false);
        final EditText edtPin = view.findViewById(R.id.edt_pin);
        Button submit = view.findViewById(R.id.btn_pin);
        view.findViewById(R.id.btn_pin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = requireArguments();
                // Only surrounding spaces are trimmed and the match is otherwise exact, so " 1234
                // " passes for PIN 1234, while a null stored PIN never matches.
                if (edtPin.getText().toString().trim().equals(args.getString("pin"))) {
                    // The dialog closes before the listener runs, so the listener's work happens
                    // once the dialog is gone.
                    dismiss();
                    closeListener.closed(args.getInt("position"), args.getString("from"));
                } else {
                    edtPin.setError(getString(R.string.wrong_pin));
                    edtPin.requestFocus();
                }
            }
        });
        return view;
    }
}
