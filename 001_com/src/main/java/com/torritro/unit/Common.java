/*
 * Reads the app's own version code and name from the package manager. It also runs blocking GET
 * requests that return the response body as text.
 */
package com.torritro.unit;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本信息与同步请求
 */
public class Common {
    public static int getVerCode(Context context) {
        // Stays -1 if the package lookup fails, so callers can tell a failed lookup from a real
        // code.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 同步GET请求（在子线程调用），返回响应内容；地址不带主机时拼在服务器地址之后
     */
    public static String getdelorderr(String url) throws IOException {
        // Anything starting with "http", including "https", is used as it stands. A relative path
        // like "/api/banben" gets the server base in front.
        if (!url.startsWith("http")) {
            url = MyApplication.getInstance().getNewURL() + url;
        }
        Request request = new Request.Builder().url(url).get().build();
        // execute() blocks, so this must run off the main thread. Network errors surface as
        // IOException, and the body is returned whatever the status code.
        Response response = new HTTPSUtils(MyApplication.getAppContext()).getInstance().newCall(request).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
