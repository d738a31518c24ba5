/*
 * Generated ButterKnife binding for the login screen. It finds the phone and code fields, the
 * send-code button, the login and agreement labels and the checkbox by id, and assigns each to the
 * activity's matching field. `unbind` clears them all and can run only once.
 */
package eltara.com.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class LoginActivity2_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after `unbind`, which is how a repeat call is detected.
   */
  private LoginActivity2 target;

  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target) {
    // Searches the decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes ButterKnife throw, naming the quoted field.
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.ed_num = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'ed_num'", EditText.class);
    target.btn_yzm = Utils.findRequiredViewAsType(source, R.id.btn_yzm, "field 'btn_yzm'", Button.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.tv_xy1 = Utils.findRequiredViewAsType(source, R.id.tv_xy1, "field 'tv_xy1'", TextView.class);
    target.tv_xy2 = Utils.findRequiredViewAsType(source, R.id.tv_xy2, "field 'tv_xy2'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity2 target = this.target;
    // Throws on a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even before the fields are nulled.
    this.target = null;

    target.ed_phone = null;
    target.ed_num = null;
    target.btn_yzm = null;
    target.tv_login = null;
    target.tv_xy1 = null;
    target.tv_xy2 = null;
    target.cb = null;
  }
}
