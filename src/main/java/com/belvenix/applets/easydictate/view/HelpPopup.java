/*
 * Builds the popup once in the constructor, as white text on a dark grey background, and shows
 * that same PopupWindow below the given anchor view on each call to show.
 */
package com.belvenix.applets.easydictate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help text shown in a popup below the view that was tapped; a tap outside closes it.
 */
public class HelpPopup {

    private final PopupWindow popupWindow;

    public HelpPopup(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(24, 16, 24, 16);
        // The last argument, true, makes the popup focusable, so it takes key input such as Back
        // while it is shown.
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
