/*
 * Extends the default vertical LinearLayoutManager with a flag that can veto vertical scrolling.
 */
package com.belvenix.applets.easydictate.utility;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list layout whose scrolling can be turned off.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // False blocks scrolling outright; true defers to LinearLayoutManager, which allows it
        // only for vertical orientation.
        return isScrollEnabled && super.canScrollVertically();
    }
}
