// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** A dialog button was tapped; return true to keep the dialog open, false to close it. */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
