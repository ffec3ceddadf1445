/*
 * Fetches the goods of shop type "充值" from the server and shows them in a grid; tapping one opens
 * BackMoneyAreaMemActivity with type "0" and that item's price. onCreate wires the views and calls
 * getDatas, which posts a form through the OkHttp client from HTTPSUtils. The response arrives on
 * an OkHttp worker thread, so the raw body is sent as a Message with what 100 to mHandler, which
 * parses the JSON and sets up the adapter on the main thread. goodList is filled by that parse and
 * read by the grid's click listener.
 */
package com.torritro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.GwzGridViewAdapter;
import com.torritro.entity.Good;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GwzActivity extends AppCompatActivity implements OnClickListener {
	private MyApplication myApp = MyApplication.getInstance();

	private ImageView back;
	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private GridView shopgood;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private GwzGridViewAdapter adapter;
	private List<Good> goodList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwz);
		Utils.fullScreen(this);
		// Read from the "userid" key, empty by default; getDatas later overwrites this field with
		// the stored "token" value.
		userid = getSharedPreferences(PREFS_NAME, 0).getString("userid", "");

		title = (TextView)findViewById(R.id.title);
		title.setText("充值");

		// Registers this activity with the application object.
		myApp.addActivity(GwzActivity.this);

		btn_one = (TextView)findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		btn_one.setOnClickListener(this);
		
		btn_two = (TextView)findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		btn_two.setOnClickListener(this);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);

		shopgood = (GridView)findViewById(R.id.shopgood);

		getDatas();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	//获取数据
	private void getDatas(){
		String url = myApp.getNewURL() + HttpToPc.good_list;
		Map<String, String> paramMap = new HashMap<>();
		// The first three fields are sent empty; only shoptype carries a value.
		paramMap.put("goodtypeid","");
		paramMap.put("supplierid","");
		paramMap.put("goodflag","");
		paramMap.put("shoptype","充值");
		// The token goes into the usertoken header; with nothing stored it is sent as "".
		userid = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token", "");
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			Log.i("参数:", entry.getKey()+":"+entry.getValue());
			// Each map entry becomes one form field; HashMap gives no fixed order, so field order
			// may vary between runs.
			builder.add(entry.getKey(),entry.getValue().toString());
		}
		FormBody formBody = builder.build();
		Request request = new Request.Builder()
				.post(formBody)
				.url(url)
				.addHeader("usertoken",userid)
				.build();
		HTTPSUtils httpsUtils = new HTTPSUtils(this);
		OkHttpClient okHttpClient = httpsUtils.getInstance();
		// enqueue returns at once and runs the callbacks on an OkHttp thread, which is why no view
		// is touched in them.
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed request is only printed; the grid is left without an adapter.
				System.out.println("--------------onFailure--------------"+e.toString());
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message message = new Message();
				message.what = 100;
				// string() reads and closes the body, so it is read once here and only the text is
				// handed to the main thread.
				message.obj = response.body().string();
				mHandler.sendMessage(message);
			}
		});
	}
	/**
	 * Built with the no-argument constructor during field setup, so it binds to the Looper of the
	 * thread creating the activity, the main thread.
	 */
	private Handler mHandler = new Handler(){
		 @Override
         public void handleMessage(Message msg)
         {
			 super.handleMessage(msg);
			 if (msg.what ==100){
				 try {
					 System.out.println("--------------onResponse--------------"+msg.obj.toString());
					 String s = msg.obj.toString();
					 s = Utils.nullToempty(s);
					 JSONObject jsonObject = new JSONObject(s);
					 // Only a code of "0" is parsed. Each getString throws if a key is missing;
					 // the catch below then stops at that item, so no adapter is set.
					 if (jsonObject.getString("code").equals("0")){
						 JSONArray jsonArray = jsonObject.getJSONArray("data");
						 for (int i=0;i<jsonArray.length();i++){
							 JSONObject object = (JSONObject) jsonArray.get(i);
							 Good good = new Good();
							 good.setId(object.getString("goodinfoid"));
							 good.setName(object.getString("goodname"));
							 good.setPrice(object.getString("saleprice"));
							 good.setUrl(object.getString("goodimage"));
							 good.setPostpfice(object.getString("postpfice"));
							 good.setGoodBarCode(object.getString("goodbarcode"));
							 good.setGoodStandard(object.getString("goodstandard"));
							 good.setSupplierid(object.getString("supplierid"));
							 good.setOKNum(object.getString("storenum"));
							 good.setGoodContent(object.getString("goodcontent"));
							 good.setFirstprice(object.getString("marketprice"));
							 // Appended, not cleared; the list starts empty and getDatas runs once
							 // from onCreate.
							 goodList.add(good);
						 }
						 adapter = new GwzGridViewAdapter(GwzActivity.this,goodList );
						 shopgood.setAdapter(adapter);
						 shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent();
									intent.putExtra("type","0");
									// Only the price and type "0" are passed on, not the whole
									// Good.
									intent.putExtra("goodprice",goodList.get(position).getPrice());
									intent.setClass(GwzActivity.this, BackMoneyAreaMemActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
						 });


					 }
				 }catch (Exception e){
					 // Parse errors are printed and otherwise ignored.
					 e.printStackTrace();
				 }
			 }
         }

	};
}
