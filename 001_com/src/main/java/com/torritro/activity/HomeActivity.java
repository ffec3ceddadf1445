/*
 * Drives the home screen: a banner and popup notice fed by one carousel request, a rolling notice
 * line refreshed on every resume, a fixed six-icon shortcut grid, a category bar that filters a
 * paged goods grid, and a row of timed sale goods with a countdown. Each data source is its own
 * OkHttp POST carrying the saved token as the usertoken header; replies arrive on OkHttp's worker
 * thread and reach the views through a main-thread Handler or runOnUiThread. The goods grid needs
 * an order of calls: the category reply fills newTypes, message 97 picks the first type, and only
 * then is the first page requested. Later category picks and load-more gestures reuse goodtypeid
 * and page, and a request counter drops replies to superseded goods requests. The sale countdown
 * is a Timer ticking once a second into timeHandler, and reaching zero refetches the sale goods.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.R;
import com.torritro.adapter.GoodGridViewAdapter;
import com.torritro.dialog.CommonDialog_Image;
import com.torritro.entity.Good;
import com.torritro.entity.ItemDataBean;
import com.torritro.entity.NewType;
import com.torritro.entity.Shop;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;
import com.torritro.view.GlideImageLoader;
import com.torritro.view.HorizontalNavigationBar;
import com.torritro.view.MyHorizontalNavigationBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the banner click callback, the category bar's select callback is implemented here, and
 * it is what switches the goods grid to another category.
 */
