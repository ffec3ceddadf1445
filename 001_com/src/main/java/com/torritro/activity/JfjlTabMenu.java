/*
 * Shows an account's balance figures and a paged list of its money and score records, fetched over
 * HTTP with OkHttp and shown on the main thread. onCreate wires the views, then starts two
 * independent requests: meminfo fills the summary figures through mHandler, and show_button
 * fetches one page of records, which mHandler2 turns into Log rows in logList. Tab changes, filter
 * taps and load-more each change the shared fields type, opentypestr and page, then call
 * show_button again. OkHttp callbacks run on worker threads and pass their reply text to a
 * Handler, because views may only be changed from the main thread.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.AllLogAdapter;
import com.torritro.entity.Log;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so one onClick serves the back button and the record
 * filter buttons.
 */
public class JfjlTabMenu extends AppCompatActivity implements OnClickListener {

    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * Only its getNewURL prefix is used here, joined to a path from HttpToPc for each request.
     */
    private MyApplication myApp = MyApplication.getInstance();
    private MyListView list;
    /**
     * Passed to the adapter when it is created; mHandler2 edits this same list in place and then
     * calls notifyDataSetChanged, and the field is never reassigned.
     */
    private List<Log> logList = new ArrayList<Log>();
    private AllLogAdapter adapter;
    private ImageView back;
    private TextView score_all;
    private TextView score_zs;
    private TextView helpscore;
    private TextView tqjf;
    private TextView score_good;
    private LinearLayout ll_all;
    private LinearLayout ll_zs;
    private LinearLayout ll_tq;
    private LinearLayout ll_good_score;

    private LinearLayout ll_dj_jf;
    private LinearLayout ll_dj_hjq;
    private LinearLayout ll_fh_hjq;
    private LinearLayout ll_gy_hjq;

