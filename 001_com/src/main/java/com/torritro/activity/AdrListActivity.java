/*
 * Loads the user's delivery addresses from the server and lets the user pick one, make one the
 * default or delete one. Every request goes through post. post signs a non-empty parameter map,
 * adds the stored token as a usertoken header and passes the response body to one of two
 * main-thread handlers. mHandler rebuilds the shared address list in place and switches the empty
 * view. mHandler2 shows the result of a set-default or delete and then reloads the list. The list
 * also reloads in every onResume, and picking a row or going back ends the screen with a result.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.AdrAdapter;
import com.torritro.entity.Address;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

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

/**
 * 收货地址列表：新增、编辑（AdrAdapter）、设为默认、删除；点一行把地址返回给结算页（requestCode 1001），
 * 没选时返回空的 "man"，结算页就重新读默认地址
 */
public class AdrListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title, btn_one, btn_two;
    private ImageView back;
    private ListView list_new;
    private LinearLayout nomessage;
    private Button btn;
    /**
     * The adapter is built on this list, and the list is only cleared and refilled in place, so
     * the adapter keeps seeing the same object after each reload.
     */
    private List<Address> list = new ArrayList<Address>();
    private AdrAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adrlist);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("收货地址");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        nomessage = (LinearLayout) findViewById(R.id.nomessage);
        list_new = (ListView) findViewById(R.id.list_new);
        adapter = new AdrAdapter(this, list, this);
        list_new.setAdapter(adapter);
        list_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes this list directly, which works because the adapter shows the
                // same list. The result carries the province, city and district codes and names,
                // but not the default flag.
                Address adr = list.get(position);
                Intent data = new Intent();
                data.putExtra("id", adr.getId());
                data.putExtra("man", adr.getMan());
                data.putExtra("phone", adr.getPhone());
                data.putExtra("address", adr.getAddress());
                data.putExtra("storeidinprovinceid", adr.getStoreIDInProvinceID());
                data.putExtra("storeidincityid", adr.getStoreIDInCityID());
                data.putExtra("storeidindistrictid", adr.getStoreIDInDistrictID());
                data.putExtra("storeidinprovincename", adr.getStoreIDInProvinceName());
                data.putExtra("storeidincityname", adr.getStoreIDInCityName());
                data.putExtra("storeidindistrictname", adr.getStoreIDInDistrictName());
                // RESULT_OK with these extras hands the chosen address back to the screen that
                // started this one for a result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, refreshes the list when the user comes back from
        // AddAdrActivity.
        address_list();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back arrow goes through onBackPressed, so it returns the same cancel result
                // as the system back key.
                onBackPressed();
                break;
            case R.id.btn:
                Intent intent = new Intent();
                // Opens the add screen with addressid "0" and the current Unix time in seconds as
                // a string.
                intent.putExtra("addressid", "0");
                intent.putExtra("time", System.currentTimeMillis() / 1000 + "");
                intent.setClass(this, AddAdrActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Going back still sets a data Intent, so the caller gets extras rather than null data,
        // even on RESULT_CANCELED.
        Intent data = new Intent();
        data.putExtra("man", "");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    // 设为默认地址
    public void UpaddressDefault(String addressId) {
        // This method and del send only the address id, and both answer to mHandler2, which shows
        // the server's message and then reloads the list.
        Map<String, String> map = new HashMap<String, String>();
        map.put("memadrid", addressId);
        post(HttpToPc.address_default, map, mHandler2);
    }

    // 删除地址
    public void del(String addressId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memadrid", addressId);
        post(HttpToPc.address_del, map, mHandler2);
    }

    private void address_list() {
        // Because the map is empty, post skips signing, so the list request has no form fields and
        // only the usertoken header.
        post(HttpToPc.address_list, new HashMap<String, String>(), mHandler);
    }

    private void post(String path, Map<String, String> map, final Handler to) {
        String url = myApp.getNewURL() + path;
        // Only non-empty maps are signed. timestamp is put in before sign is computed, so the sign
        // covers memadrid and timestamp. sign itself is added afterwards and is not part of what
        // it signs.
        if (!map.isEmpty()) {
            map.put("timestamp", System.currentTimeMillis() / 1000 + "");
            map.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(map)) + Utils.yanzheng()));
        }
        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // The token stored under "token" in MyUserInfo goes into the usertoken header. A blank
        // string is sent when none is stored.
        String token = settings.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().post(builder.build()).url(url).addHeader("usertoken", token).build();
        // The call runs asynchronously. On failure the exception is only printed, no handler runs,
        // and the screen keeps what it showed.
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs off the main thread. The body is read here and sent as msg.obj
                // with what 100, the only code either handler acts on.
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                to.sendMessage(msg);
            }
        });
    }

    // 地址列表
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    // The list is cleared before the code is checked, so a reply whose code is not
                    // "0" leaves it empty and shows the empty view.
                    list.clear();
                    if (json.getString("code").equals("0")) {
                        JSONArray items = json.getJSONArray("data");
                        // Each item maps key by key. A missing key makes getString throw, which
                        // ends the loop and jumps to the catch, keeping only the rows already
                        // added.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject temp = items.getJSONObject(i);
                            Address adr = new Address();
                            adr.setId(temp.getString("memadrid"));
                            adr.setMan(temp.getString("getman"));
                            adr.setPhone(temp.getString("getphone"));
                            adr.setStoreIDInProvinceName(temp.getString("province"));
                            adr.setStoreIDInCityName(temp.getString("city"));
                            adr.setStoreIDInDistrictName(temp.getString("district"));
                            adr.setAddress(temp.getString("adr"));
                            adr.setStoreIDInProvinceID(temp.getString("provincecode"));
                            adr.setStoreIDInCityID(temp.getString("citycode"));
                            adr.setStoreIDInDistrictID(temp.getString("districtcode"));
                            adr.setIsmr(temp.getString("isdefaut"));
                            list.add(adr);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Example: a data array of 3 items gives 3 rows and hides nomessage, while an
                    // empty array or a non-"0" code shows it.
                    nomessage.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // After a parse failure the adapter is still notified, but nomessage keeps its
                    // earlier visibility.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    // 设为默认、删除的结果：提示后刷新列表
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    JSONObject json = new JSONObject(Utils.nullToempty(msg.obj.toString()));
                    // The message under messgin is shown whatever the code is, and the list
                    // reloads either way, so a refused set-default or delete also refreshes the
                    // screen.
                    Toast.makeText(AdrListActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
                    address_list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
