/*
 * Runs one voice-recording screen, where the user starts a WAV recording into the app's private
 * files folder, pauses, resumes, stops, plays back, deletes or saves it. Saving asks for a file
 * name, a voice type and a location, renames the recorded file, stores a row through
 * StoreAudioRecords, and then either posts the file to the server or keeps it on the device,
 * depending on connectivity and the auto-upload preference. Several asynchronous HTTP calls fill
 * shared fields (credit balance, record counter, location list, template list) that later steps
 * read, so those fields only reflect a response once it has arrived. Each tap handled by the
 * shared click listener first needs the device to be online, and it also refreshes the counter and
 * the location list in the background. The timer text, the status text and the button states are
 * kept in step by invalidateViews, stop and setEnabled.
 */
package com.belvenix.applets.easydictate.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.activity.Paypal;
import com.belvenix.applets.easydictate.dao.Location_Name;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Template_Name;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.helper.Savefile;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.AppConstants;
import com.belvenix.applets.easydictate.utility.FileUploadDialalog;
import com.belvenix.applets.easydictate.utility.TomCatCrashedException;
import com.belvenix.applets.easydictate.utility.Utils;
import com.belvenix.applets.easydictate.view.HelpPopup;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import omrecorder.AudioChunk;
import omrecorder.AudioRecordConfig;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.PullableSource;
import omrecorder.Recorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CloseListenser, whose no-argument closed() rebuilds this screen, and Savefile, whose
 * save() receives a file-conversion result and continues with the upload or local save.
 */
public class GeneralAudioRecordFragment extends Fragment implements CloseListenser, Savefile {

    private View mView;
    /**
     * True only while audio is being captured. invalidateViews("record") and resume set it; pause
     * and stop clear it. onPause reads it to decide whether to pause, and stop reads it to pick
     * its branch.
     */
    private boolean isrecord;
    /**
     * The ll_record layout. Its "mic" tag is restored after each save or delete, and it anchors
     * several snackbars.
     */
    private View view;
    @BindView(R.id.img_pause) ImageView mRecord;
    @BindView(R.id.img_stoprecord) ImageView mStop;
    @BindView(R.id.img_playrecord) ImageView mPlay;
    @BindView(R.id.img_saverecord) ImageView mSave;
    @BindView(R.id.img_deleterecord) ImageView mDelete;
    private Spinner mSpinnerTemplates;
    ArrayAdapter<String> arrayAdapter;
    @BindView(R.id.dateofservices) EditText mEditDateofService;
    @BindView(R.id.txt_timer) TextView timerView;
    @BindView(R.id.txt_recordStatus) TextView statusView;
    @BindView(R.id.edt_notes_general) EditText mEditNotes;
    @BindView(R.id.edt_TatTime) EditText mTatTime;

    /**
     * Absolute path of the file the recorder writes. getNextFileName sets it on each start tap,
     * and playback, delete, the duration lookup in stop and onDestroy all read it.
     */
    private String outputFile;
    /**
     * Bare file name of the current take inside the app folder. ok_File renames the file with this
     * name to record_name.
     */
    private String outputFile1;

    /**
     * REQUEST_AUDIO and REQUEST_CODE_PERMISSIONS both equal 1, so a result with code 1 passes
     * through both checks in onRequestPermissionsResult.
     */
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_STORAGE = 2;
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private Recorder recorder;

    /**
     * Created on the main thread, so it runs updateTimerThread there. pause and stop remove the
     * timer from it, and onPause and onStop clear every pending message.
     */
    private final Handler customHandler = new Handler();
    private String TAG_RECORD_PROGRESS = "";

    private View v1;
    private View v2;
    /**
     * onDestroy deletes outputFile only while this is false. It starts true, and ok_File sets it
     * to true again.
     */
    private boolean save = true;
    private StoreAudioRecords DBcreatedata;
    private Context context;
    /**
     * Server id of the chosen template. "0" means none has been picked; Refresh resets it and
     * ok_File copies it into the record.
     */
    private String temp_Id = "0";
    private String loc_Id = "0";
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Date of service in the compact eight-digit form. It feeds the record name and the temporary
     * file name. It starts as Utils.GetCurrentDate1() and the date picker replaces it.
     */
    private String final_date;
    private String test;
    private SimpleDateFormat dateFormatter1;
    private SimpleDateFormat dateFormatter2;
    TextView myText2;
    TextView Creditbalance;
    LinearLayout L1;
    private List<Template_Name> templateNames;
    private List<Location_Name> location_names;
    private AppCompatActivity appCompatActivity;
    String spinner_text;
    /**
     * Five-digit, zero-padded counter used as the last part of record_name. createname and
     * checkisexist set it.
     */
    private String reccount;
    private SharedPreferences sharedPrefs;
    private Savefile savefile;
    private String count = "1";
    /**
     * Credit balance rounded to cents, as text. It stays null until the first successful
     * checkdcredit response, and Gcreditdialog returns early while it is null.
     */
    String Gcredit;
    String withname;
    /**
     * The account's transcription type from preferences. ok_Can switches on it to order the voice
     * types in the save dialog.
     */
    String Gtrans_type;
    /**
     * Raw JSON of the last location-list response. The location spinner listener parses it again
     * to find the id that belongs to the chosen label.
     */
    String loc_response;
    String genl_record_count;
    /**
     * Labels for the location spinner in the save dialog. Getlocation clears and refills this same
     * list object in place.
     */
    ArrayList<String> loc_lables = new ArrayList<String>();

    /**
     * The three timer fields work together. startTime is the uptime the current count is measured
     * from, and timeInMilliseconds is the elapsed time. Example: paused at 5000 ms and resumed at
     * uptime 20000, startTime becomes 15000, so at uptime 21000 the timer shows 6000 ms.
     */
    private long startTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;

    CloseListenser closeListenser;
    String record_name;
    Spinner spinner2;
    CheckBox dontShowAgain;
    /**
     * Shown by ok_File. It is dismissed by the upload callbacks, by the local branch of
     * convertAndSave, by save(), or by ok_File itself when the file name is empty.
     */
    ProgressDialog progressDialog;
    /**
     * Separate preferences file. It holds the skipMessage flag for the low-credit dialog and is
     * cleared whenever the balance is 10 or more.
     */
    public static final String PREFS_NAME = "MyPrefsFile1";


    public GeneralAudioRecordFragment() {
        // Required empty public constructor
    }

