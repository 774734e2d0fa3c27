/*
 * List callbacks for RecordData: item and menu clicks with position, plus argument-free check and
 * long-press events.
 */
package com.belvenix.applets.easydictate.helper;

import android.view.View;

import com.belvenix.applets.easydictate.dao.RecordData;

public interface OnItemClickListener {
    void onItemClick(RecordData recordData, int position);
    void onMenuClick(RecordData recordData, int position, View v);
    void onItemcheck();
    void longpress();
}
