package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.MyApplication;
import com.torritro.adapter.ZcLogAdapter;
import com.torritro.entity.Log;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the transfer-out log screen; show_button only builds a parameter map and sends no request,
 * so the list keeps no adapter and stays empty.
 */
public class ZclogActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView title,btn_one,btn_two;
    private ImageView back;
    private ListView list;
    private ZcLogAdapter adapter;
    private List<Log> logList = new ArrayList<Log>();
    private MyApplication myApp = MyApplication.getInstance();
    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcrz);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        // 读取保存的用户
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // An empty string stands for no saved user.
        userid = settings.getString("userid","");

        title = (TextView)findViewById(R.id.title);
        title.setText("转出日志");
        btn_one = (TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        list = (ListView)findViewById(R.id.loglist);

        show_button();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    //转出日志
    private void show_button(){
        Map<String, String> params = new HashMap<String, String>();
        String app_url = myApp.getNewURL();
        String url = HttpToPc.SocreLog_zc;
        try{
            // userid is the empty string when no user is saved, so MemID is then sent empty rather
            // than left out.
            params.put("MemID", userid);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
