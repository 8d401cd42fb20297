// Stand-in for JPush: no push host, so setting alias and tags answers a failure code.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    /** Not registered with a push host. */
    public static final int CODE_NOT_REGISTERED = 6001;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(CODE_NOT_REGISTERED, alias, tags);
    }
}
