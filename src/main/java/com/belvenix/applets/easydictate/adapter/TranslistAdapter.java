/*
 * Supplies pages to a ViewPager from lists of file names, dates and types. instantiateItem
 * inflates the translist layout for a page, writes the file name at that position into the
 * filename field, and adds the page view to the pager at index 0. destroyItem removes the page
 * view again, and isViewFromObject matches pages by equality with the view that instantiateItem
 * returned. No page state is saved or restored.
 */
package com.belvenix.applets.easydictate.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belvenix.applets.easydictate.R;

import java.util.ArrayList;
import java.util.List;

public class TranslistAdapter extends PagerAdapter {

    private List<String> Lfilename;
    private List<String> Ldate;
    private List<String> Ltype;
    private Context ctx;
    @BindView(R.id.filename)
    TextView filename;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.type)
    ImageView type;

    /**
     * The three lists are kept by reference rather than copied.
     */
    public TranslistAdapter(AppCompatActivity appCompatActivity, ArrayList<String> filenameList, ArrayList<String> dateList, ArrayList<String> typeList, int max) {
        this.ctx = appCompatActivity;
        Lfilename = filenameList;
        Ldate = dateList;
        Ltype = typeList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent, so its root layout parameters are not applied
        // until addView attaches it to the pager.
        View view = inflater.inflate(R.layout.translist, null);
        filename.setText(Lfilename.get(position));
        ((ViewPager) collection).addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so equality is enough to
        // pair them.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
