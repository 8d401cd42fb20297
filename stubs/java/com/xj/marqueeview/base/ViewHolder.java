// Stand-in for MarqueeView (com.xj.marqueeview), written from this app's calls; not the library's code.
package com.xj.marqueeview.base;

import android.view.View;

/** Wraps one marquee row view. */
public class ViewHolder {
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) convertView.findViewById(viewId);
    }
}
