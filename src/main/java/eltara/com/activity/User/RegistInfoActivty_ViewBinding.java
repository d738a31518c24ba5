/*
 * Binds the activity's view fields to the views with matching ids, and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor does the
 * lookups, and each lookup requires the view to exist with the stated type. unbind sets every
 * bound field to null and may be called only once.
 */
package eltara.com.activity.User;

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

public class RegistInfoActivty_ViewBinding implements Unbinder {
  private RegistInfoActivty target;

  @UiThread
  public RegistInfoActivty_ViewBinding(RegistInfoActivty target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistInfoActivty_ViewBinding(RegistInfoActivty target, View source) {
    // The target is kept so that unbind can later clear the same fields.
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all sixteen views.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_po = Utils.findRequiredViewAsType(source, R.id.tv_po, "field 'tv_po'", TextView.class);
    target.ed_address = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'ed_address'", EditText.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.ed_code = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'ed_code'", EditText.class);
    target.tv_kf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'tv_kf'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.ll_img_1 = Utils.findRequiredViewAsType(source, R.id.ll_img_1, "field 'll_img_1'", LinearLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.ll_img_2 = Utils.findRequiredViewAsType(source, R.id.ll_img_2, "field 'll_img_2'", LinearLayout.class);
    target.tv_xy1 = Utils.findRequiredViewAsType(source, R.id.tv_xy1, "field 'tv_xy1'", TextView.class);
    target.tv_xy2 = Utils.findRequiredViewAsType(source, R.id.tv_xy2, "field 'tv_xy2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistInfoActivty target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.rl_title = null;
    target.back = null;
    target.tv_title = null;
    target.img_right = null;
    target.tv_next = null;
    target.tv_po = null;
    target.ed_address = null;
    target.ed_name = null;
    target.ed_code = null;
    target.tv_kf = null;
    target.img1 = null;
    target.ll_img_1 = null;
    target.img2 = null;
    target.ll_img_2 = null;
    target.tv_xy1 = null;
    target.tv_xy2 = null;
  }
}
