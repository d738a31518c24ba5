package eltara.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing a layout of the caller's, which the Builder's convert fills in.
 */
public class DialogDefindHelper extends Dialog {

    public DialogDefindHelper(Context context) {
        super(context);
    }

    public abstract static class Builder {
        private final Context context;
        private final int layoutId;

        public Builder(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        public abstract void convert(DialogDefindHelper helper, View view);

        /**
         * The dialog, closable by back and outside taps only when cancelable.
         */
        public DialogDefindHelper createCancel(boolean cancelable) {
            DialogDefindHelper dialog = new DialogDefindHelper(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            convert(dialog, view);
            return dialog;
        }
    }
}
