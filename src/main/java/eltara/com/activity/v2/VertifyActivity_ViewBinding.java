/*
 * Connects VertifyActivity's annotated view fields to the views in its layout, and clears them
 * again on unbind. The one-argument constructor looks up views under the activity window's decor
 * view. unbind nulls each field and can run only once.
 */
package eltara.com.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class VertifyActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards, which is how a second unbind is
   * detected.
   */
  private VertifyActivity target;

  @UiThread
  public VertifyActivity_ViewBinding(VertifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VertifyActivity_ViewBinding(VertifyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, if the id is missing or the
    // view has another type. A layout mismatch therefore shows up here and not later as a null
    // field.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
    target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the views can still be released after the
    // binding is marked as cleared.
    VertifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_title = null;
    target.img_right = null;
    target.img_1 = null;
    target.img_2 = null;
  }
}
