// Stand-in for the Umeng share SDK: platform keys (nothing is sent anywhere, so they are not kept).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String secret) { }
}
