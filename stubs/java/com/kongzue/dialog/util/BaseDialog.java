// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Base of the dialogs: holds the shown android Dialog. */
public abstract class BaseDialog {
    protected Dialog dialog;

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    protected static CharSequence styled(CharSequence text, TextInfo info) {
        if (text == null || info == null || info.getFontColor() == 1) return text;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(info.getFontColor()), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    protected static void tint(TextView view, TextInfo info) {
        if (view != null && info != null && info.getFontColor() != 1) view.setTextColor(info.getFontColor());
    }
}
