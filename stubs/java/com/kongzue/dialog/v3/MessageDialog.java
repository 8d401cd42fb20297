// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/** Title, message, an OK button and an optional cancel button; each button calls its listener, then closes unless it returned true. */
public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener okListener, cancelListener;

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null);
    }

    /**
     * This stub builds a plain AlertDialog and ignores DialogSettings.style and theme, unlike
     * DialogV3, which lays the dialog out by them.
     */
    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton, String cancelButton) {
        final MessageDialog result = new MessageDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(styled(title, DialogSettings.titleTextInfo))
                .setMessage(styled(message, DialogSettings.contentTextInfo))
                .setCancelable(DialogSettings.cancelable)
                .setPositiveButton(okButton, null);
        if (cancelButton != null) builder.setNegativeButton(cancelButton, null);
        AlertDialog alert = builder.create();
        result.dialog = alert;
        alert.show();
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        tint(ok, DialogSettings.buttonPositiveTextInfo);
        ok.setOnClickListener(v -> result.click(result.okListener, v));
        Button cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) {
            tint(cancel, DialogSettings.buttonTextInfo);
            cancel.setOnClickListener(v -> result.click(result.cancelListener, v));
        }
        return result;
    }

    private void click(OnDialogButtonClickListener listener, android.view.View v) {
        if (listener == null || !listener.onClick(this, v)) doDismiss();
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        return setOnOkButtonClickListener(listener);
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
