/*
 * Binds the views of MindInfoActivtiy's layout into its thirteen @BindView fields, and clears them
 * again. The one-argument constructor searches the activity's window decor view. The two-argument
 * one looks up each id under the given root and casts it to the field's type. unbind then nulls
 * the same fields and drops the target, and it can run only once.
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

public class MindInfoActivtiy_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null to mark the bindings as cleared.
   */
  private MindInfoActivtiy target;

  @UiThread
  public MindInfoActivtiy_ViewBinding(MindInfoActivtiy target) {
    // Uses the decor view as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindInfoActivtiy_ViewBinding(MindInfoActivtiy target, View source) {
    this.target = target;

    // Every lookup is required. Butter Knife throws IllegalStateException naming the field when
    // the id is missing or the view has another type.
    target.tv_exit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tv_exit'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.ll_xy = Utils.findRequiredViewAsType(source, R.id.ll_xy, "field 'll_xy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindInfoActivtiy target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirteen fields that the constructor set.
    target.tv_exit = null;
    target.tv_address = null;
    target.ll_address = null;
    target.tv_phone = null;
    target.ed_name = null;
    target.img_head = null;
    target.img_right = null;
    target.tv_title = null;
    target.tv_right = null;
    target.rl_head = null;
    target.rl_title = null;
    target.tv_save = null;
    target.ll_xy = null;
  }
}
