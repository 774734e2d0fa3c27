/*
 * Lists the signed-in user's recordings that are not marked deleted and whose upload status is "1"
 * to "4", and lets the user reupload a recording, move it to another voice type, delete it, or
 * copy and share it. On every resume, records are read from StoreAudioRecords, old ones may be
 * soft-deleted by autoCleanFiles, and setData rebuilds recordList_server and a new adapter. The
 * fragment drives toolbars, select-all, delete-all and search through the sibling fragment tagged
 * "local" and through HomeActivity. It forwards row events to the static listener handed to
 * instance(). Uploads post a multipart form with AsyncHttpClient, set a per-file shared-preference
 * flag while the request is in flight, and rebuild the list when the server answers.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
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
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.adapter.ServerAudioListAdapter;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.OnItemClickListener;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implements OnItemClickListener itself so that every adapter it builds sends taps, menu taps and
 * long presses back here. onItemClick, longpress and onItemcheck in turn notify the outer static
 * listener.
 */
public class ServerAudioListFragment extends Fragment implements OnItemClickListener {


    /**
     * Static, so every instance shares the listener from the most recent instance() call. It
     * receives forwarded onItemClick, onItemcheck and longpress events and must be set before any
     * row is tapped.
     */
    private static OnItemClickListener onItemClickListener;
    /**
     * Bound by ButterKnife.bind in onCreateView, so these view fields are null until the view has
     * been created.
     */
    @BindView(R.id.recorder_list)
    RecyclerView mRecorderList;
    @BindView(R.id.txt_norecord)
    TextView mTextNoRecord;
    /**
     * Root view returned by onCreateView; the upload-success Snackbar is anchored to it.
     */
    View mView;
    private AppCompatActivity activity;
    @BindView(R.id.pbS)
    ProgressBar progressBar;
    /**
     * Recreated in onCreateView and again on each setData call; every database read and write in
     * the fragment goes through it, apart from the separate instance in onResume.
     */
    private StoreAudioRecords DBcreatedata;
    private ServerAudioListAdapter adapter_server;
    /**
     * Rebuilt by setData and later aliased with adapterlist, so removing an item through either
     * name changes the list the adapter shows.
     */
    private List<RecordData> recordList_server;
    private Context context;
    /**
     * Path of the last tapped record, written only in onItemClick.
     */
    private String OutputFile;
    private Button getbtn;

    ProgressDialog progressDialog;

    private AppCompatActivity appCompatActivity;
    private OnItemClickListener onItemClick;
    /**
     * Position of the last tapped row, set in onItemClick; updateMediaPlay and updateMediaStop
     * skip the adapter call when it is -1.
     */
    private int adapterPostion;
    /**
     * After setData this is the same list object as recordList_server. Cancel and select-all
     * assign it back to recordList_server to keep the two names pointing at one list.
     */
    private List<RecordData> adapterlist;
    /**
     * Sibling list fragment found under the tag "local". Its public toolbar_select, select_all,
     * upload_all, cancel and delete_all views are driven from here.
     */
    AudioListFragment audioListFragment;

    /**
     * Upload progress dialog, created anew in each upload's onStart and dismissed on success or
     * failure.
     */
    FileUploadDialalog cdd;
    List<RecordData> list = null;
    /**
     * Set to "TC" by each menu choice that can upload, reset to null in onCreateView, and sent as
     * the "moveto" form field. Delete and share leave it unchanged.
     */
    String moveto = null;
    /**
     * Stores the host in three fields; the casts throw ClassCastException unless the host is an
     * AppCompatActivity. HomeActivity-specific calls later cast it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (AppCompatActivity) context;
        appCompatActivity = (AppCompatActivity) context;
    }
    /**
     * Lets the host mark the last tapped row as playing in the adapter; adapter_server must
     * already exist, which holds once setData has run.
     */
    public void updateMediaPlay() {
        if (adapterPostion != -1) {
            adapter_server.updateMediaPlay(adapterPostion);
        }
    }
    /**
     * Counterpart of updateMediaPlay that marks the last tapped row as stopped.
     */
    public void updateMediaStop() {
        if (adapterPostion != -1) {
            adapter_server.updateMediaStop(adapterPostion);
        }
    }

