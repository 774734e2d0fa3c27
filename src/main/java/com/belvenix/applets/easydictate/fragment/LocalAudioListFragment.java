/*
 * Shows the logged-in user's locally stored recordings whose upload status is "0", and lets the
 * user select, upload, delete, move to another voice type, or copy and share them. onAttach saves
 * the context and activity, onCreateView binds the views and finds the parent AudioListFragment,
 * and refresh rebuilds recordList from the StoreAudioRecords database and installs a new
 * LocalAudioListAdapter. An upload goes through UploadAudioFile, which asks the server whether the
 * name exists, may fetch a count to build a new name, and then posts the file; files that are not
 * mp3, m4a or wav go through SaveAudio first and come back through save. The fields V_type,
 * moveto, finalname and progressDialog, and an int shared preference keyed by the file name, carry
 * state between these asynchronous steps.
 */
package com.belvenix.applets.easydictate.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.adapter.LocalAudioListAdapter;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.OnItemClickListener;
import com.belvenix.applets.easydictate.helper.SaveAudio;
import com.belvenix.applets.easydictate.helper.Savefile;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.AppConstants;
import com.belvenix.applets.easydictate.utility.FileUploadDialalog;
import com.belvenix.applets.easydictate.utility.TomCatCrashedException;
import com.belvenix.applets.easydictate.utility.Utils;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment hands itself to the adapter as its OnItemClickListener and to SaveAudio as its
 * Savefile, so row clicks, menu taps, selection changes and conversion results all come back into
 * methods of this class. The StaticFieldLeak lint warning is suppressed for the whole class; the
 * static onItemClickListener field is of that kind.
 */
@SuppressLint("StaticFieldLeak")
public class LocalAudioListFragment extends Fragment implements OnItemClickListener, Savefile {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before that call and must not be
     * touched from onAttach.
     */
    @BindView(R.id.recorder_list)
    RecyclerView mRecorderList;

    /**
     * Rebuilt by refresh from the database and used as the index source for onItemClick,
     * onMenuClick and showPopUp. After refresh it is the same list object as adapterlist, and the
     * cancel and select-all handlers reassign it to adapterlist again, so a change through either
     * name shows up in both.
     */
    private List<RecordData> recordList;
    /**
     * Shown instead of the list when there is no logged-in user id or when no record passes the
     * filter in refresh.
     */
    @BindView(R.id.txt_norecord)
    TextView mTextNoRecord;
    /**
     * Set in onAttach and used for toasts, dialogs, MediaPlayer and the database; it stays null
     * until the fragment is attached.
     */
    private Context context;
    @BindView(R.id.pbL)
    ProgressBar progressBar;
    /**
     * Replaced on every refresh and every selection-mode change; handlers read the field when they
     * run, so they always work with whichever adapter is current at that moment.
     */
    public LocalAudioListAdapter adapter;
    private AppCompatActivity appCompatActivity;
    private StyleableToast mStyleToast;
    /**
     * Voice type override for the next upload. A "Move to ..." menu item sets it to "M", "L", "MS"
     * or "G"; the Upload menu item, the upload-all confirm and onCreateView reset it to null, and
     * null means the record's own voice type is sent.
     */
    String V_type = null;
    /**
     * Adapter position of the last clicked row, forwarded by updateMediaPlay and updateMediaStop.
     * It starts at 0 and becomes -1 after a file is deleted from the popup menu, which makes both
     * media methods do nothing.
     */
    private int adapterPostion;
    /**
     * Record last picked by a click or by the popup menu. The confirm dialogs read this field when
     * the user taps yes, not when the dialog was built.
     */
    private RecordData recorditem;
    /**
     * Sent as the "moveto" parameter by Sec_UploadAudioFile. The status "3"/"1" branches of
     * UploadAudioFile set it to "TC" and onCreateView resets it to null.
     */
    String moveto = null;
    private int check = 0;
    /**
     * Always this fragment; given to every LocalAudioListAdapter so the adapter calls back into
     * onItemClick, onMenuClick, longpress and onItemcheck here.
     */
    private OnItemClickListener listener;
    /**
     * Always this fragment; handed to SaveAudio in convertAndSave so that the converted file
     * arrives in save.
     */
    Savefile savefile;
    /**
     * List given to the adapter. refresh makes it the same object as recordList, and the popup
     * delete makes it so again after removing a row.
     */
    private List<RecordData> adapterlist;
    View mView;
    /**
     * Outer listener stored by instance(). Being static, it survives fragment recreation and is
     * shared by every instance; refresh calls its longpress first, so if instance() was never
     * called the NullPointerException lands in refresh's catch and no list is built.
     */
    static OnItemClickListener onItemClickListener;
    /**
     * Database helper; refresh creates a new one from the attached context each time it runs.
     */
    private StoreAudioRecords DBcreatedata;
    /**
     * Server-side name built from the getlastfileid response. It is a field rather than a local,
     * so the upload success handler reads whatever value the most recent getlastfileid response
     * stored.
     */
    String finalname;
    private DownloadManager downloadManager;
    private Uri Download_Uri;
    private long refid;
    /**
     * count is the raw "count" string from getlastfileid and reccount its left-padded five-digit
     * form. A count whose length is 0 or more than 5 leaves reccount unchanged, so it keeps the
     * previous value or null.
     */
    private String count, reccount;
    /**
     * Parent fragment found under the tag "local"; its toolbar_select, select_all, upload_all,
     * delete_all and cancel views are driven from onCreateView and longpress.
     */
    AudioListFragment audioListFragment;
    /**
     * Title of the record being shared, set by Local_Shareoption and used as the output file name.
     * UploadAudioFile declares a local of the same name that hides this field.
     */
    String locname;
    /**
     * One dialog shared by every upload path and by save. Some branches create it only when the
     * field is null, so after the first one has been created and dismissed those branches skip
     * showing a new one.
     */
    ProgressDialog progressDialog;
    FileUploadDialalog uploadDialog;
    ArrayList<Long> list = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * instance() is the factory that also stores the outer listener.
     */
    public LocalAudioListFragment() {
    }

    /**
     * Stores the listener in the static field before creating the fragment, so refresh and the
     * upload paths can call it once the view exists.
     */
    public static LocalAudioListFragment instance(OnItemClickListener _onItemClickListener) {
        onItemClickListener = _onItemClickListener;
        LocalAudioListFragment fragment = new LocalAudioListFragment();
        return fragment;
    }

