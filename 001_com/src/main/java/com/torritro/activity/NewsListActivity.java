/*
 * Shows a message-center list of news items fetched from the server. onCreate wires the title bar,
 * builds the adapter over the datas list and starts one request. The OkHttp callback runs off the
 * UI thread, so it passes the raw response text to mHandler as a what-100 message. The handler
 * parses that text on the main thread, appends the items to datas and only then attaches the
 * adapter. Tapping a row passes the NewsData at the same index in datas to NewsActivity.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.NewAdapter;
import com.torritro.entity.NewsData;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.Utils;
import com.torritro.view.MyHorizontalNavigationBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements OnClickListener {	
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView title;
	private ImageView back;
	private TextView btn_one,btn_two;
	private MyHorizontalNavigationBar mHorizontalNavigationBar;
	private ListView list_new;
	private NewAdapter newAdapter;
	/**
	 * Backing list read by the adapter, the row-click handler and the response parser; the parser
	 * only appends to it and never clears it.
	 */
	private List<NewsData> datas  =new ArrayList<NewsData>();
	private MyApplication myApp = MyApplication.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        
        title=(TextView)findViewById(R.id.title);
        title.setText("消息中心");
        
        btn_one=(TextView)findViewById(R.id.btn_one);
        // Both optional title-bar buttons are hidden on this screen.
        btn_one.setVisibility(View.GONE);
        btn_two=(TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
               
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
                
        list_new=(ListView)findViewById(R.id.list_new);
        
        // The adapter is only attached to list_new once a successful response is parsed, so the
        // list shows no rows until then.
        newAdapter=new NewAdapter(NewsListActivity.this, datas);
        
        list_new.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {			
				Intent intent=new Intent();
				intent.setClass(NewsListActivity.this, NewsActivity.class);
				// Reads datas by the clicked position, so this relies on the rows appearing in the
				// same order as datas.
				NewsData newsData = datas.get(position);
				// The Serializable cast lets the object travel as an Intent extra; NewsData must
				// implement Serializable or the cast throws ClassCastException.
				intent.putExtra("NewsData", (Serializable)newsData);
				startActivity(intent);
			}
		});
        // Fetches once per creation; onResume does not fetch again, so coming back to this screen
        // does not add duplicate rows.
        NewsType();
        
	}

	@Override
	public void onResume() {
		super.onResume();
	    
	}
	
	
    public void onClick(View v) {
    	switch (v.getId()) {
            case R.id.back:
            	finish();            	
            break;
        }
      
    }
    
    private void NewsType(){
  		// Endpoint is the base URL held by the application object plus the carousel_list path.
  		String url=myApp.getNewURL()+HttpToPc.carousel_list;
  		Map<String, String> map = new HashMap<>();
     	   	
      	// The stored login token, or an empty string if none was saved, is sent in the usertoken
      	// header below.
      	String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("token","");
      	
  		FormBody.Builder builder = new FormBody.Builder();
  		// Each map entry becomes a form field; with the map built here nothing is added, so the
  		// POST body has no fields.
  		for (Map.Entry<String, String> entry : map.entrySet()) {
  			
  			Log.i("参数:", entry.getKey() + ":" + entry.getValue());
  		    builder.add(entry.getKey(), entry.getValue().toString()); 
  		}
  		FormBody body = builder.build();
  		Request request = new Request.Builder().post(body).url(url) .addHeader("usertoken",token).build();
  	    OkHttpClient client = new HTTPSUtils(NewsListActivity.this).getInstance();
  		client.newCall(request).enqueue(new okhttp3.Callback() {
  	    	 @Override
  		     public void onFailure(Call call, IOException e) {
  	    		 // A network failure is only logged: no message reaches mHandler, so the list
  	    		 // stays empty and the user sees no error.
  	    		 System.out.println("--------------onFailure--------------"+e.toString());
  		     }
  	    	 
  			@Override
  			public void onResponse(Call call, Response response) throws IOException {
  				Message message = new Message();
  				// string() reads the whole body on the OkHttp worker thread, so the handler
  				// receives ready text and does no network I/O.
  				message.obj = response.body().string();
  				message.what = 100;
  				// Views may only be touched on the main thread, so the result is handed to
  				// mHandler rather than used here.
  				mHandler.sendMessage(message);
  			}  	    		     
  		});
  		
  	}
    
    
    /**
     * Created during field initialisation on the main thread, so this Handler is bound to the main
     * looper and handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler(){
      	public void handleMessage(Message msg) {
      		super.handleMessage(msg); 
      		switch (msg.what) {
      		case 100:
					try {
						String scr = Utils.nullToempty(msg.obj.toString());	
						JSONObject jobj=new JSONObject(scr);
						System.out.println(scr);
						String code=jobj.getString("code");
						// The server's message text comes from the "messgin" key and is only shown
						// when the code is not "0".
						String message=jobj.getString("messgin");
						
						if (code.equals("0")) {
								
							JSONArray jsonArray=jobj.getJSONArray("data");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jobj1=jsonArray.getJSONObject(i);
								// Entries whose ismain is "是" (yes) are skipped; every other entry
								// becomes one row.
								if(!jobj1.getString("ismain").equals("是")){
								NewsData newsData=new NewsData();
								newsData.setId(jobj1.getString("newsid"));
								newsData.setNewsTitle(jobj1.getString("title"));
								newsData.setNewsDate(jobj1.getString("sendtimes"));
								newsData.setTextcox(jobj1.getString("newcontent"));
								datas.add(newsData);
								}
							}							
							// Attaching here means rows appear only after the first successful
							// parse; notifyDataSetChanged then redraws with the appended items.
							list_new.setAdapter(newAdapter);
							newAdapter.notifyDataSetChanged();
						} else {
							
							Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;	
			}
      	}
    };
	
}