    private LinearLayout zzhjq;
    private LinearLayout dh;
    private LinearLayout rs;
    private LinearLayout sdhjq;
    /**
     * Page number sent with the next record request. mHandler2 clears logList only when it is 1,
     * so anything that starts a fresh list must set it back to 1 before calling show_button.
     */
    int page = 1;
    // Counts the record requests sent; a reply is used only when it answers the latest one.
    private int requests = 0;
    private TextView buyScore;
    private TextView sellScore;
    private TextView djjj;
    private TextView djhjq;
    private TextView fhhjq;
    private TextView gyhjq;
    private TextView all;
    private TextView leader;
    private TextView push;
    RadioButton tab1;
    RadioButton tab2;
    RadioButton tab3;
    /**
     * Selects the endpoint and the reply fields: "购物券" uses the money log and its *_moeny fields,
     * and any other value uses the score log and its *_score fields.
     */
    private String type = "购物券";//记录类型
    /**
     * Sent as oper_type only while type is "购物券". Switching tabs keeps it, so going back to the
     * first tab reuses the last filter chosen; the all button sets it back to empty.
     */
    private String opentypestr = "";//操作情况
    private LinearLayout opentype;
    public RadioGroup radioGroup;
    SmartRefreshLayout mRefreshLayout;
    TextView line1;
    TextView line2;
    TextView line3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfjl);
        Utils.fullScreen(this);
        //返回键
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);//返回键监听
        score_all = (TextView) findViewById(R.id.score_all);
        score_zs = (TextView) findViewById(R.id.score_zs);
        helpscore = (TextView) findViewById(R.id.helpscore);
        tqjf = (TextView) findViewById(R.id.tqjf);
        score_good = (TextView) findViewById(R.id.score_good);

        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(this);
        buyScore = (TextView) findViewById(R.id.buyScore);
        buyScore.setOnClickListener(this);
        sellScore = (TextView) findViewById(R.id.sellScore);
        sellScore.setOnClickListener(this);
        leader = (TextView) findViewById(R.id.leader);
        leader.setOnClickListener(this);
        push = (TextView) findViewById(R.id.push);
        push.setOnClickListener(this);
        djjj = (TextView) findViewById(R.id.djjj);
        djhjq = (TextView) findViewById(R.id.djhjq);
        fhhjq = (TextView) findViewById(R.id.fhhjq);
        gyhjq = (TextView) findViewById(R.id.gyhjq);
        opentype = (LinearLayout) findViewById(R.id.opentype);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_all.setOnClickListener(this);
        ll_zs = (LinearLayout) findViewById(R.id.ll_zs);
        ll_zs.setOnClickListener(this);
        ll_tq = (LinearLayout) findViewById(R.id.ll_tq);
        ll_tq.setOnClickListener(this);
        ll_good_score = (LinearLayout) findViewById(R.id.ll_good_score);
        ll_good_score.setOnClickListener(this);
        ll_dj_jf = (LinearLayout) findViewById(R.id.ll_dj_jf);
        ll_dj_jf.setOnClickListener(this);
        ll_dj_hjq = (LinearLayout) findViewById(R.id.ll_dj_hjq);
        ll_dj_hjq.setOnClickListener(this);
        ll_fh_hjq = (LinearLayout) findViewById(R.id.ll_fh_hjq);
        ll_fh_hjq.setOnClickListener(this);
        ll_gy_hjq = (LinearLayout) findViewById(R.id.ll_gy_hjq);
        ll_gy_hjq.setOnClickListener(this);
        zzhjq = (LinearLayout) findViewById(R.id.zzhjq);
        zzhjq.setOnClickListener(this);
        dh = (LinearLayout) findViewById(R.id.dh);
        dh.setOnClickListener(this);
        rs = (LinearLayout) findViewById(R.id.rs);
        rs.setOnClickListener(this);
        sdhjq = (LinearLayout) findViewById(R.id.sdhjq);
        sdhjq.setOnClickListener(this);
        list = (MyListView) findViewById(R.id.loglist);
        adapter = new AllLogAdapter(this, logList);
        list.setAdapter(adapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout_home);
        mRefreshLayout.setEnableRefresh(false);//是否下拉刷新
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; a failed request steps it back.
                page = page + 1;
                show_button();
            }
        });

        // init fills tab1 to tab3 and line1 to line3, which the listener from clickevent styles,
        // so it has to run before any tab can be checked. The first show_button uses the field
        // defaults: the "购物券" log, no filter, page 1.
        init();
        clickevent();
        show_button();
        meminfo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Each filter button sets opentypestr and resets page to 1, so the reply replaces the list
        // instead of being appended to it.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            case R.id.all:
                opentypestr = "";
                page = 1;
                show_button();
                break;

            case R.id.buyScore:
                opentypestr = "充值";
                page = 1;
                show_button();
                break;

            case R.id.sellScore:
                opentypestr = "提现";
                page = 1;
                show_button();
                break;
            case R.id.leader:
                opentypestr = "销售提成";
                page = 1;
                show_button();
                break;
            case R.id.push:
                opentypestr = "分享奖励";
                page = 1;
                show_button();
                break;
        }
    }

    private void clickevent() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch bolds its own tab and gives its underline R.color.black while the
                // other two go normal and R.color.bai, then sets type and resets page to 1 before
                // fetching. Only the first tab shows the opentype filter row, since only that log
                // sends opentypestr.
                switch (checkedId) {
                    case R.id.tab1:
                        tab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line1.setBackgroundColor(getResources().getColor(R.color.black));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        type = "购物券";
                        opentype.setVisibility(View.VISIBLE);
                        page = 1;
                        show_button();
                        break;
                    case R.id.tab2:
                        tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.black));
                        tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        type = "积分";
                        opentype.setVisibility(View.GONE);
                        page = 1;
                        show_button();
                        break;
                    case R.id.tab3:
                        tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tab3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.black));
                        tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        type = "贡献";
                        opentype.setVisibility(View.GONE);
                        page = 1;
                        show_button();
                        break;
                }
            }
        });
    }

    private void init() {
        tab1 = ((RadioButton) findViewById(R.id.tab1));
        tab2 = ((RadioButton) findViewById(R.id.tab2));
        tab3 = ((RadioButton) findViewById(R.id.tab3));
        line3 = ((TextView) findViewById(R.id.line3));
        line1 = ((TextView) findViewById(R.id.line1));
        line2 = ((TextView) findViewById(R.id.line2));
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may set the
     * TextViews. It acts only on what 100, which only meminfo sends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject objs = new JSONObject(result);
                    System.out.println(result);
                    String resultCode = objs.getString("code");
                    // messgin is read before code is checked, so a reply without it goes to the
                    // catch and no figure is set, even when code is "0".
                    String messgin = objs.getString("messgin");
                    if (resultCode.equals("0")) {
                        JSONObject data = objs.getJSONObject("data");
                        // leftmoney, score and helpscore come from the reply, while djjj and djhjq
                        // always get a fixed "0.00".
                        score_all.setText(data.getString("leftmoney"));
                        score_zs.setText(data.getString("score"));
                        djjj.setText("0.00");
                        djhjq.setText("0.00");
                        helpscore.setText(data.getString("helpscore"));
                    } else {
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        // The map stays empty, so the loop adds no fields and the POST carries an empty form. The
        // usertoken header, empty when no token is stored, is all that identifies the user.
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(
                PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            android.util.Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());  //把map赋值给builder
        }

        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        // The client comes from HTTPSUtils; enqueue returns at once and the callback later runs on
        // an OkHttp thread.
        Call call = (new HTTPSUtils(this)).getInstance().newCall(request);
        // 开启异步线程访问网络
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call arg0, Response arg1)
                    throws IOException {
                Message msg = new Message();
                // The whole reply body is read on the worker thread, and only its text goes to the
                // main thread. A failure is only printed, so the figures keep whatever they showed
                // before.
                msg.obj = arg1.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                System.out.println("--------------onFailure--------------" + arg1.toString());
            }
        });
    }

    private void show_button() {
        // Incrementing first makes any earlier request stale, even one whose reply has not arrived
        // yet. This increment and the check in mHandler2 both run on the main thread, because
        // every caller is a UI callback, so they cannot race.
        final int sent = ++requests;
        String url;
        Map<String, String> map = new HashMap<String, String>();
        // The "积分" branch and the last branch share one endpoint and differ only in scoretype; the
        // last branch catches "贡献" and any other type value.
        if (type.equals("购物券")) {
            url = myApp.getNewURL() + HttpToPc.memmoneylog_list;
            map.put("oper_type", opentypestr);
        } else if (type.equals("积分")) {
            url = myApp.getNewURL() + HttpToPc.memsocrelog_list;
            map.put("scoretype", "消费");
        } else {
            url = myApp.getNewURL() + HttpToPc.memsocrelog_list;
            map.put("scoretype", "公益");
        }
        map.put("page", page + "");
        map.put("limit", "20");
        // Seconds, not milliseconds: 5,250 ms becomes "5".
        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        // The sign is built from the map as it stands at this point. It covers oper_type or
        // scoretype, page, limit and timestamp, but not itself, and any field put after this line
        // would be left out of it. Utils.toUpperKey and Utils.getSign prepare the map,
        // Utils.yanzheng's value is appended, and the whole string goes through MD5.md5.
        map.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(map)) + Utils.yanzheng()));
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        // Fields are added in HashMap iteration order, which is not fixed, so the form order need
        // not match the order of the puts above.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            android.util.Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());  //把map赋值给builder
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = (new HTTPSUtils(this)).getInstance().newCall(request);
        // 开启异步线程访问网络
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onResponse(Call arg0, Response arg1)
                    throws IOException {
                Message msg = new Message();
                msg.obj = arg1.body().string();
                msg.what = 100;
                // The request number travels back in arg1 so that mHandler2 can tell a stale reply
                // from the current one.
                msg.arg1 = sent;
                mHandler2.sendMessage(msg);
            }
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                System.out.println("--------------onFailure--------------" + arg1.toString());
                // Message 101 carries no request number, so mHandler2 handles it the same way
                // whichever request failed.
                mHandler2.sendEmptyMessage(101);
            }
        });

    }

    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                // Undoes the step taken in onLoadMore, so the next load-more asks for the same
                // page again. For example, a failed page 3 sets page back to 2, and the next
                // scroll asks for 3 again; at page 1 there is nothing to undo.
                if (page > 1) {
                    page = page - 1;
                }
                mRefreshLayout.finishLoadMore(true);//传入false表示加载失败
                return;
            }
            if (msg.what == 100) {
                // A reply to an earlier tab or filter is dropped; the latest request's reply
                // fills the list and stops the spinner.
                if (msg.arg1 != requests) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    String resultCode = obj.getString("code");
                    if (resultCode.equals("0")) {
                        // Page 1 replaces the list and later pages append to it. Every tab or
                        // filter change resets page to 1 before requesting.
                        if (page == 1) {
                            logList.clear();
                        }
                        JSONArray jsons = obj.getJSONArray("data");
                        for (int i = 0; i < jsons.length(); i++) {
                            JSONObject ob = jsons.getJSONObject(i);
                            Log uc = new Log();
                            // Only the latest request's reply gets here, so type is still the
                            // tab it was sent for.
                            if (type.equals("购物券")) {
                                // The sign comes from the balances, not from oper_moeny. Before
                                // 100 and after 120.5 differ by 20.5, which is more than 0, so the
                                // row gets "+" in front of oper_moeny; equal balances give "-".
                                uc.setAfter_Score(ob.getString("after_moeny"));
                                uc.setBefore_Score(ob.getString("before_moeny"));
                                if ((Utils.convertToDouble(ob.getString("after_moeny"), 0.0) - Utils.convertToDouble(ob.getString("before_moeny"), 0.0)) > 0) {
                                    uc.setScore("+" + ob.getString("oper_moeny"));
                                } else {
                                    uc.setScore("-" + ob.getString("oper_moeny"));
                                }
                                uc.setId(ob.getString("logid"));
                                // The text "null" marks a missing nickname, and then only
                                // oper_type is shown. Otherwise the row reads oper_type, " | ",
                                // nickname, for example "A | B".
                                if (ob.getString("nickname").equals("null")) {
                                    uc.setOper_type(ob.getString("oper_type"));
                                } else {
                                    uc.setOper_type(ob.getString("oper_type") + " | " + ob.getString("nickname"));
                                }
                                uc.setOutDesc(ob.getString("outdesc"));
                                uc.setOper_date(ob.getString("oper_date"));
                            } else {
                                // Score records read the *_score fields and also keep memid and
                                // to_memid, through setFromUser and setToUser.
                                uc.setAfter_Score(ob.getString("after_score"));
                                uc.setBefore_Score(ob.getString("before_score"));
                                uc.setId(ob.getString("logid"));
                                uc.setToUser(ob.getString("to_memid"));
                                uc.setFromUser(ob.getString("memid"));
                                if (ob.getString("nickname").equals("null")) {
                                    uc.setOper_type(ob.getString("oper_type"));
                                } else {
                                    uc.setOper_type(ob.getString("oper_type") + " | " + ob.getString("nickname"));
                                }
                                uc.setOutDesc(ob.getString("outdesc"));
                                uc.setOper_date(ob.getString("oper_date"));
                                // Same sign rule as the money log, using the score balances: an
                                // after_score above before_score gives "+", and anything else
                                // gives "-".
                                if ((Utils.convertToDouble(ob.getString("after_score"), 0.0) - Utils.convertToDouble(ob.getString("before_score"), 0.0)) > 0) {
                                    uc.setScore("+" + ob.getString("oper_score"));
                                } else {
                                    uc.setScore("-" + ob.getString("oper_score"));
                                }
                            }
                            // Rows are added in reply order. An empty data array leaves the list
                            // unchanged on later pages and empty on page 1.
                            logList.add(uc);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A code other than "0" leaves logList and page unchanged, so after a
                        // load-more the page number stays advanced.
                        String messgin = obj.getString("messgin");
                        Toast.makeText(JfjlTabMenu.this, messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse error partway through leaves the rows already added in logList.
                    // After a page-1 clear this can be a partial list, and this notify shows it.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                } finally {
                    // Runs on success, server error and parse failure alike, so the load-more
                    // spinner always stops; a network failure stops it through message 101.
                    mRefreshLayout.finishLoadMore(true);//传入false表示加载失败
                }
            }
        }
    };

}
