/*
 * Shows the user's lottery prize records in a list, with four radio tabs above it and a
 * tap-through to a detail screen. onCreate wires the views, then init builds the adapter over
 * logList and makes the first setData call, and clickevent attaches the tab listener that
 * recolours the tabs and calls setData again. setData posts a signed form on an OkHttp background
 * thread, and the callback hands the body or a failure to mHandler3. mHandler3 runs on the main
 * thread, rebuilds logList from the JSON and refreshes the adapter. logList is shared between the
 * adapter and the handler and is only changed inside the handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.LuckyLogAdapter;
import com.torritro.entity.Order;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckylogActivity extends AppCompatActivity implements View.OnClickListener{
	
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView title,btn_one,btn_two;
	private ImageView back;
	private ListView list;
	public RadioGroup radioGroup;
	/**
	 * Backing list owned by the activity and shared with the adapter; the handler clears and
	 * refills it in place, so the adapter must be told with notifyDataSetChanged after each
	 * change.
	 */
	private List<Order> logList=new ArrayList<Order>();
	private LuckyLogAdapter adapter;
	RadioButton tab0,tab2,tab3,tab4;
	private MyApplication myApp = MyApplication.getInstance();
	private LinearLayout nomessage;//无消息时
	private LoadingView loadView;
	/**
	 * Set by the tab listener before each reload: empty for tab0, otherwise the tab's status text.
	 */
	private String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckylist);
		Utils.fullScreen(this);
		myApp.addActivity(this);
		title=(TextView)findViewById(R.id.title);
		title.setText("抽奖日志");
		btn_one=(TextView)findViewById(R.id.btn_one);
		btn_one.setText("抽奖日志");
		btn_one.setVisibility(View.GONE);
		btn_two=(TextView)findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		// init must run before clickevent, because it starts the first load and looks up the tab
		// fields that the tab listener later recolours.
		init();
		clickevent();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		
		}
	}
	private void init(){
		tab0=(RadioButton) findViewById(R.id.tab0);
		tab2=(RadioButton) findViewById(R.id.tab2);
		tab3=(RadioButton) findViewById(R.id.tab3);
		tab4=(RadioButton) findViewById(R.id.tab4);
		list=(ListView) findViewById(R.id.loglist);
		adapter=new LuckyLogAdapter(this, logList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
            	// Only rows whose type is "4" and whose flag reads 已领取 open the detail screen, and
            	// other taps do nothing; the handler sets that flag whenever is_receive is
            	// anything but "0".
            	if(logList.get(position).getType().equals("4")&&logList.get(position).getFlag().equals("已领取")){
            		Intent buylog_intent =  new Intent();
                	Bundle myBundle = new Bundle();
                	// The whole Order is passed as a Serializable extra under the key order.
                	myBundle.putSerializable("order", (Serializable) logList.get(position));
                	buylog_intent.putExtras(myBundle);
                	buylog_intent.setClass(LuckylogActivity.this, LuckydescActivity.class);
                	startActivity(buylog_intent);
            	}
		}});
		nomessage=(LinearLayout)findViewById(R.id.nomessage);
		loadView = (LoadingView) findViewById(R.id.loadView);
		loadView .setLoadingText("加载中...");
		// The first load runs here while type is still empty, the same value tab0 sets.
		setData();
	}
	private void clickevent(){
		radioGroup=(RadioGroup) findViewById(R.id.main_radio);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case makes its own tab red and the other three black, stores its status
				// text in type and reloads from the server.
				switch(checkedId){
				case R.id.tab0:
					tab0.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.red));
					tab2.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab3.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab4.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
						type="";
						setData();
					
					break;
				case R.id.tab2:
					tab0.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab2.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.red));
					tab3.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab4.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
						type="待发货";
						setData();
					break;
				case R.id.tab3:
					tab0.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab2.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab3.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.red));
					tab4.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
						type="已发货";
						setData();
					break;
				case R.id.tab4:
					tab0.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab2.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab3.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.black));
					tab4.setTextColor(LuckylogActivity.this.getResources().getColor(R.color.red));
						type="已完成";
						setData();
					break;
				}
			}
		});
	}
	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper and handleMessage may touch views even though the network callbacks run on
	 * another thread.
	 */
	private Handler mHandler3 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 101:
            	// A failed request hides the loading view, and the empty view shows when nothing
            	// has been loaded.
            	loadView.setVisibility(View.GONE);
            	if (logList.size() == 0) nomessage.setVisibility(View.VISIBLE);
            	break;
            case 100:
            try {
                String result =Utils.nullToempty(msg.obj.toString());
                System.out.println(result);
                JSONObject jsonObject = new JSONObject(result);
                // Only code "0" replaces the list; any other code leaves the old rows in place and
                // shows the empty view.
                if (jsonObject.getString("code").equals("0")) {
    				JSONArray jsonArray = jsonObject.getJSONArray("data");
    				// Cleared before refilling so that a reload after a tab change never appends
    				// to the previous result.
    				logList.clear();
    				for(int i=0;i<jsonArray.length();i++){
    					JSONObject json = jsonArray.getJSONObject(i);
    					Order order=new Order();
    					order.setId(json.getString("id"));
    					// The order number is filled from id as well, so both fields hold the same
    					// value.
    					order.setOrderno(json.getString("id"));
    					order.setAdr(json.getString("address"));
    					order.setBuyPhone(json.getString("phone"));
    					// add_time and receive_time are read as numbers and turned into display
    					// text by Utils.stampToDate.
    					order.setBuyTime(Utils.stampToDate(json.getLong("add_time")));
    					order.setLinkName(json.getString("linkman"));
    					if(json.getString("is_receive").equals("0")){
    						order.setFlag("未领取");						
    					}else order.setFlag("已领取");
    					if(json.getString("is_deliver").equals("0"))order.setOrdertype("未发货");
    					else order.setOrdertype("已发货");
    					order.setGoodname(json.getString("prize_name"));
    					order.setImageurl(json.getString("image"));
    					// A JSON null comes back from getString as the text null, so that text is
    					// mapped to an empty string here and for express_no below.
    					if(json.getString("express_name").equals("null"))order.setExpress_name("");
    					else order.setExpress_name(json.getString("express_name"));
    					if(json.getString("express_no").equals("null"))order.setExpress_no("");
    					else order.setExpress_no(json.getString("express_no"));
    					order.setType(json.getString("type"));
    					order.setSend_time(Utils.stampToDate(json.getLong("receive_time")));
    					logList.add(order);
    				}
    				adapter.notifyDataSetChanged();	
    				nomessage.setVisibility(View.GONE);   			   				
                } else {
                	nomessage.setVisibility(View.VISIBLE);

                }
                
            } catch (Exception e) {
                // Any missing or mistyped key throws and stops the loop, leaving logList with the
                // rows read so far; the adapter is still refreshed so the list matches that
                // partial content.
                e.printStackTrace();
                adapter.notifyDataSetChanged();

            }finally{
            	// Runs on every path of case 100, so the spinner is hidden whether parsing
            	// succeeded or not.
            	loadView.setVisibility(View.GONE);

            }
            break;
            }
        }

    };
    /**
     * The form carries two fields, timestamp and sign, and the user token goes in the usertoken
     * header.
     */
    private void setData(){
    	String url = myApp.getNewURL()+HttpToPc.luck_lottery_record;
        
        Map<String, String > map = new HashMap<String, String>();
        // Seconds since the epoch, for example 12345678 ms becomes 12345.
        map.put("timestamp", System.currentTimeMillis()/1000L+"");
        // The sign is computed while the map holds only timestamp, so sign itself is not part of
        // what is hashed; the sign entry must be added last.
        map.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(map))+Utils.yanzheng()));
    
        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
        // Without a stored token the header is sent with an empty value.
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
          // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
          // they only post messages to mHandler3.
          call.enqueue(new  okhttp3.Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
            
              System.out.println("--------------onFailure--------------"+e.toString());
              mHandler3.sendEmptyMessage(101);
            }
           
            @Override
            public void onResponse( Call call, Response response) throws IOException {
              //获得返回体
             
           	android.os.Message msg=new android.os.Message();
               // The body is read here on the worker thread for any HTTP status, since string()
               // blocks and consumes the body, so it can be read only once.
               msg.obj = response.body().string();
               // 100 carries a reply; 101 is a failed request.
               msg.what=100;              
              mHandler3.sendMessage(msg);
            }
          });
    }
}
