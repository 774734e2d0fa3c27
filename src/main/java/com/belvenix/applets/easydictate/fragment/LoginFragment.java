/*
 * Runs the email-and-password sign-in screen. It validates both fields, checks connectivity, posts
 * the credentials through a Retrofit service and, on success, stores the returned user in the
 * local store and in preferences, then opens HomeActivity and finishes the host. onAttach must run
 * first: the host it saves reaches the injection component that fills retrofit in onCreateView,
 * before submit uses it. The sign-in button is disabled after a request starts and re-enabled in
 * both the response and failure callbacks. Other links open a forgot-password dialog or switch the
 * host MainActivity to registration.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.HomeActivity;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.ResponseUser;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;
import com.belvenix.applets.easydictate.view.CustomEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginFragment extends Fragment {


    /**
     * Return data of the latest successful login, set in onResponse and read right after.
     */
    MultiUserData mReturnData;
    AppCompatActivity appCompatActivity;
    /**
     * Filled by the injection call in onCreateView and null before it.
     */
    @Inject
    Retrofit retrofit;
    @BindView(R.id.edt_Email)
    EditText edt_Username;
    @BindView(R.id.edt_pwd)
    CustomEditText edt_Pwd;
    @BindView(R.id.iv_frgt_pwd)
    TextView mFrgtPwd;
    @BindView(R.id.btn_signin)
    Button sign_in;
    @BindView(R.id.pro)
    ProgressWheel pro;
    /**
     * Created in onCreateView. submit uses it to add the returned user.
     */
    private StoreAudioRecords updateUsers;
    private View snackBarView;
    Context context;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        ButterKnife.bind(this, view);

        View iv = view.findViewById(R.id.logo);

        Animation slideup = new TranslateAnimation(0, 0, 500, 0);
        slideup.setDuration(1000);
        slideup.setFillAfter(true);
        // The logo starts 500 px above its place and slides down to it over one second. fillAfter
        // keeps it at the end position.
        Animation slideinanim = new TranslateAnimation(0, 0, -500, 0);
        slideinanim.setDuration(1000);
        slideinanim.setFillAfter(true);
        iv.startAnimation(slideinanim);
        iv.setVisibility(View.VISIBLE);
        updateUsers = new StoreAudioRecords(getActivity());
        // Hidden until submit shows it. Both callbacks hide it again.
        pro.setVisibility(View.GONE);
        final TextView newuser = view.findViewById(R.id.txt_newuser);
        edt_Pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Login starts on action id 51 or on IME_ACTION_DONE. Other actions return false
                // and get the default handling.
                if (id == 51 || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        mFrgtPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = appCompatActivity.getSupportFragmentManager();
                ForgotPasswordFragment forgotgeneralPassword = new ForgotPasswordFragment();
                // Not cancelable, so back and outside taps do not close it.
                forgotgeneralPassword.setCancelable(false);
                forgotgeneralPassword.show(fm, "forgotpassword");
            }
        });


        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
                // Runs whether or not validation passed. context is the activity saved in
                // onAttach.
                Utils.hideKeyboard((Activity) context);
            }
        });


        newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be a MainActivity.
                MainActivity mainActivity = (MainActivity) appCompatActivity;
                mainActivity.goToFragment(RegisterFragment.newInstance(), "register");
            }
        });

        return view;
    }


    /**
     * Hides the soft keyboard from the focused view. Does nothing if no view has focus or the
     * service is unavailable.
     */
    private void hideKeyboard() {
        View view = appCompatActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * On a validation failure the field error is shown and nothing is sent. With valid input and a
     * connection, the request starts and the button is disabled until a callback enables it again.
     * Offline, a non-cancelable alert is shown instead.
     */
    private void attemptLogin() {


        if (watchvalidation()) {

            if (Utils.isOnline()) {
                hideKeyboard();
                submit();
                sign_in.setEnabled(false);
            } else {

                // The alert can only be closed with its OK button, which cancels it.
                AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
                builder.setMessage(getString(R.string.network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                //Creating dialog box
                AlertDialog alert = builder.create();
                //Setting the title manually
                alert.setTitle("Alert");
                alert.show();
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.appCompatActivity = (AppCompatActivity) context;

    }

    /**
     * Checks run in order: email empty, email not matching the case-insensitive R.string.patten
     * pattern over the whole string, then password empty. Only the first failing check sets its
     * error and focus and returns false. For example, an empty email with an empty password
     * reports only the email error. The password is not trimmed here but is trimmed in submit, so
     * "   " passes and is sent as "".
     */
    private boolean watchvalidation() {
        String emailString = edt_Username.getText().toString();
        String pwdString = edt_Pwd.getText().toString();

        Pattern emailPattern = Pattern.compile(getString(R.string.patten), Pattern.CASE_INSENSITIVE);

        Matcher emailMatcher = emailPattern.matcher(emailString);

        if (TextUtils.isEmpty(emailString)) {
            edt_Username.setError("Email address should not be empty");
            edt_Username.requestFocus();
            return false;
        }else  if (!emailMatcher.matches()) {
            edt_Username.setError("Invalid email address");
            edt_Username.requestFocus();
            return false;
        }else if (TextUtils.isEmpty(pwdString)) {
            edt_Pwd.setError("Password should not be empty");
            edt_Pwd.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Sends the trimmed email and password. Retrofit delivers both callbacks on the main thread.
     * view is the view that had focus when the request started, and the callbacks anchor snackbars
     * to it.
     */
    private void submit() {
        pro.setVisibility(View.VISIBLE);
        final View view = appCompatActivity.getCurrentFocus();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseUser> call = requestInterface.loginDetails(edt_Username.getText().toString().trim(), edt_Pwd.getText().toString().trim());
        call.enqueue(new Callback<ResponseUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUser> call, @NonNull Response<ResponseUser> response) {
                // Reset before the body is handled, so the spinner and button recover even if
                // handling throws.
                pro.setVisibility(View.GONE);
                sign_in.setEnabled(true);
                try {
                    ResponseUser userResponse = response.body();
                    // Retrofit returns a null body for non-2xx responses, and those get the
                    // generic message below.
                    if (userResponse != null) {
                        String error = userResponse.getError();
                        String user_status = userResponse.getUser_status();
                        // A null error field means success. A non-null error string is shown to
                        // the user.
                        if (error == null) {

                            mReturnData = userResponse.getReturn_data();
                            // The user is inserted only when checkid returns false for its id.
                            if (!updateUsers.checkid(mReturnData.getUser_id())) {

                                updateUsers.insertContact(mReturnData);
                            }

                            // Company_id is also stored here as a String in the default shared
                            // preferences, separately from the Utils write below.
                            SharedPreferences.Editor getprefernce = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                            getprefernce.putString("Company_id", String.valueOf(mReturnData.getcompany_id()));
                            getprefernce.apply();

                            // These mirror the returned user into preferences. type and
                            // Spiner_type both get the signup voice type, replacing the "type"
                            // value set earlier by the intro page.
                            Utils.updateSharedPreference("AlreadyLogin",1);
                            Utils.updateSharedPreference("userid",mReturnData.getUser_id());
                            Utils.updateSharedPreference("FName",mReturnData.getFirst_name());
                            Utils.updateSharedPreference("LName",mReturnData.getLast_name());
                            Utils.updateSharedPreference("Company_id",mReturnData.getcompany_id());
                            Utils.updateSharedPreference("Company_name",mReturnData.getCompany_name());
                            Utils.updateSharedPreference("Acc_name",mReturnData.getAcc_name());
                            Log.d("testTAG", " separated[1]" +mReturnData.getAcc_name());
                            Utils.updateSharedPreference("Address",mReturnData.getAddress());
                            Utils.updateSharedPreference("Phone",mReturnData.getPhone());
                            Utils.updateSharedPreference("Mail",mReturnData.getEmail());
                            // Stored as the result of Utils.hashPassword rather than the returned
                            // value itself.
                            Utils.updateSharedPreference("password",Utils.hashPassword(mReturnData.getPassword()));
                            Utils.updateSharedPreference("createdate",mReturnData.getCreated_date());
                            Utils.updateSharedPreference("pin",mReturnData.getIpin());
                            Utils.updateSharedPreference("tattime",mReturnData.getDefault_tat());
                            Utils.updateSharedPreference("activeuserid",mReturnData.getUser_id());
                            Utils.updateSharedPreference("type",mReturnData.getsignup_voice_type());
                            Utils.updateSharedPreference("Spiner_type",mReturnData.getsignup_voice_type());
                            Utils.updateSharedPreference("app_status",mReturnData.getApp_status());
                            Log.d("mailandname", "  " + mReturnData.getEmail() + "  " + mReturnData.getCompany_name());
                            Intent intent = new Intent(appCompatActivity, HomeActivity.class);
                            intent.putExtra("from", "login");
                            // Result code 2 is set on the host with the same intent before it
                            // finishes.
                            appCompatActivity.setResult(2, intent);
                            startActivity(intent);
                            // Finishing the host after starting HomeActivity takes the login
                            // screen off the back stack.
                            appCompatActivity.finish();

                        } else {


                            // A user_status of "0" shows the error under a Contact Admin title
                            // through Utils.SuccessMsg. Any other status, including null, shows
                            // the error in a red long snackbar.
                            if (user_status != null && user_status.equals("0")) {
                                Utils.SuccessMsg(appCompatActivity, view, "Contact Admin",error, R.color.red, 4000);
                            } else {
                                Snackbar snackbar = Snackbar.make(view,error, Snackbar.LENGTH_LONG);
                                snackbar.getView().setBackgroundResource(R.color.red);
                                snackbar.show();
                            }

                        }
                    } else {

                        Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);

                    }
                } catch (Exception e) {

                    // Any exception while handling the body shows the same generic message as a
                    // null body.
                    Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseUser> call, @NonNull Throwable e) {
                pro.setVisibility(View.GONE);
                Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                sign_in.setEnabled(true);
                e.printStackTrace();

            }
        });
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }
}
