/*
 * Screen for registering a new patient with the server. onAttach keeps the host, which must be a
 * HomeActivity; onCreateView casts it to set up the toolbar and its menu item. onCreateView also
 * binds the form, injects Retrofit, and wires the date-of-birth picker and SSN formatter. Tapping
 * the menu item runs submitData, which validates the form, checks connectivity and calls
 * submitAll. The server response decides whether to return home, log the user out, or re-enable
 * the item for another try. The delayed return home runs on mHandler, which onDestroy clears.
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
import com.belvenix.applets.easydictate.activity.HomeActivity;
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

@SuppressWarnings("ALL")
public class AddPatient extends Fragment {
    private View mView;

    private Context context;
    /**
     * Set in onAttach. Later code casts it to HomeActivity to reach its toolbar title, search tool
     * and menu item.
     */
    private AppCompatActivity appCompatActivity;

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

    /**
     * A new dialog is created for each submission and dismissed by whichever Retrofit callback
     * runs.
     */
    private ProgressDialog pd;

    @Inject
    Retrofit retrofit;

    /**
     * Used only to delete the user's stored data when the server reports user_status "0".
     */
    StoreAudioRecords mStoredData;

    /**
     * Posts the delayed return to the home fragment after a successful save. onDestroy removes its
     * pending callbacks.
     */
    private Handler mHandler;

    private DatePickerDialog fromDatePickerDialog;
    /**
     * Uses MM/dd/yyyy with Locale.US, so the digits and field order don't depend on the device
     * locale.
     */
    private SimpleDateFormat dateFormatter;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appCompatActivity = (AppCompatActivity)context;
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.addnewpatient, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(AddPatient.this);
        // Fills the @BindView fields from mView. Every later access to the form fields depends on
        // this call.
        ButterKnife.bind(AddPatient.this, mView);

        ((HomeActivity) appCompatActivity).mSearch_tool.setVisibility(View.GONE);
        ((HomeActivity) appCompatActivity).item.setVisible(true);
        ((HomeActivity) appCompatActivity).item.setCheckable(true);
        ((HomeActivity) appCompatActivity).item.setEnabled(true);
        ((HomeActivity) appCompatActivity).toolbar_title.setText(R.string.add_patient);
        ((HomeActivity) appCompatActivity).item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((HomeActivity) appCompatActivity).item.setCheckable(true);
                ((HomeActivity) appCompatActivity).item.setEnabled(true);
                // Returning true marks the menu click as handled.
                submitData();
                return true;
            }
        });

        mStoredData = new StoreAudioRecords(appCompatActivity);


        // TYPE_NULL blocks keyboard entry, so the date can only come from the picker that opens on
        // click.
        mDOB.setInputType(InputType.TYPE_NULL);

        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        mHandler = new Handler();
        Calendar newCalendar = Calendar.getInstance();
        // The picker starts at today's date. monthOfYear is zero-based, as Calendar expects. For
        // example, picking 5 March 1990 arrives as (1990, 2, 5) and is shown as "03/05/1990".
        fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mDOB.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Capping the picker at the current time keeps future birth dates from being chosen.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });

        // Inserts hyphens while the SSN is typed in order, aiming at the 123-45-6789 layout.
        mSSN.addTextChangedListener(new TextWatcher() {
            private boolean spaceDeleted;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The removed range is start to start+count of the old text. spaceDeleted is true
                // only when exactly one "-" is removed, which tells formatText not to put back a
                // hyphen the user just erased.
                CharSequence charDeleted = charSequence.subSequence(start, start + count);
                spaceDeleted = "-".equals(charDeleted.toString());
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself during setText. Otherwise setText would fire
                // afterTextChanged again and recurse.
                mSSN.removeTextChangedListener(this);
                int cursorPosition = mSSN.getSelectionStart();
                String withSpaces = formatText(editable);
                mSSN.setText(withSpaces);
                // The cursor moves forward by however many characters formatting added. For
                // example, typing "3" after "12" leaves the cursor at 3; the text becomes "123-"
                // and the cursor goes to 4.
                mSSN.setSelection(cursorPosition + (withSpaces.length() - editable.length()));
                if (spaceDeleted) {
                    spaceDeleted = false;
                }
                mSSN.addTextChangedListener(this);
            }

            private String formatText(CharSequence text) {
                StringBuilder formatted = new StringBuilder();
                // A hyphen is appended only when the text is exactly 3 or 6 characters long.
                // Backspacing "123-" removes the hyphen and leaves "123", and spaceDeleted stops
                // it from reappearing at once. Text of any other length passes through unchanged.
                if (!(text.length() == 3) && !(text.length() == 6)) {
                    formatted.append(text);
                } else {
                    if (!spaceDeleted) {
                        formatted.append(text);
                        formatted.append("-");
                    } else {
                        formatted.append(text);
                    }
                }
                return formatted.toString();
            }
        });

        return mView;
    }

    private void submitData() {
        // Validation runs before the connectivity check, so field errors show even when offline.
        // The request is sent only when both checks pass.
        if (validate()) {
            if (Utils.isOnline()) {
                submitAll();
            } else {
                Toast.makeText(context, getString(R.string.network), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void submitAll() {

        pd = new ProgressDialog(context);
        pd.setMessage(getString(R.string.add));
        // While the dialog shows, the menu item is disabled so a second tap can't send a duplicate
        // request. The failure paths turn it back on.
        pd.show();
        ((HomeActivity) appCompatActivity).item.setEnabled(false);

        // The view that has focus now is used as the anchor for the result messages shown later.
        final View view = appCompatActivity.getCurrentFocus();

        RequestInterface ri = retrofit.create(RequestInterface.class);
        // validate has already rejected NO_ID, so this finds the chosen gender button, and its
        // label is sent as the gender.
        int selectedId = radioGender.getCheckedRadioButtonId();
        RadioButton radioSexButton = mView.findViewById(selectedId);

        // Names and date are trimmed, and hyphens are stripped from the SSN, so "123-45-6789" is
        // sent as "123456789". The user id comes from shared preferences.
        Call<ResponseData> dataCall = ri.addPatient("",radioSexButton.getText().toString(), mFirstName.getText().toString().trim(),
                mLastName.getText().toString().trim(),mDOB.getText().toString().trim(), mSSN.getText().toString().trim().replace("-", ""),
                Utils.getSharedPreferenceValue("userid"));

        // enqueue runs the request in the background. On Android, Retrofit delivers the callback
        // on the main thread, so the UI can be touched directly.
        dataCall.enqueue(new Callback<ResponseData>() {
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                pd.dismiss();
                try {
                    ResponseData responseData = response.body();
                    // A null body comes from a non-success response or an empty one, and is
                    // reported like an unreachable server.
                    if (responseData != null) {
                        String error = responseData.getError();
                        String user_status = responseData.getUser_status();
                        // A null error field means the patient was saved.
                        if(error==null){
                            Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.succes), appCompatActivity.getString(R.string.added), R.color.green, 2000);
                            // The 2500 ms delay lets the 2000 ms success message finish before the
                            // item is hidden and the home fragment loads.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (((HomeActivity) appCompatActivity).item != null) {
                                        ((HomeActivity) appCompatActivity).item.setVisible(false);
                                    }

                                    loadHomeFragment();

                                }
                            }, 2500);
                        }
                        else{
                            // For user_status "0", the error is shown for 3000 ms. Then, 3010 ms
                            // later, the stored data for this user id is deleted and the user is
                            // logged out. This uses a new Handler, so onDestroy's cleanup does not
                            // cancel it.
                            if(user_status!= null && user_status.equals("0")){
                                Utils.SuccessMsg(appCompatActivity, view, "Contact Admin", error,R.color.red,3000);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                        Utils.getLogout(appCompatActivity);
                                    }
                                },3010);

                            }
                            else {
                                ((HomeActivity) appCompatActivity).item.setCheckable(true);
                                ((HomeActivity) appCompatActivity).item.setEnabled(true);
                                // Any other error re-enables the item so the user can correct the
                                // form and submit again.
                                Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!",error, R.color.red, 3000);
                            }
                        }
                    } else {
                        ((HomeActivity) appCompatActivity).item.setEnabled(true);
                        Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                    }
                } catch (Exception e) {
                    ((HomeActivity) appCompatActivity).item.setEnabled(true);
                    // An exception while handling the response gets the same message as a null
                    // body.
                    Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                    e.printStackTrace();
                }
            }

            // Runs on a network or conversion failure. It dismisses the dialog and re-enables the
            // item for a retry.
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                Utils.SuccessMsg(appCompatActivity, view, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                t.printStackTrace();
                pd.dismiss();
                ((HomeActivity) appCompatActivity).item.setCheckable(true);
                ((HomeActivity) appCompatActivity).item.setEnabled(true);
            }
        });
    }

    /**
     * Reuses the fragment already registered under the tag "home" if one exists. Otherwise it
     * creates an AudioRecordFragment, sets the record title, and passes it under that same tag.
     */
    private void loadHomeFragment() {
        if(appCompatActivity.getSupportFragmentManager().findFragmentByTag("home")!=null){
            Fragment fragment= appCompatActivity.getSupportFragmentManager().findFragmentByTag("home");
            ((HomeActivity)appCompatActivity).goToFragment(fragment,"home");
        }

        else {
            ((HomeActivity) appCompatActivity).toolbar_title.setText(R.string.record);
            Fragment fragment = new AudioRecordFragment();
            ((HomeActivity)appCompatActivity).goToFragment(fragment,"home");
        }

    }

    /**
     * Checks the fields in order: first name, last name, date of birth, gender. It stops at the
     * first failure, so each tap reports one problem. Names made only of whitespace count as
     * empty. The SSN is not checked, so it may be left blank.
     */
    private boolean validate() {

        if (mFirstName.getText().toString().trim().isEmpty()) {
            mFirstName.setError("Name should not be empty");
            mFirstName.requestFocus();
            return false;
        } else if (mLastName.getText().toString().trim().isEmpty()) {
            mLastName.setError("Name should not be empty");
            mLastName.requestFocus();
            return false;
        } else if (mDOB.getText().toString().trim().isEmpty()){
            mDOB.requestFocus();
            Utils.SuccessMsg(appCompatActivity,mDOB,"Date of Birth","Date of birth  should not be empty",R.color.orange,3000);
            return false;
        }
        else if(radioGender.getCheckedRadioButtonId() == View.NO_ID){
            // The gender message is anchored on the first-name field.
            Utils.SuccessMsg(appCompatActivity,mFirstName,"Gender","Please select Gender",R.color.orange,2000);
            return false;
        }

        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending return home so it can't run after the fragment is destroyed. mHandler
        // is null if onCreateView never ran.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
