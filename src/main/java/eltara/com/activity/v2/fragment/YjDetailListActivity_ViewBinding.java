/*
 * Binds the activity's view fields to views by id and clears them again. The constructor looks up
 * each id in the source view, checks the view's type and stores it in the matching field of the
 * target. unbind nulls those fields and may run only once per binding.
 */
package eltara.com.activity.v2.fragment;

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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class YjDetailListActivity_ViewBinding implements Unbinder {
  private YjDetailListActivity target;

  @UiThread
  public YjDetailListActivity_ViewBinding(YjDetailListActivity target) {
    // With no source given, the lookup searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YjDetailListActivity_ViewBinding(YjDetailListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not of the
    // given class, so a layout lacking any of these nine ids fails at bind time.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrFrameLayout.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.contribute = Utils.findRequiredViewAsType(source, R.id.contribute, "field 'contribute'", TextView.class);
    target.out_trade_no = Utils.findRequiredViewAsType(source, R.id.out_trade_no, "field 'out_trade_no'", TextView.class);
    target.order_price = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'order_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YjDetailListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.ptrRefresh = null;
    target.sw_rcy = null;
    target.contribute = null;
    target.out_trade_no = null;
    target.order_price = null;
  }
}
