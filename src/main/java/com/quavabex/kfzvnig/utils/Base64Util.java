/*
 * Reads the file at the given path into memory and returns its bytes as single-line Base64, or
 * null if opening or reading fails.
 */
package com.quavabex.kfzvnig.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转Base64类
 */

public class Base64Util {
    public static String fileBase64String(String f) {
        String result = null;
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized by available() and filled by one read; only the n bytes that
            // read returns are encoded, and NO_WRAP leaves out line breaks.
            byte[] b = new byte[in.available()];
            int n = in.read(b);
            result = Base64.encodeToString(b, 0, n, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
