package com.belvenix.applets.easydictate.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvenix.applets.easydictate.R;

import java.util.List;


/**
 * Shows a list of strings, one TextView per row.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

  private List<String> mData;
  private LayoutInflater mInflater;
  private ItemClickListener mClickListener;

  /**
   * constructor MyRecyclerViewAdapter
   *
   * @param context Context
   * @param data    List<String>
   */
  // data is passed into the constructor
  public MyRecyclerViewAdapter(Context context, List<String> data) {
    this.mInflater = LayoutInflater.from(context);
    this.mData = data;
  }

  /**
   * method onCreateViewHolder
   *
   * @param parent   ViewGroup
   * @param viewType int
   * @return ViewHolder
   */
  // inflates the cell layout from xml when needed
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.recyclerview_row, parent, false);
    return new ViewHolder(view);
  }

  /**
   * method onBindViewHolder
   * @param holder ViewHolder
   * @param position int
   */
  // binds the data to the TextView in each cell
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    String name = mData.get(position);
    holder.myTextView.setText(name);
    // Logs every bound string under the tag "filenaes".
    Log.d("filenaes", " " + name);
  }

  /**
   * method getItemCount
   *
   * @return int
   */
  // total number of cells
  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * method to get data at the click position
   *
   * @param id int
   * @return String
   */
  String getItem(int id) {
    return mData.get(id);
  }

  /**
   * stores and recycles views as they are scrolled off screen
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView myTextView;

    /**
     * constructor ViewHolder
     *
     * @param itemView View
     */
    ViewHolder(View itemView) {
      super(itemView);
      myTextView = itemView.findViewById(R.id.tvAnimalName);
      itemView.setOnClickListener(this);
    }

    /**
     * method onClick
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
      // The click is ignored until a listener is set; the position may be NO_POSITION during
      // layout changes.
      if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
    }
  }

  /**
   * method to get call back listener
   *
   * @param itemClickListener ItemClickListener; null clears the listener
   */
  public void setClickListener(ItemClickListener itemClickListener) {
    this.mClickListener = itemClickListener;
  }

  /**
   * listener for item click events
   */
  public interface ItemClickListener {
    /**
     * method onItemClick
     *
     * @param view     View
     * @param position int
     */
    void onItemClick(View view, int position);
  }
}
