/*
 * A Glide bitmap transformation that crops the centred square of the source and paints it through
 * a shader as a circle. The output ignores outWidth and outHeight and depends only on the source
 * bitmap. That is why every instance compares equal and shares one hash and disk-cache key, which
 * lets Glide reuse cached circles across instances.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide圆形图片：取图片中间的正方形，裁成圆形
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.quavabex.kfzvnig.utils.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For example, a 300x200 bitmap gives size 200, x 50 and y 0, so the middle 200x200 square
        // is kept.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // These are the same ID bytes that hashCode uses, so the disk-cache key agrees with equals
        // and hashCode.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
