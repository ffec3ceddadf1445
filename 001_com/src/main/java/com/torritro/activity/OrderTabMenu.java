/*
 * Shows the signed-in user's orders in a list that is filtered by two rows of radio tabs. One row
 * picks an order status and the other picks an order kind. Each tab change resets the page,
 * updates the tab colours, and sends a signed form POST. Package orders go through getShopOrder
 * and every other kind goes through setData. The OkHttp callbacks run off the UI thread, so they
 * pass the response body to mHandler2 or mHandler3, which parse it into the shared list and
 * refresh the adapter. Tapping a row opens OrderdescActivity with that Order and the current
 * ordertype.
 */
package com.torritro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.OrderAdapter;
import com.torritro.entity.Order;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.view.LoadMoreListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTabMenu extends AppCompatActivity {
   /**
    * SharedPreferences file name that both requests read the "usertoken" header value from, under
    * the key "token".
    */
   private static final String PREFS_NAME = "MyUserInfo";
    /**
     * radioGroup holds the status tabs tab0 to tab5, and radioGroup1 holds the order-kind tabs
     * tab6 to tab9.
     */
    public RadioGroup radioGroup,radioGroup1;
    RadioButton tab0, tab1, tab2, tab3, tab4, tab5,tab6,tab7,tab8,tab9;
    /**
     * Each lineN view is the underline under tabN. The selected tab's underline is set to
     * R.color.red and the others to R.color.bai.
     */
    TextView line0,line1, line2, line3, line4, line5, line6, line7, line8, line9;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Rows shown by the list view. Both response handlers clear and refill this list, then call
     * notifyDataSetChanged on the adapter built from it.
     */
    List<Order> list = new ArrayList<Order>();
    private TextView title, btn_one, btn_two;
    private ImageView back;
    private LoadMoreListView list_new;
    private OrderAdapter adapter;
    private LoadingView loadView = null;
    private LinearLayout nomessage;
    /**
     * Starts at 1 and is reset to 1 on every tab change. loadMore raises it by one, and a failed
     * request lowers it by one while it is above 1; for example, a failure at page 3 leaves 2. The
     * response handlers use it to decide whether to show the empty view.
     */
    int page=1;
    /**
     * Status filter sent as "orderflag" by both requests. The empty string is used for the first
     * tab. A change of order kind keeps the current value.
     */
    private String type = "";
    /**
     * Sent only by setData, as "pay_type". Tabs tab7, tab8 and tab9 set it, and tab6 leaves it as
     * it was.
     */
    private String pay_type = "";
    /**
     * Selects which request runs. Only the value 套餐订单 goes to getShopOrder, and any other value
     * goes to setData. It starts as 套餐订单 to match the first load in init, and it is also passed to
     * the detail screen.
     */
    private String ordertype="套餐订单";
    /**
     * Builds the screen, hides both header buttons, and wires the back arrow to finish. It then
     * looks up views, loads the first page, attaches the tab listeners, and on Android 6.0 and
     * later asks for storage write permission if it is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // 设置标题
        title = (TextView) findViewById(R.id.title);
        title.setText("我的订单");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);

        // 设置返回按钮
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // init must run first because it assigns the tab and underline fields that the listeners
        // in clickevent read. Attaching a listener does not fire it, so the first load comes only
        // from init.
        init();
        clickevent();
        // Runtime permission checks exist only from API 23 (M) on. Below that, the manifest grant
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // The whole array is requested once, under request code 101, on the first
                    // missing entry, and the break stops any second request. This 101 is separate
                    // from the message code 101 used by mHandler2.
                    requestPermissions(permissions, 101);
                    break;
                }
            }
        }
    }

    /**
     * Inflates R.menu.tab_menu into the options menu. Returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tab_menu, menu);
        return true;
    }
    /**
     * Attaches the listeners for both tab rows. Each case recolours its row, sets page to 1, sets
     * a filter field, and calls the request that matches ordertype.
     */
    private void clickevent() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        /*为RadioGroup设置监听事件*/
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id maps to a status value: tab0 gives "", and tab1 to tab5 give 待支付,
                // 待发货, 已发货, 已完成 and 已转售. Only tab0 to tab5 recolour here, and tab6 to tab9 belong
                // to the other group.
                switch (checkedId) {
                    case R.id.tab0:
                        tab0.setTextColor(getResources().getColor(R.color.red));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        tab4.setTextColor(getResources().getColor(R.color.black));
                        tab5.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.red));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        line4.setBackgroundColor(getResources().getColor(R.color.bai));
                        line5.setBackgroundColor(getResources().getColor(R.color.bai));
                        // Setting page back to 1 means the empty view may show again if the new
                        // filter returns a non-"0" code.
                        page=1;
                        type="";
                        // The status change applies to whichever order kind is currently selected.
                        // If 套餐订单 is selected it calls getShopOrder, and otherwise it calls
                        // setData with the current pay_type.
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    case R.id.tab1:
                        tab0.setTextColor(getResources().getColor(R.color.black));
                        tab1.setTextColor(getResources().getColor(R.color.red));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        tab4.setTextColor(getResources().getColor(R.color.black));
                        tab5.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        line1.setBackgroundColor(getResources().getColor(R.color.red));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        line4.setBackgroundColor(getResources().getColor(R.color.bai));
                        line5.setBackgroundColor(getResources().getColor(R.color.bai));
                        page=1;
                        type="待支付";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    case R.id.tab2:
                        tab0.setTextColor(getResources().getColor(R.color.black));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.red));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        tab4.setTextColor(getResources().getColor(R.color.black));
                        tab5.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.red));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        line4.setBackgroundColor(getResources().getColor(R.color.bai));
                        line5.setBackgroundColor(getResources().getColor(R.color.bai));
                      page=1;
                        if(ordertype.equals("套餐订单")){
                            type="待发货";
                            getShopOrder();
                        }else {
                            type="待发货";
                            setData();
                        }
                        break;
                    case R.id.tab3:
                        tab0.setTextColor(getResources().getColor(R.color.black));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.red));
                        tab4.setTextColor(getResources().getColor(R.color.black));
                        tab5.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.red));
                        line4.setBackgroundColor(getResources().getColor(R.color.bai));
                        line5.setBackgroundColor(getResources().getColor(R.color.bai));
                        page=1;
                        type="已发货";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else {
                            setData();
                        }
                        break;
                    case R.id.tab4:
                        tab0.setTextColor(getResources().getColor(R.color.black));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        tab4.setTextColor(getResources().getColor(R.color.red));
                        tab5.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        line4.setBackgroundColor(getResources().getColor(R.color.red));
                        line5.setBackgroundColor(getResources().getColor(R.color.bai));
                      page=1;type="已完成";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else {
                            setData();
                        }
                        break;
                    case R.id.tab5:
                        tab0.setTextColor(getResources().getColor(R.color.black));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        tab4.setTextColor(getResources().getColor(R.color.black));
                        tab5.setTextColor(getResources().getColor(R.color.red));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        line4.setBackgroundColor(getResources().getColor(R.color.bai));
                        line5.setBackgroundColor(getResources().getColor(R.color.red));
                       page=1;type="已转售";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else {
                            setData();
                        }
                        break;

                    default:
                        break;
                }

            }
        });
        // The order-kind row sets ordertype, and for tab7 to tab9 also pay_type. It keeps the
        // status filter in type, so switching kind while, for example, 已完成 is selected still asks
        // for 已完成 orders.
        radioGroup1 = (RadioGroup) findViewById(R.id.main_radio1);
        /*为RadioGroup设置监听事件*/
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab6:
                        tab6.setTextColor(getResources().getColor(R.color.red));
                        line6.setBackgroundColor(getResources().getColor(R.color.red));
                        tab7.setTextColor(getResources().getColor(R.color.black));
                        line7.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab8.setTextColor(getResources().getColor(R.color.black));
                        line8.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab9.setTextColor(getResources().getColor(R.color.black));
                        line9.setBackgroundColor(getResources().getColor(R.color.bai));
                        page=1;
                        ordertype="套餐订单";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    case R.id.tab7:
                        tab7.setTextColor(getResources().getColor(R.color.red));
                        line7.setBackgroundColor(getResources().getColor(R.color.red));
                        tab6.setTextColor(getResources().getColor(R.color.black));
                        line6.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab8.setTextColor(getResources().getColor(R.color.black));
                        line8.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab9.setTextColor(getResources().getColor(R.color.black));
                        line9.setBackgroundColor(getResources().getColor(R.color.bai));
                        page=1;
                        ordertype="积分订单";
                        // For example, tab7 sets ordertype to 积分订单 and pay_type to 积分, so setData
                        // sends pay_type=积分.
                        pay_type="积分";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    case R.id.tab8:
                        tab8.setTextColor(getResources().getColor(R.color.red));
                        line8.setBackgroundColor(getResources().getColor(R.color.red));
                        tab6.setTextColor(getResources().getColor(R.color.black));
                        line6.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab7.setTextColor(getResources().getColor(R.color.black));
                        line7.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab9.setTextColor(getResources().getColor(R.color.black));
                        line9.setBackgroundColor(getResources().getColor(R.color.bai));
                        page=1;
                        ordertype="余额订单";
                        pay_type="余额";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    case R.id.tab9:
                        tab8.setTextColor(getResources().getColor(R.color.black));
                        line8.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab6.setTextColor(getResources().getColor(R.color.black));
                        line6.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab7.setTextColor(getResources().getColor(R.color.black));
                        line7.setBackgroundColor(getResources().getColor(R.color.bai));
                        tab9.setTextColor(getResources().getColor(R.color.red));
                        line9.setBackgroundColor(getResources().getColor(R.color.red));
                        page=1;
                        ordertype="秒杀订单";
                        // tab9 clears pay_type, so a value left by tab7 or tab8 is not sent.
                        // setData adds shoptype=秒杀 for this kind.
                        pay_type="";
                        if(ordertype.equals("套餐订单")){
                            getShopOrder();
                        }else{
                            setData();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }
    /**
     * Looks up every tab, underline, list and loading view, and connects the list to the adapter,
     * the load-more callback and the row-click handler. It finishes by sending the first
     * package-order request. That request must come after the adapter and views are set, because
     * the response handlers touch them.
     */
    private void init() {
        tab0 = (RadioButton) findViewById(R.id.tab0);
        tab1 = (RadioButton) findViewById(R.id.tab1);
        tab2 = (RadioButton) findViewById(R.id.tab2);
        tab3 = (RadioButton) findViewById(R.id.tab3);
        tab4 = (RadioButton) findViewById(R.id.tab4);
        tab5 = (RadioButton) findViewById(R.id.tab5);
        tab6 = (RadioButton) findViewById(R.id.tab6);
        tab7 = (RadioButton) findViewById(R.id.tab7);
        tab8 = (RadioButton) findViewById(R.id.tab8);
        tab9 = (RadioButton) findViewById(R.id.tab9);
        line6 = (TextView) findViewById(R.id.line6);
        line7=(TextView) findViewById(R.id.line7);
        line8=(TextView) findViewById(R.id.line8);
        line0 = (TextView) findViewById(R.id.line0);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        line4 = (TextView) findViewById(R.id.line4);
        line5 = (TextView) findViewById(R.id.line5);
        line9 = (TextView) findViewById(R.id.line9);
        list_new = (LoadMoreListView) findViewById(R.id.list_new);
        // Fires when the list reaches its end. loadMore does the paging.
        list_new.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onloadMore() {
                loadMore();
            }
        });
        nomessage = (LinearLayout) findViewById(R.id.nomessage);
        loadView = (LoadingView) findViewById(R.id.loadView);
        loadView.setLoadingText("加载中...");

        // The adapter is built once over the shared list and is never replaced. Later updates come
        // only through changes to list and notifyDataSetChanged.
        adapter = new OrderAdapter(this, list);
        list_new.setAdapter(adapter);
        // The loading view starts hidden, and each response handler hides it again in its finally
        // block.
        loadView.setVisibility(View.GONE);
        // Opens the detail screen for the tapped row. The row position indexes list directly, so
        // the list contents must match what the adapter shows at that moment.
        list_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // Order is put as Serializable under "order", and the current ordertype travels
                // with it so the detail screen knows which kind it is showing.
                mBundle.putSerializable("order", list.get(arg2));
                intent.putExtras(mBundle);
                intent.putExtra("ordertype",ordertype);
                intent.setClass(OrderTabMenu.this, OrderdescActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing OrderdescActivity instance in
                // this task to the front instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        // The first load uses the default kind 套餐订单 and an empty status filter.
        getShopOrder();
    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper, then raises page and
     * repeats the request for the current ordertype. If that request fails, the 101 branch of
     * mHandler2 takes page back down.
     */
    private void loadMore() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = page + 1;
               if(ordertype.equals("套餐订单")){
                   getShopOrder();
               }else{
                   setData();
               }
            }
        }, 1000);
    }


    /**
     * Sends the package-order list request. It builds the form map and signs it, adds the stored
     * token as a header, and queues the call. The reply body reaches mHandler2 as message 100, and
     * a network failure reaches it as 101.
     */
    private void getShopOrder() {
        String requestURL = myApp.getNewURL() + HttpToPc.order_list;
        Map<String, String> para = new HashMap<String, String>();
        // "paytype" and "giveflag_jt" are always sent empty, and only "orderflag" changes with the
        // selected status tab.
        para.put("paytype", "");
        para.put("orderflag", type);
        para.put("giveflag_jt", "");
        // Unix time in whole seconds, as a string. For example, 1700000000123 ms becomes
        // "1700000000".
        para.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // Every parameter must be in the map before this line so that it is covered by the sign.
        // The sign is built from Utils.getSign over Utils.toUpperKey of the map, with
        // Utils.yanzheng() appended, and then hashed with MD5. "sign" is added afterwards, so it
        // is never part of its own input.
        String str = Utils.getSign(Utils.toUpperKey(para));
        str = str + Utils.yanzheng();
        str = MD5.md5(str);
        para.put("sign", str);
        // If no token is stored, the header is sent with an empty value.
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        // HashMap gives no fixed order, so the form fields may go out in any order. Each value
        // must be non-null because toString is called on it.
        Set s = para.entrySet();
        Iterator it = s.iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = (Map.Entry<String, String>) it.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().post(body).url(requestURL).addHeader("usertoken", token).build();

        HTTPSUtils httpsUtils = new HTTPSUtils(this);
        Call call = httpsUtils.getInstance().newCall(request);
        //异步不能直接操作主线程，需要handler
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
                // Sends 101 to mHandler2, which steps page back and ends the load-more state.
                mHandler2.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                // The body is read here on the OkHttp thread, because a response body can only be
                // consumed once. Any HTTP status that yields a body is still passed on as message
                // 100.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that builds the activity. It handles package-order replies, and it
     * handles failures of both requests.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 101 is a failed request, of either order list: the page that was asked
            // for is stepped back and the list can load more again.
            if (msg.what == 101) {
                if (page > 1) {
                    page = page - 1;
                }
                list_new.setLoadCompleted();
                loadView.setVisibility(View.GONE);
                return;
            }
            // Parses the reply, which must hold a "code" string. When that code is "0", the rows
            // are read from the "data" array.
            if (msg.what == 100) {
                try {
                    String aa = msg.obj.toString();
                    // Utils.nullToempty runs before parsing. JSONObject then throws on text that
                    // is not a JSON object, and the catch below handles that.
                    aa=Utils.nullToempty(aa);
                    System.out.println(aa);
                    JSONObject jsonObject = new JSONObject(aa);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jo = jsonObject.getJSONArray("data");
                        // The list is cleared before rows are added, so each successful reply,
                        // including a load-more page, replaces what was shown before.
                        list.clear();
                        for (int j = 0; j < jo.length(); j++) {
                            JSONObject temp = jo.getJSONObject(j);
                            Order order = new Order();
                            // Each getString throws if its key is absent. The loop then stops at
                            // that item, and the rows already added stay in the list.
                            order.setId(temp.getString("shoporderd"));
                            order.setOrderno(temp.getString("order_no"));
                            order.setAdr(temp.getString("getadr"));
                            order.setBuyPhone(temp.getString("getphone"));
                            order.setBuyTime(temp.getString("ordertime"));
                            order.setLinkName(temp.getString("getman"));
                            order.setMoney(temp.getString("ordermoney"));
                            order.setType(temp.getString("orderflag"));
                            order.setBuySay(temp.getString("buyerdesc"));
                            order.setGoodname(temp.getString("goodname"));
                            order.setImageurl(temp.getString("goodimage"));
                            // Package orders have no separate score field, so score is given the
                            // same "ordermoney" value as money. type and ordertype both come from
                            // "orderflag".
                            order.setScore(temp.getString("ordermoney"));
                            order.setOrdertype(temp.getString("orderflag"));
                            order.setPaytype(temp.getString("paytype"));
                            // Package orders are always shown as a quantity of one.
                            order.setGoodcount("1");
                            order.setShopname(temp.getString("supplier"));
                            order.setExpress_name(temp.getString("express_name"));
                            order.setExpress_no(temp.getString("express_no"));
                            order.setSend_time(temp.getString("send_time"));
                            // "desc" is optional, and a missing value is stored as an empty
                            // string. This avoids the exception that getString would throw.
                            if(temp.has("desc")){
                                order.setThyy(temp.getString("desc"));
                            }else{
                                order.setThyy("");
                            }
                            list.add(order);

                        }
                        adapter.notifyDataSetChanged();
                        list_new.setLoadCompleted();
                        nomessage.setVisibility(View.GONE);
                    } else {
                        list_new.setLoadCompleted();
                        if (page == 1) {
                            nomessage.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (Exception e) {
                    // On a parse failure the adapter is still refreshed, so the list view matches
                    // whatever list now holds after a clear or a partial fill.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                } finally {
                    // The loading view is hidden on every path of a 100 message, including
                    // success, a non-"0" code and a parse error.
                    loadView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sends the list request for points, balance and flash-sale orders. It uses the same signing,
     * token header and form building as getShopOrder, but with a different endpoint and
     * parameters. Replies go to mHandler3, and failures go to mHandler2.
     */
    private void setData() {
        String requestURL = myApp.getNewURL() + HttpToPc.scoreorder_list;
        Map<String, String> para = new HashMap<String, String>();
        para.put("orderflag", type);
        para.put("pay_type", pay_type);
        // shoptype is added only for 秒杀订单, before the timestamp and the sign, so it is covered by
        // the sign.
        if(ordertype.equals("秒杀订单")){
            para.put("shoptype", "秒杀");
        }

        para.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // The same signing steps as getShopOrder apply. Any parameter added after this line would
        // be sent unsigned.
        String str = Utils.getSign(Utils.toUpperKey(para));
        str = str + Utils.yanzheng();
        str = MD5.md5(str);
        para.put("sign", str);
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set s = para.entrySet();
        Iterator it = s.iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = (Map.Entry<String, String>) it.next();
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().post(body).url(requestURL).addHeader("usertoken", token).build();

        HTTPSUtils httpsUtils = new HTTPSUtils(this);
        Call call = httpsUtils.getInstance().newCall(request);
        //异步不能直接操作主线程，需要handler
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
                mHandler2.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                // Replies to this request go to mHandler3, because its items use different field
                // names from package orders.
                mHandler3.sendMessage(msg);
            }
        });
    }
    /**
     * Parses replies to setData. It follows the same code check, clear-and-refill, empty-view and
     * loading-view rules as mHandler2, but maps this endpoint's field names.
     */
    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100 is handled here, because the failure callback in setData sends its
            // 101 to mHandler2.
            if (msg.what == 100) {
                try {
                    String aa = msg.obj.toString();
                    aa=Utils.nullToempty(aa);
                    System.out.println(aa);
                    JSONObject jsonObject = new JSONObject(aa);
                    if (jsonObject.getString("code").equals("0")) {
                        JSONArray jo = jsonObject.getJSONArray("data");
                        list.clear();
                        for (int j = 0; j < jo.length(); j++) {
                            JSONObject temp = jo.getJSONObject(j);
                            Order order = new Order();
                            // The id comes from "scoreoderid" rather than "shoporderd".
                            order.setId(temp.getString("scoreoderid"));
                            order.setOrderno(temp.getString("order_no"));
                            order.setAdr(temp.getString("getadr"));
                            order.setBuyPhone(temp.getString("getphone"));
                            order.setBuyTime(temp.getString("ordertime"));
                            order.setLinkName(temp.getString("getman"));
                            order.setMoney(temp.getString("ordermoney"));
                            order.setType(temp.getString("orderflag"));
                            order.setBuySay(temp.getString("buyerdesc"));
                            order.setGoodname(temp.getString("goodname"));
                            order.setImageurl(temp.getString("goodimage"));
                            // Score is read from "goodprcie", which these orders have separately
                            // from "ordermoney".
                            order.setScore(temp.getString("goodprcie"));
                            order.setOrdertype(temp.getString("orderflag"));
                            // The payment type is read from "pay_flag", and unlike package orders
                            // the quantity comes from the reply's "goodnum".
                            order.setPaytype(temp.getString("pay_flag"));
                            order.setGoodcount(temp.getString("goodnum"));
                            order.setShopname(temp.getString("supplier"));
                            order.setExpress_name(temp.getString("express_name"));
                            order.setExpress_no(temp.getString("express_no"));
                            order.setSend_time(temp.getString("send_time"));
                            if(temp.has("desc")){
                                order.setThyy(temp.getString("desc"));
                            }else{
                                order.setThyy("");
                            }
                            list.add(order);

                        }
                        adapter.notifyDataSetChanged();
                        list_new.setLoadCompleted();
                        nomessage.setVisibility(View.GONE);
                    } else {
                        list_new.setLoadCompleted();
                        // As in mHandler2, the empty view appears only on the first page, and the
                        // list keeps its previous rows.
                        if (page == 1) {
                            nomessage.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (Exception e) {
                    // The adapter is refreshed so the view reflects any partial fill left by an
                    // item that was missing a field.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                } finally {
                    loadView.setVisibility(View.GONE);
                }
            }
        }
    };
}
