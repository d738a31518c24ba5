/*
 * Stand-in for Meiqia's chat screen (a customer-service chat service, not rebuilt): a plain screen
 * that says the chat service is not part of this build.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服 (stand-in)");
        setContentView(text);
    }
}
