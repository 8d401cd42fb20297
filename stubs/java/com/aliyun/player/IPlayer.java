// Stand-in for the Aliyun player: its listener types (no playing host here, so none fires).
package com.aliyun.player;

public interface IPlayer {
    interface OnCompletionListener {
        void onCompletion();
    }
}
