/*
 * Turns Base64 text, with or without a data-URI header such as "data:image/png;base64,", into a
 * Bitmap.
 */
package com.quavabex.kfzvnig.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64ToImage {
    //Base64转为图片
    public static Bitmap getBase64ToImage(String Str) {
        // Drops the header that comes before the comma.
        if (Str.contains(",")){
            Str= Str.split(",")[1];
        }
        byte[] bytes = Base64.decode(Str, Base64.DEFAULT);
        return  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
