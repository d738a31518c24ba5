/*
 * Binds each of SettleDownJFActivity's view fields to its view by id, including some that the
 * activity never reads after binding. unbind clears them all and can be called only once per
 * binding.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;
import eltara.com.widget.LineControllerView;

public class SettleDownJFActivity_ViewBinding implements Unbinder {
  private SettleDownJFActivity target;

  @UiThread
  public SettleDownJFActivity_ViewBinding(SettleDownJFActivity target) {
    // Searches the activity window's decor view, so the content layout has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettleDownJFActivity_ViewBinding(SettleDownJFActivity target, View source) {
    this.target = target;

    // Every lookup is required and type-checked: a missing id or a view of the wrong class fails
    // the whole binding at once.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.llGood = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'llGood'", LinearLayout.class);
    // line_jf must be a LineControllerView, because the activity calls setContent on it to show
    // the points price.
    target.lineJf = Utils.findRequiredViewAsType(source, R.id.line_jf, "field 'lineJf'", LineControllerView.class);
    target.tvJf = Utils.findRequiredViewAsType(source, R.id.tv_jf, "field 'tvJf'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettleDownJFActivity target = this.target;
    // The target reference is dropped below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the destroyed activity no longer holds its views; code
    // that runs after unbind, such as a late network callback that touches these fields, would
    // find them null.
    target.tvTitle = null;
    target.imgRight = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.tvName2 = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.img = null;
    target.tvName = null;
    target.tvType = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.llGood = null;
    target.lineJf = null;
    target.tvJf = null;
    target.tvNext = null;
  }
}
