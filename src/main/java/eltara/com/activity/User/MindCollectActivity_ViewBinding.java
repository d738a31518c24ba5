/*
 * ButterKnife binder for MindCollectActivity. It fills scrollView, sw_rcy_collect, rl_title,
 * tv_title and img_right from the view tree and clears them all on unbind.
 */
package eltara.com.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MindCollectActivity_ViewBinding implements Unbinder {
  private MindCollectActivity target;

  @UiThread
  public MindCollectActivity_ViewBinding(MindCollectActivity target) {
    // Uses the window's decor view as the lookup root, so it only works once the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindCollectActivity_ViewBinding(MindCollectActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or the view has another class. The
    // description string names the field in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    target.sw_rcy_collect = Utils.findRequiredViewAsType(source, R.id.sw_rcy_collect, "field 'sw_rcy_collect'", SwipeRecyclerView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindCollectActivity target = this.target;
    // A second unbind throws. Nulling target first ensures later calls fail fast rather than
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.sw_rcy_collect = null;
    target.rl_title = null;
    target.tv_title = null;
    target.img_right = null;
  }
}
