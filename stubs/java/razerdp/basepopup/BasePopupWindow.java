// Stand-in for BasePopup 2.x (razerdp.basepopup), written from this app's calls; not the library's code.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup (android.widget.PopupWindow) holding the view from onCreateContentView on a dimmed layer.
 * Without an anchor the view sits at the popup gravity (default centre) of the screen; with an anchor it
 * sits just below the anchor, and with align-background the dimmed layer also starts there. A tap on the
 * dimmed layer, or back (unless turned off), dismisses it: the dismiss listener's onBeforeDismiss may
 * refuse, then the dismiss animation runs and onDismiss follows.
 */
public abstract class BasePopupWindow {
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        /** Return false to keep the popup open. */
        public boolean onBeforeDismiss() {
            return true;
        }
    }

    private final Context context;
    private final View contentView;
    private final FrameLayout maskView;
    private final Window popupWindow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDismissListener onDismissListener;
    private int popupGravity = Gravity.CENTER;
    private boolean backPressEnable = true, alignBackground = false, dismissing = false;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        maskView = new FrameLayout(context);
        maskView.setBackgroundColor(0x8f000000);
        maskView.addView(contentView);
        maskView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Rect bounds = new Rect();
                contentView.getHitRect(bounds);
                if (!bounds.contains((int) event.getX(), (int) event.getY())) dismiss();
            }
            return true;
        });
        popupWindow = new Window(maskView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(() -> {
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout keeping its root layout params (size, gravity, margins). */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /** Slides by fractions of the content's own height, e.g. (1, 0) rises from just below its place. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    public void setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
    }

    /** With false, back does not close the popup (it then takes no key focus). */
    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    /** With true and an anchor, the dimmed layer starts below the anchor, leaving the anchor uncovered. */
    public void setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchorView) {
        show(anchorView);
    }

    private void show(View anchor) {
        if (isShowing()) return;
        View parent = anchor != null ? anchor.getRootView() : ((Activity) context).getWindow().getDecorView();
        Rect frame = new Rect();
        parent.getWindowVisibleDisplayFrame(frame);
        int anchorBottom = 0;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchorBottom = location[1] + anchor.getHeight();
        }
        int maskTop = anchor != null && alignBackground ? anchorBottom : 0;
        FrameLayout.LayoutParams lp = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = alignBackground ? 0 : anchorBottom;
        } else {
            lp.gravity = popupGravity;
        }
        contentView.setLayoutParams(lp);
        popupWindow.setFocusable(backPressEnable);
        popupWindow.setHeight(maskTop > 0 && frame.bottom > maskTop ? frame.bottom - maskTop : ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, maskTop);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        if (!isShowing() || dismissing) return;
        if (onDismissListener != null && !onDismissListener.onBeforeDismiss()) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            popupWindowDismiss();
            return;
        }
        dismissing = true;
        animation.setFillAfter(true);
        contentView.startAnimation(animation);
        handler.postDelayed(this::popupWindowDismiss, animation.getDuration());
    }

    private void popupWindowDismiss() {
        dismissing = false;
        contentView.clearAnimation();
        if (popupWindow.isShowing()) popupWindow.close();
    }

    /** The back key and outside touches call PopupWindow.dismiss; they are sent through the popup's own dismiss steps. */
    private class Window extends PopupWindow {
        Window(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void close() {
            super.dismiss();
        }
    }
}
