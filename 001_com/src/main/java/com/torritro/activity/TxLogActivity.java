/*
 * Shows a paged list of the member's withdrawal records. onResume resets to page 1 and calls
 * show_button, which posts a signed form request with the saved token. The OkHttp callback passes
 * the raw body, or a failure code, to mHandler1 on the main thread. That handler parses the
 * records into the shared logList and refreshes the adapter. Reaching the end of the list calls
 * loadMore to fetch the next page: page 1 replaces the list, and later pages append to it.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.torritro.adapter.TxLogAdapter;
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
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TxLogActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView title,btn_one,btn_two,wzfh,cantuan,lingdao,zhitui,all;
    private ImageView back;
    private LoadMoreListView list;
    private TxLogAdapter adapter;
    private List<Log> logList = new ArrayList<Log>();
    private MyApplication myApp = MyApplication.getInstance();
    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;
    private LoadingView loadView;
    private LinearLayout nomessage;

    /**
     * Current page and page size; page is raised by loadMore, lowered again on failure, and reset
     * to 1 in onResume.
     */
    int page = 1;
    int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        setContentView(R.layout.activity_tx_log);
        if(getSupportActionBar()!=null)
            getSupportActionBar().hide();//隐藏actionbar，即标题栏，
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // 读取保存的用户
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid = settings.getString("userid","");

        title = (TextView)findViewById(R.id.title);
        title.setText("提现明细");
        btn_one = (TextView)findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        wzfh = (TextView)findViewById(R.id.wzfh);
        wzfh.setOnClickListener(this);
        cantuan = (TextView)findViewById(R.id.cantuan);
        cantuan.setOnClickListener(this);
        lingdao = (TextView)findViewById(R.id.lingdao);
        lingdao.setOnClickListener(this);
        zhitui = (TextView)findViewById(R.id.zhitui);
        zhitui.setOnClickListener(this);
        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(this);
        list = (LoadMoreListView)findViewById(R.id.loglist);
        nomessage = (LinearLayout) findViewById(R.id.nomessage);

        loadView = (LoadingView) findViewById(R.id.loadView);
        loadView.setLoadingText("加载中...");

        adapter = new TxLogAdapter(this,logList);
        list.setAdapter(adapter);
        // Fires when the list is scrolled to its end; later pages come only through this path.
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                loadMore();
            }
        });

    }

    /**
     * Advances the page after a one-second delay, then requests it; a failed request steps it back.
     */
    private void loadMore() {
        // The Handler is created in the calling thread's looper, and the one-second wait runs
        // before page is raised, so the request goes out after the delay.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                show_button();
            }
        },(long)1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen, including the first start, refetches from page 1, so
        // onCreate does not fetch itself; because page is 1, the handler clears logList instead of
        // appending duplicates.
        page = 1;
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

    //加载提现明细（分页）
    private void show_button(){
        String url = myApp.getNewURL() + HttpToPc.memgetmoneyrec_list;
        // 请求参数
        Map<String, String> map = new HashMap<String, String>();
        // The three parameters are put in the map before the sign is computed, so the sign covers
        // page, limit and timestamp but not itself.
        map.put("page", "" + page);
        map.put("limit", "" + limit);

        // Timestamp in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        map.put("timestamp", "" + System.currentTimeMillis()/1000);
        String md5Temp = MD5.md5(Utils.getSign(Utils.toUpperKey(map)) + Utils.yanzheng());
        map.put("sign", md5Temp);

        SharedPreferences share = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0);
        String token = share.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            //追加表单信息
            android.util.Log.i("参数:",entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        //生成表单实体对象
        RequestBody formBody = builder.build();
        //创建一个Request
        final Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken",token).build();

        // enqueue runs the callbacks on an OkHttp worker thread, so both only post messages and
        // leave all view work to mHandler1.
        new HTTPSUtils(TxLogActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged and reported to the handler, which ends the loading
                // state and steps the page counter back.
                System.out.println("--------------onFailure--------------" + e.toString());
                mHandler1.sendEmptyMessage(101);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here whatever the HTTP status; what 100 marks it as a
                // body to parse.
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler1.sendMessage(msg);
            }
        });
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views and logList.
     */
    private Handler mHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                // The page is stepped back only above 1, so it never drops below 1; e.g. a failed
                // load of page 3 returns it to 2, and the next scroll retries page 3.
                if (page > 1) {
                    page = page - 1;
                }
                // Ends the list's load-more state and hides the spinner; without this the loading
                // indicator would remain after a failure.
                list.setLoadCompleted();
                loadView.setVisibility(View.GONE);
                return;
            }
            if (msg.what == 100) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        nomessage.setVisibility(View.GONE);
                        // Only a first-page response replaces the data; other pages are appended
                        // after existing rows.
                        if(page == 1){
                            logList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            Log log = new Log();
                            log.setOper_date(object.getString("gettime"));
                            log.setScore(object.getString("getmoeny"));
                            log.setId(object.getString("getmoneyrecid"));

                            // With a shop name, the type text combines shop and login phone and
                            // records the phone as fromUser; otherwise it is a plain withdrawal
                            // with an empty fromUser.
                            if( object.has("shopname") ) {
                                log.setOper_type("提现 | " + object.getString("shopname") + " | " + object.getString("loginphone") + "[复制]");
                                log.setFromUser(object.getString("loginphone"));
                            }else{
                                log.setOper_type("提现");
                                log.setFromUser("");
                            }

                            // kfphone is optional and defaults to an empty string; the fields read
                            // by getString below must exist, or a JSONException skips to the
                            // catch.
                            if( object.has("kfphone") )
                                log.setKfphone(object.getString("kfphone"));
                            else
                                log.setKfphone("");

                            log.setFlag(object.getString("vtype"));
                            log.setBefore_Score(object.getString("before_score"));
                            log.setAfter_Score(object.getString("after_score"));
                            log.setOutDesc(object.getString("remarks"));
                            logList.add(log);
                        }
                        // A successful reply hides the empty-state view even when data is an empty
                        // array.
                        adapter.notifyDataSetChanged();
                        list.setLoadCompleted();
                        loadView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(TxLogActivity.this, jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                        list.setLoadCompleted();
                        loadView.setVisibility(View.GONE);
                        // After an error code the empty-state view shows only if nothing was
                        // loaded earlier, so rows already on screen stay visible.
                        if( logList.size() == 0 ) nomessage.setVisibility(View.VISIBLE);
                        else nomessage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows parsed before the failing record stay in logList and are shown by this
                    // refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
