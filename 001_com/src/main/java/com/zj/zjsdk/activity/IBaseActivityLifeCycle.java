/*
 * Defines the callbacks a host activity forwards to a loaded plugin activity, with attach handing
 * over the host first. Its constants are the extra keys the host reads and the two values of the
 * from flag, which decide whether a plugin runs standalone or through a host.
 */
package com.zj.zjsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public interface IBaseActivityLifeCycle {
    int FROM_INTERNAL = 0;
    int FROM_EXTERNAL = 1;
    String TAG_CLASS_NAME = "className";
    String TAG_FROM = "from";
    String TAG_THEME_RES_NAME = "themeName";

    void attach(AppCompatActivity proxyActivity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onDestroy();

    void onStop();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onOptionsItemSelected(MenuItem item);

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
