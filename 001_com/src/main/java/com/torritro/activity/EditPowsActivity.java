/*
 * Changes the login password. The user types the old password and a new one twice; once all three
 * are filled and the new two match, updatePow posts a signed form to edit_password, sending the
 * stored token as the usertoken header. The reply arrives on an OkHttp thread and is passed as a
 * what=100 Message to mHandler on the main thread, which closes the screen on code "0" and toasts
 * the URL-decoded "messgin" text.
 */
package com.torritro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EditPowsActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private ImageView back;
	private Button login_btn_login;
	private EditText x_pow;
	private EditText t_pow;
	private EditText old_pow;
	/**
	 * Gets the saved "userid" in onCreate, but updatePow overwrites it with the saved token just
	 * before using it as the usertoken header.
	 */
	private String userid;
	private final static String PREFS_NAME = "MyUserInfo";
	private MyApplication myApp = MyApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_editpow1);
		Utils.fullScreen(this);
		myApp.addActivity(this);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
		title=(TextView)findViewById(R.id.title);
		title.setText("修改登陆密码"); 
		
		btn_one=(TextView)findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		btn_one.setOnClickListener(this);
		
		btn_two=(TextView)findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		btn_two.setOnClickListener(this);
		
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		login_btn_login=(Button)findViewById(R.id.login_btn_login);
		login_btn_login.setOnClickListener(this);
		
		x_pow=(EditText)findViewById(R.id.x_pow);
		t_pow=(EditText)findViewById(R.id.t_pow);
		old_pow=(EditText)findViewById(R.id.old_pow);
		
	}
	@Override
	public void onResume() {
		super.onResume();
	
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login_btn_login:
			// 修改密码
			if (old_pow.getText().toString().equals("")) {
				Toast.makeText(EditPowsActivity.this, "旧密码不能为空！", 0).show();
				return;
			}
			if (x_pow.getText().toString().equals("")) {
				Toast.makeText(EditPowsActivity.this, "新密码不能为空！", 0).show();
				return;
			}
			if (t_pow.getText().toString().equals("")) {
				Toast.makeText(EditPowsActivity.this, "确认密码不能为空！", 0).show();
				return;
			}
			if (x_pow.getText().toString().equals(t_pow.getText().toString())) {
				updatePow();
			} else {
				Toast.makeText(EditPowsActivity.this, "两次密码不一致！", 0).show();
				return;
			}
			break;
		case R.id.back:
			EditPowsActivity.this.finish();
			break;
		default:
			break;
		}
	}

	private void updatePow() {
		String url = myApp.getNewURL() + HttpToPc.edit_password;
		Map<String, String> map = new HashMap<>();
		map.put("password", old_pow.getText().toString());
		// The new login password goes under "newpasskey", while the pay-password screens send
		// theirs as "newpassword".
		map.put("newpasskey", x_pow.getText().toString());
		map.put("timestamp", System.currentTimeMillis() / 1000 + "");
		// Signed like the other screens: the map without "sign", upper-keyed, goes through
		// Utils.getSign, is joined with Utils.yanzheng(), and is MD5-hashed.
		String up = Utils.getSign(Utils.toUpperKey(map));
		String yz = Utils.yanzheng();
		String sign = MD5.md5(up + yz);
		map.put("sign", sign);
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// From here on, userid holds the token, read after signing so that it stays out of the
		// signature.
		userid = sp.getString("token", "");
		FormBody.Builder b = new FormBody.Builder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Log.i("参数:", entry.getKey());
			b.add(entry.getKey(), entry.getValue().toString());
		}
		FormBody bodys = b.build();
		Request request = new Request.Builder().post(bodys).url(url).addHeader("usertoken", userid).build();
		new HTTPSUtils(this).getInstance().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message message = new Message();
				// The body is read on the OkHttp thread because it can be consumed only once.
				message.obj = response.body().string();
				message.what = 100;
				mHandler.sendMessage(message);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				try {
					String json = Utils.nullToempty(msg.obj.toString());
					JSONObject obj = new JSONObject(json);
					System.out.println(json);
					String code = obj.getString("code");
					// finish() does not leave this method, so the message below is still decoded
					// and shown on success.
					if (code.equals("0")) {
						EditPowsActivity.this.finish();
					}
					// URLDecoder turns %XX sequences and '+' back into characters, e.g. "a+b"
					// becomes "a b"; a malformed '%' sequence throws, which is caught, and then no
					// toast appears.
					String dst = URLDecoder.decode(obj.getString("messgin"), "UTF-8");
					Toast.makeText(EditPowsActivity.this, dst, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}
	};

}
