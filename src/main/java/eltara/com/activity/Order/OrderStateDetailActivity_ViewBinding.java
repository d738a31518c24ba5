/*
 * Connects an OrderStateDetailActivity to its layout by finding its seventeen views by id and
 * assigning them to its fields, and clears them again on unbind. Each lookup throws if the view is
 * missing or not of the expected class, so the layout must contain every id listed here.
 */
package eltara.com.activity.Order;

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

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class OrderStateDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to reject a second call.
   */
  private OrderStateDetailActivity target;

  @UiThread
  public OrderStateDetailActivity_ViewBinding(OrderStateDetailActivity target) {
    // This form searches the whole window from its decor view, so it only finds the views once
    // setContentView has placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStateDetailActivity_ViewBinding(OrderStateDetailActivity target, View source) {
    this.target = target;

    // Lookups run in field order. The first id that is missing from the layout, or bound to
    // another view class, throws, and the fields after it stay unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_feed = Utils.findRequiredViewAsType(source, R.id.tv_feed, "field 'tv_feed'", TextView.class);
    // This view must be the library's SwipeRecyclerView; a plain RecyclerView under this id fails
    // the class check.
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.tv_p1 = Utils.findRequiredViewAsType(source, R.id.tv_p1, "field 'tv_p1'", TextView.class);
    target.tv_p2 = Utils.findRequiredViewAsType(source, R.id.tv_p2, "field 'tv_p2'", TextView.class);
    target.tv_p3 = Utils.findRequiredViewAsType(source, R.id.tv_p3, "field 'tv_p3'", TextView.class);
    target.tv_p4 = Utils.findRequiredViewAsType(source, R.id.tv_p4, "field 'tv_p4'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_fun = Utils.findRequiredViewAsType(source, R.id.ll_fun, "field 'll_fun'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any view is released, so a repeated call
    // reaches the exception rather than clearing twice.
    OrderStateDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound view field of the activity is null, so activity code that runs
    // after unbind must not touch them.
    target.back = null;
    target.rl_title = null;
    target.tv_title = null;
    target.img_right = null;
    target.tv_feed = null;
    target.sw_rcy = null;
    target.tv_p1 = null;
    target.tv_p2 = null;
    target.tv_p3 = null;
    target.tv_p4 = null;
    target.tv_detail = null;
    target.tv_status = null;
    target.tv_price = null;
    target.tv_name2 = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.ll_fun = null;
  }
}
