/*
 * Feeds a RecyclerView with recorded audio items, and a text filter narrows the shown rows by
 * title. recordList is the full set from the caller; mFilteredList is what binding, counts, clicks
 * and the play/stop updates index into. The two are the same object until a non-empty filter runs.
 * Row clicks, menu clicks, long presses and checkbox changes go to the supplied
 * OnItemClickListener, with positions in the filtered list. Each item's play state lives in its
 * data-change flag, which onBindViewHolder reads to choose between the play and stop look.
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

public class LocalAudioListAdapter extends RecyclerView.Adapter<LocalAudioListAdapter.CustomViewHolder> implements Filterable {

  /**
   * Never replaced. An empty query makes the filter show this list again, so edits made through
   * the caller's reference appear after the next refresh.
   */
  private final List<RecordData> recordList;
  /**
   * Starts as the same object as recordList; a filter with text swaps in a new list. Positions
   * from getAdapterPosition therefore refer to this list, not to recordList.
   */
  private List<RecordData> mFilteredList;
  /**
   * Shared slot written by onBindViewHolder and by the click handlers; it holds whichever item was
   * bound or touched last.
   */
  private RecordData recorditem;
  private final OnItemClickListener onItemClickListener;
  private Activity mContext;
  /**
   * Fixed at construction; decides for every row whether the selection checkbox is shown.
   */
  private final boolean checkvisible;

  /**
   * constructor LocalAudioListAdapter
   *
   * @param mContext            Activity
   * @param recordList          List<RecordData>
   * @param onItemClickListener OnItemClickListener
   * @param checkvisible        boolean
   */
  public LocalAudioListAdapter(Activity mContext, List<RecordData> recordList,
      OnItemClickListener onItemClickListener, boolean checkvisible) {
    this.recordList = recordList;
    this.mContext = mContext;
    this.onItemClickListener = onItemClickListener;
    this.checkvisible = checkvisible;
    mFilteredList = recordList;

  }

  /**
   * method onCreateViewHolder
   *
   * @param viewGroup ViewGroup
   * @param i         int
   * @return CustomViewHolder
   */
  @NonNull
  @Override
  public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

    // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
    // still supplies the layout params.
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.row_record_data_local, viewGroup, false);
    return new CustomViewHolder(view, onItemClickListener);
  }

  /**
   * method onBindViewHolder
   *  @param customViewHolder CustomViewHolder
   * @param i                int
   */
  @Override
  public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, @SuppressLint("RecyclerView") final int i) {
    recorditem = mFilteredList.get(i);
    customViewHolder.mtextrecordedname.setText(recorditem.getRecordDataTitle());
    // Each bind first resets the row to the stopped look, because a recycled holder may still show
    // the graph and stop icon of an item bound before.
    customViewHolder.mimageplaygraph.setVisibility(View.GONE);
    customViewHolder.mimageplay.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    // A true data-change flag marks the playing item: the graph becomes visible, the icon turns to
    // stop, and Glide loads play_graph into the graph view.
    if (recorditem.getDataChange()) {
      customViewHolder.mimageplaygraph.setVisibility(View.VISIBLE);
      customViewHolder.mimageplay.setImageResource(R.drawable.ic_stop_white_24dp);
      Glide.with(mContext)
          .load(R.drawable.play_graph)
          .into(customViewHolder.mimageplaygraph);
    }
    customViewHolder.mtexttemplatename.setText(recorditem.getTemplateName());
    if (checkvisible) {
      customViewHolder.selection.setVisibility(View.VISIBLE);
    } else {
      customViewHolder.selection.setVisibility(View.GONE);
    }
    // The checked state is set from the item on every bind, even when the box is hidden, so a
    // recycled checkbox never keeps another item's tick.
    customViewHolder.selection.setChecked(recorditem.isSelect());
    // The voice type picks the badge: M, G, L and MS each map to their own image. Any other code
    // leaves whatever image the recycled holder last showed.
    if (recorditem.getVoice_type().equals("M")) {

      customViewHolder.type.setImageResource(R.mipmap.ic_medical);
    } else if (recorditem.getVoice_type().equals("G")) {

      customViewHolder.type.setImageResource(R.mipmap.ic_general);
    } else if (recorditem.getVoice_type().equals("L")) {

      customViewHolder.type.setImageResource(R.mipmap.ic_legal);
    } else if(recorditem.getVoice_type().equals("MS")){
      customViewHolder.type.setImageResource(R.drawable.ic_multispeaker);
    }
  }

  @Override
  public int getItemCount() {
    return mFilteredList.size();
  }

  /**
   * method to update the media stop
   *
   * @param index index
   */
  public void updateMediaStop(int index) {

    // index is a position in the filtered list. An out-of-range index is caught and only printed,
    // and the list stays unchanged. notifyDataSetChanged rebinds every row, which is how the play
    // icon replaces the graph.
    try {
      mFilteredList.get(index).setDataChange(false);
      notifyDataSetChanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * method to update the media play
   *
   * @param index index
   */
  public void updateMediaPlay(int index) {
    // Sets the flag that onBindViewHolder turns into the stop icon and animated graph. Earlier
    // playing items are not cleared here, so callers stop them through updateMediaStop.
    try {
      mFilteredList.get(index).setDataChange(true);
      notifyDataSetChanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // Matching is a case-insensitive substring test on the title: the query "ab" keeps "Lab
        // note" and "ABC" but not "a b".
        String charString = charSequence.toString();
        // The result is built apart; only publishResults, on the UI thread, replaces mFilteredList.
        List<RecordData> result;
        // An empty query hands back recordList itself, not a copy.
        if (charString.isEmpty()) {
          result = recordList;
        } else {
          List<RecordData> filteredList = new ArrayList<>();
          for (RecordData record : recordList) {

            if (record.getRecordDataTitle().toLowerCase().contains(charString.toLowerCase())) {
              filteredList.add(record);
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
        // values always holds the List<RecordData> built in performFiltering, so the unchecked
        // cast holds.
        mFilteredList = (List<RecordData>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  /**
   * Returns the list that is shown, so callers see the selection flags set through the checkboxes
   * of those rows.
   */
  public List<RecordData> getRecard() {
    return mFilteredList;
  }

  /**
   * class CustomViewHolder
   *  @param item                View
   * @param onItemClickListener OnItemClickListener
   */
  class CustomViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binding views using Butter knife library
     */
    @BindView(R.id.txt_recordedname_local)
    TextView mtextrecordedname;
    @BindView(R.id.txt_templatename_local)
    TextView mtexttemplatename;
    @BindView(R.id.img_play_local)
    ImageView mimageplay;
    @BindView(R.id.img_menu_local)
    ImageView mimagemenu;
    @BindView(R.id.img_playgraph_local)
    ImageView mimageplaygraph;
    @BindView(R.id.selection)
    CheckBox selection;
    @BindView(R.id.type)
    ImageView type;

    /**
     * Row root view, kept so the long-press listener can be attached to the whole row.
     */
    final View item;

    CustomViewHolder(View item, final OnItemClickListener onItemClickListener) {
      super(item);
      // bind must run before the listeners below, because they are attached to the fields it
      // fills.
      ButterKnife.bind(this, item);
      this.item = item;

      mimageplay.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (onItemClickListener != null) {
            // A click during a layout change has no position and is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
              recorditem = mFilteredList.get(position);
              onItemClickListener.onItemClick(recorditem, position);
            }
          }
        }
      });

      // The listener is reached only when Utils.isOnline returns true. Otherwise Utils.SuccessMsg
      // is called with the internet alert text, R.color.red and 3000.
      mimagemenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (Utils.isOnline()) {
            if (onItemClickListener != null) {
              int position = getAdapterPosition();
              if (position != RecyclerView.NO_POSITION) {
                recorditem = mFilteredList.get(position);
                onItemClickListener.onMenuClick(recorditem, position, view);
              }
            }
          } else {
            Utils.SuccessMsg(mContext, view, "Internet Alert", "Check your internet connection",
                R.color.red, 3000);
          }
        }
      });

      // Returning true marks the long press as consumed, so no ordinary click follows it.
      this.item.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          onItemClickListener.longpress();
          return true;
        }
      });

      // The tick is written into the filtered list's item at this position before onItemcheck
      // runs, so the listener can read the new state through getRecard.
      selection.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          CheckBox cb = (CheckBox) v;
          mFilteredList.get(position).setSelect(cb.isChecked());
          onItemClickListener.onItemcheck();

        }
      });

    }
  }
}
