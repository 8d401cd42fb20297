// Stand-in for MarqueeView (com.xj.marqueeview), written from this app's calls; not the library's code.
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Makes one row per item from a layout, filled through convert; taps are reported with the item's position. */
public abstract class CommonAdapter<T> {
    public interface OnItemClickListener {
        void onItemClick(int position, ViewHolder holder);
    }

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getItemCount() {
        return mDatas.size();
    }

    /** A filled row for the given position, inside the given parent. */
    public ViewHolder createRow(ViewGroup parent, final int position) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        convert(holder, mDatas.get(position), position);
        holder.getConvertView().setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position, holder);
        });
        return holder;
    }
}
