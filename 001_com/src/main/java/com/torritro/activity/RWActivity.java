/*
 * Shows a list of packages fetched from the server, marks those with an order in the "释放中" state,
 * and lets the user watch a reward video to advance one. goodpricetype loads the packages into
 * rwList, and its handler then calls edit_image, which merges the matching orders into the same
 * list. look picks one of three reward-video SDKs by comparing the row id with count1 and count2,
 * and each SDK's close callback calls order_task. A successful order_task reloads the whole list.
 * Every request is a signed form POST with a "usertoken" header, and each OkHttp response is
 * passed to a main-thread Handler before any view is touched.
 */
package com.torritro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJRewardListener;

import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;
import com.mingle.widget.LoadingView;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.RwAdapter;
import com.torritro.entity.Rw;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Common;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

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

public class RWActivity extends AppCompatActivity implements View.OnClickListener, ZjRewardVideoAdListener{

	/**
	 * Shared-preferences file whose "token" entry is read fresh for every request's "usertoken"
	 * header. An empty string is sent when no token is stored.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private MyApplication myApp = MyApplication.getInstance();
	/**
	 * Sent with order_task. It is first the Android id followed by the "time" intent extra, so
	 * "abc" and "42" give "abc42". If the extra is absent, Java concatenation appends "null".
	 * After each order_task response it becomes the Android id followed by the current epoch
	 * seconds.
	 */
	private String uuid = "";

	private TextView title, btn_one, btn_two;
	private ImageView back;
	private ListView list_new;
	private List<Rw> rwList = new ArrayList<Rw>();
	private RwAdapter adapter;
	private LoadingView loadView;
	private LinearLayout nomessage;
	/**
	 * Within this class it is only ever assigned true, from the ad SDK callbacks.
	 */
	public boolean ischeck = true;

	/**
	 * Thresholds parsed from the "data1" field of the package response. look uses them to choose
	 * an SDK, and both stay 0 until a "data1" containing a comma arrives.
	 */
	private int count1 = 0;
	private int count2 = 0;

