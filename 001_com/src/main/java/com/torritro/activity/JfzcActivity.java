/*
 * Screen for moving an amount from the user's balance to another member id. When it opens, it
 * loads member info, which shows the available balance. The submit button fetches member info
 * again, and only that reply's success sends the signed transfer in score(). Every reply goes from
 * the okhttp callback in post() to mHandler2 on the main thread, where the what code (100, 101 or
 * 102) picks the branch. A second handler, mHandler, runs an 8-second timer while the progress
 * dialog shows and offers a retry if no transfer reply has closed it.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.R;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class JfzcActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The same preferences file supplies both the user id here and the login token read in post().
     */
    private static final String PREFS_NAME = "MyUserInfo";//定义键值
    private ImageView back;
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private Button button_login;
    private EditText jsr;
    private EditText zcjf;
    private String userid;

    /**
     * Shown while a transfer is pending. Whether it is still showing is how the timeout handler
     * tells that no transfer reply has arrived yet.
     */
    private Dialog progressDialog;
    private MyApplication myApp = MyApplication.getInstance();

    private TextView kyjf;
    /**
     * Refreshed from the pay_password field of every successful member info reply.
     */
    private String Pay_Password;
    /**
     * Set once in onCreate, so a retried transfer carries the same uuid as the first attempt.
     */
    private String uuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_jfzc);
        Utils.fullScreen(this);
        myApp.addActivity(this);
		
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid", "");
        // Device id joined to the caller's "time" extra; if the extra is absent, Java string
        // concatenation appends the text "null".
        uuid = getAndroidId()+getIntent().getStringExtra("time");

        title = (TextView) findViewById(R.id.title);
        title.setText("购物券转出");//标题文字

        btn_one = (TextView) findViewById(R.id.btn_one);//右边的文字
        btn_one.setText("明细");
        btn_one.setVisibility(View.GONE);
        btn_one.setOnClickListener(this);

        btn_two = (TextView) findViewById(R.id.btn_two);//右边的图片
        btn_two.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.back);//返回键

        back.setOnClickListener(this);

        kyjf = (TextView) findViewById(R.id.kyjf);
        
        jsr = (EditText) findViewById(R.id.jsr);
        jsr.setInputType(InputType.TYPE_CLASS_NUMBER);

        zcjf = (EditText) findViewById(R.id.zcjf);
        zcjf.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//显示浮点数字键盘
        
        button_login = (Button) findViewById(R.id.button_login);
        button_login.setOnClickListener(this);

        // Loads the balance at once (what 100), so the available amount shows before any transfer
        // is tried.
        meminfo();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here so the dialog window does not outlive the activity; a timeout that fires
        // later finds nothing showing and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {//进度动画
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
                
                
            case R.id.btn_one://明细

            Intent intent=new Intent();
            intent.setClass(JfzcActivity.this,ZclogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            break;

                
            case R.id.button_login://转出
                // The transfer is not sent directly: this fetches member info (what 101), and only
                // a successful reply to it calls score().
                meminfo1();
                break;
            default:
                break;
        }

    }

    //购物券转出
    public void score() {

        Map<String, String> params = new HashMap<String, String>();
        myApp.getNewURL();
        String messageUrl= HttpToPc.roll_out;

        // Any exception while reading the fields or signing is only printed, so the transfer
        // simply is not sent and the user only sees the timeout prompt.
        try {

            params.put("money", zcjf.getText().toString());
            params.put("tomemid", jsr.getText().toString());
            params.put("uuid", uuid);
            params.put("timestamp", getIntent().getStringExtra("time"));
            // The sign is built from the four entries already in the map, before "sign" is added,
            // so the signature never covers its own value.
            params.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng()));//签名
            post(myApp.getNewURL() + messageUrl, params, 102);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    
    
    /**
     * Balance refresh only: its reply (what 100) updates the balance text and never starts a
     * transfer.
     */
    private void meminfo(){
        Map<String, String> params = new HashMap<String, String>();
         myApp.getNewURL();
        String messageUrl = HttpToPc.meminfo;
        post(myApp.getNewURL() + messageUrl, params, 100);
}
    

    private void meminfo1(){
        Map<String, String> params = new HashMap<String, String>();
         myApp.getNewURL();
        String messageUrl = HttpToPc.meminfo;
        post(myApp.getNewURL() + messageUrl, params, 101);
    }

    //表单提交，带登录 token；答复经 mHandler2 回到主线程（what：100 会员信息，101 会员信息后转出，102 转出）
    private void post(String url, Map<String, String> params, final int what) {
        // The token is read fresh on every call and sent as the usertoken header.
        String token = getSharedPreferences(PREFS_NAME, 0).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(url)
                .addHeader("usertoken", token)
                .build();
        // Callbacks run off the main thread, so all UI work is handed to mHandler2.
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only printed and no message reaches mHandler2, so a failed transfer
                // leaves the dialog up until the 8-second timeout offers a retry.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                message.obj = response.body().string();
                message.what = what;
                mHandler2.sendMessage(message);
            }
        });
    }

    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a transfer reply closes the progress dialog; the pending timeout then finds
            // nothing showing.
            if (msg.what == 102 && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                JSONObject object = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                String messageCode = object.getString("code");
                // Trace: a transfer reply with code "0" toasts messgin and reloads the balance
                // through meminfo(); any reply with another code only toasts; member info replies
                // with code "0" fall through to update the balance.
                if (msg.what == 102 || !messageCode.equals("0")) {
                    Toast.makeText(getApplicationContext(), object.getString("messgin"), Toast.LENGTH_SHORT).show();
                    if (messageCode.equals("0")) {
                        meminfo();
                    }
                    return;
                }
                JSONObject data = object.getJSONObject("data");
                kyjf.setText(data.getString("leftmoney"));
                Pay_Password = data.getString("pay_password");
                // The showing check stops a second member info reply from starting another
                // transfer while one is pending.
                if (msg.what == 101 && (progressDialog == null || !progressDialog.isShowing())) {
                    progressDialog = new Dialog(JfzcActivity.this, R.style.progress_dialog);
                    progressDialog.setContentView(R.layout.dialog_show);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在转出");
                    progressDialog.show();
                    // A pending timeout is cleared first, so one 8000 ms timer runs per attempt.
                    mHandler.removeMessages(MSG_DISMISS_DIALOG);
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                    score();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns defaultValue for null or empty text and for text that does not parse: "12.5" gives
     * 12.5, while "abc" gives defaultValue.
     */
    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        } else {
            try {
                return Double.parseDouble(number);
            } catch (Exception e) {

                return defaultValue;
            }
        }

    }



    private String getAndroidId() {
        return  android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

    }


    /**
     * Never assigned, so it holds 0 and the timeout messages use what 0.
     */
    private  static  int MSG_DISMISS_DIALOG;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(MSG_DISMISS_DIALOG==msg.what){
                if (progressDialog != null && progressDialog.isShowing()) {

                    progressDialog.dismiss();

                    // On timeout the progress dialog closes and a retry prompt appears. Confirming
                    // reshows the dialog, restarts the 8-second timer and resends the transfer
                    // through score(); declining only closes the prompt.
                    new CommonDialog_http(JfzcActivity.this, R.style.dialogno, new CommonDialog_http.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if(confirm){
                                progressDialog.show();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG,8000);
                                score();
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("链接超时，请重试！").show();

                }
            }
        }

    };


    String result;


}
