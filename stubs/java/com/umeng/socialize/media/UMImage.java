// Stand-in for the Umeng share SDK: an image to share, from a URL or a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) { this.url = url; }

    public UMImage(Context context, int resId) { url = "android.resource://" + context.getPackageName() + "/" + resId; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    public String toUrl() { return url; }
}
