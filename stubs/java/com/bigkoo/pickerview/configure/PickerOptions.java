// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls; not the library's code.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** What the builders collected, read by the picker views. */
public class PickerOptions {
    public Context context;
    public ViewGroup decorView;
    public boolean isDialog;
    public String titleText = "";
    /**
     * Unlike the library's PickerOptions, whose fields carry other names such as textColorConfirm,
     * textColorCancel and bgColorTitle, this stub names them after its builder setters.
     */
    public int cancelColor = 0xff057dff, submitColor = 0xff057dff, titleColor = Color.BLACK;
    public int titleBgColor = 0xfff5f5f5, bgColor = Color.WHITE, textColorCenter = 0xff2a2a2a, contentTextSize = 18;
    public int option1, option2, option3;
    public boolean restoreItem;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, startDate, endDate;
}
