/*
 * Looks up the five views that ChangeRecordActivity needs by id, assigns them to its fields, and
 * sets them all to null on unbind. When given only the activity, it searches from the window's
 * decor view. A missing id or a mismatched type makes findRequiredViewAsType throw, so the layout
 * must declare all five views.
 */
package eltara.com.activity;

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

public class ChangeRecordActivity_ViewBinding implements Unbinder {
  private ChangeRecordActivity target;

  @UiThread
  public ChangeRecordActivity_ViewBinding(ChangeRecordActivity target) {
    // Delegates to the two-argument constructor, so both forms run the same lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeRecordActivity_ViewBinding(ChangeRecordActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeRecordActivity target = this.target;
    // Unbind works only once, because the target reference doubles as the bound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rl_title = null;
    target.img_right = null;
  }
}
