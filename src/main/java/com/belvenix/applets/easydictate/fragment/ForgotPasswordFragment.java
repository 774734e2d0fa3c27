/*
 * A dialog that asks for an email address and sends it to a password-reset endpoint. onAttach
 * stores the host activity. onCreateView injects the Retrofit instance, binds the views, then
 * wires the submit button, the keyboard action and the close icon. A submit runs validate, then an
 * online check, then uploadtoserver, which shows a progress dialog and enqueues the request. The
 * callback chooses among the success, disabled-account, error and no-response messages. onStart
 * and the close handler animate the dialog window in and out.
 */
package com.belvenix.applets.easydictate.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ForgotPasswordFragment extends DialogFragment {

    /**
     * A new one is created on each upload and dismissed in every callback path and in the catch
     * block.
     */
    private ProgressDialog pd;
    private Context context;
    /**
     * Filled by the inject call in onCreateView, which must run before uploadtoserver uses it.
     */
    @Inject
    Retrofit retrofit;
    @BindView(R.id.forgot_txt_mEmail)
    EditText mEmail;
    @BindView(R.id.forgot_mClose)
    ImageView mClose;
    /**
     * Used only to delete local user data when the server reports user_status "0".
     */
    StoreAudioRecords mStoredData;
    @BindView(R.id.forgot_submit)
    Button submit;

    private AppCompatActivity appCompatActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        appCompatActivity = (AppCompatActivity) context;
    }

    /**
     * An empty public constructor lets the framework recreate the dialog.
     */
    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgotpassword_dialog, container, false);
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        ButterKnife.bind(this, view);
        mStoredData = new StoreAudioRecords(appCompatActivity);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSubmit(v);
            }
        });
        mEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits when the action id is 44 or IME_NULL; returning true consumes the event,
                // while false leaves other actions to default handling.
                if (actionId == 44 || actionId == EditorInfo.IME_NULL) {
                    attemptSubmit(v);
                    return true;
                }
                return false;
            }
        });
        // close the dialog fragment
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks the whole dialog window to zero scale and zero alpha over 500 ms;
                // dismiss waits for onAnimationEnd, so the animation plays out first.
                ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView()
                        , PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f)
                        , PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                scaleDown.addListener(new Animator.AnimatorListener() {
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
                scaleDown.setDuration(500);
                scaleDown.start();
            }
        });

        return view;
    }

    private void attemptSubmit(View v) {
        // Validation comes first, so an empty address never reaches the network check or the
        // request.
        if (validate()) {
            if (Utils.isOnline()) {
                hideKeyboard();
                uploadtoserver(v);

            } else {
                // When offline, shows a non-cancelable alert whose OK button only closes it;
                // nothing is sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
     * Hides the soft keyboard for whichever view has focus in the activity; does nothing if no
     * view has focus or the service is unavailable.
     */
    private void hideKeyboard() {
        View view = appCompatActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must be called before the dialog's content is set, so it is done here on
        // the new dialog; the transparent background lets the layout supply its own look.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Sends the trimmed email through RequestInterface.forgetPassword without blocking. view is
     * the control that triggered the submit, and some callback paths set it enabled.
     */
    private void uploadtoserver(final View view) {
        try {
            pd = new ProgressDialog(context);
            pd.setMessage("Submitting");
            pd.show();
            RequestInterface requestInterface = retrofit.create(RequestInterface.class);
            // Trimming matches the value validate checked, so leading or trailing spaces are not
            // sent.
            Call<ResponseData> call = requestInterface.forgetPassword(mEmail.getText().toString().trim());
            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                    // Dismissed before any branch, so the progress dialog never outlives a
                    // response.
                    pd.dismiss();
                    ResponseData resp = response.body();
                    // Retrofit leaves body null for unsuccessful responses, and that case falls to
                    // the server-problem message.
                    if (resp != null) {

                        String error = resp.getError();
                        String user_status = resp.getUser_status();
                        // A null error field means success: SuccessMsg gets 5000, and the dialog
                        // is dismissed after the same 5000 ms delay.
                        if (error == null) {
                            Utils.SuccessMsg(appCompatActivity, mEmail, getString(R.string.pwd_sent), getString(R.string.next), R.color.green, 5000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setEnabled(true);
                                    dismiss();
                                }
                            }, 5000);

                        } else if (user_status.equals("0")) {
                            // An error with user_status "0" passes 3000 to SuccessMsg. 3010 ms
                            // later it deletes the stored data for the saved userid and calls
                            // Utils.getLogout.
                            Utils.SuccessMsg(appCompatActivity, mEmail, getString(R.string.admin), error, R.color.red, 3000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mStoredData.deleteUserdata(Utils.getSharedPreferenceValue("userid"));
                                    Utils.getLogout(appCompatActivity);
                                }
                            }, 3010);
                        } else {
                            // Any other error shows the server's error text, and the dialog stays
                            // open for another attempt.
                            Utils.SuccessMsg(appCompatActivity, mEmail, getString(R.string.problem_pwd), error, R.color.red, 3000);
                        }
                    } else {
                        view.setEnabled(true);
                        Utils.SuccessMsg(appCompatActivity, mEmail, getString(R.string.wrong), getString(R.string.server), R.color.orange, 3000);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                    // A network or conversion failure gets the same message as an empty body.
                    view.setEnabled(true);
                    Utils.SuccessMsg(appCompatActivity, mEmail, getString(R.string.wrong), getString(R.string.server), R.color.orange, 3000);
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or enqueuing the call; the callbacks
            // run later, outside this try.
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the trimmed address is non-empty. When it is empty, it sets an error on the
     * field and moves focus there.
     */
    private boolean validate() {
        boolean valid = true;
        String mailid = mEmail.getText().toString().trim();
        if (mailid.isEmpty()) {
            mEmail.setError(getString(R.string.mail_empty));
            mEmail.requestFocus();
            valid = false;
        }
        return valid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Grows the window from zero to full scale and opacity over 600 ms each time the dialog
        // starts, the reverse of the close animation.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        scaleDown.setDuration(600);
        scaleDown.start();
    }
}
