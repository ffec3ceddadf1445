/*
 * Changes the pay password using the old one, or leads to the SMS-code screen. onCreate ends with
 * meminfo, which asks the server for member info; mHandler hides or shows the `show` layout
 * depending on whether a pay password is already stored. Submitting checks the two new-password
 * fields, then edit_image posts type "0", the old and new passwords and a signature to
 * edit_paypassword, and mHandler2 closes the screen on code "0". The wjmm label opens
 * EditPay1Activity instead. OkHttp callbacks pass each reply body as a what=100 Message to a
 * main-thread Handler, and only that Handler touches the views.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EditPayActivity extends BaseActivity implements View.OnClickListener {
    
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
    /**
     * The old pay password; it is sent as "password" even while `show` is hidden, with whatever
     * that field then holds.
     */
    private EditText oldpow;
    private TextView wjmm;
    /**
     * Its visibility is set only by mHandler, from the member-info reply; until that reply arrives
     * it keeps its layout default.
     */
    private LinearLayout show;
    private final static String PREFS_NAME = "MyUserInfo";

    private MyApplication myApp = MyApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpay);
        Utils.fullScreen(this);
        title=(TextView)findViewById(R.id.title);
        title.setText("修改支付密码"); 
        btn_one=(TextView)findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two=(TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        newpay=(EditText)findViewById(R.id.newpay); 
        turepay=(EditText)findViewById(R.id.turepay);
        oldpow=(EditText)findViewById(R.id.oldpow);
        code=(EditText)findViewById(R.id.code);
        getphnoeno=(TextView)findViewById(R.id.getphnoeno);
        getphnoeno.setOnClickListener(this);
        wjmm=(TextView)findViewById(R.id.wjmm);
        wjmm.setOnClickListener(this);
        login_btn_login=(Button)findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);
        show=(LinearLayout)findViewById(R.id.show);
        // Called last, after `show` is bound, because the reply handler dereferences it.
        meminfo();
    }
    
    
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.back:
            EditPayActivity.this.finish();
            break;
            
        case R.id.getphnoeno:
            // This screen requests no SMS code; the getphnoeno tap goes through the same empty and
            // match checks as the submit button before the change is sent.
        case R.id.login_btn_login: 
            // Checks run in order (new empty, confirm empty, mismatch), and the first one that
            // fails shows its toast and returns. Only the two new fields are checked; oldpow is
            // sent as entered.
            if(newpay.getText().toString().equals("")){
                Toast.makeText(EditPayActivity.this, "新密码不能为空！", 0).show();
                return;
            }
            if(turepay.getText().toString().equals("")){
                Toast.makeText(EditPayActivity.this, "确认密码不能为空！", 0).show();
                return;
            }
            // String.equals compares exactly, including spaces and case: "1234" and "1234 " count
            // as different.
            if(newpay.getText().toString().equals(turepay.getText().toString())){
                edit_image();
            }else{
                Toast.makeText(EditPayActivity.this, "两次密码不一致！", 0).show();
                return;
            }
            break;
        case R.id.wjmm:
            // Opens the SMS-code route on top of this screen; this activity is not finished and
            // stays below it.
            Intent i = new Intent();
            i.putExtra("time", System.currentTimeMillis() / 1000 + "");
            i.setClass(this, EditPay1Activity.class);
            // bring an existing EditPay1Activity to the front instead of stacking a new one
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Sends type "0" with the old password under "password". The signature is built as on the
     * other screens: the map without "sign" is upper-keyed and passed to Utils.getSign, the result
     * is joined with Utils.yanzheng(), and the MD5 of that becomes "sign".
     */
    private void edit_image() {
        String url = myApp.getNewURL() + HttpToPc.edit_paypassword;
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("password", oldpow.getText().toString());
        map.put("newpassword", newpay.getText().toString());
        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        String up = Utils.getSign(Utils.toUpperKey(map));
        String yz = Utils.yanzheng();
        String sign = MD5.md5(up + yz);
        map.put("sign", sign);
        // The token goes only in the usertoken header and is not part of the signature.
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey());
            b.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody bodys = b.build();
        Request request = new Request.Builder().post(bodys).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are printed only; mHandler2 gets no message, so nothing changes on
                // screen.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // The body is read on the OkHttp thread, and only its text crosses to the main
                // thread in obj.
                message.obj = response.body().string();
                message.what = 100;
                mHandler2.sendMessage(message);
            }
        });
    }
    
    /**
     * Runs on the main thread. finish() does not return from here, so "messgin" is toasted after
     * both success and failure; parse errors are caught and printed.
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
                        EditPayActivity.this.finish();
                    }
                    Toast.makeText(EditPayActivity.this, obj.getString("messgin"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    };
    
    /**
     * The map stays empty, so the loop adds nothing and the POST carries an empty form with no
     * timestamp or sign. The usertoken header is the only thing that identifies the user.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        Map<String, String> map = new HashMap<>();
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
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
                mHandler.sendMessage(message);
            }
        });
    }
    
/**
 * Handles the member-info reply. On code "0" it reads data.pay_password; if "data" or that key is
 * missing, getJSONObject or getString throws, the error is printed, and `show` keeps its current
 * visibility.
 */
private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==100){
                try {
                    String json = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(json);
                    System.out.println(json);
                    String code = obj.getString("code");
                    String res = obj.getString("messgin");
                    if (code.equals("0")) {
                        // show the old-password row only when a pay password is already set
                        JSONObject data = obj.getJSONObject("data");
                        // org.json's getString turns a JSON null into the text "null", so both ""
                        // and "null" count as no pay password being set.
                        if (data.getString("pay_password").equals("")||data.getString("pay_password").equals("null")) {
                            show.setVisibility(View.GONE);
                        } else {
                            show.setVisibility(View.VISIBLE);
                        }
                        
                    }else{
                        // A non-"0" code shows the server's "messgin" text, using the application
                        // context for the toast.
                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
