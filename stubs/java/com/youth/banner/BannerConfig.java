// Stand-in for Banner 1.x (com.youth.banner), written from this app's calls; not the library's code.
package com.youth.banner;

/** Banner styles: CIRCLE_INDICATOR shows a dot per page under the images. */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
}
