package com.belvenix.applets.easydictate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belvenix.applets.easydictate.MainApplication;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.dao.MultiUserData;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ResponseUser;
import com.belvenix.applets.easydictate.helper.RequestInterface;
import com.belvenix.applets.easydictate.sqlite.StoreAudioRecords;
import com.belvenix.applets.easydictate.utility.Utils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The signed-in user's profile: name, phone and address saved to the server, the phone's user list
 * and the preferences; and the password change.
 */
public class ProfileActivity extends AppCompatActivity {

    @Inject
    Retrofit retrofit;

    private EditText firstName, lastName, phone, address, oldPassword, newPassword;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((MainApplication) getApplication()).getNetComponent().inject(this);
        root = findViewById(R.id.profile_root);
        firstName = findViewById(R.id.edt_profile_first);
        lastName = findViewById(R.id.edt_profile_last);
        phone = findViewById(R.id.edt_profile_phone);
        address = findViewById(R.id.edt_profile_address);
        oldPassword = findViewById(R.id.edt_old_pwd);
        newPassword = findViewById(R.id.edt_new_pwd);
        ((TextView) findViewById(R.id.txt_profile_mail)).setText(Utils.getSharedPreferenceValue("Mail"));
        firstName.setText(Utils.getSharedPreferenceValue("FName"));
        lastName.setText(Utils.getSharedPreferenceValue("LName"));
        phone.setText(Utils.getSharedPreferenceValue("Phone"));
        address.setText(Utils.getSharedPreferenceValue("Address"));
        findViewById(R.id.btn_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        findViewById(R.id.btn_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void saveProfile() {
        if (firstName.getText().toString().trim().isEmpty()) {
            firstName.setError(getString(R.string.name_firstvalid));
            return;
        }
        final MultiUserData user = new MultiUserData();
        user.setUser_id(Utils.getSharedPreferenceValue("userid"));
        user.setFirst_name(firstName.getText().toString().trim());
        user.setLast_name(lastName.getText().toString().trim());
        user.setPhone(phone.getText().toString().trim());
        user.setAddress(address.getText().toString().trim());
        retrofit.create(RequestInterface.class).sendProfile(user.getFirst_name(), user.getLast_name(),
                user.getPhone(), user.getAddress(), user.getUser_id()).enqueue(new Callback<ResponseUser>() {
            @Override
            public void onResponse(@NonNull Call<ResponseUser> call, @NonNull Response<ResponseUser> response) {
                ResponseUser body = response.body();
                if (body == null) {
                    onFailure(call, new IllegalStateException("no answer"));
                } else if (body.getError() != null) {
                    Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.wrong), body.getError(), R.color.red, 3000);
                } else {
                    new StoreAudioRecords(ProfileActivity.this).updateUserContact(user);
                    Utils.updateSharedPreference("FName", user.getFirst_name());
                    Utils.updateSharedPreference("LName", user.getLast_name());
                    Utils.updateSharedPreference("Phone", user.getPhone());
                    Utils.updateSharedPreference("Address", user.getAddress());
                    Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.succes), getString(R.string.profile_saved), R.color.green, 3000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseUser> call, @NonNull Throwable t) {
                Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.wrong), getString(R.string.server), R.color.orange, 3000);
            }
        });
    }

    private void changePassword() {
        final String newPwd = newPassword.getText().toString().trim();
        if (newPwd.isEmpty()) {
            newPassword.setError(getString(R.string.pwd_valid));
            return;
        }
        retrofit.create(RequestInterface.class).changePassword(Utils.getSharedPreferenceValue("userid"),
                oldPassword.getText().toString().trim(), newPwd).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResponseData> call, @NonNull Response<ResponseData> response) {
                ResponseData body = response.body();
                if (body == null) {
                    onFailure(call, new IllegalStateException("no answer"));
                } else if (body.getError() != null) {
                    Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.wrong), body.getError(), R.color.red, 3000);
                } else {
                    Utils.updateSharedPreference("password", Utils.hashPassword(newPwd));
                    oldPassword.setText("");
                    newPassword.setText("");
                    Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.succes), getString(R.string.password_changed), R.color.green, 3000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseData> call, @NonNull Throwable t) {
                Utils.SuccessMsg(ProfileActivity.this, root, getString(R.string.wrong), getString(R.string.server), R.color.orange, 3000);
            }
        });
    }
}
