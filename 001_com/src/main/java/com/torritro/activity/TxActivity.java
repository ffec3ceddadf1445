/*
 * Withdraws a typed amount to the user's bank card through form POSTs sent with OkHttp. onResume
 * calls meminfo, whose reply goes to mHandler3 to show the bound card number, so the label
 * refreshes after returning from BankActivity. The submit button validates the fields, asks for
 * confirmation, shows a non-cancelable progress dialog, schedules an 8-second timeout on mHandler
 * and calls score. The reply reaches mHandler2, which toasts the server message, closes the screen
 * on code "0" and dismisses the dialog; if the timeout fires first, mHandler dismisses it and
 * offers a retry.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.entity.User;
import com.torritro.http.HttpToPc;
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

public class TxActivity extends AppCompatActivity implements View.OnClickListener {

    private MyApplication myApp = MyApplication.getInstance();

  private   ImageView back;
  private   TextView title;
    private     Button btn;

    private    TextView btn_one;
    private     TextView btn_two;
  private   LinearLayout yinhangshoukuan;
    private EditText  txcount, paypow;
    private TextView bankno;
    private User user;
/**
 * Built once in onCreate from ANDROID_ID followed by the "time" extra, so every retry from this
 * screen resends the same value.
 */
private String uuid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        Utils.fullScreen(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("提现");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_one.setOnClickListener(this);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        btn_two.setOnClickListener(this);
        //生成设备id值
        uuid = getAndroidId() + getIntent().getStringExtra("time");

        yinhangshoukuan = (LinearLayout) findViewById(R.id.yinhangshoukuan);
        yinhangshoukuan.setOnClickListener(this);
        // The launching intent must carry "txflag"; only "fws" loads the User extra, and score is
        // only called under that same flag, which is what guarantees user is set when score reads
        // its id.
        if (getIntent().getStringExtra("txflag").equals("fws")){
            user = (User) getIntent().getSerializableExtra("user");

        }

        initView();
    }

    private void initView(){
        txcount = (EditText) findViewById(R.id.txcount);
        paypow = (EditText) findViewById(R.id.paypow);

        // A plain number input class accepts digits only, so the amount cannot be typed with a
        // decimal point or sign.
        txcount.setInputType(InputType.TYPE_CLASS_NUMBER);

        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        bankno = (TextView) findViewById(R.id.bankno);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window when the screen
        // closes mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Never assigned, so it holds 0; mHandler reacts only to messages whose what is 0.
     */
    private  static int MSG_DISMISS_DIALOG;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);



            if (MSG_DISMISS_DIALOG == msg.what) {
                // The isShowing check makes a stale timeout harmless: once mHandler2 has dismissed
                // the dialog after a reply, the delayed message does nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();



                    new CommonDialog_http(TxActivity.this, R.style.dialogno, new CommonDialog_http.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {

                                // A retry reuses the dialog built at confirmation and schedules a
                                // fresh 8-second timeout before resending the request.
                                progressDialog.show();

                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);



                                //提现
                                if (getIntent().getStringExtra("txflag").equals("fws")){
                                    score();
                                }

                            }
                            dialog.dismiss();
                        }
                    }).setTitle("链接超时，请重试！").show();















                }
            }



        }

    };

    @Override
    public void onResume() {
        super.onResume();
        meminfo();

    }


    /**
     * SharedPreferences file holding the "token" sent as the usertoken header on both requests.
     */
    private static final String PREFS_NAME = "MyUserInfo";


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back) {//返回
            finish();
        }else if (id == R.id.btn) {//提现

            // Checks run in order and stop at the first failure: amount, then payment password,
            // then the bank label.
            if (txcount.getText().toString().equals("")){
                Toast.makeText(this,"提现数量不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }

            if (paypow.getText().toString().equals("")){
                Toast.makeText(this,"支付密码不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }

            if (bankno.getText().equals("")){
                Toast.makeText(getApplicationContext(), "请绑定银行银行！", Toast.LENGTH_SHORT).show();
                return;
            }

            new CommonDialog_del(TxActivity.this, R.style.dialogno, new CommonDialog_del.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {

                        // A new dialog is built on each confirmation, replacing the earlier
                        // reference that onDestroy and the handlers check.
                        progressDialog=new Dialog(TxActivity.this, R.style.progress_dialog);
                        progressDialog.setContentView(R.layout.dialog_show);
                        progressDialog.setCancelable(false);
                        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                        msg.setText("正在保存");
                        progressDialog.show();

                        // Removing any pending timeout first keeps an earlier request's 8-second
                        // message from closing this request's dialog early.
                        mHandler.removeMessages(MSG_DISMISS_DIALOG);
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);




                        //提现
                        if (getIntent().getStringExtra("txflag").equals("fws")){
                            score();
                        }



                    }
                    dialog.dismiss();
                }
            }).setTitle("确定提现吗？").show();




        }else if (id==R.id.yinhangshoukuan) {//银行卡

            Intent intent = new Intent();
            // Seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000";
            // REORDER_TO_FRONT brings an existing BankActivity forward instead of stacking a new
            // one.
            intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
            intent.setClass(this, BankActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

    }


    private Dialog progressDialog;








    //提现到银行卡
    private void score(){
        // Sends amount and password as typed, with gettype fixed to the bank option and the
        // timestamp taken from the launching intent.
        String url = myApp.getNewURL() + HttpToPc.withdraw_cash;

        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);    // 设备号
        params.put("getmoeny", txcount.getText().toString());
        params.put("gettype", "银行");
        params.put("sp_id", user.getId());
        params.put("paypassword", paypow.getText().toString());

        params.put("timestamp", getIntent().getStringExtra("time"));
        // The signature is computed before "sign" is added, so it never covers itself; the MD5
        // input is Utils.getSign's result followed by Utils.yanzheng.
        String m = Utils.getSign(Utils.toUpperKey(params));
        params.put("sign", MD5.md5(m + Utils.yanzheng()));


        final SharedPreferences settings = MyApplication.getAppContext().
                getSharedPreferences(PREFS_NAME, 0);
        // A missing token gives an empty usertoken header rather than no header.
        String token = settings.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> param : params.entrySet()) {
            // 支付密码不写入日志
            Log.i("参数:", param.getKey() + ":" + ("paypassword".equals(param.getKey()) ? "***" : param.getValue()));
            builder.add(param.getKey(), param.getValue().toString());
        }

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .addHeader("usertoken", token)
                .build();

        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a log line is written; the progress dialog stays up until the
                // 8-second timeout offers a retry.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message message = new Message();
                // The body is read fully here on the OkHttp thread, and only the resulting string
                // crosses to the main thread.
                message.obj = response.body().string();

                message.what = 100;
                mHandler2.sendMessage(message);

            }
        });
    }

    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {

                try {

                    // A parse error or a missing "code" or "messgin" key jumps to the catch, and
                    // finally still dismisses the dialog.
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject object = new JSONObject(result);
                    System.out.println(result);
                    String messageCode = object.getString("code");
                    String resultMsg = object.getString("messgin");



                    // On code "0" the screen finishes, and the toast still appears because it uses
                    // the application context.
                    if (messageCode.equals("0")) {


                        finish();
                    }

                    Toast.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }

    };






    /**
     * Sends an empty form, so only the usertoken header identifies whose member info is returned.
     */
    private void meminfo(){
        String url = myApp.getNewURL() + HttpToPc.meminfo;

        Map<String, String> params = new HashMap<>();


        final SharedPreferences settings = MyApplication.getAppContext().
                getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> param : params.entrySet()) {
            Log.i("参数:", param.getKey() + ":" + param.getValue());
            builder.add(param.getKey(), param.getValue().toString());
        }

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .addHeader("usertoken", token)
                .build();

        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message message = new Message();
                message.obj = response.body().string();

                message.what = 100;
                mHandler3.sendMessage(message);

            }
        });
    }

    /**
     * Handles the member-info reply on the main thread; any error only prints the stack trace and
     * leaves the bank label unchanged.
     */
    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {

                try {

                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject object = new JSONObject(result);
                    System.out.println(result);
                    String messageCode = object.getString("code");
                    String resultMsg = object.getString("messgin");



                    if (messageCode.equals("0")) {

                        JSONObject object2 = object.getJSONObject("data");


                        //银行卡数据
                        if (object2.getString("bankcard").equals("") || object2.getString("bankcard").equals("null")) {
                            bankno.setText("设置银行卡");
                        }else {
                            bankno.setText(object2.getString("bankcard"));

                        }



                    }else {
                        Toast.makeText(getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };
    /**
     * Reads Settings.Secure.ANDROID_ID, which becomes the prefix of uuid.
     */
    private String getAndroidId(){
        return Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
