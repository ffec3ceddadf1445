/*
 * Shows a paged list of recharge records fetched from the server. onResume resets page to 1 and
 * calls show_button, and reaching the list end calls loadMore, which waits one second, raises page
 * and calls show_button again. show_button posts a signed form request through OkHttp and passes
 * the body or the failure to mHandler1 as message 100 or 101. The handler runs on the main thread,
 * fills logList with Log entries for the ZrLogAdapter, and ends the loading state of the list and
 * the overlay. page is the shared state: the handler reads it to decide whether to clear logList,
 * and lowers it after a failure.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.ZrLogAdapter;
import com.torritro.entity.Log;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.view.LoadMoreListView;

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

public class ZrLogActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView title,zhitui,wzfh,lingdao,cantuan,all;
	private TextView btn_one;
	private TextView btn_two;
	private ImageView back;
	private String userid;
	private static final String PREFS_NAME = "MyUserInfo";
	private MyApplication myApp =  MyApplication.getInstance();
	/**
	 * Given to the adapter at creation; the handler clears and appends to this same list in place,
	 * then calls notifyDataSetChanged.
	 */
	private List<Log> logList = new ArrayList<>();
	private ZrLogAdapter adapter;
	private LoadMoreListView list;
	private LinearLayout nomessage;
	private LoadingView loadView;
	/**
	 * Sent unchanged as the page and limit form fields; page starts at 1 and only loadMore,
	 * onResume and the failure branch change it.
	 */
	int page = 1;
	int limit = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_tx_log);
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide();
		}
		Utils.fullScreen(this);

		myApp.addActivity(this);


		// The userid is read with an empty default; the request below reads only the token from
		// the same preferences.
		SharedPreferences settingss = getSharedPreferences(PREFS_NAME, 0);
		userid =  settingss.getString("userid", "");
		title = (TextView) findViewById(R.id.title);
		title.setText("充值明细");
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		wzfh = (TextView) findViewById(R.id.wzfh);
		wzfh.setOnClickListener(this);
		cantuan = (TextView) findViewById(R.id.cantuan);
		cantuan.setOnClickListener(this);
		lingdao = (TextView) findViewById(R.id.lingdao);
		lingdao.setOnClickListener(this);
		zhitui = (TextView) findViewById(R.id.zhitui);
		zhitui.setOnClickListener(this);
		all = (TextView) findViewById(R.id.all);
		// onClick acts only on the back view; the other views get this listener but fall to the
		// default case.
		all.setOnClickListener(this);
		list = (LoadMoreListView) findViewById(R.id.loglist);
		nomessage = (LinearLayout) findViewById(R.id.nomessage);
		loadView = (LoadingView) findViewById(R.id.loadView);
		loadView.setLoadingText("加载中...");
		adapter = new ZrLogAdapter(ZrLogActivity.this, logList);
		list.setAdapter(adapter);
		list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onloadMore() {
				loadMore();
			}
		});
	}
	/**
	 * page is raised inside the delayed task, just before the request goes out, so a failed
	 * request can lower it again in the handler.
	 */
	private void loadMore(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page ++;
				show_button();
			}
		}, 1000);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resetting to 1 on every resume makes the handler clear logList and rebuild it from the
		// first page, for example after returning from another screen.
		page = 1;
		show_button();
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;

			default:
				break;
		}
	}
	private void show_button() {
		String url = myApp.getNewURL()+HttpToPc.mempayrec;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page+"");
		params.put("limit", limit+"");
		// Unix time in whole seconds.
		params.put("timestamp", System.currentTimeMillis()/1000+"");
		// The signature covers only page, limit and timestamp, because sign is added to params
		// after it is computed; the yanzheng suffix is appended before the MD5 hash.
		String sign = Utils.getSign(Utils.toUpperKey(params))+Utils.yanzheng();
		params.put("sign",MD5.md5(sign));
		SharedPreferences shared = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
		// Sent in the usertoken header; it is an empty string if no token is stored.
		String token = shared.getString("token", "");
		FormBody.Builder formBuilder = new FormBody.Builder();
		//添加参数
		for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
			android.util.Log.i("参数:", stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
			formBuilder.add(stringStringEntry.getKey(), stringStringEntry.getValue().toString());
		}

		FormBody body = formBuilder.build();
		final Request request = new Request.Builder()
				.post(body)
				.url(url)
				.addHeader("usertoken",token)
				.build();
		OkHttpClient client = new HTTPSUtils(this).getInstance();

		Call call = client.newCall(request);

		call.enqueue(new Callback()
		{
			// A network failure is printed and reported to the handler, which ends the loading
			// state and steps the page counter back.
			@Override
			public void onFailure(Call call, IOException e)
			{
				System.out.println("--------------onFailure--------------"+ e.toString());
				mHandler1.sendEmptyMessage(101);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				Message msg = new Message();
				// The body is read to a string here on OkHttp's background thread, so only the
				// string crosses to the handler.
				msg.obj = response.body().string();
				msg.what = 100;
				mHandler1.sendMessage(msg);
			}
		});
	}


	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views; 100 carries a response body, 101 marks a network failure.
	 */
	private Handler mHandler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what==101) {
				// Example: if the request for page 3 fails, page drops to 2, so the next load-more
				// asks for page 3 again; page 1 is never lowered.
				if (page > 1) {
					page = page - 1;
				}
				list.setLoadCompleted();
				loadView.setVisibility(View.GONE);
				return;
			}
			if (msg.what==100) {
				try{
					JSONObject jsays = new JSONObject(msg.obj.toString());
					// Only code "0" counts as success; any other code shows the server's messgin
					// text as a toast.
					if (jsays.getString("code").equals("0")) {
						nomessage.setVisibility(View.GONE);
						// logList is cleared only when the first page is parsed, so later pages
						// are appended to the earlier ones.
						int start = page;
						if (start == 1) {
							logList.clear();
						}
						JSONArray jsonArray = jsays.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jssubs = jsonArray.getJSONObject(i);
							Log log = new Log();
							log.setOper_date(jssubs.getString("submitdate"));
							log.setScore(jssubs.getString("paymoney"));
							log.setId(jssubs.getString("payrecid"));
							if (jssubs.has("shopname")) {
								// This branch also reads loginphone; if that key is missing, the
								// JSONException goes to the catch below, and any rows already
								// added stay in logList.
								log.setOper_type("充值 | "+jssubs.getString("shopname")+" | "+jssubs.getString("loginphone"));
							}else{
								log.setOper_type("充值");
							}
							// vtype is kept as the entry's flag; kfphone and remarks fall back to
							// empty strings when absent.
							log.setFlag(jssubs.getString("vtype"));
							if (jssubs.has("kfphone")){
								log.setKfphone(jssubs.getString("kfphone"));
							}else{
								log.setKfphone("");
							}
							if (jssubs.has("remarks")) {
								log.setOutDesc(jssubs.getString("remarks"));
							}else{
								log.setOutDesc("");
							}
							logList.add(log);
						}
						adapter.notifyDataSetChanged();
						list.setLoadCompleted();
						loadView.setVisibility(View.GONE);
					} else {
						Toast.makeText(ZrLogActivity.this, jsays.getString("messgin"), Toast.LENGTH_SHORT).show();
						list.setLoadCompleted();
						loadView.setVisibility(View.GONE);
						// The empty-state layout appears only when no rows are loaded at all;
						// otherwise the existing list stays visible.
						if (logList.size() == 0) {
							nomessage.setVisibility(View.VISIBLE);
						} else {
							nomessage.setVisibility(View.GONE);
						}
					}
				}catch(Exception e){
					// A parse error is only logged, and the adapter is still notified so rows
					// added before the error are shown.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}

		}
	};
}
