/*
 * Runs three network exchanges in order: meminfo on open shows the current avatar, picking an
 * image copies it to a cache file and uploads it, and the confirm button saves the uploaded
 * address through edit_head. Blocking work runs off the main thread (a plain Thread for the
 * upload, OkHttp callbacks for the rest), and each result is posted as a Message to a Handler
 * field whose handleMessage runs on the main thread and may touch views. imgurl links the steps:
 * it stays empty until an upload reply with code 0 sets it, and the confirm button refuses to
 * submit while it is empty.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.UploadUtil;
import com.torritro.unit.Utils;
import com.torritro.view.CircleImageView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改头像：从相册选一张图，上传（UploadUtil → uploadImages），再把图片地址保存到会员资料（edit_head）。
 * 由 MyActivity（昵称/头像）和 SetActivity（sethead）打开，带 "time" 参数。
 */
public class AddHeadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * SharedPreferences file from which the login token is read for every request.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    private static final int IMAGE_REQUEST_CODE = 1001;
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private CircleImageView yuanimage;
    private TextView xzimage;
    private Button btn_go;
    /**
     * Full address of the uploaded image; an empty value means no upload has succeeded yet.
     */
    private String imgurl = "";
    /**
     * Fixed cache path, overwritten by each pick and used as the upload source.
     */
    private File headFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addhead);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改头像");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        yuanimage = (CircleImageView) findViewById(R.id.yuanimage);
        yuanimage.setOnClickListener(this);
        xzimage = (TextView) findViewById(R.id.xzimage);
        xzimage.setOnClickListener(this);
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        headFile = new File(getCacheDir(), "headImage.jpg");
        // Loads the current avatar so the user sees it before choosing a new one.
        meminfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yuanimage:
            case R.id.xzimage:
                // The avatar and the text link both open the system gallery; the choice arrives in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                break;
            case R.id.btn_go:
                // imgurl is set only by the upload handler, so this stops a save before any upload
                // has succeeded.
                if (imgurl.equals("")) {
                    Toast.makeText(AddHeadActivity.this, "请先选择头像！", Toast.LENGTH_SHORT).show();
                    return;
                }
                edit_head();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the page unchanged.
        if (resultCode == RESULT_CANCELED || data == null || data.getData() == null)
            return;
        if (requestCode == IMAGE_REQUEST_CODE) {
            final Uri uri = data.getData();
            // Copying and uploading block, so they run on their own thread and report back through
            // handler.
            new Thread(new Runnable() {
                public void run() {
                    // Stays empty if the copy or the upload throws; parsing "" in handler then
                    // fails and shows the upload-failure toast.
                    String result = "";
                    try {
                        InputStream in = getContentResolver().openInputStream(uri);
                        OutputStream out = new FileOutputStream(headFile);
                        byte[] buf = new byte[8192];
                        int len;
                        // Copies the picked content into headFile 8 KB at a time, so a content URI
                        // can be uploaded as a plain file.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.close();
                        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
                        result = UploadUtil.uploadFile(headFile, myApp.getNewURL() + HttpToPc.uploadImages, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * The field initialiser runs while the activity is constructed on the main thread, so this
     * Handler delivers on the main looper.
     */
    private Handler handler = new Handler() {//图片上传
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.getString("code").equals("0")) {
                        // The reply gives a host part and a path separately; imgurl is their
                        // concatenation, e.g. domain X and data Y give XY.
                        imgurl = json.getString("domain") + json.getString("data");
                        // Previews the uploaded image; the placeholder covers both loading and
                        // failed loads.
                        Glide.with(AddHeadActivity.this).load(imgurl).placeholder(R.mipmap.icon_empty).error(R.mipmap.icon_empty).into(yuanimage);
                    } else {
                        Toast.makeText(AddHeadActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddHeadActivity.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Posts a signed form that stores imgurl as the member's avatar; the reply goes to mHandler2.
     */
    private void edit_head() {
        String url = myApp.getNewURL() + HttpToPc.edit_head;
        Map<String, String> params = new HashMap<String, String>();
        params.put("headimage", imgurl);
        // Unix time in whole seconds, e.g. 12345678 ms becomes "12345".
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // Computed after the other entries are in the map, so the sign covers headimage and
        // timestamp but not itself; it is then added to the same map and sent with them.
        params.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng()));
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Logs every form field, the sign included.
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        // The token travels in the usertoken header, outside the signed fields.
        Request request = new Request.Builder().post(builder.build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed; the user gets no toast and stays on the page.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                // string() reads the whole body on the OkHttp thread, so only the text crosses to
                // the main thread.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Handles the edit_head reply: code 0 closes the page, and the server message is toasted in
     * both cases.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(result);
                    System.out.println(result);
                    String code = json.getString("code");
                    // Read before the branch, so a reply without messgin throws into the catch and
                    // the page neither closes nor toasts.
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {
                        // finish() does not end this method, so the toast below still appears
                        // after a successful save.
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Fetches the member profile with an empty POST body and only the token header; no sign is
     * sent.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().post(new FormBody.Builder().build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Handles the meminfo reply; mHandler and mHandler2 both use what 100 but are separate
     * handlers, so the two replies are never mixed up.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(result);
                    System.out.println(result);
                    String code = json.getString("code");
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        // A missing key, an empty string or the literal text null all count as no
                        // avatar and leave the current image in place.
                        if (data.has("headimage") && !data.getString("headimage").equals("") && !data.getString("headimage").equals("null")) {
                            Glide.with(AddHeadActivity.this).load(data.getString("headimage")).placeholder(R.mipmap.icon_empty).error(R.mipmap.icon_empty).into(yuanimage);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
