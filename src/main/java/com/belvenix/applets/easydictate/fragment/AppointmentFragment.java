/*
 * Shows one day's appointments for the signed-in user, fetched from the server for a date picked
 * with the arrows, the date picker or a swipe refresh. onAttach keeps the host activity.
 * onCreateView injects Retrofit, binds the views and wires each control. Each control updates the
 * shared Calendar c and the two date strings, then calls AppointmentList. AppointmentList marks
 * each appointment with whether a local recording exists and whether it counts as uploaded, then
 * builds a new adapter and connects the host's search box to that adapter's filter. The host must
 * be a HomeActivity, because its search view is cast and used directly.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.adapter.AppointmentAdapter;
import com.belvenix.applets.easydictate.dao.Appointment;
import com.belvenix.applets.easydictate.dao.AppointmentReturnData;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own PatientNameOnClick, and every adapter built below receives this object as that
 * callback.
 */
public class AppointmentFragment extends Fragment implements PatientNameOnClick {

    @BindView(R.id.recycle_appointment)
    RecyclerView recyclerView;
    @BindView(R.id.leftarrow)
    ImageView left;
    @BindView(R.id.rightarrow)
    ImageView right;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.nodata)
    TextView nodata;
    @BindView(R.id.fab)
    FloatingActionButton new_record;
    @BindView(R.id.refresh_appointment)
    SwipeRefreshLayout refresh_appointment;

    /**
     * Set to 0 here and not changed in the shown code, so the arrows move the date by dat - 1 = -1
     * and dat + 1 = +1 days.
     */
    private int dat = 0;
    /**
     * Holds the selected day. The arrows, the picker and the first load all read and change this
     * one Calendar, so each date change starts from the previous one.
     */
    Calendar c ;
    /**
     * df gives the "yyyy/MM/dd" form sent to the server; df1 gives the "MMMM dd,yyyy" form shown
     * in the date label.
     */
    SimpleDateFormat df,df1;
    private AppCompatActivity appCompatActivity;
    private PatientNameOnClick patientNameOnClick;
    private Context context;
    private ProgressDialog pD;
    AppointmentAdapter adapter;
    @Inject
    Retrofit retrofit;
    /**
     * Replaced by a new empty list at the start of each request and by the server's list on
     * success, so onFailure and the error branch give the adapter an empty list.
     */
    List<AppointmentReturnData> appointmentList;
    StoreAudioRecords mStoredData;
    private DatePickerDialog datePickerDialog;
    /**
     * string_date is the selected day in df's server form and date_month is the same day in df1's
     * display form; every date change rewrites both together.
     */
    private String string_date,date_month;


    /**
     * Android needs a public no-argument constructor to re-create a fragment after its state is
     * restored.
     */
    public AppointmentFragment() {
    }

    public static AppointmentFragment newInstance() {
        AppointmentFragment dashFrag = new AppointmentFragment();
        return dashFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This cast throws ClassCastException if the host is not an AppCompatActivity; later code
        // also casts it to HomeActivity and to MainApplication through getApplication().
        appCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Before inflating, shows the host's search view, clears its query and collapses it, so no
     * text filters the fresh list.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ((HomeActivity) appCompatActivity).mSearch_tool.setVisibility(View.VISIBLE);
        ((HomeActivity) appCompatActivity).mSearch_tool.setQuery("", false);
        ((HomeActivity) appCompatActivity).mSearch_tool.setIconified(true);

        View view = inflater.inflate(R.layout.fragment_appointment, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        // The inject call on the previous line fills retrofit, and this bind fills the @BindView
        // fields; both must run before the listeners and the first AppointmentList call below use
        // them.
        ButterKnife.bind(this, view);
        mStoredData = new StoreAudioRecords(appCompatActivity);
        // Starts RecordActivity through the host activity with empty name, app_id and dos and from
        // set to "login"; the result for request code 2 therefore goes to the activity, not to
        // this fragment.
        new_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appCompatActivity.startActivityForResult(new Intent(appCompatActivity, RecordActivity.class)
                        .putExtra("name","").putExtra("app_id","").putExtra("dos","").putExtra("from","login"),2);
            }
        });
        // One progress dialog is reused for every request: AppointmentList shows it and both
        // callbacks dismiss it.
        pD = new ProgressDialog(context);
        // Stored in a field so the anonymous callbacks, where this means the callback object, can
        // pass the fragment to each new adapter.
        patientNameOnClick = this;
        pD.setMessage("Please Wait");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.isSmoothScrollbarEnabled();
        recyclerView.setLayoutManager(layoutManager);
        // The Calendar starts at the current moment, so the first label and the first request are
        // for today.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        df1 = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        string_date = df.format(c.getTime());
        date_month = df1.format(c.getTime());
        date.setText(date_month);
        // The picker's first year, month and day are read from c once, here. onDateSet writes the
        // chosen day back into c, keeping its time of day, then updates both strings and reloads.
        datePickerDialog  = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year,month,dayOfMonth);
                string_date = df.format(c.getTime());
                date_month = df1.format(c.getTime());
                date.setText(date_month);
                // Every date change checks connectivity first; when offline, the label still moves
                // to the new day, but only a toast is shown and the list is not reloaded.
                if (Utils.isOnline())
                    AppointmentList(string_date);
                else
                    Toast.makeText(context,getString(R.string.network),Toast.LENGTH_LONG).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dat at 0 this adds -1 day. Calendar carries across month and year bounds,
                // so stepping back from the first of a month lands on the last day of the month
                // before.
                c.add(Calendar.DAY_OF_MONTH, dat - 1);
                string_date = df.format(c.getTime());
                date_month = df1.format(c.getTime());
                date.setText(date_month);
                if (Utils.isOnline())
                    AppointmentList(string_date);
                else
                    Toast.makeText(context,getString(R.string.network),Toast.LENGTH_LONG).show();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dat at 0 this adds +1 day, and it carries across month ends the same way
                // the left arrow does.
                c.add(Calendar.DAY_OF_MONTH, dat + 1);
                string_date = df.format(c.getTime());
                date_month = df1.format(c.getTime());
                date.setText(date_month);
                if (Utils.isOnline())
                    AppointmentList(string_date);
                else
                    Toast.makeText(context,getString(R.string.network),Toast.LENGTH_LONG).show();
            }
        });
        // Swipe refresh reloads the day already in string_date without changing c.
        refresh_appointment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isOnline())
                    AppointmentList(string_date);
                else {
                    Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The first load runs every time the view is created.
        if (Utils.isOnline())
            AppointmentList(string_date);
        else {
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Points the host's search view at the adapter field. The listener reads that field on each
     * text change, so it always filters the latest adapter. It is only called when the list is
     * non-empty. Returning false on submit leaves submit handling to the search view, while each
     * text change filters at once.
     */
    private void SearchRecycle() {
        ((HomeActivity) appCompatActivity).mSearch_tool.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return true;
            }
        });
    }

    /**
     * Sends userid and type from shared preferences plus the date to getAppointment and handles
     * the answer asynchronously. Retrofit on Android delivers the callbacks on the main thread, so
     * they can touch the views directly.
     */
    private void AppointmentList(String date_master) {
        RequestInterface ri = retrofit.create(RequestInterface.class);
        pD.show();

        Call<Appointment> appointment = ri.getAppointment(Utils.getSharedPreferenceValue("userid"), Utils.getSharedPreferenceValue("type"),date_master);
        appointmentList = new ArrayList<>();
        new Gson().toJson(appointment.request().body());


        appointment.enqueue(new Callback<Appointment>() {
            @Override
            public void onResponse(@NonNull Call<Appointment> call, @NonNull Response<Appointment> response)
            {
                // The spinner and dialog are cleared before any body handling, so they stop even
                // if the code below throws.
                refresh_appointment.setRefreshing(false);
                pD.dismiss();

                try
                {
                    // A null body leaves the list and labels as they were; only the spinner and
                    // dialog are cleared.
                    Appointment appointment = response.body();
                    if (appointment != null)
                    {
                        String user_error = appointment.getError();
                        String user_status = appointment.getUser_status();

                        // A null error field means success; any non-null error, including an empty
                        // one, goes to the else branch.
                        if (user_error == null)
                        {
                            appointmentList = appointment.getReturn_data();
                            new Gson().toJson(appointmentList);
                            StoreAudioRecords mRecord = new StoreAudioRecords(getActivity());
                            if(appointmentList != null && appointmentList.size() > 0)
                            {
                                for(int i=0;i<appointmentList.size();i++)
                                {
                                    // Local recordings are looked up by app_id. Upload status
                                    // counts as true for the flags "1" to "4", the ones the
                                    // Uploaded tab lists.
                                    RecordData record = mRecord.getRecord(appointmentList.get(i).getApp_id());
                                    AppointmentReturnData return_data1 = appointmentList.get(i);
                                    // For example, a stored flag of "3" matches [1-4] and sets
                                    // upload status true. "0", "5" and "12" do not match, because
                                    // matches() needs the whole string to fit the pattern.
                                    if(record != null)
                                    {
                                        return_data1.setRecord_status(true);
                                        if(record.getUploadStatus().matches("[1-4]"))
                                            return_data1.setUpload_status(true);
                                        else
                                            return_data1.setUpload_status(false);
                                    }
                                    else
                                    {
                                        return_data1.setRecord_status(false);
                                        return_data1.setUpload_status(false);
                                    }
                                }
                            }

                            // Both branches build a fresh adapter so rows from the previous day
                            // are replaced; only the non-empty branch connects the search filter.
                            if (appointmentList != null && appointmentList.size() > 0)
                            {
                                nodata.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter = new AppointmentAdapter(appCompatActivity,appointmentList,patientNameOnClick);
                                recyclerView.setAdapter(adapter);

                                SearchRecycle();
                            }
                            else
                            {
                                adapter = new AppointmentAdapter(appCompatActivity,appointmentList,patientNameOnClick);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            // Status "0" together with an error shows the error, then 3010 ms
                            // later deletes the stored data for the current userid and logs out.
                            // Any other error just shows the no-data label, with no message.
                            if (user_status != null && user_status.equals("0"))
                            {
                                Toasty.error(context, "Contact Admin\n" + user_error, Toast.LENGTH_LONG,true).show();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                        Utils.getLogout(appCompatActivity);
                                    }
                                }, 3010);
                            }
                            else
                            {
                                adapter = new AppointmentAdapter(appCompatActivity,appointmentList,patientNameOnClick);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Exceptions from handling the body are only printed; the spinner and dialog
                    // were already cleared above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Appointment> call, @NonNull Throwable t) {
                // Runs when the request gets no response, for example on a network or parsing
                // failure. It hides the list, shows the no-data label and the server message, and
                // gives the adapter the empty list set when the request started.
                refresh_appointment.setRefreshing(false);
                pD.dismiss();
                adapter = new AppointmentAdapter(appCompatActivity,appointmentList,patientNameOnClick);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                Toast.makeText(context, appCompatActivity.getString(R.string.server), Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * A position of 0 shows the no-data label in place of the list; any other value shows the list
     * again.
     */
    @Override
    public void OnClick(int position) {
        if(position == 0)
        {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        else
        {
            nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
