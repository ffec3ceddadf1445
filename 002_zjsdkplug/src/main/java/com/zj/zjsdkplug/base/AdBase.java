/*
 * Base for a platform wrapper that keeps either an Application or a Context, each constructor
 * setting only one of them, through weak references, plus a JSON params object. isEnabled reports
 * availability by trying init first and enabled second. Both default to false, so a subclass
 * overrides one of them to report itself usable.
 */
package com.zj.zjsdkplug.base;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 平台 基类
 */
public abstract class AdBase {

    protected WeakReference<Context> contextRef;
    protected WeakReference<Application> applicationRef;
    protected JSONObject params;


    public AdBase(Application application, JSONObject params) {
        this.applicationRef = new WeakReference<>(application);
        this.params = params;
    }

    public AdBase(Context context, JSONObject params) {
        this.contextRef = new WeakReference<>(context);
        this.params = params;
    }

    /**
     * 判断平台是否可用
     */
    public boolean isEnabled() {
        // Short-circuits: when init returns true, enabled is never called.
        return init() || enabled();
    }

    public boolean init() {
        return false;
    }

    public boolean enabled() {
        return false;
    }


    /**
     * 获取 application
     *
     * @return android.app.Application
     */
    protected Application getApplication() {
        // Null when built with the Context constructor, or once the Application has been
        // collected.
        return applicationRef != null ? applicationRef.get() : null;
    }

    /**
     * 获取 Context
     *
     * @return android.content.Context
     */
    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

}
