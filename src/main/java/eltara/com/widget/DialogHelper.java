/*
 * Builds a message dialog with confirm and cancel buttons from the message_dialog layout. The
 * Builder inflates the layout once into a new DialogHelper and looks up its three views. The
 * setters write text into those views and store the confirm listener. create then attaches the
 * click handlers and returns the dialog. The confirm listener is read from the field only when the
 * button is clicked, so it must be set by then.
 */
package eltara.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import eltara.com.R;

public class DialogHelper extends Dialog {

    /**
     * Takes the theme so the Builder can apply the AppCompat dialog style.
     */
    public DialogHelper(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        /**
         * The single dialog this Builder fills in; create returns this same instance each time it
         * is called.
         */
        public DialogHelper mDialog;

        private View mLayout;

        /**
         * Kept rather than set on the button, because the handler made in create calls it and then
         * dismisses the dialog.
         */
        private View.OnClickListener mButtonClickListener;

        private TextView tv_message, tv_cancel;

        private Button tv_confirm;

        public Builder(Context context) {
            mDialog = new DialogHelper(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent, the root's XML layout params are ignored, so the params are supplied
            // when the view is added below.
            mLayout = inflater.inflate(R.layout.message_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            tv_message = mLayout.findViewById(R.id.tv_message);
            tv_cancel = mLayout.findViewById(R.id.tv_cancel);
            tv_confirm = mLayout.findViewById(R.id.tv_confirm);
        }

        public Builder setMessage(String message) {
            tv_message.setText(message);
            return this;
        }

        public Builder setConfirm(String positiveButtonText, View.OnClickListener listener) {
            tv_confirm.setText(positiveButtonText);
            this.mButtonClickListener = listener;
            return this;
        }

        public Builder setCancel(String text) {
            // A null text hides the cancel view with GONE, so it takes no space. A later non-null
            // call only sets the text and does not make it visible again.
            if (text != null) {
                tv_cancel.setText(text);
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
            return this;
        }

        public DialogHelper create() {

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            // The caller's listener runs before dismiss, so it sees the dialog still showing.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButtonClickListener.onClick(v);
                    mDialog.dismiss();
                }
            });

            mDialog.setContentView(mLayout);
            // The back key closes the dialog, but a touch outside it does not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
