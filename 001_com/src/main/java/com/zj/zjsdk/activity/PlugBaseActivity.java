/*
 * Base class for plugin screens that can run either as an ordinary activity or as a plain object
 * driven by a host activity. The from flag, read in onCreate, picks the mode. Internal mode passes
 * each call to the activity superclass. External mode sends view, intent, title, broadcast and
 * launch calls to proxyActivity and skips the lifecycle superclass calls. In external mode attach
 * must run before onCreate, so that proxyActivity is set when subclasses build their views.
 */
package com.zj.zjsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zj.zjsdk.plugin.PlugManager;

public class PlugBaseActivity extends AppCompatActivity implements IBaseActivityLifeCycle {
    /**
     * The activity that actually owns the window: set by attach in external mode, and to this
     * instance in internal mode.
     */
    protected AppCompatActivity proxyActivity;
    /**
     * Keeps the bundle handed to onCreate, which under ZjCompatExtActivity is the host's intent
     * extras rather than saved state.
     */
    protected Bundle savedBundle;
    /**
     * Defaults to internal, so an instance launched directly by the system behaves as a normal
     * activity.
     */
    private int from = IBaseActivityLifeCycle.FROM_INTERNAL;

    @Override
    public void attach(AppCompatActivity activity) {
        this.proxyActivity = activity;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return from == IBaseActivityLifeCycle.FROM_INTERNAL
                ? super.findViewById(id)
                : proxyActivity.findViewById(id);
    }

    @Override
    public Context getApplicationContext() {
        return from == IBaseActivityLifeCycle.FROM_INTERNAL ?
                super.getApplicationContext() : proxyActivity.getApplicationContext();
    }

    @Override
    public Intent getIntent() {
        return from == IBaseActivityLifeCycle.FROM_INTERNAL ?
                super.getIntent() : proxyActivity.getIntent();
    }

    protected Activity getProxyActivity() {
        return proxyActivity;
    }


    /**
     * Unlike the other overrides, this one never consults from.
     */
    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public boolean isFinishing() {
        return from == IBaseActivityLifeCycle.FROM_INTERNAL ?
                super.isFinishing() : proxyActivity.isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In external mode nothing happens here, so subclasses that need results override this
        // method.
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without this key yields 0, i.e. FROM_INTERNAL, so only a bundle marked by
            // the host switches to external mode.
            from = savedInstanceState.getInt(IBaseActivityLifeCycle.TAG_FROM);
            savedBundle = savedInstanceState;
        }
        // super.onCreate runs only in internal mode, because in external mode this object was
        // created with newInstance and the host has already done its own creation.
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onCreate(savedInstanceState);
            this.proxyActivity = this;
        }
    }

    @Override
    public void onDestroy() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In external mode this returns false without handling the key.
        return from == IBaseActivityLifeCycle.FROM_INTERNAL
                && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return from == IBaseActivityLifeCycle.FROM_INTERNAL
                && super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.onStop();
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.sendBroadcast(intent);
        } else {
            proxyActivity.sendBroadcast(intent);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.setContentView(layoutResID);
        } else {
            proxyActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.setContentView(view);
        } else {
            proxyActivity.setContentView(view);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.setTitle(title);
        } else {
            proxyActivity.setTitle(title);
        }
    }

    /**
     * Turns on the up arrow when the window has a support action bar; any Throwable, such as one
     * from a null proxyActivity, is swallowed.
     */
    protected void showActionBar() {
        try {
            ActionBar actionBar = proxyActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.startActivity(intent);
        } else if (intent != null) {
            if (intent.getComponent() != null) {
                PlugManager.INSTANCE.openActivity(proxyActivity, intent.getComponent().getClassName());
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (from == IBaseActivityLifeCycle.FROM_INTERNAL) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // Results then arrive at the host, which passes them on through onActivityResult.
            proxyActivity.startActivityForResult(intent, requestCode);
        }
    }
}