public class HomeActivity extends AppCompatActivity implements OnBannerListener, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    /**
     * Goods shown in the shopgood grid; filled by setdata on the main thread and read by position
     * both by the grid adapter and by the shopgood click handler.
     */
    private List<Good> datas;
    private List<Shop> shopList;
    /**
     * Replaced by a new adapter on every message 99 instead of being notified, wrapping the same
     * datas list; it stays null until the first goods page has arrived.
     */
    private GoodGridViewAdapter adapter1;
    private Banner banner;
    private AblGridView gview;
    /**
     * Used only for load-more paging, since pull-to-refresh is switched off in onCreate.
     */
    SmartRefreshLayout mRefreshLayout;
    /**
     * Rows for the shortcut grid, one map per icon, with keys image and text matching the from
     * array given to sim_adapter.
     */
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    private ScrollView main_scrollview;
    private AblGridView shopgood;
    private MyHorizontalNavigationBar mHorizontalNavigationBar;
    private LinearLayout mLinearLayout;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Holds the saved token from SharedPreferences; each request method rereads it just before
     * building its request, so a token saved later is picked up on the next call.
     */
    private String userid;
    // SharedPreferences文件名
    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * djs shows the countdown text and is written only by timeHandler; miaosha opens the sale list
     * screen.
     */
    private TextView miaosha, djs;
    /**
     * Index i in this list matches the view id set in setmoves, which btn_listener uses to look up
     * the tapped good.
     */
    private List<Good> msdatas = new ArrayList<Good>();//秒杀商品
    /**
     * Parallel to icon: entry i of each forms grid cell i, and the click handler maps positions 0
     * to 5 to screens in this same order, so reordering one array means reordering the other and
     * the click branches too.
     */
    private String icon_name[] = {"实名认证", "星河商城", "银行绑定", "我的粉丝", "分享好友", "秒杀"};
    private int icon[] = {
            R.mipmap.smrz, R.mipmap.hbsc, R.mipmap.yhk1, R.mipmap.tdlj, R.mipmap.fxtd, R.mipmap.miaos
    };

    /**
     * Page number of the goods list, starting at 1. Load-more raises it before requesting, select
     * resets it to 1, and setdata clears the list only when a reply is handled while page is 1.
     */
    int page = 1;
    int limit = 10;
    /**
     * Banner images and titles come from carousel entries marked as main; images1 and imageTitle1
     * keep at most three of the other entries for the popup notice. Each pair is filled in step,
     * so index i of the images matches index i of the titles.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> images1 = new ArrayList<>();
    private ArrayList<String> imageTitle = new ArrayList<>();
    private ArrayList<String> imageTitle1 = new ArrayList<>();
    private ArrayList<NewType> newTypes = new ArrayList<>();
    /**
     * Category sent as goodtypeid in every goods request; empty until the category reply sets it
     * to the first type.
     */
    private String goodtypeid = "";
    private LinearLayout newlist, show;
    /**
     * Drives the sale countdown; startRun schedules onto whichever instance this field holds when
     * it runs.
     */
    private Timer mTimer;
    /**
     * Remaining hours, minutes and seconds of the sale countdown. These start values are
     * overwritten in mHandler88 before startRun, and only timeHandler writes the fields to djs, so
     * they are never displayed.
     */
    private long mHour = 11;
    private long mMin = 56;
    private long mSecond = 32;
    private ImageView mFloatBtn, rw;
    /**
     * Created on the main thread, so ticks sent from the Timer's background thread are handled
     * where djs may be updated. Each tick decrements first and then displays, so the first tick,
     * sent at once by startRun, already shows one second less.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                computeTime();


                djs.setText(getTv(mHour) + ":" + getTv(mMin) + ":" +
                        getTv(mSecond));

                // computeTime clamps to zero once the hours run out, so this fires on the tick
                // that reaches 0:00:00. Cancelling first stops later ticks from reloading again,
                // and MsGoods then fetches the next round, whose reply restarts the countdown on
                // the new Timer.
                if (mSecond == 0 && mHour == 0 && mMin == 0) {
                    mTimer.cancel();
                    // 取消后的Timer不能再调度，换一个新的
                    mTimer = new Timer();
                    MsGoods();
                }
            }
        }
    };

    /**
     * Pads countdown parts to two digits: 5 becomes 05, while 12 stays 12.
     */
    private String getTv(long time) {
        return time >= 10 ? time + "" : "0" + time;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        datas = new ArrayList<Good>();
        shopList = new ArrayList<Shop>();
        gview = (AblGridView) findViewById(R.id.gview);
        shopgood = (AblGridView) findViewById(R.id.shopgood);
        data_list = new ArrayList<Map<String, Object>>();
        // Click positions follow the order of icon and icon_name. Each branch passes the current
        // Unix time in seconds as the time extra and brings an existing instance of the target
        // screen to the front instead of stacking a new one.
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                if (position == 0) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, SmrzActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 1) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, ScoreGoodActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 2) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, BankActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 3) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, MyKhActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 4) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, EwmActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 5) {
                    intent = new Intent();
                    intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                    intent.setClass(HomeActivity.this, MiaoshaGoodActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (position == 6) {
                    luck_lottery();
                }
            }
        });
        miaosha = (TextView) findViewById(R.id.miaosha);
        miaosha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = new Intent();
                intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                intent.setClass(HomeActivity.this, MiaoshaGoodActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        Drawable drawable1 = getResources().getDrawable(
                R.mipmap.ss1);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                drawable1.getMinimumHeight());
        main_scrollview = (ScrollView) findViewById(R.id.main_scrollview);
        mRefreshLayout = findViewById(R.id.smartRefreshLayout_home);
        mRefreshLayout.setEnableRefresh(false);
        // Load-more is the only paging trigger: page is raised first, so getDatas asks for the
        // next page, e.g. going from 1 to 2, and setdata then appends instead of clearing.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getDatas();
            }
        });
        mFloatBtn = (ImageView) findViewById(R.id.floating_btn_main);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps the outer scroll view straight back to its top, without animation.
                main_scrollview.scrollTo(0, 0);

            }
        });
        // Fills data_list before the adapter is attached, so the shortcut grid has its six cells
        // at first layout.
        getData();

        String[] from = {"image", "text"};
        sim_adapter = new SimpleAdapter(this, data_list,
                R.layout.item5, from, new int[]{R.id.image, R.id.text});
        gview.setAdapter(sim_adapter);
        // The position indexes datas, which matches the grid because every adapter made on message
        // 99 wraps that same list; the Good goes to the detail screen as a Serializable extra.
        shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("good", datas.get(position));
                intent.putExtras(bundle);
                intent.setClass(HomeActivity.this, GooddescActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        newlist = (LinearLayout) findViewById(R.id.newlist);
        // Same pattern as the grid: a time extra in seconds and reorder-to-front, here for the
        // news list; the rw image below does the same for RWActivity.
        newlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                intent.setClass(HomeActivity.this, NewsListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        rw = (ImageView) findViewById(R.id.rw);
        rw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                intent.setClass(HomeActivity.this, RWActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        mHorizontalNavigationBar = (MyHorizontalNavigationBar) this.findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        djs = (TextView) findViewById(R.id.djs);
        show = (LinearLayout) findViewById(R.id.show);
        // First Timer for the sale countdown; it must exist before MsGoods can reply and call
        // startRun.
        mTimer = new Timer();
        mNeiRong = (VerticalTextview) findViewById(R.id.mNeiRong);
        // Banner and popup request; its reply reaches initView through message 98.
        getNewsList();
        // Category request; its reply leads to the first goods request through message 97.
        getGoodType();
        MsGoods();
    }

    /**
     * Called from message 98 after setdata1 has filled images and imageTitle, so the banner starts
     * with the carousel's main entries and their titles; this activity receives the banner's
     * clicks.
     */
    private void initView() {
        banner = (Banner) findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(imageTitle);
        //设置轮播时间间隔
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        banner.setImages(images).setOnBannerListener(this).start();
    }

    /**
     * Rolling notice titles; mHandler33 clears and refills mNames on each reply, so titles do not
     * pile up across resumes.
     */
    private VerticalTextview mNeiRong;
    private ArrayList<String> mNames = new ArrayList<>();

    /**
     * Rebuilds the sale row from msdatas: old views are removed and one item is inflated per good,
     * in list order. A single listener serves every item and tells them apart by view id, which is
     * set to the list index; the tag holds the same index.
     */
    public void setmoves() {

        mLinearLayout.removeAllViews();
        btn_listener minotherListener = new btn_listener();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < msdatas.size(); i++) {
            View linear = inflater.inflate(R.layout.sc_textview, null);
            ImageView img = (ImageView) linear.findViewById(R.id.img);
            Glide.with(this).load(msdatas.get(i).getUrl()).into(img);
            TextView goodname = (TextView) linear.findViewById(R.id.goodname);
            goodname.setText(msdatas.get(i).getName());
            TextView price = (TextView) linear.findViewById(R.id.price);
            price.setText(msdatas.get(i).getPrice());

            TextView yjprice = (TextView) linear.findViewById(R.id.yjprice);
            //中划线
            yjprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            yjprice.setText(" ¥ " + msdatas.get(i).getFirstprice() + " ");

            linear.setId(i);
            linear.setTag(i);//记录点击的第几个
            linear.setOnClickListener(minotherListener);
            mLinearLayout.addView(linear);
        }

    }

    /**
     * Shared click handler for the sale row; the tapped view's id is its index in msdatas.
     */
    class btn_listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int position = v.getId();

            Good good = new Good();
            // This is the Good object held in msdatas, so setting the count to 1 also changes the
            // list entry before it is sent to the sale detail screen together with the flag and
            // time extras.
            good = msdatas.get(position);
            good.setCount("1");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("good", good);
            intent.putExtras(bundle);
            intent.putExtra("setMsflag", "抢购中");
            intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
            intent.setClass(HomeActivity.this, MiaoshaGooddescActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

    }

    /**
     * Rebuilds the shortcut rows from icon and icon_name, clearing first so repeated calls do not
     * duplicate cells. It loops over icon.length, so icon_name must be at least as long. The
     * returned list is the same data_list object that sim_adapter reads.
     */
    public List<Map<String, Object>> getData() {
        data_list.clear();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", icon_name[i]);
            data_list.add(map);
        }
        return data_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen, and ticks already posted are dropped.
        mTimer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    /**
     * Refetches the rolling notice titles every time the screen comes to the foreground, including
     * right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getNewsList1();
    }

    @Override
    public void OnBannerClick(int position) {
    }

    // Counts the goods requests sent; a reply is used only when it answers the latest one.
    private int requests = 0;

    /**
     * Posts the goods list query for the current goodtypeid and page, with limit items per page.
     * The form is built by iterating a HashMap, so field order in the body is not fixed. Each call
     * takes a new number from requests, and the reply is parsed only if no later call was made by
     * the time it reaches the main thread.
     */
    private void getDatas() {
        final int sent = ++requests;
        String a = myApp.getNewURL() + HttpToPc.good_list;
        Map<String, String> map = new HashMap<String, String>();
        map.put("goodtypeid", goodtypeid);
        map.put("supplierid", "");
        map.put("goodflag", "");
        map.put("shoptype", "余额");
        map.put("page", page + "");
        map.put("limit", limit + "");
        // Read on every call; with no saved token the usertoken header is sent with an empty
        // value.
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Ends the load-more indicator on a network failure so the layout can page again;
                // datas is left unchanged.
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's worker thread, so the body is read here and setdata runs on
                // the main thread, where the grid reads datas.
                final String content = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply to an earlier category is dropped.
                        if (sent == requests) {
                            setdata(content);
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses a goods reply on the main thread. Code 0 means success: page 1 replaces the list,
     * later pages append, and message 99 rebinds the grid. Any other code sends the server's
     * messgin text as message 100.
     */
    private void setdata(String content) {
        try {
            System.out
                    .println("--------------onResponse--------------" + content);
            content = Utils.nullToempty(content);

            // A reply that fails to parse, or lacks any field read below, jumps to the catch
            // block; goods already added from that reply stay in datas.
            JSONObject jsonObject = new JSONObject(content);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // page is read now, not when the request was sent; select resets it to 1 before
                // requesting, so a category switch replaces the old category's goods.
                if (page == 1)
                    datas.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    Good good = new Good();
                    good.setId(jObject.getString("goodinfoid"));
                    good.setName(jObject.getString("goodname"));
                    good.setPrice(jObject.getString("saleprice"));
                    good.setUrl(jObject.getString("goodimage"));
                    good.setPostpfice(jObject.getString("postpfice"));
                    good.setGoodBarCode(jObject.getString("goodbarcode"));
                    good.setGoodStandard(jObject.getString("goodstandard"));
                    good.setSupplierid(jObject.getString("supplierid"));
                    good.setOKNum(jObject.getString("storenum"));
                    good.setGoodContent(jObject.getString("goodcontent"));

                    good.setFirstprice(jObject.getString("marketprice"));//原价
                    good.setSpec(jObject.getString("goodstandard"));//型号

                    datas.add(good);
                }
                mHandler.sendEmptyMessage(99);
            } else {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = jsonObject.getString("messgin");
                mHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Tells an existing adapter about any goods added before the exception; before the
            // first successful page adapter1 is null and nothing is notified.
            if (adapter1 != null) adapter1.notifyDataSetChanged();
        } finally {
            // Runs on success, error code and exception alike, so the load-more indicator stops
            // whenever a reply reaches this method.
            mRefreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Fetches the carousel with an empty form. setdata1 parses the reply on OkHttp's worker
     * thread, touching only lists, and hands over to the main thread through message 98.
     */
    private void getNewsList() {
        String a = myApp.getNewURL() + HttpToPc.carousel_list;
        Map<String, String> map = new HashMap<String, String>();
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                setdata1(content);
            }
        });
    }

    /**
     * Same carousel endpoint with type set to 1; its reply feeds the rolling notice through
     * mHandler33 instead of the banner.
     */
    private void getNewsList1() {
        String a = myApp.getNewURL() + HttpToPc.carousel_list;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String content = response.body().string();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = content;
                mHandler33.sendMessage(msg);
            }
        });
    }

    // 滚动公告
    private Handler mHandler33 = new Handler() {
        // Main-thread handler for the rolling notice. On code 0 it replaces mNames with each
        // entry's title and restarts the vertical scroll with them; a failing code or a parse
        // error leaves the current notice as it is.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String content = Utils.nullToempty(msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(content);
                    System.out.println(content);
                    String code = jsonObject.getString("code");
                    String msgin = jsonObject.getString("messgin");
                    if (code.equals("0")) {
                        mNames.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            mNames.add(jObject.getString("title"));
                        }
                        mNeiRong.setTextList(mNames);
                        mNeiRong.setText(13, 5, -1);
                        mNeiRong.setTextStillTime(3000);
                        mNeiRong.setAnimTime(300);
                        mNeiRong.startAutoScroll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Splits carousel entries by their ismain field: entries marked as main go to the banner
     * lists, and only the first three others go to the popup lists. Both sets are appended to
     * without clearing; getNewsList, the only caller, runs once per onCreate. Message 98 then
     * builds the banner and popup on the main thread.
     */
    private void setdata1(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("messgin");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (jsonObject1.getString("ismain").equals("是")) {
                        images.add(jsonObject1.getString("listimage"));
                        imageTitle.add(jsonObject1.getString("title"));
                    } else {
                        // With five non-main entries, for example, the first three in reply order
                        // are kept and the last two dropped.
                        if (images1.size() < 3) {
                            images1.add(jsonObject1.getString("listimage"));
                            imageTitle1.add(jsonObject1.getString("title"));
                        }
                    }
                }
                mHandler.sendEmptyMessage(98);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads newTypes into the category bar and registers this activity for selection callbacks
     * before marking the first item current.
     */
    public void setmove() {
        mHorizontalNavigationBar.setItems(newTypes);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(HomeActivity.this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    /**
     * Main-thread handler for goods and carousel results: 99 rebinds the goods grid, 98 starts the
     * banner and maybe the popup, 97 sets up the category bar and the first goods request.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int position = msg.what;
            if (msg.what == 99) {
                adapter1 = new GoodGridViewAdapter(
                        HomeActivity.this, datas);
                shopgood.setAdapter(adapter1);
            }
            if (msg.what == 98) {
                initView();
                // With no non-main carousel entries the popup is skipped; the banner has still
                // been started above.
                if (images1.size() == 0) {
                    return;
                }
                // Shows up to three popup images with their titles under a fixed heading, and
                // dismisses itself whatever confirm value the close listener receives.
                new CommonDialog_Image(HomeActivity.this, R.style.dialogno, images1, imageTitle1, new CommonDialog_Image.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).setTitle("最新公告").show();
            }
            if (msg.what == 97) {
                setmove();
                // The first type is used as the initial filter before any goods are requested. An
                // empty type list leaves the bar empty and requests no goods.
                if (newTypes.isEmpty()) {
                    return;
                }
                goodtypeid = newTypes.get(0).getId();
                getDatas();
            }
        }

    };

    @Override
    public void select(int position) {
        goodtypeid = newTypes.get(position).getId();
        page = 1;
        getDatas();
    }

    /**
     * Fetches the goods categories; setdata2 runs on OkHttp's worker thread and only fills
     * newTypes before handing over through message 97.
     */
    private void getGoodType() {
        String a = myApp.getNewURL() + HttpToPc.goodtype_list;
        Map<String, String> map = new HashMap<String, String>();
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                setdata2(content);
            }
        });
    }

    /**
     * On code 0 replaces newTypes with the reply's categories in order, and message 97 then shows
     * them and requests goods for the first. Any other code or a parse error sends no message 97,
     * so the bar is not refreshed and no goods are requested.
     */
    private void setdata2(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            System.out.println("content=" + content);
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                newTypes.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    NewType newType = new NewType();
                    newType.setId(jsonObject1.getString("goodtypeid"));
                    newType.setName(jsonObject1.getString("goodtype"));
                    newTypes.add(newType);
                }
                mHandler.sendEmptyMessage(97);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current sale round; called from onCreate and again each time the countdown
     * reaches zero. The raw reply goes to mHandler88 on the main thread.
     */
    private void MsGoods() {
        String a = myApp.getNewURL() + HttpToPc.index_good_time;
        Map<String, String> map = new HashMap<String, String>();
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String content = response.body().string();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = content;
                mHandler88.sendMessage(msg);
            }
        });
    }

    /**
     * On code 0 shows the sale section, replaces msdatas, rebuilds the row and restarts the
     * countdown using end_time as an hour of the day; a failing code or a parse error hides the
     * whole section.
     */
    private Handler mHandler88 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String content = Utils.nullToempty(msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(content);
                    System.out.println(content);
                    String code = jsonObject.getString("code");
                    String msgin = jsonObject.getString("messgin");
                    if (code.equals("0")) {
                        show.setVisibility(View.VISIBLE);
                        JSONObject json = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = json.getJSONArray("data");
                        msdatas.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            Good good = new Good();
                            good.setId(jObject.getString("goodinfoid"));
                            good.setName(jObject.getString("goodname"));
                            good.setPrice(jObject.getString("saleprice"));
                            good.setUrl(jObject.getString("goodimage"));
                            good.setPostpfice(jObject.getString("postpfice"));
                            good.setGoodBarCode(jObject.getString("goodbarcode"));
                            good.setGoodStandard(jObject.getString("goodstandard"));
                            good.setSupplierid(jObject.getString("supplierid"));
                            good.setOKNum(jObject.getString("storenum"));
                            good.setGoodContent(jObject.getString("goodcontent"));

                            good.setFirstprice(jObject.getString("marketprice"));//原价
                            good.setSpec(jObject.getString("goodstandard"));//型号
                            good.setFlag("抢购中");
                            msdatas.add(good);
                        }
                        setmoves();
                        // Derives the countdown from the device clock. Traced with end_time 12 at
                        // 10:30:15: seconds are past zero, so hours are 12 - 10 - 1 = 1, minutes
                        // 60 - 30 = 30 and seconds 60 - 15 = 45. At exactly 10:00:00 the else
                        // branch gives 2:00:00.
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        if (second > 0 || minute > 0) {
                            mHour = json.getInt("end_time") - hour - 1;
                            mMin = 60 - minute;
                            mSecond = 60 - second;
                        } else {
                            mHour = json.getInt("end_time") - hour;
                            mMin = 0;
                            mSecond = 0;
                        }
                        startRun();
                    } else {
                        show.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    show.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Schedules a tick every 1000 ms with no initial delay on mTimer. The TimerTask runs on the
     * Timer's own thread and only posts message 1, leaving every field and view update to
     * timeHandler on the main thread.
     */
    private void startRun() {
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    /**
     * Steps the countdown back one second, borrowing from minutes and hours: 1:00:00 becomes
     * 0:59:59. Going below 0:00:00 clamps all three parts to zero, which is the state the check in
     * timeHandler looks for.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 0;
                    mMin = 0;
                    mSecond = 0;
                }
            }
        }
    }

    /**
     * Requests a lottery round with an empty form; mHandler87 handles the reply on the main
     * thread.
     */
    private void luck_lottery() {
        String a = myApp.getNewURL() + HttpToPc.luck_lottery;
        Map<String, String> map = new HashMap<String, String>();
        userid = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey() + "", entry.getValue() + "");
        }
        FormBody body = builder.build();

        final Request r = new Request.Builder().post(body).url(a)
                .addHeader("usertoken", userid).build();
        new HTTPSUtils(this).getInstance().newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String content = response.body().string();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = content;
                mHandler87.sendMessage(msg);
            }
        });
    }

    /**
     * On code 0 turns each entry of data.info into an ItemDataBean and starts the lottery screen
     * with that list plus the raw data JSON; any other code shows a short toast instead of opening
     * it.
     */
    private Handler mHandler87 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String content = Utils.nullToempty(msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(content);
                    System.out.println(content);
                    String code = jsonObject.getString("code");
                    String msgin = jsonObject.getString("messgin");
                    if (code.equals("0")) {
                        List<ItemDataBean> itemDataBeens = new ArrayList<>();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("info");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            ItemDataBean itemDataBean = new ItemDataBean();
                            itemDataBean.setId(jObject.getString("id"));
                            itemDataBean.setName(jObject.getString("name"));
                            itemDataBean.setImg(jObject.getString("image"));
                            itemDataBeens.add(itemDataBean);
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The list is an ArrayList, which is Serializable, so this cast holds at
                        // runtime.
                        bundle.putSerializable("itemDataBeans", (Serializable) itemDataBeens);
                        intent.putExtras(bundle);
                        // The whole data object also travels as text, alongside the parsed list.
                        intent.putExtra("json", jsonObject.getString("data"));
                        intent.setClass(HomeActivity.this, SudokuTurnTableActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(HomeActivity.this, "暂无活动!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
}
