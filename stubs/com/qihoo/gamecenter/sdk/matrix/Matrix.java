// Stand-in for the game-centre SDK's dispatcher (sign-in and payment), which can't be had here
// and is not rebuilt: it only logs the function code of the intent that it is handed.
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Matrix {

    public static void execute(Context context, Intent intent, Object callback) {
        Log.i("Matrix", "execute function_code=" + intent.getIntExtra("function_code", -1));
    }
}
