/*
 * Resets a forgotten login password by SMS code: the user enters an 11-character phone number,
 * requests a code, then submits the code with a new password typed twice. Both requests go through
 * post, which adds a timestamp and a sign, attaches the stored usertoken header and enqueues an
 * OkHttp call. The reply body is handed to mHandler1 for the code request or mHandler2 for the
 * password change, on the main thread. Requesting a code also starts a Timer whose ticks drive
 * handler, which shows a countdown on the code button and locks the phone field until the count
 * reaches zero. A successful password change closes the screen.
 */
package com.torritro.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 忘记密码：短信验证码找回登录密码
 */
public class ForgetProActivity extends BaseActivity implements OnClickListener {
    /**
     * Shared-preferences file that post reads the saved token from; a missing token is sent as an
     * empty usertoken header.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title, btn_one, btn_two;
    private ImageView back;
    private EditText zh;
    private EditText phoneno;
    private TextView getphnoeno;
    private EditText pow;
    private EditText qrmm;
    private Button btn;
    /**
     * Countdown timer from the latest code request; it is replaced on each request and cancelled
     * by handler when the count reaches zero.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpro);
        Utils.fullScreen(this);
        myApp.addActivity(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("找回密码");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        zh = (EditText) findViewById(R.id.zh);
        zh.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneno = (EditText) findViewById(R.id.phoneno);
        getphnoeno = (TextView) findViewById(R.id.getphnoeno);
        getphnoeno.setOnClickListener(this);
        pow = (EditText) findViewById(R.id.pow);
        qrmm = (EditText) findViewById(R.id.qrmm);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                getphnoeno.setOnClickListener(null);
                getphnoeno.setText(msg.what + "s");
            } else {
                getphnoeno.setText("重新获取");
                timer.cancel();
                getphnoeno.setOnClickListener(ForgetProActivity.this);
                zh.setFocusable(true);
                zh.setFocusableInTouchMode(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getphnoeno://获取验证码
                // Only the length is checked, so any 11 characters pass. The phone field is then
                // made unfocusable so the number cannot change while a code is pending.
                if (zh.getText().toString().length() == 11) {
                    zh.setFocusable(false);
                    zh.setFocusableInTouchMode(false);
                    //60秒倒计时
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The first tick comes after 1 s and carries 60, then 59 and so on once a
                    // second; the tick carrying 0 arrives after 61 s and resets the button.
                    timer.schedule(new TimerTask() {
                        int i = 60;

                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = i--;
                            handler.sendMessage(msg);
                        }
                    }, 1000, 1000);
                    phoneCode();
                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn:
                // The checks run in this order and only the first failing one is shown: phone
                // length, code present, new password present, confirmation equal.
                if (zh.getText().toString().length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                } else if (phoneno.getText().toString().equals("")) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (pow.getText().toString().equals("")) {
                    Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!qrmm.getText().toString().equals(pow.getText().toString())) {
                    Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    forget();
                }
                break;
        }
    }

    // 发送验证码
    private void phoneCode() {
        // The request type is sent as given; mHandler1 reacts to the reply only when it reports
        // failure.
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", zh.getText().toString());
        param.put("type", "忘记密码");
        post(HttpToPc.ems_login_check, param, mHandler1);
    }

    // 提交新密码
    private void forget() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", zh.getText().toString());
        param.put("code", phoneno.getText().toString());
        param.put("newpassword", pow.getText().toString());
        post(HttpToPc.forget_password, param, mHandler2);
    }

    /**
     * The timestamp is added before the sign so that the sign covers it, and the sign is added
     * last so it is not part of its own input. The response body is read on OkHttp's thread and
     * passed to the given handler as msg.obj with what 100, so the handler runs on the main
     * thread. A network failure is only printed and reaches no handler.
     */
    private void post(String path, Map<String, String> param, final Handler to) {
        String url = myApp.getNewURL() + path;
        // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
        param.put("timestamp", System.currentTimeMillis() / 1000 + "");
        param.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(param)) + Utils.yanzheng()));
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        // Every entry of param becomes a form field, and HashMap iteration order decides the order
        // of the fields.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // 密码不写入日志
            Log.i("参数:", entry.getKey() + ":" + ("newpassword".equals(entry.getKey()) ? "***" : entry.getValue()));
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().post(builder.build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(ForgetProActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                to.sendMessage(msg);
            }
        });
    }

    // 验证码：只提示失败
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    if (!json.getString("code").equals("0")) {
                        Toast.makeText(ForgetProActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 修改结果：成功回到登录页
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    Toast.makeText(ForgetProActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
                    if (json.getString("code").equals("0")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
