package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame that shows only the children of the current state. A child marks its state with
 * android:tag="loading", "empty" or "error"; an untagged child is content. A state with no
 * child of its own gets a plain one here: a spinner, "暂无数据" or "加载失败，点击重试".
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {CONTENT, LOADING, EMPTY, ERROR}

    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static ViewState stateOf(View child) {
        Object tag = child.getTag();
        if (tag instanceof String) {
            for (ViewState state : ViewState.values()) {
                if (state.name().equalsIgnoreCase((String) tag)) return state;
            }
        }
        return ViewState.CONTENT;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(stateOf(child) == viewState ? VISIBLE : GONE);
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        viewState = state;
        getView(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(stateOf(child) == state ? VISIBLE : GONE);
        }
    }

    /**
     * First child of the given state, made on first use when the layout has none.
     */
    public View getView(ViewState state) {
        for (int i = 0; i < getChildCount(); i++) {
            if (stateOf(getChildAt(i)) == state) return getChildAt(i);
        }
        View view;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (state == ViewState.LOADING) {
            view = new android.widget.ProgressBar(getContext());
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(state == ViewState.ERROR ? "加载失败，点击重试" : state == ViewState.EMPTY ? "暂无数据" : "");
            view = text;
        }
        view.setTag(state.name().toLowerCase());
        addView(view, params);
        return view;
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        getView(ViewState.ERROR).setOnClickListener(listener);
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        getView(ViewState.EMPTY).setOnClickListener(listener);
    }
}
