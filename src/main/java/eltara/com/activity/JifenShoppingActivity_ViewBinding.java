/*
 * Connects the nine view fields of JifenShoppingActivity to the views in its layout and releases
 * them again. The constructor looks up each view by id under a root view and stores it in the
 * matching field. unbind first clears the stored activity and then sets every field back to null,
 * after which the object cannot be unbound again.
 */
package eltara.com.activity;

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
import com.youth.banner.Banner;

public class JifenShoppingActivity_ViewBinding implements Unbinder {
  private JifenShoppingActivity target;

  @UiThread
  public JifenShoppingActivity_ViewBinding(JifenShoppingActivity target) {
    // When no root is given, the window's decor view is searched, so the activity's content view
    // must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JifenShoppingActivity_ViewBinding(JifenShoppingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name is used in that error.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sw_rcy_like = Utils.findRequiredViewAsType(source, R.id.sw_rcy_like, "field 'sw_rcy_like'", SwipeRecyclerView.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.rl_record = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rl_record'", RelativeLayout.class);
    target.rl_mind_jf = Utils.findRequiredViewAsType(source, R.id.rl_mind_jf, "field 'rl_mind_jf'", RelativeLayout.class);
    target.rcy = Utils.findRequiredViewAsType(source, R.id.rcy, "field 'rcy'", SwipeRecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JifenShoppingActivity target = this.target;
    // Because target is cleared before the fields, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_title = null;
    target.sw_rcy_like = null;
    target.sw_rcy = null;
    target.rl_record = null;
    target.rl_mind_jf = null;
    target.rcy = null;
    target.banner = null;
    target.img_right = null;
  }
}
