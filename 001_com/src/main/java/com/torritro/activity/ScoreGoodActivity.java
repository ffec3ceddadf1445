/*
 * Shows a paged grid of package-type goods, filtered by a category chosen in a horizontal bar, and
 * opens a detail screen when a good is tapped. onCreate sends a goods request with an empty
 * category and then a category request. Both replies come back on OkHttp's worker thread and are
 * passed as Messages to mHandler, which parses them on the main thread. A category reply fills the
 * bar and resends the goods request for the first category. Choosing a category resets page to 1,
 * and pulling to load more raises page; both go through getDatas. The requests counter ties each
 * goods reply to its request, so only the newest reply fills datas.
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
import com.torritro.adapter.ScoreGoodGridViewAdapter;
import com.torritro.entity.Good;
import com.torritro.entity.NewType;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;
import com.torritro.view.HorizontalNavigationBar;
import com.torritro.view.MyHorizontalNavigationBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreGoodActivity extends AppCompatActivity implements View.OnClickListener, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    private MyApplication myApp = MyApplication.getInstance();
    private List<Good> datas=new ArrayList<>();
    private ArrayList<NewType> newTypes=new ArrayList<>();
    private ScoreGoodGridViewAdapter adapter1;
    private AblGridView shopgood;
    private TextView btn_one,btn_two,title;
    private ImageView back;
    /**
     * SharedPreferences file from which the stored userid and token are read.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;
    /**
     * page and limit are sent as form fields. Page 1 replaces the list, and any higher page
     * appends to it.
     */
    int page=1,limit=10,total=0;
    /**
     * Category sent with each goods request. It stays empty until the category reply sets it to
     * the first category's id.
     */
    String goodtypeid="";
    private ScrollView main_scrollview;
    private ImageView mFloatBtn;
    private MyHorizontalNavigationBar  mHorizontalNavigationBar;

    SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_score_good);
        Utils.fullScreen(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid", "");

        title=(TextView)findViewById(R.id.title);
        title.setText("护眼商城");

        btn_one=(TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two=(TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        shopgood=(AblGridView) findViewById(R.id.shopgood);
         mHorizontalNavigationBar = findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
        main_scrollview=findViewById(R.id.main_scrollview);
        mFloatBtn=findViewById(R.id.floating_btn_main);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Returns the outer ScrollView, which holds the grid, to its top.
            main_scrollview.scrollTo(0,0);
            }
        });

        mRefreshLayout=findViewById(R.id.smartRefreshLayout_home);
         // Only load-more is enabled, so pulling down does nothing; the list restarts only on a
         // category change.
         mRefreshLayout.setEnableRefresh(false);
        //加载更多监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The reply to this page is appended because page is above 1; after two loads, for
                // example, page is 3.
                page++;
                getDatas();
            }
        });

        shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The adapter is built over datas itself, so the grid position indexes the same
                // Good.
                bundle.putSerializable("good", datas.get(position));
                intent.putExtras(bundle);
                intent.setClass(ScoreGoodActivity.this, ScoreGooddescActivity.class);
                // REORDER_TO_FRONT brings an existing detail activity forward instead of stacking
                // a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        // Goods are requested before categories, with an empty goodtypeid. When the category reply
        // triggers a second goods request, requests goes up, so a slower reply to this first
        // request is dropped.
        getDatas();
        getGoodType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid", "");
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    // Counts the goods requests sent; a reply is used only when it answers the latest one.
    private int requests = 0;

    private void getDatas(){
        // Pre-increment gives each request a distinct number, starting at 1; the reply carries it
        // back in arg1.
        final int sent = ++requests;
        String Url = myApp.getNewURL() + HttpToPc.good_list;
        Map<String, String> params=new HashMap<>();
        params.put("goodtypeid", goodtypeid);
        // supplierid and goodflag are sent empty and shoptype is fixed, so only the category and
        // paging vary between requests.
        params.put("supplierid", "");
        params.put("goodflag", "");
        params.put("shoptype", "套餐");
        params.put("page", page+"");
        params.put("limit", limit+"");
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // userid here holds the stored token, not the user id, and is sent as the usertoken
        // header.
        userid=settings.getString("token", "");
        FormBody.Builder builder2 = new FormBody.Builder();
        // Every map entry becomes a form field; HashMap gives no fixed field order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey()+":"+entry.getValue());
            //根据需求这边也可添加header
            builder2.add(entry.getKey(), entry.getValue().toString());
        }
        RequestBody body = builder2.build();
        Request request =new Request.Builder()
                .post(body)
                .url(Url)
                .addHeader("usertoken",userid)
                .build();
        // enqueue runs the call and both callbacks off the main thread, so results are handed to
        // mHandler as Messages.
        new HTTPSUtils(ScoreGoodActivity.this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message=new Message();
                message.what=100;
                message.arg1=sent;
                // The body is read here on the worker thread, since string() blocks and consumes
                // the body.
                message.obj=response.body().string();
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on the main thread, where
     * views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply to an earlier category is dropped; the latest request's reply fills the list.
            if (msg.what == 100 && msg.arg1 == requests) {
                try {
                    System.out.println("--------------onResponse--------------" + msg.obj.toString());
                    String lotteryinfo = Utils.nullToempty(msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(lotteryinfo);
                    // Code "0" means success. Any other code shows the server's messgin text and
                    // leaves the list as it is.
                    if (jsonObject.getString("code").equals("0"))
                    {
                        JSONArray array=jsonObject.getJSONArray("data");
                        // Page 1 replaces the list, as after a category change, and later pages
                        // append; two full pages of 10 leave 20 goods.
                        if (page==1)
                            datas.clear();
                        for (int i=0;i<array.length();i++){
                            JSONObject object=array.getJSONObject(i);
                            Good good=new Good();
                            // getString throws if a key is missing, which stops the loop. The
                            // catch below then notifies any existing adapter, so the grid shows
                            // the goods added before the failure.
                            good.setId(object.getString("goodinfoid"));
                            good.setName(object.getString("goodname"));
                            good.setPrice(object.getString("saleprice"));
                            good.setUrl(object.getString("goodimage"));
                            good.setPostpfice(object.getString("postpfice"));
                            good.setGoodBarCode(object.getString("goodbarcode"));
                            good.setGoodStandard(object.getString("goodstandard"));
                            good.setSupplierid(object.getString("supplierid"));
                            good.setOKNum(object.getString("storenum"));
                            good.setGoodContent(object.getString("goodcontent"));
                            good.setFirstprice(object.getString("marketprice"));
                            datas.add(good);
                        }
                        // Each accepted reply sets a new adapter over the same list, which redraws
                        // the grid.
                        adapter1 = new ScoreGoodGridViewAdapter(ScoreGoodActivity.this, datas);
                        shopgood.setAdapter(adapter1);
                    } else {
                        Toast.makeText(ScoreGoodActivity.this, jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adapter1 != null) adapter1.notifyDataSetChanged();
                }
                finally {
                    // Closes the load-more spinner for every accepted reply, whether it succeeded
                    // or not.
                    mRefreshLayout.finishLoadMore(true);
                }
            }
            else if (msg.what == 99) {
                try {
                    System.out.println("--------------onResponse--------------" + msg.obj.toString());
                    String lotteryinfo = Utils.nullToempty(msg.obj.toString());
                    JSONObject jsonObject = new JSONObject(lotteryinfo);
                    if (jsonObject.getString("code").equals("0"))
                    {
                        JSONArray array=jsonObject.getJSONArray("data");
                        // Replaces the category list, which select indexes by bar position.
                        newTypes.clear();
                        for(int i=0;i<array.length();i++){
                            JSONObject jsonObject1=array.getJSONObject(i);
                            NewType newType=new NewType();
                            newType.setId(jsonObject1.getString("goodtypeid"));
                            newType.setName(jsonObject1.getString("goodtype"));
                            newTypes.add(newType);
                        }
                        setmove();
                        // An empty array makes get(0) throw. The catch logs it, and no
                        // category-filtered goods request is sent.
                        goodtypeid=newTypes.get(0).getId();
                        // page is left as it is here. The new request number makes any earlier
                        // goods reply stale.
                        getDatas();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Hands the categories to the bar, registers this activity for selections and marks the first
     * category as current, matching the goodtypeid the caller sets next.
     */
    public void setmove(){

        mHorizontalNavigationBar.setItems(newTypes);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);

    }

    /**
     * The bar position indexes newTypes, so newTypes must still be the list given to setItems.
     * Setting page to 1 makes the reply replace the list.
     */
    @Override
    public void select(int newPage) {
        goodtypeid=newTypes.get(newPage).getId();
        page=1;
        getDatas();
    }

    /**
     * Posts a form with the token header, and the reply goes to mHandler as message 99.
     */
    private void getGoodType(){
        String Url = myApp.getNewURL() + HttpToPc.goodtype_list;
        Map<String, String> params=new HashMap<>();
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("token", "");
        FormBody.Builder builder2 = new FormBody.Builder();
        // params is empty, so this loop adds no fields and the body is empty.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey()+":"+entry.getValue());
            //根据需求这边也可添加header
            builder2.add(entry.getKey(), entry.getValue().toString());
        }
        RequestBody body = builder2.build();
        Request request =new Request.Builder()
                .post(body)
                .url(Url)
                .addHeader("usertoken",userid)
                .build();
        new HTTPSUtils(ScoreGoodActivity.this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure this only ends the load-more spinner; the bar stays empty.
                mRefreshLayout.finishLoadMore(true);
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message=new Message();
                message.what=99;
                message.obj=response.body().string();
                mHandler.sendMessage(message);
            }
        });
    }
}
