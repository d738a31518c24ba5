/*
 * Generated ButterKnife binding for the team screen. It finds the title bar, the back and right
 * icons, the title text, the tab strip and the view pager by id, and stores each in the activity's
 * matching field. `unbind` clears them and may be called only once.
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

public class MindTeamActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after `unbind`, which is what marks the binding as cleared.
   */
  private MindTeamActivity target;

  @UiThread
  public MindTeamActivity_ViewBinding(MindTeamActivity target) {
    // Searches the decor view, so the layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindTeamActivity_ViewBinding(MindTeamActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong class makes ButterKnife throw, naming the
    // quoted field.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindTeamActivity target = this.target;
    // A repeat unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked released first.
    this.target = null;

    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
