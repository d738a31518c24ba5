/*
 * Stand-in for XQRCode (com.xuexiang.xqrcode, not served), a device library (camera scan):
 * startScan opens CaptureActivity, which answers at once with the code that the run or the test
 * put in front of the camera, that is the text of codeFile(context). The answer's extras are
 * result_type (1 read, 2 not readable: the file is empty) and result_data (the text); with no
 * file the scan is cancelled.
 */
package com.xuexiang.xqrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xqrcode.ui.CaptureActivity;

import java.io.File;

public class XQRCode {
    /** The extras of the scan's answer: whether the code was read, and its text. */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_DATA = "result_data";
    /** The values of RESULT_TYPE. */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static void startScan(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    /** Where the text of the code in front of the camera is put in place. */
    public static File codeFile(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "xqrcode.txt");
    }
}
