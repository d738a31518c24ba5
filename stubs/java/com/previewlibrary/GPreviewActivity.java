/*
 * Stand-in for the image preview library's screen (com.previewlibrary, not served): shows the
 * pictures that GPreviewBuilder passed, one per page of the layout's viewPager (a PhotoViewPager),
 * starting at the chosen one. The Dot indicator shows bezierBannerView, the Number indicator shows
 * "position/count" in ltAddDot. The subclass gives the layout holding these three views.
 */
package com.previewlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class GPreviewActivity extends Activity {

    public abstract int setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        List<String> urls = getIntent().getStringArrayListExtra(GPreviewBuilder.EXTRA_URLS);
        final List<String> pictures = urls == null ? new ArrayList<String>() : urls;
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.EXTRA_SINGLE_FLING, false);
        PhotoViewPager viewPager = (PhotoViewPager) findView("viewPager");
        BezierBannerView dots = (BezierBannerView) findView("bezierBannerView");
        final TextView number = (TextView) findView("ltAddDot");

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain ImageView loaded with Glide, without zoom, unlike the
                // library, which shows zoomable photo views through the image loader the app
                // registers.
                ImageView image = new ImageView(GPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(GPreviewActivity.this).load(pictures.get(position)).into(image);
                if (singleFling) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(GPreviewBuilder.EXTRA_INDEX, 0));

        if (GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(GPreviewBuilder.EXTRA_TYPE))) {
            dots.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
            number.setText((viewPager.getCurrentItem() + 1) + "/" + pictures.size());
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    number.setText((position + 1) + "/" + pictures.size());
                }
            });
        } else {
            number.setVisibility(View.GONE);
            dots.setVisibility(View.VISIBLE);
            dots.attachToViewpager(viewPager);
        }
    }

    /** The layout is the app's, so its views are found by their id names. */
    private View findView(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }
}
