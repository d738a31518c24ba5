/*
 * Binds each @BindView field of JSGoodDetailActivity by finding its view id in a view tree, and
 * nulls those fields again in unbind. Each lookup checks that the view exists and has the declared
 * type, and names the field in the error if not.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;
import eltara.com.widget.LineControllerView;
import eltara.com.widget.TagTextView;

public class JSGoodDetailActivity_ViewBinding implements Unbinder {
  private JSGoodDetailActivity target;

  @UiThread
  public JSGoodDetailActivity_ViewBinding(JSGoodDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JSGoodDetailActivity_ViewBinding(JSGoodDetailActivity target, View source) {
    this.target = target;

    // Fails at once when a view is missing or of another type, so a layout change shows up here
    // and not later as a null field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_org_price = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'tv_org_price'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_sm = Utils.findRequiredViewAsType(source, R.id.tv_sm, "field 'tv_sm'", TagTextView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.line_address = Utils.findRequiredViewAsType(source, R.id.line_address, "field 'line_address'", LineControllerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JSGoodDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a throw after this point still leaves the binding unusable.
    this.target = null;

    target.tv_title = null;
    target.tv_price = null;
    target.tv_org_price = null;
    target.tv_next = null;
    target.tv_detail = null;
    target.tv_sm = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rl_title = null;
    target.back = null;
    target.img = null;
    target.line_address = null;
    target.scrollview = null;
  }
}
