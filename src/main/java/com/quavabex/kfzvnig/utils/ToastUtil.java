/*
 * Shows a short, centred custom toast for a finished task: a rounded, translucent dark card with
 * the task name above the reward amount. The amount is formatted through StringUtils.getCount.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 完成任务获得奖励的提示：任务名和获得的知识矿
 */
public class ToastUtil {
    public static void showToast(Context context, String taskName, String integral) {
        // The views and the toast are built on the application context, so none of them holds the
        // calling activity.
        Context appContext = context.getApplicationContext();
        int padding = DesityUtil.dip2px(appContext, 16);

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is 16 dp at the sides and half that, 8 dp, at the top and bottom.
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DesityUtil.dip2px(appContext, 8));
        layout.setBackground(background);

        TextView tvTask = new TextView(appContext);
        tvTask.setTextColor(Color.WHITE);
        tvTask.setTextSize(14);
        tvTask.setText(taskName);
        layout.addView(tvTask);

        TextView tvIntegral = new TextView(appContext);
        tvIntegral.setTextColor(0xFFFFC107);
        tvIntegral.setTextSize(18);
        // An integral of "5.00" reads "+5 知识矿"; a non-numeric string is shown as given.
        tvIntegral.setText("+" + StringUtils.getCount(integral) + " 知识矿");
        layout.addView(tvIntegral);

        Toast toast = new Toast(appContext);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
