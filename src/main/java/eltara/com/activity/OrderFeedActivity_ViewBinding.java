/*
 * Connects an OrderFeedActivity to its layout by finding nine views by id and assigning them to
 * its fields, and clears them again on unbind. Each lookup throws if the view is missing or not of
 * the expected class, so the layout must contain every id listed here.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class OrderFeedActivity_ViewBinding implements Unbinder {
  private OrderFeedActivity target;

  @UiThread
  public OrderFeedActivity_ViewBinding(OrderFeedActivity target) {
    // The one-argument form binds against the window's decor view, which holds these views only
    // once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderFeedActivity_ViewBinding(OrderFeedActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_gs = Utils.findRequiredViewAsType(source, R.id.tv_gs, "field 'tv_gs'", TextView.class);
    target.tv_dh = Utils.findRequiredViewAsType(source, R.id.tv_dh, "field 'tv_dh'", TextView.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFeedActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields are cleared, so a repeated
    // unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_title = null;
    target.img_right = null;
    target.img = null;
    target.tv_count = null;
    target.tv_state = null;
    target.tv_gs = null;
    target.tv_dh = null;
    target.sw_rcy = null;
  }
}
