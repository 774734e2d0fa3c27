/*
 * Collects sign-up details, checks them locally, then posts them to the web service and moves to
 * the login screen on success. onAttach keeps the host activity. onCreateView inflates and binds
 * the views, wires the radio group, the terms link and the login link, and has the application's
 * component inject the Retrofit field. A tap on the sign-up button runs validate and, only if it
 * passes, Register. Register's asynchronous callback hides the progress wheel and picks a coloured
 * message from the response. Scroll events shift the logo at half the scroll distance.
 */
package com.belvenix.applets.easydictate.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.utility.AppConstants;
import com.belvenix.applets.easydictate.utility.Utils;
import com.belvenix.applets.easydictate.view.ObservableScrollView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterFragment extends Fragment implements View.OnClickListener,ObservableScrollView.OnScrollChangedListener {
    @BindView(R.id.edt_FirstName) EditText FName;
    @BindView(R.id.edt_LastName) EditText LName;
    @BindView(R.id.edt_Email) EditText Email;
    @BindView(R.id.edt_pwd) EditText Pwd;
    @BindView(R.id.checkbox_Agree) CheckBox check_agree;
    /**
     * register_type is found by id in onCreateView, not bound. Its checked id sets R_type and is
     * the first thing validate checks.
     */
    RadioGroup radioGroup,register_type;

    @BindView(R.id.ll_maincontainer) LinearLayout mLinearMainContainer;
    @BindView(R.id.pro) ProgressWheel pro;
    @BindView(R.id.main_scroll) ObservableScrollView mScrollView;
    @BindView(R.id.logo_container) View logo_container;
	/**
	 * Set in onAttach by casting the context, so the host must be an AppCompatActivity; the login
	 * navigation casts it further to MainActivity.
	 */
	private AppCompatActivity appCompatActivity;
    private Context context;
    private int UType,mToastDuarion=0;
    /**
     * Filled by the application's component in onCreateView; Register builds the request interface
     * from it, so Register depends on onCreateView having run.
     */
    @Inject
    Retrofit retrofit;
    /**
     * Registration code sent to the server, set by the radio listener; it stays null until a
     * button is checked, and validate does not pass until one is.
     */
    private String R_type;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       this.context = context;
       appCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        register_type = (RadioGroup)rootView.findViewById(R.id.trans_type);

        // Each of the four button ids maps to a fixed code; any other id leaves R_type unchanged.
        register_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.rd1:
                        R_type = "M";
                        break;
                    case R.id.rd2:
                        R_type = "G";
                        break;
                    case R.id.rd3:
                        R_type = "L";
                        break;
					case R.id.rd4:
                        R_type = "MS";
                        break;
						
				}
			}
        });
        //inject the retrofit for webservice
        ((MainApplication) appCompatActivity.getApplication()).getNetComponent().inject(this);
        // Binding has to follow inflation and precede the use of mScrollView and pro just below,
        // since those fields are null until bind fills them.
        ButterKnife.bind(this, rootView);
        mScrollView.setOnScrollChangedListener(this);
        pro.setVisibility(View.GONE);
        TextView txtpdf = (TextView) rootView.findViewById(R.id.link);
        Button btnsignup = (Button)rootView.findViewById(R.id.btn_signup);
        // The anchor points at AppConstants.BaseURL plus a fixed path; LinkMovementMethod lets the
        // TextView act on taps on the link.
        String link_navigate = "<a href='"+ AppConstants.BaseURL+"site/terms'>Terms and Conditions</a>";
        txtpdf.setText(Html.fromHtml(link_navigate));
        txtpdf.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        txtpdf.setClickable(true);
        txtpdf.setMovementMethod(LinkMovementMethod.getInstance());
        //add click listener for login
        TextView textView = (TextView)rootView.findViewById(R.id.txt_olduser);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((MainActivity)appCompatActivity).goToFragment(LoginFragment.newInstance(),"login");

            }
        });
        btnsignup.setOnClickListener(this);

        return rootView;
    }



    /**
     * Checks in a fixed order and stops at the first failure, focusing the offending control and
     * showing one message per tap. The order is type, first name, last name, empty email, email
     * pattern, empty password, password characters, then terms. Text is trimmed first, so a field
     * of only spaces counts as empty.
     */
    private boolean validate()
    {
        String sfirstname =  FName.getText().toString().trim();
        String slastname =  LName.getText().toString().trim();
        String semail =  Email.getText().toString().trim();
        String spawd =  Pwd.getText().toString().trim();
        // The pattern comes from a string resource and is matched case-insensitively; matches
        // requires the whole trimmed address to fit it.
        Pattern pattern = Pattern.compile(getString(R.string.patten), Pattern.CASE_INSENSITIVE );
        Matcher matcher = pattern.matcher(semail);

        /*Registration type must be selected*/
        if (register_type.getCheckedRadioButtonId() == View.NO_ID)
        {
            Toast.makeText(getActivity().getApplicationContext(), "Please select the Registration Type", Toast.LENGTH_SHORT).show();
            register_type.requestFocus();
            return false;
        }

        else  if (TextUtils.isEmpty(sfirstname))
        {
            FName.setError(getString(R.string.name_firstvalid));
            FName.requestFocus();
            return false;
        }
        else if (TextUtils.isEmpty(slastname))
        {
            LName.setError(getString(R.string.name_lastvalid));
            LName.requestFocus();
            return false;
        }

        else if (TextUtils.isEmpty(semail))
        {
            Email.setError(getString(R.string.emails_empty));
            Email.requestFocus();
            return false;
        }
        	else if (!matcher.matches())
			{
				Email.setError(getString(R.string.emails_valid));
				Email.requestFocus();
				return false;
			}
            /*Password can't be empty*/
        else if (TextUtils.isEmpty(spawd))
        {
            Pwd.setError(getString(R.string.pwd_valid));
            Pwd.requestFocus();
            return false;
        }
        /*Password may only contain letters, digits and allowed symbols*/

        else if (isValidPassword(spawd) == false)
        {
            Pwd.setError(getString(R.string.invalid));
            Pwd.requestFocus();
            return false;
        }
       else if (!check_agree.isChecked())
        {
            /*Agree must be to sign the user*/
            Snackbar snackbar = Snackbar.make(mLinearMainContainer, getString(R.string.terms), Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context,R.color.orange));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(context,R.color.white));
            snackbar.show();
            return false;
        }

        return true;
    }
 /*method for password validation*/

	public static boolean isValidPassword(String aregistrationPwd)
	{
		Pattern p = Pattern.compile("^[A-Za-z0-9_!@#$%^&*()+=?.,]+$");
		Matcher m = p.matcher(aregistrationPwd);
		return m.matches();
	}

    /**
     * Sends the request only when Utils reports a connection; otherwise it shows a modal alert and
     * sends nothing. The progress wheel is shown before enqueueing and hidden in both callback
     * paths.
     */
    private void Register()
    {
         if (Utils.isOnline()) {
             pro.setVisibility(View.VISIBLE);
             // Captured before the call so both callbacks anchor their messages on the view that
             // had focus at send time; getCurrentFocus returns null when nothing has focus.
             final View view = appCompatActivity.getCurrentFocus();
             RequestInterface networkApi = retrofit.create(RequestInterface.class);
             networkApi.registerDetails(FName.getText().toString().trim(), LName.getText().toString().trim(), Email.getText().toString().trim(), Pwd.getText().toString().trim(), "M",R_type).enqueue(new Callback<ResponseData>() {
                 @Override
                 public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                     pro.setVisibility(View.GONE);
                     ResponseData responseData = response.body();

                     // Retrofit gives a null body for non-success statuses, which ends up with the
                     // same orange message as a network failure.
                     if (responseData != null) {
                         String errResponse = responseData.getError();
                         String reg_Status = responseData.getUser_status();

                         // No error field means success: a green message for 3000 ms, and after
                         // 2000 ms the login fragment replaces this one while the message is still
                         // up.
                         if (errResponse == null)
                         {
                             Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.success_acc), appCompatActivity.getString(R.string.email), R.color.green, 3000);
                             new Handler().postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                    ((MainActivity)appCompatActivity).goToFragment(LoginFragment.newInstance(),"login");
                                 }
                             }, 2000);
                         }
                        else
                         {
                             // With an error, a status of "0" picks the admin title and a 4000 ms
                             // message. Any other status, including null, gets the account title
                             // for 3000 ms. Both show the server's error text.
                             if (reg_Status != null && reg_Status.equals("0")) {
                                 Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.admin), errResponse, R.color.red, 4000);
                                }
                                else {
                                    Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.acc), errResponse, R.color.red, 3000);
                                 }
                            }
                     }
                     else
                         {
                               /*server failure*/
                            Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                         }

                         }
                 @Override
                 public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t)
                 {
                     pro.setVisibility(View.GONE);
                     Utils.SuccessMsg(appCompatActivity, view, appCompatActivity.getString(R.string.wrong), appCompatActivity.getString(R.string.server), R.color.orange, 3000);
                 }
             });
         }
         else
             {
                 // Not cancelable, so only OK closes the alert; the user has to tap sign-up again
                 // to retry.
                 AlertDialog.Builder builder = new AlertDialog.Builder(context);
                 builder.setMessage(getString(R.string.network)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which)
                     {
                         dialog.cancel();
                     }
                 });
                 AlertDialog alert = builder.create();
                 alert.setTitle("Alert");
                 alert.show();
             }
        }


    /**
     * Only the sign-up button is registered here, and Register runs only when validate returns
     * true.
     */
    @Override
     public void onClick(View v)
     {
         switch (v.getId())
         {
             case R.id.btn_signup:

                  if(validate())
                  {
                      Register();
                 }
                  break;
         }
     }

	/**
	 * Reads the scroll offset directly instead of using the arguments; a 200 px scroll moves the
	 * logo down 100 px, so it rises at half the content's speed.
	 */
	@Override
	public void onScrollChanged(int l, int t) {
		int scrollY = mScrollView.getScrollY();
		logo_container.setTranslationY(scrollY * 0.5f);
	}

	public static RegisterFragment newInstance(){
		RegisterFragment fragment = new RegisterFragment();
		return fragment;
	}

}
