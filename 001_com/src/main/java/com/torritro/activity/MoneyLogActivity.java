/*
 * Shows a paged log of balance changes for the signed-in user. onResume resets to page 1 and calls
 * show_button, and the list's load-more callback waits a second, raises page and calls it again.
 * show_button posts a signed form request with the stored token and hands the outcome to mHandler1
 * on the main thread. mHandler1 clears the list only for page 1 and appends parsed Log rows, or
 * steps page back after a network failure. page is the state these paths share, so each request
 * uses whatever page holds when it is built.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.AllLogAdapter;
import com.torritro.entity.Log;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.view.LoadMoreListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分流水
 * */
public class MoneyLogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private TextView title;
    private ImageView back;
    private TextView btn_one;
    private TextView wzfh;
    private TextView cantuan;
    private TextView lingdao;
    private TextView zhitui;
    private TextView all;
    private TextView btn_two;
    private LinearLayout nomessage;
    private LoadMoreListView list;
    private LoadingView loadView;
    /**
     * Rows shown by the adapter; cleared only when a successful page-1 reply arrives, otherwise
     * new rows are appended.
     */
    private List<Log> logList = new ArrayList<>();
    private AllLogAdapter adapter;
    private String userid;
    private MyApplication myApp = MyApplication.getInstance();

    /**
     * One-based page number sent to the server; reset to 1 on every resume, raised by loadMore,
     * lowered again by a failed request.
     */
    int page=1;
    /**
     * Rows requested per page, sent as the limit form field.
     */
    int limit=20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_zrrz_new);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // Same preference file MyActivity reads the token from; mode 0 is private.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid = settings.getString("userid", "");
        title = findViewById(R.id.title);
        title.setText("明细");
        btn_one = findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        wzfh = findViewById(R.id.wzfh);
        wzfh.setOnClickListener(this);
        cantuan = findViewById(R.id.cantuan);
        cantuan.setOnClickListener(this);
        lingdao = findViewById(R.id.lingdao);
        lingdao.setOnClickListener(this);
        zhitui = findViewById(R.id.zhitui);
        zhitui.setOnClickListener(this);
        all = findViewById(R.id.all);
        all.setOnClickListener(this);

        list=findViewById(R.id.loglist);
        nomessage=findViewById(R.id.nomessage);
        loadView=findViewById(R.id.loadView);
        loadView.setLoadingText("加载中...");

        // The adapter is given logList, and the handler later changes that list in place and calls
        // notifyDataSetChanged rather than setting a new adapter.
        adapter=new AllLogAdapter(this,logList);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onloadMore() {
                loadMore();
            }
        });
    }

    private void loadMore(){
        // The Handler is created on the main thread, so after the one-second delay the page change
        // and the new request start from there; page is raised before the request, so it asks for
        // the next page, e.g. 1 then 2.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page=page+1;
                show_button();
            }
        }, 1000);
    }
  @Override
  public void onResume(){
    super.onResume();
    // Resetting here means returning to the screen reloads from the first page, and the page-1
    // reply replaces the old rows instead of appending to them.
    page=1;
    show_button();
  }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 明细列表
     */
    private void show_button() {
        String newUrl = myApp.getNewURL() + HttpToPc.memmoneylog_list;
        Map<String, String> parmas=new HashMap<>();
        // All values go as strings; page and limit are the field values at the moment the request
        // is built.
        parmas.put("page",page+"");
        parmas.put("limit",limit+"");
        // Timestamp is in whole seconds, e.g. 1,500 ms of epoch time becomes "1".
        parmas.put("timestamp",System.currentTimeMillis()/1000+"");
        // The sign is worked out from the map before "sign" itself is put in, so it covers only
        // page, limit and timestamp; it is the MD5 of Utils.getSign over the upper-cased keys
        // followed by Utils.yanzheng().
        parmas.put("sign",MD5.md5(Utils.getSign(Utils.toUpperKey(parmas))+Utils.yanzheng()));

        SharedPreferences spf = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // An absent token is sent as an empty usertoken header.
        String token = spf.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parmas.entrySet()) {//追加表单信息
            android.util.Log.i("参数:",entry.getKey()+":"+entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }

        RequestBody reqbody = builder.build();
        final Request request = new Request.Builder()
                .post(reqbody)
                .url(newUrl)
                .addHeader("usertoken",token)
                .build();
        HTTPSUtils httpsUtils=new HTTPSUtils(this);
        OkHttpClient okHttpClient1 =httpsUtils.getInstance();
        Call callback = okHttpClient1.newCall(request);
        // OkHttp runs both callbacks off the main thread, so results are passed to mHandler1 as
        // messages and never touch views here.
        callback.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is logged and reported to the handler, which ends the loading
                // state and steps the page counter back so the same page can be requested again.
                System.out.println("--------------onFailure--------------" + e.toString());
                mHandler1.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // The body is read into a string on the background thread; what 100 marks a reply,
                // 101 a failure.
                message.obj = response.body().string();
                message.what = 100;
                mHandler1.sendMessage(message);
            }
        });
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * views.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                // Stepping back lets the next scroll retry the failed page; e.g. page 3 fails,
                // page becomes 2, and the next loadMore asks for 3 again. Page 1 stays at 1.
                if (page > 1) {
                    page = page - 1;
                }
                list.setLoadCompleted();
                loadView.setVisibility(View.GONE);
                return;
            }
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String code = json.getString("code");
                    // Only code "0" counts as success; any other code shows the server's messgin
                    // text.
                    if (code.equals("0")) {
                        nomessage.setVisibility(View.GONE);
                        if (page==1){
                            logList.clear();
                        }
                        JSONArray ja = json.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonClass = ja.getJSONObject(i);
                            Log log=new Log();
                            log.setAfter_Score(jsonClass.getString("after_moeny"));
                            log.setBefore_Score(jsonClass.getString("before_moeny"));
                            log.setId(jsonClass.getString("logid"));
                            // getString turns a JSON null into the text "null", so in that case
                            // only the operation type is shown; otherwise it becomes "type |
                            // nickname".
                            if (jsonClass.getString("nickname").equals("null")){
                                log.setOper_type(jsonClass.getString("oper_type"));
                            }else{
                                log.setOper_type(jsonClass.getString("oper_type")+" | "+jsonClass.getString("nickname"));
                            }
                            log.setOutDesc(jsonClass.getString("outdesc"));
                            log.setOper_date(jsonClass.getString("oper_date"));
                            // The sign of the amount comes from after minus before, with
                            // unparseable values taken as 0.0: before "10", after "15" gives 5, so
                            // "+" is prefixed; equal values give 0 and so "-". The amount text
                            // itself is oper_moeny unchanged.
                            if ((Utils.convertToDouble(jsonClass.getString("after_moeny"),0.0)-Utils.convertToDouble(jsonClass.getString("before_moeny"),0.0))>0){
                                log.setScore("+"+jsonClass.getString("oper_moeny"));
                            }else{
                                log.setScore("-"+jsonClass.getString("oper_moeny"));
                            }

                            logList.add(log);
                        }
                        adapter.notifyDataSetChanged();
                        list.setLoadCompleted();
                        loadView.setVisibility(View.GONE);
                    } else {
                        String messgin = json.getString("messgin");
                        Toast.makeText(MoneyLogActivity.this, messgin,Toast.LENGTH_SHORT).show();
                        list.setLoadCompleted();
                        loadView.setVisibility(View.GONE);
                        // With no rows yet, the empty-state view is shown; rows already loaded
                        // stay visible.
                        if (logList.size()==0){
                            nomessage.setVisibility(View.VISIBLE);
                        }else{
                            nomessage.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    // A malformed reply (bad JSON or a missing key) ends here; rows parsed before
                    // the error stay in logList and are shown by the notify below.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns defaultValue for null or empty text and for anything Double.parseDouble rejects,
     * e.g. "abc" gives defaultValue and "2.5" gives 2.5.
     */
    public static double convertToDouble(String string, double defaultValue) {
        if (TextUtils.isEmpty(string))
            return defaultValue;
        try {
            return Double.parseDouble(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
