/*
 * Shows goods of shop type "积分" in a grid, one category tab at a time, loaded in pages. Startup
 * calls getGoodType(); its reply (what 99) fills newTypes, builds the tab bar and loads page 1 of
 * the first category through getDatas(). Choosing a tab resets page to 1 and reloads; loading more
 * at the bottom advances page and appends. Both network callbacks pass the body to mHandler on the
 * main thread, and the requests counter lets only the latest goods reply count. Tapping a good
 * opens the detail screen with that Good.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.R;
import com.torritro.adapter.ScoreGoodGridViewAdapter;
import com.torritro.entity.Good;
import com.torritro.entity.NewType;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;
import com.torritro.view.HorizontalNavigationBar;
import com.torritro.view.MyHorizontalNavigationBar;

import java.io.IOException;
import java.io.Serializable;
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

/**
 * 积分商城界面
 */
public class LeftMoneyGoodActivity extends AppCompatActivity implements View.OnClickListener
        , HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    /**
     * Filled from datas through a new ScoreGoodGridViewAdapter after each accepted goods reply.
     */
    AblGridView shopgood;
    private String userid;
    private MyApplication myApp = MyApplication.getInstance();
    private ImageView back;
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private static final String PREFS_NAME = "MyUserInfo";//定义键值

    private ScoreGoodGridViewAdapter adapter1;
    /**
     * Collects goods across pages of the current category; a page 1 reply clears it first.
     */
    private List<Good> datas = new ArrayList<>();

    /**
     * Categories from the last successful type-list reply; tab positions index into this list.
     */
    private ArrayList<NewType> newTypes = new ArrayList<>();

    private MyHorizontalNavigationBar mHorizontalNavigationBar;

    private ScrollView main_scrollview;
    private ImageView mFloatBtn;
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score_good);
        Utils.fullScreen(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        userid=settings.getString("userid", "");
        title = (TextView) findViewById(R.id.title);
        title.setText("积分商城");//标题文字

        btn_one = (TextView) findViewById(R.id.btn_one);//右边的文字
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);

        btn_two = (TextView) findViewById(R.id.btn_two);//右边的图片
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);//返回键
        back.setOnClickListener(this);
        // The back arrow is hidden, so its click listener cannot be reached by a tap.
        back.setVisibility(View.GONE);
        shopgood = (AblGridView) findViewById(R.id.shopgood);

        mHorizontalNavigationBar = (MyHorizontalNavigationBar) findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
        main_scrollview = (ScrollView) findViewById(R.id.main_scrollview);
        mFloatBtn = (ImageView) findViewById(R.id.floating_btn_main);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_scrollview.scrollTo(0, 0);
            }
        });

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout_home);
        // Pull-down refresh is off; only load-more at the bottom is enabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request, so the reply appends rather than replaces.
                page++;
                getDatas();
            }
        });
        shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped position indexes datas, the same list the grid's adapter was built
                // from, and the Good travels under the key "good".
                bundle.putSerializable("good", (Serializable) datas.get(position));
                //传递所选商品对象
                intent.putExtras(bundle);
                intent.setClass(LeftMoneyGoodActivity.this, LeftMoneyGooddescActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

            }

        });
        // All loading starts here: goods are requested only after the category reply arrives.
        getGoodType();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // userid is re-read on each click, though only the back view is handled.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid", "");
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }


    /**
     * page and limit are sent as form fields with each goods request; total is not read in this
     * class.
     */
    int page = 1;
    int limit = 10;
    int total = 0;
    // Counts the goods requests sent; a reply is used only when it answers the latest one.
    private int requests = 0;

    private void getDatas() {
        // Trace: tapping category A makes requests 1, and tapping B before A's reply makes it 2;
        // A's reply then carries arg1 1 and is ignored.
        final int sent = ++requests;
        String url = myApp.getNewURL() + HttpToPc.good_list;
        Map<String, String> params = new HashMap<String, String>();
        // Stays "" until the category reply sets it to the first category's id.
        params.put("goodtypeid", goodtypeid);
        params.put("supplierid", "");
        params.put("goodflag", "");
        params.put("shoptype", "积分");
        params.put("page", "" + page);
        params.put("limit", "" + limit);

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // userid is reloaded here with the stored login token, which is sent as the usertoken
        // header.
        userid = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .addHeader("usertoken", userid)
                .build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                // On failure the load-more indicator is ended; datas and the grid are left as they
                // were.
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                Message msg = new Message();
                msg.what = 100;
                // arg1 carries this request's number for the check in mHandler.
                msg.arg1 = sent;
                msg.obj = response.body().string();
                mHandler.sendMessage(msg);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply to an earlier category is dropped; the latest request's reply fills the list.
            if (msg.what == 100 && msg.arg1 == requests) {
                try {

                    System.out.println("--------------onResponse--------------" + msg.obj.toString());
                    String response = Utils.nullToempty(msg.obj.toString());

                    JSONObject js = new JSONObject(response);

                    if (js.getString("code").equals("0")) {
                        JSONArray array = js.getJSONArray("data");
                        // Page 1 replaces the list and later pages append: with full pages of 10,
                        // one load-more leaves 20 goods in the grid.
                        if (page == 1) {
                            datas.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            Good good = new Good();
                            good.setId(obj.getString("goodinfoid"));
                            good.setName(obj.getString("goodname"));
                            good.setPrice(obj.getString("saleprice"));
                            good.setUrl(obj.getString("goodimage"));
                            good.setPostpfice(obj.getString("postpfice"));
                            good.setGoodBarCode(obj.getString("goodbarcode"));
                            good.setGoodStandard(obj.getString("goodstandard"));
                            good.setSupplierid(obj.getString("supplierid"));
                            good.setOKNum(obj.getString("storenum"));
                            good.setGoodContent(obj.getString("goodcontent"));
                            good.setFirstprice(obj.getString("marketprice"));
                            good.setSpec(obj.getString("goodstandard"));
                            datas.add(good);

                        }
                        // A fresh adapter is set on every accepted reply, so the grid is rebuilt
                        // from the whole of datas.
                        adapter1 = new ScoreGoodGridViewAdapter(LeftMoneyGoodActivity.this, datas);
                        shopgood.setAdapter(adapter1);

                    } else {
                        // A code other than "0" shows the server's messgin text and leaves the
                        // list unchanged.
                        Toast.makeText(LeftMoneyGoodActivity.this, js.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Goods parsed before the error stay in datas, and the existing adapter is
                    // told to redraw.
                    if (adapter1 != null) adapter1.notifyDataSetChanged();
                } finally {

                    // The load-more indicator ends whichever way this branch exits.
                    mRefreshLayout.finishLoadMore(true);
                }
            } else if (msg.what == 99) {
                try {

                    System.out.println("--------------onResponse--------------" + msg.obj.toString());
                    String response = Utils.nullToempty(msg.obj.toString());

                    JSONObject js = new JSONObject(response);
                    if (js.getString("code").equals("0")) {
                        JSONArray data = js.getJSONArray("data");
                        // Cleared so the tab list matches this reply alone.
                        newTypes.clear();
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
                            NewType type = new NewType();
                            type.setId(object.getString("goodtypeid"));
                            type.setName(object.getString("goodtype"));
                            newTypes.add(type);

                        }
                        setmove();
                        // An empty category list makes get(0) throw; the catch only prints it, so
                        // no goods are requested.
                        goodtypeid = newTypes.get(0).getId();
                        getDatas();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Gives the tab bar the categories and this activity as listener, then marks the first tab
     * current.
     */
    public void setmove() {
        mHorizontalNavigationBar.setItems(newTypes);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    String goodtypeid = "";

    @Override
    public void select(int position) {
        // position indexes newTypes, and page is reset so the reply replaces the list.
        goodtypeid = newTypes.get(position).getId();
        page = 1;
        getDatas();
    }

    /**
     * Posts an empty form to the type-list endpoint; the reply arrives as what 99.
     */
    private void getGoodType() {
        String url = myApp.getNewURL() + HttpToPc.goodtype_list;
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        userid = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .addHeader("usertoken", userid)
                .build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException e) {
                // Ends the load-more indicator; with no category reply, no goods are ever
                // requested.
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                Message msg = new Message();
                msg.what = 99;
                msg.obj = response.body().string();

                mHandler.sendMessage(msg);
            }
        });
    }
}
