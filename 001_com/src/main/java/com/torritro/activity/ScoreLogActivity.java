/*
 * Shows a paged list of score change records fetched from a server. Each load is started by
 * resuming the screen or by scrolling to the list end. It posts page, limit, timestamp and an MD5
 * sign with a user token header, and the reply goes to a main-thread handler that parses it into
 * Log entries in logList, which the adapter displays. Page 1 replaces the list and later pages
 * append, while the shared page counter advances before a load-more request and steps back when
 * the network call fails.
 */
package com.torritro.activity;

import android.content.Context;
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
import com.torritro.R;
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
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreLogActivity extends AppCompatActivity implements View
        .OnClickListener {

    private TextView title;
    private ImageView back;
    private TextView btn_one;
    private TextView btn_two;
    private TextView wzfh;
    private TextView cantuan;
    private TextView lingdao;
    private TextView zhitui;
    private TextView all;
    private LoadMoreListView list;
    private LinearLayout nomessage;

    private String userid;
    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * Shared with the adapter, which renders this same list object; it is changed only in
     * mHandler1 on the main thread, and each change is followed by notifyDataSetChanged.
     */
    private List<Log> logList = new ArrayList<Log>();
    private AllLogAdapter adapter;
    private MyApplication myApp = MyApplication.getInstance();
    private LoadingView loadView;

    /**
     * Next page to request, starting at 1; onResume resets it, loadMore raises it and a failed
     * call lowers it, never below 1.
     */
    int page = 1;//页数
    /**
     * Records requested per page, sent as the limit parameter.
     */
    int limit = 20;//数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Activity上面的标题栏
        this.setRequestedOrientation(ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_zrrz_new);
        if (getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        //设置全屏
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // Mode 0 is MODE_PRIVATE; an absent userid yields an empty string.
        SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
        userid = settings.getString("userid", "");
        //绑定布局文件的控件
        title = (TextView) this.findViewById(R.id.title);
        title.setText("明细");
        btn_one = (TextView) this.findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) this.findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);

        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);

        wzfh = (TextView) this.findViewById(R.id.wzfh);
        wzfh.setOnClickListener(this);
        cantuan = (TextView) this.findViewById(R.id.cantuan);
        cantuan.setOnClickListener(this);
        lingdao = (TextView) this.findViewById(R.id.lingdao);
        lingdao.setOnClickListener(this);
        zhitui = (TextView) this.findViewById(R.id.zhitui);
        zhitui.setOnClickListener(this);
        all = (TextView) this.findViewById(R.id.all);
        all.setOnClickListener(this);
        list = (LoadMoreListView) this.findViewById(R.id.loglist);
        nomessage = (LinearLayout) this.findViewById(R.id.nomessage);
        loadView = (LoadingView) this.findViewById(R.id.loadView);
        loadView.setLoadingText("加载中...");
        // The adapter is built over logList itself, so later changes to that list appear once
        // notifyDataSetChanged is called.
        adapter = new AllLogAdapter(this, logList);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                loadMore();
            }
        });
    }

    //加载更多：延迟一秒后请求下一页
    private void loadMore() {
        // This Handler is created on the main thread, so page is changed on the same thread as the
        // other code that reads it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page advances before the request; a failed load steps it back.
                page++;
                show_button();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 makes the response clear logList before adding items, so each return
        // to the screen reloads from the top instead of appending.
        page = 1;
        //刷新请求网络
        show_button();
    }

    /**
     * Only the back view has a case; clicks on the other registered views fall to the default
     * branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }

    }


    private void show_button() {
        String url = myApp.getNewURL() + HttpToPc.memsocrelog_list;
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        // Whole seconds since the epoch, because the integer division drops the milliseconds.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        // The sign is computed over page, limit and timestamp before it is put into the map, so it
        // never covers itself; the key formatting and the appended suffix come from Utils.
        String sign = MD5.md5(Utils.getSign(Utils.toUpperKey(params)) +
                Utils.yanzheng());
        params.put("sign", sign);
        SharedPreferences sharedPreferences = MyApplication
                .getAppContext().getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE);
        // A missing token is sent as an empty usertoken header.
        String mobilephoneheart = sharedPreferences.getString("token", "");
        FormBody.Builder form_body = new FormBody.Builder();
        // Each parameter is logged and added as a form field; since params is a HashMap, the field
        // order is not fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            android.util.Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            form_body.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = form_body.build();
        Request request = new Request.Builder().post(body).url(url)
                .addHeader("usertoken", mobilephoneheart)
                .build();
        HTTPSUtils httpsutils = new HTTPSUtils(this);
        // enqueue runs the call on OkHttp's worker threads, so its callbacks must not touch views
        // directly.
        Call call = httpsutils.getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is printed, then on the main thread the page steps back, the
                // loading view is hidden and the load-more state is completed.
                System.out.println("--------------onFailure--------------" + e
                        .toString());
                ScoreLogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guard keeps page at 1 or above when the first page fails.
                        if (page > 1) {
                            page = page - 1;
                        }
                        list.setLoadCompleted();
                        loadView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                // The body is read here on the worker thread and handed as a string, in a message
                // with code 100, to mHandler1 for parsing on the main thread.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler1.sendMessage(msg);
            }
        });
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may update views and logList.
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // A code of "0" means success; any other code shows the server's text from
                        // the messgin key.
                        if (jsonObject.getString("code").equals("0")) {
                            nomessage.setVisibility(View.GONE);
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                logList.clear();
                            }
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonarray.length(); ++i) {
                                JSONObject singleobj = jsonarray.getJSONObject(i);
                                Log l = new Log();
                                l.setAfter_Score(singleobj.getString("after_score"));
                                l.setBefore_Score(singleobj.getString("before_score"));
                                l.setId(singleobj.getString("logid"));
                                l.setToUser(singleobj.getString("to_memid"));
                                l.setFromUser(singleobj.getString("memid"));
                                // When nickname reads as the text "null", only the operation type
                                // is shown; otherwise the nickname is appended after " | ".
                                if (singleobj.getString("nickname").equals("null")) {
                                    l.setOper_type(singleobj.getString("oper_type"));
                                } else {
                                    l.setOper_type(singleobj.getString("oper_type") + " | " + singleobj.getString("nickname"));
                                }
                                l.setOutDesc(singleobj.getString("outdesc"));
                                l.setOper_date(singleobj.getString("oper_date"));
                                // The sign comes from after_score minus before_score, with
                                // unparsable values counted as 0.0, and oper_score is shown with
                                // that prefix. For example, before 100 and after 80 gives -20, so
                                // an oper_score of 20 shows as -20; equal scores give 0 and also
                                // take the minus.
                                double score = Utils.convertToDouble(singleobj.getString("after_score"), 0.0) - Utils.convertToDouble(singleobj.getString("before_score"), 0.0);
                                if (score > 0) {
                                    l.setScore("+" + singleobj.getString("oper_score"));
                                } else {
                                    l.setScore("-" + singleobj.getString("oper_score"));
                                }
                                logList.add(l);
                            }
                            adapter.notifyDataSetChanged();
                            list.setLoadCompleted();
                            loadView.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ScoreLogActivity.this, jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                            list.setLoadCompleted();
                            loadView.setVisibility(View.GONE);
                            // With nothing loaded the empty view shows; items already shown stay
                            // visible.
                            if (logList.size() == 0) {
                                nomessage.setVisibility(View.VISIBLE);
                            } else {
                                nomessage.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    //string转double，为空或解析失败时返回默认值
    public static double convertToDouble(String number, double defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }


}
