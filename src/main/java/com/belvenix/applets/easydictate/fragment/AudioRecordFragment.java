/*
 * Drives one dictation screen: it records microphone audio to a WAV file in app storage, lets the
 * user pause, resume, stop, play back or delete the take, and on save stores it with its form data
 * in the local database and uploads it when online. Each click on the recorder controls first asks
 * the server for the next file count and the location list; the count feeds a name built from the
 * mail prefix, account name, service date and a five-digit number, rechecked against the server
 * until it is free. Recording begins only when the reveal animation ends, the timer Runnable
 * reposts itself on customHandler while capturing, and invalidateViews swaps the pause button
 * between pausing and resuming. Patient and template lists come from the server or shared
 * preferences and fill a search dialog and a spinner, and a credit check after each upload reply
 * may prompt for payment.
 */
package com.belvenix.applets.easydictate.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvenix.applets.easydictate.activity.Paypal;
import com.belvenix.applets.easydictate.adapter.PatientListSearchAdapter;
import com.belvenix.applets.easydictate.dao.AllPatients;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Template_Name;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;
import com.belvenix.applets.easydictate.helper.Savefile;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.AppConstants;
import com.belvenix.applets.easydictate.utility.TomCatCrashedException;
import com.belvenix.applets.easydictate.utility.Utils;
import com.belvenix.applets.easydictate.view.HelpPopup;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * Acts as its own CloseListenser, search query listener, PatientNameOnClick and Savefile;
 * onCreateView stores itself in closeListenser and patientNameOnClick, which are then handed to
 * the upload dialog and the patient list adapter.
 */
@SuppressLint("SimpleDateFormat")
@SuppressWarnings({"StringBufferReplaceableByString", "ConstantConditions", "ALL", "RegExpRedundantEscape"})
public class AudioRecordFragment extends Fragment implements CloseListenser, SearchView.OnQueryTextListener, PatientNameOnClick, Savefile {

    // Name of the private preferences file holding the skipMessage flag of the low-credit prompt;
    // Mcreditdialog clears the whole file once the balance is 10 or more.
    public static final String PREFS_NAME = "MyPrefsFile1";
    // REQUEST_AUDIO and REQUEST_CODE_PERMISSIONS share the value 1, so in
    // onRequestPermissionsResult a result with code 1 passes through both checks; record-audio
    // requests use 1 and storage requests use 2.
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_STORAGE = 2;
    @BindView(R.id.add_template_audio)
    ImageView mAdd_template;
    @BindView(R.id.txt_recordStatus)
    TextView statusView;
    @BindView(R.id.txt_timer)
    TextView timerView;
    @BindView(R.id.img_pause)
    ImageView mRecord;
    @BindView(R.id.img_stoprecord)
    ImageView mStop;
    @BindView(R.id.img_playrecord)
    ImageView mPlay;
    @BindView(R.id.img_deleterecord)
    ImageView mDelete;
    @BindView(R.id.img_saverecord)
    ImageView mSave;
    @BindView(R.id.edt_TatTiming)
    EditText mTatTimeMedical;
    @BindView(R.id.dateofservices)
    EditText mEditDateofService;
    @BindView(R.id.edt_notes)
    EditText mEditNotesMedical;
    @BindView(R.id.spinner)
    Spinner mMeterialSpinnerTemplates;
    // Location spinner of the save dialog, looked up anew each time ok_Can inflates that dialog.
    Spinner spinner2;
    // Voice type code (L, M, G or MS) picked in the save dialog and stored and sent as voice_type.
    String spinner_text;

