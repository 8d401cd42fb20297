/*
 * Playback states for list entries; EntryTalkBean starts each entry at NORMAL.
 */
package com.quavabex.kfzvnig.smallclass.bean;

/**
 * 列表播放状态
 */

public enum TalkStateEnum {
    NORMAL,
    ENTRYGOING,
    PLAYGOING,
    PAUSE,
    STOP
}
