/*
 * ButterKnife binder for MindCouponActivity. It fills the back button, title texts, tab strip,
 * pager and title bar from the view tree and clears them on unbind.
 */
package eltara.com.activity.User;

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

public class MindCouponActivity_ViewBinding implements Unbinder {
  private MindCouponActivity target;

  @UiThread
  public MindCouponActivity_ViewBinding(MindCouponActivity target) {
    // Defaults the lookup root to the window's decor view, so binding requires the content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindCouponActivity_ViewBinding(MindCouponActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view is not the stated class, so
    // the layout must contain all six views.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindCouponActivity target = this.target;
    // Unbinding twice throws; target is nulled before the fields so a repeat call cannot reach the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rl_title = null;
  }
}
