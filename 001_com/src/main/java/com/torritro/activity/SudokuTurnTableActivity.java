/*
 * Runs a prize-draw screen built on a spinning cell panel: campaign settings and the prize list
 * come from the launching intent, the campaign's HTML description and up to five recent winners
 * are shown, and a tap on the draw button posts a signed request. The reply names the prize, and
 * its position in itemDataBeans is mapped to a panel cell; the panel spins for at least five
 * seconds, stops there and shows a result dialog with a beep. OkHttp callbacks hand their bodies
 * to the main thread through Handler messages, while canrun and uuid are shared by the tap
 * handler, the callbacks and the delayed runnables.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.R;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.ZjjlAdapter;
import com.torritro.dialog.CommonDialog_lucky;
import com.torritro.entity.ItemDataBean;
import com.torritro.entity.Zjjl;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.view.LuckyMonkeyPanelView;
import com.torritro.view.MyListView;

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

public class SudokuTurnTableActivity extends AppCompatActivity {

    private ImageView back;
    private  TextView btn_one,btn_two,title;
    private boolean canrun=true;
    /**
     * Wall-clock milliseconds when the panel started spinning; getLuck measures the minimum spin
     * time from this value.
     */
    private long drawTime;
    private LuckyMonkeyPanelView luckyPanelView;
    /**
     * Static and created when the class loads, so it posts to that thread's looper; the delayed
     * stop and dialog runnables use it and check isFinishing because they can run after the
     * activity has closed.
     */
    static Handler handler = new Handler();
    MediaPlayer mPlayer;
    /**
     * Panel cell index for the current prize, set in mHandler3 from the prize's list position; if
     * no prize id matches, it keeps the previous draw's value, or 0 on the first draw.
     */
    private int MARK_LUCKY;
    private  TextView needscore;
    private  WebView new_web;
    /**
     * Campaign status from the intent JSON; "0" makes the draw button show a toast instead of
     * drawing.
     */
    private  String status;
    private ZjjlAdapter zjjlAdapter;
    private List<Zjjl> list = new ArrayList<Zjjl>();
    private LinearLayout jl_layout,hd_layout;
    private MyApplication myApp = MyApplication.getInstance();
    private ImageView mDrawBtn;
    /**
     * Request id sent with each draw; it is replaced after every reply or failure, so the next
     * draw sends a new one.
     */
    private String uuid="";
    //Initializing a list of items
    public static List<ItemDataBean> itemDataBeans = new ArrayList<>();
    private MyListView zjjl;
    private static final String PREFS_NAME = "MyUserInfo";
    /**
     * Name and image of the prize just won, kept until the result dialog is built after the spin
     * ends.
     */
    private String getgoodnem="";
    private String getgoodimage="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast relies on the launcher putting a List<ItemDataBean> under this key.
        itemDataBeans = (List<ItemDataBean>) getIntent().getSerializableExtra("itemDataBeans");

        setContentView(R.layout.activity_sudoku_turn_table);
        Utils.fullScreen(this);
        title=findViewById(R.id.title);
        title.setText("抽奖活动");
        btn_one =findViewById(R.id.btn_one);
        btn_one.setText("抽奖记录");
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SudokuTurnTableActivity.this,LuckylogActivity.class);
                SudokuTurnTableActivity.this.startActivity(intent);

            }
        });

        btn_two = findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SudokuTurnTableActivity.this.finish();
            }
        });
        uuid = Utils.getMyUUID();
        luckyPanelView = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);
        mDrawBtn = (ImageView) findViewById(R.id.id_draw_btn);
        needscore = findViewById(R.id.needscore);
        // The beep clip is loaded once and replayed for each result dialog.
        mPlayer = MediaPlayer.create(this, R.raw.beep);
        mDrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (status.equals("0")){
                    Toast.makeText(SudokuTurnTableActivity.this,"活动暂未开始!",Toast.LENGTH_SHORT).show();
                    return;
                }

                // canrun blocks a second request while one is in flight or the panel is still
                // spinning. It is cleared on tap and set back after the result dialog, or when the
                // draw request fails or is refused.
                if (canrun) {
                    canrun=false;
                    // luck_draw is sent only while the panel is idle.
                    if (!luckyPanelView.isGameRunning()) {
                        luck_draw();

                    }
                }
            }
        });

        zjjl = (MyListView)findViewById(R.id.zjjl);
        zjjlAdapter = new ZjjlAdapter(this,list);
        zjjl.setAdapter(zjjlAdapter);

        hd_layout = findViewById(R.id.hd_layout);
        jl_layout = findViewById(R.id.jl_layout);
        new_web = findViewById(R.id.new_web);
        // Links tapped in the description load inside this WebView rather than being handed to
        // another app.
        new_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 根据url地址打开
                view.loadUrl(url);
                //表示自己处理该url，不再传递至系统
                return true;
            }
        });

        try {
            // The json extra holds the string fields luck_list, is_content, status, factor_num and
            // content; a missing key or bad JSON stops this block at that point, leaving the later
            // views and status unset.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("json"));
            // "0" hides the winners section and any other value shows it; is_content works the
            // same way for the description section.
            if (jsonObject.getString("luck_list").equals("0")){
                jl_layout.setVisibility(View.GONE);
            }else {
                jl_layout.setVisibility(View.VISIBLE);
            }

            if (jsonObject.getString("is_content").equals("0")){
                hd_layout.setVisibility(View.GONE);
            }else {
                hd_layout.setVisibility(View.VISIBLE);
            }
            status = jsonObject.getString("status");

            // For example, factor_num "10" shows "-10余额".
            needscore.setText("-"+jsonObject.getString("factor_num")+"余额");


            String desc = jsonObject.getString("content");
            System.out.println("str="+desc);


            // The style rule caps images at the WebView width and keeps their aspect ratio, so
            // wide pictures in the HTML do not force sideways scrolling.
            String css = "<style>\n" + "img{\n" + " max-width:100%;\n" + "height:auto\n" + "}\n" + "</style>";
            desc = css+desc;

            new_web.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The winners list is requested once, each time the activity is created.
        luck_lottery_record();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mPlayer.stop();
        super.onDestroy();
    }

    /**
     * Runs on the main thread and turns the record reply into list rows; only code "0" is used,
     * and any parse error is printed and dropped.
     */
    private Handler mHandler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String js = Utils.nullToempty(msg.obj.toString());
                    System.out.println(js);
                    JSONObject jsonObject = new JSONObject(js);

                    if (jsonObject.getString("code").equals("0")){
                        JSONArray josnArry = jsonObject.getJSONArray("data");

                        for (int i = 0; i < josnArry.length(); i++) {
                            // Only indexes 0 to 4 are taken, so at most five records are shown;
                            // the loop still walks the rest without using them.
                            if (i <= 4) {
                                JSONObject obj = josnArry.getJSONObject(i);
                                Zjjl TM = new Zjjl();
                                TM.setName(obj.getString("nickname"));
                                TM.setGoodname(obj.getString("prize_name"));
                                TM.setTime(Utils.stampToDate(obj.getLong("add_time")));
                                //封装到list
                                list.add(TM);
                            }
                        }

                        // The adapter is notified once per reply, after all rows are added.
                        zjjlAdapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Handles the draw reply on the main thread: on code "0" it sets the prize cell, name and
     * image and starts the spin; otherwise it releases the button and shows the server's messgin
     * text.
     */
    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String js = Utils.nullToempty(msg.obj.toString());
                    System.out.println(js);
                    JSONObject jsonObject = new JSONObject(js);

                    if (jsonObject.getString("code").equals("0")){

                        JSONObject obj = jsonObject.getJSONObject("data");

                        // 将奖品下标映射为转盘格子位置
                        for (int i = 0;i<itemDataBeans.size();i++){
                            if (itemDataBeans.get(i).getId().equals(obj.getString("id"))){
                                System.out.println("i ==="+i);
                                switch (i){
                                    case 0:
                                        MARK_LUCKY = 0;
                                        break;
                                    case 1:
                                        MARK_LUCKY = 1;
                                        break;
                                    case 2:
                                        MARK_LUCKY = 2;
                                        break;
                                    case 3:
                                        MARK_LUCKY = 7;
                                        break;
                                    case 4:
                                        MARK_LUCKY = 3;
                                        break;
                                    case 5:
                                        MARK_LUCKY = 6;
                                        break;
                                    case 6:
                                        MARK_LUCKY = 5;
                                        break;
                                    case 7:
                                        MARK_LUCKY = 4;
                                        break;
                                }
                            }
                        }
                        System.out.println("MARK_LUCKY ==="+MARK_LUCKY);

                        getgoodnem = obj.getString("name");
                        getgoodimage = obj.getString("image");

                        // drawTime is taken just before startGame, so the five-second minimum in
                        // getLuck counts from the moment the panel starts spinning.
                        drawTime = System.currentTimeMillis();
                        luckyPanelView.startGame();

                        uuid = Utils.getMyUUID();


                        // getLuck schedules the stop; canrun stays false until the result dialog
                        // is posted.
                        getLuck();


                    }else {
                        uuid = Utils.getMyUUID();
                        // A refused draw never starts the panel, so the button is released at
                        // once.
                        canrun = true;
                        Toast.makeText(SudokuTurnTableActivity.this,jsonObject.getString("messgin"),Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs on every path, including a parse error, so each reply leaves a new uuid
                    // for the next draw.
                    uuid = Utils.getMyUUID();
                }
            }
        }
    };

    /**
     * Requests the recent winners list with only a timestamp and its sign, and sends the stored
     * token as the usertoken header; a failure is only printed, so the list stays empty.
     */
    private void luck_lottery_record() {
        String url = myApp.getNewURL() + HttpToPc.luck_list;
        Map<String, String> params = new HashMap<String, String>();

        Long tt = System.currentTimeMillis() / 1000;

        params.put("timestamp", "" + tt);
        // Utils.toUpperKey and Utils.getSign build a string from the fields added so far, and MD5
        // runs over it with Utils.yanzheng() appended; sign is added afterwards, so it is not part
        // of its own input.
        String data = Utils.getSign(Utils.toUpperKey(params));
        String sign = MD5.md5(data + Utils.yanzheng());
        params.put("sign", sign);



        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        // When no token is stored, the header is still sent, with an empty value.
        String token = settings.getString("token", "");

        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            Log.i("参数:", entity.getKey() + ":" + entity.getValue());
            body.add(entity.getKey(), entity.getValue().toString());
        }
        FormBody formBody = body.build();
        final Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .addHeader("usertoken", token)
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is why
        // the body goes through mHandler5 instead of touching views here.
        new HTTPSUtils(SudokuTurnTableActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();

                // string() reads the body to the end and closes it, so it can be read only once.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler5.sendMessage(msg);
            }
        });
    }
    /**
     * Sends one draw request with uuid and a timestamp in whole seconds, signed the same way as
     * luck_lottery_record; the reply goes to mHandler3.
     */
    private void luck_draw() {
        String url = myApp.getNewURL() + HttpToPc.luck_draw;
        Map<String, String> params = new HashMap<String, String>();

        Long tt = System.currentTimeMillis() / 1000;
        String time = tt + "";

        params.put("uuid", uuid);
        params.put("timestamp", "" + time);
        String data = Utils.getSign(Utils.toUpperKey(params));
        String sign = MD5.md5(data + Utils.yanzheng());
        params.put("sign", sign);



        SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = settings.getString("token", "");

        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entity : params.entrySet()) {
            Log.i("参数:", entity.getKey() + ":" + entity.getValue());
            body.add(entity.getKey(), entity.getValue().toString());
        }
        FormBody formBody = body.build();
        final Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .addHeader("usertoken", token)
                .build();
        new HTTPSUtils(SudokuTurnTableActivity.this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure renews uuid and sets canrun back so the draw button can be
                // used again.
                uuid = Utils.getMyUUID();
                canrun = true;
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

    private void getLuck() {
        // Keeps the panel spinning for at least 5000 ms after drawTime. Example: if 1200 ms have
        // passed since drawTime, delay is 3800; at 5000 ms or more, delay stays 0.
        long spentTime = System.currentTimeMillis() - drawTime;
        long delay = 0;
        if (spentTime < 5000) {
            delay = 5000 - spentTime;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }
                // 让转盘停在中奖位置
                luckyPanelView.tryToStop(getPrizePosition(MARK_LUCKY));
                // 等转盘有指针停下来的时候，会触发这个动画监听器。
                luckyPanelView.setGameListener(new LuckyMonkeyPanelView.LuckyMonkeyAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // 指针停下来之后，动画结束，在这里这个游戏交互才算结束，提示用户抽奖结果。
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // canrun is released before the isFinishing check, so it is set
                                // back even when no dialog is shown.
                                canrun = true;
                                if (isFinishing()){
                                    return;
                                }
                                mPlayer.start();

                                // The dialog shows getgoodimage with getgoodnem as its title; its
                                // close listener only dismisses it.
                                final CommonDialog_lucky commonDialog = new CommonDialog_lucky(SudokuTurnTableActivity.this,R.style.dialogno,getgoodimage,new CommonDialog_lucky.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        dialog.dismiss();

                                    }
                                }).setTitle(getgoodnem);
                                commonDialog.show();
                            }
                        }, 1000);
                    }
                });
            }
        }, delay);
    }

    /**
     * 将中奖标记转换为转盘停止位置
     *
     * @param prizeGrade
     * @return
     */
    private int getPrizePosition(int prizeGrade) {
        // Values 0 to 6 map to themselves, and 7 and 8 both give 7; any other value, such as -1 or
        // 9, is returned unchanged.
        System.out.println("prizeGrade==="+prizeGrade);
        switch (prizeGrade) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
            case 8:
                return 7;
        }
        return prizeGrade;
    }

    private String getPrizeName(int grade) {
        // Reverses the table in mHandler3: cell 3 returns the name at list position 4, cell 4 the
        // name at position 7, and so on; a grade outside 0 to 7 gives an empty string.
        System.out.println("grade===="+grade);
        switch (grade) {
            case 0:
                return itemDataBeans.get(0).getName();
            case 1:
                return itemDataBeans.get(1).getName();
            case 2:
                return itemDataBeans.get(2).getName();
            case 3:
                return itemDataBeans.get(4).getName();
            case 4:
                return itemDataBeans.get(7).getName();
            case 5:
                return itemDataBeans.get(6).getName();
            case 6:
                return itemDataBeans.get(5).getName();
            case 7:
                return itemDataBeans.get(3).getName();

        }
        return "";
    }
}
