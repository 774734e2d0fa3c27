/*
 * Shows four transcript counts as a list: To Be Typed, To Be Reviewed, Signed and Archived.
 * onAttach keeps the activity, and onCreateView injects Retrofit, binds the list view and sets its
 * layout. Each onResume while online calls gettranscriptCountList, which fetches the counts
 * asynchronously. On success it builds four items and sets a new TranscriptListAdapter. An error
 * answer shows a toast, and user_status "0" also deletes local user data and logs out after a
 * delay.
 */
package com.belvenix.applets.easydictate.fragment;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.TranscriptListAdapter;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.TranscriptItems;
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

public class TranscriptFragment extends Fragment {


    /**
     * Set in onAttach, which Android runs before onCreateView, so the inject call and
     * StoreAudioRecords can use it there.
     */
    AppCompatActivity activity;
    TranscriptListAdapter transcriptListAdapter;
    StoreAudioRecords mStoredData;
    /**
     * Filled from the application's net component in onCreateView; gettranscriptCountList needs
     * it.
     */
    @Inject
    Retrofit retrofit;

    /**
     * Replaced with a new list at the start of each fetch, so repeated resumes show four rows
     * instead of adding four more each time.
     */
    List<TranscriptItems> transcriptItems = new ArrayList<>();

    @BindView(R.id.transcript_options_list)
    RecyclerView transcript_options_list;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trancript, container, false);

        ((MainApplication) activity.getApplication()).getNetComponent().inject(this);

        ButterKnife.bind(this, view);

        mStoredData = new StoreAudioRecords(activity);

        transcriptListAdapter = new TranscriptListAdapter(activity,transcriptItems);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        transcript_options_list.setLayoutManager(mLayoutManager);
        transcript_options_list.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size.
        transcript_options_list.setHasFixedSize(true);

        return view;
    }


    //Transcript count API start
    private void gettranscriptCountList() {

        transcriptItems = new ArrayList<>();

        final RequestInterface api = retrofit.create(RequestInterface.class);
        String user_id = Utils.getSharedPreferenceValue("userid");
        // Only the user id from shared preferences is sent; the answer carries one count for each
        // category.
        Call<ResponseData> call = api.gettranscriptcount(user_id);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                try {
                    ResponseData jsonResponse = response.body();
                    if (jsonResponse != null) {
                        String errorStatus = jsonResponse.getError();

                        String user_status = jsonResponse.getUser_status();
                        if (errorStatus == null) {
                            ReturnData returnData = jsonResponse.getReturn_data();
                            // A success with no return_data leaves the screen unchanged, and any
                            // earlier adapter stays in place.
                            if (returnData != null) {

                                // The order of the adds below fixes the row order. getT, getR,
                                // getS and getA feed the four labels, each with its own icon.
                                TranscriptItems toBeTyped = new TranscriptItems("To Be Typed", returnData.getT(), R.drawable.ic_voice_black_24dp);
                                TranscriptItems toBeReviewed = new TranscriptItems("To Be Reviewed", returnData.getR(), R.drawable.review);
                                TranscriptItems signed = new TranscriptItems("Signed",returnData.getS(),R.drawable.autograph);
                                TranscriptItems archived = new TranscriptItems("Archived", returnData.getA(),R.drawable.archive_icon);

                                transcriptItems.add(toBeTyped);
                                transcriptItems.add(toBeReviewed);
                                transcriptItems.add(signed);
                                transcriptItems.add(archived);


                                // A new adapter is set on each success rather than updating the
                                // old one, so the list always shows this answer's counts.
                                transcriptListAdapter = new TranscriptListAdapter(activity, transcriptItems);
                                transcript_options_list.setAdapter(transcriptListAdapter);
                            }
                        } else if (user_status != null && user_status.equals("0")) {
                            Toasty.error(activity, "Contact Admin\n" + errorStatus, Toast.LENGTH_LONG, true).show();
                            // The error toast appears first. 3010 ms later, the current user's
                            // stored data is deleted and logout runs with the activity.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.getLogout(activity);
                                }
                            }, 3010);
                        } else {
                            // Other errors keep whatever list is showing and add a generic line
                            // before the server text.
                            Toasty.error(activity, "Something went wrong" + "\n" + errorStatus, Toast.LENGTH_LONG, true).show();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions raised while reading the answer are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                // A failed call shows the server-problem message, anchored on the list view, and
                // leaves the list unchanged.
                Utils.SuccessMsg(activity, transcript_options_list, activity.getString(R.string.wrong), activity.getString(R.string.server), R.color.orange, 3000);
                t.printStackTrace();
            }
        });
    }
    //Transcript count API End

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host activity is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    /**
     * Reloads the counts every time the fragment resumes while online; when offline, only a toast
     * is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Utils.isOnline()){
            gettranscriptCountList();
        }
        else
            Toast.makeText(getContext(),getString(R.string.network),Toast.LENGTH_LONG).show();
    }
}
