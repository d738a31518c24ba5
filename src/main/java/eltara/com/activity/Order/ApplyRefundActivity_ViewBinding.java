/*
 * Binds the view fields of ApplyRefundActivity to the layout's views by id and clears them again
 * later. Each lookup throws, naming the quoted field, if the view is missing or has another class.
 * unbind nulls the stored target before it clears the fields, so a second call throws
 * IllegalStateException.
 */
package eltara.com.activity.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;
import eltara.com.widget.LineControllerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  private ApplyRefundActivity target;

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target) {
    // Searches the activity's whole window, so the content view must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target, View source) {
    this.target = target;

    // Each id and class here must match a BindView declaration in the activity; a changed layout
    // id or view type only shows up as an exception when binding runs.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.line_way = Utils.findRequiredViewAsType(source, R.id.line_way, "field 'line_way'", LineControllerView.class);
    target.line_reason = Utils.findRequiredViewAsType(source, R.id.line_reason, "field 'line_reason'", LineControllerView.class);
    target.ed_reason = Utils.findRequiredViewAsType(source, R.id.ed_reason, "field 'ed_reason'", EditText.class);
    target.ed_price = Utils.findRequiredViewAsType(source, R.id.ed_price, "field 'ed_price'", EditText.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rl_title = null;
    target.line_way = null;
    target.line_reason = null;
    target.ed_reason = null;
    target.ed_price = null;
    target.sw_rcy = null;
    target.tv_apply = null;
    target.tv_cancel = null;
  }
}