    /**
     * Casts the host to AppCompatActivity, so any other host makes this throw ClassCastException.
     * With setRetainInstance(true) the fragment instance, and with it recorder, the timers and the
     * other fields, survives a configuration change.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
        setRetainInstance(true);
    }


    /**
     * Status markup shown while recording: a label plus a red bullet. start and resume render it.
     */
    private final String text = "<font color='block'>Recording</font> <font color='red'>•</font>";
    FileUploadDialalog cdd;
    /**
     * Builds the screen, wires every control, starts the permission check, the template request
     * and the credit request, and starts the blinking type label. It expects the host to be a
     * HomeActivity, because it casts to that type.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag goes on the host window, so the screen stays lit while this view is up and a
        // long recording is not cut off by screen timeout.
        appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mView = inflater.inflate(R.layout.fragment_general_audio_record, container, false);
        ButterKnife.bind(this, mView);
        // One-time tutorial. The preference is set to 1 right after show() is called, so the
        // dialog appears once, until that preference is reset.
        if (Utils.getSharedPreferenceValueInt("AudioRecordFragment1") != 1) {
            FragmentManager fm = appCompatActivity.getSupportFragmentManager();
            RecordingGeneralTutorialFragment recordingGeneralTutorialFragment = new RecordingGeneralTutorialFragment();
            recordingGeneralTutorialFragment.show(fm, "AudioRecordFragment1");

            Utils.updateSharedPreference("AudioRecordFragment1", 1);
        }


        // Both listener fields point at this fragment. closeListenser is handed to
        // UploadDialogFragment below.
        savefile = this;
        // Asks for storage and then audio permission as soon as the view is built, so the first
        // start tap normally finds both granted.
        tryStart();
        closeListenser = this;
        DBcreatedata = new StoreAudioRecords(appCompatActivity);


        ((HomeActivity) appCompatActivity).mSearch_tool.setVisibility(View.GONE);

        view = mView.findViewById(R.id.ll_record);
        // The "mic" tag marks the idle state. ok_File and endAnimation set it back after a take is
        // saved or deleted.
        view.setTag("mic");
        v2 = mView.findViewById(R.id.v2);
        v1 = mView.findViewById(R.id.v1);
        L1 = mView.findViewById(R.id.patnamelay);
        v2.setVisibility(View.VISIBLE);
       final View startButton = mView.findViewById(R.id.start);
       mEditDateofService.setText(Utils.GetCurrentDate());
        // The record/pause button stays unclickable until a take starts. invalidateViews("record")
        // makes it clickable.
        mRecord.setClickable(false);
        ImageView addTemplate = mView.findViewById(R.id.add_template_general);
        mSpinnerTemplates = mView.findViewById(R.id.spinner_general);
        mSpinnerTemplates.setPadding(10, 10, 15, 10);
        statusView.setText("");



        ImageView mTatTimeInfo = mView.findViewById(R.id.tat_info);
        mTatTimeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HelpPopup(context,
                        "TAT is subjected to the time of submit, please " +
                                "ensure the file is submitted for transcription.")
                        .show(view);
            }
        });

        // All five action buttons start disabled. The start button is the only way in, and its
        // flow enables them step by step.
        setEnabled();

        Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The start button takes half the screen width and is centred. For example, a
        // 1080-pixel-wide display gives it 540 pixels.
        int width = size.x / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        startButton.setLayoutParams(params);

        // The same day is kept in two forms: with slashes in the visible field, and as eight
        // digits without separators for file names.
        dateFormatter1 = new SimpleDateFormat("MM/dd/yyyy");
        dateFormatter2 = new SimpleDateFormat("MMddyyyy");
        Calendar newCalendar = Calendar.getInstance();

        startButton.setOnClickListener(mOnClickListener);
        mPlay.setOnClickListener(mOnClickListener);
        mRecord.setOnClickListener(mOnClickListener);
        mStop.setOnClickListener(mOnClickListener);
        mDelete.setOnClickListener(mOnClickListener);
        mSave.setOnClickListener(mOnClickListener);

        mEditDateofService.setText(Utils.GetCurrentDate());
        final_date = Utils.GetCurrentDate1();
        // The picker opens on today. Calendar and DatePicker both count months from 0, so
        // monthOfYear goes straight into Calendar.set, and both formatted forms are written back.
        fromDatePickerDialog = new DatePickerDialog(appCompatActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mEditDateofService.setText(dateFormatter1.format(newDate.getTime()));
                final_date = dateFormatter2.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be picked, so a date of service is never in the future.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mEditDateofService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        // The turnaround time defaults to the stored "tattime" preference. Refresh restores the
        // same value after each save.
        String tat_time = Utils.getSharedPreferenceValue("tattime");
        mTatTime.setText(tat_time);
        addTemplate.setColorFilter(ContextCompat.getColor(context, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
        addTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                // Opens the upload dialog with this fragment as its listener. closed() below swaps
                // in a fresh copy of this screen.
                UploadDialogFragment editDialog = UploadDialogFragment.newInstance(closeListenser, "record");
                editDialog.show(fm, "uploadtemp");
            }

        });
        loadTemplateList();
        myText2=mView.findViewById(R.id.usage2);
        Creditbalance=mView.findViewById(R.id.creditbalance);

        // Maps the stored type code to the blinking heading. Any other or missing code leaves name
        // null, and a TextView shows a null text as empty.
        String type = Utils.getSharedPreferenceValue("type");
        String name = null;
        if(type!=null){
            if(type.equals("G")){
                name="Recording: General";

            }
            else if(type.equals("L")){
                name="Recording: Legal";
            }else if(type.equals("MS")){
                name="Recording: Multispeakers";
            }


        }
        myText2.setText(name);



        // Starts the blink loop for myText2. It must run after myText2 is looked up, because each
        // tick compares against that field.
        blinkTextView();
        Gtrans_type=Utils.getSharedPreferenceValue("type");
        // Fills Gcredit in the background, so a later Gcreditdialog call has a balance to compare.
        checkdcredit();
        return mView;
    }

    /**
     * Posts the user id and, on status "1", takes the balance from "msg", rounded to two decimals.
     * Example: "12.345" gives 1234.5 cents, Math.round makes 1235, and dividing by 100 gives
     * 12.35, shown as "12.35". On failure or any other status the balance is left as it was.
     */
    private void checkdcredit() {
        String qry = AppConstants.ServiceURL+"checkcredit";
        RequestParams params = new RequestParams();
        params.put("user_id", Utils.getSharedPreferenceValue("userid"));

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(qry, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    if (status.equals("1")) {
                        String credit = jsonObj.getString("msg");
                        long cents = Math.round(Double.parseDouble(credit) * 100);
                        double value = (int) cents;
                        value /= 100;
                        Gcredit =String.valueOf(value);
                        Log.d("balances","GetRecCount " + credit+"    "+value);
                        Creditbalance.setText(Gcredit);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server for this user's last file counter. On status "1" the "count" value goes to
     * createname; on any other status the counter starts at "00001". The JSON is parsed on the
     * main thread, inside the response callback.
     */
    private void GetRecCount() {
        String qry = AppConstants.ServiceURL+"getlastfileid";
        RequestParams params = new RequestParams();
        params.put("u_id",  Utils.getSharedPreferenceValue("userid"));

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(qry, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    if (status.equals("1")) {
                        JSONObject value = jsonObj.getJSONObject("msg");
                         count = value.optString("count");
                        Log.d("countnum", "GetRecCount " + count);
                        createname(count);
                    }else{
                        Log.d("countnum", "00001 " + count);
                        createname("00001");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Left-pads the counter to five digits and builds record_name from the part of the mail before
     * "@", the account name, final_date and the counter, ending in ".m4a". Example: "42" becomes
     * "00042". A counter that is empty or longer than five characters matches no branch, so
     * reccount keeps its earlier value.
     */
    private void createname(String count){
        int len = count.length();
        if (len == 5) {
            reccount = count;
        } else if (len == 4)
            reccount = "0" + count;
        else if (len == 3)
            reccount = "00" + count;
        else if (len == 2)
            reccount = "000" + count;
        else if (len == 1)
            reccount = "0000" + count;
        String mail = Utils.getSharedPreferenceValue("Mail");
        String accName = Utils.getSharedPreferenceValue("Acc_name");
        record_name = mail.split("@")[0] + "_" + accName + "_" + final_date+"_"+ reccount + ".m4a";
        Log.d("countnum","record_name " + record_name);

        // The name is checked against the server before it is used. checkisexist may call back
        // into createname with a higher counter.
        checkisexist( record_name);

    }

    /**
     * On status "1" (the name exists on the server) it adds one to reccount and rebuilds the name,
     * which sends a new check. The loop ends at the first name the server does not report.
     * Example: "00042" taken gives 43, and createname pads it to "00043". Every exception,
     * including a counter that is not a number, is only logged.
     */
    public void checkisexist(String filename) {
        String qry = AppConstants.ServiceURL+"isfileexist";
        RequestParams params = new RequestParams();
        params.put("file_name", filename);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(qry, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    String value = jsonObj.getString("msg");
                    if (status.equals("1")) {
                        int nextCount = Integer.parseInt(reccount);
                        nextCount = nextCount + 1;
                         reccount = String.valueOf(nextCount);
                        createname(reccount);
                        Log.d("countnum","increase "+reccount);

                    }else{
                        Log.d("avaliable", " no"+response);
                    }


                } catch (Exception e) {

                    Log.d("errortranscript", " " + e.getMessage());
                }
            }
        });
    }

    /**
     * Loads the company's locations. The label list is cleared before parsing. On status "1" each
     * entry's "location" text is added; on any other status a single placeholder label is added.
     * The raw response is kept in loc_response so the save dialog can look up ids later.
     */
    private void Getlocation() {
        String qry = AppConstants.ServiceURL+"locationlist";
        RequestParams params = new RequestParams();
        params.put("company_id",  Utils.getSharedPreferenceValue("Company_id"));
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("company_id"," " + Utils.getSharedPreferenceValue("Company_id"));
        client.post(qry, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                System.out.println("onSuccessTemplate--->" + i + "----->" + response);
                loc_response = response;

                // Clearing happens before the try, so a JSON error leaves the list empty or only
                // partly filled.
                loc_lables.clear();

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");

                    if (status.equals("1")){
                        JSONArray  value = jsonObj.optJSONArray("msg");

                        for (int m = 0; m < value.length(); m++) {
                            String location = value.getJSONObject(m).optString("location");
                            loc_lables.add(location);
                        }
                    }else{
                        loc_lables.add("Location not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Toggles the visibility of the recording label every 650 ms. Each tick starts a new
     * background sleep and posts the toggle back to the main thread, then calls itself again, until
     * the label it was started for is gone; a new view starts its own.
     */
    private void blinkTextView() {

        // Created on the calling thread, which is the main thread here (onCreateView, then this
        // handler's own posts), so the visibility toggle always runs on the UI thread while the
        // sleep runs on a worker thread.
        final Handler handler = new Handler();
        final View blinking = myText2;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(650);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (blinking != myText2 || getView() == null) {
                            return;
                        }

                        if(myText2.getVisibility()== View.VISIBLE){

                            myText2.setVisibility(View.INVISIBLE);
                        } else
                        {

                            myText2.setVisibility(View.VISIBLE);
                        }
                        blinkTextView();
                    }
                });

            }
        }).start();
    }





    /**
     * Runtime permission prompts exist only from API 23 (M). On older versions the manifest grants
     * apply and nothing is asked.
     */
    private void tryStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }

