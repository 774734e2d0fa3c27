/*
 * Collects a new patient's first and last name, date of birth, SSN and gender, and sends them to
 * the server with a Retrofit call when the host activity's toolbar menu item is tapped.
 * onCreateView wires up that menu item, a date picker that fills the read-only date-of-birth
 * field, and a watcher that inserts dashes into the SSN as it is typed. A tap runs submitData,
 * then validate, then an online check, then submitAll, which shows a progress dialog, disables the
 * menu item and enqueues the call. The callback then does one of three things: it returns to the
 * "home" fragment after a delay, it logs the user out when user_status is "0", or it shows an
 * error and enables the item again. The host must be a RecordActivity whose application is a
 * MainApplication.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.RecordActivity;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddPatientApp extends Fragment {

    /**
     * Assigned by the inject call in onCreateView; submitAll builds its RequestInterface from it,
     * so that call must run before any submit.
     */
    @Inject
    Retrofit retrofit;

    /**
     * Used only to delete the stored data for the current user id when the server answers with
     * user_status "0".
     */
    StoreAudioRecords mStoredData;

    /**
     * Set in onAttach and cast to RecordActivity throughout to reach its itemView menu item,
     * setToolbarTitle and goToFragment.
     */
    private AppCompatActivity appCompatActivity;

    private Context context;
    /**
     * Runs the delayed return to the home screen; onDestroy removes its pending callbacks.
     */
    private Handler mHandler;

    private View mView;

    private DatePickerDialog fromDatePickerDialog;

    private SimpleDateFormat dateFormatter;

    /**
     * A new dialog is created for each submit and dismissed in both onResponse and onFailure.
     */
    private ProgressDialog pd;


    @BindView(R.id.Fname)
    EditText mFirstName;
    @BindView(R.id.lastname)
    EditText mLastName;
    @BindView(R.id.dob)
    EditText mDOB;
    @BindView(R.id.ssn)
    EditText mSSN;

    @BindView(R.id.radioGender)
    RadioGroup radioGender;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        appCompatActivity = (AppCompatActivity) context;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.addnewpatient, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        // Must run before any bound field below is used, or those fields are still null.
        ButterKnife.bind(this, mView);
        ((RecordActivity) appCompatActivity).itemView.setVisible(true);
        ((RecordActivity) appCompatActivity).itemView.setCheckable(true);
        ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
        ((RecordActivity) appCompatActivity).setToolbarTitle(1);

        ((RecordActivity) appCompatActivity).itemView.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((RecordActivity) appCompatActivity).itemView.setCheckable(true);
                ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
                // The menu item acts as the submit button; submitAll disables it while a request
                // is in flight.
                submitData();
                return true;
            }
        });
        mStoredData = new StoreAudioRecords(appCompatActivity);
        // TYPE_NULL keeps the soft keyboard closed, so the date can only come from the picker.
        mDOB.setInputType(InputType.TYPE_NULL);
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        mHandler = new Handler();

        final Calendar calendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar calendar1 = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar expects. For example, 5 March 1980
                // arrives as month 2 and is written as "03/05/1980".
                calendar1.set(year, month, dayOfMonth);
                mDOB.setText(dateFormatter.format(calendar1.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the current time cannot be chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

        mSSN.addTextChangedListener(new TextWatcher() {
            // True when the latest edit removed exactly a dash; formatText reads it so that a
            // deleted dash is not added back at once.
            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This is the text about to be replaced; on a pure insertion count is 0, the
                // sequence is empty and the flag is false.
                spaceDeleted = "-".equals(s.subSequence(start, start + count).toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removed while the text is rewritten so that setText does not call this watcher
                // again recursively.
                mSSN.removeTextChangedListener(this);

                int cursorPosition = mSSN.getSelectionStart();
                String withSpaces = formatText(s);
                mSSN.setText(withSpaces);
                // The cursor moves forward by the number of characters added. Typing the third
                // digit turns "123" into "123-" and moves the cursor from 3 to 4.
                mSSN.setSelection(cursorPosition + (withSpaces.length() - s.length()));
                if (spaceDeleted) {
                    // Reset after each edit, so the flag only affects the edit that removed the
                    // dash.
                    spaceDeleted = false;
                }
                mSSN.addTextChangedListener(this);
            }

            // Appends a dash once the text reaches 3 or 6 characters, unless a dash was just deleted.
            private String formatText(CharSequence text) {
                StringBuilder formatted = new StringBuilder();

                // Deleting the dash from "123-" leaves "123" with spaceDeleted true, so no dash is
                // added. Typing the sixth character of "123-4" plus "5" gives "123-45", which
                // becomes "123-45-".
                if (text.length() == 3 || text.length() == 6) {
                    if (!spaceDeleted) {
                        formatted.append(text).append("-");
                    } else {
                        formatted.append(text);
                    }
                } else {
                    formatted.append(text);
                }

                return formatted.toString();
            }
        });

        return mView;
    }

    /**
     * Stops before any request if a field fails validation, or shows the R.string.network toast
     * when offline.
     */
    private void submitData() {
        if (validate()) {
            boolean connected = Utils.isOnline();
            if (connected) {
                submitAll();
            } else {
                Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Only reached after validate passes, so a gender button is checked and findViewById on its id
     * finds it.
     */
    private void submitAll() {
        pd = new ProgressDialog(context);
        pd.setMessage("Adding new Patient...");
        pd.show();
        ((RecordActivity) appCompatActivity).itemView.setEnabled(false);

        // The view focused now is kept as the anchor for messages shown later from the callbacks.
        View view1 = appCompatActivity.getCurrentFocus();
        RequestInterface request = retrofit.create(RequestInterface.class);
        int id = radioGender.getCheckedRadioButtonId();
        RadioButton radioButton = mView.findViewById(id);
        String gender = radioButton.getText().toString();

        // The date of birth goes as MM/dd/yyyy text and the SSN with dashes stripped, so
        // "123-45-6789" is sent as "123456789". The user id is read from shared preferences.
        final Call<ResponseData> call = request.addPatient("", gender, mFirstName.getText().toString().trim(), mLastName.getText().toString().trim(), mDOB.getText().toString().trim(), mSSN.getText().toString().trim().replace("-", ""), Utils.getSharedPreferenceValue("userid"));
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                // Dismissed first, so every branch below, including the catch, leaves no dialog on
                // screen.
                pd.dismiss();

                try {
                    ResponseData responseData = response.body();
                    if (responseData != null) {
                        String errorResponse = responseData.getError();
                        String user_status = responseData.getUser_status();

                        // A null error field is the only success case; the menu item stays
                        // disabled and is hidden before navigation.
                        if (errorResponse == null) {
                            Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.succes), appCompatActivity.getString(R.string.added), R.color.green, 2000);

                            // The 2500 ms delay lets the 2000 ms success message show before the
                            // home fragment is loaded.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (((RecordActivity) appCompatActivity).itemView != null) {
                                        ((RecordActivity) appCompatActivity).itemView.setVisible(false);
                                    }
                                    loadHomeFragment();
                                }
                            }, 2500);

                        } else {
                            // The server's error is shown, and after 3010 ms (just past the 3000
                            // ms message) the user's stored data is deleted and the user is logged
                            // out. This is posted on a fresh Handler, so onDestroy does not cancel
                            // it.
                            if (user_status != null && user_status.equals("0")) {
                                Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.admin), errorResponse, R.color.red, 3000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                        Utils.getLogout(appCompatActivity);
                                    }
                                }, 3010);
                            } else {
                                ((RecordActivity) appCompatActivity).itemView.setCheckable(true);
                                ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
                                Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.wrong), errorResponse, R.color.red, 3000);
                            }
                        }
                    } else {
                        ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
                        // A response with no body is reported as a server error, and the item is
                        // enabled again so the user can retry.
                        Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the response is printed and said, and the
                    // submit item is enabled again; the progress dialog has already been dismissed.
                    ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
                    Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                // Reached on a network or conversion failure. Unlike the null-body case, the item
                // is also made checkable again.
                Utils.SuccessMsg(appCompatActivity, view1, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                t.printStackTrace();
                pd.dismiss();
                ((RecordActivity) appCompatActivity).itemView.setCheckable(true);
                ((RecordActivity) appCompatActivity).itemView.setEnabled(true);
            }
        });
    }


    private void loadHomeFragment() {
        // An existing "home" fragment is reused if one is present. Otherwise a fresh
        // AudioRecordApp is created under the same tag and the toolbar title is reset.
        if ((appCompatActivity.getSupportFragmentManager().findFragmentByTag("home")) != null) {
            Fragment recordScreen = appCompatActivity.getSupportFragmentManager().findFragmentByTag("home");
            ((RecordActivity) appCompatActivity).goToFragment(recordScreen, "home");
        } else {
            ((RecordActivity) appCompatActivity).setToolbarTitle(0);
            Fragment recordScreen = new AudioRecordApp();
            ((RecordActivity) appCompatActivity).goToFragment(recordScreen, "home");

        }
    }


    /**
     * Checks the fields in order and stops at the first that fails. Empty names get a field error
     * and focus, both using R.string.name; a missing date of birth or gender is shown as a message
     * instead.
     */
    private boolean validate() {
        if (mFirstName.getText().toString().trim().isEmpty()) {
            mFirstName.setError(getString(R.string.name));
            mFirstName.requestFocus();
            return false;
        } else if (mLastName.getText().toString().trim().isEmpty()) {
            mLastName.setError(getString(R.string.name));
            mLastName.requestFocus();
            return false;
        } else if (mDOB.getText().toString().trim().isEmpty()) {
            mDOB.requestFocus();
            Utils.SuccessMsg(appCompatActivity, mDOB, getString(R.string.dob), getString(R.string.dob_empty), R.color.orange, 3000);
            return false;
        } else if (radioGender.getCheckedRadioButtonId() == View.NO_ID) {
            Utils.SuccessMsg(appCompatActivity, mFirstName, getString(R.string.genders), getString(R.string.gen), R.color.orange, 2000);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation to home if the fragment is destroyed before the 2500 ms
        // delay ends.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }


}
