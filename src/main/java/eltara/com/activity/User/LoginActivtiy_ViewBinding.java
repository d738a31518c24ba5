/*
 * Binds the nine LoginActivtiy views that the login screen uses: the fields, labels, checkbox and
 * captcha button. Each field is looked up by its resource id, and the view's type is checked as it
 * is assigned. unbind sets every field back to null and drops the stored target. A second unbind
 * throws IllegalStateException instead of silently doing nothing. Binding must take place after
 * the layout is set, since both constructors search an existing view tree for every id.
 */
package eltara.com.activity.User;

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

public class LoginActivtiy_ViewBinding implements Unbinder {
  private LoginActivtiy target;

  @UiThread
  public LoginActivtiy_ViewBinding(LoginActivtiy target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivtiy_ViewBinding(LoginActivtiy target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when an id is missing or its view
    // has the wrong type.
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
    target.cb_login_type = Utils.findRequiredViewAsType(source, R.id.cb_login_type, "field 'cb_login_type'", CheckBox.class);
    target.tv_psw = Utils.findRequiredViewAsType(source, R.id.tv_psw, "field 'tv_psw'", TextView.class);
    target.btn_yzm = Utils.findRequiredViewAsType(source, R.id.btn_yzm, "field 'btn_yzm'", Button.class);
    target.tv_xy1 = Utils.findRequiredViewAsType(source, R.id.tv_xy1, "field 'tv_xy1'", TextView.class);
    target.tv_xy2 = Utils.findRequiredViewAsType(source, R.id.tv_xy2, "field 'tv_xy2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivtiy target = this.target;
    // target becomes null after the first unbind, so this check makes any repeated call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_regist = null;
    target.tv_login = null;
    target.et_phone = null;
    target.et_psw = null;
    target.cb_login_type = null;
    target.tv_psw = null;
    target.btn_yzm = null;
    target.tv_xy1 = null;
    target.tv_xy2 = null;
  }
}
