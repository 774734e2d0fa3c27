/*
 * Single-method callback receiving a DialogInterface through onDismiss.
 */
package com.belvenix.applets.easydictate.helper;

import android.content.DialogInterface;

public interface OnCancelListener {
    void onDismiss(DialogInterface dialogInterface);
}
