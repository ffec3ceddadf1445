/*
 * Lets the user pick an area from a grid and then opens BackMoneyMemActivity for the chosen area,
 * passing on the "type" extra this screen was started with. onCreate calls meminfo(), which posts
 * the type to the area endpoint. OkHttp delivers the reply on a background thread, and mHandler
 * receives it on the main thread, where it fills goodList and wires the grid. For type "0" and an
 * area whose is_jm flag is "是", a password dialog runs first. mimayazheng() then checks the
 * password, and mHandler2 opens the area held in the shared areas field only when the server
 * returns code "0".
 */
package com.torritro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.BackMoneyAreaMemAdapter;
import com.torritro.dialog.CommonDialog_yazheng;
import com.torritro.entity.Area;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackMoneyAreaMemActivity extends AppCompatActivity implements View.OnClickListener{
	private MyApplication myApp = MyApplication.getInstance();

	private static final String PREFS_NAME = "MyUserInfo";

	private ImageView back;
	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private GridView shopgood;

	private TextView isshow;

	private BackMoneyAreaMemAdapter adapter;
	/**
	 * Rebuilt from scratch on each successful area reply, so a grid position always indexes the
	 * same entry the click handler reads.
	 */
	private List<Area> goodList = new ArrayList<Area>();

	/**
	 * Filled from the "userid" preference in onCreate, but each request overwrites it with the
	 * "token" preference before sending it as the usertoken header.
	 */
	private String userid;
	/**
	 * Holds the area awaiting password verification; it must be assigned before mimayazheng()
	 * runs, because both that request and mHandler2's success branch read its id.
	 */
	private Area areas=new Area();
	@SuppressLint("HandlerLeak")
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==100) {
				try {
					String str=Utils.nullToempty(msg.obj.toString());
					JSONObject jsonObject=new JSONObject(str);
					System.out.println(str);
					String code=jsonObject.getString("code");
					// Both "code" and "messgin" are required; if either is missing, getString
					// throws and control falls to the catch below without touching the grid.
					String messgin=jsonObject.getString("messgin");
					if (code.equals("0")) {
						// Cleared before refilling so a repeated response does not append
						// duplicate areas.
						goodList.clear();
						JSONArray jsonArray=jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjects=jsonArray.getJSONObject(i);
							Area good=new Area();
							good.setAreaid(jsonObjects.getString("areaid"));
							good.setAreaname(jsonObjects.getString("area"));

							// Areas without is_jm default to "否", so only an explicit "是" from the
							// server triggers the password prompt below.
							if(jsonObjects.has("is_jm")) {
								good.setIsjiami(jsonObjects.getString("is_jm"));
							}else {
								good.setIsjiami("否");
							}
							goodList.add(good);
						}
						adapter=new BackMoneyAreaMemAdapter(BackMoneyAreaMemActivity.this, goodList);
						shopgood.setAdapter(adapter);
						shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
								// Only type "0" enforces area passwords; any other type opens the
								// member list directly, whatever the area's flag says.
								if(getIntent().getStringExtra("type").equals("0")){
									if(goodList.get(position).getIsjiami().equals("是")){
										new CommonDialog_yazheng(BackMoneyAreaMemActivity.this, R.style.dialogno,
												new CommonDialog_yazheng.OnCloseListener() {

													@Override
													public void onClick(Dialog dialog, boolean confirm, String str) {
														if (confirm) {
															// Stored before the request because mimayazheng()
															// and mHandler2 both take the area id from this
															// field rather than from the position.
															areas=goodList.get(position);
															mimayazheng(str);
														}
														dialog.dismiss();
													}

												}).setTitle("密码验证").show();
									}else{
										Intent intent=new Intent();
										intent.setClass(BackMoneyAreaMemActivity.this, BackMoneyMemActivity.class);
										intent.putExtra("type", getIntent().getStringExtra("type"));
										intent.putExtra("areaid", goodList.get(position).getAreaid());
										// If a BackMoneyMemActivity is already in the task, this
										// flag brings that instance forward instead of stacking a
										// new one.
										intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										startActivity(intent);
									}
								}else{
									Intent intent=new Intent();
									intent.setClass(BackMoneyAreaMemActivity.this, BackMoneyMemActivity.class);
									intent.putExtra("type", getIntent().getStringExtra("type"));
									intent.putExtra("areaid", goodList.get(position).getAreaid());
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
								
							}
						});
					}else {
						Toast.makeText(BackMoneyAreaMemActivity.this.getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
					}


				} catch (Exception e) {
					e.printStackTrace();
					// Reached on malformed JSON; if an adapter from an earlier load exists it is
					// asked to redraw with whatever goodList now holds.
					if (adapter != null) adapter.notifyDataSetChanged();
				}
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==100) {
				try {
					String str=Utils.nullToempty(msg.obj.toString());
					JSONObject jsonObject=new JSONObject(str);
					System.out.println(str);
					String code=jsonObject.getString("code");
					String messgin=jsonObject.getString("messgin");
					if (code.equals("0")) {
						Intent intent=new Intent();
						intent.setClass(BackMoneyAreaMemActivity.this, BackMoneyMemActivity.class);
						intent.putExtra("type", getIntent().getStringExtra("type"));
						intent.putExtra("areaid", areas.getAreaid());
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}else{
						Toast.makeText(BackMoneyAreaMemActivity.this.getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getbackmoneymem);
		Utils.fullScreen(this);
		SharedPreferences sharedPreferencess =getSharedPreferences(PREFS_NAME,0);
		userid=sharedPreferencess.getString("userid", "");
		title=(TextView) findViewById(R.id.title);
		title.setText("选择区域");

		btn_one=(TextView) findViewById(R.id.btn_one);
		btn_one.setText("新增"); 
		btn_one.setVisibility(View.GONE);
		btn_one.setOnClickListener(this);

		btn_two=(TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		btn_two.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		shopgood=(GridView) findViewById(R.id.shopgood);
		
		isshow=(TextView)findViewById(R.id.isshow);
		// The isshow hint appears only for type "1", the same type that BackMoneyMemActivity
		// routes to TxActivity.
		if(getIntent().getStringExtra("type").equals("1")){
			isshow.setVisibility(View.VISIBLE);
		}else{
			isshow.setVisibility(View.GONE);
		}
		
		// The area list loads once per creation; onResume does not refresh it.
		meminfo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}

	}

	/**
	 * Posts a form with just the launching intent's "type" to getNewURL() plus HttpToPc.area, then
	 * hands the body to mHandler.
	 */
	private void meminfo() {
		String url=myApp.getNewURL()+HttpToPc.area;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("type", getIntent().getStringExtra("type"));
		userid= MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
		FormBody.Builder builders = new FormBody.Builder();
		for (Map.Entry<String, String> entrys: maps.entrySet()) {
			Log.i("参数:", entrys.getKey() + ":" + entrys.getValue());
			builders.add(entrys.getKey(), entrys.getValue().toString());
		}
		FormBody formBody=builders.build();

		Request requests = new Request.Builder()
				.post(formBody)
				.url(url)
				.addHeader("usertoken", userid)
				.build();
		// enqueue returns immediately; the callbacks below run later on an OkHttp worker thread,
		// not on the UI thread.
		new HTTPSUtils(this).getInstance()
				.newCall(requests)
				.enqueue(new okhttp3.Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						System.out.println("--------------onFailure--------------" + e.toString());
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						Message message=new Message();
						// The body is read here on the worker thread, and what=100 is the only
						// value mHandler acts on.
						message.obj=response.body().string();
						message.what=100;
						mHandler.sendMessage(message);
					}})
				;
	}

	//区域密码验证
	private void mimayazheng(String pwd){
		// Posts the selected area's id together with the entered password to the pd_area_pwd
		// endpoint.
		String url=myApp.getNewURL()+HttpToPc.pd_area_pwd;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("areaid", areas.getAreaid());
		maps.put("pwd", pwd);
		userid= MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
		FormBody.Builder builders = new FormBody.Builder();
		for (Map.Entry<String, String> entrys: maps.entrySet()) {
			// The password value is logged as "***", so only the other parameters appear in the
			// log.
			Log.i("参数:", entrys.getKey() + ":" + ("pwd".equals(entrys.getKey()) ? "***" : entrys.getValue()));
			builders.add(entrys.getKey(), entrys.getValue().toString());
		}
		FormBody formBody=builders.build();

		Request requests = new Request.Builder()
				.post(formBody)
				.url(url)
				.addHeader("usertoken", userid)
				.build();
		new HTTPSUtils(this).getInstance()
				.newCall(requests)
				.enqueue(new okhttp3.Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						System.out.println("--------------onFailure--------------" + e.toString());
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						Message message=new Message();
						message.obj=response.body().string();
						message.what=100;
						// Routed to mHandler2 rather than mHandler, so the reply opens an area
						// instead of rebuilding the list.
						mHandler2.sendMessage(message);
					}})
				;
	}

}
