/*
 * Connects YJDetailActivity's seven annotated view fields to views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any root it is given. unbind can be used once: it clears target first, then each field,
 * and a second call throws.
 */
package eltara.com.activity.v2.fragment;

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

public class YJDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null after it.
   */
  private YJDetailActivity target;

  @UiThread
  public YJDetailActivity_ViewBinding(YJDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YJDetailActivity_ViewBinding(YJDetailActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist with the stated type; the string names the field in the
    // failure message.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YJDetailActivity target = this.target;
    // Rejects a second unbind, because target has already been set to null.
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
