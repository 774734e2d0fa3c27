/*
 * An intro page offering two choices, general and medical. Tapping either image tells a
 * Pagerselection callback to select page 1 or page 2. The callback comes from the constructor that
 * takes a Pagerselection, or in onAttach from a parent fragment that implements it. onCreateView
 * binds the views and sets a bold font from assets on the four labels; onDestroyView releases the
 * bindings.
 */
package com.belvenix.applets.easydictate.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.helper.Pagerselection;

public class GeneralMedicalIntroFragment extends Fragment{

    @BindView(R.id.txt_general)
    TextView txt_general;
    @BindView(R.id.txt_medical)
    TextView txt_medical;
    @BindView(R.id.txt_general_sum)
    TextView txt_general_sum;
    @BindView(R.id.txt_medical_sum)
    TextView txt_medical_sum;
    @BindView(R.id.img_general)
    ImageView img_general;
    @BindView(R.id.img_medical)
    ImageView img_medical;

    /**
     * Must be non-null by the time an image is tapped, since the listeners call it without a
     * check.
     */
    Pagerselection pagerselection;
    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the same binding.
     */
    private Unbinder unbinder;

    private AppCompatActivity appCompatActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appCompatActivity = (AppCompatActivity) context;
        // A fragment the system recreates through the no-arg constructor, or a retained one under
        // a new intro, takes the pager callback from the intro that hosts it.
        if (getParentFragment() instanceof Pagerselection) {
            pagerselection = (Pagerselection) getParentFragment();
        }
        // The instance is retained across configuration changes, so onAttach runs again with each
        // new host and refreshes appCompatActivity.
        setRetainInstance(true);
    }

    public GeneralMedicalIntroFragment() {
    }

    /**
     * Takes the callback directly; the lint check against non-default fragment constructors is
     * suppressed here.
     */
    @SuppressLint("ValidFragment")
    public GeneralMedicalIntroFragment(Pagerselection pagerselection) {
        this.pagerselection = pagerselection;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_medical_intro, container, false);
        unbinder = ButterKnife.bind(this,view);

        // The font file is read from assets each time the view is created.
        Typeface gen_intro_font_bold =  Typeface.createFromAsset(appCompatActivity.getAssets(),"roboto_bold.ttf");
        txt_general.setTypeface(gen_intro_font_bold);
        txt_medical.setTypeface(gen_intro_font_bold);
        txt_general_sum.setTypeface(gen_intro_font_bold);
        txt_medical_sum.setTypeface(gen_intro_font_bold);
        img_general.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The general image selects page 1; the medical image below selects page 2.
                pagerselection.selectPage(1);
            }
        });

        img_medical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerselection.selectPage(2);
            }
        });

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView while the retained fragment instance lives on.
        unbinder.unbind();
    }

    /**
     * Same as calling the one-argument constructor.
     */
    public static GeneralMedicalIntroFragment newInstance(Pagerselection pagerselection)  {
        return new GeneralMedicalIntroFragment(pagerselection);
    }
}
