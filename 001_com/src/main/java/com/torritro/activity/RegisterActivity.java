/*
 * Registers a new account from a form and can request an SMS verification code for the phone
 * number. Taps go through onClick: the code button starts a 60-second countdown on a Timer and
 * calls phoneCode, and the submit button checks the fields in order, shows a progress dialog, arms
 * an 8-second timeout on mHandler and calls score. Both requests post a signed form with OkHttp,
 * and their background callbacks hand the response body to mHandler1 or mHandler2 so it is handled
 * on the main thread. mHandler2 opens LogonActivity when the server code is "0", while the timeout
 * handler offers to resend if the progress dialog is still showing.
 */
package com.torritro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
    private TextView back;
    /**
     * Its text is sent as pcode, and submitting is blocked while it is empty.
     */
    private EditText yqcode;
    private EditText zh;
    private EditText pow;
    private EditText qrmm;
    private Button btn;
    private EditText username;
    private EditText phoneno;
    private TextView getphnoeno;
    private CheckBox agreement;
    private TextView agreement_text;
    /**
     * Created for each submit and shared by the submit path, the timeout handler, mHandler2 and
     * onResume, which each dismiss it only if it is non-null and showing.
     */
    private Dialog progressDialog;
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Message id for the submit timeout; 0 is also the default Message.what, so any empty message
     * sent to mHandler counts as a timeout.
     */
    private static int MSG_DISMISS_DIALOG = 0;

    /**
     * Fires 8 seconds after a submit. When mHandler2 has already handled the reply, the dialog is
     * no longer showing and nothing happens; otherwise the dialog is replaced by a retry prompt.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DISMISS_DIALOG == msg.what) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    new CommonDialog_http(RegisterActivity.this, R.style.dialogno, new CommonDialog_http.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // A confirmed retry re-shows the same progress dialog and re-arms
                                // the 8-second timeout before resubmitting, so the retry prompt
                                // can come back any number of times.
                                progressDialog.show();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                score();
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("链接超时，请重试！").show();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register);
        Utils.fullScreen(this);
        myApp.addActivity(this);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        yqcode = (EditText) findViewById(R.id.yqcode);
        zh = (EditText) findViewById(R.id.zh);
        zh.setInputType(InputType.TYPE_CLASS_PHONE);
        pow = (EditText) findViewById(R.id.pow);
        qrmm = (EditText) findViewById(R.id.qrmm);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        username = (EditText) findViewById(R.id.username);
        phoneno = (EditText) findViewById(R.id.phoneno);
        getphnoeno = (TextView) findViewById(R.id.getphnoeno);
        getphnoeno.setOnClickListener(this);
        agreement = (CheckBox) findViewById(R.id.agreement);
        agreement_text = (TextView) findViewById(R.id.agreement_text);
        agreement_text.setOnClickListener(this);
        // The field initializer for uuid runs when the object is constructed, before onCreate, so
        // this value is kept. If the launching intent has no "time" extra, Java string
        // concatenation appends the text "null".
        uuid = getAndroidId() + getIntent().getStringExtra("time");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a progress dialog left showing when the activity comes back to the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs the SMS-code countdown; it is replaced on each new request and cancelled when the
     * countdown reaches 0.
     */
    Timer timer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // While seconds remain, the listener is removed so the button cannot start a second
            // countdown, and the label shows the count, e.g. "60s".
            if (msg.what > 0) {
                getphnoeno.setOnClickListener(null);
                getphnoeno.setText(msg.what + "s");
            } else {
                getphnoeno.setText("重新获取");
                timer.cancel();
                getphnoeno.setOnClickListener(RegisterActivity.this);
                zh.setFocusable(true);
                zh.setFocusableInTouchMode(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back://返回
                finish();
                break;
            case R.id.agreement_text://注册协议
                Intent texts = new Intent();
                texts.putExtra("id", "1");
                texts.setClass(this, TreatyActivity.class);
                startActivity(texts);
                break;
            case R.id.getphnoeno://获取验证码
                // Only an 11-character number passes this check, so the empty case is already
                // rejected here by the toast in the else branch.
                if (zh.getText().toString().length() == 11) {
                    if (zh.getText().toString().equals("")) {
                        Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The phone field is locked during the countdown so the number the code
                        // was sent to stays in the form.
                        zh.setFocusable(false);
                        zh.setFocusableInTouchMode(false);
                        //60秒倒计时
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            // The first run comes 1 second after scheduling and posts 60, then 59
                            // and so on; the post of 0 makes the handler cancel the timer.
                            int i = 60;

                            @Override
                            public void run() {
                                //每执行一次,i就递减
                                Message msg = new Message();
                                msg.what = i--;
                                handler.sendMessage(msg);
                            }
                        }, 1000, 1000);
                        // The request is sent once, right after the countdown is set up, whatever
                        // the countdown does later.
                        phoneCode();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn:
                // The checks run in a fixed order and only the first one that fails shows a toast.
                // For example, with every field filled but different passwords, only "两次密码不一致！"
                // appears and nothing is sent.
                if (agreement.isChecked()) {
                    if (yqcode.getText().toString().equals("")) {
                        Toast.makeText(this, "邀请码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (username.getText().toString().equals("")) {
                            Toast.makeText(this, "用户姓名不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (zh.getText().toString().equals("")) {
                                Toast.makeText(this, "账号不能为空！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (zh.getText().toString().length() == 11) {
                                    if (pow.getText().toString().equals("")) {
                                        Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (qrmm.getText().toString().equals("")) {
                                            Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (qrmm.getText().toString().equals(pow.getText().toString())) {
                                                if (phoneno.getText().toString().equals("")) {
                                                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // A new non-cancelable dialog is built on each
                                                    // submit, so the user cannot dismiss it while the
                                                    // request is pending.
                                                    progressDialog = new Dialog(this, R.style.progress_dialog);
                                                    progressDialog.setContentView(R.layout.dialog_show);
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                                    TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                                                    msg.setText("正在保存");
                                                    progressDialog.show();
                                                    // Drops a timeout left from an earlier submit so
                                                    // that only the newest submit's 8-second timer is
                                                    // pending.
                                                    mHandler.removeMessages(MSG_DISMISS_DIALOG);
                                                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                                    score();
                                                }
                                            } else {
                                                Toast.makeText(this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "请阅读并同意用户注册协议！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 发送验证码
    private void phoneCode() {
        // Server base from MyApplication plus the SMS endpoint path; the reply goes to mHandler1.
        String url = myApp.getNewURL() + HttpToPc.ems_login_check;
        Map<String, String> param = new HashMap<String, String>();
        param.put("phone", zh.getText().toString());
        param.put("type", "注册");
        // Timestamp in whole seconds, computed before the signature so the signature covers it.
        param.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // The signature is computed over the parameters already in the map and added last, so it
        // does not cover itself.
        param.put("sign",
                MD5.md5(Utils.getSign(Utils.toUpperKey(param)) + Utils.yanzheng()));

        SharedPreferences settings = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, 0);
        // An empty token is sent when no token has been saved under "MyUserInfo".
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set set = param.entrySet();
        for (Object aSet : set) {
            Entry entry = (Entry) aSet;
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add((String) entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        // Form body built from the map above, with the saved token in the usertoken header.
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(RegisterActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler1.sendMessage(msg);
            }
        });
    }

    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A "0" code is handled silently; any other code shows the server's "messgin" text. A
            // JSON error or a missing key is only printed.
            if (msg.what == 100) {
                try {
                    String info = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(info);

                    System.out.println(info);
                    String code = json.getString("code");
                    String text = json.getString("messgin");
                    if (!code.equals("0")) {
                        Toast.makeText(RegisterActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // 提交注册信息
    private void score() {
        // Submits the registration; the reply is handled by mHandler2, and a network failure is
        // only printed, leaving the dialog for the 8-second timeout to replace with the retry
        // prompt.
        String url = myApp.getNewURL() + HttpToPc.Register;
        Map<String, String> param = new HashMap<String, String>();
        param.put("pcode", yqcode.getText().toString());
        param.put("phone", zh.getText().toString());
        param.put("nickname", username.getText().toString());
        param.put("passkey", pow.getText().toString());
        param.put("code", phoneno.getText().toString());
        // Device id plus the "time" extra, built once in onCreate.
        param.put("uuid", uuid);
        param.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // Same signing as in phoneCode: the hash is taken over the other fields, including the raw
        // password, before "sign" is added.
        param.put("sign",
                MD5.md5(Utils.getSign(Utils.toUpperKey(param)) + Utils.yanzheng()));

        SharedPreferences settings = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set set = param.entrySet();
        for (Object aSet : set) {
            Entry entry = (Entry) aSet;
            // 密码不写入日志
            Log.i("参数:", entry.getKey() + ":" + ("passkey".equals(entry.getKey()) ? "***" : entry.getValue()));
            builder.add((String) entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        // The callback thread only reads the body; all UI work happens in mHandler2.
        new HTTPSUtils(RegisterActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Holds an empty string from construction until onCreate fills it.
     */
    private String uuid = "";

    /**
     * Handles the registration reply on the main thread.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String info = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(info);

                    System.out.println(info);
                    String code = json.getString("code");
                    String text = json.getString("messgin");
                    // The dialog is closed once a parseable reply with both keys arrives, which
                    // also turns the later timeout message into a no-op.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (code.equals("0")) {
                        Intent buy = new Intent();
                        buy.setClass(RegisterActivity.this, LogonActivity.class);
                        // REORDER_TO_FRONT brings an existing LogonActivity in the task to the
                        // front instead of starting a second one, and this screen then finishes.
                        buy.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(buy);
                        finish();
                    } else {
                        Toast.makeText(RegisterActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    // Get ANDROIDID
    private String getAndroidId() {
        // The device's ANDROID_ID from system settings, used as the first part of uuid.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