    private List<String> lables = new ArrayList<String>();

    /**
     * Shows an adapter holding only the placeholder first, so the spinner has an entry while the
     * template request is in flight. setTemplate later replaces the adapter.
     */
    private void loadTemplateList() {
        lables = new ArrayList<String>();
        lables.add("Choose Template");
        arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,lables);
        mSpinnerTemplates.setAdapter(arrayAdapter);
        getTemplateName();
    }
    /**
     * Offline, a toast is shown and the spinner keeps only the placeholder, so saves fall back to
     * the "Default" template name.
     */
    private void getTemplateName() {
        if(Utils.isOnline()){
            TemplateList();
        }else {
            Toast.makeText(context,"Check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps only templates whose flag equals "A" (any case), in a list parallel to the labels.
     * Example: [X flag A, Y flag I, Z flag A] gives the labels [Choose Template, X, Z], and
     * position 2 maps to activeTemplates index 1, which is Z. A null returnData shows only the
     * placeholder; a null template list leaves the spinner unchanged.
     */
    private void setTemplate(ReturnData returnData) {
        if(returnData != null) {
            templateNames = returnData.getTemplate_name();
            if(templateNames != null) {
                lables = new ArrayList<String>();
                lables.add("Choose Template");
                final List<Template_Name> activeTemplates = new ArrayList<>();

                for (int i = 0; i < templateNames.size(); i++) {

                    if (templateNames.get(i).getFlag().equalsIgnoreCase("A")) {
                        lables.add(templateNames.get(i).getTemplate_name());
                        activeTemplates.add(templateNames.get(i));
                    }

                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, lables);
                mSpinnerTemplates.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                mSpinnerTemplates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Matching is by text, so picking the placeholder (or any template whose
                        // name is exactly "Choose Template") leaves temp_Id at its previous value.
                        if(!parent.getItemAtPosition(position).toString().equals("Choose Template")){
                            // Index 0 of the spinner is the "Choose Template" placeholder, so list
                            // positions are shifted down by one when looking up the active ones.
                            temp_Id =  activeTemplates.get(position - 1).getRefid();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }else{
            List<String> lables = new ArrayList<>();
            lables.add("Choose Template");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_dropdown_item, lables);
            mSpinnerTemplates.setAdapter(adapter);
        }
    }

    /**
     * True only when both storage-write and audio-record permission are granted. The start tap
     * needs both.
     */
    private boolean permission() {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one permission at a time, storage first. When storage is granted, the
     * REQUEST_STORAGE branch of onRequestPermissionsResult then asks for audio, so the two prompts
     * come one after another.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("granted");
            } else {
                requestRecordPermission();
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Both branches make the same request. The branch where no rationale is due only adds a
     * snackbar before the prompt.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(appCompatActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            Snackbar.make(mView,
                    "Permission is not available. Requesting External Storage.",
                    Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(appCompatActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
    private void requestRecordPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity,
                Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting Record audio.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }
    /**
     * Builds HH:MM:SS from timeSwapBuff plus the time since startTime, with hours wrapping at 24.
     * Example: 3,725,000 ms is 3725 s, which gives "01:02:05". It reposts itself with no delay, so
     * it redraws on each pass of the main message queue until pause, stop, onPause or onStop
     * removes it.
     */
    private final Runnable updateTimerThread = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            long updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000) % 60;
            int mins = (int) ((updatedTime / 1000) / 60 % 60);
            int hrs = (int) (((updatedTime / 1000) / 60) / 60 % 24);
            timerView.setText(String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }
    };


    /**
     * Resets the form after a save or a delete. The date field returns to today, notes are
     * cleared, TAT returns to the stored default, and the template spinner is rebuilt from the
     * cached list, which also puts it back on the placeholder.
     */
    @SuppressLint("SetTextI18n")
    private void Refresh(){
        temp_Id = "0";
        mEditDateofService.setText(Utils.GetCurrentDate());
        mEditNotes.setText("");
        mTatTime.setText(Utils.getSharedPreferenceValue("tattime"));
        if( Utils.getSavedData_tempe() != null){
            setTemplate(Utils.getSavedData_tempe());
        }

    }

    /**
     * Accepts only a whole number of hours of 2 or more. "1" passes the first test but fails the
     * second and gets the minimum-hours error; an empty field gets "Enter valid TAT". Text that is
     * not an integer makes Integer.parseInt throw NumberFormatException out of this method.
     */
    private boolean validate(){
        boolean result = false;
        String tat = mTatTime.getText().toString().trim();

        if (  !tat.equals("") && !tat.isEmpty() && ( Integer.parseInt(tat) >= 1 )) {
            if((Integer.parseInt(tat) >= 2)) {
                result = true;
            }else{
                String msg = "Enter TAT atleast 2 Hours";
                mTatTime.setError(msg);
                mTatTime.requestFocus();
            }
        }else {
            String msg = "Enter valid TAT";
            mTatTime.setError(msg);
            mTatTime.requestFocus();
        }
        return result;
    }
 /**
  * Location id chosen in the save dialog. ok_Can sets it to "" and the location listener fills it.
  * It becomes a single space when the stored location response did not have status "1". It is sent
  * as loc_id and is appended to the notes after ",,,".
  */
 String  cmp_id;

    /**
     * Shows the save dialog with an editable file name, a voice-type spinner and a location
     * spinner. OK turns the chosen voice label into its code and calls ok_File; Cancel puts the
     * host tag back to "PROGRESS".
     */
    @SuppressLint("ResourceAsColor")
    private void ok_Can() {
        cmp_id="";
        Utils.hideKeyboard((Activity) context);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity, R.style.MyDialogTheme);
        final Spinner typeSpinner = dialogView.findViewById(R.id.mySpinner);
        spinner2 = dialogView.findViewById(R.id.locSpinner);
        filename_edit = dialogView.findViewById(R.id.names);



        // Once a name exists it is built again from the current mail, account name, final_date and
        // reccount, so a date picked after the counter arrived still appears in the suggested
        // name.
        if(record_name == null) {
            filename_edit.setText(record_name);
        }else {
            String mail = Utils.getSharedPreferenceValue("Mail");
            String accName = Utils.getSharedPreferenceValue("Acc_name");
            record_name = mail.split("@")[0] + "_" + accName + "_" + final_date + "_" + reccount + ".m4a";
            filename_edit.setText(record_name);
        }
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                ((HomeActivity) appCompatActivity).CURRENT_TAG = "PROGRESS";
                dialog.cancel();
            }
        });

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Labels map to the codes M, L, G and MS. A label outside these four leaves
                // spinner_text at its previous value.
                switch (typeSpinner.getSelectedItem().toString()) {
                    case "Medical":
                        spinner_text = "M";
                        break;
                    case "Legal":
                        spinner_text = "L";
                        break;
                    case "General":
                        spinner_text = "G";
                        break;
                    case "MultiSpeakers":
                        spinner_text = "MS";
                        break;
                }


                ok_File();
            }
        });


        // Each order puts the account's own type first, so it becomes the spinner's default
        // selection. A type outside the four cases leaves the list empty.
        String[] voiceTypes = {};
        switch (Gtrans_type) {
            case "M":
                voiceTypes = new String[]{"Medical", "Legal", "General", "MultiSpeakers"};
                break;
            case "L":
                voiceTypes = new String[]{"Legal", "Medical", "General", "MultiSpeakers"};
                break;
            case "G":
                voiceTypes = new String[]{"General", "Medical", "Legal", "MultiSpeakers"};
                break;
            case "MS":
                voiceTypes = new String[]{"MultiSpeakers", "General", "Medical", "Legal"};
                break;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(appCompatActivity,
                android.R.layout.simple_spinner_dropdown_item, voiceTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);


        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A failure to show the dialog is only logged, and the location spinner below is still set
        // up.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter wraps the shared loc_lables list, which Getlocation refills in the
        // background on each button tap, including the save tap that opened this dialog.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, loc_lables);
        spinner2.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();

        // Parses loc_response again on each selection. For each array entry it reads the entry at
        // the selected spinner position and sets cmp_id to its "id" when that entry's "location"
        // equals the chosen label. When the stored status is not "1", cmp_id becomes a single
        // space.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String loc_name = spinner2.getSelectedItem().toString();

                    try {
                        JSONObject jsonObj = new JSONObject(loc_response);
                        String status = jsonObj.getString("status");
                        if (status.equals("1")){
                            JSONArray  value = jsonObj.optJSONArray("msg");

                            for (int m = 0; m < value.length(); m++) {
                                JSONObject locationItem = value.getJSONObject(position);
                                String location = locationItem.optString("location");

                                if (loc_name.equals(location))
                                {
                                    cmp_id = locationItem.optString("id");
                                }
                            }


                        }else{
                            cmp_id = " ";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("Selected: ", cmp_id+loc_name);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Completes a save. It shows progress, moves the temporary file to record_name, stores a
     * RecordData row, resets the screen with a reveal animation, and then uploads or keeps the
     * file locally. It runs from the dialog's OK button, after validate() has passed.
     */
    private void ok_File() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        mSave.setEnabled(true);
        mSave.setAlpha(1.0f);
        mPlay.setVisibility(View.VISIBLE);
        setPlayText();
        save = true;
        File file = new File(context.getFilesDir() + File.separator + getString(R.string.app_name));
        String note = "";
        String inputNote = mEditNotes.getText().toString().trim();
        // Notes longer than 21 characters are cut to their first 20 plus "...". Example: a
        // 25-character note becomes 23 characters. A note of exactly 21 characters is kept whole.
        if (inputNote.length() > 21) {
            note = inputNote.substring(0, 20) + "...";
        } else {
            note = mEditNotes.getText().toString().trim();
        }
        String str_filePath = null;
        // The rename runs only when the app folder and the temporary file both exist. str_filePath
        // is set to the target path once the folder exists, and stays null otherwise.
        if (file.exists()) {
            File from = new File(file, outputFile1);
            File to = new File(file, record_name);

            if (from.exists()) from.renameTo(to);
            str_filePath = to.getAbsolutePath();

        }
        if (!filename_edit.getText().toString().isEmpty()){
            RecordData contact = new RecordData();
            contact.appointmentid = null;
            contact.recordDataTitle = filename_edit.getText().toString().trim();
            contact.recordData = str_filePath;
            contact.uploadStatus = "0";
            contact.deleteStatus = "0";
            // The note and the location id are joined with ",,,". UploadAudioFile splits on the
            // same marker and sends only the note part as "notes".
            contact.notes = note + ",,," + cmp_id;
            String templateName = "";
            String template = "";
            if (mSpinnerTemplates.getSelectedItem() != null) {

                template = mSpinnerTemplates.getSelectedItem().toString();

            }
            // A selection of the placeholder, or no selection at all, is stored as the template
            // name "Default".
            if (template.equals("Choose Template") || template.isEmpty()) {
                templateName = "Default";
            } else {
                templateName = template.trim();

            }
            if(templateName.isEmpty()){
                contact.templateName = "Default";
            }else{
                contact.templateName = templateName;
            }

            contact.templateID = temp_Id;
            contact.phyid = Utils.getSharedPreferenceValue("userid");
            contact.voice_type = spinner_text;

            contact.dos = mEditDateofService.getText().toString();
            contact.tat = mTatTime.getText().toString().trim();
            // insertContact1 returns the new row id as text. Writing it back to contact lets the
            // later updateContact calls in convertAndSave and UploadAudioFile reach the same row.
            String insertID = DBcreatedata.insertContact1(contact);

            contact.id = insertID;
            timerView.setText(R.string.zero);
            statusView.setText("");
            view.setTag("mic");

            // From API 21 (LOLLIPOP) the idle panel v2 is revealed as a circle growing from its
            // centre, and the timer, status, tag and stop icon are reset when the animation ends.
            // Older versions reset them at once.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int cx = (v2.getLeft() + v2.getRight()) / 2;
                int cy = (v2.getTop() + v2.getBottom()) / 2;
                int finalRadius = Math.max(v2.getWidth(), v2.getHeight());
                Animator anim = ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
                anim.setDuration(1000);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        view.setTag("mic");
                        timerView.setText(R.string.zero);
                        statusView.setText("");
                        mStop.setImageResource(R.drawable.stop_music);
                    }
                });
                v2.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                v2.setVisibility(View.VISIBLE);
                view.setTag("mic");
                timerView.setText(R.string.zero);
                statusView.setText("");
                mStop.setImageResource(R.drawable.stop_music);
            }
            // Zeroing the elapsed time makes the next start() count from zero, because start()
            // offsets startTime by this value.
            timeInMilliseconds = 0L;
            Refresh();
            // Uploads when online and the auto-upload preference (true by default) is on. The
            // preference keyed by the record title is set to 1 on the upload path and 2 on the
            // local path; the local branch of convertAndSave sets it to 0 right away.
            if(Utils.isOnline() && sharedPrefs.getBoolean("prefAutoUpload", true)){
                Utils.updateSharedPreference(contact.getRecordDataTitle(), 1);
                convertAndSave(contact, insertID, "upload", str_filePath);

            } else {

                Utils.updateSharedPreference(contact.getRecordDataTitle(), 2);
                convertAndSave(contact, insertID, "local", str_filePath);

            }


        }else {
            progressDialog.dismiss();
            filename_edit.setError("File name should not be empty");
            filename_edit.requestFocus();

        }
    }

    /**
     * Fetches the templates for this user id. With no error the return data is cached as JSON
     * under "savedata_temp" and then read back through Utils.getSavedData_tempe(), so this path
     * and Refresh both fill the spinner from the cache. The exact "Templates not available" error
     * clears the cache and shows only the placeholder; other errors change nothing.
     */
    private void TemplateList(){
        String qry = AppConstants.ServiceURL+"TemplateByPhysician";
        RequestParams params = new RequestParams();
        params.put("phy_id",  Utils.getSharedPreferenceValue("userid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(qry, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(pd != null)
                {
                    pd.dismiss();
                }

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if(pd != null)
                    {
                        pd.dismiss();
                    }
                    ResponseData obj = getContainer(responseString);
                    if(obj != null){
                        String error = obj.getError();
                        if(error == null){
                            Utils.updateSharedPreference("savedata_temp", Utils.convertObjectToJsonString(obj.getReturn_data()));
                            Log.d("Templist"," "+Utils.convertObjectToJsonString(obj.getReturn_data()));
                            setTemplate( Utils.getSavedData_tempe());
                        } else{
                            if(error.trim().equalsIgnoreCase("Templates not available for this Physician")){
                                Utils.updateSharedPreference("savedata_temp",  null);
                                setTemplate(null);
                            }
                        }
                    }

                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                }
            }


        });

    }
    /**
     * Returns the parsed response when it is non-null and has an error, return data, or both. A
     * null response, or one with neither, throws TomCatCrashedException. Malformed JSON is
     * rethrown as JSONException.
     */
    private ResponseData getContainer(String json) throws TomCatCrashedException, JSONException {
        Gson gson = new Gson();
        try
        {
            ResponseData response = gson.fromJson(json, ResponseData.class);
            if (response != null && response.getError() == null && response.getReturn_data() != null)
            {
                return response;
            }
            if (response != null && response.getError() != null && response.getReturn_data() == null)
            {
                return response;
            }
            if (response != null && response.getError() != null
                    && response.getReturn_data() != null)
            {
                return response;
            } else {
                throw new TomCatCrashedException();
            }
        }
        catch (JsonSyntaxException ex)
        {
            throw new JSONException(ex.toString());
        }
    }
    private ProgressDialog pd;
    /**
     * Posts the recorded file with its metadata as a multipart request. company_id is read
     * straight from the default SharedPreferences, and the other ids come through Utils.
     */
    private void UploadAudioFile(RecordData recorditem, String RecordID) {
        String qry = AppConstants.ServiceURL+"Voicefile/";
        RequestParams params = new RequestParams();
        File audioFile = new File(recorditem.getRecordData());
        String duration = "";

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String company_id = settings.getString("Company_id", "");


        params.put("phy_id",  Utils.getSharedPreferenceValue("userid"));
        params.put("company_id",company_id);
        Log.d("namefile"," "+ recorditem.getRecordDataTitle());
        try {
            // RequestParams.put throws FileNotFoundException for a missing file. The catch then
            // skips the duration, and the request is still posted without a file.
            params.put("file", audioFile);
            // MediaPlayer.create returns null when the file cannot be opened, and then no duration
            // parameter is sent.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioFile.getPath()));
            if (mp != null) {

                int totalDuration = mp.getDuration();
                mp.release();
                int hours = (totalDuration / (1000 * 60 * 60));
                int minutes = (totalDuration % (1000 * 60 * 60) / (1000 * 60));
                int seconds = ( ( totalDuration % (1000 * 60 * 60) ) % (1000 * 60) / 1000 );


                // The duration is written as minutes.seconds, with hours and a colon in front only
                // when there are any. Example: 3,725,000 ms gives hours 1, minutes 2 and seconds
                // 5, so "1:2.05"; 65,000 ms gives "1.05".
                duration = hours > 0 ? hours + ":" : "";
                duration += minutes + ".";
                duration += (seconds < 10 ? "0" + seconds : seconds + "");
                params.put( "duration", duration);
            }
            Log.d("durationssss"," " + duration);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String notes = recorditem.getNotes();
        // Notes saved by ok_File hold the note, then ",,,", then the location id; only the first
        // part is sent. A notes value without the marker is sent whole.
        String[] arrOfStr = notes.split(",,,");
        String note = arrOfStr[0];
        params.put("file_name",   recorditem.getRecordDataTitle());
        params.put("template_id", recorditem.getTemplateID());
        params.put("dos", recorditem.getDos());
        params.put("pat_id", recorditem.getPatient_id());
        params.put("voice_type", recorditem.getVoice_type());
        params.put("notes", note);
        params.put("tat", recorditem.getTat());
        // loc_id comes from the fragment's current cmp_id field rather than from the record, so
        // records sent through checkConvertion carry the location most recently chosen on this
        // screen.
        params.put("loc_id", cmp_id);

        AsyncHttpClient client = new AsyncHttpClient();

        // The preference keyed by the record title holds the upload state. It is 1 while the upload
        // runs and is reset to 0 on success, on failure and on a parse error.
        Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 1);
        client.post(qry,params,  new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                progressDialog.dismiss();
                Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                Toast.makeText(context,"File saved to server failed",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                progressDialog.dismiss();
                TAG_RECORD_PROGRESS = "FINISHED";
                try {
                    ResponseData responseData = Utils.getContainer(s);
                    String error = responseData.getError();
                    String user_status = responseData.getUser_status();
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                    if (error == null) {
                        recorditem.setId(RecordID);
                        recorditem.setUploadStatus("1");
                        DBcreatedata.updateContact(recorditem);

                        Utils.SuccessMsg(appCompatActivity, mView, "Success", "Voice file saved to server. ", R.color.green, 4000);


                    } else {
                        if (user_status != null && user_status.equals("0")) {
                            Toasty.error(context, "Contact Admin\n" + error, Toast.LENGTH_LONG, true).show();
                            // Runs 3010 ms later, after the long error toast has been on screen.
                            // It deletes the user's local records, clears the login flag and every
                            // shared preference, then opens MainActivity and closes the host.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.updateSharedPreference("AlreadyLogin", 0);
                                    Utils.clearSharedPreference();
                                    startActivity(new Intent(appCompatActivity, MainActivity.class));
                                    appCompatActivity.finish();
                                }
                            }, 3010);
                        } else {
                            Toasty.error(context, "Something went wrong\n" + error, Toast.LENGTH_LONG, true).show();
                        }
                    }
                } catch (TomCatCrashedException | JSONException e) {
                    e.printStackTrace();
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                }
                Gcreditdialog();
            }
        });
    }

    /**
     * Starts a fresh balance request, then compares the balance already held. Below 10 it offers
     * the low-credit dialog unless skipMessage is set; at 10 or more it clears the whole
     * PREFS_NAME file, so the dialog can show again the next time the balance drops. Example:
     * "9.5" shows the dialog, "10.0" clears the file.
     */
    private void Gcreditdialog() {
        checkdcredit();
        // checkdcredit above posts its request asynchronously and returns at once. So Gcredit here
        // still holds the value from an earlier response, not from the request just sent; until a
        // first answer has come, there is no balance to check.
        if (Gcredit == null) {
            return;
        }
        double value = Double.parseDouble(Gcredit);
        Log.d("credit", "G "+value);

        final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        if(value < 10 ){
            AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
            LayoutInflater inflater = LayoutInflater.from(appCompatActivity);
            final View checkboxLayout = inflater.inflate(R.layout.checkbox, null);
            dontShowAgain = checkboxLayout.findViewById(R.id.skip);
            builder.setView(checkboxLayout);

            builder.setTitle("Attention");
            builder.setIcon(R.drawable.ic_launcher);
            builder.setMessage("Your Credit is low Please make payment");

            // Make "Don't show again" checkbox work
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                // Stores the checkbox state, then starts the activity opened for the credit
                // prompt.
                public void onClick(DialogInterface dialog, int which) {
                    editor.putBoolean("skipMessage", dontShowAgain.isChecked());
                    editor.commit();
                    Intent  intent=new Intent(getActivity(), Paypal.class);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // show the alert dialog unless the user chose to skip it
            if (!settings.getBoolean("skipMessage", false)){builder.show();}


        }else {
            Log.d("credit", "else "+value);
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();

        }
    }


    /**
     * Reveals the recording panel v1 and hides v2. start() is called only when the animation ends
     * (at once before API 21), so capture begins once the panel is shown. setupRecorder must
     * already have run.
     */
    private void startAnimation() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = (v1.getLeft() + v1.getRight()) / 2;
            int cy = (v1.getTop() + v1.getBottom()) / 2;
            int finalRadius = Math.max(v1.getWidth(), v1.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(v1, cx, cy, 0, finalRadius);
            anim.setDuration(1000);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    start();
                }
            });
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            anim.start();
        } else {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            start();
        }
    }

    private void showNeedPermissionsMessage() {
        message(getString(R.string.permissions));
    }

    /**
     * Needs recorder to have been built by setupRecorder. startTime is set back by any leftover
     * elapsed time, which is zero after a save or a delete. Any exception is only logged, and then
     * the buttons stay dimmed from the start tap.
     */
    private void start() {
        try{
            recorder.startRecording();
            invalidateViews("record");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            }
            else {
                statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            }
            startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
            customHandler.postDelayed(updateTimerThread, 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts capture after a pause. The elapsed time carried in timeInMilliseconds keeps the
     * timer running on from where the pause left it.
     */
    private void resume() {
        mRecord.setEnabled(true);
        // Resume recording:
        recorder.resumeRecording();
        mRecord.setEnabled(true);
        mRecord.setAlpha(1.0f);
        isrecord = true;
        startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
        customHandler.postDelayed(updateTimerThread, 0);
        invalidateViews("record");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }
        else {
            statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Because the audio code and the generic code are both 1, a denied audio request shows the
     * permanent permissions message, then a denial toast, and then closes the host activity; a
     * granted one shows the granted snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ((HomeActivity)appCompatActivity).other_activity = true;
        if (requestCode == REQUEST_AUDIO) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }

            if (!allGranted) {
                showNeedPermissionsMessage();
            }
        }
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Snackbar.make(mView,getString(R.string.permission_grant),Snackbar.LENGTH_SHORT).show();
            } else {
                /***********   Showing Toast message ****/
                Toast.makeText(context, getString(R.string.denied), Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Snackbar.make(mView, getString(R.string.storage), Snackbar.LENGTH_SHORT).show();
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(mView, getString(R.string.permission_grant), Snackbar.LENGTH_SHORT).show();
                } else {
                    requestRecordPermission();
                }
            } else {
                Toast.makeText(context, getString(R.string.ex_denied), Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();
            }
        }

    }
    /**
     * Shows an indefinite snackbar that stays until its OK action is tapped. Nothing is shown once
     * the fragment's view is gone.
     */
    private void message(String message) {
        View container = getView();
        if (container != null) {
            final Snackbar snackbar = Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * The file-name field of the save dialog. ok_Can sets it and ok_File reads the final name from
     * it.
     */
    EditText filename_edit;


    /**
     * Reveals the idle panel and deletes outputFile. From API 21 the delete runs when the
     * animation ends, and Refresh, the success message and setEnabled follow only when the delete
     * succeeds. Before API 21 Refresh runs before that check. Both paths reset the timer, status,
     * tag and stop icon.
     */
    private void endAnimation() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = (v2.getLeft() + v2.getRight()) / 2;
            int cy = (v2.getTop() + v2.getBottom()) / 2;
            int finalRadius = Math.max(v2.getWidth(), v2.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
            anim.setDuration(1000);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    boolean deleted = new File(outputFile).delete();
                    if(deleted) {
                        Refresh();
                        Utils.SuccessMsg(appCompatActivity, mView, "Delete", "Deleted Successfully", R.color.orange, 2000);
                        setEnabled();
                    }
                    view.setTag("mic");
                    timerView.setText(R.string.zero);
                    statusView.setText("");
                    mStop.setImageResource(R.drawable.stop_music);
                }
            });
            v2.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            v2.setVisibility(View.VISIBLE);
            boolean deleted = new File(outputFile).delete();
            Refresh();
            if (deleted) {
                Utils.SuccessMsg(appCompatActivity, mView, "Delete", "Deleted Successfully", R.color.orange, 2000);
                setEnabled();
            }
            view.setTag("mic");
            timerView.setText(R.string.zero);
            statusView.setText("");
            mStop.setImageResource(R.drawable.stop_music);
        }
    }
    /**
     * Ends the take. When capturing, it stops the recorder and redraws the timer from the file's
     * length; when paused, it stops the recorder and leaves the timer showing the paused time.
     * Both branches enable save and delete and disable the record button, so a new take goes
     * through the start button. An IOException skips the remaining steps.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void stop() {
        try {
            if (isrecord) {
                isrecord = false;

                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);
                // After stopping, the displayed time is taken from the real duration of the
                // written file rather than from the running timer, when the file can be opened.
                MediaPlayer mp = MediaPlayer.create(context, Uri.parse(new File(outputFile).getPath()));
                if (mp != null) {
                    timeInMilliseconds = mp.getDuration();
                    mp.release();
                }
                // Example: a file of 65,400 ms gives 65 s, which is shown as "00:01:05".
                long updatedTime = timeSwapBuff + timeInMilliseconds;
                int secs = (int) (updatedTime / 1000) % 60;
                int mins = (int) ((updatedTime / 1000) / 60 % 60);
                int hrs = (int) (((updatedTime / 1000) / 60) / 60 % 24);
                timerView.setText( String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
                timeSwapBuff = 0L;
                mSave.setAlpha(1.0f);
                mDelete.setAlpha(1.0f);
                mStop.setEnabled(true);
                mSave.setEnabled(true);
                mDelete.setEnabled(true);
                mSave.setClickable(true);
                mDelete.setClickable(true);
                mRecord.setEnabled(false);
                mRecord.setClickable(false);
                mRecord.setAlpha(0.2f);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                    } else {
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isrecord = false;
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);

                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);

                recorder.stopRecording();
                timeSwapBuff = 0L;

                mSave.setAlpha(1.0f);
                mDelete.setAlpha(1.0f);
                mStop.setEnabled(true);
                mSave.setEnabled(true);
                mDelete.setEnabled(true);
                mSave.setClickable(true);
                mDelete.setClickable(true);
                mRecord.setEnabled(false);
                mRecord.setClickable(false);
                mRecord.setAlpha(0.2f);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared and the timer removed before the recorder pauses.
     * invalidateViews("pause") then rewires the record button to resume.
     */
    private void pause() {
        isrecord = false;
        customHandler.removeCallbacks(updateTimerThread);
        recorder.pauseRecording();
        invalidateViews("pause");
    }

    /**
     * Makes sure the app folder exists and names the temporary file after the truncated notes (the
     * same 20-plus-"..." rule as ok_File), then final_date, then "_". With empty notes the name is
     * final_date followed by "_". The bare name goes to outputFile1 and the full path is returned.
     */
    private String getNextFileName() {
        File file = new File(context.getFilesDir() + File.separator + getString(R.string.app_name));
        if (!file.exists()) file.mkdirs();
        String note;
        String inputNote = mEditNotes.getText().toString().trim();
        if (inputNote.length() > 21) {
            note = inputNote.substring(0, 20) + "...";
        } else {
            note = mEditNotes.getText().toString().trim();
        }
        if (note.isEmpty())
        {
            note = final_date;
        } else {
            note = note + "_" + final_date;
        }
        outputFile1 = note + "_";
        return appCompatActivity.getFilesDir().getPath() + File.separator + getString(R.string.app_name) + File.separator + outputFile1;
    }

    /**
     * Sets the host's CURRENT_TAG to "home", then to "PROGRESS" for the record and pause modes.
     * "record" enables stop and pause, disables save and delete, and puts back the shared
     * listener. Any other mode disables everything and asks for permissions again.
     */
    private void invalidateViews(String mode) {
        ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
        switch (mode) {
            case "record":
                isrecord = true;
                ((HomeActivity)appCompatActivity).CURRENT_TAG = "PROGRESS";
                mSave.setAlpha(0.2f);
                mDelete.setAlpha(0.2f);
                mStop.setAlpha(1.0f);
                mRecord.setAlpha(1.0f);
                mSave.setEnabled(false);
                mDelete.setEnabled(false);
                mStop.setEnabled(true);
                mRecord.setEnabled(true);
                mSave.setClickable(false);
                mDelete.setClickable(false);
                mStop.setClickable(true);
                mRecord.setClickable(true);
                mRecord.setOnClickListener(mOnClickListener);
                mStop.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.GONE);
                mRecord.setImageResource(R.drawable.ic_pause_black_24dp);
                break;
            case "pause":
                ((HomeActivity)appCompatActivity).CURRENT_TAG = "PROGRESS";
                final String text1 = "<font color='block'>Paused </font> <font color='gray'>•</font>";
                isrecord = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    statusView.setText(Html.fromHtml(text1, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                }
                else {
                    statusView.setText(Html.fromHtml(text1), TextView.BufferType.SPANNABLE);
                }
                mRecord.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.record));
                mStop.setEnabled(true);
                mRecord.setClickable(true);
                mStop.setClickable(true);
                mStop.setAlpha(1.0f);
                mPlay.setEnabled(true);
                mRecord.setEnabled(true);

                // While paused, this listener replaces the shared one, so resuming skips the
                // online check and the background counter and location requests.
                mRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecord.setEnabled(false);
                        resume();
                    }
                });
                break;
            default:
                setEnabled();
                tryStart();
                break;
        }
    }

    /**
     * Opens a player dialog on outputFile and disables the record button while it is shown.
     */
    private void play() {
        mRecord.setEnabled(false);
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        MediaPlayerFragment playerFragment = MediaPlayerFragment.newInstance(outputFile);
        playerFragment.show(fm, "player");
    }

    /**
     * Offline taps only show a red snackbar. Online, every tap first starts the counter and
     * location requests; their results arrive later, so record_name and loc_lables reflect an
     * earlier tap until the responses come back.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(Utils.isOnline()){
                GetRecCount();
                Getlocation();
                switch (view.getId()) {
                    case R.id.start:
                        Utils.hideKeyboard((Activity) context);
                        // Start runs only when storage space is available, both permissions are
                        // granted and the mic probe succeeds. It then names the file, builds a new
                        // recorder and dims every control until the reveal animation's start()
                        // calls invalidateViews("record").
                        if (Utils.isStorageSpaceAvailable(context, mView)) {
                            if (permission()) {
                                if (validateMicAvailability()) {
                                    if(Utils.getSharedPreferenceValueInt("AudioRecordFragment2") != 1) {
                                        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                                        RecordTutorial1Fragment recordTutorial1Fragment = new RecordTutorial1Fragment();
                                        recordTutorial1Fragment.show(fm, "AudioRecordFragment2");
                                        Utils.updateSharedPreference("AudioRecordFragment2", 1);
                                    }
                                    outputFile = getNextFileName();
                                    setupRecorder();
                                    mPlay.setVisibility(View.GONE);
                                    mSave.setAlpha(0.2f);
                                    mDelete.setAlpha(0.2f);
                                    mStop.setAlpha(0.2f);
                                    mRecord.setAlpha(0.2f);
                                    mStop.setEnabled(false);
                                    mSave.setEnabled(false);
                                    mDelete.setEnabled(false);
                                    mRecord.setEnabled(false);
                                    mSave.setClickable(false);
                                    mDelete.setClickable(false);
                                    mStop.setClickable(false);
                                    mRecord.setClickable(false);
                                    startAnimation();
                                } else {
                                    Utils.SuccessMsg(appCompatActivity, GeneralAudioRecordFragment.this.view, "Record Alert", "Please close other voice recorder to continue", R.color.red, 3000);

                                }
                            } else {
                                checkPermission();
                            }
                        }
                        break;
                    case R.id.img_pause:
                        mRecord.setEnabled(false);
                        pause();
                        break;
                    case R.id.img_stoprecord:
                        mPlay.setEnabled(true);
                        stop();
                        break;
                    case R.id.img_playrecord:
                        play();
                        break;
                    case R.id.img_saverecord:
                        ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
                        if(validate()) {
                            mTatTime.setError(null);
                            ok_Can();
                        }
                        break;
                    // After "yes" the controls are disabled, the file is removed by endAnimation
                    // and the elapsed time is zeroed, so the next take starts from zero.
                    case R.id.img_deleterecord:
                        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setMessage("Are you sure want to delete this record?");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
                                setEnabled();
                                try {
                                    endAnimation();
                                    timeInMilliseconds = 0L;

                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        break;
                }
            } else{
                Snackbar snackbar = Snackbar.make(GeneralAudioRecordFragment.this.view, "Please connect the network to record", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.red);
                snackbar.show();
            }

        }
    };

    /**
     * Leaving the screen while capturing pauses instead of stopping, so the take can be resumed.
     * The timer messages are removed before pause() runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            if (isrecord) {
                customHandler.removeCallbacksAndMessages(null);
                customHandler.removeCallbacks(null);
                pause();
            }
        }
    }
    /**
     * Drops every pending message on the handler, the timer included, so nothing redraws timerView
     * while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        customHandler.removeCallbacksAndMessages(null);
        customHandler.removeCallbacks(null);

    }
    /**
     * Deletes the current take only when the save flag is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!save) {
            deletefile();
        }
    }

    private void deletefile()
    {
        new File(outputFile).delete();
    }

    /**
     * Only the enabled state is changed here. Alpha and clickability keep whatever the previous
     * step set.
     */
    private void setEnabled() {
        mRecord.setEnabled(false);
        mStop.setEnabled(false);
        mSave.setEnabled(false);
        mDelete.setEnabled(false);
        mPlay.setEnabled(false);
    }
    /**
     * Shows the "Stopped" status after stop and after a save.
     */
    private void setPlayText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }
        else {
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>"), TextView.BufferType.SPANNABLE);
        }
    }
    /**
     * Builds a new WAV recorder for each start tap. Audio is pulled from mic() and written to
     * outputFile. The chunk listener is empty, so nothing watches the audio while it is captured.
     */
    private void setupRecorder() {
        recorder = OmRecorder.wav(new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
            @Override
            public void onAudioChunkPulled(AudioChunk audioChunk) {

            }

        }), file());
    }

    /**
     * The source is 44.1 kHz mono 16-bit PCM from the microphone. It is wrapped first by the noise
     * suppressor and then by automatic gain control, the outermost layer.
     */
    private PullableSource mic() {
        return new PullableSource.AutomaticGainControl(
                new PullableSource.NoiseSuppressor(
                        new PullableSource.Default(
                                new AudioRecordConfig.Default(
                                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                                        AudioFormat.CHANNEL_IN_MONO, 44100
                                )
                        )
                )
        );
    }

    @NonNull
    private File file() {
        return new File(outputFile);
    }

    /**
     * Stores the absolute file path on the row, then either uploads the file or finishes a local
     * save. On the upload path it uploads only if still online, else it shows a toast. On the
     * local path it dismisses progress, sets the title's state preference to 0 and shows an orange
     * snackbar.
     */
    private void convertAndSave(RecordData contact, String insertID, String type, String str_filePath) {
        contact.setRecordData(new File(str_filePath).getAbsolutePath());
        DBcreatedata.updateContact(contact);
        if (type.equals("upload")) {
            if (Utils.isOnline()) {
                UploadAudioFile(contact, insertID);
            } else {
                Toast.makeText(context, getString(R.string.net_local), Toast.LENGTH_LONG).show();
            }
        } else {
            progressDialog.dismiss();
            Utils.updateSharedPreference(contact.getRecordDataTitle(), 0);
            Snackbar sb = Snackbar.make(view, "Voice file saved to Local ", Snackbar.LENGTH_LONG);
            sb.getView().setBackgroundResource(R.color.orange);
            sb.show();
        }
    }

    /**
     * Probes the microphone with a short-lived AudioRecord that uses a 44,100-byte buffer. It
     * reports the mic as available only if the record starts in the stopped state and reaches the
     * recording state after startRecording. The probe is always released in finally.
     */
    private boolean validateMicAvailability(){
        boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try{
            if(recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED ){
                available = false;
            }

            recorder.startRecording();
            if(recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING ){
                recorder.stop();
                available = false;

            }
            recorder.stop();
        } catch (IllegalStateException e) {
            // A probe that could not open the mic cannot start: the mic is in use.
            available = false;
        }  finally  {
            recorder.release();
        }
        return available;
    }


    /**
     * Conversion callback. Only the "success" status continues, in the same way as convertAndSave,
     * and then sweeps the stored records through checkConvertion; any other status only dismisses
     * progress.
     */
    @Override
    public void save(String status, File file, RecordData contact, String insertID, String type) {
        progressDialog.dismiss();
        if (status.equals("success")) {
            contact.setRecordData(file.getAbsolutePath());
            DBcreatedata.updateContact(contact);
            if (type.equals("upload")) {
                if (Utils.isOnline()) {
                    UploadAudioFile(contact, insertID);
                } else {
                    Toast.makeText(context, getString(R.string.net_local), Toast.LENGTH_LONG).show();
                }
            } else {
                Utils.updateSharedPreference(contact.getRecordDataTitle(), 0);
                Snackbar sb = Snackbar.make(view, "Voice file saved to Local ", Snackbar.LENGTH_LONG);
                sb.getView().setBackgroundResource(R.color.orange);
                sb.show();
            }
            checkConvertion();
        }
    }
    ///check local recourds is avaiable and upload/save local.
    private void checkConvertion() {
        // Walks this user's stored records from the last index down to the first. Paths ending in
        // ".m4a" go through convertAndSave (uploaded or kept locally, by the same preference and
        // connectivity rule as ok_File), and other records get state 0. A stored path without a
        // dot makes substring(-1) throw.
        final RecordData[] items = DBcreatedata.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));
        if (items.length > 0) {
            for (int i = items.length-1; i >= 0; i--) {
                String fileExtension = items[i].getRecordData().substring(items[i].getRecordData().lastIndexOf("."));
                if (fileExtension.equals(".m4a"))
                {
                    if (sharedPrefs.getBoolean("prefAutoUpload", true) && Utils.isOnline()) {
                        Log.d("sGTTs", "insideif" + fileExtension);
                        Utils.updateSharedPreference(items[i].getRecordDataTitle(), 1);
                        convertAndSave(items[i], items[i].getId(), "upload", items[i].getRecordData());

                    } else {
                        Log.d("sGTTs", "insideelse" + fileExtension);
                        Utils.updateSharedPreference(items[i].getRecordDataTitle(), 2);
                        convertAndSave(items[i], items[i].getId(), "local", items[i].getRecordData());
                    }
                } else {
                    Utils.updateSharedPreference(items[i].getRecordDataTitle(), 0);
                }

            }
        }
    }

    /**
     * Builds a fragment with a bundle holding the patient name, the appointment id and the date of
     * service under the keys "patient_name", "app_id" and "dos".
     */
    public static GeneralAudioRecordFragment newInstance(String patient_name, String app_id, String dos)
    {
        final Bundle args = new Bundle();
        args.putString("patient_name", patient_name);
        args.putString("app_id", app_id);
        args.putString("dos", dos);
        GeneralAudioRecordFragment fragment = new GeneralAudioRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void closed(int type, String status) {
    }
    /**
     * Replaces the home frame with a new instance, which rebuilds the form, reloads templates and
     * credit, and drops any take in progress. A fragment not yet added has a null tag, so it is
     * added without one.
     */
    @Override
    public void closed() {
        GeneralAudioRecordFragment fragment = new GeneralAudioRecordFragment();
        FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_home, fragment, fragment.getTag()).commit();
    }

    /**
     * Input filter that drops a whole insertion at the start of the field when any inserted
     * character is whitespace. Example: typing " a" at position 0 is rejected, and so is pasting
     * "a b" there. Returning null keeps the input as typed.
     */
    public InputFilter ignoreFirstWhiteSpace() {

        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                        return "";
                    }
                }

                return null;
            }
        };

    }
}
