/*
 * A ViewPager that keeps a filtered copy of image urls and shows each one as a centre-cropped
 * picture loaded by Glide. setData rebuilds the list and installs a fresh adapter that reads it by
 * position. Pages are created and removed as the pager scrolls.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable row of pictures, one page per image url. Empty or null urls get no page.
 */
public class BannerView extends ViewPager {
    /**
     * The adapter reads this list directly. It is only cleared and refilled, never replaced, so
     * getData hands out the same live list.
     */
    private final List<String> data = new ArrayList<>();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> urls) {
        // Clearing first means a second call replaces the urls instead of appending to them. Blank
        // urls are skipped, so ["a", "", "b"] gives two pages.
        data.clear();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) data.add(url);
        }
        // A new adapter on every call makes the pager rebuild its pages from the new list.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(data.get(position)).into(imageView);
                container.addView(imageView);
                // The ImageView itself is the page key, which is why isViewFromObject compares
                // identity and destroyItem removes the view.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