    /**
     * Builds views only; no records are loaded here, because onResume calls setData after this
     * method returns.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_server_audio_list, container, false);
        ButterKnife.bind(this, mView);
        // The sibling must already be registered under "local", since the toolbar step below and
        // longpress both use audioListFragment.
        if (getActivity() != null && getActivity().getSupportFragmentManager().findFragmentByTag("local") != null)
            audioListFragment = (AudioListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("local");
        // Adapters receive this fragment as their listener, so row events reach onItemClick,
        // onMenuClick, longpress and onItemcheck below.
        onItemClick=ServerAudioListFragment.this;

        DBcreatedata = new StoreAudioRecords(activity);
        recordList_server = new ArrayList<>();
        adapterlist =new ArrayList<>();

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(activity);
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManage.isSmoothScrollbarEnabled();
        mRecorderList.setLayoutManager(mLayoutManage);

        // One-second add and remove animations, so a single-row delete through notifyItemRemoved
        // animates for 1000 ms.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        mRecorderList.setItemAnimator(itemAnimator);
        // Starts outside selection mode: the sibling's selection toolbar is hidden and
        // HomeActivity's home toolbar is shown.
        audioListFragment.toolbar_select.setVisibility(View.GONE);
        ((HomeActivity)activity).home_toolbar.setVisibility(View.VISIBLE);
        // Clears any move target left from an earlier view so the next upload only carries "TC" if
        // a menu choice sets it.
        moveto = null;

        return mView;
    }

    /**
     * Rebuilds the list and a new non-selection adapter from the database each time it is called,
     * from onResume, setRefresh and autoCleanFiles.
     */
    private void setData() {
        DBcreatedata = new StoreAudioRecords(activity);

        // The stored user id must parse as an integer, or Integer.parseInt throws
        // NumberFormatException; id 0 leaves the list unloaded and shows the empty text.
        if (Integer.parseInt(Utils.getSharedPreferenceValue("userid")) != 0) {
            recordList_server = new ArrayList<>();
            RecordData[] records = DBcreatedata.getAllRecorddata_new(Utils.getSharedPreferenceValue("userid"));

            // Walks the database array from last to first, so rows appear in reverse of the order
            // getAllRecorddata_new returns them.
            for (int i = records.length - 1; i >= 0; i--) {
                // Keeps only rows whose delete status is "0" and whose upload status is one of
                // "1", "2", "3" or "4"; every kept row has its selection flag cleared.
                if (records[i].getDeleteStatus().equals("0")) {
                    if (records[i].getUploadStatus().equals("1") ||
                            records[i].getUploadStatus().equals("2") || records[i].getUploadStatus().equals("3")
                            || records[i].getUploadStatus().equals("4")) {
                        RecordData data = records[i];
                        data.setSelect(false);
                        recordList_server.add(data);
                    }
                }
            }
            // The search listener is installed only when at least one record exists; with an empty
            // list the search box keeps whatever listener it had.
            if (recordList_server.size() != 0) {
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
        // Aliases the two list fields so the adapter, the delete handlers and onItemClick all work
        // on the same list object.
        adapterlist =recordList_server;
        // The last argument is false here for normal mode; longpress and select-all pass true when
        // they rebuild the adapter for selection.
        adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,false);
        mRecorderList.setAdapter(adapter_server);
    }
    /**
     * Public entry that reloads from the database; upload callbacks and autoCleanFiles use it
     * after changing stored records.
     */
    public void setRefresh(){
        setData();
    }

    /**
     * Hooks HomeActivity's search box. The change callback reads adapter_server at call time, so
     * it filters whichever adapter is current, including the one created after this call in
     * setData.
     */
    private void SearchRecycle() {
        ((HomeActivity)activity).mSearch_tool.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView's default, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter_server.getFilter().filter(s);
                return true;
            }
        });
    }

    /**
     * Toggles a single highlighted row through each record's data-change flag. For example, if row
     * A is highlighted and B is tapped, every flag is cleared, B is set and the tap is forwarded.
     * Tapping B again clears it and calls the outer onItemcheck instead.
     */
    @Override
    public void onItemClick(RecordData data, int position) {
        try {
            OutputFile = data.getRecordData();
            adapterPostion = position;
            try {
                if (data.getDataChange()){
                    data.setDataChange(false);
                    adapterlist=recordList_server;
                    adapter_server.notifyDataSetChanged();
                    onItemClickListener.onItemcheck();
                }else{
                    // Clears every row before marking the tapped one, so at most one row in
                    // recordList_server stays flagged.
                    for (int i=0;i<recordList_server.size();i++)
                    {
                        RecordData recordData=recordList_server.get(i);
                        recordData.setDataChange(false);
                    }
                    data.setDataChange(true);
                    adapterlist=recordList_server;
                    adapter_server.notifyDataSetChanged();
                    onItemClickListener.onItemClick(data,position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The popup's menu resource is chosen by the record's voice type; any type other than "M",
     * "L", "G" or "MS" gives an empty menu.
     */
    @Override
    public void onMenuClick(RecordData data, int position, View v) {

        PopupMenu popup = new PopupMenu(v.getContext(), v);
        switch (data.getVoice_type()) {
            case "M":
                popup.getMenuInflater().inflate(R.menu.upload_menu_medical, popup.getMenu());
                break;
            case "L":
                popup.getMenuInflater().inflate(R.menu.upload_menu_legal, popup.getMenu());
                break;
            case "G":
                popup.getMenuInflater().inflate(R.menu.upload_menu_general, popup.getMenu());
                break;
            case "MS":
                popup.getMenuInflater().inflate(R.menu.upload_menu_multispeaker, popup.getMenu());
                break;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {

                final RecordData recorditem = data;

                // Choices are matched by their visible title, so each title in the menu resources
                // must equal these strings exactly. The branches are separate ifs, but a title can
                // match only one of them.
                if (item.getTitle().equals("Reupload")) {
                    // moveto is set before the in-progress check, so it changes even when the
                    // upload is then refused.
                    moveto = "TC";
                    // The in-flight flag is read under the record title, while UploadAudioFiles
                    // writes it under the file's name; the check sees an upload only when those
                    // two strings are the same.
                    if(Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1){
                        Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                    }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.app_name);
                    alert.setIcon(R.drawable.ic_launcher);
                    alert.setMessage("Are you sure you want to Reupload this record?");
                    alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                                // A null voice type makes UploadAudioFiles reuse the record's
                                // current type; "1" is sent as is_reload.
                                UploadAudioFiles(recorditem,null,"1");

                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog al = alert.create();
                    al.show();
                }
            }
                    // Move branches differ only in the type code passed on: "L" for legal, "M" for
                    // medical, "G" for general and "MS" for multispeaker. Each one sends is_reload
                    // "1".
                    if (item.getTitle().equals("Move to Legal")) {
                        moveto = "TC";

                        if(Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1){
                            Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                        }else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(R.string.app_name);
                            alert.setIcon(R.drawable.ic_launcher);
                            alert.setMessage("Are you sure want to Move this record to Legal Transcription?");
                            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // On success the record's stored voice type becomes "L", so
                                    // the popup for it later uses the legal menu.
                                    UploadAudioFiles(recorditem,"L","1");

                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog al = alert.create();
                            al.show();
                        }
                    }
                    if (item.getTitle().equals("Move to Medical")) {
                        moveto = "TC";

                        if(Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1){
                            Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                        }else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(R.string.app_name);
                            alert.setIcon(R.drawable.ic_launcher);
                            alert.setMessage("Are you sure want to Move this record to Medical Transcription?");
                            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    UploadAudioFiles(recorditem,"M","1");

                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog al = alert.create();
                            al.show();
                        }
                    }
                    if (item.getTitle().equals("Move to General")) {
                        moveto = "TC";

                        if(Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1){
                            Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                        }else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(R.string.app_name);
                            alert.setIcon(R.drawable.ic_launcher);
                            alert.setMessage("Are you sure want to Move this record to General Transcription?");
                            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    UploadAudioFiles(recorditem,"G","1");

                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog al = alert.create();
                            al.show();
                        }
                    }
                    if (item.getTitle().equals("Move to Multispeakers")) {
                        moveto = "TC";

                        if(Utils.getSharedPreferenceValueInt(recorditem.getRecordDataTitle()) == 1){
                            Toasty.error(context, "This voice file already uploading in progress", Toast.LENGTH_LONG, true).show();
                        }else {

                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(R.string.app_name);
                            alert.setIcon(R.drawable.ic_launcher);
                            alert.setMessage("Are you sure want to Move this record to Multispeakers Transcription?");
                            alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    UploadAudioFiles(recorditem,"MS","1");

                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog al = alert.create();
                            al.show();
                        }
                    }

                    // Single-row delete removes the audio file, marks the record deleted, saves
                    // it, then also calls deletedata for its id. It removes the row from the
                    // shared list and animates that position away.
                    if (item.getTitle().equals("Delete")) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.drawable.ic_launcher);
                        alert.setMessage("Are you sure want to delete this record?");
                        alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                               try {

                                    File file = new File(recorditem.getRecordData());
                                    // The file result only decides whether the success message
                                    // appears; the database changes and the list removal happen
                                    // even when the file could not be deleted.
                                    boolean status = file.delete();
                                   recorditem.setDeleteStatus("1");
                                   DBcreatedata.updateContact(recorditem);

                                   DBcreatedata.deletedata(recorditem.getId());
                                   recordList_server.remove(recorditem);
                                   adapterlist=recordList_server;
                                   adapter_server.notifyItemRemoved(position);
                                   // If the deleted row was the last tapped one, the outer
                                   // listener gets longpress.
                                   if (adapterPostion == position) {
                                           onItemClickListener.longpress();
                                   }
                                    if (status) {
                                        Utils.SuccessMsg(activity, v, "Successfully deleted your file!", "Its charm, we do love to keep your phone clean.", R.color.green, 3000);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog al = alert.create();
                        al.show();
                    }
                    // Share passes a one-item list, and Server_Shareoption only reads its first
                    // element.
                    if (item.getTitle().equals("Download & Share")) {

                        List<RecordData> ids = new ArrayList<>();

                        ids.add(recorditem);

                        Server_Shareoption(ids);
                    }

                return true;
            }
        });

        popup.show();
    }
    /**
     * Reloads the record by id from the database to get the current path and title, then copies
     * the file into an audio folder at the root of external storage. If the folder is missing and
     * mkdir fails, nothing is copied and no dialog appears.
     */
    private void Server_Shareoption(List<RecordData> ids){

        String id = ids.get(0).getId();

        RecordData item = DBcreatedata.getData(id);

        String recorddatatitle = item.getRecordDataTitle();
        File file = new File(item.getRecordData());
        File directory = new File(Environment.getExternalStorageDirectory(), "EasyDictateAudio");
        if (!directory.exists()) {
            if (directory.mkdir()) //directory is created;
            {
                try {

                    Server_copyToFolder(file.toString(), recorddatatitle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Server_copyToFolder(file.toString(), recorddatatitle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * When the source file is missing, only a console line is printed, so the user sees no dialog.
     */
    private void Server_copyToFolder(String Path, String recorddatatitle) throws IOException {
        File originalfile = new File(Path);
        if (originalfile.exists()) {
            Server_copyFile(originalfile, new File(Environment.getExternalStorageDirectory() + "/EasyDictateAudio"),recorddatatitle);
        } else {
            System.out.println("Does not exist");
        }
    }
    /**
     * Copies the source to a file named after the record title in the destination folder,
     * replacing any earlier copy. The 1024-byte loop stops when read returns -1 at the end of the
     * stream.
     */
    public void Server_copyFile(File sourceFile, File destinationFolder,String recorddatatitle) throws IOException {
        File file = new File(destinationFolder+"/"+recorddatatitle);
        // Failing to open the source throws out of this method to the caller's catch. Errors in
        // the inner block, such as opening or writing the target, are only logged, and the dialog
        // is not shown.
        try(InputStream inStream = new FileInputStream(sourceFile)){
            try(OutputStream outStream = new FileOutputStream(file)){
                byte[] buffer = new byte[1024];
                int length;
                //copy the file content in bytes
                while ((length = inStream.read(buffer)) > 0){
                    outStream.write(buffer, 0, length);
                }
                // The Download Finished dialog appears only after the whole copy succeeds, from
                // inside the output block.
                Server_shareof(recorddatatitle);
            }
            catch(Exception ex){
                Log.d("fnamews", "5 "+ex.getMessage());
            }
        }
    }
    private void Server_shareof(String locname){

        String filename = "EasyDictateAudio"+"/"+locname;
        String message = "saved to "+filename;
        AlertDialog messageBox = new AlertDialog.Builder(context)
                .create();
        messageBox.setTitle("Download Finished");
        messageBox.setMessage(message);
        messageBox.setCancelable(false);
        messageBox.setButton(AlertDialog.BUTTON_NEUTRAL, "Share",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                        // Rebuilds the same path Server_copyFile wrote, from the external-storage
                        // root plus the folder and title.
                        File shareFile = new File(Environment.getExternalStorageDirectory(), "EasyDictateAudio"+"/"+locname);

                Uri shareFileURI = FileProvider.getUriForFile(context, "com.belvenix.dictate.provider", shareFile);

                if (!shareFile.exists()) {
                    Log.d("fnamews", "NO ");
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileURI);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                }
                dialog.dismiss();
            }
        });
        messageBox.show();

    }
    /**
     * Posts one recording to the Voicefile/ endpoint as a multipart form and updates the stored
     * record when the server accepts it. voice_type may be null to keep the current type, and
     * isReload is sent as is.
     */
    public void UploadAudioFiles(RecordData recorditem,String voice_type,String isReload){
        if (voice_type == null){
            voice_type= recorditem.getVoice_type();
        }
        String url = AppConstants.ServiceURL + "Voicefile/";
        File file=new File(recorditem.getRecordData());

        RequestParams params = new RequestParams();
        // Company id comes from the default SharedPreferences and is sent as an empty string when
        // none is stored.
        String company_id = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("Company_id", "");
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        params.put("company_id", company_id);
        try {
            // If the file is missing, put throws FileNotFoundException, which is only logged;
            // duration is then not added, and the rest of the form is still built and posted.
            params.put("file", file);
            Uri uri = Uri.parse(file.getPath());
            // MediaPlayer.create returns null when it cannot open the file; no duration is sent
            // then. The player is released once its duration is read.
            MediaPlayer mp = MediaPlayer.create(context, uri);
            if (mp != null) {
                int duration = mp.getDuration();
                mp.release();
                // Converts milliseconds to whole minutes, rounded up. For example, 150000 ms gives
                // 2.5, which is sent as "3", and 3,600,000 ms (60 min) as "60".
                double minutes = duration / 60000.0;
                params.put("duration", String.valueOf((int) Math.ceil(minutes)));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String loc= recorditem.getNotes();
        String loc_id,note;
        note=null;
        // Notes hold either "locId" or "note,,,locId". For example, "Follow up,,,12" gives note
        // "Follow up" and loc_id "12", and "12" gives loc_id "12" with a null note. An empty notes
        // string also gives one part, so loc_id is "", and any parts after the second are ignored.
        String[] parts = loc.split(",,,");
        Log.d("checkno","VC2   "+parts.length+"  "+loc);
        if (parts.length ==1){
            loc_id=parts[0];
            Log.d("checkno","Sev2 if"+loc_id);
        }else {
            note=parts[0];
            loc_id=parts[1];
            Log.d("checkno","Sev2 else"+loc_id);
        }
        params.put("file_name", recorditem.getRecordDataTitle());
        params.put("template_id", recorditem.getTemplateID());
        params.put("dos", recorditem.getDos());
        params.put("is_reload", isReload);
        params.put("moveto", moveto);
        params.put("loc_id", loc_id);
        params.put("pat_id", recorditem.getPatient_id());
        params.put("voice_type",voice_type);
        params.put("notes",note);
        params.put("tat", recorditem.getTat());

        AsyncHttpClient client = new AsyncHttpClient();
        // Marks the file as uploading before the request starts. Failure, success and a parse
        // error each reset the flag to 0.
        Utils.updateSharedPreference(file.getName(),1);
        // Effectively final copy so the response handler can save the chosen type once the server
        // accepts the upload.
        String finalVoice_type = voice_type;
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                cdd = new FileUploadDialalog(appCompatActivity);
                if (cdd.getWindow() != null)
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.setCancelable(false);
                cdd.setCanceledOnTouchOutside(false);
                cdd.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                cdd.dismiss();
                Utils.updateSharedPreference(file.getName(),0);
                Toast.makeText(context, "File saved to server failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Percentage computed in long arithmetic before the int cast; for example, 512000
                // of 2048000 bytes gives 25.
                final int progress_value = (int) (bytesWritten * 100 / totalSize);
                // The dialog is updated through runOnUiThread because it is a view.
                appCompatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cdd.setCancelable(false);
                        cdd.setCanceledOnTouchOutside(false);
                        cdd.updateProgress(progress_value);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                cdd.dismiss();

                try {
                    ResponseData responseData = Utils.getContainer(res);
                    String error = responseData.getError();
                    String user_status = responseData.getUser_status();
                    Utils.updateSharedPreference(file.getName(),0);

                    if (error == null) {
                        recorditem.setUploadStatus("2");

                        recorditem.setVoice_type(finalVoice_type);

                        DBcreatedata.updateContact(recorditem);


                        Snackbar snackbar = Snackbar.make(mView, "Voice file saved to server", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundResource(R.color.green);
                        snackbar.show();
                        cdd.dismiss();
                    } else {
                        // A user_status of "0" with an error deletes the user data, ends the session
                        // and returns to the login screen after about three seconds.
                        if (user_status != null && user_status.equals("0")) {
                            Toasty.error(context, "Contact Admin\n" + error, Toast.LENGTH_LONG, true).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.updateSharedPreference("AlreadyLogin", 0);
                                    Utils.clearSharedPreference();
                                    Utils.getLogout(appCompatActivity);
                                }
                            }, 3010);
                        } else {
                            Toasty.error(context, "Something went wrong\n" + error, Toast.LENGTH_LONG, true).show();
                        }
                    }
                    setRefresh();
                } catch (TomCatCrashedException | JSONException e) {
                    e.printStackTrace();
                    Utils.updateSharedPreference(file.getName(),0);
                }
            }
        });
    }

    /**
     * Enters selection mode: it rebuilds the adapter with the selection argument true, swaps
     * toolbars and hides upload_all. On each call it installs new cancel, select-all and
     * delete-all click handlers on the sibling fragment, replacing the earlier ones.
     */
    @Override
    public void longpress() {
        audioListFragment.select_all.setChecked(false);

        audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
        ((HomeActivity)activity).home_toolbar.setVisibility(View.GONE);
        adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,true);
        mRecorderList.setAdapter(adapter_server);
        audioListFragment.upload_all.setVisibility(View.GONE);
        // Cancel leaves selection mode, clears every row's selection flag and rebuilds the normal
        // adapter on the same list.
        audioListFragment.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioListFragment.toolbar_select.setVisibility(View.GONE);
                ((HomeActivity)activity).home_toolbar.setVisibility(View.VISIBLE);
                audioListFragment.upload_all.setVisibility(View.VISIBLE);
                for (int i=0;i<adapterlist.size();i++){
                    RecordData recordData=adapterlist.get(i);
                    recordData.setSelect(false);
                }
                audioListFragment.select_all.setChecked(false);
                recordList_server =adapterlist;
                adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,false);
                mRecorderList.setAdapter(adapter_server);
            }
        });
        // Select-all copies the checkbox state into every row's flag, then replaces the adapter
        // rather than notifying it; both branches differ only in the value written.
        audioListFragment.select_all.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try{
                    if(((CheckBox)v).isChecked()){
                        for (int i=0;i<adapterlist.size();i++){
                            RecordData recordData=adapterlist.get(i);
                            recordData.setSelect(true);
                        }
                        recordList_server =adapterlist;
                        adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,true);
                        mRecorderList.setAdapter(adapter_server);
                    }else{
                        for (int i=0;i<adapterlist.size();i++){
                            RecordData recordData=adapterlist.get(i);
                            recordData.setSelect(false);
                        }
                        recordList_server =adapterlist;
                        adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,true);
                        mRecorderList.setAdapter(adapter_server);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Deletes the rows selected in the adapter's current list. With nothing selected the tap
        // does nothing, and no dialog is shown.
        audioListFragment.delete_all.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                List<RecordData> recordList = adapter_server.getRecard();
                final List<RecordData> deletelist = new ArrayList<>();

                for (int i = 0; i < recordList.size(); i++) {
                    if (recordList.get(i).isSelect()) {
                        deletelist.add(recordList.get(i));

                    }
                }

                if(deletelist.size()>0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.app_name);
                    alert.setIcon(R.drawable.ic_launcher);
                    // The message switches to the plural form when more than one row is selected.
                    if (deletelist.size() == 1) {
                        alert.setMessage("Are you sure want to delete this record?");

                    } else {
                        alert.setMessage("Are you sure want to delete all this records?");
                    }
                    alert.setCancelable(false);
                    alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                audioListFragment.toolbar_select.setVisibility(View.GONE);
                                ((HomeActivity)activity).home_toolbar.setVisibility(View.VISIBLE);
                                // Unlike the single-row Delete, this only marks each record
                                // deleted in the database; no file is removed and deletedata is
                                // not called. The adapter is rebuilt after each removal.
                                for (RecordData data : deletelist) {

                                    data.setDeleteStatus("1");
                                    DBcreatedata.updateContact(data);
                                     recordList_server.remove(data);
                                    adapterlist=recordList_server;
                                    adapter_server = new ServerAudioListAdapter(activity, adapterlist,onItemClick,false);
                                    mRecorderList.setAdapter(adapter_server);
                                }

                                // Reports the count, for example "3 Records deleted successfully"
                                // when three rows were selected, and then notifies the outer
                                // listener with longpress.
                                Utils.SuccessMsg(activity, mRecorderList, "Delete", deletelist.size() + " Records deleted successfully", R.color.green, 2000);
                                onItemClickListener.longpress();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // Declining keeps the selection toolbar showing and the home toolbar
                        // hidden.
                        public void onClick(DialogInterface dialog, int id) {
                            audioListFragment.toolbar_select.setVisibility(View.VISIBLE);
                            ((HomeActivity)activity).home_toolbar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });

                    AlertDialog al = alert.create();
                    al.show();
                }
            }
        });
    }

    /**
     * Keeps the select-all box in step with the rows: any unselected row unchecks it. It is
     * checked only when no row is unselected, which also holds for an empty list (check stays 0).
     */
    @Override
    public void onItemcheck() {
        int check=0;
        List<RecordData> recordList = adapter_server.getRecard();
        for (RecordData data : recordList) {
            if (!data.isSelect()) {
                check++;
                audioListFragment.select_all.setChecked(false);
            }
        }
        if (check==0){
            audioListFragment.select_all.setChecked(true);
        }

    }

    /**
     * Reloads on every resume. It collects rows with upload status "1" to "4", regardless of
     * delete status, for autoCleanFiles, and then setData rebuilds the visible list.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<RecordData> list = new ArrayList<>();
        StoreAudioRecords db = new StoreAudioRecords(activity);
        RecordData[] dbitems = db.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));
        if (dbitems.length > 0) {

            for (int i = dbitems.length - 1; i >= 0; i--) {

                if (dbitems[i].getUploadStatus().equals("1") ||
                        dbitems[i].getUploadStatus().equals("2") || dbitems[i].getUploadStatus().equals("3")
                        || dbitems[i].getUploadStatus().equals("4")) {
                    list.add(dbitems[i]);
                }

            }
        }
        if (list.size()>0){
            // auto delete code
            autoCleanFiles(list);
        }

        setData();
    }
    /**
     * Whole days between the record's creation date and today, both parsed as yyyy-MM-dd, so each
     * value is local midnight. For example, a record created three days before today gives 3. A
     * parse failure returns 0, so that record is never auto-cleaned.
     */
    private long daysSinceCreated(RecordData recordData) {

        long difference=0;
        try{
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date1 = myFormat.parse(recordData.getCreated_at());
            Date date2 = myFormat.parse(getDateTime());
            difference = (date2.getTime() - date1.getTime())/ (24 * 60 * 60 * 1000);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;

    }
    /**
     * Today's date in the same pattern, so daysSinceCreated compares two values of equal
     * precision.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    // Marks server records older than seven days as deleted when auto clean is set to "3"
    private void autoCleanFiles(List<RecordData> list) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        if (prefs.getBoolean("prefAutoClean", false)) {
            String  strcleardata= prefs.getString("prefCleanFrequency", null);
            if (strcleardata != null && strcleardata.equals("3")) {
                for (int i = 0; i < list.size(); i++) {
                    RecordData data = list.get(i);
                    long difference = daysSinceCreated(data);
                    if (data.getUploadStatus().equals("1") ||
                            data.getUploadStatus().equals("2") || data.getUploadStatus().equals("3")
                            || data.getUploadStatus().equals("4")) {
                        // Seven or more whole days triggers a soft delete: the record keeps its
                        // file and only its delete status is stored as "1".
                        if (difference >= 7) {
                            data.setDeleteStatus("1");
                            DBcreatedata.updateContact(data);
                            list.remove(i);
                            i--;
                        }
                    }
                }
                setRefresh();
            }
        }
    }
    /**
     * Stores the listener in the static field before creating the fragment. The listener is not
     * saved in an arguments bundle, so it lives only in that shared field.
     */
    public static ServerAudioListFragment instance(OnItemClickListener itemClickListener) {
        onItemClickListener = itemClickListener;
        return new ServerAudioListFragment();

    }
}
