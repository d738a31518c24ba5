/*
 * Connects TXXiangqingActivity's annotated fields, including the refresh layout and the list, to
 * views in its layout and releases them on unbind. The one-argument constructor searches the
 * window's decor view; the other searches the root it is given.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class TXXiangqingActivity_ViewBinding implements Unbinder {
  private TXXiangqingActivity target;

  /**
   * Relies on the activity's layout already being set, since every field below must be found.
   */
  @UiThread
  public TXXiangqingActivity_ViewBinding(TXXiangqingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the field, if the id is absent or the view has a different
   * class.
   */
  @UiThread
  public TXXiangqingActivity_ViewBinding(TXXiangqingActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrFrameLayout.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
  }

  /**
   * target is cleared before the fields, so a second call throws rather than running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    TXXiangqingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.ptrRefresh = null;
    target.sw_rcy = null;
  }
}
