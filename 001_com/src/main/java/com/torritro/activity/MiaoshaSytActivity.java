/*
 * Runs the order-confirmation screen for one item passed in as the "good" extra, and places the
 * order paid with shopping vouchers. The screen shows the line total, then loads the default
 * delivery address and the account balance in two asynchronous POST requests. Each request reports
 * back through its own Handler, which updates views on the main thread. The user may pick another
 * address through a child screen. The confirm button needs a non-empty adrId and opens a bottom
 * popup for the pay password. The popup's button posts the signed order, and a reply code of "0"
 * closes the screen. paypow is assigned only in showPop, so score must run after the popup has
 * been shown at least once.
 */
package com.torritro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.R;
import com.torritro.entity.Address;
import com.torritro.entity.Good;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiaoshaSytActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PREFS_NAME = "MyUserInfo";
    private ImageView back;
    private TextView btn_one, btn_two, title;
    private MyApplication myApp = MyApplication.getInstance();
    public static SytActivity instance = null;
    private Good good;
    private LinearLayout shdz;
    private TextView goodname, price, count, postpfice, allmoney, gotoorder, userName, userPhoto, userAdr;
    private ImageView goodurl;
    /**
     * uuid is read once in onCreate and sent with each order. An empty adrId means no delivery
     * address is chosen: the confirm button then refuses with a toast, and an address refresh that
     * finds none resets it to "".
     */
    private String uuid, adrId = "";
    /**
     * Holds the province, city and district codes from whichever source set the address last,
     * either the default-address reply or the address-list result.
     */
    private Address adr = new Address();
    private View bottomView;
    private PopupWindow mPopupWindow;
    /**
     * Bound to the popup's password field inside showPop, so it stays null until the popup has
     * been opened once; score reads its text as pay_password.
     */
    EditText paypow;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_syt);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        uuid = Utils.getMyUUID();

        title = (TextView) findViewById(R.id.title);
        title.setText("确认订单");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        shdz = (LinearLayout) findViewById(R.id.shdz);
        shdz.setOnClickListener(this);
        // The launching intent must carry a Serializable "good" extra, because every view filled
        // below and the total in heji read from it.
        good = (Good) getIntent().getSerializableExtra("good");
        goodname = (TextView) findViewById(R.id.goodname);
        goodname.setText(good.getName());
        price = (TextView) findViewById(R.id.price);
        price.setText(good.getPrice());
        count = (TextView) findViewById(R.id.count);
        count.setText("X" + good.getCount());
        goodurl = (ImageView) findViewById(R.id.goodurl);
        Glide.with(this).load(good.getUrl()).into(goodurl);
        postpfice = (TextView) findViewById(R.id.postpfice);
        postpfice.setText("包邮");
        allmoney = (TextView) findViewById(R.id.allmoney);
        gotoorder = (TextView) findViewById(R.id.gotoorder);
        gotoorder.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        userPhoto = (TextView) findViewById(R.id.userPhoto);
        userAdr = (TextView) findViewById(R.id.userAdr);
        // Inflated once and reused by every popup built in showPop, so text typed into the
        // password field is still there when the popup is opened again.
        bottomView = View.inflate(MiaoshaSytActivity.this, R.layout.activity_fk, null);
        // heji runs after allmoney is looked up. The address and balance requests then run in
        // parallel, and their replies may arrive in either order.
        heji();
        meminfo();
        Defaut_Address();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed here, so its window
        // is not left attached to a dead activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new PopupWindow on each call around the shared bottomView and shows it at the
     * bottom of the screen. It dims the activity window while the popup is open and sets the click
     * handlers again each time.
     */
    private void showPop() {
        mPopupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background combined with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        //设置背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity. The dismiss listener below restores it
        // to 1, whichever way the popup is closed.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((TextView) bottomView.findViewById(R.id.money)).setText(allmoney.getText().toString());
        ((TextView) bottomView.findViewById(R.id.name)).setText("购物券支付");
        ((TextView) bottomView.findViewById(R.id.leftmoney)).setText(myleftscore);
        ((TextView) bottomView.findViewById(R.id.score)).setText("");
        paypow = bottomView.findViewById(R.id.paypow);
        TextView gotoorder = bottomView.findViewById(R.id.gotoorder);
        TextView setpaypow = bottomView.findViewById(R.id.setpaypow);
        gotoorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is hidden by mHandler2, both when a reply arrives and
                // when the request fails.
                showProgressDialog("提示", "正在加载......");
                score();
                mPopupWindow.dismiss();
            }
        });
        bottomView.findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        setpaypow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Seconds since the epoch, written as a string, for example 1700000000.
                String timestamp = System.currentTimeMillis() / 1000 + "";
                intent.putExtra("time", timestamp);
                intent.setClass(MiaoshaSytActivity.this, EditPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shdz:
                Intent intent = new Intent();
                String timestamp = System.currentTimeMillis() / 1000 + "";
                intent.putExtra("time", timestamp);
                intent.setClass(MiaoshaSytActivity.this, AdrListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 1001 is the one matched in onActivityResult, where the chosen
                // address comes back.
                startActivityForResult(intent, 1001);
                break;
            case R.id.gotoorder:
                // Without a selected address the popup never opens, so score cannot run with an
                // empty memadrid.
                if (adrId.equals("")) {
                    Toast.makeText(MiaoshaSytActivity.this, "请选择收货地址!", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPop();
                break;
        }
    }

    private void heji() {
        // Total is price times count, formatted with two decimals. For example, price "12.5" and
        // count "2" give 25.0, shown as "25.00". The 0.00 passed with each value is used by
        // convertToDouble as its default.
        double b = Utils.convertToDouble(good.getPrice(), 0.00);
        double num = Utils.convertToDouble(good.getCount(), 0.00);
        double c = b * num;
        DecimalFormat format = new DecimalFormat("0.00");
        allmoney.setText(format.format(c));

    }

    private void score() {
        // Posts the order as a form to the add_scoreorder endpoint with the saved user token as
        // the usertoken header. The reply is routed to mHandler2 as message 100, and a failure as
        // message 101.
        String url = myApp.getNewURL() + HttpToPc.add_scoreorder;
        Map<String, String> m = new HashMap<String, String>();
        m.put("pay_type", "余额");
        m.put("memadrid", adrId);
        m.put("goodstandard", good.getGoodStandard());
        m.put("uuid", uuid);
        m.put("buyerdesc", "");
        m.put("goodinfoid", good.getId());
        m.put("pay_password", paypow.getText().toString());
        m.put("goodnum", good.getCount());
        // The timestamp comes from the "time" extra of the intent that opened this screen, not
        // from the clock. The sign is added after every other field so that it covers all of them.
        m.put("timestamp", getIntent().getStringExtra("time"));
        // 请求签名
        m.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(m)) + Utils.yanzheng()));

        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // An empty string is sent as usertoken when no token has been saved.
        String token = sharedPreferences.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        // HashMap order is unspecified, so form fields may be sent in any order. Only the log
        // masks the password, and the real value still goes into the body.
        for (Map.Entry<String, String> entry : m.entrySet()) {
            Log.i("参数:", entry.getKey() + ":"
                    + ("pay_password".equals(entry.getKey()) ? "***" : entry.getValue()));
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();

        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(MiaoshaSytActivity.this).getInstance().newCall(request);
        // OkHttp runs these callbacks on a worker thread, which is why results are passed to a
        // Handler instead of touching views here.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
                mHandler2.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                // The body is read fully here, on the worker thread, and only the string crosses
                // to the main thread.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Created during field initialisation, so it is bound to the main thread's looper and
     * handleMessage may update views and show toasts.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 100: {
                    try {
                        String result = Utils.nullToempty(msg.obj.toString());
                        jsonObject = new JSONObject(result);

                        System.out.println(result);
                        String code = jsonObject.getString("code");
                        jsonObject.getString("messgin");
                        // A code of "0" finishes the activity. The server's messgin text is still
                        // shown as a toast afterwards in either case.
                        if (code.equals("0")) {
                            finish();
                        }
                        Toast.makeText(MiaoshaSytActivity.this, jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The progress dialog opened by the pay button is dismissed here even if
                        // parsing throws; a network failure dismisses it through message 101.
                        hideProgressDialog();
                    }
                    break;
                }
                case 101:
                    hideProgressDialog();
                    Toast.makeText(MiaoshaSytActivity.this, "链接超时，请重试！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 1001:
                // This branch depends on data being non-null. An empty "man" extra means no
                // address came back, so the default address is fetched again instead.
                if (data.getStringExtra("man").equals("")) {
                    Defaut_Address();
                    return;
                }
                userAdr.setVisibility(View.VISIBLE);
                userName.setText(data.getStringExtra("man"));
                userPhoto.setText(data.getStringExtra("phone"));
                // Builds the label as province-city-district-street, for example "P-C-D-Street 1".
                userAdr.setText(data.getStringExtra("storeidinprovincename") + "-"
                        + data.getStringExtra("storeidincityname") + "-"
                        + data.getStringExtra("storeidindistrictname") + "-" + data.getStringExtra("address"));
                // The id from the address list becomes memadrid for the next order.
                adrId = data.getStringExtra("id");
                adr.setStoreIDInProvinceID(data.getStringExtra("storeidinprovinceid"));
                adr.setStoreIDInCityID(data.getStringExtra("storeidincityid"));
                adr.setStoreIDInDistrictID(data.getStringExtra("storeidindistrictid"));
                break;
        }
    }

    /**
     * Handles the address-list reply. Code "0" scans the data array for the default entry, and any
     * other code clears the shown address.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            JSONArray jsonArray;
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 100: {
                    // 结果处理
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getString("code").equals("0")) {
                            jsonArray = jsonObject.getJSONArray("data");
                            boolean has = false;
                            // Each entry is checked in order, and a later entry marked "是"
                            // overwrites an earlier one's values.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                // Only the entry marked "是" as the default fills the address
                                // fields and adrId. If no entry is marked, adrId is cleared with
                                // the label.
                                if (j.getString("isdefaut").equals("是")) {
                                    userAdr.setVisibility(View.VISIBLE);
                                    userName.setText(j.getString("getman"));
                                    userPhoto.setText(j.getString("getphone"));
                                    userAdr.setText(j.getString("province") + "-" + j.getString("city") + "-" + j.getString("district") + "-" + j.getString("adr"));
                                    adrId = j.getString("memadrid");
                                    adr.setStoreIDInProvinceID(j.getString("provincecode"));
                                    adr.setStoreIDInCityID(j.getString("citycode"));
                                    adr.setStoreIDInDistrictID(j.getString("districtcode"));
                                    has = true;
                                }
                                if (!has) {
                                    userAdr.setVisibility(View.GONE);
                                    userName.setText("请选择收货地址!");
                                    adrId = "";
                                }
                            }
                        } else {
                            // A non-zero code clears the displayed address and adrId and shows
                            // the prompt text.
                            userAdr.setVisibility(View.GONE);
                            userName.setText("请选择收货地址!");
                            adrId = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Sends an empty form to the address_list endpoint, using only the usertoken header. The reply
     * goes to mHandler as message 100.
     */
    private void Defaut_Address() {
        String url = myApp.getNewURL() + HttpToPc.address_list;
        Map<String, String> m = new HashMap<String, String>();
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : m.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();

        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(MiaoshaSytActivity.this).getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only logs, so the address area keeps whatever it showed before.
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

    /**
     * The balance line shown in the popup. It is filled only by a successful meminfo reply.
     */
    private String myleftscore = "";

    /**
     * Sends an empty form with the usertoken header to the meminfo endpoint. The reply goes to
     * mHandler3, which fills myleftscore.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        Map<String, String> m = new HashMap<String, String>();
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : m.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();

        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(MiaoshaSytActivity.this).getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler3.sendMessage(msg);
            }
        });
    }

    private Handler mHandler3 = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject jsonObject;
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 100: {
                    try {
                        String result = Utils.nullToempty(msg.obj.toString());
                        jsonObject = new JSONObject(result);

                        System.out.println(result);
                        String code = jsonObject.getString("code");
                        String messgin = jsonObject.getString("messgin");
                        if (code.equals("0")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            // For example, a leftmoney of "30.00" becomes "账户购物券: 30.00", the text
                            // showPop puts in the leftmoney view.
                            myleftscore = "账户购物券: " + jsonObject.getString("leftmoney");
                        } else {
                            // On a non-zero code, myleftscore keeps its previous value and the
                            // server's message is shown instead.
                            Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * The first call creates the dialog as indeterminate and not cancelable. Later calls change
     * the title and message only while it is already showing, and the final show() brings back a
     * dialog that was hidden before.
     */
    public void showProgressDialog(String title, String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }

        progressDialog.show();
    }


    /**
     * Safe to call when no dialog was ever created or when it is already hidden.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the device's ANDROID_ID from the secure settings through the content resolver.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
