/*
 * Shows Transcripts records as RecyclerView rows and opens a detail dialog when a row is tapped.
 * onCreateViewHolder inflates the transcript_data layout and the holder binds its widgets with
 * ButterKnife. onBindViewHolder then fills those widgets from the record at the row's position,
 * reformats the upload and completion timestamps, and picks an icon for the record type. The
 * adapter reads the list reference given to its constructor rather than a copy, and hands that
 * same list to the dialog.
 */
package com.belvenix.applets.easydictate.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.dialog.TranscriptAdapterDialog;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TranscriptAdapterNew extends RecyclerView.Adapter<TranscriptAdapterNew.viewHolder> {

    private AppCompatActivity context;
    private List<Transcripts> transcripts = new ArrayList<>();
    /**
     * Holds the dialog most recently opened by a row tap; each tap replaces it.
     */
    private TranscriptAdapterDialog dialog;

    public TranscriptAdapterNew(AppCompatActivity context, List<Transcripts> transcripts, PatientNameOnClick patientNameOnClick) {
        this.context = context;
        this.transcripts = transcripts;
    }

    @NonNull
    @Override
    public TranscriptAdapterNew.viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transcript_data, viewGroup, false);
        return new TranscriptAdapterNew.viewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TranscriptAdapterNew.viewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        // Starts empty so that a failed parse leaves the upload date cell blank rather than
        // showing text from a recycled row.
        String date = "";
        // Stored timestamps are read as "yyyy-MM-dd HH:mm:ss" and shown as "MM/dd/yyyy", dropping
        // the time of day; this parser is reused below for the completed time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date dateObj = sdf.parse(transcripts.get(position).getFile_upload_date());
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            date = displayFormat.format(dateObj);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.file_name.setText(transcripts.get(position).getFile_name());
        viewHolder.uploded_date.setText(date);
        viewHolder.transcript_name.setText(transcripts.get(position).getTrs_name());

        // If the completed time is missing or fails to parse, nothing is shown in its place.
        date = "";
        // date was reset just above, so the upload date cannot carry over into the completed time
        // cell when this value is null or unparseable.
        String completed = transcripts.get(position).getEt_completed_time();
        if (completed != null) {
            try {
                Date dateObj = sdf.parse(completed);
                SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                date = displayFormat.format(dateObj);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        viewHolder.completed_time.setText(date);

        // Type codes map to icons: "M" medical, "G" general, "L" legal, and "MS" multispeaker,
        // which comes from drawables rather than mipmaps. Any other code sets no image here.
        String type = transcripts.get(position).getType();

        if (type.equals("M")) {
            viewHolder.type.setImageResource(R.mipmap.ic_medical);
        } else if (type.equals("G")) {
            viewHolder.type.setImageResource(R.mipmap.ic_general);
        } else if (type.equals("L")) {
            viewHolder.type.setImageResource(R.mipmap.ic_legal);
        } else if (type.equals("MS")) {
            viewHolder.type.setImageResource(R.drawable.ic_multispeaker);
        }
    }

    @Override
    public int getItemCount() {
        return transcripts.size();
    }

    /**
     * As an inner, non-static class, the holder reaches the adapter's context, list and dialog
     * field from its click listener.
     */
    class viewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_name)
        TextView file_name;
        @BindView(R.id.uploded_date)
        TextView uploded_date;
        @BindView(R.id.transcript_name)
        TextView transcript_name;
        @BindView(R.id.completed_time)
        TextView completed_time;
        @BindView(R.id.type)
        ImageView type;

        viewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The position is read with getAdapterPosition when the click happens, not when the
            // holder is built, because holders are reused for other rows. The dialog gets the
            // whole list, that index and the fixed "signed" label, and is shown through the
            // activity's support FragmentManager under the tag "Dialog".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fm = context.getSupportFragmentManager();
                    dialog = TranscriptAdapterDialog.instance(transcripts, getAdapterPosition(), "signed");
                    dialog.show(fm, "Dialog");
                }
            });
        }
    }

}
