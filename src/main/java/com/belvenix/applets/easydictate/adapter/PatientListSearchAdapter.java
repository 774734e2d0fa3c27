/*
 * Shows patients as "Last, First" rows and reports taps, by position, to a PatientNameOnClick. The
 * list starts as the caller's own. filter swaps in a fresh copy of whatever list it receives and
 * redraws, so the matching itself is done by the caller, and getAllPatients returns the list now
 * shown.
 */
package com.belvenix.applets.easydictate.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.AllPatients;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;

import java.util.ArrayList;
import java.util.List;

public class PatientListSearchAdapter extends RecyclerView.Adapter<PatientListSearchAdapter.ViewHolder> {

  private PatientNameOnClick patientNameOnClick;
  /**
   * Replaced by filter rather than edited in place; click positions index into this list.
   */
  private List<AllPatients> mPatients;

  /**
   * constructor PatientListSearchAdapter
   *
   * @param mPatients         List<AllPatients>
   * @param patientNameOnClick PatientNameOnClick
   */
  public PatientListSearchAdapter(List<AllPatients> mPatients, PatientNameOnClick patientNameOnClick) {

    this.mPatients = mPatients;
    this.patientNameOnClick = patientNameOnClick;

  }

  /**
   * method onCreateViewHolder
   *
   * @param parent   ViewGroup
   * @param viewType int
   * @return PatientListSearchAdapter.ViewHolder
   */
  @NonNull
  @Override
  public PatientListSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchpatient, parent, false);
    return new ViewHolder(view);
  }

  /**
   * method onBindViewHolder
   *  @param holder   PatientListSearchAdapter.ViewHolder
   * @param position int
   */
  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull PatientListSearchAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    // Both names are joined as they are, so a null part shows as the text null; last "Lee" and
    // first null give "Lee, null".
    holder.plistName.setText(mPatients.get(position).getLast_name() + ", " + mPatients.get(position).getFirst_name());
  }

  @Override
  public int getItemCount() {
    return mPatients.size();
  }

  /**
   * method to filter the results
   *
   * @param allPatients List<AllPatients>
   */
  public void filter(List<AllPatients> allPatients) {
    // Copying into a new ArrayList means later changes to the argument do not alter the rows until
    // filter is called again.
    mPatients = new ArrayList<>();
    mPatients.addAll(allPatients);
    notifyDataSetChanged();
  }

  /**
   *
   * method to get all patients
   * @return List<AllPatients>
   */
  public List<AllPatients> getAllPatients() {
    return mPatients;
  }

  /**
   * class PatientListSearchAdapter.ViewHolder
   *
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    final View mView;
    /**
     * Binding views using ButterKnife library
     */
    @BindView(R.id.plistName)
    TextView plistName;

    /**
     * constructor PatientListSearchAdapter.ViewHolder
     *
     * @param view View
     */
    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      this.mView = view;

      // The whole row is clickable. The position is read at click time, and it is passed on
      // unchanged, even when it is RecyclerView.NO_POSITION during a layout change.
      mView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          patientNameOnClick.OnClick(getAdapterPosition());
        }
      });
    }


  }
}
