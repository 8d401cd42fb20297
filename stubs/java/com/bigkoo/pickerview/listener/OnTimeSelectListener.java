// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls; not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The confirm button was tapped with this date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
