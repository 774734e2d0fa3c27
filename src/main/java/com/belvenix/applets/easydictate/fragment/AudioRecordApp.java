/*
 * Drives one dictation screen: it records microphone audio to a WAV file, lets the user pause,
 * resume, stop, play, delete or save the take, and stores a saved take with patient, template,
 * date of service, notes and turnaround time. The start button checks storage, permissions and the
 * microphone, picks a new file name, builds the recorder and starts it once a reveal animation
 * ends. Pausing swaps the record button's listener so the next tap resumes, and stopping sets the
 * timer from the file's real length. Saving asks for a name, renames the file, inserts a row
 * through StoreAudioRecords and hands the take to SaveAudio, whose answer comes back through
 * save() and may lead to an upload. Patients and then templates are fetched from the service and
 * kept in shared preferences, and the search dialog and template spinner read them back; button
 * state, the timer and the current file live in fields that all these steps share.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.adapter.PatientListSearchAdapter;
import com.belvenix.applets.easydictate.dao.AllPatients;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Template_Name;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.helper.PatientNameOnClick;
import com.belvenix.applets.easydictate.helper.SaveAudio;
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

import org.json.JSONException;

import static androidx.core.content.ContextCompat.checkSelfPermission;

/**
 * Fragment that also acts as its own callbacks: CloseListenser through closed(), the search box's
 * query listener, PatientNameOnClick for a picked patient, and Savefile for the result that
 * SaveAudio reports through save().
 */
