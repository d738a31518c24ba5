/*
 * ButterKnife binder that fills MindAddressActivity's five @BindView fields from its view tree and
 * nulls them again on unbind.
 */
package eltara.com.activity.User;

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

public class MindAddressActivity_ViewBinding implements Unbinder {
  private MindAddressActivity target;

  @UiThread
  public MindAddressActivity_ViewBinding(MindAddressActivity target) {
    // With no source given, views are looked up from the window's decor view, so binding has to
    // happen after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindAddressActivity_ViewBinding(MindAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // stated class, so layout and field types must stay in step.
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindAddressActivity target = this.target;
    // A second unbind throws. Target is cleared first, so the binder never touches the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_rcy = null;
    target.img_right = null;
    target.tv_title = null;
    target.tv_right = null;
    target.rl_title = null;
  }
}
