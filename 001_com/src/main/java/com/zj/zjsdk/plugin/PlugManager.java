/*
 * Process-wide singleton that loads the SDK's plugin jar into a DexClassLoader, creates the
 * plugin's AdApi entry object from it and routes SDK calls to that object. init loads the plugin
 * on first use and then calls the API; setDebug can load it earlier. ZjCompatExtActivity also uses
 * the loader to create the plugin screens that startCompatActivity and openActivity launch. The
 * version and file name of the jar in use are stored under plug_ver and plug_name, in ZMMKV when
 * it is valid and in SPUtil otherwise.
 */
package com.zj.zjsdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.activity.IBaseActivityLifeCycle;
import com.zj.zjsdk.activity.ZjCompatExtActivity;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.utils.FileUtil;
import com.zj.zjsdk.utils.LogUtil;
import com.zj.zjsdk.utils.SPUtil;
import com.zj.zmmkv.ZMMKV;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public enum PlugManager {
    INSTANCE;

    /**
     * Compared against the stored plug_ver; a stored value above this number selects the recorded
     * jar instead of the bundled one.
     */
    public static final int PLUG_VERSION = 2040700;

    /**
     * 插件jar包名称
     */
    private static final String PLUG_JAR_NAME = "Zcaaaa2da1f400981J.jar";

    private DexClassLoader classLoader = null;
    private AdApi adApi;

    /**
     * Example: with a stored version of 2040800 and its file present, that file is loaded and the
     * method returns. With nothing stored, the version defaults to 2040700, the test fails and the
     * bundled jar is used.
     */
    private void loadPlugin(Context context) {
        String dexOutputDir = FileUtil.getPlugDir(context);
        Pair<Integer, String> plugInfo = readPlugInfo(context);
        int ver = plugInfo.first;
        String plugName = plugInfo.second;
        LogUtil.log("test", "sdk:"+PLUG_VERSION+ ", curr:"+ver);
        // 已记录的插件版本较新时优先加载
        if (PLUG_VERSION < ver) {
            String oldPlug = dexOutputDir + File.separator + plugName;
            File oldPlugF = new File(oldPlug);
            if (oldPlugF.exists()) {
                try {
                    classLoader = new DexClassLoader(oldPlug, dexOutputDir, null, context.getClassLoader());
                    return;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        String dexInternalStoragePath = dexOutputDir + File.separator + PLUG_JAR_NAME;
        File jar = new File(dexInternalStoragePath);
        try {
            // An existing file at this path is reused as is; the bundled jar is copied and its
            // info recorded only when the file is missing.
            if(!jar.exists()) {
                jar.createNewFile();
                FileUtil.copyPlugFile(context, PLUG_JAR_NAME, jar);
                savePlugInfo(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.log("ZJSdk", "load plug error");
        }
        try {
            classLoader = new DexClassLoader(dexInternalStoragePath, dexOutputDir, null, context.getClassLoader());
        } catch (Throwable th) {
            th.printStackTrace();
            // 加载失败时重新拷贝插件后再试
            try {
                // On a load failure the file is deleted, copied again and loaded once more. If
                // that also fails, classLoader is left as it was and the error goes to the system
                // log.
                if (jar.exists()) jar.delete();
                File jar2 = new File(dexInternalStoragePath);
                jar2.createNewFile();
                FileUtil.copyPlugFile(context, PLUG_JAR_NAME, jar2);
                savePlugInfo(context);
                classLoader = new DexClassLoader(dexInternalStoragePath, dexOutputDir, null, context.getClassLoader());
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    // Writes through android.util.Log, reached by reflection and tagged with the
                    // ZjSdk class's simple name.
                    Class<?> clazz = Class.forName("android.util.Log");
                    Method method = clazz.getDeclaredMethod("e", String.class, String.class);
                    method.invoke(null, ZjSdk.class.getSimpleName()
                            , "on load plug file error: " + e);
                } catch (Throwable logEx) {
                    logEx.printStackTrace();
                }
            }
        }
    }

    private void savePlugInfo(Context context) {
        if (ZMMKV.IS_VALID) {
            ZMMKV.defaultMMKV().encode("plug_ver", PLUG_VERSION);
            ZMMKV.defaultMMKV().encode("plug_name", PLUG_JAR_NAME);
        } else {
            SPUtil.instance(context).setIntValueWhitKey("plug_ver", PLUG_VERSION);
            SPUtil.instance(context).setStringValue("plug_name", PLUG_JAR_NAME);
        }
    }

    /**
     * Missing keys fall back to PLUG_VERSION and PLUG_JAR_NAME, which makes the newer-version
     * branch in loadPlugin false.
     */
    private Pair<Integer, String> readPlugInfo(Context context) {
        int ver;
        String jarName;
        if (ZMMKV.IS_VALID) {
            ver = ZMMKV.defaultMMKV().decodeInt("plug_ver", PLUG_VERSION);
            jarName = ZMMKV.defaultMMKV().decodeString("plug_name", PLUG_JAR_NAME);
        } else {
            ver = SPUtil.instance(context).getIntValueWhitKey("plug_ver", PLUG_VERSION);
            jarName = SPUtil.instance(context).getStringValue("plug_name", PLUG_JAR_NAME);
        }
        return new Pair<>(ver, jarName);
    }

    /**
     * Lazily creates com.zj.zjsdkplug.Api from the plugin loader and caches it. It returns null
     * when the loader is null, the class fails to load or the object is not an AdApi; in those
     * cases the error is only printed.
     */
    public AdApi getApi() {
        if (adApi == null) {
            synchronized (this) {
                try {
                    Object instance = classLoader.loadClass("com.zj.zjsdkplug.Api").newInstance();
                    if (instance instanceof AdApi) {
                        adApi = (AdApi)instance;
                    } else {
                        LogUtil.logError("ZJSdk", "instance of '"+instance.getClass().getName()+"' not support.");
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return adApi;
    }

    public void setUserId(Context context, String userId) {
        // Does nothing until getApi has created the API object.
        if (adApi != null) {
            try {
                adApi.setUserId(context, userId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context, String key,
                       @Nullable ZjSdk.ZjSdkInitListener listener) {
        try {
            // A null from getApi fails here with an exception, which the catch turns into
            // listener.initFail().
            if (classLoader == null) loadPlugin(context);
            getApi().init(context, key, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logError("ZJSdk", "startInit.e="+e);
            if (listener != null) listener.initFail();
        }
    }

    public void startCompatActivity(Context context, String className, String styleName) {
        Intent intent = new Intent(context, ZjCompatExtActivity.class);
        intent.putExtra(IBaseActivityLifeCycle.TAG_CLASS_NAME, className);
        // The host later resolves the style name as a style resource of the app's package.
        if (styleName != null) intent.putExtra(IBaseActivityLifeCycle.TAG_THEME_RES_NAME, styleName);
        context.startActivity(intent);
    }

    /**
     * 打开插件内的Activity
     * @param context 上下文
     * @param className 打开activity的类名称
     */
    public void openActivity(Context context, String  className) {
        startCompatActivity(context, className, null);
    }

    /**
     * 设置调试模式，必要时先加载插件
     */
    public void setDebug(Context context, boolean debug) {
        // Calls loadPlugin whenever adApi is still null, even if a loader already exists, and then
        // creates the API so that the flag can be applied.
        if (adApi == null && context != null) {
            loadPlugin(context);
            getApi();
        }
        if (adApi != null) {
            try {
                adApi.isDebug(debug);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置个性化推荐开关
     * @param state 1 0
     * @return 成功true 失败false
     */
    public boolean setPersonalizedState(int state) {
        boolean result = false;
        // Returns false when the API is not created yet or when the call throws.
        if (adApi != null) {
            try {
                result = adApi.setPersonalizedState(state);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
