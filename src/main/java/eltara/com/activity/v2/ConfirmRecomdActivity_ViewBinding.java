/*
 * Fills the view fields of ConfirmRecomdActivity by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that root. A binding object can be unbound only once.
 */
package eltara.com.activity.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eltara.com.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 确认绑定
 */
public class ConfirmRecomdActivity_ViewBinding implements Unbinder {
    private ConfirmRecomdActivity target;

    @UiThread
    public ConfirmRecomdActivity_ViewBinding(ConfirmRecomdActivity target) {
        // The decor view contains the whole inflated layout, so every bound id can be found
        // beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmRecomdActivity_ViewBinding(ConfirmRecomdActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field if the id is missing from the
        // layout or the view is not the expected type.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundedImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmRecomdActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once they are no longer
        // needed.
        target.rl_title = null;
        target.back = null;
        target.img_right = null;
        target.tv_title = null;
        target.head = null;
        target.name = null;
        target.tv_sub = null;
    }
}
