/*
 * A bottom sheet for choosing who can see an item. The public button and the private row each
 * report a fixed label to the caller's listener and then close the sheet. Cancel closes the sheet
 * without calling the listener, so the caller gets no result in that case.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.smallclass.interfaceclass.OnPremessionSelect;

import razerdp.basepopup.BasePopupWindow;

public class SlidePremessionFromBottomPopup extends BasePopupWindow {
    private Button btn_public;
    private LinearLayout lila_private;
    private Button btn_cancel;
    private OnPremessionSelect mOnPremessionSelect ;

    public SlidePremessionFromBottomPopup(Context context, OnPremessionSelect mOnPremessionSelect) {
        super(context);
        this.mOnPremessionSelect = mOnPremessionSelect ;
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_permission);
    }

    private void bindEvent() {
        btn_public = (Button) findViewById(R.id.btn_public);
        lila_private = (LinearLayout) findViewById(R.id.lila_private);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_public.setOnClickListener(view -> {
            // The listener receives the literal label string, so whatever handles it must compare
            // against this exact text.
            mOnPremessionSelect.setOnPremession("公开");
            dismiss();
        });
        lila_private.setOnClickListener(view -> {
            // The private option is a LinearLayout, not a Button, so the whole row responds to the
            // tap.
            mOnPremessionSelect.setOnPremession("加密");
            dismiss();
        });
        btn_cancel.setOnClickListener(view -> {
            dismiss();
        });
    }
}
