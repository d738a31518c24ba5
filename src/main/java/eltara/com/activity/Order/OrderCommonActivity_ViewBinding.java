/*
 * Connects ten view fields of OrderCommonActivity to views looked up by id, among them the comment
 * box, the rating bar and two SwipeRecyclerView lists, and clears them on unbind. Each lookup is
 * required and typed, so a missing id or a wrong widget class fails at binding time. unbind may
 * run only once.
 */
package eltara.com.activity.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class OrderCommonActivity_ViewBinding implements Unbinder {
  private OrderCommonActivity target;

  @UiThread
  public OrderCommonActivity_ViewBinding(OrderCommonActivity target) {
    // The decor view is the search root, so the activity's content layout must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCommonActivity_ViewBinding(OrderCommonActivity target, View source) {
    this.target = target;

    // The quoted name is the Java field name, which can differ from the id, as tvTitle does for
    // tv_title, and it appears in the error if the view is missing.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.swRcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'swRcy'", SwipeRecyclerView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ScaleRatingBar.class);
    target.swRcyImg = Utils.findRequiredViewAsType(source, R.id.sw_rcy_img, "field 'swRcyImg'", SwipeRecyclerView.class);
    target.edCommon = Utils.findRequiredViewAsType(source, R.id.ed_common, "field 'edCommon'", EditText.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommonActivity target = this.target;
    // Because target is nulled before the fields are cleared, any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvTitle = null;
    target.imgRight = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.swRcy = null;
    target.bar = null;
    target.swRcyImg = null;
    target.edCommon = null;
    target.tv_next = null;
  }
}
