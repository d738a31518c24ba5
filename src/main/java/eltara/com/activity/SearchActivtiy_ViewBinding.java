/*
 * Binds each view field that SearchActivtiy marks with @BindView to its view found by id, and
 * unbind releases those references again. One instance belongs to one activity, and unbind may be
 * called only once.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.google.android.flexbox.FlexboxLayout;

public class SearchActivtiy_ViewBinding implements Unbinder {
  private SearchActivtiy target;

  @UiThread
  public SearchActivtiy_ViewBinding(SearchActivtiy target) {
    // With no root view given, the window's decor view is searched, so the activity's content must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivtiy_ViewBinding(SearchActivtiy target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with a matching type; if an id is missing from the
    // layout or is of another class, binding fails right away instead of leaving a null field.
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.img_search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'img_search'", ImageView.class);
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.img_clean = Utils.findRequiredViewAsType(source, R.id.img_clean, "field 'img_clean'", ImageView.class);
    target.ll_his = Utils.findRequiredViewAsType(source, R.id.ll_his, "field 'll_his'", LinearLayout.class);
    target.his = Utils.findRequiredViewAsType(source, R.id.his, "field 'his'", FlexboxLayout.class);
    target.ll_fx = Utils.findRequiredViewAsType(source, R.id.ll_fx, "field 'll_fx'", LinearLayout.class);
    target.fx = Utils.findRequiredViewAsType(source, R.id.fx, "field 'fx'", FlexboxLayout.class);
    target.ll_fl = Utils.findRequiredViewAsType(source, R.id.ll_fl, "field 'll_fl'", LinearLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivtiy target = this.target;
    // target is set to null below, so a second unbind reaches this check and throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the views be garbage-collected along with the activity; any use of
    // these fields after unbind will see null.
    target.ll_head = null;
    target.img_search = null;
    target.ed_content = null;
    target.tv_cancel = null;
    target.img_clean = null;
    target.ll_his = null;
    target.his = null;
    target.ll_fx = null;
    target.fx = null;
    target.ll_fl = null;
    target.fl = null;
  }
}
