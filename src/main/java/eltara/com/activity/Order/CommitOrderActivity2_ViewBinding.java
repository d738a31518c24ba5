/*
 * Connects twenty view fields of CommitOrderActivity2 to the views with matching ids and
 * disconnects them later. The constructor performs every lookup at once through
 * Utils.findRequiredViewAsType. That call throws, naming the field, when an id is absent or the
 * view has an unexpected class, so a layout missing any of these views fails as soon as binding
 * starts. The stored target shows whether the bindings are live, and unbind uses it up, so unbind
 * can succeed only once per instance.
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

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CommitOrderActivity2_ViewBinding implements Unbinder {
  private CommitOrderActivity2 target;

  @UiThread
  public CommitOrderActivity2_ViewBinding(CommitOrderActivity2 target) {
    // Passes the decor view on as the root. It holds the content set on the activity, so every id
    // below is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitOrderActivity2_ViewBinding(CommitOrderActivity2 target, View source) {
    this.target = target;

    // Lookups run in the order written and stop at the first missing view, so when that exception
    // is thrown the fields after it stay unassigned.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.tv_price_total2 = Utils.findRequiredViewAsType(source, R.id.tv_price_total2, "field 'tv_price_total2'", TextView.class);
    target.tv_price_total3 = Utils.findRequiredViewAsType(source, R.id.tv_price_total3, "field 'tv_price_total3'", TextView.class);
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
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_price_yh = Utils.findRequiredViewAsType(source, R.id.tv_price_yh, "field 'tv_price_yh'", TextView.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitOrderActivity2 target = this.target;
    // The check runs before anything is cleared, so a second call to unbind throws instead of
    // quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Any code in the activity
    // that reads these fields afterwards gets null, and calling a method on one throws
    // NullPointerException.
    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.sw_rcy = null;
    target.tv_price_total2 = null;
    target.tv_price_total3 = null;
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
    target.tv_freight = null;
    target.tv_price_yh = null;
    target.tv_coupon_name = null;
  }
}
