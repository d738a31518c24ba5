/*
 * Connects RecomdList's five view fields to views found by id, and clears them on unbind. The
 * one-argument constructor searches from the activity's decor view; the other accepts any root
 * view. unbind nulls the target before the fields, so a repeated call throws.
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

public class RecomdList_ViewBinding implements Unbinder {
  private RecomdList target;

  @UiThread
  public RecomdList_ViewBinding(RecomdList target) {
    // Using the decor view requires the activity's layout to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecomdList_ViewBinding(RecomdList target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // A missing sw_rcy, or a view that is not a SwipeRecyclerView, throws here, before
    // RecomdList.initRcy can use it.
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecomdList target = this.target;
    // Guards against a second unbind, detected by the target nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views.
    target.rl_title = null;
    target.back = null;
    target.img_right = null;
    target.tv_title = null;
    target.sw_rcy = null;
  }
}