    /**
     * Setup order matters: the views must be bound before anything uses them, audioListFragment
     * must be found before its toolbar is hidden, and appCompatActivity (set in onAttach) must
     * already be a HomeActivity for the cast. refresh runs last, after the layout manager and
     * animator are in place.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_list_of_audio, container, false);
        // Fills every @BindView field from the inflated layout; without this mRecorderList,
        // mTextNoRecord and progressBar stay null.
        ButterKnife.bind(LocalAudioListFragment.this, mView);
        if (getActivity() != null) {
            // The parent fragment is looked up in the activity by the tag "local". The toolbar
            // calls below need it to exist.
            if (getActivity().getSupportFragmentManager().findFragmentByTag("local") != null) {

                // If no fragment carries that tag, audioListFragment stays null and the toolbar
                // call below throws a NullPointerException out of onCreateView.
                audioListFragment = (AudioListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("local");
            }
        }
        // listener and savefile must be set before refresh, because refresh passes listener into
        // the new adapter.
        listener = this;
        savefile = this;
        recordList = new ArrayList<>();
        adapterlist = new ArrayList<>();
        // A helper is created here with getContext, and refresh replaces it with one built from
        // the context saved in onAttach.
        DBcreatedata = new StoreAudioRecords(getContext());
        // Uses the context saved in onAttach, so this depends on onAttach having run, which the
        // fragment lifecycle ensures before onCreateView.
        LinearLayoutManager linerlayout = new LinearLayoutManager(context);
        linerlayout.setOrientation(LinearLayoutManager.VERTICAL);
        linerlayout.isSmoothScrollbarEnabled();
        mRecorderList.setLayoutManager(linerlayout);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Rows fade in and out over 1000 ms when the adapter reports insertions or removals, for
        // example the popup delete's notifyItemRemoved.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecorderList.setItemAnimator(itemAnimator);
        // Starts in normal mode: the parent's selection toolbar is hidden and the activity's home
        // toolbar is shown.
        audioListFragment.toolbar_select.setVisibility(View.GONE);
        ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.VISIBLE);
        // Clears any voice-type override and move target left from an earlier view, so the first
        // upload uses each record's own voice type and no "moveto" value.
        V_type = null;
        moveto = null;
        refresh();
        return mView;
    }

    /**
     * Connects the activity's search box to the list: each keystroke runs the current adapter's
     * filter with the typed text. Submit returns false, so SearchView performs its default submit
     * action. refresh calls this only when the list is not empty.
     */
    private void SearchRecycle() {
        ((HomeActivity) appCompatActivity).mSearch_tool.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Reads the adapter field at keystroke time, so filtering applies to whichever
                // adapter refresh or longpress installed last.
                adapter.getFilter().filter(s);
                return true;
            }
        });
    }


    /**
     * Rebuilds the list from the database for the stored user id and installs a new adapter in
     * normal (not select) mode. Every step is inside one try, so a non-numeric user id, a null
     * outer listener or a failing query is printed and the screen keeps what it showed before.
     */
    public void refresh() {
        try {
            // The outer listener's longpress runs on every refresh, before the list is read.
            onItemClickListener.longpress();
            DBcreatedata = new StoreAudioRecords(context);
            recordList = new ArrayList<>();
            // A user id of "0" means no logged-in user and shows the empty text; a value that is
            // not a number throws NumberFormatException into the catch.
            if (Integer.parseInt(Utils.getSharedPreferenceValue("userid")) != 0) {
                mRecorderList.setVisibility(View.VISIBLE);
                mTextNoRecord.setVisibility(View.GONE);
                // All rows for this user id, in the order the database helper returns them.
                RecordData[] recordData = DBcreatedata.getAllRecorddata_new(Utils.getSharedPreferenceValue("userid"));
                // Walks the array from last to first, so recordList holds the rows in reverse of
                // the order returned; for example [A, B, C] becomes [C, B, A].
                for (int i = recordData.length - 1; i >= 0; i--) {
                    // Keeps only rows with upload status "0" and delete status "0" or "1". After a
                    // successful first upload the row gets status "3", so it drops out of this
                    // list on the next refresh.
                    if (recordData[i].getUploadStatus().equals("0") && ((recordData[i].getDeleteStatus().equals("0")) || (recordData[i].getDeleteStatus().equals("1")))) {
                        // Clears any selection left on the object, so a new adapter starts with
                        // nothing ticked.
                        recordData[i].setSelect(false);
                        recordList.add(recordData[i]);
                    }
                }
                // The search listener is attached only when there is something to filter; with an
                // empty list the empty text is shown instead.
                if (recordList.size() != 0) {
                    mRecorderList.setVisibility(View.VISIBLE);
                    mTextNoRecord.setVisibility(View.GONE);
                    SearchRecycle();
                } else {
                    mRecorderList.setVisibility(View.GONE);
                    mTextNoRecord.setVisibility(View.VISIBLE);
                }
            } else {
                mRecorderList.setVisibility(View.GONE);
                mTextNoRecord.setVisibility(View.VISIBLE);
            }
            // After this assignment adapterlist and recordList are the same object, so onItemClick
            // can use one index for both.
            adapterlist = recordList;
            // The fourth argument is false here and true in longpress; it is the flag that differs
            // between normal mode and selection mode in this class.
            adapter = new LocalAudioListAdapter(appCompatActivity, adapterlist, listener, false);
            mRecorderList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the record at the head of Rec, using Rec as a queue: failures remove the head and
     * retry the rest after one second, and a record whose upload flag is set is moved to the tail
     * or retried after four seconds. The caller's list is changed in place, and Rec must not be
     * empty because the head is read before any check; every caller here passes at least one
     * record.
     */
    public void UploadAudioFile(final List<RecordData> Rec) {
        // One-element array so the anonymous response handlers can assign the chosen voice type; a
        // plain local would have to be effectively final.
        final String[] voice_type = {null};
        final String uid = Rec.get(0).getId();
        // Takes the title from the database, not from the passed object. A null title ends the
        // method with no request and no message.
        final String locname = DBcreatedata.getData(uid).getRecordDataTitle();
        Log.d("finaname", " locname" + locname + "   ");
        if (locname != null) {
            Log.d("finaname", "null locname" + locname + "   ");
            // First request: asks whether a file with this title exists. Status "1" takes the
            // rename path through getlastfileid; any other status uploads under the current title.
            String url_get = AppConstants.ServiceURL + "isfileexist";
            RequestParams params = new RequestParams();
            params.put("file_name", locname);
            AsyncHttpClient client = new AsyncHttpClient();
            // This request's onFailure body is empty, so a network failure here ends the chain
            // without a message and without touching progressDialog.
            client.post(url_get, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // A response missing "status" or "msg" throws JSONException, which the
                        // outer catch of this handler only logs.
                        JSONObject obj = new JSONObject(responseString);
                        String status = obj.getString("status");
                        String msg = obj.getString("msg");

                        // Rename path: the new name ends in a five-digit count from the server
                        // instead of the record's current suffix.
                        if (status.equals("1")) {
                            Log.d("finaname", " locnameinif" + locname + "   " + finalname);
                            check = 1;
                            // Second request: fetches a count for this user id, used as the new
                            // file number.
                            String url_get = AppConstants.ServiceURL + "getlastfileid";
                            RequestParams params = new RequestParams();
                            params.put("u_id", Utils.getSharedPreferenceValue("userid"));
                            AsyncHttpClient client = new AsyncHttpClient();
                            client.post(url_get, params, new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    try {
                                        JSONObject obj = new JSONObject(responseString);
                                        String status = obj.getString("status");
                                        // Here "msg" is read as an object holding "count", unlike
                                        // the first response where it is a string.
                                        JSONObject msg = obj.getJSONObject("msg");
                                        count = msg.optString("count");
                                        // left-pad the server count to five digits
                                        int counid = count.length();
                                        // Worked example: count "42" has length 2 and becomes
                                        // "00042"; count "12345" is kept as it is.
                                        if (counid == 5) {
                                            reccount = count;
                                        } else if (counid == 4) {
                                            reccount = "0" + count;
                                        } else if (counid == 3) {
                                            reccount = "00" + count;
                                        } else if (counid == 2) {
                                            reccount = "000" + count;
                                        } else if (counid == 1) {
                                            reccount = "0000" + count;
                                        }
                                        // Keeps the first three underscore-separated parts of the
                                        // title; for example "ab_cd_ef_00007.m4a" with count "123"
                                        // gives "ab_cd_ef_00123.m4a". A title with fewer than
                                        // three parts throws ArrayIndexOutOfBoundsException, which
                                        // the JSONException catch of this handler does not catch.
                                        String[] floc = locname.split("_");
                                        finalname = floc[0] + "_" + floc[1] + "_" + floc[2] + "_" + reccount + ".m4a";
                                        Log.d("finaname", " cnt" + finalname);
                                        try {
                                            // Closes the waiting dialog left by an earlier pass,
                                            // for example after convertAndSave or a four-second
                                            // retry.
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            // Continues only when the int preference stored under
                                            // the record's title is 0. A value of 1 marks that
                                            // file as busy, and control goes to the requeue branch
                                            // at the end of this block.
                                            if (Utils.getSharedPreferenceValueInt(Rec.get(0).getRecordDataTitle()) == 0) {
                                                String uid = Rec.get(0).getId();
                                                // Re-reads the record by id so the path and status
                                                // are the current database values, including a path
                                                // that save just changed.
                                                RecordData item = DBcreatedata.getData(uid);
                                                String url = AppConstants.ServiceURL + "Voicefile/";
                                                File f = new File(item.getRecordData());
                                                // Extension includes the dot: "/x/rec.wav" gives
                                                // ".wav". A path with no dot makes lastIndexOf
                                                // return -1, and substring(-1) throws, which the
                                                // surrounding catch prints.
                                                String extention = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));
                                                Log.d("finaname", " parms1" + f.getAbsolutePath());
                                                // Status "0" gets a full upload; status "3" or "1"
                                                // is resent through Sec_UploadAudioFile; any other
                                                // status only refreshes.
                                                if (item.getUploadStatus().equalsIgnoreCase("0")) {

                                                    // A menu-chosen voice type wins over the stored one,
                                                    // and the choice is saved into the record on
                                                    // success.
                                                    if (V_type != null) {
                                                        voice_type[0] = V_type;
                                                    } else {
                                                        voice_type[0] = item.getVoice_type();
                                                    }
                                                    // The outer listener's longpress runs before the
                                                    // request is built.
                                                    onItemClickListener.longpress();
                                                    // Only these three extensions are posted directly;
                                                    // anything else is converted by convertAndSave and
                                                    // reaches this method again through save.
                                                    if (extention.equals(".mp3") || extention.equals(".m4a") || extention.equals(".wav")) {
                                                        RequestParams params = new RequestParams();
                                                        // Company id from the default shared preferences, or
                                                        // an empty string when none is stored.
                                                        String Compid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("Company_id", "");
                                                        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
                                                        params.put("company_id", Compid);
                                                        try {
                                                            // Attaching the File throws FileNotFoundException if
                                                            // it is missing; the catch prints it and skips the
                                                            // duration, and the rest of the request is still
                                                            // sent.
                                                            params.put("file", f);
                                                            // MediaPlayer.create returns null when the file
                                                            // cannot be prepared, in which case no "duration"
                                                            // parameter is sent.
                                                            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(f.getPath()));
                                                            if (mp != null) {
                                                                Log.d("testaudio", " " + Uri.parse(f.getPath()));
                                                                int duration = mp.getDuration();
                                                                // Released right after reading the length, because
                                                                // the player is only used to measure it.
                                                                mp.release();
                                                                // Milliseconds become whole minutes, rounded up. For
                                                                // example, 150000 ms is 2.5 minutes and is sent as
                                                                // 3, and 3600000 ms as 60.
                                                                double minutes = duration / (1000.0 * 60);
                                                                params.put("duration", String.valueOf((int) Math.ceil(minutes)));
                                                            }
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Notes are stored as "note,,,locationId". For
                                                        // example "hello,,,12" gives note "hello" and loc_id
                                                        // "12", while "12" alone gives loc_id "12" and a
                                                        // null note. split drops trailing empty parts, so
                                                        // "hello,,," gives one part and "hello" becomes
                                                        // loc_id.
                                                        String[] notes = item.getNotes().split(",,,");
                                                        String loc_id;
                                                        String note;
                                                        if (notes.length == 1) {
                                                            loc_id = notes[0];
                                                            note = null;
                                                        } else {
                                                            note = notes[0];
                                                            loc_id = notes[1];
                                                        }
                                                        Log.d("finaname", "parms" + finalname);
                                                        params.put("pat_id", item.getPatient_id());
                                                        // Uses the renamed finalname built from the server
                                                        // count, not the stored title.
                                                        params.put("file_name", finalname);
                                                        params.put("template_id", item.getTemplateID());
                                                        params.put("dos", item.getDos());
                                                        params.put("voice_type", voice_type[0]);
                                                        params.put("tat", item.getTat());
                                                        Log.d("checkno", "Local 1 REC" + loc_id);
                                                        params.put("loc_id", loc_id);
                                                        params.put("notes", note);
                                                        AsyncHttpClient client = new AsyncHttpClient();
                                                        // Allows 60 seconds for the upload, which is longer
                                                        // than the client default used for the two metadata
                                                        // requests.
                                                        client.setTimeout(60 * 1000);
                                                        client.post(url, params, new TextHttpResponseHandler() {
                                                            // Each upload request creates its own dialog in
                                                            // onStart; this handler field hides the fragment's
                                                            // uploadDialog field.
                                                            private FileUploadDialalog uploadDialog;

                                                            @Override
                                                            public void onStart() {
                                                                super.onStart();
                                                                uploadDialog = new FileUploadDialalog(appCompatActivity);
                                                                if (uploadDialog.getWindow() != null) {
                                                                    uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                                }
                                                                uploadDialog.setCanceledOnTouchOutside(false);
                                                                uploadDialog.setCancelable(false);
                                                                uploadDialog.show();
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                                                                e.printStackTrace();
                                                                adapter.notifyDataSetChanged();
                                                                Toast.makeText(context, "Voice file upload failed", Toast.LENGTH_LONG).show();
                                                                refresh();
                                                                uploadDialog.dismiss();
                                                                // Removing the head is what moves the queue on;
                                                                // without it the same record would be retried.
                                                                Rec.remove(0);
                                                                if (Rec.size() > 0) {
                                                                    Handler handler = new Handler();
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            UploadAudioFile(Rec);
                                                                        }
                                                                    }, 1000);
                                                                } else {
                                                                    refresh();
                                                                }
                                                            }

                                                            @Override
                                                            public void onProgress(long bytesWritten, long totalSize) {
                                                                super.onProgress(bytesWritten, totalSize);
                                                                final int progress = (int) ((bytesWritten * 100) / totalSize);
                                                                appCompatActivity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        uploadDialog.setCancelable(false);
                                                                        uploadDialog.setCanceledOnTouchOutside(false);
                                                                        uploadDialog.updateProgress(progress);
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                uploadDialog.dismiss();
                                                                try {
                                                                    ResponseData resdata = Utils.getContainer(responseString);
                                                                    String err_msg = resdata.getError();
                                                                    String status = resdata.getUser_status();
                                                                    if (err_msg == null) {
                                                                        Log.d("finaname", " succ" + finalname);
                                                                        // Delete status "0", upload status "3", the new
                                                                        // title and the chosen voice type are written back
                                                                        // with updateContact; status "3" removes the row
                                                                        // from this list on the next refresh.
                                                                        item.setDeleteStatus("0");
                                                                        item.setUploadStatus("3");
                                                                        item.setRecordDataTitle(finalname);
                                                                        item.setVoice_type(voice_type[0]);
                                                                        DBcreatedata.updateContact(item);
                                                                        Toast.makeText(context, "File name is updated to " + finalname, Toast.LENGTH_LONG).show();
                                                                        for (int j = 0; j < recordList.size(); j++) {
                                                                            refresh();
                                                                        }
                                                                        Snackbar snackbar = Snackbar.make(mView, "Your audio uploaded successfully", Snackbar.LENGTH_LONG);
                                                                        View sbview = snackbar.getView();
                                                                        sbview.setBackgroundResource(R.color.green);
                                                                        snackbar.show();
                                                                    } else {
                                                                        // A user status of "0" with an error message shows
                                                                        // the admin message, then after 3010 ms deletes this
                                                                        // user's local data and logs out; the queue is not
                                                                        // continued in this case.
                                                                        if (status != null && status.equals("0")) {
                                                                            Toasty.error(context, "Contact Admin\n" + err_msg, Toast.LENGTH_LONG, true).show();
                                                                            Handler handler = new Handler();
                                                                            handler.postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                                                                    Utils.getLogout(appCompatActivity);
                                                                                }
                                                                            }, 3010);
                                                                        } else {
                                                                            // Any other server error drops this record and moves
                                                                            // to the next after one second, as the
                                                                            // network-failure path does.
                                                                            refresh();
                                                                            Toasty.error(context, "Something went wrong\n" + err_msg, Toast.LENGTH_LONG, true).show();
                                                                            Rec.remove(0);
                                                                            if (Rec.size() > 0) {
                                                                                Handler handler = new Handler();
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        UploadAudioFile(Rec);
                                                                                    }
                                                                                }, 1000);
                                                                            } else {
                                                                                refresh();
                                                                            }
                                                                        }
                                                                    }
                                                                    refresh();
                                                                } catch (TomCatCrashedException | JSONException e) {
                                                                    e.printStackTrace();
                                                                    Toasty.error(context, "Something went wrong", Toast.LENGTH_SHORT, true).show();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // Converts the file to a supported format and saves
                                                        // it; save then updates the record's path and calls
                                                        // UploadAudioFile again with this record alone.
                                                        convertAndSave(item, uid);
                                                        // The waiting dialog is created only when the field
                                                        // is null; save dismisses it when the conversion
                                                        // reports back.
                                                        if (progressDialog == null) {
                                                            progressDialog = new ProgressDialog(context);
                                                            progressDialog.setMessage("File ready to uploading...");
                                                            progressDialog.setCancelable(false);
                                                            progressDialog.show();
                                                        }
                                                    }
                                                } else if (item.getUploadStatus().equalsIgnoreCase("3") || item.getUploadStatus().equalsIgnoreCase("1")) {
                                                    // Sec_UploadAudioFile dismisses progressDialog in
                                                    // both callbacks without a null check, so the dialog
                                                    // must exist before that call.
                                                    progressDialog = new ProgressDialog(getContext());
                                                    progressDialog.setMessage("please wait...");
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.show();
                                                    moveto = "TC";
                                                    Sec_UploadAudioFile(item, item.getId());
                                                } else {
                                                    refresh();
                                                }
                                            } else {
                                                // Busy record with others waiting: the head is moved
                                                // to the tail and the method runs again at once, so
                                                // [A, B] with A busy becomes [B, A].
                                                if (Rec.size() > 1) {
                                                    RecordData firstitem = Rec.get(0);
                                                    Rec.remove(0);
                                                    Rec.add(firstitem);
                                                    UploadAudioFile(Rec);
                                                } else {
                                                    if (progressDialog == null) {
                                                        progressDialog = new ProgressDialog(context);
                                                        progressDialog.setMessage("File ready to uploading...");
                                                        progressDialog.setCancelable(false);
                                                        progressDialog.show();
                                                    }
                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UploadAudioFile(Rec);
                                                        }
                                                    }, 4000);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Empty failure handler: if getlastfileid fails, nothing is
                                // uploaded and no message is shown.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

                                }
                            });
                        } else {
                            // Existing-name path for any status other than "1": the same upload
                            // steps, but the file is sent under the current title and the title is
                            // not changed on success.
                            check = 2;
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                if (Utils.getSharedPreferenceValueInt(Rec.get(0).getRecordDataTitle()) == 0) {
                                    String uid = Rec.get(0).getId();
                                    RecordData item = DBcreatedata.getData(uid);
                                    String url = AppConstants.ServiceURL + "Voicefile/";
                                    File f = new File(item.getRecordData());
                                    // Only used in the log line below.
                                    Uri patconv = Uri.parse(String.valueOf(f));
                                    String extention = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("."));
                                    Log.d("finaur", "parms2" + patconv);
                                    if (item.getUploadStatus().equalsIgnoreCase("0")) {
                                        if (V_type != null) {
                                            voice_type[0] = V_type;
                                        } else {
                                            voice_type[0] = item.getVoice_type();
                                        }
                                        onItemClickListener.longpress();
                                        if (extention.equals(".mp3") || extention.equals(".m4a") || extention.equals(".wav")) {
                                            RequestParams params = new RequestParams();
                                            String Compid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("Company_id", "");
                                            params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
                                            params.put("company_id", Compid);
                                            try {
                                                params.put("file", f);
                                                MediaPlayer mp = MediaPlayer.create(context, Uri.parse(f.getPath()));
                                                if (mp != null) {
                                                    Log.d("testaudio", " " + Uri.parse(f.getPath()));
                                                    int duration = mp.getDuration();
                                                    mp.release();
                                                    double minutes = duration / (1000.0 * 60);
                                                    params.put("duration", String.valueOf((int) Math.ceil(minutes)));
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            String[] notes = item.getNotes().split(",,,");
                                            String loc_id;
                                            String note;
                                            if (notes.length == 1) {
                                                loc_id = notes[0];
                                                note = null;
                                            } else {
                                                note = notes[0];
                                                loc_id = notes[1];
                                            }
                                            Log.d("finaname", "parms2" + locname);
                                            params.put("pat_id", item.getPatient_id());
                                            // Sends the title read from the database at the start
                                            // of the method, not finalname.
                                            params.put("file_name", locname);
                                            params.put("template_id", item.getTemplateID());
                                            params.put("dos", item.getDos());
                                            params.put("voice_type", voice_type[0]);
                                            params.put("tat", item.getTat());
                                            Log.d("checkno", "Local 1 REC" + loc_id);
                                            params.put("loc_id", loc_id);
                                            params.put("notes", note);
                                            AsyncHttpClient client = new AsyncHttpClient();
                                            client.setTimeout(60 * 1000);
                                            client.post(url, params, new TextHttpResponseHandler() {
                                                private FileUploadDialalog uploadDialog;

                                                @Override
                                                public void onStart() {
                                                    super.onStart();
                                                    uploadDialog = new FileUploadDialalog(appCompatActivity);
                                                    if (uploadDialog.getWindow() != null) {
                                                        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                    }
                                                    uploadDialog.setCancelable(false);
                                                    uploadDialog.setCanceledOnTouchOutside(false);
                                                    uploadDialog.show();
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                                                    e.printStackTrace();
                                                    adapter.notifyDataSetChanged();
                                                    Toast.makeText(context, "Voice file upload failed", Toast.LENGTH_LONG).show();
                                                    refresh();
                                                    uploadDialog.dismiss();
                                                    Rec.remove(0);
                                                    if (Rec.size() > 0) {
                                                        Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                UploadAudioFile(Rec);
                                                            }
                                                        }, 1000);
                                                    } else {
                                                        refresh();
                                                    }
                                                }

                                                @Override
                                                public void onProgress(long bytesWritten, long totalSize) {
                                                    super.onProgress(bytesWritten, totalSize);
                                                    final int progress = (int) ((bytesWritten * 100) / totalSize);
                                                    appCompatActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            uploadDialog.setCancelable(false);
                                                            uploadDialog.setCanceledOnTouchOutside(false);
                                                            uploadDialog.updateProgress(progress);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                    // Same outcome handling as the rename path except
                                                    // that the title is left as it was, and here the
                                                    // upload dialog is closed after the outcome is
                                                    // handled instead of before.
                                                    try {
                                                        ResponseData resdata = Utils.getContainer(responseString);
                                                        String err_msg = resdata.getError();
                                                        String status = resdata.getUser_status();
                                                        if (err_msg == null) {
                                                            Log.d("finaname", " succ2" + finalname);
                                                            // Delete status "0", upload status "3" and the voice
                                                            // type are saved; the title keeps its current value.
                                                            item.setDeleteStatus("0");
                                                            item.setUploadStatus("3");
                                                            item.setVoice_type(voice_type[0]);
                                                            DBcreatedata.updateContact(item);
                                                            for (int j = 0; j < recordList.size(); j++) {
                                                                refresh();
                                                            }
                                                            Snackbar snackbar = Snackbar.make(mView, "Your audio uploaded successfully", Snackbar.LENGTH_LONG);
                                                            View sbview = snackbar.getView();
                                                            sbview.setBackgroundResource(R.color.green);
                                                            snackbar.show();
                                                            uploadDialog.dismiss();
                                                        } else {
                                                            if (status != null && status.equals("0")) {
                                                                Toasty.error(context, "Contact Admin\n" + err_msg, Toast.LENGTH_LONG, true).show();
                                                                Handler handler = new Handler();
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                                                        Utils.getLogout(appCompatActivity);
                                                                    }
                                                                }, 3010);
                                                            } else {
                                                                refresh();
                                                                Toasty.error(context, "Something went wrong\n" + err_msg, Toast.LENGTH_LONG, true).show();
                                                                Rec.remove(0);
                                                                if (Rec.size() > 0) {
                                                                    Handler handler = new Handler();
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            UploadAudioFile(Rec);
                                                                        }
                                                                    }, 1000);
                                                                } else {
                                                                    refresh();
                                                                }
                                                            }
                                                            uploadDialog.dismiss();
                                                        }
                                                        refresh();
                                                    } catch (TomCatCrashedException | JSONException e) {
                                                        e.printStackTrace();
                                                        uploadDialog.dismiss();
                                                        Toasty.error(context, "Something went wrong", Toast.LENGTH_SHORT, true).show();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Unsupported extension on this path too: convert
                                            // first, and save restarts the upload.
                                            convertAndSave(item, uid);
                                            if (progressDialog == null) {
                                                progressDialog = new ProgressDialog(context);
                                                progressDialog.setMessage("File ready to uploading...");
                                                progressDialog.setCancelable(false);
                                                progressDialog.show();
                                            }
                                        }
                                    } else if (item.getUploadStatus().equalsIgnoreCase("3") || item.getUploadStatus().equalsIgnoreCase("1")) {
                                        progressDialog = new ProgressDialog(getContext());
                                        progressDialog.setMessage("please wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        moveto = "TC";
                                        Sec_UploadAudioFile(item, item.getId());
                                    } else {
                                        refresh();
                                    }
                                } else {
                                    // Same requeue rule as the rename path: rotate when others are
                                    // waiting, otherwise retry after 4000 ms.
                                    if (Rec.size() > 1) {
                                        RecordData firstitem = Rec.get(0);
                                        Rec.remove(0);
                                        Rec.add(firstitem);
                                        UploadAudioFile(Rec);
                                    } else {
                                        if (progressDialog == null) {
                                            progressDialog = new ProgressDialog(context);
                                            progressDialog.setMessage("File ready to uploading...");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                        }
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                UploadAudioFile(Rec);
                                            }
                                        }, 4000);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Log.d("errortranscript", " " + e.getMessage());
                    }
                }

                // Empty failure handler for the isfileexist request.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

                }
            });
        }
    }

    /**
     * Posts an already-known record again under its stored title, adding the current moveto value.
     * The int preference under the file's name is set to 1 while the request runs and reset to 0
     * on failure, on any parsed reply and on a parse exception. progressDialog must be non-null,
     * since both callbacks dismiss it directly; the callers in this file create it first. uID1 is
     * not read.
     */
    public void Sec_UploadAudioFile(final RecordData item, String uID1) {
        String url = AppConstants.ServiceURL + "Voicefile/";
        // Path stored in the record; the preference key below is this file's name from that path.
        File f = new File(item.getRecordData());
        RequestParams params = new RequestParams();
        String Compid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("Company_id", "");
        // The menu-chosen V_type wins; otherwise the record's stored voice type is sent and saved.
        String voice_type = null;
        if (V_type != null) {
            voice_type = V_type;
        } else {
            voice_type = item.getVoice_type();
        }
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        params.put("company_id", Compid);
        try {
            // A missing file throws FileNotFoundException into the catch, and the request is still
            // posted without a duration.
            params.put("file", f);
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(f.getPath()));
            if (mp != null) {
                Log.d("testaudio", " " + Uri.parse(f.getPath()));
                int duration = mp.getDuration();
                mp.release();
                // Duration is sent in minutes, rounded up: 90000 ms becomes "2".
                double minutes = duration / (1000.0 * 60);
                params.put("duration", String.valueOf((int) Math.ceil(minutes)));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Same note format as in UploadAudioFile: one part is the location id alone, two or more
        // parts give the note and then the location id.
        String[] notes = item.getNotes().split(",,,");
        String loc_id;
        String note;
        if (notes.length == 1) {
            loc_id = notes[0];
            note = null;
        } else {
            note = notes[0];
            loc_id = notes[1];
        }
        params.put("file_name", item.getRecordDataTitle());
        params.put("template_id", item.getTemplateID());
        params.put("dos", item.getDos());
        params.put("pat_id", item.getPatient_id());
        params.put("voice_type", voice_type);
        // moveto is "TC" only when this is reached from a status "3" or "1" record. The last value set
        // stays in the field after that.
        params.put("moveto", moveto);
        Log.d("checkno", "LOCAL REC" + loc_id);
        params.put("loc_id", loc_id);
        params.put("notes", note);
        params.put("tat", item.getTat());
        AsyncHttpClient client = new AsyncHttpClient();
        // Marks the file busy before posting; the busy checks elsewhere read this preference and
        // refuse or delay while it is 1.
        Utils.updateSharedPreference(f.getName(), 1);
        // Effectively final copy so the success handler can store the voice type that was sent.
        String finalVoice_type = voice_type;
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                progressDialog.dismiss();
                Utils.updateSharedPreference(f.getName(), 0);
                Toast.makeText(context, "File saved to server failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                try {
                    ResponseData resdata = Utils.getContainer(responseString);
                    String err_msg = resdata.getError();
                    String status = resdata.getUser_status();
                    // Cleared as soon as a reply is parsed, whatever the outcome.
                    Utils.updateSharedPreference(f.getName(), 0);
                    // On success the record gets delete status "0" and upload status "4" and is
                    // written with insertContact1, not updateContact.
                    if (err_msg == null) {
                        item.setDeleteStatus("0");
                        item.setUploadStatus("4");
                        item.setVoice_type(finalVoice_type);
                        DBcreatedata.insertContact1(item);
                        Snackbar snackbar = Snackbar.make(mView, "Voice file saved to server", Snackbar.LENGTH_LONG);
                        View sbview = snackbar.getView();
                        sbview.setBackgroundResource(R.color.green);
                        snackbar.show();
                    } else {
                        // Here a user status of "0" deletes the user data, ends the session and
                        // returns to the login screen.
                        if (status != null && status.equals("0")) {
                            Toasty.error(context, "Contact Admin\n" + err_msg, Toast.LENGTH_LONG, true).show();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.updateSharedPreference("AlreadyLogin", 0);
                                    Utils.clearSharedPreference();
                                    Utils.getLogout(appCompatActivity);
                                }
                            }, 3010);
                        } else {
                            Toasty.error(context, "Something went wrong\n" + err_msg, Toast.LENGTH_LONG, true).show();
                        }

                    }
                    // Rebuilds the list after success or a server error.
                    refresh();
                } catch (TomCatCrashedException | JSONException e) {
                    e.printStackTrace();
                    Utils.updateSharedPreference(f.getName(), 0);
                }
            }
        });

    }

    /**
     * Starts an asynchronous conversion with the action "upload"; SaveAudio reports back through
     * save on this fragment, which then restarts UploadAudioFile with the converted file.
     */
    void convertAndSave(RecordData recordData, String id) {
        SaveAudio saveAudio = new SaveAudio(context, savefile);
        String filePath = recordData.getRecordData();
        String action = "upload";
        saveAudio.save(filePath, recordData, id, action);
    }

    /**
     * Toggles the clicked row's data-change flag so that at most one row has it set. A second
     * click on the same row clears it and calls the outer listener's onItemcheck; a click on
     * another row clears all rows, sets this one and calls the outer onItemClick with the adapter
     * position.
     */
    @Override
    public void onItemClick(RecordData recordData, int pos) {
        try {
            adapterPostion = pos;
            // pos is the row's place in the adapter's (possibly filtered) list; index is its place
            // in recordList.
            int index = recordList.indexOf(recordData);
            // A record not in recordList gives index -1, and get(-1) throws into the outer catch;
            // adapterPostion has already been updated by then.
            recorditem = recordList.get(index);
            try {
                if (recordList.get(index).getDataChange()) {
                    recordList.get(index).setDataChange(false);
                    // adapterlist and recordList are normally the same object after refresh, so
                    // this index is valid for both.
                    adapterlist.get(index).setDataChange(false);
                    adapter.notifyDataSetChanged();
                    onItemClickListener.onItemcheck();
                } else {
                    // Clearing every row first keeps the flag on a single row after the click.
                    for (int i = 0; i < recordList.size(); i++) {
                        recordList.get(i).setDataChange(false);
                    }
                    recordList.get(index).setDataChange(true);
                    adapterlist.get(index).setDataChange(true);
                    adapter.notifyDataSetChanged();
                    onItemClickListener.onItemClick(recorditem, pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the clicked record to its index in recordList, which can differ from the adapter
     * position when a search filter is active, and anchors the popup menu at the tapped view.
     */
    @Override
    public void onMenuClick(RecordData recordData, int position, View view) {
        showPopUp(view.getContext(), recordList.indexOf(recordData), view);

    }

    /**
     * Switches the screen into selection mode: the select-all box is cleared, the selection
     * toolbar replaces the home toolbar, and the adapter is rebuilt with its select flag true. It
     * then installs the cancel, select-all, upload-all and delete-all handlers; each call replaces
     * the previous handlers on the same views.
     */
    @Override
    public void longpress() {
        audioListFragment.select_all.setChecked(false);
        audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
        ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.GONE);
        adapter = new LocalAudioListAdapter(appCompatActivity, adapterlist, listener, true);
        mRecorderList.setAdapter(adapter);
        audioListFragment.upload_all.setVisibility(View.VISIBLE);
        // Leaves selection mode: every row is unticked and a normal-mode adapter is installed.
        audioListFragment.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                audioListFragment.toolbar_select.setVisibility(View.GONE);
                ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.VISIBLE);
                for (int i = 0; i < adapterlist.size(); i++) {
                    adapterlist.get(i).setSelect(false);
                }
                audioListFragment.select_all.setChecked(false);
                // Keeps recordList and adapterlist on the same list so later index lookups agree.
                recordList = adapterlist;
                adapter = new LocalAudioListAdapter(appCompatActivity, adapterlist, listener, false);
                mRecorderList.setAdapter(adapter);
            }
        });
        // Ticks or unticks every row to match the checkbox and reinstalls a selection-mode adapter
        // so the rows redraw.
        audioListFragment.select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
                ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.GONE);
                if (((CheckBox) v).isChecked()) {
                    for (int i = 0; i < adapterlist.size(); i++) {
                        adapterlist.get(i).setSelect(true);
                    }
                    recordList = adapterlist;
                    adapter = new LocalAudioListAdapter(appCompatActivity, adapterlist, listener, true);
                    mRecorderList.setAdapter(adapter);
                } else {
                    for (int i = 0; i < adapterlist.size(); i++) {
                        adapterlist.get(i).setSelect(false);
                    }
                    recordList = adapterlist;
                    adapter = new LocalAudioListAdapter(appCompatActivity, adapterlist, listener, true);
                    mRecorderList.setAdapter(adapter);
                }
            }
        });
        // Collects the ticked rows from the adapter's own list; with none ticked nothing happens.
        // One ticked row uses the single-record message, more than one uses the plural message.
        audioListFragment.upload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RecordData> recard = adapter.getRecard();
                List<RecordData> uploadlist = new ArrayList<>();
                for (int i = 0; i < recard.size(); i++) {
                    if (recard.get(i).isSelect()) {
                        uploadlist.add(recard.get(i));
                    }
                }
                if (uploadlist.size() > 0) {
                    androidx.appcompat.app.AlertDialog.Builder alertdialog = new androidx.appcompat.app.AlertDialog.Builder(appCompatActivity);
                    alertdialog.setTitle(R.string.app_name);
                    alertdialog.setIcon(R.drawable.ic_launcher);
                    if (uploadlist.size() == 1) {
                        alertdialog.setMessage(getString(R.string.records));
                    } else {
                        alertdialog.setMessage(getString(R.string.all_record));
                    }

                    alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After yes, selection mode ends, the override is reset, and each
                            // ticked record with upload status "0" starts its own one-record
                            // upload chain. These chains run side by side and share the finalname
                            // and progressDialog fields.
                            audioListFragment.toolbar_select.setVisibility(View.GONE);
                            ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.VISIBLE);
                            V_type = null;
                            for (RecordData item : uploadlist) {
                                if (item.getUploadStatus().equals("0")) {
                                    // A mutable copy is needed because UploadAudioFile removes
                                    // from the list, and the list from Collections.singletonList
                                    // cannot be changed.
                                    List<RecordData> list = new ArrayList<>(Collections.singletonList(item));
                                    UploadAudioFile(list);
                                    refresh();

                                }
                            }
                        }
                    });
                    alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
                            ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog dialog = alertdialog.create();
                    dialog.show();
                }
            }
        });
        // Removes the ticked rows after a confirmation dialog that cannot be cancelled by tapping
        // outside; with none ticked nothing happens.
        audioListFragment.delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RecordData> recard = adapter.getRecard();
                List<RecordData> deletelist = new ArrayList<>();
                for (int i = 0; i < recard.size(); i++) {
                    if (recard.get(i).isSelect()) {
                        deletelist.add(recard.get(i));
                    }
                }
                if (deletelist.size() > 0) {
                    androidx.appcompat.app.AlertDialog.Builder alertdialog = new androidx.appcompat.app.AlertDialog.Builder(appCompatActivity);
                    alertdialog.setTitle(R.string.app_name);
                    alertdialog.setIcon(R.drawable.ic_launcher);
                    if (deletelist.size() == 1) {
                        alertdialog.setMessage(getString(R.string.dlt));
                    } else {
                        alertdialog.setMessage(getString(R.string.all_dlt));
                    }
                    alertdialog.setCancelable(false);
                    alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                audioListFragment.toolbar_select.setVisibility(View.GONE);
                                ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.VISIBLE);
                                // A row with delete status "0" first gets upload status "4" and is
                                // written with insertContact1; every row then gets delete status
                                // "9", is written with updateContact and is removed from
                                // recordList.
                                for (RecordData item : deletelist) {
                                    if (item.getDeleteStatus().equals("0")) {
                                        item.setDeleteStatus("0");
                                        item.setUploadStatus("4");
                                        DBcreatedata.insertContact1(item);
                                    }
                                    item.setDeleteStatus("9");
                                    DBcreatedata.updateContact(item);
                                    recordList.remove(item);
                                }
                                // The count in the message is the number of ticked rows, for
                                // example "3 Records deleted successfully".
                                Utils.SuccessMsg(appCompatActivity, mRecorderList, "Delete", deletelist.size() + " Records deleted successfully",
                                        R.color.green, 2000);
                                refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
                            ((HomeActivity) appCompatActivity).home_toolbar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog dialog = alertdialog.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Ticks the select-all box only when every row in the adapter's list is selected; an empty
     * list also leaves it ticked.
     */
    @Override
    public void onItemcheck() {
        List<RecordData> recordlist = adapter.getRecard();
        boolean allselectstatus = true;
        for (RecordData check : recordlist) {
            if (!check.isSelect()) {
                allselectstatus = false;
            }
        }
        audioListFragment.select_all.setChecked(allselectstatus);
    }

    /**
     * position is an index into recordList. The menu resource depends on the record's voice type
     * "L", "M", "G" or "MS"; any other value inflates nothing and an empty popup is shown, and a
     * null voice type makes the string switch throw NullPointerException.
     */
    private void showPopUp(Context context, final int position, final View mimagemenu) {
        PopupMenu popupMenu = new PopupMenu(context, mimagemenu);
        recorditem = recordList.get(position);
        final String data = recorditem.getVoice_type();
        switch (data) {
            case "L":
                popupMenu.getMenuInflater().inflate(R.menu.record_menu_legal, popupMenu.getMenu());
                break;
            case "M":
                popupMenu.getMenuInflater().inflate(R.menu.record_menu_medical, popupMenu.getMenu());
                break;
            case "G":
                popupMenu.getMenuInflater().inflate(R.menu.record_menu_general, popupMenu.getMenu());
                break;
            case "MS":
                popupMenu.getMenuInflater().inflate(R.menu.record_menu_multispeaker, popupMenu.getMenu());
                break;
        }
        // Items are told apart by their title text, so these strings must match the menu titles
        // exactly. V_type is cleared first and set again by the "Move to ..." items.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                V_type = null;
                recorditem = recordList.get(position);
                if (item.getTitle().equals("Upload")) {
                    // A busy flag of 1 under the title means a resend through Sec_UploadAudioFile
                    // is running for this file, so the upload is refused.
                    if (Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1) {
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                        alertdialog.setTitle(R.string.app_name);
                        alertdialog.setIcon(R.drawable.ic_launcher);
                        alertdialog.setMessage("Are you sure want to upload this record?");
                        alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new mutable list, because UploadAudioFile may remove the head
                                // of it.
                                List<RecordData> list = new ArrayList<>();
                                list.add(recorditem);
                                UploadAudioFile(list);
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertdialog.create();
                        dialog.show();
                    }
                }
                if (item.getTitle().equals("Delete")) {
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                    alertdialog.setTitle(R.string.app_name);
                    alertdialog.setIcon(R.drawable.ic_launcher);
                    alertdialog.setMessage("Are you sure want to delete this record?");
                    alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // On yes, the audio file is deleted from storage, the record is
                                // marked with delete status "1", written, and then deleted by id.
                                // The row is removed at the position captured when the menu
                                // opened, and the outer longpress runs.
                                File f = new File(recorditem.getRecordData());
                                boolean deleted = f.delete();
                                recorditem.setDeleteStatus("1");
                                DBcreatedata.updateContact(recorditem);
                                DBcreatedata.deletedata(recorditem.getId());
                                recordList.remove(position);
                                adapterlist = recordList;
                                adapter.notifyItemRemoved(position);
                                onItemClickListener.longpress();
                                // The success message and the reset of adapterPostion to -1 happen
                                // only when the file itself was removed from storage.
                                if (deleted) {
                                    adapterPostion = -1;
                                    Utils.SuccessMsg(appCompatActivity, mimagemenu,"Successfully deleted your file!",
                                            "Its charm, we do love to keep your phone clean.",
                                            R.color.orange, 4000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alertdialog.create();
                    dialog.show();
                }
                if (item.getTitle().equals("Move to Medical")) {
                    // The override is set before the dialog appears, so after a No it stays "M"
                    // until the next menu pick, upload-all confirm or onCreateView resets it.
                    V_type = "M";
                    if (Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1) {
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                        alertdialog.setTitle(R.string.app_name);
                        alertdialog.setIcon(R.drawable.ic_launcher);
                        alertdialog.setMessage("Are you sure want to Move this record to Medical?");
                        alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<RecordData> list = new ArrayList<>();
                                list.add(recorditem);
                                UploadAudioFile(list);
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertdialog.create();
                        dialog.show();
                    }
                }
                if (item.getTitle().equals("Move to Legal")) {
                    // Same flow as the other move items, with the voice type "L".
                    V_type = "L";
                    if (Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1) {
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                        alertdialog.setTitle(R.string.app_name);
                        alertdialog.setIcon(R.drawable.ic_launcher);
                        alertdialog.setMessage("Are you sure want to Move this record to Legal?");
                        alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<RecordData> list = new ArrayList<>();
                                list.add(recorditem);
                                UploadAudioFile(list);
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertdialog.create();
                        dialog.show();
                    }
                }
                if (item.getTitle().equals("Move To Multispeakers")) {
                    // Same flow as the other move items, with the voice type "MS".
                    V_type = "MS";
                    if (Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1) {
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                        alertdialog.setTitle(R.string.app_name);
                        alertdialog.setIcon(R.drawable.ic_launcher);
                        alertdialog.setMessage("Are you sure want to Move this record to Multispeakers Transcription?");
                        alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<RecordData> list = new ArrayList<>();
                                list.add(recorditem);
                                UploadAudioFile(list);
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertdialog.create();
                        dialog.show();
                    }
                }
                if (item.getTitle().equals("Move to General")) {
                    // Same flow as the other move items, with the voice type "G".
                    V_type = "G";
                    if (Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1) {
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    } else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
                        alertdialog.setTitle(R.string.app_name);
                        alertdialog.setIcon(R.drawable.ic_launcher);
                        alertdialog.setMessage("Are you sure want to Move this record to General?");
                        alertdialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<RecordData> list = new ArrayList<>();
                                list.add(recorditem);
                                UploadAudioFile(list);
                            }
                        });
                        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertdialog.create();
                        dialog.show();
                    }
                }
                // Copies the recording into the EasyDictateAudio folder and then offers to share
                // it; no server request is made.
                if (item.getTitle().equals("Download & Share")) {
                    List<RecordData> list = new ArrayList<>();
                    list.add(recorditem);
                    Local_Shareoption(list);

                }
                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Copies the first record's audio into EasyDictateAudio under external storage, named after
     * its title. If the folder is missing and mkdir fails, nothing is copied and no message is
     * shown; an IOException during the copy is printed.
     */
    private void Local_Shareoption(List<RecordData> records) {
        final String uid = records.get(0).getId();
        RecordData item = DBcreatedata.getData(uid);
        locname = item.getRecordDataTitle();
        File f = new File(item.getRecordData());
        File newFolder = new File(Environment.getExternalStorageDirectory(), "EasyDictateAudio");
        if (!newFolder.exists()) {
            if (newFolder.mkdir()) {
                try {
                    Local_copyToFolder(f.toString(), locname);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Local_copyToFolder(f.toString(), locname);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only when the source file exists; otherwise it prints to standard output and returns
     * without a dialog.
     */
    private void Local_copyToFolder(String path, String output_filename) throws IOException {
        File working_file = new File(path);
        if (working_file.exists()) {
            File path1 = new File(Environment.getExternalStorageDirectory() + "/EasyDictateAudio");
            Local_copyFile(working_file, path1, output_filename);
        } else {
            System.out.println("Does not exist");
        }
    }

    /**
     * Copies sourceFile into destFolder under fnam, or under a timestamped name when fnam is
     * taken, and then shows the share dialog with the name actually used. For example "rec_a.m4a"
     * already present becomes "rec_a_<timestamp>.m4a", and a name without a dot, "note", becomes
     * "note_<timestamp>.m4a". Only the plain name is checked for a clash.
     */
    public void Local_copyFile(File sourceFile, File destFolder, String fnam) throws IOException {
        DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        String timestamp = timestampFormat.format(new Date());
        File promptfile_n = new File(destFolder + "/" + fnam);
        // If a file with the same name exists, the copy gets "_" plus a yyyy-MM-dd_HH-mm-ss
        // timestamp and always ends in .m4a.
        String fileNameWithoutExtension = fnam.lastIndexOf('.') < 0 ? fnam : fnam.substring(0, fnam.lastIndexOf('.'));
        String fcheckname = fileNameWithoutExtension + "_" + timestamp + ".m4a";
        File destfile;
        if (promptfile_n.exists()) {
            destfile = new File(destFolder + "/" + fcheckname);
        } else {
            destfile = new File(destFolder + "/" + fnam);
            fcheckname = fnam;
        }
        // Failing to open the source throws out of this method to the caller; a failure while
        // writing is logged here and no dialog is shown.
        try (InputStream in = new FileInputStream(sourceFile)) {
            try (OutputStream out = new FileOutputStream(destfile)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // The share dialog opens only after the whole file is written, and the streams
                // close when the try blocks end.
                Local_shareof(fcheckname);
            } catch (Exception e) {
                Log.d("fnamews", "5 " + e.getMessage());
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, naming the saved file, with one Share button that
     * opens the system chooser for the copied file through a content URI.
     */
    private void Local_shareof(String sh_locname) {
        AlertDialog shareAlert = new AlertDialog.Builder(context).create();
        shareAlert.setTitle("Download Finished");
        shareAlert.setMessage("saved to EasyDictateAudio/" + sh_locname);
        shareAlert.setCancelable(false);
        shareAlert.setButton(DialogInterface.BUTTON_NEUTRAL, "Share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(Environment.getExternalStorageDirectory(), "EasyDictateAudio/" + sh_locname);
                // getUriForFile needs this authority to match a FileProvider declared in the
                // manifest, otherwise it throws IllegalArgumentException; it runs before the
                // existence check.
                Uri uri = FileProvider.getUriForFile(context, "com.belvenix.dictate.provider", file);
                if (!file.exists()) {
                    Log.d("fnamews", "NO ");
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    share.setType("audio/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(Intent.createChooser(share, "Share Sound File"));
                }
                dialog.dismiss();
            }
        });

        shareAlert.show();

    }


    /**
     * Callback from SaveAudio. The waiting dialog is closed first; on "success" the record is
     * pointed at the converted file and saved, and the action "upload" restarts UploadAudioFile
     * with this record alone, while any other action clears the busy flag under the title. Any
     * other result only closes the dialog.
     */
    @Override
    public void save(String result, File output, RecordData recordData, String id, String action) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result.equals("success")) {
            // The new path has a supported extension, so the next UploadAudioFile pass posts it
            // instead of converting again.
            recordData.setRecordData(output.getAbsolutePath());
            DBcreatedata.updateContact(recordData);
            if (action.equals("upload")) {
                List<RecordData> list = new ArrayList<>();
                list.add(recordData);
                UploadAudioFile(list);
            } else {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 0);
            }

        }
    }

    /**
     * Runs before onCreateView. The host must be an AppCompatActivity or the cast throws
     * ClassCastException, and the HomeActivity casts elsewhere need the host to be a HomeActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Tells the adapter that playback started on the last clicked row; skipped after a popup
     * delete set the position to -1.
     */
    public void updateMediaPlay() {
        if (adapterPostion!=-1){
            adapter.updateMediaPlay(adapterPostion);
        }
    }
    /**
     * Tells the adapter that playback stopped on the last clicked row, with the same -1 check as
     * updateMediaPlay.
     */
    public void updateMediaStop(){
        if (adapterPostion!=-1) {
            adapter.updateMediaStop(adapterPostion);
        }
    }
}
