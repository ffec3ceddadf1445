/*
 * Shows an agreement page. onCreate sets up the title bar and calls treaty, which posts the
 * launching intent's "id" extra to the treaty endpoint with the saved usertoken header. The OkHttp
 * callback passes the response body to mHandler on the main thread. On code "0" the handler puts
 * the returned title in the title bar and renders the returned HTML content in the WebView;
 * otherwise it toasts the server message.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 协议内容：按 "id" 从服务器取协议（标题和HTML正文）显示在WebView中
 */
public class TreatyActivity extends AppCompatActivity {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private ImageView back;
    private TextView title, btn_one, btn_two;
    private WebView new_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_web);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        // This title stays until a successful response replaces it with the server's title.
        title.setText("用户注册协议");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new_web = (WebView) findViewById(R.id.new_web);
        treaty();
    }

    /**
     * The launching intent's "id" extra picks the document. A network failure is only printed, so
     * the title stays as set in onCreate and the WebView stays empty.
     */
    private void treaty() {
        String url = myApp.getNewURL() + HttpToPc.treaty;
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody body = new FormBody.Builder().add("id", Utils.nullToempty(getIntent().getStringExtra("id"))).build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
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
     * Created along with the activity on the main thread, so it runs there; a message with what
     * 100 marks a server reply. JSON errors and missing keys are printed and leave the page
     * unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    if (json.getString("code").equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        title.setText(data.getString("title"));
                        // Prepends a style rule that caps images at the view's width with
                        // proportional height, so wide images in the content do not force
                        // horizontal scrolling.
                        String webData = "<style>\nimg{\n max-width:100%;\nheight:auto\n}\n</style>"
                                + data.getString("content");
                        new_web.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
                    } else {
                        Toast.makeText(TreatyActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
