/*
 * Lets the user set a new pay password by proving identity with an SMS code instead of the old
 * password. Tapping getphnoeno starts a countdown that locks that label, and calls phoneCode,
 * which posts the stored account name to ems_login_check; mHandler1 shows the server message when
 * the reply's code is not "0". Tapping login_btn_login checks the two new-password fields, then
 * edit_image posts the entered code and new password to edit_paypassword, and mHandler2 closes the
 * screen on code "0". OkHttp's enqueue callbacks run off the main thread, so each reply body is
 * passed as a what=100 Message to a Handler built on the main thread, which touches the views.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EditPay1Activity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private Button btn_go;
    private Button login_btn_login;
    private EditText newpay;
    private EditText turepay;
    private EditText code;
    private TextView getphnoeno;
    private ImageView back;
    private final static String PREFS_NAME = "MyUserInfo";
    /**
     * Holds the running countdown so a second tap can cancel it before starting another, and so
     * the handler can stop it when the count reaches 0.
     */
    Timer timer;
    private MyApplication myApp = MyApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpay1);
        Utils.fullScreen(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改支付密码");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        newpay = (EditText) findViewById(R.id.newpay);
        turepay = (EditText) findViewById(R.id.turepay);
        code = (EditText) findViewById(R.id.code);
        getphnoeno = (TextView) findViewById(R.id.getphnoeno);
        getphnoeno.setOnClickListener(this);
        login_btn_login = (Button) findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                EditPay1Activity.this.finish();
                break;
            case R.id.getphnoeno:
                // 60-second countdown on the "get code" button
                if (timer != null) {
                    // Stops any earlier countdown, so two timers never feed the handler at the
                    // same time.
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    // Counter owned by this one task; it starts at 60 and is only touched on the
                    // Timer thread.
                    int i = 60;
                    @Override
                    public void run() {
                        Message message = new Message();
                        // Sends the current value and then decrements it: the messages carry 60,
                        // 59, …, 1, 0, the first one second after the tap, so 0 arrives about 61
                        // seconds later.
                        message.what = i--;
                        handler.sendMessage(message);
                    }
                }, 1000, 1000);
                // The code request goes out right away, while the first countdown tick only
                // arrives after the one-second delay.
                phoneCode();
                break;
            case R.id.login_btn_login:
                if (newpay.getText().toString().equals("")) {
                    Toast.makeText(EditPay1Activity.this, "新密码不能为空！", 0).show();
                    return;
                }
                if (turepay.getText().toString().equals("")) {
                    Toast.makeText(EditPay1Activity.this, "确认密码不能为空！", 0).show();
                    return;
                }
                if (!newpay.getText().toString().equals(turepay.getText().toString())) {
                    Toast.makeText(EditPay1Activity.this, "两次密码不一致！", 0).show();
                    return;
                }
                edit_image();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for each countdown tick. Any positive value locks the label and
     * shows the seconds left, e.g. 42 shows "42s"; 0 or less puts back the retry text, stops the
     * timer and makes the label clickable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                // With the listener removed, taps during the countdown cannot start another timer
                // or send another code request.
                getphnoeno.setOnClickListener(null);
                getphnoeno.setText(msg.what + "s");
            } else {
                getphnoeno.setText("重新获取");
                timer.cancel();
                getphnoeno.setOnClickListener(EditPay1Activity.this);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests an SMS code for the account name saved under "name". The form is signed: the map
     * without "sign" goes through Utils.toUpperKey and Utils.getSign, the result is joined with
     * Utils.yanzheng(), and the MD5 of that joined text becomes "sign".
     */
    private void phoneCode() {
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        String account = sp.getString("name", "");
        String url = myApp.getNewURL() + HttpToPc.ems_login_check;
        Map<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("type", "支付密码");
        // Timestamp in whole seconds, e.g. 12345678 ms gives "12345".
        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        String up = Utils.getSign(Utils.toUpperKey(map));
        String yz = Utils.yanzheng();
        String sign = MD5.md5(up + yz);
        // "sign" is added only after hashing, so it is never part of its own input.
        map.put("sign", sign);
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            b.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody bodys = b.build();
        // The saved token goes in the usertoken header, not in the signed form; it is "" if none
        // was ever saved.
        Request request = new Request.Builder().post(bodys).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed; no Message reaches mHandler1, so the screen
                // shows nothing for it.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // The body is read here on the OkHttp thread, since it can be consumed only once,
                // and the text is passed on in obj.
                message.obj = response.body().string();
                message.what = 100;
                mHandler1.sendMessage(message);
            }
        });
    }

    /**
     * Handles the reply to the code request: a non-"0" code shows "messgin" and returns, code "0"
     * changes nothing on screen. A body that is not JSON or lacks either key throws inside the try
     * and is only printed.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String json = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(json);
                    System.out.println(json);
                    String code = obj.getString("code");
                    String res = obj.getString("messgin");
                    if (!code.equals("0")) {
                        Toast.makeText(EditPay1Activity.this, res, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Handles the reply to the password change. finish() does not end this method, so the toast
     * with "messgin" is shown both on success and on failure.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String json = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(json);
                    System.out.println(json);
                    String code = obj.getString("code");
                    String res = obj.getString("messgin");
                    if (code.equals("0")) {
                        EditPay1Activity.this.finish();
                    }
                    Toast.makeText(EditPay1Activity.this, obj.getString("messgin"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    };


    /**
     * Sends type "1" with the SMS code and the new password, where EditPayActivity sends type "0"
     * with the old password. The code field is sent as typed, even if empty, and the form is
     * signed the same way as in phoneCode.
     */
    private void edit_image() {
        String url = myApp.getNewURL() + HttpToPc.edit_paypassword;
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("code", code.getText().toString());
        map.put("newpassword", newpay.getText().toString());
        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        String up = Utils.getSign(Utils.toUpperKey(map));
        String yz = Utils.yanzheng();
        String sign = MD5.md5(up + yz);
        map.put("sign", sign);
        // The token is read after signing because it travels in the header, not in the signed
        // form.
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Only the keys are logged here, not the code or the password values.
            Log.i("参数:", entry.getKey());
            b.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody bodys = b.build();
        Request request = new Request.Builder().post(bodys).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                message.obj = response.body().string();
                message.what = 100;
                mHandler2.sendMessage(message);
            }
        });
    }
}
