// Stand-in for the Aliyun player demo view: the URL to play, set by the screen before playing.
package com.aliyun.vodplayerview.constants;

public class PlayParameter {
    public static String PLAY_PARAM_URL = "";
}
