/*
 * Uploads one file as a blocking multipart POST and returns the response body as text, or an empty
 * string on an I/O failure.
 */
package com.torritro.unit;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：multipart/form-data 表单，文件字段名 file，令牌放在 usertoken 头
 */
public class UploadUtil {
    /**
     * 同步上传（在子线程调用），返回服务器响应内容；网络失败返回""
     */
    public static String uploadFile(File file, String requestURL, String token) {
        // The part is always labelled image/jpeg and carries the file's own name, whatever the
        // file holds.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // A null token is sent as an empty usertoken header. requestURL must be a full URL, since
        // no base is added.
        Request request = new Request.Builder().url(requestURL).post(body)
                .addHeader("usertoken", token == null ? "" : token).build();
        try {
            Response response = new HTTPSUtils(MyApplication.getAppContext()).getInstance().newCall(request).execute();
            try {
                return response.body().string();
            } finally {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
