// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls; not the library's code.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** A wheel of the date picker moved. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
