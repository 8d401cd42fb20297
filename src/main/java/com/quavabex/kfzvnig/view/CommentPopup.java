/*
 * A BasePopupWindow pinned to the bottom of the screen, with content inflated from the reply
 * layout. Its show and dismiss animations mirror each other.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.quavabex.kfzvnig.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet for writing a comment, on the reply layout; it slides up from below.
 */
public class CommentPopup extends BasePopupWindow {

    public CommentPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // A 500 ms slide; the dismiss animation follows the same path backwards.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_reply);
    }
}