public class AudioRecordApp extends Fragment implements CloseListenser, SearchView.OnQueryTextListener, PatientNameOnClick, Savefile {
    /**
     * REQUEST_AUDIO and REQUEST_CODE_PERMISSIONS share the value 1, so a permission result with
     * code 1 runs both the all-granted check and the microphone branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_STORAGE = 2;
    CloseListenser closeListenser;
    /**
     * HTML shown in statusView while audio is being captured; start() and resume() render it with
     * Html.fromHtml, picking the flagged overload on Android N and later.
     */
    private final String text = "<font color='block'>Recording</font> <font color='red'>\u2022</font>";
    EditText filename_edit;
    @BindView(R.id.dateofservices)
    EditText mEditDateofService;
    @BindView(R.id.add_template_audio)
    ImageView mAdd_template;
    @BindView(R.id.txt_timer)
    TextView timerView;
    @BindView(R.id.spinner)
    Spinner mMeterialSpinnerTemplates;
    @BindView(R.id.edt_TatTiming)
    EditText mTatTimeMedical;
    @BindView(R.id.edt_notes)
    EditText mEditNotesMedical;
    RecyclerView recyclerView;
    @BindView(R.id.txt_recordStatus)
    TextView statusView;
    @BindView(R.id.img_saverecord)
    ImageView mSave;
    @BindView(R.id.img_stoprecord)
    ImageView mStop;
    @BindView(R.id.img_playrecord)
    ImageView mPlay;
    @BindView(R.id.img_pause)
    ImageView mRecord;
    @BindView(R.id.img_deleterecord)
    ImageView mDelete;
    private ProgressDialog pd;
    private AppCompatActivity appCompatActivity;
    private Dialog dialog;
    private PatientListSearchAdapter pla;
    private View v1, v2, view;
    private SimpleDateFormat dateFormatter1, dateFormatter2;
    private Recorder recorder;
    /**
     * True only while audio is being captured: invalidateViews("record") sets it, and pause() and
     * stop() clear it; onPause() and stop() branch on it.
     */
    private boolean isrecord = false;
    /**
     * Full path of the current take, set by getNextFileName() when recording starts; the recorder,
     * playback, delete and onDestroy() all use this path.
     */
    private String outputFile;
    /**
     * Bare file name of the current take inside the app folder; ok_Can() builds the default voice
     * file name from it and ok_File() renames the file it names.
     */
    private String outputFile1;
    /**
     * True until a take starts, and set back to true in ok_File(); while it is false, onDestroy()
     * deletes the file at outputFile.
     */
    private boolean save = true;
    private DatePickerDialog fromDatePickerDialog;
    private View mView;
    private List<Template_Name> templateNames;
    private List<AllPatients> mAllPatients;
    private String Patient_id;
    private SharedPreferences sharedPrefs;
    private StoreAudioRecords DBcreatedata;
    /**
     * final_date is the yyyyMMdd prefix of new file names; temp_Id stays "0" until a template is
     * picked in the spinner and is sent with the record as its template ID.
     */
    private String final_date, temp_Id = "0";
    private Context context;
    /**
     * Runs updateTimerThread; every remove call in pause(), stop(), onPause() and onStop() goes
     * through this one handler.
     */
    private final Handler customHandler = new Handler();
    /**
     * startTime is the uptime base of the running clock, timeInMilliseconds the time recorded so
     * far in the current take, and timeSwapBuff an amount added before formatting.
     */
    private long startTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private List<String> lables = new ArrayList<>();
    private String patient_name = "";
    private String app_id;
    private PatientNameOnClick patientNameOnClick;
    private Savefile savefile;
    /**
     * Ticks the on-screen timer by measuring uptime since startTime and formatting it as hh:mm:ss;
     * it keeps reposting itself until a remove call on customHandler stops it.
     */
    private final Runnable updateTimerThread = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            long updatedTime = timeSwapBuff + timeInMilliseconds;
            // Worked example: an updatedTime of 3725000 ms gives 3725 s, so secs is 5, mins is 62
            // % 60 = 2 and hrs is 1, shown as 01:02:05; hours wrap after 24.
            int secs = (int) (updatedTime / 1000) % 60;
            int mins = (int) ((updatedTime / (1000 * 60)) % 60);
            int hrs = (int) ((updatedTime / (1000 * 60 * 60)) % 24);
            timerView.setText(String.format("%02d", hrs) + ":"
                    + String.format("%02d", mins) + ":"
                    + String.format("%02d", secs));
            // Reposts with no delay, so the label keeps updating for as long as the runnable is
            // queued.
            customHandler.postDelayed(this, 0);
        }
    };

    public AudioRecordApp() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance(); app_id is stored on each saved record and
        // patient_name is read here.
        if (getArguments() != null) {
            patient_name = getArguments().getString("patient_name");
            app_id = getArguments().getString("app_id");
        }
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field so the template upload dialog opened from mAdd_template can call
        // closed() on this fragment.
        closeListenser = this;

        ((RecordActivity) appCompatActivity).setToolbarTitle(0);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
        // Keeps the screen on for the whole recording session, so a long dictation is not cut off
        // by the display sleeping.
        appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mView = inflater.inflate(R.layout.fragment_audio_record, container, false);
        ButterKnife.bind(this, mView);

        // The first recording tutorial is shown once; the flag is written right after show(), so
        // every later visit skips it.
        if (Utils.getSharedPreferenceValueInt("AudioRecordFragment1") != 1) {
            FragmentManager fm = appCompatActivity.getSupportFragmentManager();
            RecordingTutorialFragment dialog = new RecordingTutorialFragment();
            dialog.show(fm, "AudioRecordFragment1");
            Utils.updateSharedPreference("AudioRecordFragment1", 1);
        }

        savefile = this;
        // Permissions are requested before the rest of the view is wired; if either is denied,
        // onRequestPermissionsResult finishes the activity.
        tryStart();
        DBcreatedata = new StoreAudioRecords(appCompatActivity);
        view = mView.findViewById(R.id.ll_record);
        view.setTag("mic");
        v2 = mView.findViewById(R.id.v2);
        v1 = mView.findViewById(R.id.v1);
        v2.setVisibility(View.VISIBLE);
        final View startButton = mView.findViewById(R.id.start);
        mMeterialSpinnerTemplates.setPadding(10, 10, 15, 10);
        // The record/pause button stays unclickable until invalidateViews("record") enables it
        // when a take starts.
        mRecord.setClickable(false);

        ImageView infoButton = mView.findViewById(R.id.tat_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HelpPopup(context, "TAT is subjected to the time of submit, please ensure the file is submitted for transcription.").show(view);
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
        // All five control buttons start disabled, so stop, save, delete, play and pause cannot be
        // used before a take exists.
        setEnabled();
        Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The start button is given half the screen width and centred; on a 1080 px wide display
        // it is 540 px wide.
        int width = size.x / 2;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        startButton.setLayoutParams(param);
        dateFormatter1 = new SimpleDateFormat("MM/dd/yyyy");
        dateFormatter2 = new SimpleDateFormat("yyyyMMdd");
        final Calendar newCalendar = Calendar.getInstance();
        mAdd_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                UploadDialogFragment dialog = UploadDialogFragment.newInstance(closeListenser, "app");
                dialog.show(fm, "uploadtemp");
            }
        });
        // The turnaround time field starts from the "tattime" preference, and Refresh() restores
        // the same value after a save or delete.
        String tat_time = Utils.getSharedPreferenceValue("tattime");
        mTatTimeMedical.setText(tat_time);
        // Starts the network chain that loads patients first and then templates into the spinner.
        loadpatientList();
        int col = ContextCompat.getColor(context, R.color.black);
        mAdd_template.setColorFilter(col, PorterDuff.Mode.SRC_IN);
        startButton.setOnClickListener(mOnClickListener);
        mPlay.setOnClickListener(mOnClickListener);
        mRecord.setOnClickListener(mOnClickListener);
        mStop.setOnClickListener(mOnClickListener);
        mDelete.setOnClickListener(mOnClickListener);
        mSave.setOnClickListener(mOnClickListener);

        // The date of service passed in as yyyy-MM-dd is shown as MM/dd/yyyy; if parsing fails the
        // field is left empty because outputDateString keeps its empty start value.
        if (getArguments() != null) {
            String dos = getArguments().getString("dos");
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String outputDateString = "";
            try {
                Date inputDate = inputFormat.parse(dos);
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                outputDateString = outputFormat.format(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mEditDateofService.setText(outputDateString);
        } else {
            mEditDateofService.setText(Utils.GetCurrentDate());
        }
        // File names take this date; only the date picker below changes it, writing the yyyyMMdd
        // form of the chosen day.
        final_date = Utils.GetCurrentDate1();

        fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's zero-based month goes straight into Calendar.set, which also counts
                // months from zero, so the chosen day is kept exactly.
                newDate.set(year, month, dayOfMonth);
                mEditDateofService.setText(dateFormatter1.format(newDate.getTime()));
                final_date = dateFormatter2.format(newDate.getTime());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Capping the picker at the current time stops a date of service in the future from being
        // chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mEditDateofService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });

        // Runs once per view creation to hand any stored records that still point at a .wav file
        // to SaveAudio.
        checkConvertion();

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView casts and uses both of these, so it depends on onAttach running first, as
        // the fragment lifecycle ensures; retaining the instance keeps the recorder and file
        // fields across configuration changes.
        this.context = context;
        appCompatActivity = (AppCompatActivity) context;
        setRetainInstance(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after adding a patient: the title, patients and templates load again.
        if (!hidden) {
            ((RecordActivity) appCompatActivity).setToolbarTitle(0);
            // The reload below puts the placeholder back into the spinner, so the old template ID
            // is reset to match.
            temp_Id = "0";
            loadpatientList();
        }
    }

    /**
     * Puts a single "Choose Template" entry in the spinner first, so the spinner shows something
     * while the network calls run or when they fail.
     */
    private void loadpatientList() {
        List<String> placeholder = new ArrayList<>();
        placeholder.add("Choose Template");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, placeholder);
        mMeterialSpinnerTemplates.setAdapter(dataAdapter);
        // Online, PatientList() fetches patients and then calls getTemplateName(); offline, the
        // patient fetch is skipped and getTemplateName() is called straight away.
        if (Utils.isOnline()) {
            PatientList();
        } else {
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
            getTemplateName();
        }
    }

    private void tryStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }

    /**
     * Recording may start only when both storage and microphone permissions are granted; the start
     * button calls checkPermission() otherwise.
     */
    private boolean permission() {
        return checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for at most one permission at a time; when storage is granted in
     * onRequestPermissionsResult, the microphone request follows from there.
     */
    private void checkPermission() {
        // Storage permission is checked first, then the microphone permission
        if (checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (checkSelfPermission(context,
                    Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("granted");
            } else {
                requestRecordPermission();
            }
        } else {
            // The permission is missing and must be requested.
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request the permission
            ActivityCompat.requestPermissions(appCompatActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting External Storage.",
                    Snackbar.LENGTH_SHORT).show();
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(appCompatActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    private void requestRecordPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity,
                Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting Record audio.",
                    Snackbar.LENGTH_SHORT).show();
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    /**
     * Resets the form after a save or delete: date of service back to today, notes cleared,
     * turnaround time from the preference, and the template spinner rebuilt from saved template
     * data when it exists; the chosen patient is not touched.
     */
    @SuppressLint("SetTextI18n")
    private void Refresh() {
        mEditDateofService.setText(Utils.GetCurrentDate());
        mEditNotesMedical.setText("");
        mTatTimeMedical.setText(Utils.getSharedPreferenceValue("tattime"));
        if (Utils.getSavedData_tempe() != null)
            setTemplate(Utils.getSavedData_tempe());
    }

    /**
     * SaveAudio gets this fragment as its Savefile, so its outcome arrives in save() with the same
     * record, id and operation passed here.
     */
    private void convertAndSave(RecordData item_Data, String id, String operation, String path) {
        new SaveAudio(appCompatActivity, savefile).save(path, item_Data, id, operation);
    }

    /**
     * Example: "0" fails the first check, "1" passes it but fails the two-hour check, and "2" or
     * more returns true.
     */
    private boolean validate() {
        String tat = mTatTimeMedical.getText().toString().trim();
        if (tat.equals("") || tat.isEmpty() || Integer.parseInt(tat) < 1) {
            mTatTimeMedical.setError("Enter valid TAT");
            mTatTimeMedical.requestFocus();
            return false;
        }
        if (Integer.parseInt(tat) < 2) {
            mTatTimeMedical.setError("Enter TAT atleast 2 Hours");
            mTatTimeMedical.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Shows the name dialog for a stopped take; the default name is FName_LName_ followed by
     * outputFile1 without ".wav", so a take stored as X_Y.wav is offered as FName_LName_X_Y.
     */
    private void ok_Can() {
        AlertDialog.Builder alert = new AlertDialog.Builder(appCompatActivity);
        withname = Utils.getSharedPreferenceValue("FName") + "_" +
                Utils.getSharedPreferenceValue("LName") + "_" + outputFile1;
        withname = withname.replace(".wav", "");
        LinearLayout ll = new LinearLayout(appCompatActivity);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(linearParams);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);
        TextView tv1 = new TextView(appCompatActivity);
        tv1.setText("Enter voice file name");
        tv1.setPadding(40, 40, 40, 40);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(20);
        filename_edit = new EditText(appCompatActivity);
        TextView tv2 = new TextView(appCompatActivity);
        filename_edit.setText(withname);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 5;
        // tv2 has no text and only adds a spaced row above the name field.
        ll.addView(tv2, lp);
        ll.addView(filename_edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        alert.setView(ll);
        alert.setTitle("Voice File Name");
        // The custom title view is the one shown, carrying the larger, padded prompt text.
        alert.setCustomTitle(tv1);
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
        // Only the OK button leads on to ok_File(); Cancel just closes the dialog, leaving the
        // take and the buttons as they were so the user can save again.
        alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ok_File();
                            }
                        }
        );
        AlertDialog dialog = alert.create();
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the stopped take: it renames the file to a fresh timestamped name, builds a
     * RecordData from the form, inserts it, resets the timer and form, hands the file to SaveAudio
     * for local saving or upload, and finishes the activity with result code 3.
     */
    private void ok_File() {
        mSave.setEnabled(true);
        mSave.setAlpha(1.0f);
        recordingEnabled();
        // Marks the take as kept, so onDestroy() will not delete the file once the activity
        // finishes below.
        save = true;
        File file = new File(appCompatActivity.getFilesDir() + File.separator
                + getString(R.string.app_name));
        long timestamp = System.currentTimeMillis() / 1000;
        String notes = mEditNotesMedical.getText().toString().trim();
        // Notes longer than 21 characters keep their first 20 plus "..."; a 25-character note
        // becomes 23 characters, while a 21-character note is kept whole.
        if (notes.length() > 21) {
            notes = notes.substring(0, 20) + "...";
        } else {
            notes = mEditNotesMedical.getText().toString().trim();
        }
        String outputFilename;
        // The new name is the yyyyMMdd date, an underscore, the current Unix time in seconds and
        // ".wav".
        String filename = final_date + "_" + timestamp + ".wav";
        if (file.exists()) {
            File from = new File(file, outputFile1);
            File to = new File(file, filename);
            if (from.exists() && from.renameTo(to))
                // A save refused below for an empty name finds the take under its new name.
                outputFile1 = filename;
            // outputFilename is the path of the new name and becomes the stored record's file
            // path.
            outputFilename = to.getAbsolutePath();
        } else {
            outputFilename = null;
        }
        // The labelled block lets an empty voice file name skip storing, resetting and finishing
        // in one break, leaving the screen open.
        saveRecord:
        {
            RecordData item = new RecordData();
            InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The soft keyboard is forced up so the name field can be corrected when the name
                // is refused.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.showSoftInput(filename_edit, 0);
            }
            if (filename_edit.getText().toString().isEmpty()) {
                filename_edit.setError("File name should not be empty");
                filename_edit.requestFocus();
                break saveRecord;
            }
            item.setAppointmentid(app_id);
            // The title gets ".mp3" while the stored path is still the WAV file; save() later
            // replaces the path with the file SaveAudio reports.
            item.setRecordDataTitle(filename_edit.getText().toString() + ".mp3");
            item.setRecordData(outputFilename);
            // New records start with upload and delete status "0"; a successful upload in
            // UploadAudioFile sets the upload status to "1".
            item.setUploadStatus("0");
            item.setDeleteStatus("0");
            item.setPatient_id(Patient_id);

            item.setNotes(notes);
            String template_name = "";
            if (mMeterialSpinnerTemplates.getSelectedItem() != null) {
                template_name = mMeterialSpinnerTemplates.getSelectedItem().toString();
            }
            // A spinner left on the placeholder, or with an empty or blank name, is stored as
            // "Default"; any other selection is stored trimmed.
            String chosenTemplate = "Default";
            if (!template_name.equals("Choose Template") && !template_name.isEmpty())
                chosenTemplate = template_name.trim();
            if (chosenTemplate.isEmpty()) {
                item.setTemplateName("Default");
            } else {
                item.setTemplateName(chosenTemplate);
            }

            // temp_Id is whatever the spinner listener last set, or "0" when no template was
            // picked since the spinner was last loaded.
            item.setTemplateID(temp_Id);

            item.phyid = Utils.getSharedPreferenceValue("userid");
            item.setVoice_type(Utils.getSharedPreferenceValue("type"));

            item.setDos(mEditDateofService.getText().toString());

            item.setTat(mTatTimeMedical.getText().toString().trim());
            // The row ID returned by the insert is set on the item and passed on, so later updates
            // from save() and UploadAudioFile change this same row.
            String id = DBcreatedata.insertContact1(item);
            item.setId(id);
            timerView.setText(R.string.zero);
            statusView.setText("");
            view.setTag("mic");
            // On Lollipop and later the reset runs again when the reveal animation ends; older
            // versions reset straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

            // Clearing the elapsed time makes the next take's clock start from zero in start().
            timeInMilliseconds = 0L;
            Refresh();
            // A take goes to upload only when online and the auto-upload preference is on; the
            // title's preference flag is set to 1 for upload and to 2 for a local save.
            if (Utils.isOnline()) {
                if (sharedPrefs.getBoolean("prefAutoUpload", false)) {
                    Utils.updateSharedPreference(item.getRecordDataTitle(), 1);
                    convertAndSave(item, id, "upload", outputFilename);
                } else {
                    Utils.updateSharedPreference(item.getRecordDataTitle(), 2);
                    convertAndSave(item, id, "local", outputFilename);
                }
            } else {
                Utils.updateSharedPreference(item.getRecordDataTitle(), 2);
                convertAndSave(item, id, "local", outputFilename);
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "record");
            // Result code 3 with MESSAGE "record" tells the calling screen a take was saved; the
            // delete path uses code 2.
            appCompatActivity.setResult(3, returnIntent);
            appCompatActivity.finish();
        }
    }

    /**
     * Posts a stored take as a multipart request to the voice file service with physician,
     * company, template, patient, date of service, notes and turnaround time; a success with no
     * error marks the row uploaded.
     */
    private void UploadAudioFile(final RecordData recorditem, final String id) {
        String url = AppConstants.ServiceURL + "Voicefile/";
        final File audio_file = new File(recorditem.getRecordData());
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String company_id = sharedPreferences.getString("Company_id", "");
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        params.put("company_id", company_id);
        try {
            params.put("file", audio_file);
            // The duration is added only when MediaPlayer can open the file; when create() returns
            // null the request goes without it.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audio_file.getPath()));
            if (mp != null) {
                int duration = mp.getDuration();
                mp.release();
                // Duration in ms is turned into minutes, then rounded up. For example, 150000 ms
                // becomes 2.5, which is sent as "3".
                double minutes = duration / (1000.0 * 60);
                params.put("duration", String.valueOf((int) Math.ceil(minutes)));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("file_name", recorditem.getRecordDataTitle());
        params.put("template_id", recorditem.getTemplateID());
        params.put("dos", recorditem.getDos());
        params.put("pat_id", recorditem.getPatient_id());
        params.put("voice_type", recorditem.getVoice_type());
        params.put("notes", recorditem.getNotes());
        params.put("tat", recorditem.getTat());
        AsyncHttpClient client = new AsyncHttpClient();
        // Uploads may run for up to 60000 ms, one minute, before the client gives up.
        client.setTimeout(60000);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Any failure clears the title's flag to 0 and leaves the row's upload status at
                // "0".
                Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                Toast.makeText(context, "File saved to server failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    ResponseData responseData = Utils.getContainer(response);
                    String error = responseData.getError();
                    String user_status = responseData.getUser_status();
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                    // Only a response with no error changes the stored row, setting its upload
                    // status to "1".
                    if (error == null) {
                        recorditem.setId(id);
                        recorditem.setUploadStatus("1");
                        DBcreatedata.updateContact(recorditem);
                        Utils.SuccessMsg(appCompatActivity, mView, "Success", "Voice file saved to server. ", R.color.green, 1000);
                    } else if (user_status != null && user_status.equals("0")) {
                        Toasty.error(context, "Contact Admin" + "\n" + error, Toasty.LENGTH_LONG, true).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                Utils.getLogout(appCompatActivity);
                            }
                        }, 3010);
                    } else {
                        Toasty.error(context, "Something went wrong" + "\n" + error, Toasty.LENGTH_LONG, true).show();
                    }
                } catch (TomCatCrashedException | JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed still clears the flag to 0, as a failure
                    // does.
                    Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                }
            }
        });
    }

    /**
     * The recorder starts only when the reveal animation ends, so on Lollipop and later capture
     * begins about a second after the tap; older versions start at once.
     */
    private void startAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
     * Starts capture on the recorder built by setupRecorder(), switches the buttons into recording
     * mode, shows the status and starts the timer; any exception is printed and the screen stays
     * as it was.
     */
    private void start() {
        try {
            recorder.startRecording();
            invalidateViews("record");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else
                statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);

            // Moving the base back by the time already recorded makes the timer continue; after
            // 5000 ms recorded, a start at uptime 20000 sets startTime to 15000.
            startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
            customHandler.postDelayed(updateTimerThread, 0);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Continues a paused take: the template button is locked, capture resumes, and
     * invalidateViews("record") puts the shared listener back so the next tap pauses again.
     */
    private void resume() {
        mRecord.setEnabled(true);
        recordingDisabled();
        recorder.resumeRecording();
        mRecord.setEnabled(true);
        mRecord.setAlpha(1.0f);
        isrecord = true;
        invalidateViews("record");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else
            statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        // Same rule as start(): the timer goes on from the value held when the take was paused.
        startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
        customHandler.postDelayed(updateTimerThread, 0);

    }

    /**
     * Marks the activity through other_activity, then handles each request: a denied microphone or
     * storage permission finishes the activity, and granted storage moves on to the microphone
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        ((RecordActivity) appCompatActivity).other_activity = true;
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted = allGranted && (result == PackageManager.PERMISSION_GRANTED);
            }
            if (!allGranted) {
                showNeedPermissionsMessage();
            }
        }
        if (requestCode == REQUEST_AUDIO) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(mView, getString(R.string.permission_grant),
                        Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.denied), Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();
            }

        } else if (requestCode == REQUEST_STORAGE) {
            // Only a single granted result counts; any other result, including an empty one,
            // finishes the activity.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(mView, getString(R.string.storage),
                        Snackbar.LENGTH_SHORT).show();
                if (checkSelfPermission(context,
                        Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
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

    /**
     * Shows an indefinite snackbar with an OK action; when the fragment has no view yet, nothing
     * is shown.
     */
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

    /**
     * Runs the delete after confirmation: it deletes the take's file, and when that succeeds it
     * resets the form and finishes the activity with result code 2.
     */
    private void endAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = (v2.getLeft() + v2.getRight()) / 2;
            int cy = (v2.getTop() + v2.getBottom()) / 2;
            int finalRadius = Math.max(v2.getWidth(), v2.getHeight());
            Animator anim = ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
            anim.setDuration(1000);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only a deletion that succeeds ends the screen; if delete() returns false the
                    // buttons and timer are reset and the screen stays open.
                    boolean deleted = new File(outputFile).delete();
                    if (deleted) {
                        Refresh();
                        Utils.SuccessMsg(appCompatActivity, mView, "Delete", "Deleted Successfully", R.color.orange, 2000);
                        setEnabled();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("MESSAGE", "record");
                        appCompatActivity.setResult(2, returnIntent);
                        appCompatActivity.finish();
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
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "record");
                appCompatActivity.setResult(2, returnIntent);
                appCompatActivity.finish();
            }
            view.setTag("mic");
            timerView.setText(R.string.zero);
            statusView.setText("");
            mStop.setImageResource(R.drawable.stop_music);
        }
    }

    /**
     * Ends the take: it stops the timer and recorder, shows the play button and "Stopped", and
     * enables save and delete while locking the record button.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void stop() {
        try {
            // The branch is chosen by isrecord: a take being captured stops here; a paused take
            // goes to the else branch.
            if (isrecord) {
                isrecord = false;
                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                File f1 = new File(outputFile);
                MediaPlayer mp = MediaPlayer.create(context, Uri.parse(f1.getPath()));
                // After stopping, the timer value is taken from the recorded file's actual
                // duration rather than from the running clock, when the file can be opened.
                if (mp != null) {
                    // The timer is then reformatted from the file's length; a file of 65400 ms is
                    // shown as 00:01:05.
                    timeInMilliseconds = mp.getDuration();
                    mp.release();
                }
                long updatedTime = timeSwapBuff + timeInMilliseconds;
                int secs = (int) (updatedTime / 1000) % 60;
                int mins = (int) ((updatedTime / (1000 * 60)) % 60);
                int hrs = (int) ((updatedTime / (1000 * 60 * 60)) % 24);
                timerView.setText(String.format("%02d", hrs) + ":"
                        + String.format("%02d", mins) + ":"
                        + String.format("%02d", secs));
                mStop.setVisibility(View.GONE);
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
                    } else
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A paused take stops without recomputing the timer, so the label keeps the value
                // shown at the pause.
                isrecord = false;
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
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
                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();
                mStop.setVisibility(View.GONE);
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
                    } else
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Halts capture and the timer without closing the file; timeInMilliseconds keeps its last
     * tick, which start() and resume() build on.
     */
    private void pause() {
        isrecord = false;
        customHandler.removeCallbacks(updateTimerThread);
        recorder.pauseRecording();
        invalidateViews("pause");

    }

    /**
     * Makes sure the folder named after the app exists in internal storage, sets outputFile1 to a
     * new date_seconds.wav name and returns the full path under that folder.
     */
    private String getNextFileName() {
        File file = new File(appCompatActivity.getFilesDir() + File.separator
                + getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        long timestamp = System.currentTimeMillis() / 1000;
        outputFile1 = final_date + "_" + timestamp + ".wav";
        return appCompatActivity.getFilesDir().getPath() + File.separator + getString(R.string.app_name) + File.separator + outputFile1;
    }

    /**
     * A new WAV recorder is built for each take and writes to file(), so outputFile must be set
     * before this call, as the start button does.
     */
    private void setupRecorder() {
        recorder = OmRecorder.wav(
                new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                    }
                }), file());
    }

    /**
     * Microphone source at 8000 Hz, mono, 16-bit PCM, passed through noise suppression and then
     * automatic gain control; that is 16000 bytes of audio per second, about 960000 per minute.
     */
    private PullableSource mic() {
        return new PullableSource.AutomaticGainControl(
                new PullableSource.NoiseSuppressor(
                        new PullableSource.Default(

                                new AudioRecordConfig.Default(
                                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                                        AudioFormat.CHANNEL_IN_MONO, 8000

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
     * Sets the activity's CURRENT_TAG to "home" and then to "PROGRESS" for record and pause, and
     * sets each button's enabled, clickable, alpha and visible state for that action.
     */
    private void invalidateViews(String action) {
        ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";
        switch (action) {
            // Recording mode: save and delete are dimmed and locked, stop and record/pause are
            // active, play is hidden and the record button shows the pause icon.
            case "record":
                isrecord = true;
                ((RecordActivity) appCompatActivity).CURRENT_TAG = "PROGRESS";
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
                // Restores the shared listener, which the "pause" case below replaces, so tapping
                // during a recording pauses.
                mRecord.setOnClickListener(mOnClickListener);
                mStop.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.GONE);
                mRecord.setImageResource(R.drawable.ic_pause_black_24dp);
                break;
            case "pause":
                ((RecordActivity) appCompatActivity).CURRENT_TAG = "PROGRESS";
                isrecord = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    statusView.setText(Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>\u2022</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                } else
                    statusView.setText(Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>\u2022</font>"), TextView.BufferType.SPANNABLE);

                mRecord.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.record));
                mStop.setEnabled(true);
                mRecord.setClickable(true);
                mStop.setClickable(true);
                mStop.setAlpha(1.0f);
                mPlay.setEnabled(true);
                mRecord.setEnabled(true);
                // While paused, the record button's listener is replaced so that the next tap
                // resumes through resume(). The "record" case puts mOnClickListener back.
                mRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecord.setEnabled(false);
                        resume();
                    }
                });
                break;
            default:
                setEnabled();
                tryStart();
        }
    }

    /**
     * Opens the player dialog on the current take's file and disables the record button while it
     * is shown.
     */
    private void play() {
        mRecord.setEnabled(false);
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        MediaPlayerFragment dialog = MediaPlayerFragment.newInstance(outputFile);
        dialog.show(fm, "player");
    }

    /**
     * Templates are requested only when online; offline, a network toast is shown and the spinner
     * keeps what it had.
     */
    private void getTemplateName() {
        if (Utils.isOnline()) {
            TemplateList();
        } else {
            Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the spinner with "Choose Template" followed by templates whose flag is "A"; null data
     * resets the spinner to the placeholder, and data without a template list changes nothing.
     */
    private void setTemplate(ReturnData return_template) {
        if (return_template != null) {
            templateNames = return_template.getTemplate_name();
            if (templateNames == null) return;
            lables = new ArrayList<>();
            lables.add("Choose Template");
            final List<Template_Name> activeTemplates = new ArrayList<>();


            // Example: templates X (flag A), Y (flag B) and Z (flag a) give the labels "Choose
            // Template", X, Z and active templates X, Z, since the flag check ignores case.
            for (int i = 0; i < templateNames.size(); i++) {
                if (templateNames.get(i).getFlag().equalsIgnoreCase("A")) {
                    System.out.println(templateNames.get(i).getTemplate_name());
                    lables.add(templateNames.get(i).getTemplate_name());
                    activeTemplates.add(templateNames.get(i));
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>
                    (context, android.R.layout.simple_spinner_dropdown_item, lables);
            mMeterialSpinnerTemplates.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            // Picking the placeholder leaves temp_Id unchanged; any other position sets it from
            // the matching active template.
            mMeterialSpinnerTemplates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    if (!arg0.getItemAtPosition(position).toString().equals("Choose Template")) {
                        // Index 0 of the spinner is the "Choose Template" placeholder, so spinner
                        // position p is read from the active templates at p - 1.
                        temp_Id = activeTemplates.get(position - 1).getRefid();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } else {
            List<String> placeholder = new ArrayList<>();
            placeholder.add("Choose Template");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, placeholder);
            mMeterialSpinnerTemplates.setAdapter(dataAdapter);
        }
    }

    /**
     * Fetches the physician's templates; a good answer is stored under "savedata_temp" and the
     * spinner is filled from Utils.getSavedData_tempe(), and the "not available" error clears the
     * stored data and shows only the placeholder.
     */
    private void TemplateList() {
        String url = AppConstants.ServiceURL + "TemplateByPhysician";
        RequestParams params = new RequestParams();
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // pd is dismissed only when a progress dialog exists.
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    ResponseData responseData = getContainer(response);
                    ReturnData return_template = null;
                    if (responseData != null) {
                        String error = responseData.getError();
                        if (error == null) {
                            return_template = responseData.getReturn_data();
                            // The spinner is filled from the stored copy read back through Utils,
                            // so it shows the same data that Refresh() reuses later.
                            Utils.updateSharedPreference("savedata_temp", Utils.convertObjectToJsonString(return_template));
                            setTemplate(Utils.getSavedData_tempe());

                        } else if (error.trim().equalsIgnoreCase("Templates not available for this Physician")) {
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

    /**
     * Parses a service response with Gson. It returns the parsed data when exactly one of error
     * and return data is set, or when both are; it throws TomCatCrashedException when nothing
     * parsed or both are null, and turns a JSON syntax error into JSONException.
     */
    private ResponseData getContainer(String data) throws TomCatCrashedException, JSONException {

        Gson gson = new Gson();
        try {
            ResponseData responseData = gson.fromJson(data, ResponseData.class);
            if (responseData != null && responseData.getError() == null && responseData.getReturn_data() != null)
                return responseData;
            else if (responseData != null && responseData.getError() != null && responseData.getReturn_data() == null)
                return responseData;
            else if (responseData == null || responseData.getError() == null || responseData.getReturn_data() == null)
                throw new TomCatCrashedException();
            else
                return responseData;
        } catch (JsonSyntaxException ex) {
            throw new JSONException(ex.toString());
        }
    }

    /**
     * Leaving the screen during a recording pauses the take; a paused or stopped take is left as
     * it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null && isrecord) {
            customHandler.removeCallbacksAndMessages(null);
            customHandler.removeCallbacks(null);
            pause();
        }
    }

    /**
     * Every queued timer tick is dropped when the fragment stops, so the label does not update
     * while it is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        customHandler.removeCallbacksAndMessages(null);
        customHandler.removeCallbacks(null);
    }

    /**
     * A take that was started but never saved has its file deleted when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!save)
            deletefile();

    }

    private void deletefile() {
        new File(outputFile).delete();
    }

    /**
     * Fetches the physician's patients. On success it stores them under "savedata" and then loads
     * templates; "not available" clears the stored list; a user_status of "0" logs out after 3010
     * ms; other errors show a message and still load templates.
     */
    private void PatientList() {
        String url = AppConstants.ServiceURL + "PatientsByPhysician";
        RequestParams params = new RequestParams();
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // A failed patient request still goes on to load templates.
                getTemplateName();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    ResponseData responseData = getContainer(response);
                    String error = responseData.getError();
                    String user_status = responseData.getUser_status();
                    if (error == null) {
                        ReturnData return_data = responseData.getReturn_data();
                        setEditText(return_data);
                        Utils.updateSharedPreference("savedata", Utils.convertObjectToJsonString(return_data));
                        getTemplateName();
                    } else if (user_status != null && user_status.equals("0")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DBcreatedata.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                Utils.getLogout(appCompatActivity);
                            }
                        }, 3010);
                    } else if (error.equalsIgnoreCase("Patients not available for this user")) {
                        Utils.updateSharedPreference("savedata", null);
                        setEditText(null);
                        getTemplateName();
                    } else {
                        Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!", error, R.color.red, 4000);
                        getTemplateName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the fetched patients in mAllPatients, which the search filter reads; the names are
     * built as "Last, First".
     */
    private void setEditText(ReturnData return_data) {
        if (return_data != null) {
            mAllPatients = return_data.getAll_Patients();
            List<String> patient1 = new ArrayList<>();
            for (int i = 0; i < mAllPatients.size(); i++) {
                patient1.add(mAllPatients.get(i).getLast_name() + ", " + mAllPatients.get(i).getFirst_name());
            }
            ArrayAdapter<String> patient = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, patient1);
        }
    }

    /**
     * Builds a new patient search dialog on each tap; the dialog field is kept so OnClick() can
     * dismiss it after a pick.
     */
    private void DialogSearchPatient() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dilaogpatientlist);
        }

        ImageView popup_close = dialog.findViewById(R.id.close_popup);
        popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        SearchView ser_search = dialog.findViewById(R.id.ser_search);
        recyclerView = dialog.findViewById(R.id.recycle_patientlist);
        ser_search.setOnQueryTextListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(appCompatActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        setPage();
        dialog.show();

    }

    /**
     * Loads patients from the saved data through Utils.getSavedData(); with no saved data the list
     * gets no adapter and pla is not replaced.
     */
    private void setPage() {
        ReturnData return_data = Utils.getSavedData();
        if (return_data != null) {
            mAllPatients = return_data.getAll_Patients();
            pla = new PatientListSearchAdapter(mAllPatients, patientNameOnClick);
            recyclerView.setAdapter(pla);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters by a case-insensitive substring of "last, first", so typing "ST, F" matches a
     * patient stored as Last and First, and the comma form lets a query span both names.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        String userInput = newText.toLowerCase();
        List<AllPatients> newList = new ArrayList<>();
        for (AllPatients patient : mAllPatients) {
            String name = patient.getLast_name().toLowerCase() + ", " + patient.getFirst_name().toLowerCase();
            if (name.contains(userInput)) {
                newList.add(patient);
            }
        }
        pla.filter(newList);
        return true;
    }

    /**
     * Resolves the tapped position in the list the adapter holds, not in mAllPatients, then stores
     * that patient's ID for the next save and shows the name as "Last, First".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void OnClick(int position) {
        List<AllPatients> shownPatients = pla.getAllPatients();
        dialog.dismiss();
        Patient_id = shownPatients.get(position).getPat_id();
        ((TextView) mView.findViewById(R.id.patient_name)).setText(shownPatients.get(position).getLast_name() + ", " + shownPatients.get(position).getFirst_name());
    }

    /**
     * One listener serves start, save, stop, play, pause and delete; during a pause the record
     * button is given its own listener in invalidateViews().
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start:
                    Utils.hideKeyboard((Activity) context);
                    // Recording starts only after three checks: storage space, both permissions
                    // and a free microphone; missing permissions are asked for again.
                    if (Utils.isStorageSpaceAvailable(context, mView)) {
                        if (permission()) {
                            if (validateMicAvailability()) {
                                mAdd_template.setEnabled(false);
                                mAdd_template.setAlpha(0.2f);
                                // From here the take counts as unsaved, so onDestroy() deletes its
                                // file unless ok_File() runs.
                                save = false;
                                if (Utils.getSharedPreferenceValueInt("AudioRecordFragment2") != 1) {
                                    FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                                    RecordTutorial1Fragment dialog = new RecordTutorial1Fragment();
                                    dialog.show(fm, "AudioRecordFragment2");
                                    Utils.updateSharedPreference("AudioRecordFragment2", 1);
                                }
                                // The file name must be chosen before setupRecorder(), because the
                                // recorder writes to outputFile.
                                outputFile = getNextFileName();
                                setupRecorder();
                                // All buttons are locked during the reveal animation; start()
                                // unlocks the ones for recording when it runs.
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
                                Utils.SuccessMsg(appCompatActivity, view, "Record Alert", "Please close other voice recorder to continue", R.color.red, 3000);
                            }
                        } else {
                            checkPermission();
                        }

                    }
                    break;
                case R.id.img_saverecord:

                    ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";
                    if (validate()) {
                        mTatTimeMedical.setError(null);
                        ok_Can();
                    }
                    break;
                case R.id.img_stoprecord:
                    // Play is enabled and the template button locked before stop() switches the
                    // buttons into the stopped state.
                    mPlay.setEnabled(true);
                    recordingDisabled();
                    stop();
                    break;
                case R.id.img_playrecord:
                    play();
                    break;
                case R.id.img_pause:
                    // The pause button is locked until invalidateViews("pause") gives it the
                    // resume listener.
                    mRecord.setEnabled(false);
                    recordingDisabled();
                    pause();
                    break;
                case R.id.img_deleterecord:
                    // Deleting always asks first; "yes" resets the buttons and runs
                    // endAnimation(), and "No" only closes the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.app_name);
                    alert.setIcon(R.drawable.ic_launcher);
                    alert.setMessage("Are you sure want to delete this record?");
                    alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";
                            setEnabled();
                            recordingEnabled();
                            try {
                                endAnimation();
                                timeInMilliseconds = 0L;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog1 = alert.create();
                    dialog1.show();
                    break;
            }
        }

    };

    /**
     * Disables the five control buttons without changing their alpha, so their look stays as the
     * last state set it.
     */
    private void setEnabled() {
        mRecord.setEnabled(false);
        mStop.setEnabled(false);
        mSave.setEnabled(false);
        mDelete.setEnabled(false);
        mPlay.setEnabled(false);
    }

    /**
     * The template-add button is locked and dimmed while a take is in progress, and
     * recordingEnabled() restores it after a save or delete.
     */
    private void recordingDisabled() {
        mAdd_template.setEnabled(false);
        mAdd_template.setAlpha(0.2f);
    }

    private void recordingEnabled() {
        mAdd_template.setEnabled(true);
        mAdd_template.setAlpha(1.0f);
    }

    /**
     * Sets the status label to "Stopped"; stop() calls it and then sets the same word again.
     */
    private void setPlayText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>"), TextView.BufferType.SPANNABLE);
    }

    /**
     * Tests the microphone by opening a separate AudioRecord at 44100 Hz mono and starting it; a
     * recorder not in the stopped state before start, or not recording after it, means the
     * microphone is busy.
     */
    private boolean validateMicAvailability() {
        boolean available = true;
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_DEFAULT, 44100);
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
            // The test recorder is released on every path, so it does not hold the microphone when
            // the real recorder starts.
            recorder.release();
        }

        return available;
    }

    /**
     * Default voice file name built in ok_Can() and placed in the name field.
     */
    String withname;

    /**
     * SaveAudio's callback: on "success" the row's path is set to the reported file and saved,
     * then an upload or a local-save snackbar follows, and checkConvertion() runs again; any other
     * result changes nothing.
     */
    @Override
    public void save(String result, File recfile, RecordData recorditem, String id, String operation) {
        if (result.equals("success")) {
            recorditem.setRecordData(recfile.getAbsolutePath());
            DBcreatedata.updateContact(recorditem);
            if (operation.equals("upload")) {
                // An upload asked for while offline is dropped with a notice, and the row keeps
                // the local file and upload status "0".
                if (Utils.isOnline()) UploadAudioFile(recorditem, id);
                else
                    Toast.makeText(context, getString(R.string.net_local), Toast.LENGTH_LONG).show();
            } else {
                Utils.updateSharedPreference(recorditem.getRecordDataTitle(), 0);
                final Snackbar snackbar = Snackbar.make(mView, "Voice file saved to Local ", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundResource(R.color.green);
                snackbar.show();
            }
            checkConvertion();
        }
    }

    /**
     * Goes over the user's stored records from last to first: those still pointing at a .wav file
     * are sent to SaveAudio for upload when auto-upload is on and online, or for local saving
     * otherwise; all others get their title flag cleared to 0.
     */
    private void checkConvertion() {
        RecordData[] storedata = DBcreatedata.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));
        if (storedata.length > 0) {
            for (int i = storedata.length - 1; i >= 0; i--) {
                if (storedata[i].getRecordData().substring(storedata[i].getRecordData().lastIndexOf(".")).equals(".wav")) {
                    if (sharedPrefs.getBoolean("prefAutoUpload", false) && Utils.isOnline()) {
                        Utils.updateSharedPreference(storedata[i].getRecordDataTitle(), 1);
                        convertAndSave(storedata[i], storedata[i].getId(), "upload", storedata[i].getRecordData());
                    } else {
                        Utils.updateSharedPreference(storedata[i].getRecordDataTitle(), 2);
                        convertAndSave(storedata[i], storedata[i].getId(), "local", storedata[i].getRecordData());
                    }
                } else {
                    Utils.updateSharedPreference(storedata[i].getRecordDataTitle(), 0);
                }
            }
        }
    }

    /**
     * Builds the fragment for an appointment; dos must be yyyy-MM-dd, the form onCreateView()
     * parses.
     */
    public static AudioRecordApp newInstance(String patientName, String appId, String formatedDate) {
        Bundle args = new Bundle();
        args.putString("patient_name", patientName);
        args.putString("app_id", appId);
        args.putString("dos", formatedDate);
        AudioRecordApp fragment = new AudioRecordApp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces this fragment with a fresh instance in the same container, so the screen is rebuilt
     * and the spinner and patient lists load again.
     */
    @Override
    public void closed() {
        AudioRecordApp fragment = new AudioRecordApp();
        FragmentManager fm = appCompatActivity.getSupportFragmentManager();
        // The new fragment takes this one's arguments and tag, so it keeps the appointment's date
        // of service and app_id, and stays the screen that Back returns to.
        fragment.setArguments(getArguments());
        fm.beginTransaction().replace(R.id.record_frame, fragment, getTag()).commit();
    }

    @Override
    public void closed(int position, String lastpage) {


    }

    /**
     * Input filter that drops an insertion at the start of the field when it holds any whitespace:
     * typing a space first is refused, and pasting " abc" or "a b" at position 0 is refused whole,
     * while spaces later in the text are kept.
     */
    public InputFilter ignoreFirstWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // Returning "" replaces the inserted text with nothing; returning null keeps
                    // the insertion as typed.
                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                        return "";
                    }
                }
                return null;
            }
        };
    }
}
