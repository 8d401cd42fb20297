/*
 * Wraps Glide calls that load a URL into an ImageView, optionally through this package's circle or
 * rounded-corner transformations. Glide.with(imageView) ties each request to the lifecycle that
 * owns the view. into(imageView) cancels any earlier request on that view, so a recycled view
 * never shows a stale image.
 */
package com.quavabex.kfzvnig.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageUtils {
    /**
     * 加载图片
     */
    public static void loadImg(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImg(ImageView imageView, String url) {
        // An explicit transformation stops Glide from adding its scale-type crop, so the circle is
        // cut from the centre of the decoded image.
        Glide.with(imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(imageView.getContext())))
                .into(imageView);
    }

    /**
     * 加载圆形图片，带占位图和失败图
     */
    public static void loadCircleImg(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(imageView.getContext()))
                        .placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * 加载圆角图片（居中裁剪），radius单位为dp
     */
    public static void loadRoundImg(ImageView imageView, String url, int radius) {
        // CenterCrop runs first to fill the target size, and the corners are then rounded on the
        // cropped bitmap, so the rounding falls on the visible edges.
        Glide.with(imageView).load(url)
                .transform(new CenterCrop(), new GlideRoundTransform(imageView.getContext(), radius))
                .into(imageView);
    }

    /**
     * 加载圆角图片（居中裁剪），带占位图和失败图，radius单位为dp
     */
    public static void loadRoundImg(ImageView imageView, String url, int placeholder, int error, int radius) {
        Glide.with(imageView).load(url)
                .transform(new CenterCrop(), new GlideRoundTransform(imageView.getContext(), radius))
                .placeholder(placeholder).error(error)
                .into(imageView);
    }

    /**
     * 文件转Uri（拍照输出、裁剪的源图）
     */
    public static Uri parUri(File file) {
        return Uri.fromFile(file);
    }
}
