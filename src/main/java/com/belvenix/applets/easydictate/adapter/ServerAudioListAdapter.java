/*
 * Shows a filterable list of server recordings in a RecyclerView, one row per RecordData with its
 * title, template name, a play/stop button, a type icon and an optional selection box. Two lists
 * are kept: the full list from the constructor and the list shown now. getFilter swaps the shown
 * list for title matches, and the row positions, click handlers and update methods all index it.
 * Clicks go to an OnItemClickListener with the item and its position. Playback state is a per-item
 * flag that updateMediaPlay and updateMediaStop set before redrawing all rows.
 */
package com.belvenix.applets.easydictate.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.helper.OnItemClickListener;
import com.belvenix.applets.easydictate.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class ServerAudioListAdapter extends RecyclerView.Adapter<ServerAudioListAdapter.CustomViewHolder> implements Filterable {

    /**
     * Full list from the caller. Filtering reads from it and never changes it.
     */
    private List<RecordData> recordList;
    /**
     * Rows shown now. This is either recordList itself, after construction or an empty query, or a
     * new list of matches.
     */
    private List<RecordData> mFilteredList ;

    /**
     * Item last bound or clicked. It is overwritten on every bind and click, so it only has
     * meaning inside the method that just set it.
     */
    private RecordData recorditem;

    private Activity mContext;
    /**
     * When true, every row shows its selection check box. It is fixed at construction.
     */
    private boolean check_visible = false;


    private OnItemClickListener onItemClickListener;

    public ServerAudioListAdapter(Activity context, List<RecordData> recordList, OnItemClickListener onItemClickListener,boolean check_visible) {
        this.recordList = recordList;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        this.check_visible = check_visible;
        // Starts as the same list object, so until a filter runs, edits the caller makes to its
        // list show up after a notify.
        this.mFilteredList=recordList;

    }
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_record_data_server, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, @SuppressLint("RecyclerView") int position) {
        recorditem = mFilteredList.get(position);

        holder.mtextrecordedname.setText(recorditem.getRecordDataTitle());

        // The data-change flag marks the playing item. True shows the stop icon and the animated
        // graph loaded through Glide; false hides the graph and shows the play icon.
        if (!(recorditem.getDataChange())) {
            holder.mimageplaygraph.setVisibility(View.GONE);
            holder.mimageplay.setImageResource(R.drawable.ic_play_arrow_white_24dp);

        } else {
            holder.mimageplaygraph.setVisibility(View.VISIBLE);
            holder.mimageplay.setImageResource(R.drawable.ic_stop_white_24dp);
            Glide.with(mContext).load(R.drawable.play_graph).into(holder.mimageplaygraph);
        }
        holder.mtexttemplatename.setText(recorditem.getTemplateName());
        if (check_visible) {
            holder.selection.setVisibility(View.VISIBLE);
        } else {
            holder.selection.setVisibility(View.GONE);
        }
        // The checked state is read from the item on each bind, since a recycled holder would
        // otherwise keep the previous row's tick.
        holder.selection.setChecked(mFilteredList.get(position).isSelect());




        // Each voice type code picks its icon. Any other code sets none, leaving the view's
        // current image.
        if(recorditem.getVoice_type().equals("M")){
            holder.type.setImageResource(R.mipmap.ic_medical);
        }else if(recorditem.getVoice_type().equals("G")){
            holder.type.setImageResource(R.mipmap.ic_general);

        }else if(recorditem.getVoice_type().equals("L")){
            holder.type.setImageResource(R.mipmap.ic_legal);

        }else if(recorditem.getVoice_type().equals("MS")){
            holder.type.setImageResource(R.drawable.ic_multispeaker);

        }



    }
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {



        @BindView(R.id.img_menu_server)
        ImageView mimagemenu;

        @BindView(R.id.img_playgraph_server)
        ImageView mimageplaygraph;
        
        

        @BindView(R.id.img_play_server)
        ImageView mimageplay;

        @BindView(R.id.txt_recordedname_server)
        TextView mtextrecordedname;


        @BindView(R.id.txt_templatename_server)
        TextView mtexttemplatename;




        @BindView(R.id.selection)
        CheckBox selection;


        @BindView(R.id.type)
        ImageView type;
        View item;

        CustomViewHolder(View view) {
            super(view);
            // Binding has to come before the listeners below, because the view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, view);
            item = view;


            mimageplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click while the row is being removed has no position and is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    recorditem = mFilteredList.get(position);
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(recorditem, position);
                }
            });
            mimagemenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu callback runs only when Utils.isOnline reports a connection.
                    // Otherwise an "Internet Alert" message is shown on this view and the listener
                    // is not called.
                    if (Utils.isOnline()) {
                        int position = getAdapterPosition();
                        if(position!=RecyclerView.NO_POSITION) {
                            recorditem = mFilteredList.get(position);
                            if (onItemClickListener != null)
                                onItemClickListener.onMenuClick(recorditem, position, view);
                        }


                    } else {
                        Utils.SuccessMsg(mContext, view, "Internet Alert", "Check your internet connection", R.color.red, 3000);
                    }
                }
            });


            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press so no normal click follows.
                    onItemClickListener.longpress();
                    return true;
                }
            });

            selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    CheckBox checkBox = (CheckBox) view;
                    // the adapter position refers to the currently shown (filtered) list
                    mFilteredList.get(position).setSelect(checkBox.isChecked());

                    if (onItemClickListener != null)
                        onItemClickListener.onItemcheck();
                }
            });

        }
    }
    /**
     * Clears the playing flag of the item at this shown-list position and redraws every row. An
     * out-of-range position throws inside the try and is only printed.
     */
    public void updateMediaStop(int position) {
        try {
            mFilteredList.get(position).setDataChange(false);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as updateMediaStop but sets the flag, so on redraw the row switches to the stop icon
     * and the graph.
     */
    public void updateMediaPlay(int position) {
        try {
            mFilteredList.get(position).setDataChange(true);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shown list itself, so callers share the selection flags set by the check boxes.
     */
    public List<RecordData> getRecard(){
        return mFilteredList;
    }

    @Override
    public Filter getFilter() {
        // Matching is case-insensitive and by substring of the title. For example, the query
        // "note" keeps "Patient Notes" but not "Memo", and an empty query shows the full list
        // again.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The result is built apart; only publishResults replaces the shown list.
                List<RecordData> result;

                if (charString.isEmpty()) {
                    result = recordList;
                } else {
                    List<RecordData> filteredList = new ArrayList<>();
                    for (RecordData row : recordList) {
                        if (row.getRecordDataTitle().toLowerCase().contains(
                                charString.toLowerCase())) {
                            filteredList.add(row);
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
                // Replaces the shown list reference and redraws every row. Positions held from
                // before the filter no longer match.
                mFilteredList = (List<RecordData>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

}
