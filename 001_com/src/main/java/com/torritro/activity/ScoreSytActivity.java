/*
 * Shows an order confirmation screen for one good paid with shopping vouchers, then submits the
 * order to the server. onCreate fills the views from the Good passed in the intent, computes the
 * total and starts two asynchronous requests: one for the member's voucher balance and one for the
 * address list, each answered on its own Handler. The chosen address id is kept in adrId, set
 * either by the default-address response or by the address list screen through onActivityResult,
 * and the order button will not proceed while it is empty. Paying opens a bottom popup for the
 * payment password; its confirm button calls score(), which posts a signed order and finishes the
 * activity when the server returns code "0".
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back button, the address row and the order button,
 * while the popup's buttons use their own anonymous listeners.
 */
public class ScoreSytActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Application singleton that supplies the server base URL through getNewURL and registers this
     * activity through addActivity.
     */
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private LinearLayout shdz;
    /**
     * Read from the "good" intent extra in onCreate; its name, price, count and url fill the
     * views, price and count feed heji(), and its id is sent as goodinfoid in score().
     */
    private Good good;

    private TextView goodname;
    private TextView price;
    private TextView count;
    private ImageView goodurl;
    private TextView postpfice;
    private TextView allmoney;
    private TextView gotoorder;
    private PopupWindow mPopupWindow;
    private static final String PREFS_NAME = "MyUserInfo";
    private ProgressDialog progressDialog;
    private TextView userName, userPhoto, userAdr;
    /**
     * Id of the selected delivery address, sent as memadrid; the empty string means none is
     * selected, and in that case onClick shows a toast instead of the payment popup.
     */
    private String adrId = "";
    /**
     * Province, city and district codes of the selected address, set together with adrId by both
     * the default-address handler and onActivityResult.
     */
    private Address adr = new Address();
    /**
     * Built in onCreate from the device ANDROID_ID followed by the "time" intent extra, and sent
     * as the uuid order parameter.
     */
    private String uuid;
    /**
     * Inflated once in onCreate from the payment layout and reused by every popup that showPop
     * creates, so the views and any typed text persist between openings.
     */
    private View bottomView;
    /**
     * Password field inside bottomView, looked up by showPop; score() reads its current text when
     * building the order parameters.
     */
    EditText paypow;
    /**
     * Balance label text set by mHandler3 when the member info response arrives; until then it
     * stays empty, so a popup opened earlier shows a blank balance.
     */
    private String myleftscore = "";
    public static SytActivity instance = null;
    /**
     * Views are looked up and filled before the three calls at the end, because heji writes into
     * allmoney and the request handlers write into the address and balance views; the Good getters
     * are called right after reading the extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_syt);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        uuid = getAndroidId() + getIntent().getStringExtra("time");

        title = (TextView)findViewById(R.id.title);
        title.setText("确认订单");
        btn_one = (TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        shdz = (LinearLayout)findViewById(R.id.shdz);
        shdz.setOnClickListener(this);

        good = (Good) getIntent().getSerializableExtra("good");
        goodname = (TextView)findViewById(R.id.goodname);
        goodname.setText(good.getName());

        price = (TextView)findViewById(R.id.price);
        price.setText(good.getPrice());

        count = (TextView)findViewById(R.id.count);
        count.setText("X" + good.getCount());

        goodurl = (ImageView)findViewById(R.id.goodurl);
        Glide.with(this).load(good.getUrl()).into(goodurl);

        postpfice = (TextView)findViewById(R.id.postpfice);
        postpfice.setText("包邮");

        allmoney = (TextView)findViewById(R.id.allmoney);

        gotoorder = (TextView)findViewById(R.id.gotoorder);
        gotoorder.setOnClickListener(this);

        userName = (TextView)findViewById(R.id.userName);
        userPhoto = (TextView)findViewById(R.id.userPhoto);
        userAdr = (TextView)findViewById(R.id.userAdr);

        bottomView = View.inflate(this,R.layout.activity_fk, null);
        heji();
        meminfo();
        Defaut_Address();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still showing at destruction, for example while an order
        // request is pending, so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each call wraps the shared bottomView in a new PopupWindow, dims the activity window to half
     * opacity while it is open and restores full opacity in the dismiss listener. The fields are
     * filled after the popup is shown: the amount copies the current text of allmoney and the
     * balance uses whatever myleftscore holds at that moment.
     */
    private void showPop(){

        mPopupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus outside touch and focus let a tap outside close the popup
        // and let the password field receive keyboard input.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView or_money = (TextView)bottomView.findViewById(R.id.money);
        or_money.setText(allmoney.getText().toString());
        TextView nameTv =  (TextView)bottomView.findViewById(R.id.name);
        nameTv.setText("购物券支付");
        TextView leftTv =  (TextView)bottomView.findViewById(R.id.leftmoney);
        leftTv.setText(myleftscore);
        TextView scoreTv =  (TextView)bottomView.findViewById(R.id.score);
        scoreTv.setText("");

        paypow = (EditText)bottomView.findViewById(R.id.paypow);

        TextView gotoorder = (TextView)bottomView.findViewById(R.id.gotoorder);
        TextView setpaypow = (TextView)bottomView.findViewById(R.id.setpaypow);
        gotoorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is queued and is hidden by mHandler2 when
                // the failure or response message arrives.
                showProgressDialog("提示", "正在加载......");
                score();
                // score() reads the password text synchronously before queuing the call, so
                // closing the popup right afterwards does not affect the request.
                mPopupWindow.dismiss();
            }
        });

        ImageView del = (ImageView)bottomView.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Opens the pay password editor with a fresh timestamp in seconds; REORDER_TO_FRONT brings
        // an existing instance of that screen forward instead of stacking a new one.
        setpaypow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempdata = (System.currentTimeMillis()/1000) + "";
                Intent intent = new Intent();
                intent.putExtra("time",tempdata);
                intent.setClass(ScoreSytActivity.this,EditPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.back:{
                finish();
                break;
            }
            // Opens the address list with request code 1001; the chosen address comes back through
            // onActivityResult.
            case R.id.shdz:{
                String tempdata = (System.currentTimeMillis()/1000) + "";
                Intent intent = new Intent();
                intent.putExtra("time",tempdata);
                intent.setClass(ScoreSytActivity.this,AdrListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.gotoorder:{
                if (adrId.equals("")){
                    Toast.makeText(ScoreSytActivity.this,"请选择收货地址!",Toast.LENGTH_SHORT).show();
                    break;
                }
                // No break follows, but this is the last case, so control simply leaves the
                // switch.
                showPop();
            }
        }
    }
    /**
     * Total equals price times count, each parsed with 0 passed as the fallback, formatted to two
     * decimals; for example price "12.5" and count "3" give 37.5, displayed as "37.50".
     */
    private void heji(){
        Double tempd1 = Utils.convertToDouble(good.getPrice(),0);
        Double tempd2 = Utils.convertToDouble(good.getCount(),0);
        Double tempd3 = tempd1 * tempd2;
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        String p1=decimalFormat.format(tempd3);
        allmoney.setText(p1);
    }

    /**
     * Posts the order as form fields with a usertoken header read from the saved preferences. The
     * sign is computed over the parameters before it is added itself, as the MD5 of the
     * Utils.getSign string joined with Utils.yanzheng(), so sign is not part of the signed set.
     */
    private void score() {
        String url = myApp.getNewURL() + HttpToPc.invest;
        Map<String, String> params = new HashMap<String, String>();
        params.put("paytype", "余额");
        params.put("memadrid", adrId);
        params.put("uuid", uuid);
        params.put("buyerdesc", "");
        params.put("goodinfoid", good.getId());
        params.put("pay_password", paypow.getText().toString());
        // Uses the same "time" extra that forms the end of uuid.
        params.put("timestamp", getIntent().getStringExtra("time"));

        String signgood = Utils.getSign(Utils.toUpperKey(params));
        String yanzhengm = Utils.yanzheng();

        params.put("sign", MD5.md5(signgood + yanzhengm));
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            // The password is masked only in the log line; its real value still goes into the form
            // body.
            Log.i("参数:", key + ":" + ("pay_password".equals(key) ? "***" : value));
            builder.add(key, value.toString());
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();

        // OkHttp callbacks run off the main thread, so results are passed to mHandler2 instead of
        // touching views here.
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                System.out.println("--------------onFailure--------------" + e.toString());
                mHandler2.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message vmsg = new Message();
                // Reads the whole body into a string, which becomes the message object with what
                // 100.
                String se = response.body().string();
                vmsg.obj = se;
                vmsg.what = 100;
                mHandler2.sendMessage(vmsg);
            }
        });
    }



    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main looper and may update views; what 101 signals a failed request and what 100 carries
     * the response body.
     */
    private Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 101){
                hideProgressDialog();
                Toast.makeText(ScoreSytActivity.this,"链接超时，请重试！",Toast.LENGTH_SHORT).show();
            }
            if(msg.what == 100){
                try {

                    String s = msg.obj.toString();
                    s = Utils.nullToempty(s);
                    JSONObject jsonObject = new JSONObject(s);
                    System.out.println(s);
                    String code = jsonObject.getString("code");
                    String messgin = jsonObject.getString("messgin");
                    // Code "0" closes the screen; the server's messgin text is toasted whether or
                    // not the order succeeded.
                    if(code.equals("0")){
                        finish();
                    }
                    Toast.makeText(ScoreSytActivity.this,jsonObject.getString("messgin"),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs even when parsing throws, for example on a body that is not JSON or
                    // lacks code or messgin, so the dialog is still hidden.
                    hideProgressDialog();
                }
            }

        }
    };
    /**
     * Only request 1001 is handled. An empty "man" extra means no address came back, so the
     * default address is fetched again; otherwise the returned extras replace the shown address,
     * adrId and the region codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){

            case 1001:{
                if(data.getStringExtra("man").equals("")){
                    Defaut_Address();
                }else{
                    userAdr.setVisibility(View.VISIBLE);
                    userName.setText(data.getStringExtra("man"));
                    userPhoto.setText(data.getStringExtra("phone"));

                    userAdr.setText(data.getStringExtra("storeidinprovincename") + "-" + data.getStringExtra("storeidincityname") + "-" + data.getStringExtra("storeidindistrictname") + "-" + data.getStringExtra("address"));
                    adrId = data.getStringExtra("id");

                    adr.setStoreIDInProvinceID(data.getStringExtra("storeidinprovinceid"));
                    adr.setStoreIDInCityID(data.getStringExtra("storeidincityid"));
                    adr.setStoreIDInDistrictID(data.getStringExtra("storeidindistrictid"));
                }
                break;
            }

        }
    }

    /**
     * Posts an empty form with only the usertoken header to fetch the member's addresses; a
     * failure is only printed, leaving the address display and adrId as they were.
     */
    private void Defaut_Address() {
        String url = myApp.getNewURL() + HttpToPc.address_list;
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            Log.i("参数:", key + ":" + value);
            builder.add(key, value.toString());
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();

        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                System.out.println("--------------onFailure--------------" + e.toString());

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message vmsg = new Message();
                String se = response.body().string();
                vmsg.obj = se;
                vmsg.what = 100;
                mHandler.sendMessage(vmsg);
            }
        });
    }

    /**
     * On code "0" it scans the data array for entries whose isdefaut is "是" and copies each such
     * entry into the display, adrId and adr.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        boolean isdef = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String isdefaut = jsonObject1.getString("isdefaut");
                            if (isdefaut.equals("是")) {
                                userAdr.setVisibility(View.VISIBLE);
                                userName.setText(jsonObject1.getString("getman"));
                                userPhoto.setText(jsonObject1.getString("getphone"));
                                userAdr.setText(jsonObject1.getString("province") + "-" +
                                        jsonObject1.getString("city") + "-" +
                                        jsonObject1.getString("district") + "-" +
                                        jsonObject1.getString("adr"));
                                adrId = jsonObject1.getString("memadrid");

                                adr.setStoreIDInProvinceID(jsonObject1.getString("provincecode"));
                                adr.setStoreIDInCityID(jsonObject1.getString("citycode"));
                                adr.setStoreIDInDistrictID(jsonObject1.getString("districtcode"));
                                isdef = true;
                            }
                            // This check runs after each entry, so entries before the default one
                            // show the prompt and clear adrId; once a default is found isdef stays
                            // true and later non-default entries change nothing. An empty array
                            // leaves everything untouched.
                            if(isdef == false){
                                userAdr.setVisibility(View.GONE);
                                userName.setText("请选择收货地址!");
                                adrId = "";
                            }
                        }
                    } else {
                        // Any code other than "0" clears adrId and asks the user to pick an
                        // address.
                        userAdr.setVisibility(View.GONE);
                        userName.setText("请选择收货地址!");
                        adrId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Fetches member info with the same empty-form and usertoken pattern; mHandler3 turns the
     * response into the balance text, and a failure is only printed.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        Map<String, String> params = new HashMap<String, String>();

        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> item : params.entrySet()) {
            String key = item.getKey();
            String value = item.getValue();
            Log.i("参数:", key + ":" + value);
            builder.add(key, value.toString());
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();

        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                System.out.println("--------------onFailure--------------" + e.toString());

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message vmsg = new Message();
                String se = response.body().string();
                vmsg.obj = se;
                vmsg.what = 100;
                mHandler3.sendMessage(vmsg);
            }
        });
    }

    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String s = msg.obj.toString();
                    s = Utils.nullToempty(s);
                    JSONObject jsonObject = new JSONObject(s);
                    System.out.println(s);
                    String code = jsonObject.getString("code");
                    String messgin = jsonObject.getString("messgin");
                    if (code.equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // For example, a leftmoney of "20" gives the label "账户购物券: 20"; any other
                        // code toasts the server's message instead.
                        myleftscore = "账户购物券: " + jsonObject1.getString("leftmoney");
                    } else {
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The first call creates and shows a non-cancelable indeterminate dialog. Later calls update
     * the title and message only while it is already showing and then call show again, so a dialog
     * that was hidden reappears with its earlier text.
     */
    public void showProgressDialog(String title, String content) {
        if (progressDialog == null) { // 创建进度条
            progressDialog = ProgressDialog.show(this, title, content, true, false);
        } else if (progressDialog.isShowing()) { // 设置标题，内容
            progressDialog.setTitle(title);
            progressDialog.setMessage(content);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both handlers and onDestroy
     * can call it freely.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss(); // 关闭进度条
        }
    }
    /**
     * Reads Settings.Secure.ANDROID_ID for this device, used as the first part of uuid.
     */
    private String getAndroidId() {
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }
}
