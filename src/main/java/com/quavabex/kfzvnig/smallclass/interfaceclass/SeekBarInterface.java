/*
 * Callback reporting a new progress value and whether the user caused the change.
 */
package com.quavabex.kfzvnig.smallclass.interfaceclass;

public interface SeekBarInterface {
    void setSeekBarChange(boolean isFromUser, int progress);
}
