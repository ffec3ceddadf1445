/*
 * Creates and shows a new insert dialog on each call, passing the listener through.
 */
package com.kc.openset.dialog;

import android.app.Activity;

import com.kc.openset.sdk.fpinsert.FPInsertlistener;

public class FpInsertLauncher {
    public void showFpInsert(Activity activity, FPInsertlistener insertlistener){
        new FpInsertDialog(activity,insertlistener).show();
    }
}
