/*
 * Looks up the five views of a MindjfActivity by id and stores each one in the activity's matching
 * field, failing if any view is absent or of the wrong type; unbind later clears those fields. The
 * one-argument constructor searches the window's decor view, so it can only run after the
 * activity's content view is set.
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

public class MindjfActivity_ViewBinding implements Unbinder {
  private MindjfActivity target;

  @UiThread
  public MindjfActivity_ViewBinding(MindjfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindjfActivity_ViewBinding(MindjfActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_intrgra = Utils.findRequiredViewAsType(source, R.id.tv_intrgra, "field 'tv_intrgra'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindjfActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_title = null;
    target.sw_rcy = null;
    target.img_right = null;
    target.tv_intrgra = null;
  }
}
