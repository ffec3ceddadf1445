/*
 * Lets a signed-in member submit a real name and ID card number for real-name verification. On
 * creation it posts an empty form with the stored token to the member info endpoint. mHandler2
 * then fills the name and ID fields and shows the submit button only when no name is on file.
 * Tapping the button checks that both fields are filled and that IDCard accepts the number, then
 * shows a progress dialog, arms an 8-second timeout on mHandler and calls score(), which signs and
 * posts the form. OkHttp callbacks run off the main thread, so each one hands the body to a
 * Handler before any view is touched.
 */
package com.torritro.activity;

import android.app.Dialog;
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
import com.torritro.dialog.CommonDialog_http;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.IDCard;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SmrzActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private EditText usercode;
    private Button btn;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * SharedPreferences file that both requests read the token from for the usertoken header; a
     * missing token is sent as an empty header value.
     */
    private static final String PREFS_NAME = "MyUserInfo";

    private EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smrz);

        Utils.fullScreen(this);

        title = findViewById(R.id.title);
        title.setText("实名认证");

        btn_one = findViewById(R.id.btn_one);
        btn_one.setText("新增");
        // Both header buttons are routed to this listener but hidden, and onClick has no case for
        // them, so a click on either one would fall to default.
        btn_one.setVisibility(View.GONE);
        btn_one.setOnClickListener(this);
        btn_two = findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        btn_two.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        usercode = findViewById(R.id.usercode);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(this);
        username = findViewById(R.id.username);
        // Runs once per creation; the fields stay as laid out until the member info reply arrives
        // on mHandler2.
        get_mem_info();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.btn:

                if (username.getText().toString().equals("")) {
                    Toast.makeText(this, "用户姓名不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (usercode.getText().toString().equals("")) {
                        Toast.makeText(this, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        IDCard idCard = new IDCard();
                        String idCardString = usercode.getText().toString();
                        // Only the copy passed to the validator is lower-cased; score() reads the
                        // field again and sends the number exactly as typed.
                        if (idCardString.contains("X")) {
                            idCardString = idCardString.replaceAll("X", "x");
                        }
                        String rslCard_one = idCard.IDCardValidate(idCardString);
                        // An empty result from IDCardValidate means the number passed; any other
                        // text is the reason it failed and is shown as a toast.
                        if (rslCard_one.equals("")) {

                            progressDialog = new Dialog(this, R.style.progress_dialog);
                            progressDialog.setContentView(R.layout.dialog_show);
                            progressDialog.setCancelable(false);
                            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
                            msg.setText("正在保存");
                            progressDialog.show();
                            // Clears any timeout left by an earlier tap so that only the newest
                            // 8-second timer can dismiss this dialog and offer a retry.
                            mHandler.removeMessages(MSG_DISMISS_DIALOG);
                            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                            score();
                        } else {
                            Toast.makeText(this, rslCard_one, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * What-code for the timeout message; the two reply handlers use 100 instead, so only mHandler
     * reacts to it.
     */
    private static int MSG_DISMISS_DIALOG = 0;
    private Dialog progressDialog;
    private Handler mHandler = new Handler() { // 会造成内存泄露 handler机制
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The timeout only acts while the dialog is still showing. mHandler1 sets
            // progressDialog to null when a reply is handled, so a timer message that fires
            // afterwards does nothing.
            if (MSG_DISMISS_DIALOG == msg.what) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    CommonDialog_http commonDialog = new CommonDialog_http(SmrzActivity.this, R.style.dialogno,
                            new CommonDialog_http.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm && progressDialog != null) {
                                        // Retrying reuses the same progressDialog and rearms the
                                        // same 8-second timeout before sending the request again;
                                        // once a reply has cleared the dialog there is nothing to retry.
                                        progressDialog.show();
                                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                        score();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    commonDialog.setTitle("链接超时，请重试！").show();
                }
            }
        }
    };

    //绑定身份证用
    private void score() {
        String url = myApp.getNewURL() + HttpToPc.mem_certification;
        Map<String, String> params = new HashMap<String, String>();
        params.put("memsfz", usercode.getText().toString());
        params.put("memname", username.getText().toString());
        // The timestamp is not generated here but taken from the time extra of the Intent that
        // opened this screen.
        params.put("timestamp", getIntent().getStringExtra("time"));
        // The sign is computed over memsfz, memname and timestamp before it is added, so it never
        // covers itself; the same map, sign included, then becomes the form body.
        String jiami = MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng());
        params.put("sign", jiami);
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token_str = pref.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            Log.i("参数:", stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
            builder.add(stringStringEntry.getKey(), stringStringEntry.getValue().toString());
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken", token_str).build();//添加头部参数
        OkHttpClient okHttpClient = new HTTPSUtils(this).getInstance();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged; the progress dialog stays until the 8-second
                // timeout dismisses it and offers a retry.
                System.out.println("--------------onFailure--------------" + e.toString() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到从网上获取资源，转换成我们想要的类型
                Message message = new Message();
                // The body is read here on OkHttp's worker thread. mHandler1 was created with the
                // main looper during construction, so the parsing and view work in handleMessage
                // run on the main thread.
                message.obj = response.body().string();
                message.what = 100;
                mHandler1.sendMessage(message);
            }
        });
    }

    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    // A body that is not JSON, or that lacks code or messgin, throws into the
                    // catch before the dialog is dismissed, leaving it for the timeout to handle.
                    String jsonStr = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(jsonStr);
                    System.out.println(jsonStr);
                    String code = obj.getString("code");
                    String messgin = obj.getString("messgin");
                    progressDialog.dismiss();
                    // Nulling the field is what turns any still-pending timeout message into a
                    // no-op, because of the null check in mHandler.
                    progressDialog = null;
                    // Code 0 closes the screen; any other code keeps it open so the member can
                    // correct the fields and tap again.
                    if (code.equals("0")) {
                        finish();
                    }
                    // Uses the application context so the server's message still shows after
                    // finish(); it appears for success and failure alike.
                    Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


    //获取用户信息
    private void get_mem_info() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        // No parameters are added, so the form body is empty and the member is identified only by
        // the usertoken header.
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token_str = pref.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            Log.i("参数:", stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
            builder.add(stringStringEntry.getKey(), stringStringEntry.getValue().toString());
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken", token_str).build();//添加头部参数
        OkHttpClient okHttpClient = new HTTPSUtils(this).getInstance();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString() + "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到从网上获取资源，转换成我们想要的类型
                Message message = new Message();
                message.obj = response.body().string();
                message.what = 100;
                // Uses the same what-code 100 as score(), but goes to a separate handler, so the
                // info reply and the submit reply are never confused.
                mHandler2.sendMessage(message);
            }
        });
    }

    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String jsonStr = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(jsonStr);
                    System.out.println(jsonStr);
                    String code = obj.getString("code");
                    String messgin = obj.getString("messgin");

                    if (code.equals("0")) {
                        // Reading data, memname or memsfz throws into the catch if the key is
                        // absent, leaving both fields untouched.
                        JSONObject msgArr = obj.getJSONObject("data");

                        // A missing name is treated as either empty or the literal text null,
                        // which a JSON null can read back as through getString; only then does the
                        // submit button appear.
                        if (msgArr.getString("memname").equals("") || msgArr.getString("memname").equals("null")) {
                            username.setHint("请输入真实姓名");
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            // With a name already on file the submit button is hidden, so this
                            // screen then only displays the stored details.
                            btn.setVisibility(View.GONE);
                            username.setText(msgArr.getString("memname"));
                        }
                        // The ID field is handled independently of the name, so a stored number is
                        // shown even when the name is still missing.
                        if (msgArr.getString("memsfz").equals("") || msgArr.getString("memsfz").equals("null")) {
                            usercode.setHint("请输入身份证号");
                        } else {
                            usercode.setText(msgArr.getString("memsfz"));
                        }
                    } else {
                        // A non-zero code leaves both fields and the button as laid out and only
                        // shows the server's message briefly.
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
