/*
 * Binds a CatalogueActivity's view fields to the views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * root, so the activity's layout must already be set. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when a view is absent or has another type.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;
import eltara.com.widget.MindTabView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CatalogueActivity_ViewBinding implements Unbinder {
  /**
   * Held only while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private CatalogueActivity target;

  @UiThread
  public CatalogueActivity_ViewBinding(CatalogueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogueActivity_ViewBinding(CatalogueActivity target, View source) {
    this.target = target;

    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.sw_rcy = Utils.findRequiredViewAsType(source, R.id.sw_rcy, "field 'sw_rcy'", SwipeRecyclerView.class);
    target.cb_list = Utils.findRequiredViewAsType(source, R.id.cb_list, "field 'cb_list'", CheckBox.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MindTabView.class);
    target.rcy_tag = Utils.findRequiredViewAsType(source, R.id.rcy_tag, "field 'rcy_tag'", RecyclerView.class);
    target.fl_card = Utils.findRequiredViewAsType(source, R.id.fl_card, "field 'fl_card'", FrameLayout.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptrRefresh, "field 'ptrRefresh'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogueActivity target = this.target;
    // A second call to unbind lands here, because the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views, so they are not
    // kept after unbind.
    target.ll_search = null;
    target.sw_rcy = null;
    target.cb_list = null;
    target.ll_title = null;
    target.tabLayout = null;
    target.rcy_tag = null;
    target.fl_card = null;
    target.ptrRefresh = null;
  }
}
