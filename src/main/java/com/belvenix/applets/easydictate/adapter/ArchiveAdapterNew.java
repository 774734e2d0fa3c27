/*
 * Shows archived transcripts in a RecyclerView with the same row layout and binding as
 * AdapterTranscript; it behaves differently only in tagging its row dialog "archive".
 * onBindViewHolder reads the Transcripts entry at each position and fills the file name, the
 * upload and completed dates and a type icon. Tapping a row opens TranscriptAdapterDialog over the
 * held list.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArchiveAdapterNew extends RecyclerView.Adapter<ArchiveAdapterNew.viewHolder> {

    /**
     * The constructor overwrites this empty list with the caller's list and holds it without
     * copying, so later changes to it show up on the next refresh.
     */
    private List<Transcripts> transcripts = new ArrayList<>();
    private AppCompatActivity context;
    private TranscriptAdapterDialog dialog;

    public ArchiveAdapterNew(AppCompatActivity context, List<Transcripts> transcript) {
        this.context = context;
        this.transcripts = transcript;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transcript_data, parent, false);
        return new viewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, @SuppressLint("RecyclerView") int position) {
        String date = "";
        // Parses yyyy-MM-dd HH:mm:ss strings, and both dates are reformatted as MM/dd/yyyy,
        // dropping the time. A parse failure prints the stack trace and leaves the upload date
        // blank.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = sdf.parse(transcripts.get(position).getFile_upload_date());
            date = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.file_name.setText(transcripts.get(position).getFile_name());
        holder.uploded_date.setText(date);
        holder.transcript_name.setText(transcripts.get(position).getTrs_name());
        // If the completed time is missing or fails to parse, an empty string is shown in its place.
        date = "";
        String completed = transcripts.get(position).getEt_completed_time();
        if (completed != null) {
            try {
                Date d = sdf.parse(completed);
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.completed_time.setText(date);

        // M, G, L and MS map, in that order, to the medical, general, legal and multispeaker
        // icons.
        String type = transcripts.get(position).getType();
        if (type.equals("M")) {
            holder.type.setImageResource(R.mipmap.ic_medical);
        } else if (type.equals("G")) {
            holder.type.setImageResource(R.mipmap.ic_general);
        } else if (type.equals("L")) {
            holder.type.setImageResource(R.mipmap.ic_legal);
        }else if(type.equals("MS")){
            holder.type.setImageResource(R.drawable.ic_multispeaker);
        }
    }

    @Override
    public int getItemCount() {
        return transcripts.size();
    }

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

        viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown through the host activity's support fragment manager
                    // under the tag Dialog, and the field keeps the last one opened.
                    FragmentManager fm = context.getSupportFragmentManager();
                    // getAdapterPosition gives the row's current place in the list at tap time.
                    // The "archive" tag sets this dialog apart from the one AdapterTranscript
                    // opens with "list".
                    dialog = TranscriptAdapterDialog.instance(transcripts, getAdapterPosition(),"archive");
                    dialog.show(fm, "Dialog");
                }
            });
        }
    }
}
