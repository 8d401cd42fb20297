// Stand-in for the Umeng share SDK: answers as a phone without WeChat (sign-in: not installed).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    /** Getting the user's info needs the platform's app, which is not installed. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, ShareAction.notInstalled());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void release() { }
}
