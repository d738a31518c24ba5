/*
 * Part of the XQRCode stand-in (a camera scan, not rebuilt): the scan screen. It shows nothing
 * and answers at once with the text of XQRCode.codeFile, or cancels when there is none.
 */
package com.xuexiang.xqrcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xuexiang.xqrcode.XQRCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = XQRCode.codeFile(this);
        if (!file.exists()) {
            setResult(RESULT_CANCELED);
        } else {
            String text;
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                text = new String(bytes, 0, Math.max(read, 0), "UTF-8").trim();
            } catch (IOException e) {
                text = "";
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(XQRCode.RESULT_TYPE, text.isEmpty() ? XQRCode.RESULT_FAILED : XQRCode.RESULT_SUCCESS)
                    .putExtra(XQRCode.RESULT_DATA, text));
        }
        finish();
    }
}
