/*
 * Connects forty view fields of GoodsDetailActivity to the views with matching ids in a source
 * view, and clears them again on unbind. The one-argument constructor uses the activity's window
 * decor view as the source, so the content layout must be set first. Lookups run in a fixed order
 * and stop at the first id that is missing or whose view has another type, which leaves the fields
 * after it unset. unbind may run only once; it drops the target and nulls each bound field, so the
 * activity holds no views afterwards.
 */
package eltara.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;
import eltara.com.widget.ListViewForScrollView;
import eltara.com.widget.TagTextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set in the constructor and cleared first thing in unbind.
   */
  private GoodsDetailActivity target;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Delegates with the decor view, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // Library widgets such as SlidingTabLayout and Banner are matched by class just like platform
    // views, so the layout must declare exactly these types or their subclasses.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_org_price = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'tv_org_price'", TextView.class);
    // tv_introduce must be a TagTextView in the layout; a plain TextView with this id fails the
    // type check here.
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TagTextView.class);
    target.tv_sms = Utils.findRequiredViewAsType(source, R.id.tv_sms, "field 'tv_sms'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_openvip = Utils.findRequiredViewAsType(source, R.id.tv_openvip, "field 'tv_openvip'", TextView.class);
    target.tv_vipprice = Utils.findRequiredViewAsType(source, R.id.tv_vipprice, "field 'tv_vipprice'", TextView.class);
    // lv likewise must be a ListViewForScrollView in the layout.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListViewForScrollView.class);
    target.tv_side = Utils.findRequiredViewAsType(source, R.id.tv_side, "field 'tv_side'", TextView.class);
    target.img_collect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'img_collect'", ImageView.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
    target.ll_ms = Utils.findRequiredViewAsType(source, R.id.ll_ms, "field 'll_ms'", LinearLayout.class);
    // These three fields take ids whose names differ from the field names: tv_second reads
    // tv_miaosha_second, tv_minter reads tv_miaosha_minter and tv_shi reads tv_miaosha_shi, so
    // renaming an id or a field needs both sides changed together.
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_second, "field 'tv_second'", TextView.class);
    target.tv_minter = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_minter, "field 'tv_minter'", TextView.class);
    target.tv_shi = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_shi, "field 'tv_shi'", TextView.class);
    target.tv_miaosha = Utils.findRequiredViewAsType(source, R.id.tv_miaosha, "field 'tv_miaosha'", TextView.class);
    target.rl_miaosha_time = Utils.findRequiredViewAsType(source, R.id.rl_miaosha_time, "field 'rl_miaosha_time'", RelativeLayout.class);
    target.ll_tag_vip = Utils.findRequiredViewAsType(source, R.id.ll_tag_vip, "field 'll_tag_vip'", LinearLayout.class);
    target.tv_tag_ls = Utils.findRequiredViewAsType(source, R.id.tv_tag_ls, "field 'tv_tag_ls'", TextView.class);
    target.tv_sale_out = Utils.findRequiredViewAsType(source, R.id.tv_sale_out, "field 'tv_sale_out'", TextView.class);
    target.rl_add_cart = Utils.findRequiredViewAsType(source, R.id.rl_add_cart, "field 'rl_add_cart'", RelativeLayout.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.tv_tj = Utils.findRequiredViewAsType(source, R.id.tv_tj, "field 'tv_tj'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.tv_ms = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tv_ms'", TextView.class);
    target.tv_has_sale = Utils.findRequiredViewAsType(source, R.id.tv_has_sale, "field 'tv_has_sale'", TextView.class);
    target.ll_yh = Utils.findRequiredViewAsType(source, R.id.ll_yh, "field 'll_yh'", LinearLayout.class);
    target.ll_no_sale_out = Utils.findRequiredViewAsType(source, R.id.ll_no_sale_out, "field 'll_no_sale_out'", LinearLayout.class);
    target.tv_no_stock = Utils.findRequiredViewAsType(source, R.id.tv_no_stock, "field 'tv_no_stock'", TextView.class);
    target.img_shared = Utils.findRequiredViewAsType(source, R.id.img_shared, "field 'img_shared'", ImageView.class);
    // Last lookup; reaching the end of the constructor means all forty fields are set.
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled; the local copy is used for the rest of the method.
    this.target = null;

    // Nulls the fields in the same order they were bound, so the two lists can be checked side by
    // side when a view is added or removed.
    target.rl_title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.banner = null;
    target.tv_price = null;
    target.tv_org_price = null;
    target.tv_introduce = null;
    target.tv_sms = null;
    target.tv_freight = null;
    target.tv_detail = null;
    target.tv_openvip = null;
    target.tv_vipprice = null;
    target.lv = null;
    target.tv_side = null;
    target.img_collect = null;
    target.ll_collect = null;
    target.tv_add = null;
    target.tv_pay = null;
    target.ll_bottom = null;
    target.rl_vip = null;
    target.ll_ms = null;
    // The three fields with differing id names are cleared by field name, like the rest.
    target.tv_second = null;
    target.tv_minter = null;
    target.tv_shi = null;
    target.tv_miaosha = null;
    target.rl_miaosha_time = null;
    target.ll_tag_vip = null;
    target.tv_tag_ls = null;
    target.tv_sale_out = null;
    target.rl_add_cart = null;
    target.tv_card = null;
    target.tv_tj = null;
    target.ll_address = null;
    target.tv_ms = null;
    target.tv_has_sale = null;
    target.ll_yh = null;
    target.ll_no_sale_out = null;
    target.tv_no_stock = null;
    target.img_shared = null;
    target.img_more = null;
  }
}
