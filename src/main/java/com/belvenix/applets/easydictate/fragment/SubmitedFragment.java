/*
 * Lists the user's submitted transcripts, filtered by a verified, unverified or all radio choice.
 * onAttach stores the host activity. onCreateView injects Retrofit, binds the views and wires the
 * radio group. On onResume, or on any radio change, the five parallel lists are cleared and
 * ListJson is called. ListJson fetches the list asynchronously, keeps the rows that pass the
 * Verification filter and hands the lists to a new SubmitedAdapter. An error answer shows a toast,
 * and a user_status of "0" also deletes the user's local data and logs out after a delay.
 */
package com.belvenix.applets.easydictate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.adapter.MyRecyclerViewAdapter;
import com.belvenix.applets.easydictate.adapter.SubmitedAdapter;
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

public class SubmitedFragment extends Fragment {
    View view;
    /**
     * context and appCompatActivity hold the same object, set in onAttach. Both are null before
     * that, so every method here relies on Android calling onAttach before onCreateView and
     * onResume.
     */
    private Context context;
    private AppCompatActivity appCompatActivity;

    // 3 = all, 1 = verified, 0 = unverified
    int Verification = 3;

    /**
     * Filled through SubmitedFragment_MembersInjector by the inject call in onCreateView; ListJson
     * calls retrofit.create, so it must not run before that call.
     */
    @Inject
    Retrofit retrofit;

    @BindView(R.id.recycle_submittedlist)
    RecyclerView recycle_submittedlist;

    @BindView(R.id.verify)
    RadioGroup rg;

    MyRecyclerViewAdapter adapter;
    /**
     * Local store used only on the forced-logout path, to delete the current user's data.
     */
    StoreAudioRecords mStoredData;

