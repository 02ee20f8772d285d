/*
 * Receives an intent, tags it with function code 2070 and passes it to Matrix.execute, then closes
 * itself.
 */
package com.tordaza.qihu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so both calls come ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Reading an extra fails when the intent's extras cannot be unpacked; close in that case.
        try {
            intent.getStringExtra("try");
        } catch (Throwable e) {
            finish();
            return;
        }
        intent.putExtra("function_code", 2070);
        Matrix.execute(this, intent, null);
        finish();
    }

}
