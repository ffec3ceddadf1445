/*
 * Shows the members returned for the logged-in account, with three summary counters above the
 * list. onCreate builds the views, adapter and navigation bar, then calls meminfo(). meminfo()
 * posts to the meminfo endpoint, and mHandler2 fills the counters and stores the isvmemcout flag.
 * Only then does it call setData(), which posts to the child_meminfo endpoint. mHandler turns each
 * returned row into a Kh and appends it to list, the list the adapter shows. Both requests send
 * the stored token in a "usertoken" header with an empty form body, and both hand the raw body to
 * a main-thread Handler as message 100.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.MyKhAdapter;
import com.torritro.entity.Kh;
import com.torritro.entity.NewType;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.CircleImageView;
import com.torritro.view.HorizontalNavigationBar;
import com.torritro.view.MyHorizontalNavigationBar;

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
 * 我的粉丝
 */
public class MyKhActivity extends AppCompatActivity implements View.OnClickListener, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {

	/*标题*/
	private TextView title;
	/*右侧按钮*/
	private TextView btn_one;
	/*右侧按钮*/
	private TextView btn_two;
	/*返回按钮*/
	private ImageView back;
	/*列表*/
	private ListView list_new;
	/**
	 * Filled from the meminfo response; each shows "0" when its value is empty or the text "null".
	 */
	private TextView team_count,mykh_count,team_valid_count;
	private CircleImageView yuanimage;
	/**
	 * This same instance is passed to MyKhAdapter, so rows appended in mHandler appear after
	 * notifyDataSetChanged.
	 */
	List<Kh> list = new ArrayList<Kh>();
	private MyApplication myApp = MyApplication.getInstance();
	private static final String PREFS_NAME ="MyUserInfo";
	/**
	 * Holds the "userid" preference after onCreate, but each request overwrites it with the
	 * "token" preference before using it as the header value.
	 */
	private String userid;
	private ArrayList<NewType> newTypes = new ArrayList<NewType>();
	private MyHorizontalNavigationBar mHorizontalNavigationBar;
	private MyKhAdapter adapter;
	private String memids="";
	/**
	 * Empty until mHandler2 stores "isvmemcout"; when it is "1", mHandler appends the level to
	 * each name.
	 */
	private String IsVMemCout = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mykh);
		Utils.fullScreen(this);
		// Mode 0 is MODE_PRIVATE; a missing "userid" gives an empty string.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);//获取用户登陆数据
		userid = settings.getString("userid","");
		title = (TextView) findViewById(R.id.title);
		title.setText("我的粉丝");
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		list_new = (ListView) findViewById(R.id.list_new);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		team_count = (TextView) findViewById(R.id.team_count);
		mykh_count = (TextView) findViewById(R.id.mykh_count);
		team_valid_count = (TextView) findViewById(R.id.team_valid_count);
		yuanimage = (CircleImageView)findViewById(R.id.yuanimage);
		mHorizontalNavigationBar = (MyHorizontalNavigationBar) findViewById(R.id.horizontal_navigation);
		mHorizontalNavigationBar.setChannelSplit(true);
		//添加数据
		adapter = new MyKhAdapter(MyKhActivity.this, list);
		list_new.setAdapter(adapter);
		// Builds six tabs with ids "0" to "5" and names "直推0" to "直推5".
		for(int i = 0;i<6;i++){
			NewType newType = new NewType();
			newType.setId(i+"");
			newType.setName("直推"+i);
			newTypes.add(newType);
		}
		setmove();
		// Starts the request chain; setData() runs only from mHandler2, after the counters and
		// flag have arrived.
		meminfo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:// 返回
				this.finish();
				break;
		}
	}
	/**
	 * Gives the bar its items, registers this activity as listener and selects index 0; select()
	 * is empty, so no selection changes the list.
	 */
	public void setmove(){
		mHorizontalNavigationBar.setItems(newTypes);
		mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
		mHorizontalNavigationBar.setCurrentChannelItem(0);
	}
	@Override
	public void select(int position) {
	}

	/**
	 * Sends the member-list request. The params map is empty, so the form body is empty and the
	 * token in the header is all the request carries. The body is read on the OkHttp callback
	 * thread and passed to mHandler so that parsing and view updates run on the main thread.
	 */
	private void setData(){
		String url = myApp.getNewURL() + HttpToPc.child_meminfo;
		Map<String,String> params = new HashMap<>();
		userid = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
			Log.i("参数:", stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
			builder.add(stringStringEntry.getKey(), stringStringEntry.getValue().toString());
		}
		FormBody formBody = builder
				.build();
		Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken",userid).build();
		new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = new Message();
				msg.obj = response.body().string();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}
		});
	}
	// 使用Handler传递消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					try {
						String strResult = Utils.nullToempty(msg.obj.toString());
						JSONObject jsonReuslt = new JSONObject(strResult);
						System.out.println(strResult);
						// A missing "code" or "messgin" throws JSONException, which the catch
						// below only prints; "0" means success.
						String code = jsonReuslt.getString("code");
						String messgin = jsonReuslt.getString("messgin");
						if (code.equals("0")) {
							JSONArray order_data = jsonReuslt.getJSONArray("data");
							for (int i = 0; i < order_data.length(); i++) {
								JSONObject row = order_data.getJSONObject(i);
								Kh kh = new Kh();
								// Defaults that remain when a row's inner array is short; with one
								// entry, the 39 and 79 slots stay "无任务".
								kh.setAddflag99("无任务");
								kh.setAddflag39("无任务");
								kh.setAddflag79("无任务");
								JSONArray order_datas = row.getJSONArray("data");
								// The position picks the slot: index 0 fills 99, index 1 fills 39,
								// and every later index overwrites 79, so with four entries the
								// fourth ends up in 79.
								for (int m = 0; m < order_datas.length(); m++){
									JSONObject rows = order_datas.getJSONObject(m);
									if (m==0){
										kh.setFlag99name(rows.getString("goodpricetype"));
										// A curlooknum of "-1" keeps the default; otherwise the
										// two values are compared as text, so "3" and "3" give
										// 已完成, and "3" and "5" give 未完成.
										if (!rows.getString("curlooknum").equals("-1")){
											if (rows.getString("curlooknum").equals(rows.getString("tasknum"))){
												kh.setAddflag99("已完成");
											}else {
												kh.setAddflag99("未完成");
											}
										}
									}else if (m==1){
										kh.setFlag39name(rows.getString("goodpricetype"));
										if (!rows.getString("curlooknum").equals("-1")) {
											if (rows.getString("curlooknum").equals(rows.getString("tasknum"))) {
												kh.setAddflag39("已完成");
											} else {
												kh.setAddflag39("未完成");
											}
										}
									}else {
										kh.setFlag79name(rows.getString("goodpricetype"));
										if (!rows.getString("curlooknum").equals("-1")) {
											if (rows.getString("curlooknum").equals(rows.getString("tasknum"))) {
												kh.setAddflag79("已完成");
											} else {
												kh.setAddflag79("未完成");
											}
										}
									}
								}
								// With the flag "1", nickname "Li" and lev "2" give "Li | 2".
								if (IsVMemCout.equals("1")){
									kh.setName(row.getString("nickname")+" | "+ row.getString("lev"));
								}else {
									kh.setName(row.getString("nickname"));
								}

								kh.setId(row.getString("invitecode"));
								kh.setPhone(Utils.changPhoneNumber(row.getString("memphone")));
								kh.setTime(row.getString("regdate"));
								// For push_num "4", teammemnum "12" and team_valid_count "3", the
								// two fields read "直推:4 |" and " 团队:12 | 有效:3".
								kh.setPush_num("直推:" + row.getString("push_num")+" |");
								kh.setTeammemnum(" 团队:" + row.getString("teammemnum")+" | 有效:"+ row.getString("team_valid_count"));
								list.add(kh);
							}
							// One refresh after all rows are added.
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

	};

	/**
	 * Same request shape as setData() but to the meminfo endpoint, with its reply routed to
	 * mHandler2.
	 */
	private void meminfo(){
		String url = myApp.getNewURL() + HttpToPc.meminfo;
		Map<String,String> params = new HashMap<>();
		userid = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
			Log.i("参数:", stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
			builder.add(stringStringEntry.getKey(), stringStringEntry.getValue().toString());
		}
		FormBody formBody = builder
				.build();
		Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken",userid).build();
		new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = new Message();
				msg.obj = response.body().string();
				msg.what = 100;
				mHandler2.sendMessage(msg);
			}
		});
	}
	// 使用Handler传递消息
	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					try {
						String strResult = Utils.nullToempty(msg.obj.toString());
						JSONObject jsonReuslt = new JSONObject(strResult);
						System.out.println(strResult);
						String code = jsonReuslt.getString("code");
						String messgin = jsonReuslt.getString("messgin");
						if (code.equals("0")) {
							JSONObject jsonReuslt2 = jsonReuslt.getJSONObject("data");
							// org.json returns a JSON null as the text "null", so both it and an
							// empty value show as "0".
							if (!jsonReuslt2.getString("push_num").equals("")&&!jsonReuslt2.getString("push_num").equals("null")) {
								mykh_count.setText(jsonReuslt2.getString("push_num"));
							} else {
								mykh_count.setText("0");
							}
							if (!jsonReuslt2.getString("teammemnum").equals("")&&!jsonReuslt2.getString("teammemnum").equals("null")) {
								team_count.setText(jsonReuslt2.getString("teammemnum"));
							} else {
								team_count.setText("0");
							}
							if (!jsonReuslt2.getString("team_valid_count").equals("")&&!jsonReuslt2.getString("team_valid_count").equals("null")) {
								team_valid_count.setText(jsonReuslt2.getString("team_valid_count"));
							} else {
								team_valid_count.setText("0");
							}
							memids = jsonReuslt2.getString("memid");
							// Stored before setData() is called, so every row parsed by mHandler
							// sees the flag.
							IsVMemCout = jsonReuslt2.getString("isvmemcout");
							// Chained here so the list request starts only after a successful
							// meminfo reply.
							setData();
						} else {
							Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

	};

}
