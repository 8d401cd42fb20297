// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import java.util.List;

/** A menu at the bottom of the screen with a 取消 button; a tapped row is reported with its text and index, then the menu closes. */
public class BottomMenu extends BaseDialog {
    /**
     * This stub draws a plain AlertDialog list, so DialogSettings.style and theme give it no iOS
     * or dark look, unlike DialogV3, which builds its menu layout from those settings.
     */
    public static BottomMenu show(AppCompatActivity context, final List<String> menuList, final OnMenuItemClickListener listener) {
        BottomMenu result = new BottomMenu();
        ArrayAdapter<String> items = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, menuList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                tint(row, DialogSettings.menuTextInfo);
                return row;
            }
        };
        AlertDialog alert = new AlertDialog.Builder(context)
                .setAdapter(items, (d, which) -> {
                    if (listener != null) listener.onClick(menuList.get(which), which);
                })
                .setNegativeButton("取消", null)
                .setCancelable(DialogSettings.cancelable)
                .create();
        if (alert.getWindow() != null) alert.getWindow().setGravity(Gravity.BOTTOM);
        result.dialog = alert;
        alert.show();
        tint(alert.getButton(DialogInterface.BUTTON_NEGATIVE), DialogSettings.buttonTextInfo);
        return result;
    }

    public BottomMenu setCancelButtonTextInfo(TextInfo textInfo) {
        tint(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE), textInfo);
        return this;
    }
}
