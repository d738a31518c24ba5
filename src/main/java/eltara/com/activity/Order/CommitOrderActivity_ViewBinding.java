/*
 * Connects the view fields of CommitOrderActivity to views in its window and later disconnects
 * them. The constructor looks up each of 28 views by resource id, checks it against the declared
 * widget class and assigns it directly into the activity's field. unbind reverses this by nulling
 * every field. The two calls form a one-shot pair: after unbind the binder holds no target, and a
 * second unbind throws.
 */
package eltara.com.activity.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class CommitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null state is what marks the bindings
   * as already cleared.
   */
  private CommitOrderActivity target;

  @UiThread
  public CommitOrderActivity_ViewBinding(CommitOrderActivity target) {
    // Searches from the decor view, the root of the whole window, so any id inside the activity's
    // content layout can be found; that layout must already be set, or the required lookups below
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitOrderActivity_ViewBinding(CommitOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from source or the view is not of
    // the given class. The quoted text names the field in that error, so a removed or renamed
    // layout id shows up at binding time rather than later as a null field.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_good = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'll_good'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_price_total1 = Utils.findRequiredViewAsType(source, R.id.tv_price_total1, "field 'tv_price_total1'", TextView.class);
    target.tv_price_total2 = Utils.findRequiredViewAsType(source, R.id.tv_price_total2, "field 'tv_price_total2'", TextView.class);
    target.tv_price_total3 = Utils.findRequiredViewAsType(source, R.id.tv_price_total3, "field 'tv_price_total3'", TextView.class);
    target.tv_count2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tv_count2'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.rl_coupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_sell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tv_sell'", TextView.class);
    target.rl_sell = Utils.findRequiredViewAsType(source, R.id.rl_sell, "field 'rl_sell'", RelativeLayout.class);
    target.et_hint = Utils.findRequiredViewAsType(source, R.id.et_hint, "field 'et_hint'", EditText.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_zen = Utils.findRequiredViewAsType(source, R.id.tv_zen, "field 'tv_zen'", TextView.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_price_yh = Utils.findRequiredViewAsType(source, R.id.tv_price_yh, "field 'tv_price_yh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local so the fields can still be cleared after this.target is
    // nulled. Nulling it before clearing means a second unbind call hits the check and throws
    // IllegalStateException instead of running twice.
    CommitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views after unbind. This list
    // mirrors the assignments in the constructor and has to be kept in step with it when a field
    // is added or removed.
    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.ll_good = null;
    target.img = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_count = null;
    target.tv_price_total1 = null;
    target.tv_price_total2 = null;
    target.tv_price_total3 = null;
    target.tv_count2 = null;
    target.tv_name2 = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_coupon = null;
    target.ll_address = null;
    target.rl_coupon = null;
    target.tv_pay = null;
    target.tv_sell = null;
    target.rl_sell = null;
    target.et_hint = null;
    target.tv_type = null;
    target.tv_zen = null;
    target.tv_coupon_name = null;
    target.tv_freight = null;
    target.tv_price_yh = null;
  }
}
