/*
 * Lists appointments in a RecyclerView, narrows them by patient name through a Filter, and reports
 * to a PatientNameOnClick callback whether any rows remain. Two lists are kept: appointmentData is
 * the full set and mFilteredList is what the rows show. Both start as the same list, and only
 * publishResults points mFilteredList elsewhere. Binding fills the time, name, title, a status
 * icon and a background tint from mFilteredList, and tapping a row may open RecordActivity for
 * that appointment.
 */
package com.belvenix.applets.easydictate.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.AppointmentReturnData;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;
import com.belvenix.applets.easydictate.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> implements Filterable {

    private AppCompatActivity ctx;
    private List<AppointmentReturnData> appointmentData;
    /**
     * Backs getItemCount, binding and clicks, so every position refers to this list, not to
     * appointmentData.
     */
    private List<AppointmentReturnData> mFilteredList;
    private PatientNameOnClick patientNameOnClick;

    public AppointmentAdapter(AppCompatActivity ctx, List<AppointmentReturnData> appointmentData, PatientNameOnClick patientNameOnClick) {
        this.ctx = ctx;
        this.appointmentData = appointmentData;
        this.mFilteredList = appointmentData;
        this.patientNameOnClick = patientNameOnClick;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching is a case-insensitive substring test on the patient name: the text "ar"
                // keeps a name containing "Ar" and drops one without it.
                String charString = charSequence.toString();
                // The result is built apart from mFilteredList, which only publishResults replaces
                // on the UI thread.
                List<AppointmentReturnData> result;

                if (charString.isEmpty()) {

                    // An empty query returns the full list itself, so mFilteredList becomes the
                    // same list as appointmentData again.
                    result = appointmentData;
                } else {

                    List<AppointmentReturnData> filteredList = new ArrayList<>();

                    for (AppointmentReturnData appointment : appointmentData) {

                        if (appointment.getPatient_name().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(appointment);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs off the UI thread under Android's Filter contract, while
                // the swap and notify here run on the UI thread.
                mFilteredList = (List<AppointmentReturnData>) filterResults.values;
                if (mFilteredList == null) {
                    patientNameOnClick.OnClick(0);
                    mFilteredList = new ArrayList<>(); // because result is set as null
                } else if (mFilteredList.size() > 0) {
                    patientNameOnClick.OnClick(1);
                } else {
                    patientNameOnClick.OnClick(0);
                }

                // A full refresh is used because the whole backing list is swapped, not edited in
                // place.
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.Time.setText(mFilteredList.get(position).getApp_time());
        holder.Name.setText(mFilteredList.get(position).getPatient_name());
        holder.Title.setText(mFilteredList.get(position).getApp_title());
        // An uploaded appointment shows the check icon even if it is also recorded. Passing 0
        // clears the icon so a recycled row does not keep the previous one.
        if (mFilteredList.get(position).isUpload_status()) {
            holder.Status.setImageResource(R.drawable.check);
        } else if (mFilteredList.get(position).isRecord_status()) {
            holder.Status.setImageResource(R.drawable.record_24);
        } else {
            holder.Status.setImageResource(0);
        }

        String transcriptFlag = mFilteredList.get(position).getTranscript_flag();
        // Only flag "N" (in any case) gets the tinted background; other rows are cleared, since a
        // recycled row may still hold the tint.
        if (transcriptFlag!=null && transcriptFlag.equalsIgnoreCase("N")){
            holder.view.setBackgroundColor(Color.parseColor("#34EA0F07"));
        } else {
            holder.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time)
        TextView Time;
        @BindView(R.id.name)
        TextView Name;
        @BindView(R.id.title)
        TextView Title;
        @BindView(R.id.status)
        ImageView Status;
        View view;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Kept so onBindViewHolder can tint the whole row background.
            view = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens recording only when Utils.getDiffrent returns zero or more for
                    // the appointment date and the appointment is not yet recorded. Any other tap
                    // does nothing.
                    if (Utils.getDiffrent(mFilteredList.get(getAdapterPosition()).getApp_date()) >= 0) {
                        if (!mFilteredList.get(getAdapterPosition()).isRecord_status()) {
                            Intent intent = new Intent(ctx, RecordActivity.class)
                                    .putExtra("name", mFilteredList.get(getAdapterPosition()).getPatient_name())
                                    .putExtra("app_id", mFilteredList.get(getAdapterPosition()).getApp_id())
                                    .putExtra("dos", mFilteredList.get(getAdapterPosition()).getApp_date());
                            // Request code 2 lets the activity tell this result apart in
                            // onActivityResult. The extras carry the patient name, appointment id
                            // and date under the keys name, app_id and dos.
                            ctx.startActivityForResult(intent, 2);
                        }
                    }
                }
            });
        }
    }
}
