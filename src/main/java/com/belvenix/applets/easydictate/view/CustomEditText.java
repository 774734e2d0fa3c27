package com.belvenix.applets.easydictate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The password field of the login screen.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * The two-argument constructor is the one the layout inflater calls for views declared in XML.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
