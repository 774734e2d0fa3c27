/*
 * Shows the signed-in user's transcripts in a RecyclerView and reloads them from the server each
 * time the fragment resumes while the device is online. onAttach keeps the host activity.
 * onCreateView then uses it to inject Retrofit, bind views, open the local record store and set up
 * the list. getTranscriptDatas shows a progress dialog and sends the request with the stored user
 * id. Its callback does one of three things: installs a new adapter with the returned transcripts,
 * shows the server's error, or, when the user status is "0", shows the error and logs the user out
 * about three seconds later.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.AdapterTranscript;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Transcripts;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Transcript_newFragment extends Fragment {

    /**
     * This list is replaced on each load and by each successful response; items are never appended
     * to it.
     */
    private List<Transcripts> transDataList;
    private AdapterTranscript transAdapter;
    /**
     * Local record store; the delayed logout path uses it to delete the user's stored data.
     */
    StoreAudioRecords mStoredData;
    private AppCompatActivity activity;
    /**
     * Filled by the Dagger component call in onCreateView, and it must be set before
     * getTranscriptDatas creates the API.
     */
    @Inject
    Retrofit retrofit;

    @BindView(R.id.transcript_list)
    RecyclerView transcript_list;

    public Transcript_newFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trancript_list, container, false);

        ((MainApplication) activity.getApplication()).getNetComponent().inject(this);
        // Binding must come before transcript_list is configured below, because binding is what
        // assigns that field.
        ButterKnife.bind(this, view);

        mStoredData = new StoreAudioRecords(activity);

        transAdapter = new AdapterTranscript(activity, transDataList);

        final LinearLayoutManager manager = new LinearLayoutManager(activity);

        // Only the layout, animator and fixed size are set here; the adapter that shows rows is
        // attached in the response callback.
        transcript_list.setLayoutManager(manager);
        transcript_list.setItemAnimator(new DefaultItemAnimator());
        transcript_list.setHasFixedSize(true);
        transDataList = new ArrayList<>();

        return view;
    }

    private void getTranscriptDatas() {
        transDataList = new ArrayList<>();
        // A new dialog is created for each load, with the activity as context, and both callback
        // paths dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // The value under the "userid" preference key decides whose transcripts are requested; the
        // logout task reads the same key again.
        final String userId = Utils.getSharedPreferenceValue("userid");

        RequestInterface api = retrofit.create(RequestInterface.class);

        Call<ResponseData> call = api.gettranscriptlist(userId, "r");
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, and the view and toast calls inside depend on that.
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                // Any exception while handling the body is printed and swallowed; the dialog is
                // dismissed first, so it closes on both outcomes.
                try {
                    pDialog.dismiss();

                    ResponseData responseData = response.body();
                    if (responseData != null) {

                        String error = responseData.getError();
                        String user_status = responseData.getUser_status();

                        // A null error field means success; the user status is checked only when
                        // an error is present.
                        if (error == null) {

                            ReturnData returnData = responseData.getReturn_data();
                            transDataList = returnData.getTranscripts();
                            transAdapter = new AdapterTranscript(activity, transDataList);
                            // Each response builds a new adapter instead of updating the old one,
                            // so the list shows exactly the latest result.
                            transcript_list.setAdapter(transAdapter);

                        } else if (user_status != null && user_status.equals("0")) {

                            // Status "0" with an error: the message is shown first, and the
                            // delayed task below then clears local data and logs out.
                            Toasty.error(activity, "Contact Admin\n" + error, Toast.LENGTH_LONG, true).show();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Runs 3010 ms after posting. It reads the user id again at
                                    // that point and deletes the local data for it before logging
                                    // out.
                                    mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.getLogout(activity);
                                }
                            }, 3010);
                        } else {
                            Toasty.error(activity, "" + error, Toast.LENGTH_LONG, true).show();
                        }

                    } else {
                        // A missing body gets the same generic server message as a network
                        // failure. Retrofit leaves body null on a non-2xx reply, for example.
                        Utils.SuccessMsg(activity, transcript_list, activity.getString(R.string.wrong), activity.getString(R.string.server), R.color.orange, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Called when no usable HTTP response is obtained, for example on a connection error
            // or when the reply cannot be converted.
            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                // Network failures close the progress dialog and say so.
                pDialog.dismiss();
                Utils.SuccessMsg(activity, transcript_list, activity.getString(R.string.wrong), activity.getString(R.string.server), R.color.orange, 3000);
                t.printStackTrace();
            }
        });

    }

    /**
     * Runs before onCreateView, so activity is set before it is used there; a host that is not an
     * AppCompatActivity throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onResume() {
        // Loading on every resume means that returning to this screen fetches the list again; when
        // offline nothing is requested and only a toast appears.
        super.onResume();
        if (Utils.isOnline())
            getTranscriptDatas();
        else
            Toast.makeText(getContext(), getString(R.string.network), Toast.LENGTH_LONG).show();

    }
}
