/*
 * Lets the user change their nickname. On creation it fetches the member profile and fills the
 * field with the current nickname. Pressing the button posts the new nickname with a timestamp and
 * a signature. Both requests run on OkHttp's background threads and pass the raw reply to a
 * Handler. Each request has its own handler, so replies are told apart by handler, not by the
 * shared what value 100.
 */
package com.torritro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private EditText user_name;
    private Button btn_go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        Utils.fullScreen(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改昵称");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        user_name = (EditText) findViewById(R.id.user_name);
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        // The profile request runs at creation so the field shows the current nickname.
        meminfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_go:
                // Only a fully empty field is rejected; a name of spaces passes and is sent.
                if (user_name.getText().toString().equals("")){
                    Toast.makeText(EditNameActivity.this,"请输入昵称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                edit_image();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Posts an empty form with the stored token in the "usertoken" header; the params map is never
     * filled, so the loop adds nothing.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        HashMap<String, String> params = new HashMap<String, String>();
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey().toString(), entry.getValue().toString());
        }
        RequestBody body = builder.build();
        final Request req = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(req);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the field keeps whatever it held and no message
                // reaches the user.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response re) throws IOException {
                // onResponse runs on an OkHttp worker thread, so the whole body is read here and
                // the text goes to mHandler, which updates the UI on the main thread.
                Message msg = new Message();
                msg.obj = re.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void edit_image() {
        String url = myApp.getNewURL() + HttpToPc.edit_image;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickname", user_name.getText().toString());
        // Timestamp in whole seconds: 1234567890123 ms becomes "1234567890".
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // The signature covers only nickname and timestamp, because sign is computed before it is
        // put into the map; adding fields after this line leaves them unsigned.
        params.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng()));

        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey().toString(), entry.getValue().toString());
        }
        RequestBody body = builder.build();
        // The token goes in a header, not in the signed form fields.
        final Request req = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(req);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response re) throws IOException {
                Message msg = new Message();
                msg.obj = re.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Handles the save reply: code "0" closes the screen. The server's "messgin" text is shown as
     * a toast on success and failure alike. A reply without "code" or "messgin" throws before the
     * toast, so nothing is shown.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        String result = Utils.nullToempty(msg.obj.toString());
                        JSONObject json = new JSONObject(result);
                        System.out.println(result);
                        String code = json.getString("code");
                        String messgin = json.getString("messgin");
                        if (code.equals("0")) {
                            finish();
                        }
                        Toast.makeText(EditNameActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Handles the profile reply: on code "0" it copies data.nickname into the field, otherwise it
     * shows the server's message. Reading "messgin" before the code check means a reply without it
     * skips both.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        String result = Utils.nullToempty(msg.obj.toString());
                        JSONObject json = new JSONObject(result);
                        System.out.println(result);
                        String code = json.getString("code");
                        String messgin = json.getString("messgin");
                        if (code.equals("0")) {
                            JSONObject data = json.getJSONObject("data");
                            user_name.setText(data.getString("nickname"));
                        } else {
                            Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


}
