package eltara.com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import eltara.com.R;

public class LoadingDialog {
    /**
     * The activity of this instance only; a static one would keep a destroyed activity.
     */
    private Activity context;

    public LoadingDialog(Activity context) {
        this.context = context;
    }

    public static LoadingDialog getInstance(Activity context) {
        return new LoadingDialog(context);
    }

    /**
     * One dialog shared by all instances. A second show on the same activity only updates the
     * text of the existing dialog; on another activity the old dialog is dropped and a new one
     * built.
     */
    private static Dialog loadDialog;

    public void showLoadDialog(String msg) {
        if (context == null) {
            return;
        }
        // A finishing activity cannot show a window, so any dialog left over is dropped instead.
        if (context.isFinishing()) {
            closeLoadDialog();
            return;
        }
        if (loadDialog != null && loadDialog.getOwnerActivity() != context) {
            closeLoadDialog();
        }
        if (loadDialog == null) {
            loadDialog = new Dialog(context);
            loadDialog.setOwnerActivity(context);
            loadDialog.setContentView(R.layout.loading_dialog);
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

        }
        ((TextView) loadDialog.findViewById(R.id.tv_loading_text)).setText(msg);
        // A failed show is only logged, and the dialog is kept for reuse.
        try {
            loadDialog.show();
        } catch (Exception e) {
            System.out.println("loading框show方法出错，异常被捕获");
            e.printStackTrace();
        }
    }

    public static void closeLoadDialog() {
        if (loadDialog != null) {
            try {
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("之前的activity被销毁，dialog关闭异常。该报错可以忽略");
            }
            // Cleared even when dismiss fails, so the next show builds a fresh dialog on the
            // current activity.
            loadDialog = null;
        }
    }

}
