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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.RecordData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ReturnData;
import com.belvenix.applets.easydictate.dao.Template_Name;
import com.belvenix.applets.easydictate.helper.CloseListenser;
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

/**
 * Passes itself as the CloseListenser to UploadDialogFragment and as the Savefile to SaveAudio, so
 * both helpers report back into this fragment. Several methods cast the host to RecordActivity, so
 * this fragment works only inside that activity.
 */
public class GeneralAudioRecordApp extends Fragment implements CloseListenser, Savefile {
    @BindView(R.id.img_deleterecord)
    ImageView mDelete;
    @BindView(R.id.img_pause)
    ImageView mRecord;
    @BindView(R.id.img_saverecord)
    ImageView mSave;
    @BindView(R.id.img_playrecord)
    ImageView mPlay;
    @BindView(R.id.img_stoprecord)
    ImageView mStop;
    @BindView(R.id.dateofservices)
    EditText mEditDateofService;
    @BindView(R.id.edt_TatTime)
    EditText mTatTime;
    @BindView(R.id.edt_notes_general)
    EditText mEditNotes;
    @BindView(R.id.txt_timer)
    TextView timerView;
    @BindView(R.id.txt_recordStatus)
    TextView statusView;
    /**
     * Set to this in onCreateView and passed to UploadDialogFragment when the add-template icon is
     * tapped.
     */
    CloseListenser closeListenser;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Default name offered in the file-name dialog, rebuilt by ok_Can each time the dialog opens.
     */
    String withname;
    /**
     * Holds the same value as REQUEST_AUDIO, so a result with code 1 passes through both the
     * generic check and the audio branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int REQUEST_AUDIO = 1;
    /**
     * HTML status shown while capturing: a label followed by a red dot, rendered through
     * Html.fromHtml in start and resume.
     */
    private final String text = "<font color='block'>Recording</font> <font color='red'>•</font>";
    private static final int REQUEST_STORAGE = 2;
    /**
     * Created with the fragment, so it posts to the main looper. It drives updateTimerThread, and
     * onStop and onPause clear its queue.
     */
    private final Handler customHandler = new Handler();
    private View v1, v2;
    /**
     * Uptime base of the running timer. It is set to now minus timeInMilliseconds, so the time
     * counted before a pause carries on after resume.
     */
    private long startTime = 0L;
    /**
     * Elapsed milliseconds of the current take. The timer runnable updates it, stop replaces it
     * with the file's duration, and a save or delete resets it to 0.
     */
    private long timeInMilliseconds = 0L;
    /**
     * Added to timeInMilliseconds for display and set back to 0 by both branches of stop.
     */
    private long timeSwapBuff = 0L;
    /**
     * Full path of the take being recorded. file(), play, deletefile and endAnimation all read it.
     */
    private String outputFile;
    /**
     * Bare file name of the take, built in getNextFileName. ok_File renames the file on disk and
     * replaces this value once the rename succeeds.
     */
    private String outputFile1;
    /**
     * Null until the first start builds it in setupRecorder. pause, resume and stop call it
     * directly.
     */
    private Recorder recorder;
    private View view;
    private Savefile savefile;
    /**
     * True while audio is being captured. invalidateViews("record") and resume set it, and pause
     * and stop clear it. stop picks its branch on it, and onPause pauses only while it is true.
     */
    private boolean isrecord;
    /**
     * onDestroy deletes the file at outputFile only while this is false.
     */
    private boolean save = true;
    private Context context;
    private View mView;
    private Spinner mSpinnerTemplates;
    private List<String> lables = new ArrayList<>();
    private ProgressDialog pd;
    private List<Template_Name> templateNames;
    /**
     * Template reference id saved with each record. It stays "0" until a real template is picked
     * in the spinner.
     */
    private String temp_Id = "0";
    private String patient_name = "";
    /**
     * Appointment id from the arguments, stored on every saved record.
     */
    private String app_id = null;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * dateFormatter1 gives the MM/dd/yyyy text shown in the date field, and dateFormatter2 gives
     * the compact yyyyMMdd form that goes into file names.
     */
    private SimpleDateFormat dateFormatter1, dateFormatter2;
    private StoreAudioRecords DBcreatedata;
    /**
     * Date part of every file name. It starts as Utils.GetCurrentDate1() and is replaced by the
     * date picker's yyyyMMdd value.
     */
    private String final_date;
    /**
     * Name field of the save dialog. ok_File reads it when OK is pressed.
     */
    EditText filename_edit;
    private SharedPreferences sharedPrefs;
    private String dos;
    private AppCompatActivity appCompatActivity;
    public GeneralAudioRecordApp() {
        // Required empty public constructor
    }

