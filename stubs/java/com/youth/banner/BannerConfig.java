/*
 * Part of the banner stand-in (com.youth.banner 1.x, not served): the values of setBannerStyle
 * and setIndicatorGravity that the app passes. The stand-in draws no indicator.
 */
package com.youth.banner;

public class BannerConfig {
    /** Indicator style: a row of dots. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: at the right. */
    public static final int RIGHT = 7;
}
