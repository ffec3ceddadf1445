/*
 * Host activity that runs a plugin screen. It loads the class named in its intent through the
 * plugin class loader, creates it, attaches itself and then forwards each lifecycle, key, menu and
 * result callback to it. An optional theme name from the extras is applied before creation.
 */
package com.zj.zjsdk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.plugin.PlugManager;
import com.zj.zjsdk.utils.LogUtil;

public class ZjCompatExtActivity extends AppCompatActivity {
    private static final String TAG = "ExtActivity";
    /**
     * Assigned only when onCreate creates an IBaseActivityLifeCycle; every forwarder below
     * dereferences it.
     */
    private IBaseActivityLifeCycle lifeCycle;

    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = PlugManager.INSTANCE.getClassLoader();
        if (classLoader == null) classLoader = super.getClassLoader();
        return classLoader;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifeCycle.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent;
        Bundle bundle;
        if ((intent = getIntent()) != null
                && (bundle = intent.getExtras()) != null) {
            try {
                String styleName = bundle.getString(IBaseActivityLifeCycle.TAG_THEME_RES_NAME, null);
                if (styleName != null) {
                    // The theme is set before super.onCreate so that it is in effect when the
                    // superclass creates the activity.
                    setTheme(getResources().getIdentifier(styleName, "style", getPackageName()));
                }
            } catch (Throwable ignored) {
            }
        } else {
            bundle = null;
        }
        super.onCreate(savedInstanceState);
        try {
            String className = getIntent().getStringExtra(IBaseActivityLifeCycle.TAG_CLASS_NAME);
            // Expects PlugManager to have loaded the plugin, since its loader is used here without
            // a null check.
            Class<?> act = PlugManager.INSTANCE.getClassLoader().loadClass(className);
            Object obj = act.newInstance();
            if (obj instanceof IBaseActivityLifeCycle) {
                lifeCycle = (IBaseActivityLifeCycle)obj;
                // Marks the extras so PlugBaseActivity.onCreate switches to external mode; the
                // plugin receives these extras, not savedInstanceState.
                if (bundle != null) bundle.putInt(IBaseActivityLifeCycle.TAG_FROM, IBaseActivityLifeCycle.FROM_EXTERNAL);
                // attach comes first so that the plugin's onCreate can already reach this host for
                // setContentView and findViewById.
                lifeCycle.attach(this);
                lifeCycle.onCreate(bundle);
            } else {
                LogUtil.log(ZjCompatExtActivity.TAG, "(newInstance instanceof) error.");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.log(ZjCompatExtActivity.TAG, "load class error.");
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            LogUtil.log(ZjCompatExtActivity.TAG, "act.newInstance error.");
        }
    }

    @Override
    protected void onDestroy() {
        lifeCycle.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin's answer is returned as is, and super.onKeyDown is not called.
        return lifeCycle.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return lifeCycle.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        lifeCycle.onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        lifeCycle.onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        lifeCycle.onResume();
        super.onResume();
    }


    @Override
    protected void onStart() {
        lifeCycle.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        lifeCycle.onStop();
        super.onStop();
    }
}