    /**
     * Packs the three values under the keys "patient_name", "app_id" and "dos". onCreate reads the
     * first two, and onCreateView reads "dos".
     */
    public static GeneralAudioRecordApp newInstance(String title, String appointmentid, String dos) {
        Bundle bundle = new Bundle();
        bundle.putString("patient_name", title);
        bundle.putString("app_id", appointmentid);
        bundle.putString("dos", dos);
        GeneralAudioRecordApp fragment = new GeneralAudioRecordApp();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patient_name = getArguments().getString("patient_name");
            app_id = getArguments().getString("app_id");
        }
    }
    /**
     * The cast throws ClassCastException when the host is not an AppCompatActivity. Retaining the
     * instance keeps the recorder, timer fields and paths across a configuration change.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context; // Save the context
        appCompatActivity = (AppCompatActivity) context; // Cast the context to AppCompatActivity
        setRetainInstance(true);
    }
    /**
     * Nothing is done with the request-code variant of the callback.
     */
    @Override
    public void closed(int requestCode, String value) {
    }

    /**
     * Builds the screen in a fixed order. It binds views, shows the first-use tutorial, asks for
     * permissions, fills the date and TAT fields, wires every button to mOnClickListener, starts
     * the template fetch, then resubmits stored WAV rows through checkConvertion.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((RecordActivity) appCompatActivity).setToolbarTitle(0);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Keeps the display awake while this screen is shown, so a long dictation is not cut off
        // by the screen timing out.
        appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mView = inflater.inflate(R.layout.fragment_general_audio_record, container, false);
        ButterKnife.bind(GeneralAudioRecordApp.this, mView);
        FragmentManager ft = appCompatActivity.getSupportFragmentManager();
        // Shows the tutorial once. The preference flag is set to 1 right after, so later visits
        // skip it.
        if (Utils.getSharedPreferenceValueInt("AudioRecordFragment1") != 1) {
            RecordingGeneralTutorialFragment tutFrag = new RecordingGeneralTutorialFragment();
            tutFrag.show(ft, "AudioRecordFragment1");
            Utils.updateSharedPreference("AudioRecordFragment1", 1);
        }
        // Must be set before any convertAndSave call, because SaveAudio reports back through this
        // reference.
        savefile = GeneralAudioRecordApp.this;
        // On Android M and later this asks for storage first and then for the microphone.
        tryStart();
        closeListenser = this;
        DBcreatedata = new StoreAudioRecords(appCompatActivity);
        // The record panel's tag goes back to "mic" after each save or delete.
        view = mView.findViewById(R.id.ll_record);
        view.setTag("mic");
        v2 = mView.findViewById(R.id.v2);
        v1 = mView.findViewById(R.id.v1);
        // v2 is the idle panel. startAnimation hides it and reveals v1, and the save and delete
        // paths show it again.
        v2.setVisibility(View.VISIBLE);
        final View start = mView.findViewById(R.id.start);
        if (getArguments() != null) {
            dos = getArguments().getString("dos");
            String formattedDos = "";
            // Turns an argument such as "yyyy-MM-dd" into "MM/dd/yyyy" for display. If parsing
            // fails, the field gets an empty string.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = inputFormat.parse(dos);
                formattedDos = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mEditDateofService.setText(formattedDos);
        } else {
            mEditDateofService.setText(Utils.GetCurrentDate());
        }
        // Record/pause is kept unclickable until invalidateViews("record") makes it clickable once
        // capture has begun.
        mRecord.setClickable(false);
        ImageView addTemplate = mView.findViewById(R.id.add_template_general);
        mSpinnerTemplates = mView.findViewById(R.id.spinner_general);
        mSpinnerTemplates.setPadding(10, 10, 15, 10);

        statusView.setText("");

        final ImageView TatInfo = mView.findViewById(R.id.tat_info);

        TatInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpPopup helpPopup = new HelpPopup(context, "TAT is subjected to the time of submit, please ensure the file is submitted for transcription.");
                helpPopup.show(view);
            }
        });
        // Disables all five control buttons until a take exists.
        setEnabled();
        Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The start button is half the screen wide, so a 1080-pixel-wide display gives a 540-pixel
        // button, centred in its parent.
        int width = size.x / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        start.setLayoutParams(params);

        // initiate dateFormatters
        dateFormatter1 = new SimpleDateFormat("MM/dd/yyyy");
        // Used for final_date, which becomes part of file names.
        dateFormatter2 = new SimpleDateFormat("yyyyMMdd");
        Calendar newCalendar = Calendar.getInstance();
        // Every control shares one listener, which branches on the view id.
        start.setOnClickListener(mOnClickListener);
        mPlay.setOnClickListener(mOnClickListener);
        mRecord.setOnClickListener(mOnClickListener);
        mStop.setOnClickListener(mOnClickListener);
        mDelete.setOnClickListener(mOnClickListener);
        mSave.setOnClickListener(mOnClickListener);

        if (getArguments() != null) {
            dos = getArguments().getString("dos");
            mEditDateofService.setText(dos);

        } else {
            mEditDateofService.setText(Utils.GetCurrentDate());
        }

        // Default date part for file names, used until the user picks another date.
        final_date = Utils.GetCurrentDate1();
        // The picker opens on today's date. The month index it returns is zero-based, which is
        // also what Calendar.set expects, so it passes through unchanged. Each pick updates the
        // displayed date and final_date together.
        fromDatePickerDialog = new DatePickerDialog(appCompatActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mEditDateofService.setText(dateFormatter1.format(newDate.getTime()));
                final_date = dateFormatter2.format(newDate.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so no future date can be chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mEditDateofService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        // Prefills TAT with the stored preference value.
        String tattime = Utils.getSharedPreferenceValue("tattime");
        mTatTime.setText(tattime);

        addTemplate.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
        // Opens UploadDialogFragment with this fragment as its listener and "app" as the second
        // argument.
        addTemplate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentManager ft = appCompatActivity.getSupportFragmentManager();
                UploadDialogFragment uploadDialogFragment = UploadDialogFragment.newInstance(closeListenser, "app");
                uploadDialogFragment.show(ft, "uploadtemp");

            }
        });
        // Puts the placeholder entry in the spinner at once, then replaces it when the server
        // responds.
        loadTemplateList();

        // Runs every time the view is built, so rows still pointing at WAV files are handed to
        // SaveAudio again.
        checkConvertion();

        return mView;
    }


    /**
     * Before Android M there is no runtime request to make, so nothing is done.
     */
    private void tryStart() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            checkPermission();

        }

    }

    /**
     * Puts only the "Choose Template" placeholder in the spinner, so the spinner has an entry
     * before the network reply arrives.
     */
    private void loadTemplateList() {
        lables = new ArrayList<>();
        lables.add("Choose Template");
        arrayAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        mSpinnerTemplates.setAdapter(arrayAdapter);
        getTemplateName();

    }


    /**
     * When offline it shows a toast, and the spinner keeps only the placeholder.
     */
    private void getTemplateName() {


        if (Utils.isOnline()) {
            TemplateList();

        } else {
            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Rebuilds the spinner from the server data. A null argument leaves only the placeholder, and
     * a null template list leaves the spinner as it was. Position 0 is always the placeholder, and
     * position p maps to activeTemplates.get(p - 1). For example, templates X (flag A), Y (flag I)
     * and Z (flag A) give labels [Choose Template, X, Z], and picking position 2 takes Z's refid.
     */
    private void setTemplate(ReturnData returnData) {


        if (returnData != null) {
            templateNames = returnData.getTemplate_name();


            if (templateNames != null) {
                lables = new ArrayList<>();
                lables.add("Choose Template");
                // Templates shown in the spinner, in the same order as their labels
                final List<Template_Name> activeTemplates = new ArrayList<>();
                for (int i = 0; i < templateNames.size(); i++) {
                    Template_Name tempData = templateNames.get(i);

                    // Only templates whose flag equals "A", ignoring case, are offered in the
                    // spinner.
                    if (tempData.getFlag().equalsIgnoreCase("A")) {

                        lables.add(tempData.getTemplate_name());
                        activeTemplates.add(tempData);
                    }


                }
                ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_dropdown_item, lables);
                mSpinnerTemplates.setAdapter(arrayAdapter1);
                arrayAdapter1.notifyDataSetChanged();
                mSpinnerTemplates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                        // On selecting a spinner item
                        String label = arg0.getItemAtPosition(position).toString();
                        // Selecting the placeholder keeps the template id picked before, or "0" if
                        // none was picked.
                        if (!label.equals("Choose Template")) {
                            temp_Id = activeTemplates.get(position - 1).getRefid();

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            }

        } else {
            List<String> list = new ArrayList<>();
            list.add("Choose Template");

            ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_dropdown_item, list);
            mSpinnerTemplates.setAdapter(arrayAdapter1);
        }
    }

    /**
     * Recording needs both grants. Either one missing makes the start button call checkPermission
     * instead.
     */
    private boolean permission() {
        final boolean hasStorage = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        final boolean hasMicroPhone = ActivityCompat.checkSelfPermission(appCompatActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        return hasMicroPhone && hasStorage;
    }

    /**
     * Asks for one permission at a time. If storage is missing, only storage is requested, and the
     * microphone request follows from onRequestPermissionsResult once storage is granted. If
     * storage is held, only a missing microphone is requested.
     */
    private void checkPermission() {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                requestRecordPermission();

            }

        } else {

            requestStoragePermission();
        }
    }


    /**
     * Both branches send the same request. Only the branch without a rationale also shows a
     * snackbar.
     */
    private void requestStoragePermission() {

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting External Storage.", Snackbar.LENGTH_SHORT).show();
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    /**
     * Same pattern as the storage request, using the REQUEST_AUDIO code.
     */
    private void requestRecordPermission() {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(appCompatActivity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        } else {
            Snackbar.make(mView, "Permission is not available. Requesting Record audio.", Snackbar.LENGTH_SHORT).show();
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }
    /**
     * Clears the form and reapplies any cached templates, then sets result code 3 with MESSAGE
     * "record" and finishes the host activity. Code placed after this call still runs while the
     * activity is finishing.
     */
    @SuppressLint("SetTextI18n")
    private void Refresh() {
        mEditDateofService.setText(Utils.GetCurrentDate());
        mEditNotes.setText("");
        String tattime = Utils.getSharedPreferenceValue("tattime");
        mTatTime.setText(tattime);

        if (Utils.getSavedData_tempe() != null) {
            setTemplate(Utils.getSavedData_tempe());

        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "record");
       appCompatActivity.setResult(3, returnIntent);
       appCompatActivity.finish();
    }

    /**
     * An empty value, or a number below 1, gets "Enter valid TAT". A value of 1 gets the two-hour
     * message. Anything 2 or above passes, so "0" fails, "1" fails and "24" is valid. The empty
     * check comes first, so parseInt never sees an empty string.
     */
    private boolean validate() {

        String tat = mTatTime.getText().toString().trim();
        boolean valid = true;
        if (tat.equals("") || tat.isEmpty() || Integer.parseInt(tat) < 1) {
            mTatTime.setError("Enter valid TAT");
            mTatTime.requestFocus();
            valid = false;
        } else if (Integer.parseInt(tat) < 2) {
            mTatTime.setError("Enter TAT atleast 2 Hours");
            mTatTime.requestFocus();
            valid = false;
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * Builds the file-name dialog in code. The default name is the first and last name preferences
     * and outputFile1 joined by underscores, with ".wav" removed. The custom title view replaces
     * the plain title. Pressing OK calls ok_File, and show() is wrapped because the activity may
     * already be gone.
     */
    private void ok_Can() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appCompatActivity);
        withname = (Utils.getSharedPreferenceValue("FName") + "_" + Utils.getSharedPreferenceValue("LName") + "_" + outputFile1).replace(".wav", "");


        LinearLayout linearLayout = new LinearLayout(appCompatActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);
        TextView tv = new TextView(appCompatActivity);
        tv.setText("Enter voice file name");
        tv.setPadding(40, 40, 40, 40);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20);
        filename_edit = new EditText(appCompatActivity);
        TextView filename = new TextView(appCompatActivity);
        filename_edit.setText(withname);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = 5;
        // This empty TextView only adds space above the name field through its bottom margin.
        linearLayout.addView(filename, lp2);
        linearLayout.addView(filename_edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialogBuilder.setView(linearLayout);
        alertDialogBuilder.setTitle("Voice File Name");
        alertDialogBuilder.setCustomTitle(tv);
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ok_File();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Renames the take using the current notes and date, stores a record for it, resets the
     * recorder screen, closes the activity through Refresh, then starts conversion as an upload or
     * a local save. The rename uses the same folder that getNextFileName created, and
     * mFileLocation stays null when that folder is missing.
     */
    private void ok_File() {

        mSave.setEnabled(true);
        mSave.setAlpha(1.0f);
        save = true;
        File file = new File(context.getFilesDir() + File.separator + getString(R.string.app_name)); //App specific folder

        // Seconds since the epoch keep two saves with the same notes and date from sharing a name.
        long unixTime = System.currentTimeMillis() / 1000L;
        String inputNote = mEditNotes.getText().toString().trim();
        String note = "";
        // Notes longer than 21 characters are cut to their first 20 characters plus "...", so a
        // 25-character note becomes 20 characters and an ellipsis. A note of exactly 21 characters
        // is kept whole.
        if (inputNote.length() > 21) {
            note = inputNote.substring(0, 20) + "...";
        } else {
            note = mEditNotes.getText().toString().trim();
        }
        String fileBase;
        if (note.isEmpty()) {
            fileBase = final_date;
        } else {
            fileBase = note + "_" + final_date;
        }
        String mFileLocation;
        String newFileLocation = fileBase + "_" + unixTime + ".wav";

        if (file.exists()) {

            File currentFile = new File(file, outputFile1);
            File renameFile = new File(file, newFileLocation);
            if (currentFile.exists() && currentFile.renameTo(renameFile))
                // A save refused below for an empty name finds the take under its new name.
                outputFile1 = newFileLocation;

            mFileLocation = renameFile.getAbsolutePath();
        } else {
            mFileLocation = null;
        }

        InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            imm.showSoftInput(filename_edit, 0);
        }

        // Stops a name from starting with whitespace in later edits of the field.
        filename_edit.setFilters(new InputFilter[]{ignoreFirstWhiteSpace()});


        // An empty name stores nothing and marks the field with an error instead.
        if (!filename_edit.getText().toString().isEmpty()) {

            RecordData recordData = new RecordData();
            recordData.appointmentid = app_id;
            // The title always gets ".mp3" appended, so a typed name "abc" is stored as "abc.mp3".
            recordData.recordDataTitle = filename_edit.getText().toString().trim() + ".mp3";
            recordData.recordData = mFileLocation;
            recordData.uploadStatus = "0";
            recordData.deleteStatus = "0";
            recordData.notes = note;
            // The placeholder, an empty selection or a blank name all store "Default" as the
            // template name.
            String t_name = "";
            if (null != mSpinnerTemplates.getSelectedItem()) {
                t_name = mSpinnerTemplates.getSelectedItem().toString(); //get selected item
            }
            if (t_name.equals("Choose Template") || t_name.isEmpty()) {
                t_name = "Default";
            }
            t_name = t_name.trim();
            if (t_name.isEmpty()) {
                recordData.templateName = "Default";
            } else {
                recordData.templateName = t_name;
            }

            recordData.templateID = temp_Id;
            recordData.phyid = Utils.getSharedPreferenceValue("userid");

            recordData.voice_type = Utils.getSharedPreferenceValue("type");
            recordData.dos = mEditDateofService.getText().toString();
            recordData.tat = mTatTime.getText().toString().trim();
            // The row id returned here is passed on to convertAndSave and later to the upload,
            // which uses it to update the row.
            String id = DBcreatedata.insertContact1(recordData);
            recordData.id = id;
            timerView.setText(R.string.zero);
            statusView.setText("");
            view.setTag("mic");


            // On Lollipop and later, a circular reveal of the idle panel v2 runs from its centre
            // out to its larger side. When it ends it resets the tag, timer text, status and stop
            // icon, which the older-device branch does at once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int cx = (v2.getLeft() + v2.getRight()) / 2;
                int cy = (v2.getTop() + v2.getBottom()) / 2;
                int finalRadius = Math.max(v2.getWidth(), v2.getHeight());

                Animator an = ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
                an.setDuration(1000);
                an.addListener(new AnimatorListenerAdapter() {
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
                an.start();
            } else {
                v2.setVisibility(View.VISIBLE);
                view.setTag("mic");
                timerView.setText(R.string.zero);
                statusView.setText("");
                mStop.setImageResource(R.drawable.stop_music);
            }


            // Clears the elapsed time so the next take's timer starts from zero.
            timeInMilliseconds = 0L;

            Refresh();


            // The shared-preference flag is keyed by the record title: 1 means an upload is
            // pending and 2 means local conversion. save() or the upload callbacks later set it to
            // 0.
            boolean autoUpload = sharedPrefs.getBoolean("prefAutoUpload", false);
            if (Utils.isOnline() && autoUpload) {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 1);

                convertAndSave(recordData, id, "upload", mFileLocation);

            } else {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 2);

                convertAndSave(recordData, id, "local", mFileLocation);

            }


        } else {

            filename_edit.setError("File name should not be empty");
            filename_edit.requestFocus();
        }


    }

    /**
     * Posts phy_id to the TemplateByPhysician service. On success, return_data is cached as JSON
     * under "savedata_temp" and read back into the spinner. The "Templates not available for this
     * Physician" error clears that cache and leaves only the placeholder, and any other error
     * leaves the spinner as it is. Parsing errors are caught and printed.
     */
    private void TemplateList() {

        String url = AppConstants.ServiceURL + "TemplateByPhysician";
        RequestParams params = new RequestParams();
        String userid = Utils.getSharedPreferenceValue("userid");
        params.put("phy_id", userid);
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    if (pd != null) {
                        pd.dismiss();
                    }

                    ResponseData tempdata = getContainer(responseBody);

                    if (tempdata != null) {

                        String error = tempdata.getError();

                        if (error == null) {
                            Utils.updateSharedPreference("savedata_temp", Utils.convertObjectToJsonString(tempdata.getReturn_data()));
                            setTemplate(Utils.getSavedData_tempe());
                        } else {

                            if (error.trim().equalsIgnoreCase("Templates not available for this Physician")) {
                                Utils.updateSharedPreference("savedata_temp", null);
                                setTemplate(null);
                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts any parsed body that has an error, a return_data or both. A null result, such as one
     * from an empty body, or one with neither field, throws TomCatCrashedException. Malformed JSON
     * is rethrown as JSONException. For example, {"error":"x"} passes, while {} throws.
     */
    private ResponseData getContainer(String responseBody) throws TomCatCrashedException, JSONException {
        ResponseData container = null;
        Gson g = new Gson();
        try {
            container = g.fromJson(responseBody, ResponseData.class);
            if (container != null && (container.getError() == null) && (container.getReturn_data() != null)) {
            } else if (container != null && container.getError() != null && container.getReturn_data() == null) {
            } else if (container != null && container.getError() != null && container.getReturn_data() != null) {

            } else {
                throw new TomCatCrashedException();
            }

        } catch (JsonSyntaxException e) {
            throw new JSONException(e.toString());
        }

        return container;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onClick(View view) {

            // The ids are the bound control buttons plus the start area, and any other id does
            // nothing.
            switch (view.getId()) {
                case R.id.img_pause:
                    // Disabled here. invalidateViews("pause") then enables it again with a
                    // listener that resumes.
                    mRecord.setEnabled(false);
                    pause();
                    break;
                case R.id.img_playrecord:
                    play();
                    break;
                case R.id.img_stoprecord:
                    // Enables play before stopping, so playback is available after the take ends.
                    mPlay.setEnabled(true);
                    stop();
                    break;
                case R.id.img_deleterecord:
                    // After a yes, endAnimation deletes the take and, when the delete works,
                    // Refresh closes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
                    builder.setTitle(R.string.app_name);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Are you sure want to delete this record?");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";
                            setEnabled();
                            try {
                                endAnimation();
                                timeInMilliseconds = 0L;
                            } catch (Exception e) {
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
                case R.id.img_saverecord:
                    ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";

                    // The name dialog opens only when TAT is valid. The field's error is cleared
                    // first, so a fixed value stops showing the old message.
                    if (validate()) {
                        mTatTime.setError(null);
                        ok_Can();
                    }

                    break;

                // Checks run in order: storage space, then permissions, then whether the mic is
                // free. A failed permission check requests permissions again instead of recording.
                case R.id.start:
                    Utils.hideKeyboard((Activity) context);

                    if (Utils.isStorageSpaceAvailable(context, mView)) {
                        if (permission()) {

                            boolean micAvailability = validateMicAvailability();//Calling Function to check Mic Availablity
                            if (!micAvailability) {
                                // Another app still holds the mic, so recording is not started.
                                Utils.SuccessMsg(appCompatActivity, GeneralAudioRecordApp.this.view, "Record Alert", "Please close other voice recorder to continue", R.color.red, 3000);

                                return;
                            } else {
                                int val = Utils.getSharedPreferenceValueInt("AudioRecordFragment2");

                                if (val != 1) {
                                    FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                                    RecordTutorial1Fragment recordTutorial1Fragment = new RecordTutorial1Fragment();
                                    recordTutorial1Fragment.show(fm, "AudioRecordFragment2");
                                    Utils.updateSharedPreference("AudioRecordFragment2", 1);

                                }

                                // Must run before setupRecorder, because file() builds the
                                // recorder's target from outputFile.
                                outputFile = getNextFileName();
                                setupRecorder();
                                mPlay.setVisibility(View.GONE);
                                // Every other control stays dimmed and inert until start() calls
                                // invalidateViews("record").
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
                            }
                        } else {
                            checkPermission();

                        }
                    }
                    break;


                default:
                    break;


            }
        }
    };

    /**
     * Recording begins only when the reveal of v1 ends, so capture starts after the one-second
     * animation on Lollipop and later, and at once on older devices.
     */
    private void startAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cx = (v1.getLeft() + v1.getRight()) / 2;
            int cy = (v1.getTop() + v1.getBottom()) / 2;
            int finalRadius = Math.max(v1.getWidth(), v1.getHeight());

            Animator an = ViewAnimationUtils.createCircularReveal(v1, cx, cy, 0, finalRadius);
            an.setDuration(1000);
            an.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    start();
                }
            });
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            an.start();
        } else {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            start();
        }
    }

    private void showNeedPermissionsMessage() {
        // This informs users that the underlying functionality isn't working without
        // all the needed permissions.
        message(getString(R.string.permissions));
    }

    /**
     * If startRecording throws, the exception is printed and the buttons, status and timer are
     * left as they were.
     */
    private void start() {
        try {
            recorder.startRecording();
            invalidateViews("record");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            }
            // Subtracting the existing elapsed time makes the timer continue from that value, not
            // from zero.
            startTime = SystemClock.uptimeMillis() - timeInMilliseconds;

            // The runnable reposts itself, so the timer keeps updating until its callbacks are
            // removed.
            customHandler.postDelayed(updateTimerThread, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes capture on the same recorder and file. For example, if the take was paused at 30000
     * ms and is resumed at uptime 100000, startTime becomes 70000, so a tick at 100500 shows 30500
     * ms.
     */
    private void resume() {
        mRecord.setEnabled(true);

        recorder.resumeRecording();
        mRecord.setEnabled(true);
        mRecord.setAlpha(1.0f);
        isrecord = true;


        startTime = SystemClock.uptimeMillis() - timeInMilliseconds;
        customHandler.postDelayed(updateTimerThread, 0);
        invalidateViews("record");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            statusView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Marks RecordActivity's other_activity flag before handling the result. A denied microphone
     * or storage request finishes the host activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        ((RecordActivity) appCompatActivity).other_activity = true;

        if (REQUEST_CODE_PERMISSIONS == requestCode) {
            boolean granted = true;
            // All results must be granted. An empty result array leaves granted true, so no
            // message is shown.
            for (int result : grantResults) {
                granted = granted & result == PackageManager.PERMISSION_GRANTED;
            }

            if (!granted) {
                showNeedPermissionsMessage();
            }

        }

        if (requestCode == REQUEST_AUDIO) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(mView, getString(R.string.permission_grant),
                        Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.denied),
                        Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();

            }


        } else if (requestCode == REQUEST_STORAGE) {

            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission has been granted
                Snackbar.make(mView, getString(R.string.storage),
                        Snackbar.LENGTH_SHORT).show();
                // Once storage is granted, the microphone is asked for next, finishing the
                // one-at-a-time chain that checkPermission starts.
                final boolean hasMicroPhone = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (hasMicroPhone) {
                    Snackbar.make(mView, getString(R.string.permission_grant),
                            Snackbar.LENGTH_SHORT).show();


                } else {
                    requestRecordPermission();


                }
            } else {
                Toast.makeText(context, getString(R.string.ex_denied),
                        Toast.LENGTH_SHORT).show();
                appCompatActivity.finish();

            }


        }
    }

    /**
     * Does nothing once the fragment has no view. Otherwise the snackbar stays until OK is tapped.
     */
    private void message(String text) {
        View view = getView();
        if (view != null) {
            final Snackbar snackbar = Snackbar.make(getView(), text, Snackbar.LENGTH_INDEFINITE);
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
     * Shows the idle panel again and deletes the take. On Lollipop and later this happens after a
     * one-second reveal. When the delete works, Refresh closes the activity and a confirmation is
     * shown. The tag, timer text, status and stop icon are reset whether or not the delete worked.
     * On older devices Refresh runs whether or not the file was removed.
     */
    private void endAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cx = (v2.getLeft() + v2.getRight()) / 2;
            int cy = (v2.getTop() + v2.getBottom()) / 2;
            int finalRadius = Math.max(v2.getWidth(), v2.getHeight());

            Animator an = ViewAnimationUtils.createCircularReveal(v2, cx, cy, 0, finalRadius);
            an.setDuration(1000);
            an.addListener(new AnimatorListenerAdapter() {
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
            an.start();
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
     * While capturing, it stops the timer and recorder, then shows the file's real length. For
     * example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". Hours wrap
     * at 24. Either way, save and delete are enabled and record/pause is dimmed and disabled for
     * the rest of this take.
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
                // MediaPlayer.create returns null when the file cannot be opened, and then the
                // last timer value is kept.
                Uri uri = Uri.parse(new File(outputFile).getPath());
                MediaPlayer mp = MediaPlayer.create(context, uri);
                // The shown length comes from the saved file's own duration, not from the running
                // timer, when the file can be opened.
                if (mp != null) {
                    timeInMilliseconds = mp.getDuration();
                    mp.release();
                }
                long updatedTime = timeSwapBuff + timeInMilliseconds;
                int secs = (int) (updatedTime / 1000);
                int mins = (int) ((updatedTime / 60000) % 60);
                int hours = (int) (updatedTime / 3600000 % 24);

                secs %= 60;
                @SuppressLint("DefaultLocale") String time = String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs);
                timerView.setText(time);
                timeSwapBuff = 0L;

                mSave.setAlpha(1f);
                mDelete.setAlpha(1f);
                mStop.setEnabled(true);
                mSave.setEnabled(true);
                mDelete.setEnabled(true);
                mSave.setClickable(true);
                mDelete.setClickable(true);
                mRecord.setEnabled(false);
                mRecord.setClickable(false);
                mRecord.setAlpha(0.2f);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                    } else {
                        statusView.setText(Html.fromHtml("<font color='block'>Stopped</font>"), TextView.BufferType.SPANNABLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached after a pause. The timer runnable is already removed, so the display
                // keeps the paused time while the recorder is stopped.
                isrecord = false;
                mPlay.setVisibility(View.VISIBLE);
                setPlayText();

                mStop.setVisibility(View.GONE);
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                recorder.stopRecording();
                timeSwapBuff = 0L;
                mSave.setAlpha(1f);
                mDelete.setAlpha(1f);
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
     * Stops the timer before pausing the recorder, so the display freezes at the paused time.
     * invalidateViews then swaps the record button's listener to one that resumes.
     */
    private void pause() {
        isrecord = false;
        customHandler.removeCallbacks(updateTimerThread);
        recorder.pauseRecording();
        invalidateViews("pause");
    }

    /**
     * Creates the app-specific folder if it is missing and returns a full path there. The name is
     * notes, date and epoch seconds. Empty notes give "<final_date>_<seconds>.wav". Notes over 21
     * characters are cut as in ok_File. The bare name is kept in outputFile1 for the later rename.
     */
    private String getNextFileName() {


        File file = new File(context.getFilesDir() + File.separator + getString(R.string.app_name));

        if (!file.exists()) {
            file.mkdirs(); //Creates app specific folder
        }
        long unixTime = System.currentTimeMillis() / 1000L;

        String inputNote = mEditNotes.getText().toString().trim();
        String replace;
        if (inputNote.length() > 21) {
            replace = inputNote.substring(0, 20) + "...";
        } else {
            replace = mEditNotes.getText().toString().trim();
        }

        if (replace.isEmpty()) {
            replace = final_date;

        } else {
            replace = replace + "_" + final_date;
        }

        outputFile1 = replace + "_" + unixTime + ".wav";

        // appCompatActivity is the same object as context, so this is the folder checked above.
        return appCompatActivity.getFilesDir().getPath() + File.separator + getString(R.string.app_name) + File.separator + outputFile1;


    }

    /**
     * Each run measures from startTime, updates the text in HH:MM:SS with hours wrapped at 24, and
     * posts itself again right away.
     */
    private Runnable updateTimerThread = new Runnable() {
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            long updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = (int) ((updatedTime / 60000) % 60);
            int hours = (int) (updatedTime / 3600000 % 24);

            secs %= 60;
            String time = String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs);
            timerView.setText(time);
            customHandler.postDelayed(this, 0);
        }
    };

    /**
     * Sets the activity tag to "home", then "record" and "pause" change it to "PROGRESS". Any
     * other mode disables every control and asks for permissions again.
     */
    private void invalidateViews(String mode) {
        ((RecordActivity) appCompatActivity).CURRENT_TAG = "home";
        switch (mode) {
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
                // Puts back the shared listener, replacing the resume listener that "pause"
                // installs.
                mRecord.setOnClickListener(mOnClickListener);

                mStop.setVisibility(View.VISIBLE);
                mPlay.setVisibility(View.GONE);
                mRecord.setImageResource(R.drawable.ic_pause_black_24dp);
                break;

            case "pause":
                ((RecordActivity) appCompatActivity).CURRENT_TAG = "PROGRESS";
                isrecord = false;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    statusView.setText(Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>•</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                } else {
                    statusView.setText(Html.fromHtml("<font color='block'>Paused </font> <font color='gray'>•</font>"), TextView.BufferType.SPANNABLE);
                }
                mRecord.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.record));
                mStop.setEnabled(true);
                mRecord.setClickable(true);
                mStop.setClickable(true);
                mStop.setAlpha(1.0f);
                mPlay.setEnabled(true);
                mRecord.setEnabled(true);
                // While paused, the record button resumes instead of pausing. The "record" case
                // restores the shared listener.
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
     * Disables record/pause, then opens the player dialog on the current take's path.
     */
    private void play() {
        mRecord.setEnabled(false);


        FragmentManager ft = appCompatActivity.getSupportFragmentManager();
        MediaPlayerFragment playerFragment = MediaPlayerFragment.newInstance(outputFile);
        playerFragment.show(ft, "player");
    }

    /**
     * Leaving the screen pauses an active capture and clears the timer queue. A later resume
     * continues the same file.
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
     * Clears the timer's queued callbacks whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        customHandler.removeCallbacksAndMessages(null);
        customHandler.removeCallbacks(null);
    }

    /**
     * Deletes the take only while save is false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!save) {
            deletefile();
        }
    }

    private void deletefile() {
        new File(outputFile).delete();
    }

    /**
     * Disables, and never enables, all five control buttons.
     */
    private void setEnabled() {
        mRecord.setEnabled(false);
        mStop.setEnabled(false);
        mSave.setEnabled(false);
        mDelete.setEnabled(false);
        mPlay.setEnabled(false);

    }

    /**
     * Shows the "Stopped" status, in black, when recording stops.
     */
    private void setPlayText() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            statusView.setText(Html.fromHtml("<font color='black'>Stopped</font>"), TextView.BufferType.SPANNABLE);
        }

    }


    /**
     * Builds a WAV recorder that pulls from the processed mic source and writes to outputFile. The
     * per-chunk callback is left empty.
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
     * Wraps the raw mic source, first with noise suppression and then with automatic gain control.
     * The source is mono, 16-bit PCM, at 8000 Hz.
     */
    private PullableSource mic() {
        return new PullableSource.AutomaticGainControl(new PullableSource.NoiseSuppressor(new PullableSource.Default(new AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 8000))));

    }

    @NonNull
    private File file() {

        return new File(outputFile);

    }

    /**
     * Each call uses a new SaveAudio. Its result comes back through save(), because savefile is
     * this fragment.
     */
    private void convertAndSave(RecordData recordData, String id, String operation, String mFileLocation) {
        new SaveAudio(context, savefile).save(mFileLocation, recordData, id, operation);

    }

    /**
     * Probes the mic with a short-lived 44100 Hz mono AudioRecord. It counts as unavailable if it
     * is not idle at first, or if it does not enter the recording state after startRecording. The
     * probe is always released.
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
            recorder.release();
        }

        return available;
    }

    /**
     * Only the status "success" is acted on, and any other status is ignored. For an upload the
     * file is posted only when online, otherwise a toast tells the user it was kept locally. A
     * local save clears the title's flag to 0. Stored rows are then checked again for WAV paths.
     */
    @Override
    public void save(String status, File convertedFile, RecordData recordData, String id, String operation) {
        // This is the callback from SaveAudio. convertedFile is the converted file, and its path
        // replaces the stored one before the upload.
        if (status.equals("success")) {
            recordData.setRecordData(convertedFile.getAbsolutePath());
            DBcreatedata.updateContact(recordData);
            if (operation.equals("upload")) {
                if (Utils.isOnline()) {
                    UploadAudioFile(recordData, id);
                } else {
                    Toast.makeText(context, getString(R.string.net_local), Toast.LENGTH_LONG).show();
                }
            } else {
                Utils.updateSharedPreference(recordData.getRecordDataTitle(), 0);
                Toast.makeText(context, "Voice file saved", Toast.LENGTH_LONG).show();
            }
            checkConvertion();


        }
    }

    /**
     * Walks the signed-in user's stored rows from the last to the first. The extension is taken
     * from the last "." in the path, so "/a/b_1.wav" gives ".wav". WAV rows are sent for
     * conversion, as an upload when auto-upload is on and the device is online, otherwise locally.
     * Every other row's title flag is set to 0.
     */
    private void checkConvertion() {

        RecordData[] pendinglist = DBcreatedata.getAllRecorddata(Utils.getSharedPreferenceValue("userid"));

        if (pendinglist.length > 0) {
            for (int i = pendinglist.length - 1; i >= 0; i--) {
                if (pendinglist[i].getRecordData().substring(pendinglist[i].getRecordData().lastIndexOf(".")).equals(".wav")) {
                    boolean autoUpload = sharedPrefs.getBoolean("prefAutoUpload", false);
                    if (autoUpload && Utils.isOnline()) {
                        Utils.updateSharedPreference(pendinglist[i].getRecordDataTitle(), 1);
                        convertAndSave(pendinglist[i], pendinglist[i].getId(), "upload", pendinglist[i].getRecordData());
                    } else {
                        Utils.updateSharedPreference(pendinglist[i].getRecordDataTitle(), 2);
                        convertAndSave(pendinglist[i], pendinglist[i].getId(), "local", pendinglist[i].getRecordData());
                    }
                } else {
                    Utils.updateSharedPreference(pendinglist[i].getRecordDataTitle(), 0);
                }
            }

        }


    }

    /**
     * Sends the file with user, company and record fields to the Voicefile service. The title's
     * flag is 1 during the request and 0 after any answer or parse error. A reply with no error
     * marks the row as uploaded. A user status of "0" shows the error, then after 3010 ms clears
     * the user's rows and preferences and returns to MainActivity.
     */
    private void UploadAudioFile(RecordData record, String id) {
        String url = AppConstants.ServiceURL + "Voicefile/";
        File audioFile = new File(record.getRecordData());
        RequestParams params = new RequestParams();
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String company_id = defaultSharedPrefs.getString("Company_id", "");
        params.put("phy_id", Utils.getSharedPreferenceValue("userid"));
        params.put("company_id", company_id);
        try {
            // The duration is added only when the file can be opened by MediaPlayer.
            params.put("file", audioFile);
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioFile.getPath()));
            if (mp != null) {
                double duration = mp.getDuration();
                mp.release();
                // The duration is rounded up to whole minutes, so 90000 ms gives 1.5, then 2, and
                // 3660000 ms sends 61.
                double minutes = duration / 60000;
                double ceil = Math.ceil(minutes);
                int finalminute = (int) ceil;
                params.put("duration", String.valueOf(finalminute));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("file_name", record.getRecordDataTitle());
        params.put("template_id", record.getTemplateID());
        params.put("dos", record.getDos());
        params.put("pat_id", record.getPatient_id());
        params.put("voice_type", record.getVoice_type());
        params.put("notes", record.getNotes());
        params.put("tat", record.getTat());
        AsyncHttpClient client = new AsyncHttpClient();

        // The flag is keyed by the record title, as everywhere else.
        Utils.updateSharedPreference(record.getRecordDataTitle(), 1);

        client.post(url, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error) {
                        Utils.updateSharedPreference(record.getRecordDataTitle(), 0);
                        Toast.makeText(context, "File saved to server failed", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {

                        try {
                            ResponseData responseData = Utils.getContainer(responseBody);
                            String error = responseData.getError();
                            String user_status = responseData.getUser_status();

                            Utils.updateSharedPreference(record.getRecordDataTitle(), 0);

                            if (error == null) {
                                record.setId(id);
                                record.setUploadStatus("1");
                                DBcreatedata.updateContact(record);
                                Utils.SuccessMsg(appCompatActivity, mView, "Success", "Voice file saved to server. ", R.color.green, 4000);


                            } else {
                                if (user_status != null && user_status.equals("0")) {
                                    Toasty.error(context, "Contact Admin\n" + error, Toast.LENGTH_LONG,
                                            true).show();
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
                                    Toasty.error(context, "Something went wrong\n" + error, Toast.LENGTH_LONG,
                                            true).show();
                                }

                            }
                        } catch (TomCatCrashedException | JSONException e) {
                            e.printStackTrace();
                            Utils.updateSharedPreference(record.getRecordDataTitle(), 0);
                        }
                    }
                });
    }

    /**
     * Returning "" drops the whole input and returning null keeps it. Input is dropped when it
     * goes in at position 0 and holds any whitespace, so a leading " a" is refused, while a space
     * typed after text is kept.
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

    /**
     * Replaces this screen in R.id.record_frame with a fresh instance, which resets the recorder,
     * timer and form.
     */
    @Override
    public void closed() {
        // The fresh fragment takes this one's arguments and tag: the appointment's date and app_id.
        GeneralAudioRecordApp recordApp = new GeneralAudioRecordApp();
        recordApp.setArguments(getArguments());

        appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.record_frame, recordApp, getTag()).commit();
    }
}
