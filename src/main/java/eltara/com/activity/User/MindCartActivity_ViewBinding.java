/*
 * ButterKnife binder for MindCartActivity that fills rl_title and img_msg from the view tree and
 * clears them on unbind.
 */
package eltara.com.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class MindCartActivity_ViewBinding implements Unbinder {
  private MindCartActivity target;

  @UiThread
  public MindCartActivity_ViewBinding(MindCartActivity target) {
    // Defaults the lookup root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindCartActivity_ViewBinding(MindCartActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.img_msg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'img_msg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindCartActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.img_msg = null;
  }
}
