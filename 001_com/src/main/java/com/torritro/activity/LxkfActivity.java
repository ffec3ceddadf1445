/*
 * Lets the user send a feedback title and text, or open the feedback log screen. Tapping ly shows
 * a confirmation dialog, and on confirm edit_image posts both fields with a timestamp and sign on
 * an OkHttp background thread. The reply is passed to mHandler2 on the main thread, which shows
 * the server's messgin text as a toast. A failed request is only printed, so the user sees nothing
 * in that case.
 */
package com.torritro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LxkfActivity extends AppCompatActivity implements View.OnClickListener{

	private static final String PREFS_NAME = "MyUserInfo";
	private TextView title,btn_one,btn_two,ly,lylog;
	private ImageView back;
	private EditText lytitle,textcox;
	private MyApplication myApp = MyApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lxkf);
		Utils.fullScreen(this);
		title=(TextView)findViewById(R.id.title);
		title.setText("意见反馈");
		btn_one=(TextView)findViewById(R.id.btn_one);
		btn_one.setVisibility(View.GONE);
		btn_two=(TextView)findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		lytitle=(EditText)findViewById(R.id.lytitle);
		textcox=(EditText)findViewById(R.id.textcox);
		ly=(TextView)findViewById(R.id.ly);
		ly.setOnClickListener(this);
		lylog=(TextView)findViewById(R.id.lylog);
		lylog.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		// One Intent is made for every click, but only the lylog case uses it.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.lylog:
			 intent.setClass(LxkfActivity.this, FklogActivity.class);
			 // REORDER_TO_FRONT brings an already open FklogActivity forward instead of starting a
			 // second copy.
			 intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	         startActivity(intent);
			break;
		case R.id.ly:
			new CommonDialog_del(LxkfActivity.this, R.style.dialogno,
					new CommonDialog_del.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {

							// Maps the boolean to case 1 for confirm and case 2 for cancel; only
							// confirm sends, and the dialog closes either way.
							switch (confirm == true ? 1 : 2) {
							case 1:		
								edit_image();
								 
								break;
							case 2:
								break;
							}
							dialog.dismiss();
						}
					}).setTitle("确定留言吗？").show();		     
			break;
		}
	}
	/**
	 * Created as a field on the main thread, so the toasts from handleMessage are shown on that
	 * thread.
	 */
	private Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100:
            try {
                String result =Utils.nullToempty(msg.obj.toString());
                JSONObject jsonObject = new JSONObject(result);
                System.out.println(result);
                // Both branches toast the same messgin field, so success and rejection differ only
                // in the server's wording; a reply without messgin, or not in JSON form, throws
                // and shows nothing.
                if (jsonObject.getString("code").equals("0")) {      	
                	Toast.makeText(LxkfActivity.this, jsonObject.getString("messgin"),Toast.LENGTH_SHORT).show();																									
                }	
                else {
                	Toast.makeText(LxkfActivity.this, jsonObject.getString("messgin"),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
            }
        }

    };
    private void edit_image(){
        String url = myApp.getNewURL()+HttpToPc.userback;
        Map<String, String > map = new HashMap<String, String>();
        // Both fields are read when the user confirms, so empty boxes are sent as empty strings.
        map.put("backtitle",lytitle.getText().toString());
        map.put("backco", textcox.getText().toString());
        map.put("timestamp", System.currentTimeMillis()/1000l+"");
        // Signed over backtitle, backco and timestamp before sign is put in, so the signature
        // covers the user's text.
        map.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(map))+Utils.yanzheng()));
    
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
        String token = preferences.getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        Set <Entry<String, String>> set =  map.entrySet();
        Iterator itrator =  set.iterator();
         
        while (itrator.hasNext()) {
          // 获得键值对
               Entry<String, String> entry = (Entry<String, String>) itrator.next();       
               Log.i("参数:", entry.getKey()+":"+entry.getValue());
               builder.add(entry.getKey(), entry.getValue().toString());
          }
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .addHeader("usertoken",token)//添加请求头
                .build();
         OkHttpClient okHttpclient = new HTTPSUtils(this).getInstance();
          okhttp3.Call call=okHttpclient.newCall(request);
          call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
            
              // A network failure is only logged; no message reaches mHandler2, so the user gets
              // no toast.
              System.out.println("--------------onFailure--------------"+e.toString());
            }
           
            @Override
            public void onResponse( Call call, Response response) throws IOException {
              //获得返回体
             
           	android.os.Message msg=new android.os.Message();
               // string() blocks and consumes the body, so it runs here on the worker thread,
               // whatever the HTTP status.
               msg.obj = response.body().string();
               msg.what=100;              
              mHandler2.sendMessage(msg);
            }
          });
    }
}
