// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/** Shows the given layout (on a transparent window); show() inflates it and hands it to OnBindView first. */
public class CustomDialog extends BaseDialog {
    public enum ALIGN { DEFAULT }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private AppCompatActivity context;
    private int layoutResId;
    private OnBindView onBindView;
    private boolean cancelable = DialogSettings.cancelable;

    public static CustomDialog build(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog result = new CustomDialog();
        result.context = context;
        result.layoutResId = layoutResId;
        result.onBindView = onBindView;
        return result;
    }

    /**
     * The align argument is ignored in this stub, which always centres the window, unlike
     * DialogV3, which places the dialog by it.
     */
    public CustomDialog setAlign(ALIGN align) {
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog show() {
        View view = LayoutInflater.from(context).inflate(layoutResId, null, false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCancelable(cancelable);
        if (onBindView != null) onBindView.onBind(this, view);
        dialog.show();
        return this;
    }
}
