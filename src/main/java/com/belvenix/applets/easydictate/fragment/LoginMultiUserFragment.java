/*
 * A dialog that signs in one more user. It checks the email and password, sends them through a
 * Retrofit login call, and on success does three things: it adds the returned user to the local
 * StoreAudioRecords store when checkid returns false, writes that user's details into shared
 * preferences, and dismisses itself before calling the static close listener. onCreateView binds
 * the views and injects retrofit, so neither is usable before that method runs. The sign-in button
 * stays disabled while a request is in flight, and both callbacks enable it again.
 */
package com.belvenix.applets.easydictate.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.ResponseUser;
import com.belvenix.applets.easydictate.helper.CloseListenser;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginMultiUserFragment extends DialogFragment {

    /**
     * The layout's email field; the validation below treats its text as an email address.
     */
    @BindView(R.id.edt_Email)
    EditText edt_Username;
    @BindView(R.id.btn_signin)
    Button sign_in;
    /**
     * Filled from the application's network component in onCreateView; submit builds a
     * RequestInterface from it on each call.
     */
    @Inject
    Retrofit retrofit;
    @BindView(R.id.edt_pwd)
    EditText edt_Pwd;
    @BindView(R.id.mClose)
    ImageView mClose;
    @BindView(R.id.pro)
    ProgressWheel pro;
    /**
     * Root of the inflated layout; used later as the anchor for the red snackbar and the Contact
     * Admin message.
     */
    View view;

    Context context;
    private AppCompatActivity appCompatActivity;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; submit calls it
     * only after a successful login.
     */
    private static CloseListenser closeListener;
    /**
     * Created in onCreateView; submit uses it to look up the returned user id and to insert new
     * users.
     */
    private StoreAudioRecords updateUsers;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is an AppCompatActivity, which the keyboard,
        // alert and message helpers need.
        this.appCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_multiuser, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        // Fills the @BindView fields from the inflated layout; the listeners set below read those
        // fields, so this call must come first.
        ButterKnife.bind(this, view);
        updateUsers = new StoreAudioRecords(getActivity());
        // Stays hidden until submit starts a request.
        pro.setVisibility(View.GONE);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scales the dialog window's decor view from full size and full opacity down to
                // zero over 300 ms; dismiss runs only in onAnimationEnd, so the dialog stays until
                // the animation has finished.
                ObjectAnimator someAnimator = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(), PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                someAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                someAnimator.setDuration(300);
                someAnimator.start();
            }
        });
        edt_Pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either of these editor action ids starts a login from the keyboard; returning
                // true consumes the action, and false leaves it to the default handling.
                if (id == 51 || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        return view;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * The request starts only when validation passes and Utils.isOnline is true. If the device is
     * offline, a non-cancelable alert appears and its OK button closes it; the button is not
     * disabled in that case.
     */
    private void attemptLogin() {
        if (watchvalidation()) {
            if (Utils.isOnline()) {
                hideKeyboard();
                submit();
                // enqueue returns at once, so the button is disabled before either callback can
                // enable it again.
                sign_in.setEnabled(false);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
                builder.setMessage(getString(R.string.network))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Alert");
                alert.show();
            }
        }
    }

    /**
     * Checks run in order: empty email, email not matching the R.string.patten pattern
     * (case-insensitive), then empty password. The first failure sets an error on its field,
     * focuses it and returns false. For example, an empty email reports only the email error, and
     * the password is never checked. The password is tested only for emptiness, so "  " passes
     * here but is sent as an empty string after the trim in submit.
     */
    private boolean watchvalidation() {
        String email = edt_Username.getText().toString();
        String pwd = edt_Pwd.getText().toString();
        Pattern pattern = Pattern.compile(getString(R.string.patten), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (TextUtils.isEmpty(email)) {
            edt_Username.setError("Email address should not be empty");
            edt_Username.requestFocus();
            return false;
        } else if (!matcher.matches()) {
            edt_Username.setError("Invalid email address");
            edt_Username.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            edt_Pwd.setError("Password should not be empty");
            edt_Pwd.requestFocus();
            return false;
        }
        return true;
    }

    private void submit() {
        pro.setVisibility(View.VISIBLE);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Both values are trimmed before they are sent, unlike the checks in watchvalidation.
        Call<ResponseUser> call = requestInterface.loginDetails(edt_Username.getText().toString().trim(), edt_Pwd.getText().toString().trim());
        call.enqueue(new Callback<ResponseUser>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(@NonNull Call<ResponseUser> call, @NonNull Response<ResponseUser> response) {
                // The progress wheel and the button are reset first, so the form is usable again
                // whatever the body holds.
                pro.setVisibility(View.GONE);
                sign_in.setEnabled(true);
                try {
                    ResponseUser mDetails = response.body();
                    // Retrofit returns a null body for a response that is not successful, which
                    // leads to the generic message below.
                    if (mDetails != null) {
                        String mError = mDetails.getError();
                        String mUserStatus = mDetails.getUser_status();
                        // A null error string means success; a non-null error goes to one of the
                        // two branches below, depending on user_status.
                        if (mError == null) {
                            MultiUserData mData = mDetails.getReturn_data();

                            // The user is inserted only when checkid returns false. Either way the
                            // preferences below are overwritten with this user's data.
                            if (!updateUsers.checkid(mData.getUser_id())) {
                                Toast toast = Toast.makeText(getActivity(), "New User Added", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                // getView can return null for a plain toast on newer Android
                                // versions, so the background colour is set only when a view
                                // exists.
                                View view = toast.getView();
                                if (view != null) {
                                    view.setBackgroundColor(Color.DKGRAY);
                                }
                                toast.show();
                                updateUsers.insertContact(mData);
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "User Already Added!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                View view = toast.getView();
                                if (view != null) {
                                    view.setBackgroundColor(Color.DKGRAY);
                                }
                                toast.show();
                            }
                            // Each key is written on its own call. userid and activeuserid both
                            // get the returned id, and the password is passed through
                            // Utils.hashPassword before it is stored.
                            Utils.updateSharedPreference("AlreadyLogin", 1);
                            Utils.updateSharedPreference("userid", mData.getUser_id());
                            System.out.println("mData----" + mData.getUser_id() + mData.getFirst_name());
                            Utils.updateSharedPreference("FName", mData.getFirst_name());
                            Utils.updateSharedPreference("LName", mData.getLast_name());
                            Utils.updateSharedPreference("Address", mData.getAddress());
                            Utils.updateSharedPreference("Company_id", mData.getcompany_id());
                            Utils.updateSharedPreference("Phone", mData.getPhone());
                            Utils.updateSharedPreference("Mail", mData.getEmail());
                            Utils.updateSharedPreference("password", Utils.hashPassword(mData.getPassword()));
                            Utils.updateSharedPreference("createdate", mData.getCreated_date());
                            Utils.updateSharedPreference("pin", mData.getIpin());
                            Utils.updateSharedPreference("tattime", mData.getDefault_tat());
                            Utils.updateSharedPreference("activeuserid", mData.getUser_id());
                            Utils.updateSharedPreference("app_status", mData.getApp_status());

                            // The dialog is dismissed first and the listener told afterwards;
                            // closeListener is set only by newInstance, so the fragment must be
                            // created through it.
                            LoginMultiUserFragment.this.dismiss();
                            closeListener.closed();
                        } else if (mUserStatus != null && mUserStatus.equals("0")) {
                            Utils.SuccessMsg(appCompatActivity, view, "Contact Admin", mError, R.color.red, 4000);
                        } else {
                            Snackbar snackbar = Snackbar.make(view, mError, Snackbar.LENGTH_LONG);
                            View sanckbarView = snackbar.getView();
                            sanckbarView.setBackgroundResource(R.color.red);
                            snackbar.show();
                        }
                    } else {
                        Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                    }
                } catch (Exception e) {
                    Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUser> call, @NonNull Throwable t) {
                pro.setVisibility(View.GONE);
                Utils.SuccessMsg(appCompatActivity, edt_Username, "Something went wrong!", "We are unable to reach server, please check your connection or try again...", R.color.orange, 3000);
                sign_in.setEnabled(true);
                t.printStackTrace();
            }

        });
    }

    /**
     * Stores the listener in the static field before constructing; a later call replaces the
     * listener for instances that already exist.
     */
    public static LoginMultiUserFragment newInstance(CloseListenser closeListener) {
        LoginMultiUserFragment.closeListener = closeListener;
        return new LoginMultiUserFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

}
