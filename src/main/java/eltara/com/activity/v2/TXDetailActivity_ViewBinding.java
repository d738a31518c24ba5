/*
 * Connects TXDetailActivity's annotated fields, including the tab strip and the pager, to views in
 * its layout and clears them on unbind. The constructor that takes only the activity searches its
 * window decor view; the other searches a given root.
 */
package eltara.com.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.flyco.tablayout.SlidingTabLayout;

public class TXDetailActivity_ViewBinding implements Unbinder {
  private TXDetailActivity target;

  /**
   * Searching the decor view needs the layout to be set already, otherwise the required lookups
   * fail.
   */
  @UiThread
  public TXDetailActivity_ViewBinding(TXDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is looked up by id and checked against its declared class; a missing or mismatched
   * view throws an error that names the field.
   */
  @UiThread
  public TXDetailActivity_ViewBinding(TXDetailActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  /**
   * Can run only once: target is nulled first, so a repeated call throws, and then each view field
   * is released.
   */
  @Override
  @CallSuper
  public void unbind() {
    TXDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tv_count = null;
  }
}
