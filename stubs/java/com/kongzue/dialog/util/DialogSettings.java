// Stand-in for DialogV3 (com.kongzue.dialog), written from this app's calls; not the library's code.
package com.kongzue.dialog.util;

/**
 * Global dialog settings. The text colours, cancelable, cancelableTipDialog and tipTheme are read when a
 * dialog is built; the blur, modal, style and debug settings are kept but change nothing here.
 */
public class DialogSettings {
    public enum STYLE { STYLE_IOS }

    public enum THEME { LIGHT, DARK }

    public static boolean isUseBlur = false;
    public static boolean modalDialog = false;
    public static boolean cancelable = true;
    public static boolean cancelableTipDialog = false;
    public static boolean DEBUGMODE = false;
    public static int blurAlpha = 200;
    public static STYLE style = STYLE.STYLE_IOS;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    public static TextInfo titleTextInfo, contentTextInfo, buttonTextInfo, buttonPositiveTextInfo, menuTextInfo;

    /** Nothing to prepare: every dialog reads the settings when it is built. */
    public static void init() {
    }
}
