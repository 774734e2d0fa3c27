/*
 * Hosts a three-page ViewPager of intro screens, with a dot indicator bound to it. The fragment
 * passes itself as a Pagerselection to the first page, so that page can call selectPage to move
 * the pager. The nested adapter builds the pages on demand through the child fragment manager, and
 * the pages are owned by this fragment.
 */
package com.belvenix.applets.easydictate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.helper.Pagerselection;

import me.relex.circleindicator.CircleIndicator;

public class IntroFragment extends Fragment implements Pagerselection {
    Pagerselection pagerselection;
    @BindView(R.id.viewpager)
    ViewPager pager;

    public IntroFragment() {
        // Required empty public constructor
    }

    public static IntroFragment newInstance() {
        return new IntroFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ButterKnife.bind(this, view);
        // Set before the adapter is created, so getItem(0) passes a non-null callback to the first
        // page.
        pagerselection = this;
        CircleIndicator indicator = view.findViewById(R.id.indicator);

        pager.setAdapter(new PagerIntroAdapter(getChildFragmentManager()));

        // The indicator draws one dot per adapter page, so it is attached after setAdapter.
        indicator.setViewPager(pager);

        return view;
    }

    @Override
    public void selectPage(int position) {
        // ViewPager clamps the position to 0..2. For example, 5 selects the last page.
        pager.setCurrentItem(position);
    }

    /**
     * Pages are created only when the pager first needs a position. The child manager keeps them
     * after that.
     */
    public class PagerIntroAdapter extends FragmentPagerAdapter {
        PagerIntroAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return GeneralMedicalIntroFragment.newInstance(pagerselection);
                case 1:
                    return GeneralTransactionIntroFragment.newInstance();
                case 2:
                    return MedicalTransactionIntroFragment.newInstance();
                // Not reached while getCount returns 3, because the adapter only asks for
                // positions below the count.
                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem.
            return 3;
        }
    }

}
