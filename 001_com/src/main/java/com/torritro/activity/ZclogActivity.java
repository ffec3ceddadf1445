/*
 * Lists the current member's transfer-out records, fetched once when the screen is created.
 * show_button posts the stored user id as MemID with the saved token header. The OkHttp callback
 * sends the body to mHandler on the main thread. mHandler rebuilds logList and binds it to a new
 * adapter. onResume triggers no reload.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.ZcLogAdapter;
import com.torritro.entity.Log;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the transfer-out log screen; show_button fetches the log once and lists it with ZcLogAdapter.
 */
public class ZclogActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView title,btn_one,btn_two;
    private ImageView back;
    private ListView list;
    private ZcLogAdapter adapter;
    private List<Log> logList = new ArrayList<Log>();
    private MyApplication myApp = MyApplication.getInstance();
    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcrz);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // 读取保存的用户
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // Defaults to an empty string when no user is saved, in which case MemID is sent empty.
        userid = settings.getString("userid","");

        title = (TextView)findViewById(R.id.title);
        title.setText("转出日志");
        btn_one = (TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        list = (ListView)findViewById(R.id.loglist);

        show_button();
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
        }
    }

    //转出日志
    private void show_button(){
        Map<String, String> params = new HashMap<String, String>();
        String app_url = myApp.getNewURL();
        String url = HttpToPc.SocreLog_zc;
        try{
            params.put("MemID", userid);
        }catch(Exception e){
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        // The full URL is the application's base URL followed by the transfer-out log path.
        Request request = new Request.Builder()
                .post(builder.build())
                .url(app_url + url)
                .addHeader("usertoken", getSharedPreferences(PREFS_NAME, 0).getString("token", ""))
                .build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The callback runs on an OkHttp worker thread, so the body is handed to mHandler
                // instead of touching views here.
                Message message = new Message();
                message.obj = response.body().string();
                message.what = 100;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created during construction on the main thread, so it parses and binds views there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject object = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    // A non-zero code shows the server's message and returns before logList is
                    // cleared, keeping any earlier rows.
                    if (!object.getString("code").equals("0")) {
                        Toast.makeText(getApplicationContext(), object.getString("messgin"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray ja = object.getJSONArray("data");
                    // Each successful reply replaces the whole list, since there is no paging
                    // here.
                    logList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonClass = ja.getJSONObject(i);
                        Log log = new Log();
                        log.setScore(jsonClass.getString("oper_moeny"));
                        log.setToUser(jsonClass.getString("nickname"));
                        log.setOper_date(jsonClass.getString("oper_date"));
                        log.setOutDesc(jsonClass.getString("outdesc"));
                        logList.add(log);
                    }
                    // A new adapter is bound on each success, so adapter stays null until the
                    // first reply parses completely.
                    adapter = new ZcLogAdapter(ZclogActivity.this, logList);
                    list.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Guarded because a parse failure on the first load happens before any adapter
                    // exists; rows added before the failure are then shown only if an adapter was
                    // already bound.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        }
    };

}
