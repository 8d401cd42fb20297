// Stand-in for Banner 1.x (com.youth.banner), written from this app's calls; not the library's code.
package com.youth.banner.listener;

/** Told the index (into the images given to the banner) of the page the user tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
