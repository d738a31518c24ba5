/*
 * ButterKnife binder for ChoseRegistActivity. The constructor finds each bound id under the root
 * view, checks its type and writes it into the matching field; those fields have package access so
 * this class can assign them directly. The one-argument form roots the lookup at the window's
 * decor view. unbind clears the target and every field, and a second call throws
 * IllegalStateException. Binding fails at once if the layout lacks any of these ids or gives one a
 * different view type.
 */
package eltara.com.activity.User;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class ChoseRegistActivity_ViewBinding implements Unbinder {
  private ChoseRegistActivity target;

  @UiThread
  public ChoseRegistActivity_ViewBinding(ChoseRegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoseRegistActivity_ViewBinding(ChoseRegistActivity target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when an id is absent or its view has
    // another type.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
    target.tv_yzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tv_yzm'", TextView.class);
    target.et_psd1 = Utils.findRequiredViewAsType(source, R.id.et_psd1, "field 'et_psd1'", EditText.class);
    target.et_psd2 = Utils.findRequiredViewAsType(source, R.id.et_psd2, "field 'et_psd2'", EditText.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_xy1 = Utils.findRequiredViewAsType(source, R.id.tv_xy1, "field 'tv_xy1'", TextView.class);
    target.tv_xy2 = Utils.findRequiredViewAsType(source, R.id.tv_xy2, "field 'tv_xy2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoseRegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeat call fails the null check above.
    this.target = null;

    target.rl_title = null;
    target.back = null;
    target.tv_title = null;
    target.img_right = null;
    target.et_phone = null;
    target.et_yzm = null;
    target.tv_yzm = null;
    target.et_psd1 = null;
    target.et_psd2 = null;
    target.rb1 = null;
    target.rb2 = null;
    target.tv_phone = null;
    target.tv_next = null;
    target.tv_xy1 = null;
    target.tv_xy2 = null;
  }
}
