/*
 * Shows the logistics tracking steps for one order. address() posts the order id and order type to
 * the express_info endpoint with the stored token. The OkHttp callbacks forward to mHandler: what
 * 100 carries the response text and what 101 reports a network failure. The handler parses the
 * nested data array into Poss entries, builds a new adapter over logList and switches between the
 * loading view, the list and the empty-state view.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.PossMagAdapter;
import com.torritro.entity.Poss;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import java.io.IOException;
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

public class PossMagActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView title;
	private ImageView back;
	private TextView btn_one, btn_two;
	private String userid;
	private ListView list;
	private LoadingView loadView;
	private LinearLayout nomessage;
	private PossMagAdapter adapter;
	/**
	 * Cleared before each fill, so a repeated response replaces the steps instead of adding to
	 * them.
	 */
	private List<Poss> logList = new ArrayList<Poss>();
	private MyApplication myApp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_possmag);
		Utils.fullScreen(this);
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
		userid = settings.getString("userid", "");

		title = (TextView) findViewById(R.id.title);
		title.setText("物流跟踪");

		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setText("提现");
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		list = (ListView) findViewById(R.id.loglist);
		nomessage = (LinearLayout) findViewById(R.id.nomessage);

		loadView = (LoadingView) findViewById(R.id.loadView);
		// The loading view stays visible until mHandler hides it on a response or a failure.
		loadView.setLoadingText("加载中...");

		address();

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

	private void address() {
		String url = myApp.getNewURL() + HttpToPc.express_info;
		Map<String, String> map = new HashMap<>();
		// The caller must supply "shoporderd": the loop below calls toString on every value, so a
		// null here throws before any request is sent.
		map.put("shoporderd", getIntent().getStringExtra("shoporderd"));
		// Comparing from the constant side keeps a missing "type" extra from throwing; "套餐订单"
		// sends type "0", anything else sends "1".
		if ("套餐订单".equals(getIntent().getStringExtra("type"))) {

			map.put("type", "0");
		} else {
			map.put("type", "1");
		}

		// An empty string is sent in the usertoken header when no token was saved.
		String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : map.entrySet()) {

			Log.i("参数:", entry.getKey() + ":" + entry.getValue());
			builder.add(entry.getKey(), entry.getValue().toString());
		}
		FormBody body = builder.build();
		Request request = new Request.Builder().post(body).url(url).addHeader("usertoken", token).build();
		OkHttpClient client = new HTTPSUtils(PossMagActivity.this).getInstance();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
				// Reports the failure through the handler so the view changes happen on the main
				// thread.
				mHandler.sendEmptyMessage(101);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message message = new Message();
				// The body is read in full on the OkHttp worker thread before being handed over.
				message.obj = response.body().string();
				message.what = 100;
				mHandler.sendMessage(message);
			}
		});

	}

	/**
	 * Built during field initialisation on the main thread, so messages are handled on the UI
	 * thread where the views may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// A failed request ends the loading view as an empty answer does.
				loadView.setVisibility(View.GONE);
				nomessage.setVisibility(View.VISIBLE);
				break;
			case 100:
				try {
					System.out.println("scr=" + msg.obj.toString());
					JSONObject jobj = new JSONObject(msg.obj.toString());
					String code = jobj.getString("code");
					if (code.equals("0")) {
						nomessage.setVisibility(View.GONE);
						// Android's getString returns a nested object as its JSON text, so "data"
						// may be an object or a string holding one; it is parsed again to reach
						// the inner "data" array, e.g.
						// {"code":"0","data":{"data":[{"time":"…","context":"…"}]}}.
						JSONObject jobj1 = new JSONObject(jobj.getString("data"));
						JSONArray array = jobj1.getJSONArray("data");

						logList.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jobj2 = array.getJSONObject(i);
							Poss poss = new Poss();
							// The id is just the step's index as text, so the third step gets "2".
							poss.setId(i + "");
							poss.setTime(jobj2.getString("time"));
							poss.setTitle(jobj2.getString("context"));
							logList.add(poss);
						}
						// A new adapter is built for every successful response rather than
						// refreshing the old one.
						adapter = new PossMagAdapter(PossMagActivity.this, logList);
						list.setAdapter(adapter);
						loadView.setVisibility(View.GONE);
					} else {
						// Any code other than "0" is shown as the empty state.
						loadView.setVisibility(View.GONE);
						nomessage.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

}
