/*
 * Connects TXActivity's annotated view fields to the views in its layout and later releases them.
 * The one-argument constructor searches the activity's window decor view. The two-argument one
 * searches the given root and keeps the activity so that unbind can clear it.
 */
package eltara.com.activity.v2;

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

public class TXActivity_ViewBinding implements Unbinder {
  private TXActivity target;

  /**
   * Uses the whole window content as the search root, so it can only be called once the activity's
   * layout has been set.
   */
  @UiThread
  public TXActivity_ViewBinding(TXActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at once, with the
   * field name in the message, instead of leaving the field null.
   */
  @UiThread
  public TXActivity_ViewBinding(TXActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    target.tv_remain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'tv_remain'", TextView.class);
  }

  /**
   * A second call throws because target is already null. Nulling the fields drops the activity's
   * references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    TXActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.sw_rcy = null;
    target.tv_count = null;
    target.tv_sub = null;
    target.tv_remain = null;
  }
}
