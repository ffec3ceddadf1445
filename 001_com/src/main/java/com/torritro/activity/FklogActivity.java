/*
 * Loads the signed-in user's feedback records once, when the screen is created, and shows them
 * through FklogAdapter. setData signs a map that holds only a timestamp, posts it with the stored
 * token and passes the body to mHandler on the main thread. mHandler turns each record into an
 * Order, refills the shared logList in place and switches the empty view. On an error code it also
 * shows the server's message.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.FklogAdapter;
import com.torritro.entity.Order;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 反馈记录：列出自己提交过的意见反馈（userback_list），每行标题、内容、时间（FklogAdapter）。
 * 由 LxkfActivity（lylog）打开。
 */
public class FklogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title, btn_one, btn_two;
    private ImageView back;
    private ListView list;
    private LinearLayout nomessage;
    /**
     * mHandler refills this list in place, and the adapter built on it in onCreate reads it.
     */
    private List<Order> logList = new ArrayList<Order>();
    private FklogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fklog);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("反馈记录");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        list = (ListView) findViewById(R.id.loglist);
        nomessage = (LinearLayout) findViewById(R.id.nomessage);
        adapter = new FklogAdapter(this, logList);
        list.setAdapter(adapter);
        // Loaded once here and not in onResume, so new records only appear when the screen is
        // opened again.
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void setData() {
        String url = myApp.getNewURL() + HttpToPc.userback_list;
        Map<String, String> map = new HashMap<String, String>();
        map.put("timestamp", System.currentTimeMillis() / 1000L + "");
        // When sign is computed the map holds only timestamp, so the signature covers that one
        // field. sign is added afterwards.
        map.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(map)) + Utils.yanzheng()));
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The usertoken header carries the token saved under "token", or a blank string when none
        // is saved.
        String token = preferences.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        Request request = new Request.Builder().post(builder.build()).url(url).addHeader("usertoken", token).build();
        // On failure the exception is only printed and mHandler never runs, so nomessage keeps the
        // visibility the layout gave it.
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                // As in the address list, the body is read on the OkHttp thread and handled on the
                // main thread through mHandler.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The Handler is created along with the activity on the main thread, so handleMessage runs
     * there and may change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    System.out.println(result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list is cleared only after code "0". On an error reply the old rows
                        // stay in the adapter while nomessage is made visible.
                        logList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Order order = new Order();
                            // Order carries each record: backid goes to id, backtitle to goodname,
                            // backco to goodcount and backtime to buyTime.
                            order.setId(json.getString("backid"));
                            order.setGoodname(json.getString("backtitle"));
                            order.setGoodcount(json.getString("backco"));
                            order.setBuyTime(json.getString("backtime"));
                            logList.add(order);
                        }
                        adapter.notifyDataSetChanged();
                        // Example: 2 records give 2 rows and hide nomessage, while an empty data
                        // array shows it.
                        nomessage.setVisibility(logList.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        nomessage.setVisibility(View.VISIBLE);
                        Toast.makeText(FklogActivity.this, jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure the adapter is notified again, but nomessage and the
                    // rows are left as they were.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
