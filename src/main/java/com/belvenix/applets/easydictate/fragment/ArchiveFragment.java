/*
 * Lists the user's archived transcripts. It asks the server for them on every resume and cancels
 * the pending request on pause. onAttach keeps the host and, when the host implements
 * OnArchiveAdded, a listener. onCreateView injects Retrofit, binds the RecyclerView and sets a
 * scrollable CustomGridLayoutManager. ArchiveListJson sends the user id with the type "a" and
 * keeps the Call so onPause can cancel it. On success it hands the transcripts to a new
 * ArchiveAdapterNew through setAdapter.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.ArchiveAdapterNew;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.helper.OnArchiveAdded;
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

public class ArchiveFragment extends Fragment {

    @BindView(R.id.recycle_archive)
    RecyclerView mRecyclerArchive;
    @Inject
    Retrofit retrofit;
    ArchiveAdapterNew adapter;
    private Context context;
    private AppCompatActivity appCompatActivity;
    private List<Transcripts> Archivearray;
    private OnArchiveAdded mListener;
    StoreAudioRecords mStoredData;
    private CustomGridLayoutManager layoutManager;
    /**
     * The latest archive request; each ArchiveListJson call replaces it, and onPause cancels it.
     */
    private Call<ResponseData> call;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
        if (context instanceof OnArchiveAdded) {
            mListener = (OnArchiveAdded) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view  = inflater.inflate(R.layout.activity_archive, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        // The inject call on the previous line fills retrofit and this bind fills
        // mRecyclerArchive; both are needed before the layout manager is set and before onResume
        // starts a request.
        ButterKnife.bind(this, view);
        mStoredData = new StoreAudioRecords(appCompatActivity);

        Archivearray = new ArrayList<>();
        layoutManager = new CustomGridLayoutManager(context);
        layoutManager.setScrollEnabled(true);
        mRecyclerArchive.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isOnline())
            ArchiveListJson();
        else
            Toast.makeText(context,getString(R.string.network),Toast.LENGTH_LONG).show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume fetches the list again.
        if (call != null) {
            call.cancel();
        }
    }

    private void ArchiveListJson()
    {
        Archivearray = new ArrayList<>();
        // A new dialog is made for each request and dismissed in both callbacks. A cancelled
        // Retrofit call also reaches onFailure, so a pause does not leave the dialog open.
        final ProgressDialog pD = new ProgressDialog(context);
        pD.setMessage("Loading...");
        pD.show();
        RequestInterface ri = retrofit.create(RequestInterface.class);
        call = ri.gettranscriptlist(Utils.getSharedPreferenceValue("userid"), "a");
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response)
            {
                pD.dismiss();
                ResponseData responseData = response.body();
                if (responseData != null)
                {
                    String user_error = responseData.getError();
                    String user_status = responseData.getUser_status();

                    // A null error field means success; a non-null error is split by user_status
                    // below.
                    if (user_error == null)
                    {
                        ReturnData returnData = responseData.getReturn_data();
                        // An answer without return_data shows an empty list.
                        Archivearray = returnData == null ? new ArrayList<>() : returnData.getTranscripts();

                        setAdapter();
                    }
                    else
                    {
                        // Status "0" shows the error, then 3010 ms later deletes the stored data
                        // for the current userid and logs out; any other error is only shown as a
                        // toast.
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
                            Toasty.error(context, "" + user_error, Toast.LENGTH_LONG, true).show();
                    }
                }
                else
                {
                    // A null body leaves the list as it was and reports the wrong and server
                    // strings through Utils.SuccessMsg, anchored on the list view.
                    Utils.SuccessMsg(appCompatActivity, mRecyclerArchive, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                t.printStackTrace();
                pD.dismiss();
                // Calls cancelled by onPause also end here; the check skips the message for them,
                // so leaving the screen shows no error.
                if (!call.isCanceled()) {
                    Utils.SuccessMsg(appCompatActivity, mRecyclerArchive, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                }
            }
        });
    }

    /**
     * Builds a new adapter on each load instead of updating the old one, so the list always shows
     * the latest Archivearray.
     */
    void setAdapter() {
        adapter = new ArchiveAdapterNew(appCompatActivity, Archivearray);
        mRecyclerArchive.setAdapter(adapter);
    }
}