    private SharedPreferences sharedPrefs;
    private Context context;
    private AppCompatActivity appCompatActivity;
    private SimpleDateFormat dateFormatter1, dateFormatter2;
    private DatePickerDialog fromDatePickerDialog;
    private Dialog dialog;
    // Full path of the current take, set by getNextFileName on each start; the recorder, playback,
    // delete and onDestroy all work on this path.
    private String outputFile;
    // Bare file name of the take inside the app folder; ok_File renames that file to record_name.
    private String outputFile1;
    // final_date holds the service date as MMddyyyy digits with no separators and is used in both
    // the temporary and the final file name.
    private String dos, final_date;
    // True while audio is being captured; pause, stop and onPause read it, and invalidateViews,
    // resume, pause and stop set it.
    private boolean isrecord;
    private Recorder recorder;
    private Savefile savefile;
    // Refid of the template chosen in the spinner; "0" means none and is restored by Refresh after
    // each save or delete.
    private String temp_Id = "0";
    private List<AllPatients> mAllPatients;
    private String Patient_id;
    private String strDt;
    private List<Template_Name> templateNames;
    private List<String> lables = new ArrayList<>();
    private View v1, v2;
    private StoreAudioRecords DBcreatedata;
    private ProgressDialog pd;
    private String app_id;
    private String patient_name = "";
    private PatientListSearchAdapter pla;
    private PatientNameOnClick patientNameOnClick;
    TextView Mcreditbal, myText4;
    // loc_response keeps the last raw locationlist reply so the save dialog can map a chosen
    // location name back to its id.
    String loc_response;
    // Last balance string from the credit check, null until the first successful reply.
    String Mcredit;
    ArrayList<String> loc_lables = new ArrayList<>();
    String Mtrans_type;
    // False between starting a take and saving it; onDestroy deletes the file while it is false.
    // It starts true so a screen that never recorded deletes nothing.
    private boolean save = true;
    private View mView;
    ProgressDialog progressDialog;
    CloseListenser closeListenser;
    // startTime is the uptime origin of the timer, timeInMilliseconds the time elapsed since it,
    // and timeSwapBuff an offset added on display; stop resets the offset to 0.
    private long startTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    // Final upload file name, null until the first server count reaches createname.
    private String record_name = null;
    private View view;
    // Last count string from getlastfileid; reccount holds its five-digit zero-padded form.
    private String count = "1";
    private String reccount;
    EditText filename_edit;
    // Runs updateTimerThread on the main thread; onPause and onStop remove every callback on it.
    private final Handler customHandler = new Handler();
    // Status label HTML: the word Recording followed by a red bullet.
    private final String text = "<font color='block'>Recording</font> <font color='red'>\u2022</font>";
    CheckBox dontShowAgain;
    // Location id sent as loc_id; emptied each time the save dialog opens.
    String cmp_id;
    RecyclerView recyclerView;
    String withname;
    // Timer tick: start and resume post it, while pause, stop, onPause and onStop remove it.
    private final Runnable updateTimerThread = new Runnable() {

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void run() {

            // The elapsed time is measured from startTime on the uptime clock. start() and
            // resume() set startTime back by timeInMilliseconds, so the count resumes where it
            // left off instead of restarting at zero.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // Example: 3,725,000 ms is 3725 s, so secs is 5, mins 62 % 60 = 2 and hrs 1, shown as
            // 01:02:05; hours wrap after 23.
            long updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000) % 60;
            int mins = (int) (updatedTime / (1000 * 60) % 60);
            int hrs = (int) (updatedTime / (1000 * 60 * 60) % 24);
            timerView.setText(String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));
            // Reposting with zero delay runs the tick again on the next pass of the main loop, so
            // the label refreshes continuously until the callback is removed.
            customHandler.postDelayed(this, 0);
        }
    };


    // Reads the arguments set by newInstance; without arguments patient_name keeps its empty
    // default and app_id stays null.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patient_name = getArguments().getString("patient_name");
            app_id = getArguments().getString("app_id");
        }
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appCompatActivity and context are set in onAttach, which runs before this method.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is shown, so the device
        // does not sleep during a long dictation.
        appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mView = inflater.inflate(R.layout.fragment_audio_record, container, false);
        ButterKnife.bind(this, mView);
        // The tutorial shows once: the flag is set to 1 right after the dialog opens, so later
        // visits skip it.
        if (Utils.getSharedPreferenceValueInt("AudioRecordFragment1") != 1) {
            FragmentManager fm = appCompatActivity.getSupportFragmentManager();
            RecordingTutorialFragment recordingTutorialFragment = new RecordingTutorialFragment();
            recordingTutorialFragment.show(fm, "AudioRecordFragment1");
            Utils.updateSharedPreference("AudioRecordFragment1", 1);
        }
        savefile = this;
        closeListenser = this;
        tryStart();
        DBcreatedata = new StoreAudioRecords(appCompatActivity);
        ((HomeActivity) appCompatActivity).mSearch_tool.setVisibility(View.GONE);
        view = mView.findViewById(R.id.ll_record);
        // The tag "mic" marks the idle state; every reset path sets it back.
        view.setTag("mic");
        v2 = mView.findViewById(R.id.v2);
        v1 = mView.findViewById(R.id.v1);
        // v2 is the idle panel and v1 the recording panel; startAnimation reveals v1 and hides v2,
        // and the save and delete paths reveal v2 again.
        v2.setVisibility(View.VISIBLE);
        View startButton = mView.findViewById(R.id.start);
        mMeterialSpinnerTemplates.setPadding(10, 10, 15, 10);

        // dos arrives as yyyy-MM-dd and is reformatted to MM/dd/yyyy for display; on a parse error
        // strDt stays empty and the current date is used further down.
        if (getArguments() != null) {
            dos = getArguments().getString("dos");
            strDt = "";
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = simpleDateFormat2.parse(dos);
                simpleDateFormat2 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                strDt = simpleDateFormat2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        mEditDateofService.setText(strDt);
        // The pause button stays unclickable until a take starts.
        mRecord.setClickable(false);
        ImageView Mtatinfo = mView.findViewById(R.id.tat_info);
        Mtatinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpPopup mpopup = new HelpPopup(context, "TAT is subjected to the time of submit, please ensure the file is submitted for transcription.");
                mpopup.show(view);
            }
        });

        patientNameOnClick = this;
        // The patient field opens the patient picker.
        mView.findViewById(R.id.patient_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogSearchPatient();
            }
        });
        statusView.setText("");
        // All five recorder buttons start disabled, so only the start area responds before
        // recording.
        setEnabled();
        Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The start area is sized to half the screen width and centered in its parent.
        int width = size.x / 2;
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        param1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        startButton.setLayoutParams(param1);

        // dateFormatter1 gives the displayed form and dateFormatter2 the digits-only form kept in
        // final_date.
        dateFormatter1 = new SimpleDateFormat("MM/dd/yyyy");
        dateFormatter2 = new SimpleDateFormat("MMddyyyy");
        final Calendar newCalendar = Calendar.getInstance();
        mAdd_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                UploadDialogFragment dlgFragment = UploadDialogFragment.newInstance(closeListenser,"record");
                dlgFragment.show(fm, "uploadtemp");

            }
        });

        // The TAT field is prefilled from the saved tattime preference.
        String tattime = Utils.getSharedPreferenceValue("tattime");
        mTatTimeMedical.setText(tattime);
        // The template spinner gets a placeholder at once; the patient and template lists arrive
        // asynchronously later.
        loadpatientList();

        int black = ContextCompat.getColor(context, R.color.black);
        mAdd_template.setColorFilter(black, PorterDuff.Mode.SRC_IN);

        startButton.setOnClickListener(mOnClickListener);
        mPlay.setOnClickListener(mOnClickListener);
        mRecord.setOnClickListener(mOnClickListener);
        mStop.setOnClickListener(mOnClickListener);
        mDelete.setOnClickListener(mOnClickListener);
        mSave.setOnClickListener(mOnClickListener);
        // The current date is the default when no date of service came with the arguments.
        if (strDt == null || strDt.isEmpty()) {
            mEditDateofService.setText(Utils.GetCurrentDate());
            final_date = Utils.GetCurrentDate1();
        } else {
            // Removing the slashes turns MM/dd/yyyy into the same MMddyyyy form that
            // dateFormatter2 produces.
            final_date = strDt.replace("/", "");
        }
        fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mEditDateofService.setText(dateFormatter1.format(newDate.getTime()));
                // Picking a date updates both the field and final_date, which names later files.
                final_date = dateFormatter2.format(newDate.getTime());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The picker is capped at the current time, so no future date of service can be chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mEditDateofService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        // credit check
        Mcreditbal = mView.findViewById(R.id.Mcreditbalance);
        myText4 = mView.findViewById(R.id.usage4);
        // blinkTextView has to run after myText4 is bound, because each pass compares the view it
        // was started for against that field.
        blinkTextView();
        Mtrans_type = Utils.getSharedPreferenceValue("type");
        // Mcheckdcredit fills the balance label when its reply arrives; Mcreditdialog later reads
        // the stored Mcredit.
        Mcheckdcredit();
        return mView;
    }

    // Credit check
    private void Mcheckdcredit() {

        // Posts user_id to checkcredit; with status "1" the msg field holds the balance as a
        // number string, shown rounded to two decimals and kept in Mcredit. On failure the label
        // and Mcredit keep their earlier values.
        String url = AppConstants.ServiceURL + "checkcredit";
        RequestParams params = new RequestParams();
        params.put("user_id", Utils.getSharedPreferenceValue("userid"));

        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        // round the credit to two decimals
                        double cred = Double.parseDouble(jsonObject.getString("msg"));
                        // Example: 12.3456 becomes 1234.56, rounds to 1235, and 1235 / 100.0 gives
                        // "12.35".
                        int i = (int) Math.round(cred * 100);
                        Mcredit = String.valueOf(i / 100.0);
                        Mcreditbal.setText(Mcredit);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // fetch the last file id to build the record name
    private void GetRecCount() {

        // Asks getlastfileid for this user's count and hands it to createname; any status other
        // than "1" starts at 00001. The reply arrives after the click that sent the request, so
        // the save dialog may still see an earlier or null record_name.
        String url = AppConstants.ServiceURL + "getlastfileid";
        RequestParams params = new RequestParams();
        params.put("u_id", Utils.getSharedPreferenceValue("userid"));

        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject msg = jsonObject.getJSONObject("msg");
                        count = msg.optString("count");
                        createname(count);
                    } else {
                        createname("00001");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Left-pads the count with zeros to five digits, builds record_name from mail prefix, account
    // name, final_date and count joined by underscores with .m4a, then asks the server whether
    // that name is taken. Example: "42" becomes "00042". A count longer than five digits leaves
    // reccount as it was.
    private void createname(String countnum) {

        int length = countnum.length();
        if (length == 5) {
            reccount = countnum;
        } else if (length == 4) {
            reccount = "0" + countnum;
        } else if (length == 3) {
            reccount = "00" + countnum;
        } else if (length == 2) {
            reccount = "000" + countnum;
        } else if (length == 1) {
            reccount = "0000" + countnum;
        }
        String mail = Utils.getSharedPreferenceValue("Mail");
        String accname = Utils.getSharedPreferenceValue("Acc_name");
        // Only the part of the stored mail before the first @ is used.
        String mailName = mail.split("@")[0];
        record_name = mailName + "_" + accname + "_" + final_date + "_" + reccount + ".m4a";
        Log.d("countnum", "record_name " + record_name + ".m4a");
        // checkisexist calls back into createname while the name exists, so the two form a loop
        // that ends at the first free name.
        checkisexist(record_name);
    }

    // Posts file_name to isfileexist; status "1" means the name is taken, so the count is bumped
    // and a new name tried. Example: "00007" parses to 7, becomes "8", and createname pads it back
    // to "00008". Any other status keeps the current record_name; a parse error ends the loop with
    // the last name tried.
    public void checkisexist(final String filename) {
        String url = AppConstants.ServiceURL + "isfileexist";
        RequestParams params = new RequestParams();
        params.put("file_name", filename);
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("1")) {
                        int nextCount = Integer.parseInt(reccount);
                        nextCount = nextCount + 1;
                        reccount = String.valueOf(nextCount);
                        createname(reccount);
                        Log.d("countnum", "increase " + reccount);
                    } else {
                        Log.d("avaliable", " no" + responseString);
                    }

                } catch (Exception e) {
                    Log.d("errortranscript", " " + e.getMessage());
                }
            }
        });
    }

    // Fetches the company's locations; the raw reply is kept in loc_response and the names go into
    // loc_lables in reply order. A status other than "1" yields the single entry "Location not
    // found".
    private void Getlocation() {

        String url = AppConstants.ServiceURL + "locationlist";
        RequestParams params = new RequestParams();
        params.put("company_id", Utils.getSharedPreferenceValue("Company_id"));

        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                loc_response = response;
                // Clearing first keeps repeated clicks, each of which refetches, from piling up
                // duplicate names.
                loc_lables.clear();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("msg");
                        for(int i=0; i<jsonArray.length(); i++) {

                            String locname = jsonArray.getJSONObject(i).optString("location");
                            loc_lables.add(locname);

                        }
                    } else {
                        loc_lables.add("Location not found");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The view is toggled every 650 ms. Each pass starts a new thread that sleeps and then posts
    // the toggle to the main thread, and the toggle starts the next pass, until the view it was
    // started for is gone; a new view starts its own.
    private void blinkTextView() {
        final Handler handler = new Handler();
        final View blinking = myText4;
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
                        if (blinking != myText4 || getView() == null) {
                            return;
                        }

                        if (myText4.getVisibility() == View.VISIBLE) {
                            myText4.setVisibility(View.INVISIBLE);
                        } else {
                            myText4.setVisibility(View.VISIBLE);
                        }
                        blinkTextView();
                    }
                });
            }
        }).start();
    }

    // Keeps the host both as Context and as AppCompatActivity, so the host has to be an
    // AppCompatActivity; much of the class further casts it to HomeActivity.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.appCompatActivity = (AppCompatActivity) context;
        // Retaining the instance keeps the recorder, file paths and timer fields across a
        // re-creation of the host, such as a rotation.
        setRetainInstance(true);

    }

    // initialized patient and template name
    private void loadpatientList() {
        List<String> lables = new ArrayList<>();
        lables.add("Choose Template");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lables);
        mMeterialSpinnerTemplates.setAdapter(dataAdapter);
        if (Utils.isOnline()) {
            PatientList();
        } else {
            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
            getTemplateName();
        }

    }

    // Runtime permissions exist from API 23; on older versions they are granted at install, so
    // nothing is asked.
    private void tryStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkPermission();
    }

    @SuppressLint("ObsoleteSdkInt")
    private boolean permission() {
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
    }

    // Storage is asked for first; record audio is requested here only when storage is already
    // granted, otherwise onRequestPermissionsResult asks for it once storage is granted.
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                System.out.println("granted");
            } else {
                requestRecordPermission();
            }
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Both branches make the same request; without a rationale a snackbar explains it first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting External Storage.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    private void requestRecordPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSIONS);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting Record audio.", Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSIONS);
        }
    }

    // Resets the form after a save or delete: template back to "0", today's date, empty notes,
    // default TAT, and the template spinner rebuilt from saved data so its selection clears.
    // final_date is left as it is.
    @SuppressLint("SetTextI18n")
    private void Refresh() {
        temp_Id = "0";
        mEditDateofService.setText(Utils.GetCurrentDate());
        mEditNotesMedical.setText("");
        mTatTimeMedical.setText(Utils.getSharedPreferenceValue("tattime"));
        if (Utils.getSavedData_tempe() != null) {
            setTemplate(Utils.getSavedData_tempe());
        }
    }

    // No format change happens here: the record's data path is set to the absolute form of path,
    // then it is either uploaded, with UploadAudioFile's callbacks closing the progress dialog, or
    // kept local, closing the dialog here and setting the title's status flag to 0.
    private void convertAndSave(RecordData recorddata, String id, String status, String path) {
        File recfileName = new File(path);
        recorddata.setRecordData(recfileName.getAbsolutePath());
        if (status.equals("upload")) {
            if (Utils.isOnline()) {
                UploadAudioFile(recorddata, id);
            } else {

                Toast.makeText(context, "Check your internet connection.. Voice file saved in local.", Toast.LENGTH_LONG).show();
            }
        } else {
            progressDialog.dismiss();
            Utils.updateSharedPreference(recorddata.getRecordDataTitle(), 0);
            Utils.updateSharedPreference(recorddata.getRecordDataTitle(), 0);
            Snackbar mSnackBar = Snackbar.make(mView, "Voice file saved to Local", Snackbar.LENGTH_LONG);
            mSnackBar.getView().setBackgroundResource(R.color.orange);
            mSnackBar.show();

        }
    }

    // TAT must be a whole number of hours of at least 2: blank or below 1 gets the first message
    // and exactly 1 the second. Example: "1" passes the first check and fails the second.
    private boolean validate() {
        String edt_tat = mTatTimeMedical.getText().toString().trim();
        if (edt_tat.equals("") || edt_tat.isEmpty() || Integer.parseInt(edt_tat) < 1) {
            mTatTimeMedical.setError("Enter valid TAT");
            mTatTimeMedical.requestFocus();
            return false;
        } else {
            if (Integer.parseInt(edt_tat) < 2) {
                mTatTimeMedical.setError("Enter TAT atleast 2 Hours");
                mTatTimeMedical.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Builds the save dialog with voice type, location and file name. Cancel leaves the take as it
    // is, so it can still be saved or deleted; OK maps the chosen type to its code and calls
    // ok_File.
    private void ok_Can() {
        // Emptying cmp_id means a location from an earlier save is used only if chosen again.
        cmp_id = "";
        Utils.hideKeyboard((Activity) context);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(appCompatActivity, R.style.MyDialogTheme);
        final Spinner typeSpinner = dialogLayout.findViewById(R.id.mySpinner);
        spinner2 = dialogLayout.findViewById(R.id.locSpinner);
        filename_edit = dialogLayout.findViewById(R.id.names);
        builder1.setCancelable(false);
        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((HomeActivity) appCompatActivity).CURRENT_TAG = "PROGRESS";
                dialog.cancel();
            }
        });
        builder1.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedType = typeSpinner.getSelectedItem().toString();
                switch (selectedType) {

                    case "Legal":
                        spinner_text = "L";
                        break;
                    case "Medical":
                        spinner_text = "M";
                        break;
                    case "General":
                        spinner_text = "G";
                        break;
                    case "Multispeakers":
                        spinner_text = "MS";
                        break;
                }
                ok_File();
            }
        });


        // Without a server count yet, the name field starts blank for the user to fill in;
        // otherwise the name is rebuilt from the current final_date and reccount, so a date picked
        // after the count arrived is reflected.
        if (record_name == null) {
            filename_edit.setText(record_name);

        }else {
            String mail = Utils.getSharedPreferenceValue("Mail");
            String accname = Utils.getSharedPreferenceValue("Acc_name");
            String mailName = mail.split("@")[0];
            record_name = mailName + "_" + accname + "_" + final_date + "_" + reccount + ".m4a";
            filename_edit.setText(record_name);
        }

        String[] voiceTypes = new String[0];
        // The account's own type, from the type preference, is listed first so the spinner
        // preselects it; a value outside the four codes leaves the list empty.
        switch (Mtrans_type) {
            case "M":
                voiceTypes = new String[]{"Medical", "Legal", "General", "Multispeakers"};
                break;

            case "L":
                voiceTypes = new String[]{"Legal", "Medical", "General", "Multispeakers"};
                break;

            case "G":
                voiceTypes = new String[]{"General", "Medical", "Legal", "Multispeakers"};
                break;

            case "MS":
                voiceTypes = new String[]{"Multispeakers","General", "Medical", "Legal"};
                break;
        }

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(appCompatActivity, android.R.layout.simple_spinner_dropdown_item, voiceTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        builder1.setView(dialogLayout);

        AlertDialog alertDialog = builder1.create();
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // loc_lables is filled by Getlocation's reply; if that reply has not arrived yet, the
        // spinner starts empty.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, loc_lables);
        spinner2.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
            // Selection sets cmp_id from the saved locationlist reply: the entry at the selected
            // position supplies its id when its location equals the selected name, and a reply
            // without status "1" gives a single space.
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                     String selectedLocation = spinner2.getSelectedItem().toString();

                    try {

                        JSONObject jsonObject = new JSONObject(loc_response);
                        String status = jsonObject.getString("status");

                        if(status.equals("1")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("msg");

                            for (int j=0; j<jsonArray.length(); j++){

                                JSONObject location = jsonArray.getJSONObject(i);
                                String locName = location.optString("location");

                                if(selectedLocation.equals(locName)){
                                    cmp_id = location.optString("id");
                                }

                            }
                        } else {
                            cmp_id = " ";
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("Selected: ", cmp_id+selectedLocation);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });




    }

    // Completes a save: renames the temporary file to the chosen name, inserts a RecordData row,
    // resets the screen, then uploads the file or keeps it locally.
    private void ok_File() {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        mSave.setEnabled(true);
        mSave.setAlpha(1.0f);
        recordingEnabled();
        // With save true again, onDestroy no longer deletes the file now that it is kept.
        save = true;
        File folder = new File(appCompatActivity.getFilesDir() + File.separator + getString(R.string.app_name));
        String notes = mEditNotesMedical.getText().toString().trim();
        // Notes longer than 21 characters are cut to their first 20 plus "..."; for example 30
        // characters become 23. Exactly 21 characters are kept whole.
        if (notes.length() > 21) {
            notes = notes.substring(0, 20) + "...";
        }else {

            notes = mEditNotesMedical.getText().toString().trim();
        }
        String recorddata = null;
        // The take lives in the app_name folder under the files directory, named outputFile1. If
        // the folder is missing, recorddata stays null; if the source file is missing, the path
        // still points at the target name.
        if (folder.exists()) {
            File from = new File(folder, outputFile1);
            File to = new File(folder, record_name);

            if (from.exists()) {
                from.renameTo(to);
            }
            recorddata = to.getAbsolutePath();

        }
        RecordData recordData = new RecordData();
        InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            imm.showSoftInput(filename_edit, 0);
        }
        String filename = filename_edit.getText().toString().trim();
        // An empty name stops the save, and the progress dialog shown at the top of this method is
        // closed again.
        if (!filename.isEmpty() && filename.length() > 0) {
            recordData.appointmentid = app_id;
            // The title is stored as typed, while the emptiness check used the trimmed text.
            recordData.recordDataTitle = filename_edit.getText().toString();
            recordData.recordData = recorddata;
            recordData.uploadStatus = "0";
            recordData.deleteStatus = "0";
            recordData.patient_id = Patient_id;
            String templateName = "";
            if (mMeterialSpinnerTemplates.getSelectedItem() != null) {
                templateName = mMeterialSpinnerTemplates.getSelectedItem().toString();
            }
            // Notes and location id share one field joined by ",,,"; UploadAudioFile splits on
            // that marker and sends only the first part as notes.
            recordData.notes = notes + ",,," + cmp_id;
            // The placeholder or an empty selection is stored as Default.
            if (templateName.equals("Choose Template") || templateName.isEmpty()) {
                templateName = "Default";
            }
            templateName = templateName.trim();
            if (templateName.isEmpty()) {
                recordData.templateName = "Default";
            } else {
                recordData.templateName = templateName;
            }
            recordData.templateID = temp_Id;
            recordData.phyid = Utils.getSharedPreferenceValue("userid");
            recordData.voice_type = spinner_text;
            recordData.dos = mEditDateofService.getText().toString();
            recordData.tat = mTatTimeMedical.getText().toString().trim();
            // insertContact1 returns the new row id as a string; it stays on the record so the
            // upload can mark that row as sent.
            String recid = DBcreatedata.insertContact1(recordData);//Save Data into local db......

            recordData.id = recid;

            timerView.setText(R.string.zero);
            statusView.setText("");
            view.setTag("mic");
            enableAnimation();
            // The title's shared preference flag reads 1 while an upload runs and 2 for a local
            // save, and both paths set it back to 0 when done. Auto upload counts as on when the
            // preference was never set.
            if (Utils.isOnline() && sharedPrefs.getBoolean("prefAutoUpload", true)) {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 1);
                convertAndSave(recordData, recid, "upload", recorddata);//store in server....
            } else {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 2);
                convertAndSave(recordData, recid, "local", recorddata);//save local......
            }
        } else {
            progressDialog.dismiss();
            filename_edit.setError("File name should not be empty");
            filename_edit.requestFocus();
        }
    }

    // Reveals the idle panel after a save and resets the labels when the animation ends;
    // timeInMilliseconds is zeroed at once so the next start counts from zero, and Refresh clears
    // the form immediately rather than after the animation.
    private void enableAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The circle grows from the panel's center to a radius equal to its larger side over
            // one second.
            int cx = (v2.getLeft() + v2.getRight()) / 2;
            int cy = (v2.getTop() + v2.getBottom()) / 2;
            int finalRadius = Math.max(v2.getWidth(), v2.getHeight());
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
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
        timeInMilliseconds = 0L;
        Refresh();
    }


    // Sends the audio file and its metadata as a multipart POST to Voicefile/ with a 60 second
    // timeout. Whatever the reply, the progress dialog closes and the title's flag returns to 0.
    private void UploadAudioFile(final RecordData recorditem, final String id) {
        String url = AppConstants.ServiceURL + "Voicefile/";
        final File audioFile = new File(recorditem.getRecordData());
        RequestParams params = new RequestParams();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // company_id comes from the default preferences, empty if absent.
        String company_id = sharedPreferences.getString("Company_id", "");

        params.put("phy_id",Utils.getSharedPreferenceValue("userid"));
        params.put("company_id", company_id);

        String dur = null;
        try {

            // RequestParams.put with a File throws FileNotFoundException for a missing file; the
            // catch then skips the duration as well, but the request is still posted.
            params.put("file", audioFile);

            Uri uri = Uri.parse(audioFile.getPath());
            MediaPlayer mp = MediaPlayer.create(context, uri);
            if (mp != null) {
                int totalDuration = mp.getDuration();
                mp.release();

                //convert millis to appropriate time
                int hrs = (totalDuration / 3600000);
                // Example: 3,725,000 ms gives hrs 1; the remaining 125,000 ms gives mns 2 and the
                // last 5,000 ms gives scs 5.
                int mns = (totalDuration % 3600000 / 60000);
                int scs = (totalDuration % 3600000 % 60000 / 1000);

                String hrsStr = hrs > 0 ? hrs + ":" : "";
                String mnsStr = String.valueOf(mns);
                String scsStr = scs < 10 ? "0" + scs : "" + scs;
                // The duration is sent as minutes and zero-padded seconds joined by a dot, after the
                // hours if any; for example 2 minutes 5 seconds is sent as "2.05", and an hour more as
                // "1:2.05".
                dur = hrsStr + mnsStr + "." + scsStr;

                params.put("duration", dur);
            }
            Log.d("durationssss", " " + dur);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Only the notes before the ",,," marker are sent; loc_id is taken from the current cmp_id
        // field.
        String notes = recorditem.getNotes().split(",,,")[0];

        Log.d("voice_type_1",recorditem.getVoice_type());
        params.put("file_name", recorditem.getRecordDataTitle());
        params.put("template_id", recorditem.getTemplateID());
        params.put("dos", recorditem.getDos());
        params.put("pat_id", recorditem.getPatient_id());
        params.put("voice_type",recorditem.getVoice_type());
        params.put("notes",notes);
        params.put("tat",recorditem.getTat());
        params.put("loc_id",cmp_id);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                progressDialog.dismiss();
                Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                Toast.makeText(context, "File saved to server failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                progressDialog.dismiss();
                try {
                    // Utils.getContainer parses the reply; exceptions it raises are caught below
                    // and reset the flag.
                    ResponseData rData = Utils.getContainer(response);
                    String message = rData.getError();
                    String userstatus = rData.getUser_status();
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                    // A reply without an error marks the local row as uploaded with status "1".
                    if (message == null) {
                        recorditem.setId(id);
                        recorditem.setUploadStatus("1");
                        DBcreatedata.updateContact(recorditem);
                        Utils.SuccessMsg(appCompatActivity, mView, "Success", "Voice file saved to server. ", R.color.green, 1000);
                    } else if (userstatus != null && userstatus.equals("0")) {
                        Toasty.error(context, "Contact Admin\n" + message, Toast.LENGTH_LONG, true).show();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                Utils.getLogout(appCompatActivity);

                            }

                        }, 3010);

                    } else {

                        Log.d("","usersts" + userstatus);
                        Toasty.error(context, "Something went wrong\n" + message, Toast.LENGTH_LONG, true).show();
                    }

                } catch (TomCatCrashedException | JSONException e) {
                    e.printStackTrace();
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                }
                // The credit check runs after every successful reply, whichever branch was taken.
                Mcreditdialog();



            }
        });

    }

    // check credit again
    private void Mcreditdialog(){

        // Starts a fresh balance request, then judges the balance already held.
        Mcheckdcredit();
        // The credit is parsed from the last value stored in Mcredit. Mcheckdcredit, called just
        // above, updates that value only when its response arrives later; until a first answer
        // has come, there is no balance to check.
        if (Mcredit == null) {
            return;
        }
        double mcreditamt = Double.parseDouble(Mcredit);
        Log.d("credit","G " + mcreditamt);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Below 10 the prompt offers payment with a don't-show-again box; at 10 or more the whole
        // PREFS_NAME file is cleared, which also removes skipMessage so the prompt comes back if
        // the balance drops again. Example: 9.5 prompts, 10.0 clears.
        if (mcreditamt < 10) {

            Log.d("credit","if " + mcreditamt);
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);

            // add a list (create checkbox)
            LayoutInflater inflater = LayoutInflater.from(appCompatActivity);
            @SuppressLint("InflateParams") final View checkboxLayout = inflater.inflate(R.layout.checkbox, null);
            dontShowAgain = checkboxLayout.findViewById(R.id.skip);
            builder.setView(checkboxLayout);

            builder.setTitle("Attention");
            builder.setIcon(R.drawable.ic_launcher);
            builder.setMessage("Your Credit is low Please make payment");

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The checkbox state is stored only when OK is pressed; Cancel leaves
                    // skipMessage as it was.
                    editor.putBoolean("skipMessage", dontShowAgain.isChecked());
                    editor.commit();
                    Intent intent = new Intent(getActivity(), Paypal.class);
                    startActivity(intent);

                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });

            // show the alert dialog unless the user chose to skip it
            boolean skipMessage = sharedPreferences.getBoolean("skipMessage", false);
            if (!skipMessage) {
                builder.show();
            }
        } else {
            Log.d("credit","else " + mcreditamt);
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            settings.edit().clear().apply();
        }
    }

    // Reveals the recording panel over one second and calls start only when the animation ends, so
    // capture begins after it; below API 21 the panels swap and recording starts at once.
    private void startAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // get the center for the clipping circle
            int cx = (v1.getLeft() + v1.getRight()) / 2;
            int cy = (v1.getTop() + v1.getBottom()) / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(v1.getWidth(), v1.getHeight());
            // create and start the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(v1, cx, cy, 0, finalRadius);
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

        }else {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            start();
        }
    }

    // Shows the permissions text in a snackbar that stays until OK is tapped.
    private void showNeedPermissionsMessage() {
        message(getString(R.string.permissions));
    }

    // Starts capture on the recorder built by setupRecorder, switches the controls to recording
    // mode and starts the timer from the current timeInMilliseconds. Exceptions are caught and
    // printed.
    private void start() {
        try {
            recorder.startRecording();
            invalidateViews("record");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                statusView.setText(
                        Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

            }else {
                statusView.setText(
                        Html.fromHtml(text), TextView.BufferType.SPANNABLE);

            }
            startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
            customHandler.postDelayed(updateTimerThread, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Resumes after a pause: the recorder continues the same file, the template button stays
    // locked, and invalidateViews gives mRecord its pause action back.
    private void resume() {

        mRecord.setEnabled(true);
        recordingDisabled();
        recorder.resumeRecording();
        mRecord.setEnabled(true);
        mRecord.setAlpha(1f);
        isrecord = true;
        invalidateViews("record");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(
                    Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

        }else {
            statusView.setText(
                    Html.fromHtml(text), TextView.BufferType.SPANNABLE);

        }
        startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        ((HomeActivity) appCompatActivity).other_activity = true;
        // For code 1 every result is ANDed together, so a single denial shows the permissions
        // message.
        if (requestCode == REQUEST_AUDIO) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }

            if (!granted) {
                showNeedPermissionsMessage();
            }
        }
        // Code 1 also reaches this check: a single grant confirms with a snackbar, and anything
        // else, an empty result included, closes the host activity.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(mView
                        , getString(R.string.permission_grant)
                        , Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(context, getString(R.string.denied), Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();
            }
        } else if (requestCode == REQUEST_STORAGE) {
            // Once storage is granted, record audio is requested if still missing, finishing the
            // chain checkPermission began; a denial closes the host.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(mView, getString(R.string.storage),
                        Snackbar.LENGTH_SHORT)
                        .show();
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("granted");
                } else {
                    requestRecordPermission();
                }
            } else {


                Toast.makeText(appCompatActivity, getString(R.string.ex_denied), Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();
            }
        }
    }


    // Does nothing once the fragment has no view.
    private void message(String content) {
        View view = getView();
        if (view != null) {
            final Snackbar snackbar = Snackbar.make(view, content, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    // Reveals the idle panel and, when it ends, deletes the current take; the form reset, message
    // and control lock happen only if the delete succeeds, while the labels and stop icon reset
    // either way. Below API 21 there is no animation and Refresh runs even when the delete fails.
    private void endAnimation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // get the center for the clipping circle
            int cx = (v2.getLeft() + v2.getRight()) / 2;
            int cy = (v2.getTop() + v2.getBottom()) / 2;

            // get the final radius for the clipping circle
            int finalRadius = Math.max(v2.getWidth(), v2.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);

            anim.setDuration(1000);

            // delete the recording and reset the views when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    boolean deleted = new File(outputFile).delete();
                    if (deleted) {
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
        }else {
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

    // Ends the take. While recording, the recorder stops and the timer shows the file's real
    // duration; while paused, the recorder is stopped and the timer keeps the value shown at
    // pause. Either way save and delete become available and mRecord is dimmed and locked until
    // the next start.
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void stop() {
        try {
            if (isrecord) {
                // Clearing isrecord first keeps a later onPause from trying to pause a stopped
                // recorder.
                isrecord = false;

                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                Uri uri = Uri.parse(new File(outputFile).getPath());
                MediaPlayer mp = MediaPlayer.create(context, uri);
                // After stopping, the timer shows the duration that MediaPlayer reads from the
                // written file, not the uptime-based estimate, when the file can be opened.
                if (mp != null) {
                    timeInMilliseconds = mp.getDuration();
                    mp.release();
                }

                long updatedTime = timeSwapBuff + timeInMilliseconds;
                int secs = (int) (updatedTime / 1000) % 60;
                int mins = (int) (updatedTime / (1000 * 60) % 60);
                int hrs = (int) (updatedTime / (1000 * 60 * 60) % 24);

                timerView.setText(String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":"
                        + String.format("%02d", secs));
                // Stop is hidden and play shown in its place, so each take is stopped once.
                mStop.setVisibility(View.GONE);
                timeSwapBuff = 0;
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
                        statusView.setText(
                                Html.fromHtml("<font color='block'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

                    }else {
                        statusView.setText(
                                Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                isrecord = false;
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                timeSwapBuff = 0;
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


                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);
                timeSwapBuff = 0;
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
                try{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        statusView.setText(
                                Html.fromHtml("<font color='block'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

                    }else {
                        statusView.setText(
                                Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Stops the timer and pauses capture; invalidateViews then makes mRecord resume on its next
    // click. Called by the pause button and by onPause.
    private void pause() {

        isrecord = false;
        customHandler.removeCallbacks(updateTimerThread);
        recorder.pauseRecording();
        invalidateViews("pause");
    }

    // Creates the app_name folder under the files directory if needed and returns a path named by
    // final_date, an underscore and the current Unix time in seconds, with no extension;
    // outputFile1 keeps the bare name for the later rename. Two starts within the same second give
    // the same name.
    @NonNull
    private String getNextFileName() {
        File folder = new File(appCompatActivity.getFilesDir() + File.separator + getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        long timestamp = System.currentTimeMillis() / 1000;

        outputFile1 = final_date + "_" + timestamp;
        return appCompatActivity.getFilesDir().getPath() + File.separator + getString(R.string.app_name) + File.separator + outputFile1;
    }


    // Builds a new recorder for each take that pulls from mic() and writes a WAV file at
    // outputFile, so getNextFileName must run first. Pulled chunks are not inspected.
    private void setupRecorder() {
        recorder = OmRecorder.wav(new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
            @Override
            public void onAudioChunkPulled(AudioChunk audioChunk) {
            }
        }), file());
    }

    private PullableSource mic() {
        // Microphone source at 44,100 Hz, mono, 16-bit PCM, wrapped in noise suppression and then
        // automatic gain control.
        return new PullableSource.AutomaticGainControl(new PullableSource.NoiseSuppressor(new PullableSource.Default(new AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 44100))));
    }

    @NonNull
    private File file() {
        // outputFile is read at call time, so it has to be set before setupRecorder.
        return new File(outputFile);
    }

    // Shared click handler for start, pause, stop, play, delete and save. Offline none of these
    // act and a red snackbar appears; online every click first refreshes the record count and the
    // location list in the background.
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isOnline()) {
                GetRecCount();
                Getlocation();
                switch (v.getId()) {

                    case R.id.start:

                        Utils.hideKeyboard((Activity) context);
                        // Start needs free storage, both permissions and a free microphone,
                        // checked in that order; missing permissions are requested and nothing
                        // starts.
                        if (Utils.isStorageSpaceAvailable(context, mView)) {
                            if (permission()) {
                                if (validateMicAvailability()) {
                                    mAdd_template.setEnabled(false);
                                    mAdd_template.setAlpha(.20f);
                                    // save goes false here, so leaving the screen before saving
                                    // deletes this take in onDestroy.
                                    save = false;

                                    if (Utils.getSharedPreferenceValueInt("AudioRecordFragment2") != 1) {
                                        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                                        RecordTutorial1Fragment recordTutorial1Fragment = new RecordTutorial1Fragment();
                                        recordTutorial1Fragment.show(fm, "AudioRecordFragment2");
                                        Utils.updateSharedPreference("AudioRecordFragment2", 1);
                                    }
                                    // The path must be set before setupRecorder, which reads it
                                    // through file().
                                    outputFile = getNextFileName();
                                    setupRecorder();
                                    mPlay.setVisibility(View.GONE);
                                    // Every control is dimmed and disabled until start()
                                    // re-enables them through invalidateViews after the animation.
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

                                    Utils.SuccessMsg(appCompatActivity, view, "Record Alert", "Please close other voice recorder to continue", R.color.red, 3000);
                                }
                            } else {
                                checkPermission();
                            }
                        }

                        break;

                    // mRecord carries this listener only in record mode; in pause mode
                    // invalidateViews gives it a resume listener instead.
                    case R.id.img_pause:

                        mRecord.setEnabled(false);
                        recordingDisabled();
                        pause();
                        break;


                    case R.id.img_stoprecord:

                        mPlay.setEnabled(true);
                        recordingDisabled();

                        stop();
                        break;

                    case R.id.img_playrecord:

                        play();
                        break;

                    case R.id.img_deleterecord:

                        // Deleting asks first; yes unlocks the template button, disables the
                        // controls and runs endAnimation, which deletes the file.
                        AlertDialog.Builder msg = new AlertDialog.Builder(context);
                        msg.setTitle(R.string.app_name);
                        msg.setIcon(R.drawable.ic_launcher);
                        msg.setMessage("Are you sure want to delete this record?");
                        msg.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
                                setEnabled();
                                recordingEnabled();
                                try {
                                    endAnimation();
                                    // Zeroing the elapsed time makes the next start count from
                                    // zero.
                                    timeInMilliseconds = 0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        msg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        msg.create().show();
                        break;

                    case R.id.img_saverecord:

                        ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
                        // Save opens the dialog only for a valid TAT; the actual save happens in
                        // ok_File from the dialog's OK.
                        if (validate()) {
                            mTatTimeMedical.setError(null);
                            ok_Can();
                        }

                        break;
                }
            } else {
                Snackbar mSnackBar = Snackbar.make(view, "Please connect the network to record", Snackbar.LENGTH_LONG);
                mSnackBar.getView().setBackgroundResource(R.color.red);
                mSnackBar.show();
            }
        }
    };

    // Sets the controls for a mode: "pause" turns mRecord into a resume button with the record
    // icon; "record" dims save and delete, enables stop and gives mRecord the pause icon and the
    // shared listener; any other mode disables everything and rechecks permissions.
    private void invalidateViews(String mode) {
        ((HomeActivity)appCompatActivity).CURRENT_TAG = "home";
        switch (mode) {
            case "pause":
                ((HomeActivity)appCompatActivity).CURRENT_TAG = "PROGRESS";
                isrecord = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    statusView.setText(
                            Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>\u2022</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

                }else {
                    statusView.setText(
                            Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>\u2022</font>"), TextView.BufferType.SPANNABLE);

                }
                mRecord.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.record));
                mStop.setEnabled(true);
                mRecord.setClickable(true);
                mStop.setClickable(true);
                mStop.setAlpha(1f);
                mPlay.setEnabled(true);
                mRecord.setEnabled(true);
                mRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecord.setEnabled(false);
                        resume();

                    }
                });
                break;
            case "record":

                isrecord = true;
                ((HomeActivity)appCompatActivity).CURRENT_TAG = "PROGRESS";
                mSave.setAlpha(0.2f);
                mDelete.setAlpha(0.2f);
                mStop.setAlpha(1f);
                mRecord.setAlpha(1f);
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
            default:
                setEnabled();
                tryStart();
                break;
        }
    }

    // Shows the stopped take at outputFile in a MediaPlayerFragment dialog; mRecord is disabled
    // first.
    private void play() {
        mRecord.setEnabled(false);
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        MediaPlayerFragment playerFragment = MediaPlayerFragment.newInstance(outputFile);
        playerFragment.show(fm, "player");
    }

    // Templates are fetched only when online; offline the spinner keeps its current items.
    private void getTemplateName() {
        if (Utils.isOnline()) TemplateList();
        else {
            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();

        }
    }

    // Fills the template spinner with the placeholder plus the templates flagged A, keeping
    // activeTemplates in the same order so spinner position minus one indexes it. Null data leaves
    // just the placeholder; data whose template list is null leaves the spinner unchanged.
    private void setTemplate(ReturnData returnData) {
        if (returnData != null) {
            templateNames = returnData.getTemplate_name();
            if (templateNames != null) {
                lables = new ArrayList<>();
                lables.add("Choose Template");
                final List<Template_Name> activeTemplates = new ArrayList<>();
                for (int i = 0; i < templateNames.size(); i++) {
                    // Example: flags A, B, A list the first and third templates at positions 1 and
                    // 2, which map to activeTemplates 0 and 1.
                    if (templateNames.get(i).getFlag().equalsIgnoreCase("A")) {
                        lables.add(templateNames.get(i).getTemplate_name());
                        activeTemplates.add(templateNames.get(i));
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lables);
                mMeterialSpinnerTemplates.setAdapter(dataAdapter);
                dataAdapter.notifyDataSetChanged();
                mMeterialSpinnerTemplates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                        // The index into the active templates is shifted by one to skip the
                        // placeholder.
                        if (!parent.getItemAtPosition(i).toString().equals("Choose Template"))
                            temp_Id = activeTemplates.get(i - 1).getRefid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } else {

            List<String> lables = new ArrayList<>();
            lables.add("Choose Template");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, lables);
            mMeterialSpinnerTemplates.setAdapter(dataAdapter);
        }

    }

    // Fetches this user's templates; on success the return data is saved under savedata_temp and
    // read back through Utils.getSavedData_tempe, the same copy Refresh uses. The "Templates not
    // available" message clears the saved copy and leaves only the placeholder; other errors
    // change nothing.
    private void TemplateList() {
        String url = AppConstants.ServiceURL + "TemplateByPhysician";
        RequestParams params = new RequestParams();
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // This uses the class's own getContainer, not the one in Utils.
                    ResponseData rData = getContainer(responseString);
                    // Check for error node in json
                    if (rData != null) {
                        String message = rData.getError();
                        if (message == null) {
                            Utils.updateSharedPreference("savedata_temp", Utils.convertObjectToJsonString(rData.getReturn_data()));
                            setTemplate(Utils.getSavedData_tempe());
                        } else if (message.trim().equalsIgnoreCase("Templates not available for this Physician")) {
                            Utils.updateSharedPreference("savedata_temp", null);
                            setTemplate(null);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Parses the reply with Gson and accepts it when it has an error, return data or both; a null
    // result or one with neither throws TomCatCrashedException, and malformed JSON is rethrown as
    // JSONException.
    private ResponseData getContainer(String response) throws TomCatCrashedException, JSONException {

        Gson gson = new Gson();

        ResponseData rData;
        try {
            rData = gson.fromJson(response, ResponseData.class);
            if (rData != null && rData.getError() == null && rData.getReturn_data() != null) {
                return rData;
            } else if (rData != null && rData.getError() != null && rData.getReturn_data() == null) {
                return rData;
            } else if (rData != null && rData.getError() != null && rData.getReturn_data() != null) {
                return rData;
            } else {
                throw new TomCatCrashedException();
            }

        } catch (JsonSyntaxException e) {
            throw new JSONException(e.toString());
        }


    }

    // Leaving the screen mid-recording pauses the take, so it must be resumed by hand; the handler
    // is cleared first so no timer tick runs.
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

    @Override
    public void onStop() {
        super.onStop();
        // Clears every pending timer tick, whatever state the recorder is in.
        customHandler.removeCallbacksAndMessages(null);
        customHandler.removeCallbacks(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unsaved take is deleted; since save starts true, nothing is deleted when no take was
        // started.
        if (!save)
            deletefile();

    }

    private void deletefile() {
        // The result of the delete is not checked.
        new File(outputFile).delete();
    }

    // Fetches this user's patients, hides the host's progress bar either way, saves the list under
    // savedata for the patient dialog and then loads templates. user_status "0" logs out after
    // 3010 ms without loading templates; the no-patients message clears the saved list; other
    // messages show an error and still load templates. A network failure goes straight to
    // templates.
    private void PatientList() {
        String url = AppConstants.ServiceURL + "PatientsByPhysician";
        RequestParams params = new RequestParams();
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        new AsyncHttpClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ((HomeActivity) appCompatActivity).ll_progress.setVisibility(View.GONE);
                getTemplateName();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ((HomeActivity) appCompatActivity).ll_progress.setVisibility(View.GONE);
                try {
                    ResponseData rData = getContainer(responseString);
                    // Check for error node in json
                    String message = rData.getError();
                    String userstatus = rData.getUser_status();
                    if (message == null) {

                        ReturnData returnData = rData.getReturn_data();
                        setEditText(returnData);
                        Utils.updateSharedPreference("savedata", Utils.convertObjectToJsonString(returnData));
                        getTemplateName();
                    } else {
                        if(userstatus != null && userstatus.equals("0")) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.getLogout(appCompatActivity);
                                }
                            }, 3010);

                        } else if (message.equalsIgnoreCase("Patients not available for this user")) {
                            Utils.updateSharedPreference("savedata", null);
                            setEditText(null);
                            getTemplateName();
                        } else {
                            Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!", message, R.color.red, 4000);

                            getTemplateName();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setEditText(ReturnData returnData) {

        if (returnData != null) {
            // mAllPatients takes the fetched list; the search dialog reloads it from saved data
            // when opened.
            mAllPatients = returnData.getAll_Patients();

            List<String> lables = new ArrayList<>();

            for (int i = 0; i < mAllPatients.size(); i++) {
                lables.add(mAllPatients.get(i).getLast_name() + ", " + mAllPatients.get(i).getFirst_name());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, lables);
        }

    }

    // Opens a borderless dialog listing the saved patients; typing filters it through
    // onQueryTextChange and tapping a row calls OnClick.
    private void DialogSearchPatient() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dilaogpatientlist);
            recyclerView = dialog.findViewById(R.id.recycle_patientlist);
        }
        ImageView close_popup = dialog.findViewById(R.id.close_popup);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SearchView ser_search = dialog.findViewById(R.id.ser_search);
        ser_search.setOnQueryTextListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(appCompatActivity);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        setPage();
        dialog.show();
    }

    private void setPage() {


        // Patients come from the copy PatientList saved; with nothing saved the list gets no
        // adapter.
        ReturnData returnData = Utils.getSavedData();
        if (returnData != null) {
            mAllPatients = returnData.getAll_Patients();
            pla = new PatientListSearchAdapter(mAllPatients, patientNameOnClick);
            recyclerView.setAdapter(pla);

        }
    }


    // Returning false leaves submit handling to the SearchView; filtering already happens on each
    // change.
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is case-insensitive anywhere in "last, first", so a query can span the comma,
        // and an empty query keeps every patient.
        newText = newText.toLowerCase();
        List<AllPatients> newList = new ArrayList<>();
        for (AllPatients all : mAllPatients) {
            String name = all.getLast_name().toLowerCase() + ", " + all.getFirst_name().toLowerCase();
            if (name.contains(newText))
                newList.add(all);
        }
        pla.filter(newList);
        return true;
    }

    @Override
    public void OnClick(int pos) {
        // pos indexes the adapter's current filtered list, so the patient is read from pla rather
        // than mAllPatients; the id goes into the saved record and the name into the field.
        List<AllPatients> newList = pla.getAllPatients();
        dialog.dismiss();
        Patient_id = newList.get(pos).getPat_id();
        ((TextView) mView.findViewById(R.id.patient_name)).setText(newList.get(pos).getLast_name() + ", " + newList.get(pos).getFirst_name());
    }

    // Disables the five recorder buttons without changing their look; callers set alpha
    // themselves.
    private void setEnabled() {
        mRecord.setEnabled(false);
        mStop.setEnabled(false);
        mSave.setEnabled(false);
        mDelete.setEnabled(false);
        mPlay.setEnabled(false);
    }

    private void recordingDisabled() {
        // recordingDisabled and recordingEnabled lock and unlock the template add button, dimmed
        // to 20% when locked.
        mAdd_template.setEnabled(false);
        mAdd_template.setAlpha(.20f);
    }

    private void recordingEnabled() {
        mAdd_template.setEnabled(true);
        mAdd_template.setAlpha(1f);
    }


    private void setPlayText() {
        // Shows Stopped in black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(
                    Html.fromHtml("<font color='black'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);

        }else {
            statusView.setText(
                    Html.fromHtml("<font color='black'>Stopped</font>"), TextView.BufferType.SPANNABLE);

        }
    }

    private boolean validateMicAvailability() {
        // Probes the microphone with a throwaway AudioRecord: it must start out stopped and then
        // actually enter the recording state. Any failed check or exception reports false, and the
        // probe is released in every case.
        boolean available = true;

        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;

            }
            recorder.stop();
        } catch (IllegalStateException e) {
            // A probe that could not open the mic cannot start: the mic is in use.
            available = false;
        } finally {
            recorder.release();
        }

        return available;
    }

    @Override
    public void save(String message, File convertedFile, RecordData recordData, String recid, String mode) {
        // On "success" the row's path becomes the converted file, which is then uploaded or kept
        // locally as in convertAndSave, and checkConvertion re-examines the remaining local
        // records. Any other message just closes the progress dialog.
        progressDialog.dismiss();
        if (message.equals("success")) {
            recordData.setRecordData(convertedFile.getAbsolutePath());

            DBcreatedata.updateContact(recordData);
            if (mode.equals("upload")) {
                if (Utils.isOnline()) {
                    UploadAudioFile(recordData, recid);
                } else {

                    Toast.makeText(context, "Check your internet connection.. Voice file saved in local.", Toast.LENGTH_LONG).show();
                }
            } else {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 0);
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 0);
                Snackbar mSnackBar = Snackbar.make(mView, "Voice file saved to Local", Snackbar.LENGTH_LONG);
                mSnackBar.getView().setBackgroundResource(R.color.orange);
                mSnackBar.show();

            }
            checkConvertion();
        }
    }

    private void checkConvertion() {
        // Walks this user's local records from last to first; those whose path ends in .m4a go
        // through convertAndSave again, uploading when auto upload is on and the device is online,
        // and every other record gets its status flag set to 0.
        RecordData[] recdata = DBcreatedata.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));
        if (recdata.length > 0) {
            for (int i = recdata.length - 1; i >= 0; i--) {
                String substring = recdata[i].getRecordData().substring(recdata[i].getRecordData().lastIndexOf("."));
                if (substring.equals(".m4a")) {

                    if (sharedPrefs.getBoolean("prefAutoUpload", true) && Utils.isOnline()) {

                        Utils.updateSharedPreference(recdata[i].getRecordDataTitle(), 1);
                        convertAndSave(recdata[i], recdata[i].getId(), "upload", recdata[i].getRecordData());//store in server....
                    } else {

                        Utils.updateSharedPreference(recdata[i].getRecordDataTitle(), 2);
                        convertAndSave(recdata[i], recdata[i].getId(), "local", recdata[i].getRecordData());//save local......
                    }
                } else {
                    Utils.updateSharedPreference(recdata[i].getRecordDataTitle(), 0);
                }


            }
        }
    }

    public static AudioRecordFragment newInstance(String patient_name, String app_id, String dos) {
        // Passes patient name, appointment id and date of service (yyyy-MM-dd) as the arguments
        // read in onCreate and onCreateView.
        Bundle args = new Bundle();
        args.putString("patient_name", patient_name);
        args.putString("app_id", app_id);
        args.putString("dos", dos);
        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void closed() {
        // Replaces this screen in frame_home with a fresh instance without arguments, so the form
        // starts over with today's date and no appointment id.
        @SuppressLint("ValidFragment") AudioRecordFragment audioRecordFragment = new AudioRecordFragment();
        appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_home, audioRecordFragment, audioRecordFragment.getTag()).commit();
    }

    public InputFilter ignoreFirstWhiteSpace() {

        // Rejects text inserted at the very start of the field when any of it is whitespace,
        // dropping the whole insertion; text placed anywhere else passes unchanged. Example: a
        // space typed into an empty field is ignored, while "a b" typed mid-text is kept.
        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {

                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {

                        return "";
                    }
                }

                return null;
            }

        };
    }

    // The two-argument close callback does nothing here.
    @Override
    public void closed(int pos, String type) {

    }
}
