/*
 * Shows one intro page that sets a bold font from assets on its heading and summary, tints an
 * arrow icon, and opens the login screen when the login row is tapped. The host saved in onAttach
 * is used again in onCreateView for assets, colors and navigation. The host must therefore be an
 * AppCompatActivity before the view is created, and a MainActivity before the row is tapped, or
 * the casts throw. A tap stores "G" under "type" through Utils and then swaps in a LoginFragment
 * tagged "login".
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

public class GeneralTransactionIntroFragment extends Fragment {

    /**
     * Set in onAttach and read later by onCreateView and the login click handler.
     */
    private AppCompatActivity appCompatActivity;
    private Context context;

    /**
     * The four bound views stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.txt_general)
    TextView title;
    @BindView(R.id.txt_general_sum)
    TextView summary;

    @BindView(R.id.ll_login)
    LinearLayout login;

    public GeneralTransactionIntroFragment() {
        // Required empty public constructor
    }

    public static GeneralTransactionIntroFragment newInstance() {
        return new GeneralTransactionIntroFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.appCompatActivity = (AppCompatActivity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_transaction_intro, container, false);
        // Must run before the lines below, which read title, summary, arrow and login.
        ButterKnife.bind(this, view);

        // The font is loaded from the asset file again each time the view is created, and the same
        // typeface goes on both text views.
        Typeface typeface = Typeface.createFromAsset(appCompatActivity.getAssets(),"roboto_bold.ttf");
        title.setTypeface(typeface);
        summary.setTypeface(typeface);
        int color = ContextCompat.getColor(context, R.color.introbgcolor);
        // SRC_IN keeps the arrow's shape from its own alpha and fills it with introbgcolor.
        arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful login in LoginFragment later writes the server's voice type to this
                // same key.
                Utils.updateSharedPreference("type","G");
                // The cast requires the host to be a MainActivity.
                MainActivity mainActivity= (MainActivity) appCompatActivity;
                mainActivity.goToFragment(LoginFragment.newInstance(),"login");
            }
        });
        return view;
    }

}
