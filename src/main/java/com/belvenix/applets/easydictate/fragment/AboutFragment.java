/*
 * Builds a two-page pager whose tab titles and page texts come from parallel string-resource
 * arrays, then wires two icons to system choosers. The adapter inflates a plain TextView for each
 * page, and the tab strip is linked afterwards so it reads its titles from the adapter. Sharing
 * sends the about text as plain text; mailing opens a mailto draft with the app name as subject.
 */
package com.belvenix.applets.easydictate.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvenix.applets.easydictate.R;
import com.google.android.material.tabs.TabLayout;

/**
 * About screen: tabs with the app's description and help, and buttons to share the app and to
 * write to support.
 */
public class AboutFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.share)
    ImageView mImageShare;
    @BindView(R.id.mail)
    ImageView mImagemail;

    /**
     * TITLES and TEXTS are matched by index, and getCount uses the length of TITLES. Both arrays
     * must stay the same length: adding a third title without a text throws
     * ArrayIndexOutOfBoundsException when page 2 is built.
     */
    private static final int[] TITLES = {R.string.about_tab, R.string.help_tab};
    private static final int[] TEXTS = {R.string.about_text, R.string.help_text};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Fills the @BindView fields; every use of them below depends on this running first.
        ButterKnife.bind(this, view);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is returned as the key object, which is why
                // isViewFromObject can compare by identity and destroyItem can cast it back to a
                // View.
                TextView page = (TextView) inflater.inflate(R.layout.about_page, container, false);
                page.setText(TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Runs after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        mImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_text));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
        mImagemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bare mailto: URI leaves the recipient blank for the user to fill in.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(mail, getString(R.string.mail)));
            }
        });
        return view;
    }
}
