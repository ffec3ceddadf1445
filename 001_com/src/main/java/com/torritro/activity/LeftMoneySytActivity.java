/*
 * Lets the user confirm a points-paid order for one product, passed in as a serialized Good, and
 * submit it to the server. Creating the screen fills the product fields, computes the total
 * locally, and starts two background requests: one for the member's point balance and one for the
 * saved address list. The balance fills myleftscore, and the default address fills adrId and the
 * address labels. Confirming requires adrId to be set, then opens a bottom popup where the pay
 * password is typed. Its button sends a signed order request. Each OkHttp callback runs off the
 * main thread and hands its raw reply to one of three Handlers, which update views and state on
 * the main thread.
 */
package com.torritro.activity;

import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.R;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeftMoneySytActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    public static SytActivity instance = null;
    private TextView title, btn_one, btn_two;
    private ImageView back, goodurl;
    private LinearLayout shdz;
    /**
     * postpfice shows the shipping line, and allmoney holds the formatted total that heji() writes
     * and showPop() copies into the popup.
     */
    private TextView goodname, price, count, postpfice, allmoney, goodstandard;
    private TextView gotoorder;
    private Good good;
    private MyApplication myApp = MyApplication.getInstance();
    private TextView userName, userPhoto, userAdr;
    /**
     * Selected address id; an empty string means no address is chosen, and onClick then refuses to
     * open the payment popup. It is set by the default-address reply or by the address picker
     * result.
     */
    private String adrId = "";
    /**
     * Receives the province, city and district codes of the chosen address; this class only writes
     * these codes.
     */
    private Address adr = new Address();
    /**
     * Built once in onCreate and sent unchanged as the "uuid" field of every order submitted from
     * this screen instance.
     */
    private String uuid;
    /**
     * Point balance text shown in the popup, filled asynchronously by mHandler3; until that reply
     * arrives it stays empty, so a popup opened early shows a blank balance.
     */
    private String myleftscore = "";
    private ProgressDialog progressDialog;
    /**
     * Popup content view, inflated once and reused by every showPop() call, so its text and typed
     * password persist between openings.
     */
    private View bottomView;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_syt);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // The device's Android ID is joined with the "time" extra from the launching intent; if
        // that extra is absent, Java string concatenation appends the text "null".
        uuid = this.getAndroidId() + getIntent().getStringExtra("time");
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
        // The intent must carry a Good under "good"; every later field read and the order request
        // use it.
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
        goodstandard = (TextView) findViewById(R.id.goodstandard);
        goodstandard.setText("规格: " + good.getGoodStandard());
        // Inflated once here so that paypow and the popup labels can be looked up from the same
        // view each time showPop() runs.
        bottomView = View.inflate(this, R.layout.activity_fk, null);
        // The total is computed before any network call, so it is shown immediately and does not
        // depend on the server.
        heji();
        // Both requests run in parallel, and their replies may arrive in either order; each one
        // touches only its own fields.
        meminfo();
        Defaut_Address();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed here so that its window is not left attached after the
        // activity is gone.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a new PopupWindow around the shared bottomView each time, dims the activity window to
     * half opacity while it is open, and wires its three buttons. It also assigns paypow, so
     * score() must only run after this method has been called at least once.
     */
    private void showPop() {
        mPopupWindow = new PopupWindow(bottomView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));                 // 设置弹窗背景
        // Outside touches plus a non-null background let the popup close when the user taps
        // outside it; closing it that way also runs the dismiss listener that restores the dim.
        mPopupWindow.setOutsideTouchable(true);                 // 设置点击弹窗外关闭弹窗
        mPopupWindow.setFocusable(true);                      // 设置弹窗内可点击
        // 设置背景透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Every way of closing the popup, whether by button, outside tap or the confirm action,
        // passes through this listener, so the window alpha always returns to 1.0.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);    // 设置弹窗弹出动画

        // Anchored to the decor view with bottom gravity, so the sheet slides up from the bottom
        // edge using the DialogWindowStyle animation.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView money = bottomView.findViewById(R.id.money);
        // The popup shows the same text as the page total, for example "25.00", read from allmoney
        // rather than recomputed.
        money.setText(allmoney.getText().toString());
        TextView name = bottomView.findViewById(R.id.name);
        name.setText("积分支付:");
        TextView leftmoney = bottomView.findViewById(R.id.leftmoney);
        // Shows whatever balance mHandler3 has stored so far.
        leftmoney.setText(myleftscore);
        TextView score = bottomView.findViewById(R.id.score);
        score.setText("");
        paypow = bottomView.findViewById(R.id.paypow);
        TextView mgotoorder = bottomView.findViewById(R.id.gotoorder);
        TextView setpaypow = bottomView.findViewById(R.id.setpaypow);
        mgotoorder.setText("立即兑换");
        mgotoorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown before the request starts and is hidden in
                // mHandler2, on a reply and on a network error alike.
                LeftMoneySytActivity.this.showProgressDialog("提示", "正在加载......");
                score();
                // The popup is closed right after the request is queued; the reply is handled in
                // mHandler2 independently of the popup.
                mPopupWindow.dismiss();
            }
        });
        ImageView del = bottomView.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        setpaypow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the pay-password settings screen; REORDER_TO_FRONT brings an existing
                // instance of it forward instead of stacking a new one.
                Intent i = new Intent();
                String time = "" + System.currentTimeMillis() / 1000;
                i.putExtra("time", time);
                i.setClass(LeftMoneySytActivity.this, EditPayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Seconds since the epoch as text, for example "1700000000" from 1700000000123 ms, passed
        // to the address list screen.
        String time = "" + System.currentTimeMillis() / 1000;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.gotoorder:
                // Ordering needs an address id; until the default-address reply or the picker
                // supplies one, only a toast is shown.
                if (adrId.equals("")) {
                    Toast.makeText(this, "请选择收货地址!", Toast.LENGTH_SHORT).show();
                } else {
                    showPop();
                }
                break;
            case R.id.shdz:
                Intent i_shdz = new Intent();
                i_shdz.putExtra("time", time);
                i_shdz.setClass(this, AdrListActivity.class);
                i_shdz.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Request code 1001 is the value onActivityResult checks to recognise the address
                // picker's reply.
                startActivityForResult(i_shdz, 1001);
                break;
            default:
                break;
        }
    }

    /**
     * Computes price times quantity and shows it with exactly two decimals. For example, price
     * "12.5" and count "2" give 25.0, which is formatted as "25.00". Both values are converted
     * with 0 passed as the fallback argument.
     */
    private void heji() {
        double d1 = Utils.convertToDouble(good.getPrice(), 0);
        double d2 = Utils.convertToDouble(good.getCount(), 0);
        double d = d1 * d2;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money = decimalFormat.format(d);
        allmoney.setText(money);
    }

    /**
     * Pay password field inside the popup; it is null until showPop() has looked it up from
     * bottomView.
     */
    EditText paypow;

    /**
     * Sends the points order as a signed form POST with the user token in the "usertoken" header.
     * Its reply, or a failure signal, goes to mHandler2, which also hides the progress dialog
     * shown by the caller.
     */
    private void score() {
        String msgUrl = myApp.getNewURL() + HttpToPc.add_scoreorder;
        Map<String, String> map = new HashMap<String, String>();
        map.put("pay_type", "积分");
        map.put("goodstandard", good.getGoodStandard());
        map.put("memadrid", adrId);
        map.put("uuid", uuid);
        map.put("buyerdesc", "");
        map.put("goodinfoid", good.getId());
        map.put("goodnum", good.getCount());
        map.put("pay_password", paypow.getText().toString());
        // The timestamp is the same "time" extra that was used to build uuid in onCreate, so both
        // values stay fixed for the life of this screen.
        map.put("timestamp", getIntent().getStringExtra("time"));
        // 签名
        String str = Utils.getSign(Utils.toUpperKey(map));
        String strMD5 = MD5.md5(str + Utils.yanzheng());
        map.put("sign", strMD5);

        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Logs each form field, replacing the pay password with asterisks so it never reaches
            // the log.
            Log.i("参数:", entry.getKey() + ":"
                    + ("pay_password".equals(entry.getKey()) ? "***" : entry.getValue()));
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody formBody = builder.build();
        // The token is read from the "MyUserInfo" preferences at call time; if none is stored, an
        // empty header value is sent.
        Request request = new Request.Builder().post(formBody).url(msgUrl).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------"
                        + e.toString());
                // Network failures are reported as message 101 so that the dialog and toast are
                // handled on the main thread.
                mHandler2.sendEmptyMessage(101);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                Message msg = new Message();
                // The body is read here on the OkHttp thread; only the resulting string crosses to
                // the handler, tagged with 100.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper,
     * and its handleMessage may touch views.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                LeftMoneySytActivity.this.hideProgressDialog();
                Toast.makeText(LeftMoneySytActivity.this, "链接超时，请重试！", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 100) {
                JSONObject dataJson;
                try {
                    String jsonStr = Utils.nullToempty(msg.obj.toString());
                    dataJson = new JSONObject(jsonStr);
                    System.out.println(jsonStr);
                    String code = dataJson.getString("code");
                    String messgin = dataJson.getString("messgin");
                    // Code "0" closes this screen, but the server's "messgin" text is still shown
                    // as a toast for both success and failure.
                    if (code.equals("0")) {// 下单成功
                        finish();
                    }
                    Toast ts = Toast.makeText(LeftMoneySytActivity.this,
                            dataJson.getString("messgin"), Toast.LENGTH_SHORT);
                    ts.show();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the dialog even when the reply is not valid JSON or
                    // lacks a field.
                    LeftMoneySytActivity.this.hideProgressDialog();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's request code is handled, and any result code from it is
        // treated the same way.
        if (requestCode == 1001) {
            // An empty "man" extra is treated as no selection, so the default address is fetched
            // again from the server instead.
            if (data.getStringExtra("man").equals("")) {
                Defaut_Address();
            } else {
                userAdr.setVisibility(View.VISIBLE);
                userName.setText(data.getStringExtra("man"));
                userPhoto.setText(data.getStringExtra("phone"));
                // Builds the label as province-city-district-address joined by hyphens, from the
                // names returned by the picker.
                userAdr.setText(data.getStringExtra("storeidinprovincename") + "-"
                        + data.getStringExtra("storeidincityname") + "-"
                        + data.getStringExtra("storeidindistrictname") + "-"
                        + data.getStringExtra("address"));
                adrId = data.getStringExtra("id");
                adr.setStoreIDInProvinceID(data.getStringExtra("storeidinprovinceid"));
                adr.setStoreIDInCityID(data.getStringExtra("storeidincityid"));
                adr.setStoreIDInDistrictID(data.getStringExtra("storeidindistrictid"));
            }


        }
    }

    /**
     * Fetches the member's address list with an empty form body and the stored token, and hands
     * the raw reply to mHandler. A network failure is only printed, which leaves the current
     * labels and adrId as they were.
     */
    private void Defaut_Address() {
        String msgUrl = myApp.getNewURL() + HttpToPc.address_list;
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().post(formBody).url(msgUrl).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Scans the returned address list for the entry whose "isdefaut" equals "是" and copies it into
     * the labels, adrId and adr. The loop does not stop early, so if several entries are marked as
     * default, the last one wins.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(msg.obj.toString());
                    String code = dataJson.getString("code");
                    if (code.equals("0")) {// 查询成功
                        JSONArray items = dataJson.getJSONArray("data");
                        boolean isdefaut = false;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject temp = items.getJSONObject(i);
                            String isdef = temp.getString("isdefaut");
                            if (isdef.equals("是")) {
                                userAdr.setVisibility(View.VISIBLE);
                                userName.setText(temp.getString("getman"));
                                userPhoto.setText(temp.getString("getphone"));
                                userAdr.setText(temp.getString("province") + "-"
                                        + temp.getString("city") + "-"
                                        + temp.getString("district") + "-"
                                        + temp.getString("adr"));
                                adrId = temp.getString("memadrid");
                                adr.setStoreIDInProvinceID(temp.getString("provincecode"));
                                adr.setStoreIDInCityID(temp.getString("citycode"));
                                adr.setStoreIDInDistrictID(temp.getString("districtcode"));
                                isdefaut = true;
                            }

                        }
                        // With no default entry, the label and adrId are both reset, so no
                        // hidden address is ordered to.
                        if (isdefaut == false) {
                            userAdr.setVisibility(View.GONE);
                            userName.setText("请选择收货地址!");
                            adrId = "";
                        }
                    } else {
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
     * Requests the member's profile with the stored token and passes the reply to mHandler3, whose
     * only effect on success is to refresh myleftscore. A network failure is only printed.
     */
    private void meminfo() {
        String msgUrl = myApp.getNewURL() + HttpToPc.meminfo;
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().post(formBody).url(msgUrl).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------"
                        + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler3.sendMessage(msg);
            }
        });
    }

    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                JSONObject dataJson;
                try {
                    String jsonStr = Utils.nullToempty(msg.obj.toString());
                    dataJson = new JSONObject(jsonStr);
                    System.out.println(jsonStr);
                    String code = dataJson.getString("code");
                    String messgin = dataJson.getString("messgin");
                    if (code.equals("0")) {// 查询成功
                        JSONObject data = dataJson.getJSONObject("data");
                        // The balance is stored with a prefix, for example a score of "300"
                        // becomes "账户积分: 300", and this full text is what the popup displays.
                        myleftscore = "账户积分: " + data.getString("score");
                    } else {
                        // The application context is used, so this toast does not depend on the
                        // activity still being on screen.
                        Toast ts = Toast.makeText(LeftMoneySytActivity.this.getApplicationContext(), messgin, Toast.LENGTH_SHORT);
                        ts.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 显示一个进度对话框
     *
     * @param dialogTitle   对话框的标题
     * @param dialogMessage 对话框的内容
     */
    public void showProgressDialog(String dialogTitle, String dialogMessage) {
        // The dialog is created on first use as indeterminate and not cancellable by the user.
        // Later calls reuse it: if it is already showing, its title and message are replaced, but
        // if it is hidden, it is shown again with the text it had before.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, dialogTitle,
                    dialogMessage, true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(dialogTitle);

            progressDialog.setMessage(dialogMessage);
        }

        progressDialog.show();
    }

    /**
     * 关闭对话框
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the "android_id" secure setting, which onCreate uses as the first part of uuid.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(this.getContentResolver(), "android_id");
    }
}
