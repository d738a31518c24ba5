/*
 * Binds the title, address, points and button fields of JSResultActivity by view id, and nulls
 * them in unbind. A view that is missing or of another type stops the binding at once, with an
 * error naming the field.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.xuexiang.xui.widget.shadow.ShadowTextView;

public class JSResultActivity_ViewBinding implements Unbinder {
  private JSResultActivity target;

  @UiThread
  public JSResultActivity_ViewBinding(JSResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JSResultActivity_ViewBinding(JSResultActivity target, View source) {
    this.target = target;

    // The field is tvTitle but the view id is tv_title; the string names the field for the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.tv_js = Utils.findRequiredViewAsType(source, R.id.tv_js, "field 'tv_js'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", ShadowTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JSResultActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.info = null;
    target.tv_js = null;
    target.rlTitle = null;
    target.tv_next = null;
  }
}
