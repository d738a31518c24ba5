/*
 * Part of the banner stand-in (com.youth.banner 1.x, not served): told which page was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
