/*
 * Shows a title-less screen from a layout, but its click and message callbacks are empty switches,
 * so no view or message leads to any action.
 */
package com.zk.ydbsforzjgs.wo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;

public class LoginNewActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qyxx);



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            switch (msg.what) {
                default:
                    break;
            }
        }
        // Returning false lets the Handler fall back to its own handleMessage, because the message
        // is not reported as handled.
        return false;
    }

}