	private CJRewardVideo cjRewardVideo = new CJRewardVideo();
	private OSETRewardVideo rewardVideo;
	private ZjRewardVideoAd rewardVideoAD;
	private boolean videoCached, adLoaded;//视频广告素材是否缓存成功
	/**
	 * The entry passed to the last look call, kept so that the asynchronous close callbacks of
	 * whichever SDK was used can pass it to order_task.
	 */
	private Rw rw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrw);
		Utils.fullScreen(this);

		uuid = getAndroidId() + getIntent().getStringExtra("time");

		title = (TextView)this.findViewById(R.id.title);
		title.setText("任务中心");
		btn_one = (TextView)this.findViewById(R.id.btn_one);
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView)this.findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back = (ImageView)this.findViewById(R.id.back);
		back.setOnClickListener(this);
		list_new = (ListView)this.findViewById(R.id.list_new);
		loadView = (LoadingView)this.findViewById(R.id.loadView);
		loadView.setLoadingText("加载中...");
		nomessage = (LinearLayout)this.findViewById(R.id.nomessage);

		// Starts the loading chain; edit_image runs only after this response has filled rwList.
		goodpricetype();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.back:
				RWActivity.this.finish();
				break;
		}
	}

	/******************
	 * 获取释放中的订单
	 ******************/
	private void edit_image() {
		//使用post表单提交
		final String requestUrl = myApp.getNewURL() + HttpToPc.order_list;
		// paytype and orderflag are sent empty but still go into the signature, because the sign
		// is computed over every key put here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("paytype", "");
		params.put("orderflag", "");
		params.put("giveflag_jt", "释放中");
		// Epoch seconds rather than milliseconds, taken at request time and included in the signed
		// fields.
		long timestamp = System.currentTimeMillis() / 1000;
		params.put("timestamp",timestamp+"");
		// 计算签名
		String sign_a = Utils.getSign(Utils.toUpperKey(params));
		// The sign is computed before "sign" is put into the map, so the sign is not part of its
		// own input. The result is an MD5 of Utils.getSign over the upper-keyed params followed by
		// Utils.yanzheng().
		String sign = MD5.md5(sign_a + Utils.yanzheng());
		params.put("sign", sign);

		String usertoken = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();		//构建表单数据
		for (Map.Entry<String, Object> item : params.entrySet()) {
			Log.i("参数:", item.getKey() + ":" + item.getValue());
			builder.add(item.getKey(), item.getValue().toString());//添加请求参数
		}
		FormBody formBody = builder.build();		//创建请求体
		Request request = new Request.Builder().post(formBody).url(requestUrl).addHeader("usertoken", usertoken).build();		//创建请求
		HTTPSUtils utils = new HTTPSUtils(this);
		// enqueue runs the callbacks on an OkHttp background thread, so both paths only post
		// messages and leave the views alone.
		utils.getInstance().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
				// A failed order query is reported to mHandler3, not mHandler2. Because rwList is
				// usually already filled by then, the empty view stays hidden.
				mHandler3.sendEmptyMessage(101);
			}

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				Message message = new Message();
				// The whole body is read here on the background thread, and only the string is
				// handed to the UI thread.
				message.obj = response.body().string();
				message.what = 100;
				mHandler2.sendMessage(message);
			}
		});
	}

	/**
	 * Merges the orders into the rows that goodpricetype built, matching them by goodpricetypeid.
	 * For example, an order {goodpricetypeid:"7", shoporderd:"55", curlooknum:"2"} turns the row
	 * with id 7 into id "55", lookcount "2" and isbuy "是". Rows with no order keep the "0"/"否"
	 * defaults.
	 */
	private Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				try {
					String mResult = msg.obj.toString();
					mResult = Utils.nullToempty(mResult);
					System.out.println("aa="+mResult);
					JSONObject json = new JSONObject(mResult);
					if (json.getString("code").equals("0")) {
						//成功
						JSONArray array = json.getJSONArray("data");

						for (int i = 0; i < array.length();i++){
							JSONObject json1 = array.getJSONObject(i);

							// Each order is checked against every row, so all rows sharing a
							// goodpricetypeid are updated. If two orders share one, the later
							// order in the array overwrites the earlier.
							for (int j = 0 ; j < rwList.size() ;j++){
								if (rwList.get(j).getGoodpricetypeid().equals(json1.getString("goodpricetypeid"))){
									Rw rw = rwList.get(j);
									rw.setEndtime(json1.getString("endtaskdate"));
									rw.setId(json1.getString("shoporderd"));
									rw.setLookcount(json1.getString("curlooknum"));
									rw.setIsbuy("是");
								}
							}

						}

						// The loading view is hidden here only when code is "0". Otherwise the
						// adapter below still shows the rows from mHandler3, whose handler already
						// hid it.
						loadView.setVisibility(View.GONE);
					}
					// A new adapter is built over the same rwList on every merge, even when code
					// is not "0". This keeps the package rows visible without order data.
					adapter = new RwAdapter(RWActivity.this, rwList,RWActivity.this);
					list_new.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/******************
	 * 获取任务
	 ******************/
	private void goodpricetype() {
		//使用post表单提交
		final String requestUrl = myApp.getNewURL() + HttpToPc.goodpricetype;
		Map<String, Object> params = new HashMap<String, Object>();
		long timestamp = System.currentTimeMillis() / 1000;
		params.put("timestamp",timestamp+"");
		// 计算签名
		String sign_a = Utils.getSign(Utils.toUpperKey(params));
		String sign = MD5.md5(sign_a + Utils.yanzheng());
		params.put("sign", sign);

		String usertoken = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();		//构建表单数据
		for (Map.Entry<String, Object> item : params.entrySet()) {
			Log.i("参数:", item.getKey() + ":" + item.getValue());
			builder.add(item.getKey(), item.getValue().toString());//添加请求参数
		}
		FormBody formBody = builder.build();		//创建请求体
		Request request = new Request.Builder().post(formBody).url(requestUrl).addHeader("usertoken", usertoken).build();		//创建请求
		HTTPSUtils utils = new HTTPSUtils(this);
		utils.getInstance().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
				mHandler3.sendEmptyMessage(101);
			}

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				Message message = new Message();
				message.obj = response.body().string();
				message.what = 100;
				mHandler3.sendMessage(message);
			}
		});
	}

	private Handler mHandler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 101 is a failed request for the packages or their orders: the loading view ends, and
			// the empty view shows when no package has arrived.
			if (msg.what == 101) {
				loadView.setVisibility(View.GONE);
				if (rwList.size() == 0) nomessage.setVisibility(View.VISIBLE);
				return;
			}
			if (msg.what == 100) {
				try {
					String mResult = msg.obj.toString();
					mResult = Utils.nullToempty(mResult);
					System.out.println("aa="+mResult);
					JSONObject json = new JSONObject(mResult);
					// Any code other than "0" leaves rwList unchanged and shows the empty view.
					if (json.getString("code").equals("0")) {
						//成功
						JSONArray array = json.getJSONArray("data");
						// Clearing first stops a reload after order_task from appending a second
						// copy of every package.
						rwList.clear();
						for (int i = 0; i < array.length();i++){
							JSONObject json1 = array.getJSONObject(i);
							Rw rw = new Rw();
							rw.setName(json1.getString("goodpricetype")+"套餐");
							rw.setAllcount(json1.getString("tasknum"));
							// Defaults for rows without an order. The id "0" is what order_task
							// would send as shoporderd if an unmatched row were submitted.
							rw.setEndtime("0");
							rw.setId("0");
							rw.setLookcount("0");
							rw.setIsbuy("否");
							rw.setGoodpricetypeid(json1.getString("goodpricetypeid"));
							rwList.add(rw);
						}
						loadView.setVisibility(View.GONE);
						nomessage.setVisibility(View.GONE);



						// "data1" is expected as "first,second". For example, "10,4" gives count1
						// = 10 and count2 = 4. Any parts after the second are ignored, and without
						// a comma both counts keep their previous values.
						if (json.getString("data1").contains(",")){
							String[] county = json.getString("data1").split(",");
							count1 = Utils.convertToInt(county[0],0);
							count2 = Utils.convertToInt(county[1],0);
						}

						// Called only after rwList is rebuilt, because mHandler2 updates rows in
						// place and finds nothing in an empty list. An exception in the JSON
						// parsing above skips this call.
						edit_image();
					}else {
						nomessage.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After a parse error, rwList may be partly rebuilt, so the existing adapter
					// is told to redraw it.
					if (adapter != null) adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/******************
	 * 提交任务
	 ******************/
	public void order_task(Rw rw) {
		int vercode = Common.getVerCode(getApplicationContext());
		System.out.println("vercode:"+vercode);
		//使用post表单提交
		final String requestUrl = myApp.getNewURL() + HttpToPc.order_task;
		Map<String, Object> params = new HashMap<String, Object>();
		// The shoporderd that mHandler2 stored in the row.
		params.put("shoporderd", rw.getId());
		params.put("uuid", uuid);
		params.put("vercode", vercode+"");
		long timestamp = System.currentTimeMillis() / 1000;
		params.put("timestamp",timestamp+"");
		// 计算签名
		String sign_a = Utils.getSign(Utils.toUpperKey(params));
		String sign = MD5.md5(sign_a + Utils.yanzheng());
		params.put("sign", sign);

		String usertoken = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();		//构建表单数据
		for (Map.Entry<String, Object> item : params.entrySet()) {
			Log.i("参数:", item.getKey() + ":" + item.getValue());
			builder.add(item.getKey(), item.getValue().toString());//添加请求参数
		}
		FormBody formBody = builder.build();		//创建请求体
		Request request = new Request.Builder().post(formBody).url(requestUrl).addHeader("usertoken", usertoken).build();		//创建请求
		HTTPSUtils utils = new HTTPSUtils(this);
		utils.getInstance().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed submission is only logged. No handler message is sent, so the list and
				// the uuid stay as they were.
				System.out.println("--------------onFailure--------------" + e.toString());
			}

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				Message message = new Message();
				message.obj = response.body().string();
				message.what = 100;
				mHandler4.sendMessage(message);
			}
		});
	}

	private Handler mHandler4 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				try {
					String mResult = msg.obj.toString();
					mResult = Utils.nullToempty(mResult);
					JSONObject json = new JSONObject(mResult);
					System.out.println(mResult);
					// On success the whole list is reloaded, so the new lookcount and endtime come
					// from the server rather than being changed locally. On failure the server's
					// "messgin" text is shown as a toast.
					if (json.getString("code").equals("0")) {
						//	成功
						goodpricetype();
					}else {
						Toast.makeText(RWActivity.this, json.getString("messgin"), Toast.LENGTH_SHORT).show();
					}
					uuid = getAndroidId() + System.currentTimeMillis() / 1000;
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Being in finally, a new uuid is made even when the response fails to parse,
					// so the next submission does not reuse it.
					uuid = getAndroidId() + System.currentTimeMillis() / 1000 + "";
				}
			}
		}
	};

	private String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * One dialog is created lazily and reused for every ad load. hideProgressDialog tolerates it
	 * still being null.
	 */
	private ProgressDialog progressDialogs;

	/*******************
	 * 开始观看
	 *******************/
	public void look(Rw rw,int id) {
			// The dialog is shown before any SDK call and is closed by that SDK's callbacks,
			// including its error callbacks.
			showProgressDialog("提示", "正在加载......");
			this.rw = rw;

		System.out.println("cc == "+id+"----"+count1+"----"+count2);
		// count2 is tested first. With count1 = 10 and count2 = 4, id 3 uses loadReward, id 7 uses
		// loadReward1 and id 12 uses load. With both counts at 0, every positive id goes to load.
		if (id <= count2){
			System.out.println("cc == 111111111111111111111111111111111111");
			loadReward();
		}else if (id <= count1){
			System.out.println("cc == 2222222222222222222222222222222222222");
			loadReward1();
		}else {
			System.out.println("cc == 333333333333333333333333333333333333");
			load();
		}
	}
	public void load(){
		// The ad is shown straight from onLoad through show(). Only onClose submits the task.
		cjRewardVideo.loadAd(this,"YOUR_CJ_REWARD_AD_ID", new CJRewardListener() {
			@Override
			public void onLoad() {//广告加载成功后的回调
				ischeck = true;
				Toast.makeText(RWActivity.this,"加载成功",Toast.LENGTH_SHORT).show();
				hideProgressDialog();
				show();
			}
			@Override
			public void onShow() {//广告曝光时的回调
				ischeck = true;
				hideProgressDialog();
			}

			@Override
			public void onVideoStart() {
				ischeck = true;
				hideProgressDialog();
			}

			@Override
			public void onClick() {
				ischeck = true;
				hideProgressDialog();
			}
			//关闭广告
			@Override
			public void onClose() {
				ischeck = true;
				hideProgressDialog();
				// The stored rw is submitted when the ad closes. onReward, onVideoEnd and the
				// other callbacks only hide the dialog.
				order_task(rw);
			}

			@Override
			public void onVideoEnd() {
				ischeck = true;
				hideProgressDialog();
			}

			@Override
			public void onError(String s, String s1) {
				ischeck = true;//广告报错的回调
				hideProgressDialog();
				// On a load or play error nothing is submitted; the dialog closes and the error is
				// logged.
				Log.e("cj-log,CJReward", "onError:" + s+"--message:"+s1);
			}

			@Override
			public void onReward(String imei) {
				ischeck = true;//通知奖励的回调方法
				hideProgressDialog();
			}
		});
	}
	public void show(){
		cjRewardVideo.showAd(this);
	}



	/**
	 * 加载OSET激励视频
	 */
	private void loadReward() {
		// A new OSETRewardVideo is created on every call, so showReward always acts on the one
		// from the latest load.
		rewardVideo = new OSETRewardVideo();
		rewardVideo.setVerify(true);
		rewardVideo.load(this,"YOUR_OSET_REWARD_AD_ID",new OSETVideoListener() {
			@Override
			public void onLoad() {
				ischeck = true;
				Toast.makeText(RWActivity.this,"加载成功",Toast.LENGTH_SHORT).show();
				hideProgressDialog();
				//激励视频广告加载完成后触发，在这个回调中调用，保证了此时出现视频广告能够直接播放。
				showReward();
			}

			@Override
			public void onVideoStart() {
				ischeck = true;
				hideProgressDialog();
				Log.e("RewardVideo","onVideoStart---");
			}

			@Override
			public void onReward(String imei) {
				ischeck = true;
				Log.e("RewardVideo","onReward---key:"+imei);
				hideProgressDialog();
			}

			@Override
			public void onShow() {
				ischeck = true;
				Log.e("RewardVideo","onShow---");
				hideProgressDialog();
			}

			@Override
			public void onError(String errorCode, String message) {
				ischeck = true;
				hideProgressDialog();
				Log.e("openseterror","code:"+errorCode+"----message:"+message);
			}

			@Override
			public void onItemError(String errorCode, String message) {
				ischeck = true;
				hideProgressDialog();
			}

			@Override
			public void onClick() {
				ischeck = true;
				hideProgressDialog();
				Log.e("RewardVideo","onClick---");
			}

			@Override
			public void onClose(String imei) {
				ischeck = true;
				Log.e("RewardVideo","onClose---key:"+imei);
				hideProgressDialog();
				// As with the other two SDKs, the task is submitted from the close callback.
				order_task(rw);
			}

			@Override
			public void onVideoEnd(String imei) {
				ischeck = true;
				hideProgressDialog();
				Log.e("RewardVideo","onVideoEnd---key:"+imei);
			}

		});
	}


	/**
	 * Depends on rewardVideo having been set by loadReward.
	 */
	private void showReward() {
		//展现激励视频广告到用户
		rewardVideo.showRewardAd(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadReward1() {
		// 创建激励视频广告，当前Activity作为播放视频的Activity和广告监听器
		rewardVideoAD = new ZjRewardVideoAd(this,"YOUR_ZJ_REWARD_AD_ID", this);

		// 用户的id，服务端验证需要用
		String userId = "";
		// 设置用户id，服务端回调中会直接返回
		rewardVideoAD.setUserId(userId + "");

		// 加载广告
		rewardVideoAD.loadAd();

	}

	// 激励视频展示出错
	public void onZjAdShowError(ZjAdError adError) {
		hideProgressDialog();
		showStatus("onZjAdShowError:" + adError.getErrorCode() + "-" + adError.getErrorMsg());
	}


	// 服务端设置 需要的奖励格式 校验
	public void onZjAdTradeId(String tradeId,String key,boolean isVerity) {
		hideProgressDialog();
		showStatus("onZjAdTradeId.tradeId=" +tradeId);
		showStatus("onZjAdTradeId.tradeKey=" +key);
		showStatus("onZjAdTradeId.isVerity=" +isVerity);
	}

	/**
	 * 广告加载成功的回调
	 */
	public void onZjAdLoaded(String adId) {
		// Loading alone does not show the ad; showing waits for onZjAdVideoCached.
		hideProgressDialog();
		adLoaded = true;
		ischeck = true;
		showStatus("onZjAdLoad:广告加载成功，可在此回调后进行广告展示");
	}
	/**
	 * 视频素材缓存成功后展示广告
	 */
	public void onZjAdVideoCached() {
		hideProgressDialog();
		videoCached = true;
		ischeck = true;
		//可在此回调后进行广告展示
		showStatus("onZjAdVideoCached:视频素材缓存成功，可在此回调后进行广告展示");
		// The Zj ad is shown only once its video has been cached.
		rewardVideoAD.showAD();
	}

	/**
	 * 广告展示回调
	 */
	public void onZjAdShow() {
		showStatus("onZjAdShow:激励视频广告页面展示");
	}

	// 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）
	public void onZjAdReward(String info) {
		showStatus("onZjAdReward:激励视频触发激励（观看视频大于一定时长或者视频播放完毕）");
	}

	// 激励视频广告被点击
	public void onZjAdClick() {
		showStatus("onZjAdClick:激励视频广告被点击）");
	}
	// 激励视频广告播放完毕
	public void onZjAdVideoComplete() {
		showStatus("onZjAdVideoComplete:激励视频播放完毕）");
	}
	// 激励视频广告被关闭
	public void onZjAdClose() {
		showStatus("onZjAdClose:激励视频广告被关闭");
		// The task is submitted on close, as in the other SDK paths. The dialog was already hidden
		// by the load or cache callback.
		order_task(rw);
	}
	// 激励视频广告出现异常
	public void onZjAdError(ZjAdError adError) {
		hideProgressDialog();
		ischeck = true;
		showStatus("onZjAdError:" + adError.getErrorCode() + "-" + adError.getErrorMsg());
	}
	/**
	 * Status text from the Zj callbacks is only logged and never shown to the user.
	 */
	private void showStatus(String msg) {
		Log.i("TAG", msg);
	}

	/**
	 * 显示进度加载对话框
	 * @param title 对话框标题
	 * @param msg   对话框内容
	 */
	public void showProgressDialog(String title, String msg) {
		// The first call creates an indeterminate dialog that cannot be cancelled. Later calls
		// change the title and message only while it is still showing; otherwise the old text is
		// shown again.
		if (progressDialogs == null) {
			progressDialogs = ProgressDialog.show(RWActivity.this, title,
					msg, true, false);
		} else if (progressDialogs.isShowing()) {
			progressDialogs.setTitle(title);
			progressDialogs.setMessage(msg);
		}

		progressDialogs.show();
	}


	/**
	 * 隐藏进度条加载对话框
	 */
	public void hideProgressDialog() {
		// The null check lets SDK callbacks that arrive before any dialog exists call this without
		// failing.
		if (progressDialogs != null && progressDialogs.isShowing()) {
			progressDialogs.dismiss();
		}
	}

}
