/*
 * Shows an intro screen whose login row stores "M" under the "type" preference and then asks
 * MainActivity to show LoginFragment under the tag "login". While creating the view, it tints the
 * arrow with the intro background color and gives both texts a bold font loaded from the assets.
 */
package com.belvenix.applets.easydictate.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.activity.MainActivity;
import com.belvenix.applets.easydictate.utility.Utils;

public class MedicalTransactionIntroFragment extends Fragment {

    private Context context;
    private AppCompatActivity appCompatActivity;
    @BindView(R.id.ll_login)
    LinearLayout login;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.txt_medical)
    TextView txt_medical;
    @BindView(R.id.txt_medical_sum)
    TextView txt_medical_sum;

    public MedicalTransactionIntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be an AppCompatActivity, or this cast throws. The login click also casts
        // it to MainActivity.
        appCompatActivity = (AppCompatActivity) context;
    }

    public static MedicalTransactionIntroFragment newInstance() {
        return new MedicalTransactionIntroFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_transaction_intro, container, false);
        ButterKnife.bind(this, view);

        // context is already set here, because onAttach runs before onCreateView.
        int color = ContextCompat.getColor(context, R.color.introbgcolor);
        arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before the fragment switch is requested.
                Utils.updateSharedPreference("type", "M");
                ((MainActivity) appCompatActivity).goToFragment(LoginFragment.newInstance(), "login");
            }
        });

        // The font is loaded from the app assets each time the view is created, and one Typeface
        // is shared by both texts.
        Typeface typeface = Typeface.createFromAsset(appCompatActivity.getAssets(), "roboto_bold.ttf");
        txt_medical.setTypeface(typeface);
        txt_medical_sum.setTypeface(typeface);
        return view;
    }
}