    /**
     * The five lists are parallel: index i of each list describes the same transcript. Every add
     * in ListJson adds to all five together and clear empties all five, so their sizes always
     * match. fid and tid hold numeric ids as strings.
     */
    ArrayList<String> filenames = new ArrayList<String>();
    ArrayList<String> date = new ArrayList<String>();
    ArrayList<String> type = new ArrayList<String>();
    ArrayList<String> fid = new ArrayList<String>();
    ArrayList<String> tid = new ArrayList<String>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_submited, container, false);

        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);

        // Binding must come before the lines below, which use recycle_submittedlist and rg.
        ButterKnife.bind(this, view);

        mStoredData = new StoreAudioRecords(appCompatActivity);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recycle_submittedlist.setLayoutManager(mLayoutManager);

        // Each choice sets the filter, empties the rows and refetches. The request is the same for
        // all three choices; only the filtering in ListJson differs.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.verified:
                        Verification = 1;
                        Log.d("radiobtn", " verified " + Verification);
                        clear();
                        ListJson();
                        break;
                    case R.id.unverified:
                        Verification = 0;
                        Log.d("radiobtn", "unverified  " + Verification);
                        clear();
                        ListJson();
                        break;
                    case R.id.all:
                        Verification = 3;
                        Log.d("radiobtn", " all " + Verification);
                        clear();
                        ListJson();
                        break;

                }
            }

        });

        return view;
    }

    /**
     * Empties all five lists together so they keep the same length. It runs before each fetch and
     * again when that fetch's answer arrives.
     */
    private void clear() {
        filenames.clear();
        date.clear();
        type.clear();
        fid.clear();
        tid.clear();
        // The adapter showing these lists is told at once, so it never shows rows that are gone.
        if (recycle_submittedlist.getAdapter() != null) {
            recycle_submittedlist.getAdapter().notifyDataSetChanged();
        }
        Log.d("radiobtn", "clearcheck  " + Verification);
    }

    //LIST API JSON-Start//
    private void ListJson() {
        // The user id comes from shared preferences. The second argument "t" selects the list to
        // fetch; TranscriptListFragment calls the same method with "s".
        final RequestInterface api = retrofit.create(RequestInterface.class);
        String user_id = Utils.getSharedPreferenceValue("userid");
        Call<ResponseData> call = api.gettranscriptlist(user_id, "t");
        // enqueue returns at once and calls back later, so ListJson changes the rows only inside
        // onResponse.
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                try {
                    ResponseData jsonResponse = response.body();
                    if (jsonResponse != null) {
                        String errorStatus = jsonResponse.getError();
                        String user_status = jsonResponse.getUser_status();
                        // A null error means success. Otherwise user_status chooses between a
                        // forced logout and a plain error toast.
                        if (errorStatus == null) {
                            ReturnData returnData = jsonResponse.getReturn_data();
                            Log.d("redataa", "  " + returnData);
                            // returnData and the transcript list are read without null checks. A
                            // null here throws inside the try, is caught below, and no adapter is
                            // set for this answer.
                            List<Transcripts> transcripts = returnData.getTranscripts();
                            // Each answer replaces the rows, so an earlier request still in flight
                            // adds none of its own.
                            clear();

                            for (int i = 0; i < transcripts.size(); i++) {
                                int transcripts_id = transcripts.get(i).getTrs_id();
                                String transcripts_verify = transcripts.get(i).getIs_verified();
                                // A row with trs_id 0 or a null is_verified is only logged and
                                // never shown.
                                if (transcripts_id != 0 && transcripts_verify != null) {
                                    // With Verification 3, this block adds every valid row. With 1
                                    // or 0 only the next block can match. For example, a row whose
                                    // is_verified is "1" is added under the verified choice and
                                    // skipped under unverified.
                                    if (Verification == 3) {
                                        String file_name = transcripts.get(i).getFile_name();
                                        String file_upload_date = transcripts.get(i).getFile_upload_date();
                                        String ftype = transcripts.get(i).getType();
                                        int trsfile_id = transcripts.get(i).getFile_id();
                                        int trs_id = transcripts.get(i).getTrs_id();
                                        filenames.add(file_name);
                                        date.add(file_upload_date);
                                        type.add(ftype);
                                        fid.add(String.valueOf(trsfile_id));
                                        tid.add(String.valueOf(trs_id));
                                    }
                                    // parseInt throws on a non-numeric is_verified. The catch
                                    // below then stops the loop before the adapter is set, and the
                                    // rows added so far stay in the lists.
                                    if (Verification == Integer.parseInt(transcripts_verify)) {
                                        String file_name = transcripts.get(i).getFile_name();
                                        String file_upload_date = transcripts.get(i).getFile_upload_date();
                                        String ftype = transcripts.get(i).getType();
                                        int trsfile_id = transcripts.get(i).getFile_id();
                                        int trs_id = transcripts.get(i).getTrs_id();
                                        filenames.add(file_name);
                                        date.add(file_upload_date);
                                        type.add(ftype);
                                        fid.add(String.valueOf(trsfile_id));
                                        tid.add(String.valueOf(trs_id));
                                    }
                                } else {
                                    Log.d("trans_id_verifys",
                                            "  " + transcripts_id + "  " + transcripts_verify);
                                }
                            }
                            // The adapter is set once the whole answer is read, so an empty
                            // answer empties the list on screen.
                            SubmitedAdapter recyclerAdapter = new SubmitedAdapter(appCompatActivity, filenames, date, type, fid, tid);
                            recycle_submittedlist.setAdapter(recyclerAdapter);
                        } else if (user_status != null && user_status.equals("0")) {
                            Toasty.error(context, "Contact Admin\n" + errorStatus, Toast.LENGTH_LONG, true).show();
                            // The error toast is shown first. 3010 ms later, the stored data for
                            // the current user id is deleted and Utils.getLogout runs with the
                            // activity.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.getLogout(appCompatActivity);
                                }
                            }, 3010);
                        } else {
                            // Any other error only shows the server's error text; the rows cleared
                            // before the request stay empty.
                            Toasty.error(context, "" + errorStatus, Toast.LENGTH_LONG, true).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception raised while reading the answer is only printed, and no
                    // message reaches the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
            }
        });
    }
    //LIST API JSON-END//

    @Override
    public void onAttach(Context context) {
        // Android calls onAttach before onCreateView, so both fields are ready when onCreateView
        // uses appCompatActivity. The cast throws ClassCastException if the host is not an
        // AppCompatActivity.
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Reloads on every resume using the current Verification, so the screen keeps the last radio
     * choice. When offline, only a toast appears and the rows are left as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isOnline()) {
            clear();
            ListJson();
        } else
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
    }
}
