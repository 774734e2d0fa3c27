/*
 * Shows the user's transcript list fetched with type "s", with pull-to-refresh and a no-records
 * message. onAttach keeps the context, and onCreateView injects Retrofit, binds the views and sets
 * the layout manager and refresh listener. onResume, a swipe or a row click calls
 * TranscriptListJson when online. That method resets the list, shows a progress dialog and sends
 * the request. The callback dismisses the dialog, stops the refresh spinner, and either sets a new
 * TranscriptAdapterNew or shows the no-records text.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.TranscriptAdapterNew;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.CustomGridLayoutManager;
import com.belvenix.applets.easydictate.utility.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TranscriptListFragment extends Fragment implements PatientNameOnClick{

    private View view;

    private Context context;
    private AppCompatActivity appCompatActivity;
    private CustomGridLayoutManager layoutManager;
    /**
     * Holds this fragment as the click callback given to each new adapter, so a row click reaches
     * OnClick below.
     */
    private PatientNameOnClick patientNameOnClick;
    /**
     * Replaced, never appended to: each fetch starts with a new empty list, and a success takes
     * the list from the answer.
     */
    private List<Transcripts> transcriptarray;
    private TranscriptAdapterNew adapter;
    StoreAudioRecords mStoredData;

    @Inject
    Retrofit retrofit;

    @BindView(R.id.recycle_transcript)
    RecyclerView recycle_trancript;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @BindView(R.id.txt_norecord)
    TextView txt_norecord;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transcript_list, container, false);

        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);

        ButterKnife.bind(this, view);

        mStoredData = new StoreAudioRecords(appCompatActivity);

        layoutManager = new CustomGridLayoutManager(context);
        layoutManager.setScrollEnabled(true);
        recycle_trancript.setLayoutManager(layoutManager);
        patientNameOnClick = this;


        // A swipe reloads the whole list; when offline it only shows a toast.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isOnline()) {
                    TranscriptListJson();
                } else
                    Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
            }
        });


        // Starts empty, so the field is non-null before the first answer arrives.
        transcriptarray = new ArrayList<>();
        return view;
    }

    private void TranscriptListJson() {
        // The adapter field and the list are reset and the child views removed before the request;
        // a new adapter is set only on success.
        adapter = null;
        transcriptarray = new ArrayList<>();
        recycle_trancript.removeAllViews();
        // The dialog is dismissed in both onResponse and onFailure, so it closes however the
        // request ends.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestInterface api = retrofit.create(RequestInterface.class);
        String user_id = Utils.getSharedPreferenceValue("userid");
        // SubmitedFragment calls the same gettranscriptlist method with "t".
        String type = "s";
        Call<ResponseData> call = api.gettranscriptlist(user_id, type);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                progressDialog.dismiss();
                // Stops the pull-to-refresh spinner whether the request came from a swipe, a click
                // or a resume.
                swiperefresh.setRefreshing(false);
                ResponseData jsonResponse = response.body();
                if (jsonResponse != null) {
                    String errorStatus = jsonResponse.getError();
                    String user_status = jsonResponse.getUser_status();
                    if (errorStatus == null) {
                        ReturnData returnData = jsonResponse.getReturn_data();
                        // An answer without return_data shows an empty list.
                        transcriptarray = returnData == null ? new ArrayList<>() : returnData.getTranscripts();
                        // Each success builds a new adapter and passes patientNameOnClick, so a
                        // row click leads back to a reload.
                        adapter = new TranscriptAdapterNew(appCompatActivity, transcriptarray, patientNameOnClick);
                        recycle_trancript.setAdapter(adapter);
                        // A success always shows the list and hides the no-records text, even when
                        // the list is empty.
                        recycle_trancript.setVisibility(View.VISIBLE);
                        txt_norecord.setVisibility(View.GONE);
                    } else {
                        // Every error answer ends by hiding the list and showing the no-records
                        // text. Only user_status "0" also shows the toast and schedules the
                        // deletion and logout.
                        if (user_status != null) {
                            if (user_status.equals("0")) {
                                Toasty.error(context, "Contact Admin\n" + errorStatus, Toast.LENGTH_LONG, true).show();
                                final Handler handler = new Handler();
                                // 3010 ms after the toast, the current user's stored data is
                                // deleted and logout runs with the activity.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                        Utils.getLogout(appCompatActivity);
                                    }
                                }, 3010);
                            }
                        }
                        recycle_trancript.setVisibility(View.GONE);
                        txt_norecord.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null body, such as Retrofit gives for an unsuccessful HTTP status, leaves
                    // visibility unchanged and shows the server-problem message.
                    Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                // A failed call stops the spinner, closes the dialog and shows the server-problem
                // message; visibility is left as it was.
                swiperefresh.setRefreshing(false);
                progressDialog.dismiss();
                Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Android calls onAttach before onCreateView, so context and appCompatActivity are ready
        // there. The cast fails for a host that is not an AppCompatActivity.
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
    }

    /**
     * The position is not used: any row click reloads the whole list when online.
     */
    @Override
    public void OnClick(int position) {
        if (Utils.isOnline()) {
            TranscriptListJson();
        } else
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
    }

    /**
     * Reloads on every resume while online, so the progress dialog appears each time the fragment
     * comes back; when offline, only a toast is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utils.isOnline()) {
            TranscriptListJson();
        } else
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();

    }
}
