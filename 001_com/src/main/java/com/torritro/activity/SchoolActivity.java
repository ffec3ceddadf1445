/*
 * Shows the business-school screen: a fixed list of six training videos built locally and a banner
 * loaded from the carousel endpoint. onCreate sets up the views, binds SchoolAdapter to
 * schoolList, fills that list in setData and then calls getNewsList. The carousel reply is passed
 * from the OkHttp thread to mHandler, which keeps only items marked as main, fills the images and
 * imageTitle lists and then configures and starts the banner in initView. Tapping a list row opens
 * VideoActivity with the chosen School entry.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.SchoolAdapter;
import com.torritro.entity.School;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.Utils;
import com.torritro.view.GlideImageLoader;
import com.torritro.view.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商学院
 */
public class SchoolActivity extends BaseActivity implements OnClickListener, OnBannerListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private TextView title;
    private TextView btn_one, btn_two;
    private Banner banner;
    private MyApplication myApp = MyApplication.getInstance();
    private ImageView back;
    /**
     * Pull-to-refresh is turned off here, so this layout only gives load-more.
     */
    SmartRefreshLayout mRefreshLayout;
    private SchoolAdapter adapter;
    private MyListView list_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        Utils.fullScreen(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("商学院");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        back.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout_home);
        //关闭下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is off. Load-more only increments page and finishes the load without
        // requesting data, and page is not read anywhere else here.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                refreshLayout.finishLoadMore(true);
            }
        });

        list_new = (MyListView) findViewById(R.id.list_new);
        // The adapter holds the same schoolList object that setData fills later, which is why
        // setData calls notifyDataSetChanged.
        adapter = new SchoolAdapter(SchoolActivity.this, schoolList);
        list_new.setAdapter(adapter);
        list_new.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent detail = new Intent();// 点击某一个跳转到详情页面
                detail.setClass(SchoolActivity.this,
                        VideoActivity.class);
                Bundle bundle = new Bundle();
                // The row position indexes schoolList directly, so list order must match what the
                // adapter shows.
                bundle.putSerializable("school", (Serializable) schoolList.get(position));
                detail.putExtras(bundle);

                startActivity(detail);
            }
        });

        // setData runs after the adapter is bound because it notifies that adapter.
        setData();
        getNewsList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * images and imageTitle are filled together in mHandler, so index i of each refers to the same
     * carousel item.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> imageTitle = new ArrayList<>();
    /**
     * Starts at 1 and goes up by one on each load-more.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
        }
    }

    /**
     * Called only from mHandler after the lists are filled, because the banner reads them when
     * start is called. If the reply code is not "0", the banner is never set up.
     */
    private void initView() {
        banner = (Banner) findViewById(R.id.banner);

        //设置banner显示样式
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置动画样式
        banner.setBannerAnimation(Transformer.Default);
        //设置图片标题
        banner.setBannerTitles(imageTitle);
        //设置自动轮播时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //设置图片集合
        banner.setImages(images);
        //设置点击事件
        banner.setOnBannerListener(this);
        //banner设置方法全部调用完毕后最后调用
        banner.start();
    }

    @Override
    public void OnBannerClick(int position) {


    }

    /**
     * Parses the carousel reply on the main thread. An item missing one of the read keys throws,
     * which skips the remaining items and initView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.getString("code").equals("0")) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Only items whose ismain value is "是" appear in the banner; all
                            // others are skipped.
                            if (object.getString("ismain").equals("是")) {
                                images.add(object.getString("listimage"));
                                imageTitle.add(object.getString("title"));
                            }
                        }
                        initView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 获取轮播列表
    private void getNewsList() {
        // Sends an empty form, because params is never filled, with the saved token in the
        // usertoken header.
        String url = myApp.getNewURL() + HttpToPc.carousel_list;
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences settings = MyApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set set = params.entrySet();
        for (Object aSet : set) {
            Entry entry = (Entry) aSet;
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add((String) entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(SchoolActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure, any load-more indicator is ended and the error is printed; the
                // banner stays unstarted.
                mRefreshLayout.finishLoadMore(true);
                //请求失败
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

    private List<School> schoolList = new ArrayList<>();
    // 视频地址；系统属性 torritro.media_url 可指向其他服务器
    private static final String MEDIA_URL = System.getProperty("torritro.media_url", "http://media.example");

    /**
     * Adds six fixed entries in insertion order, so the entry with id "5" is first and ids "0" to
     * "4" follow. Each video URL is MEDIA_URL plus a file name.
     */
    private void setData() {
        School study = new School();
        study.setId("5");
        study.setFlag("去学习");
        study.setName("企业宣传");
        study.setTextcox("企业宣传");
        study.setTvurl(MEDIA_URL + "/e28d314a7f8acf1f24ac1f7461c7be84.mp4");
        schoolList.add(study);

        School study1 = new School();
        study1.setId("0");
        study1.setFlag("去学习");
        study1.setName("示例商城注册视频教学");
        study1.setTextcox("示例商城注册视频教学");
        study1.setTvurl(MEDIA_URL + "/WeChat_20220506112642.mp4");
        schoolList.add(study1);

        School study2 = new School();
        study2.setId("1");
        study2.setFlag("去学习");
        study2.setName("示例商城如何购买任务套餐");
        study2.setTextcox("示例商城如何购买任务套餐");
        study2.setTvurl(MEDIA_URL + "/WeChat_20220506112652.mp4");
        schoolList.add(study2);

        School study3 = new School();
        study3.setId("2");
        study3.setFlag("去学习");
        study3.setName("示例商城如何实名认证");
        study3.setTextcox("示例商城如何实名认证");
        study3.setTvurl(MEDIA_URL + "/WeChat_20220506112700.mp4");
        schoolList.add(study3);

        School study4 = new School();
        study4.setId("3");
        study4.setFlag("去学习");
        study4.setName("示例商城如何绑卡提现");
        study4.setTextcox("示例商城如何绑卡提现");
        study4.setTvurl(MEDIA_URL + "/WeChat_20220506112704.mp4");
        schoolList.add(study4);

        School study5 = new School();
        study5.setId("4");
        study5.setFlag("去学习");
        study5.setName("示例商城粉丝如何充值");
        study5.setTextcox("示例商城粉丝如何充值");
        study5.setTvurl(MEDIA_URL + "/17b6176abc31bfa6fedcc4e9945e5648.mp4");
        schoolList.add(study5);

        // Redraws the list with the new entries and ends any pending load-more.
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishLoadMore(true);
    }
}
