/*
 * Shows the account's leftmoney value and links to related screens. meminfo() posts to the meminfo
 * endpoint on every onResume with the stored token as the "usertoken" header, and mHandler writes
 * leftmoney into the score view on the main thread. The row clicks in onClick start other
 * activities. The sqtx row opens a bottom popup built from one inflated view, and it dims the
 * window until the popup is dismissed.
 */
package com.torritro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的积分
 */
public class MySocreActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PREFS_NAME ="MyUserInfo";
	/*返回按钮*/
	private ImageView back;
	private LinearLayout sqtx;
	private LinearLayout bank;
	private LinearLayout czjl;
	private LinearLayout txlog;
	private LinearLayout scorelog;
	private TextView score;
	/**
	 * Inflated once in onCreate; each showPop() wraps the same view in a new PopupWindow and sets
	 * its listeners again.
	 */
	private View bottomView;
	/**
	 * Replaced on every showPop(); the inner listeners dismiss whichever popup was created last.
	 */
	private PopupWindow mPopupWindow;
	private MyApplication myApp = MyApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscore);
		Utils.fullScreen(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		score = (TextView) findViewById(R.id.score);
		sqtx = (LinearLayout) findViewById(R.id.sqtx);
		sqtx.setOnClickListener(this);
		bank = (LinearLayout) findViewById(R.id.bank);
		bank.setOnClickListener(this);
		txlog = (LinearLayout) findViewById(R.id.txlog);
		txlog.setOnClickListener(this);
		czjl = (LinearLayout) findViewById(R.id.czjl);
		czjl.setOnClickListener(this);
		scorelog = (LinearLayout) findViewById(R.id.scorelog);
		scorelog.setOnClickListener(this);
		bottomView = View.inflate(this, R.layout.activity_txselect, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the balance reloads when the user returns from a screen opened
		// here.
		meminfo();
	}


	@Override
	public void onClick(View v) {
		// One Intent per click, filled by whichever case matches; the back case leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.back:// 返回
				this.finish();
				break;
			case R.id.sqtx:// 申请提现
				showPop();
				break;
			case R.id.bank:// 银行卡
				// Seconds since the epoch as text, for example 12345678 ms gives "12345".
				intent.putExtra("time",""+System.currentTimeMillis()/1000);
				intent.setClass(MySocreActivity.this, BankActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the target activity in this task
				// to the front instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
				break;
			case R.id.txlog:// 提现记录
				intent.putExtra("time",""+System.currentTimeMillis()/1000);
				intent.setClass(MySocreActivity.this, TxLogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
				break;
			case R.id.czjl:// 充值记录
				intent.putExtra("time",""+System.currentTimeMillis()/1000);
				intent.setClass(MySocreActivity.this, ZrLogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
				break;
			case R.id.scorelog:// 兑换记录
				// Unlike the other targets, this one gets no "time" extra.
				intent.setClass(MySocreActivity.this, JfjlTabMenu.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.startActivity(intent);
				break;
		}
	}

	/**
	 * Shows the withdrawal choice sheet. Focusable and outside-touchable with a background set, so
	 * a touch outside or the back key closes it. The window alpha drops to 0.5 while it is open,
	 * and every dismissal path, including del, fws and an outside touch, goes through the dismiss
	 * listener, which restores alpha 1.
	 */
	private void showPop() {
		mPopupWindow = new PopupWindow(bottomView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();//getAttributes获取当前Activity页面的属性。
		layoutParams.alpha = 0.5f;// 设置透明度
		getWindow().setAttributes(layoutParams);//设置给当前的Activity
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				layoutParams.alpha = 1f;// 恢复透明度
				getWindow().setAttributes(layoutParams);
			}
		});
		mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
		// Anchored to the decor view at the bottom edge with no offset.
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		TextView fws = (TextView) bottomView.findViewById(R.id.fws);
		TextView smgwq = (TextView) bottomView.findViewById(R.id.smgwq);
		// Hidden, so only fws and del can be tapped; its listener below is still attached.
		smgwq.setVisibility(View.GONE);

		fws.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The target activity receives type "1" and no "time" extra.
				intent.putExtra("type","1");
				intent.setClass(MySocreActivity.this, BackMoneyAreaMemActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MySocreActivity.this.startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		smgwq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("txflag","smgwq");
				intent.putExtra("time",""+System.currentTimeMillis()/1000);
				intent.setClass(MySocreActivity.this, TxActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MySocreActivity.this.startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		ImageView del = (ImageView) bottomView.findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Builds an empty form body. The token is read fresh on each call, so a changed login is
	 * picked up on the next resume.
	 */
	private void meminfo(){
		String url = myApp.getNewURL() + HttpToPc.meminfo;
		Map<String,String> params = new HashMap<>();
		String userid = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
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
				// The body is read here on the OkHttp thread, and the string is handed to the
				// main-thread handler for parsing.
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
						String code = jsonReuslt.getString("code");
						String messgin = jsonReuslt.getString("messgin");
						// Code "0" shows leftmoney exactly as sent; any other code shows the
						// server's messgin as a toast.
						if (code.equals("0")) {
							JSONObject jsonReuslt2 = jsonReuslt.getJSONObject("data");
							score.setText(jsonReuslt2.getString("leftmoney"));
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
