/*
 * Shows one transcript from a list passed as JSON in the arguments, then asks the server to
 * process its file and reports the outcome in a status line. The action button appears only after
 * that answer succeeds, labelled Sign or Archive by mode. Pressing it sends the matching request;
 * on success the list goes to the host activity, which must implement OnArchiveAdded, and the
 * dialog closes. Every request goes through send, which ignores answers that arrive after the
 * dialog has left its activity.
 */
package com.belvenix.applets.easydictate.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.helper.OnArchiveAdded;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A transcript's details and the document's state. In mode "list" the transcript can be signed,
 * in mode "signed" archived; mode "archive" only shows it. After an action the host's list loads
 * again.
 */
public class TranscriptAdapterDialog extends DialogFragment {

    /**
     * Filled by the inject call at the top of onCreateView, so it is null until then.
     */
    @Inject
    Retrofit retrofit;

    private List<Transcripts> transcripts;
    private Transcripts transcript;
    private TextView state;
    private Button action;

    /**
     * Arguments survive recreation, so the whole list is serialised into them. Position must index
     * into that list, e.g. 2 for the third item, or onCreateView throws.
     */
    public static TranscriptAdapterDialog instance(List<Transcripts> transcripts, int position, String mode) {
        Bundle args = new Bundle();
        args.putString("transcripts", new Gson().toJson(transcripts));
        args.putInt("position", position);
        args.putString("mode", mode);
        TranscriptAdapterDialog dialog = new TranscriptAdapterDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainApplication) requireActivity().getApplication()).getNetComponent().inject(this);
        View view = inflater.inflate(R.layout.dialog_transcript, container, false);
        Bundle args = requireArguments();
        // The list is rebuilt from JSON, so these Transcripts are new objects, not the caller's.
        transcripts = new Gson().fromJson(args.getString("transcripts"), new TypeToken<List<Transcripts>>() {
        }.getType());
        transcript = transcripts.get(args.getInt("position"));
        final String mode = args.getString("mode");
        ((TextView) view.findViewById(R.id.dialog_file_name)).setText(transcript.getFile_name());
        ((TextView) view.findViewById(R.id.dialog_patient)).setText(transcript.getPatient_name());
        ((TextView) view.findViewById(R.id.dialog_uploaded)).setText(transcript.getFile_upload_date());
        ((TextView) view.findViewById(R.id.dialog_completed)).setText(transcript.getTranscript_completed_date());
        ((TextView) view.findViewById(R.id.dialog_document)).setText(transcript.getTranscript_file_name());
        state = view.findViewById(R.id.dialog_state);
        action = view.findViewById(R.id.dialog_action);
        // Hidden until the process request succeeds; in archive mode that request is never sent,
        // so the button stays hidden.
        action.setVisibility(View.GONE);
        if ("list".equals(mode)) {
            action.setText(R.string.sign);
        } else if ("signed".equals(mode)) {
            action.setText(R.string.archive);
        }
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestInterface api = retrofit.create(RequestInterface.class);
                String phyId = Utils.getSharedPreferenceValue("userid");
                action.setEnabled(false);
                // Disabling first keeps a second tap from sending a duplicate request; mode list
                // signs, and any other mode archives.
                send("list".equals(mode) ? api.signDetails(transcript.getFile_id(), phyId)
                        : api.archiveDetails(transcript.getFile_id(), phyId), true);
            }
        });
        // The document state is loaded in every mode except archive, which only displays the
        // fields already filled in.
        if (!"archive".equals(mode)) {
            send(retrofit.create(RequestInterface.class).fileProces(Utils.getSharedPreferenceValue("userid"), transcript.getFile_id()), false);
        }
        return view;
    }

    /** Sends the call; the document's state, or after an action the list's reload, follows its answer. */
    private void send(Call<ResponseData> call, final boolean isAction) {
        state.setText(R.string.loading);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                ResponseData body = response.body();
                // An answer may come after dismissal; without this check, requireActivity or
                // dismiss would throw on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                if (body == null) {
                    state.setText(R.string.server);
                } else if (body.getError() != null) {
                    state.setText(body.getError());
                } else if (isAction) {
                    ((OnArchiveAdded) requireActivity()).OnArchive(transcripts);
                    dismiss();
                } else {
                    state.setText(R.string.document_ready);
                    // The button appears only when a label was set above, which list and signed
                    // modes always do.
                    action.setVisibility(action.getText().length() > 0 ? View.VISIBLE : View.GONE);
                }
                // Re-enabled after every handled answer, so a failed sign or archive can be
                // retried.
                action.setEnabled(true);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                if (isAdded()) {
                    state.setText(R.string.server);
                    action.setEnabled(true);
                }
            }
        });
    }
}
