/*
 * Shows the signed-in member's profile page: a two-item shortcut grid, rows that open order lists,
 * balance logs, news, settings and feedback, an exit dialog, and a button that copies the invite
 * code. onCreate wires the views and fills the grid from two parallel arrays. onResume calls
 * meminfo each time, which posts the stored token with an empty form and passes the reply to
 * mHandler on the main thread. mHandler fills the name, invite code and balance fields, so they
 * refresh whenever the screen comes back into view. Navigation passes only string extras plus the
 * reorder-to-front flag.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class MyActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView set;
    private TextView copy;
    private TextView user_name;
    private AblGridView gview;
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    //图片ID
    private int[] icon = {R.mipmap.gwc,R.mipmap.yqhy};
    //图片下标文字
    private String[] iconName = {"充购物券","分享好友"};
    /**
     * Same preference file MoneyLogActivity reads the token from.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private LinearLayout order1;
    private LinearLayout order2;
    private LinearLayout order3;
    private LinearLayout order4;
    private LinearLayout tuichu;
    private TextView leftscore;
    private TextView score;
    private TextView helpscore;
    private LinearLayout fhscore;
    private LinearLayout allscore;
    private LinearLayout gyscore;
    private LinearLayout aboutus;
    private LinearLayout more_order;
    private LinearLayout yjfk;
    private LinearLayout scorelog;
    /**
     * Holds the value read from the "token" preference in meminfo, which is sent as the usertoken
     * header.
     */
    private String userid;
    private MyApplication myApp = MyApplication.getInstance();
    private TextView phone;
    private ImageView newlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        user_name = findViewById(R.id.user_name);
        set = findViewById(R.id.set);
        set.setOnClickListener(this);
        user_name.setOnClickListener(this);

        gview = findViewById(R.id.gview);
        data_list = new ArrayList<Map<String, Object>>();
        order1= findViewById(R.id.order1);
        order1.setOnClickListener(this);
        order2= findViewById(R.id.order2);
        order2.setOnClickListener(this);
        order3= findViewById(R.id.order3);
        order3.setOnClickListener(this);
        order4= findViewById(R.id.order4);
        order4.setOnClickListener(this);
        tuichu= findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
        leftscore= findViewById(R.id.leftscore);
        score= findViewById(R.id.score);
        fhscore= findViewById(R.id.fhscore);
        fhscore.setOnClickListener(this);
        allscore= findViewById(R.id.allscore);
        allscore.setOnClickListener(this);
        aboutus= findViewById(R.id.aboutus);
        aboutus.setOnClickListener(this);
        more_order= findViewById(R.id.more_order);
        more_order.setOnClickListener(this);
        yjfk= findViewById(R.id.yjfk);
        yjfk.setOnClickListener(this);
        scorelog= findViewById(R.id.scorelog);
        scorelog.setOnClickListener(this);
        helpscore= findViewById(R.id.helpscore);
        newlist= findViewById(R.id.newlist);
        newlist.setOnClickListener(this);
        copy= findViewById(R.id.copy);
        copy.setOnClickListener(this);
        // position is the index into data_list, so 0 is the first icon and 1 the second; positions
        // matched by no branch start nothing.
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                if (position== 0) {
                    // type is passed as the string "0".
                    intent.putExtra("type", "0");
                    intent.setClass(MyActivity.this, BackMoneyAreaMemActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a second copy; every launch on this screen sets it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else if(position==1){
                    // "time" carries the current Unix time in whole seconds as text, e.g. 1,500 ms
                    // gives "1".
                    intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                    intent.setClass(MyActivity.this, EwmActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else if (position==4) {
                    intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                    intent.setClass(MyActivity.this, SellMoneyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });
        phone= findViewById(R.id.phone);

        // data_list must be filled before the adapter is built on it below; getData clears first,
        // so calling it again does not duplicate entries.
        getData();
        // Each map key, "image" and "text", is bound to the view id at the same index in to.
        String[] from = {"image","text"};
        int[] to = {R.id.image,R.id.text};
        //生成适配器
        sim_adapter = new SimpleAdapter(MyActivity.this, data_list, R.layout.my_grade_item, from, to);
        //添加并且显示
        gview.setAdapter(sim_adapter);
    }


    //初始化数据
    public List<Map<String, Object>> getData() {
        // Clearing keeps the list in step with the arrays if this runs more than once, since
        // data_list is the list handed to the adapter.
        data_list.clear();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, so the profile figures reload after other
        // screens change them.
        meminfo();
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and configured only by the matching case.
        Intent intent=new Intent() ;
        switch (v.getId()) {
            // Opens the order list with the same extras as order1: empty ordertype and type "套餐".
            case R.id.more_order:
                intent.setClass(MyActivity.this, OrderTabMenu.class);
                intent.putExtra("ordertype", "");
                intent.putExtra("type", "套餐");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.set:
                intent.setClass(MyActivity.this, SetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.user_name:
            case R.id.yuanimage:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(MyActivity.this, AddHeadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.order1:
                intent.setClass(MyActivity.this, OrderTabMenu.class);
                intent.putExtra("ordertype", "");
                intent.putExtra("type", "套餐");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // order2 and order3 differ from order1 only in the ordertype filter text; order4 keeps
            // ordertype empty and switches type to "积分".
            case R.id.order2:
                intent.setClass(MyActivity.this, OrderTabMenu.class);
                intent.putExtra("ordertype", "已支付");
                intent.putExtra("type", "套餐");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.order3:
                intent.setClass(MyActivity.this, OrderTabMenu.class);
                intent.putExtra("ordertype", "已发货");
                intent.putExtra("type", "套餐");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.order4:
                intent.setClass(MyActivity.this, OrderTabMenu.class);
                intent.putExtra("ordertype", "");
                intent.putExtra("type", "积分");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.tuichu:
                // When the listener gets confirm true, System.exit(0) ends the whole process, so
                // the dismiss below only takes effect on cancel.
                final CommonDialog_del dialog_del = new CommonDialog_del(MyActivity.this, R.style.dialogno, new CommonDialog_del.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            System.exit(0);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("确定退出吗？");
                dialog_del.show();
                break;
            // fhscore and allscore open different log screens, each given an oper_type string;
            // allscore leads to MoneyLogActivity.
            case R.id.fhscore:
                intent.putExtra("oper_type", "积分");
                intent.setClass(MyActivity.this, ScoreLogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.allscore:
                intent.putExtra("oper_type", "购物券");
                intent.setClass(MyActivity.this, MoneyLogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // aboutus and newlist both open NewsListActivity with the same "time" extra.
            case R.id.aboutus:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(MyActivity.this, NewsListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.scorelog:
                intent.setClass(MyActivity.this, JfjlTabMenu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.yjfk:
                intent.setClass(MyActivity.this, LxkfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.copy://复制粘贴板
                // Copies the phone view's text as shown, which after a successful meminfo reply
                // includes the "邀请码:" prefix.
                ClipboardManager cm = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("simple text", phone.getText().toString()));
                Toast.makeText(this, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.newlist:
                intent.putExtra("time", "" + System.currentTimeMillis() / 1000);
                intent.setClass(MyActivity.this, NewsListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }
    }

    private void meminfo() {
        String newUrl = myApp.getNewURL() + HttpToPc.meminfo;
        // No fields are added, so the form body is empty and the loop below adds nothing; the
        // member is identified only by the usertoken header.
        Map<String, String> parmas=new HashMap<>();

        SharedPreferences spf = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // A missing token gives an empty header value.
        userid = spf.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parmas.entrySet()) {//追加表单信息
            Log.i("参数:",entry.getKey()+":"+entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }

        RequestBody reqbody = builder.build();
        final Request request = new Request.Builder()
                .post(reqbody)
                .url(newUrl)
                .addHeader("usertoken",userid)
                .build();
        HTTPSUtils httpsUtils=new HTTPSUtils(this);
        OkHttpClient okHttpClient1 =httpsUtils.getInstance();
        Call callback = okHttpClient1.newCall(request);
        callback.enqueue(new Callback() {
            // A network failure is only printed; the views keep whatever they showed before.
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // Read on OkHttp's background thread and handed over as what 100, the only code
                // handleMessage acts on.
                message.obj = response.body().string();
                message.what = 100;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Built on the main thread during construction, so handleMessage runs there and can set views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    // nullToempty is applied to the body text before it is parsed.
                    String entity=Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(entity);
                    System.out.println(entity);
                    String code = json.getString("code");
                    // messgin is read before code is checked, so a reply lacking that key throws,
                    // lands in the catch and leaves every view unchanged, even when code is "0".
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {
                        JSONObject member = json.getJSONObject("data");
                        // A lev of "0" shows the nickname alone; any other value is appended, e.g.
                        // nickname "abc" and lev "2" show "abc - 2".
                        if (member.getString("lev").equals("0")) {
                            user_name.setText(member.getString("nickname"));
                        } else {
                            user_name.setText(member.getString("nickname") + " - " + member.getString("lev"));
                        }
                        phone.setText("邀请码:"+member.getString("invitecode"));
                        // The balance and score values are shown as the strings from the reply,
                        // with no number formatting.
                        leftscore.setText(member.getString("leftmoney"));
                        score.setText(member.getString("score"));
                        helpscore.setText(member.getString("helpscore"));
                    } else {
                        // A non-zero code shows the server's messgin text as a short toast and
                        // changes no views.
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any JSON error, missing key or bad body ends here with only a stack trace;
                    // views set before the failure keep their new values.
                    e.printStackTrace();
                }
            }
        }
    };
}
