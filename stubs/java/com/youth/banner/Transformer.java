/*
 * Part of the banner stand-in (com.youth.banner 1.x, not served): the page turning effects that
 * the app names. Accordion folds the leaving page towards its outer edge.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final ViewPager.PageTransformer Accordion = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(Math.max(0f, 1f - Math.abs(position)));
        }
    };
}
