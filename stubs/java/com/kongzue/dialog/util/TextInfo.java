// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.util;

/** Text style for dialog texts; only the font colour is used. */
public class TextInfo {
    private int fontColor = 1; // 1 = not set, keep the default colour

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public int getFontColor() {
        return fontColor;
    }
}
