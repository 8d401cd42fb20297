// Stand-in for the Aliyun player view: a plain FrameLayout that keeps the source and settings it is
// given and plays nothing (no player host on this phone), so no completion is ever reported.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliyunVodPlayerView extends FrameLayout {
    public enum Theme { Blue }

    private PlayerConfig playerConfig = new PlayerConfig();
    private UrlSource source;
    private boolean autoPlay;
    private IPlayer.OnCompletionListener completionListener;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTitleBarCanShow(boolean show) { }
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSizeMB) { }
    public void setTheme(Theme theme) { }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) { completionListener = listener; }
    public void setScreenBrightness(int brightness) { }
    public void enableNativeLog() { }
    public PlayerConfig getPlayerConfig() { return playerConfig; }
    public void setPlayerConfig(PlayerConfig config) { playerConfig = config; }
    public void setLocalSource(UrlSource source) { this.source = source; }
    public void rePlay() { }
    public void onResume() { }
    public void onStop() { }
    public void onDestroy() { source = null; }
}
