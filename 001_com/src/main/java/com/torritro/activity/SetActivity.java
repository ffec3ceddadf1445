/*
 * Settings screen: routes taps on its rows to other activities and shows whether the member has
 * passed real-name verification. onCreate binds the rows with this activity as their click
 * listener, hides the two header buttons and calls meminfo once. meminfo posts a form to the
 * member-info endpoint with the stored token in a usertoken header. The OkHttp callback thread
 * forwards the raw body to mHandler as message 100. mHandler parses the JSON on the main thread
 * and writes the verification status into smrzs, or toasts the server message.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.R;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SetActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Preferences file holding the login data; meminfo reads the same file by the literal name
     * instead of this constant.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private ImageView back;
    private LinearLayout sethead;
    private LinearLayout sethead1;
    private LinearLayout setpaypow;
    private LinearLayout setpow;
    private LinearLayout clearhc;
    private LinearLayout smrz;
    private CircleImageView yuanimage;
    private TextView title;
    private MyApplication myApp = MyApplication.getInstance();
    private TextView btn_one;
    private TextView btn_two;
    /**
     * Holds the stored "userid" after onCreate, but meminfo overwrites it with the stored "token"
     * and sends that value as the header.
     */
    private String userid;
    private TextView smrzs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_set);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        SharedPreferences sp = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields "".
        userid = sp.getString("userid", "");
        smrzs= findViewById(R.id.smrzs);
        sethead = (LinearLayout) findViewById(R.id.sethead);
        sethead.setOnClickListener(this);
        sethead1 = (LinearLayout) findViewById(R.id.sethead1);
        sethead1.setOnClickListener(this);
        setpaypow = (LinearLayout) findViewById(R.id.setpaypow);
        setpaypow.setOnClickListener(this);
        setpow = (LinearLayout) findViewById(R.id.setpow);
        setpow.setOnClickListener(this);
        yuanimage = (CircleImageView) findViewById(R.id.yuanimage);
        title = (TextView) findViewById(R.id.title);
                btn_one = (TextView) findViewById(R.id.btn_one);
        btn_two = (TextView) findViewById(R.id.btn_two);
        title.setText("设置");
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        clearhc = (LinearLayout) findViewById(R.id.clearhc);
        clearhc.setOnClickListener(this);
        smrz= findViewById(R.id.smrz);
        smrz.setOnClickListener(this);
        // Called only on creation; onResume does not repeat it, so returning from SmrzActivity
        // leaves smrzs unchanged until the activity is recreated.
        meminfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One Intent shared by most cases. The time extra is epoch seconds as a string, e.g.
        // 1234567890123 ms / 1000 gives "1234567890".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.smrz:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(SetActivity.this, SmrzActivity.class);
                // REORDER_TO_FRONT brings an already running instance of the target to the front
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.sethead:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(SetActivity.this, AddHeadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.sethead1:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(SetActivity.this, EditNameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.setpaypow:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(SetActivity.this, EditPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // Uses its own Intent and, unlike the other rows, sends no time extra.
            case R.id.setpow:
                Intent intent1 = new Intent();
                intent1.setClass(SetActivity.this, EditPowsActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
                break;
            // The clearhc row opens AdrListActivity.
            case R.id.clearhc:
                Intent intent2 = new Intent();
                intent2.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent2.setClass(SetActivity.this, AdrListActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);
                break;


        }

    }


    /**
     * Created with the no-argument constructor, so it runs on the thread that built the activity.
     * This is the main thread, where the network result can safely touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only meminfo's response uses code 100; any other message is ignored.
            if (msg.what == 100) {
                try {
                    String res = msg.obj.toString();
                    res = Utils.nullToempty(res);
                    // Malformed JSON throws here and is caught below, leaving the screen unchanged
                    // apart from a stack trace.
                    JSONObject jObj = new JSONObject(res);
                    System.out.println(res);
                    // getString throws if "code" or "messgin" is absent, so a reply lacking either
                    // updates nothing, even when it succeeds.
                    String code = jObj.getString("code");
                    String messgin = jObj.getString("messgin");
                    if (code.equals("0")) {
                        JSONObject dobj=  jObj.getJSONObject("data");
                        String smjlist=dobj.getString("isrealname");
                        // Only the exact value "是" shows 已实名; any other value, including an empty
                        // one, shows 未实名.
                        if (smjlist.equals("是")){
                            smrzs.setText("已实名");
                        }else{
                            smrzs.setText("未实名");
                        }

                    } else {
                        // Any code other than "0" surfaces the server's message text to the user.
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        // Nothing is put in this map, so the loop below adds no fields and the POST body is an
        // empty form.
        Map<String, String> fileParams = new HashMap<>();
        // the request is authenticated by the stored token header
        userid = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrySet = fileParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String val = entry.getValue();
            Log.i("参数:", key + ":" + val);
            builder.add(key, val.toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body)
                .url(url).addHeader("usertoken", userid)
                .build();
        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the
        // main thread.
        new HTTPSUtils(SetActivity.this).getInstance().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged, so smrzs keeps whatever text the layout
                        // gave it.
                        System.out.println("--------------onFailure--------------" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message msg = new Message();
                        // string() reads the whole body and may be called only once. The text is
                        // handed to mHandler rather than used here, because this thread must not
                        // touch views.
                        msg.obj = response.body().string();
                        msg.what = 100;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
