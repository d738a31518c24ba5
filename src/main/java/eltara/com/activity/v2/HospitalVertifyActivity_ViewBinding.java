/*
 * Generated ButterKnife binding for the hospital verification screen. It looks up the title bar,
 * the text fields, the labels and the four images by resource id and stores each one in the
 * activity's matching field. `unbind` later sets all of those fields back to null. The constructor
 * must run after the activity's layout is set, and `unbind` may run only once per binding.
 */
package eltara.com.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

public class HospitalVertifyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. `unbind` sets it to null, and that null is also the marker that the
   * bindings were already cleared.
   */
  private HospitalVertifyActivity target;

  @UiThread
  public HospitalVertifyActivity_ViewBinding(HospitalVertifyActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be
    // inflated, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalVertifyActivity_ViewBinding(HospitalVertifyActivity target, View source) {
    this.target = target;

    // Every lookup here is required: if the id is missing or the view has a different class,
    // ButterKnife throws, naming the field from the quoted description.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et_1'", EditText.class);
    target.et_2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et_2'", EditText.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.et_3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'et_3'", EditText.class);
    target.et_4 = Utils.findRequiredViewAsType(source, R.id.et_4, "field 'et_4'", EditText.class);
    target.tv_kf = Utils.findRequiredViewAsType(source, R.id.tv_kf, "field 'tv_kf'", TextView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalVertifyActivity target = this.target;
    // A second call throws rather than silently doing nothing, which surfaces a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared, so even a partly
    // cleared binding already counts as unbound.
    this.target = null;

    // After this the activity's view fields are null, so any callback that fires after unbinding
    // must not touch them.
    target.rl_title = null;
    target.tv_title = null;
    target.et_1 = null;
    target.et_2 = null;
    target.tv_3 = null;
    target.et_3 = null;
    target.et_4 = null;
    target.tv_kf = null;
    target.tv_sub = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
  }
}
