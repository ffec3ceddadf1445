/*
 * Displays one order's details from the Order passed in the "order" extra, filling each text view
 * from a getter and loading the product image with Glide. The screen is locked to portrait.
 * Tapping PassMag opens PossMagActivity for logistics tracking, passing this order's id and the
 * "ordertype" extra this activity was started with.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.entity.Order;
import com.torritro.unit.Utils;

public class OrderdescActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView title;
	private ImageView back;
	private TextView btn_one, btn_two;
	private TextView userName, userPhoto, userAdr, name, allmoney, price, count, orderno, orderflag, addtime, shopname,
			paytime, PassMag, express_name, express_no, send_time;
	private String userid;
	/**
	 * Set once in onCreate from the intent; onCreate dereferences it at once, so the activity must
	 * be started with an "order" extra holding an Order or it throws.
	 */
	private Order order;
	private ImageView image;
	private MyApplication myApp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fixes the screen to portrait regardless of device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_orderdesc);
		Utils.fullScreen(this);
		myApp.addActivity(this);

		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
		userid = settings.getString("userid", "");
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");

		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		order = (Order) getIntent().getSerializableExtra("order");
		allmoney = (TextView) findViewById(R.id.allmoney);
		allmoney.setText(order.getMoney());

		name = (TextView) findViewById(R.id.name);
		name.setText(order.getGoodname());
		price = (TextView) findViewById(R.id.price);
		price.setText(order.getScore());
		image = (ImageView) findViewById(R.id.image);
		// Glide loads the image asynchronously and ties the request to this activity's lifecycle.
		Glide.with(this).load(order.getImageurl()).into(image);

		userName = (TextView) findViewById(R.id.userName);
		userName.setText(order.getLinkName());
		userPhoto = (TextView) findViewById(R.id.userPhoto);
		userPhoto.setText(order.getBuyPhone());
		userAdr = (TextView) findViewById(R.id.userAdr);
		userAdr.setText(order.getAdr());

		count = (TextView) findViewById(R.id.count);
		// String concatenation turns the count into text with the 份 unit suffix, so a count of 3
		// shows as "3份".
		count.setText(order.getGoodcount() + "份");

		orderno = (TextView) findViewById(R.id.orderno);
		orderno.setText(order.getOrderno());
		orderflag = (TextView) findViewById(R.id.orderflag);
		orderflag.setText(order.getType());
		addtime = (TextView) findViewById(R.id.addtime);
		addtime.setText(order.getBuyTime());
		paytime = (TextView) findViewById(R.id.paytime);
		// Both the add time and the pay time views show the order's buy time.
		paytime.setText(order.getBuyTime());
		shopname = (TextView) findViewById(R.id.shopname);
		shopname.setText(order.getShopname());

		PassMag = (TextView) findViewById(R.id.PassMag);
		PassMag.setOnClickListener(this);

		express_name = (TextView) findViewById(R.id.express_name);
		express_name.setText(order.getExpress_name());
		express_no = (TextView) findViewById(R.id.express_no);
		express_no.setText(order.getExpress_no());
		send_time = (TextView) findViewById(R.id.send_time);
		send_time.setText(order.getSend_time());

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PassMag:
			Intent intent = new Intent();
			// The order id travels under "shoporderd", the key PossMagActivity reads for its
			// request.
			intent.putExtra("shoporderd", order.getId());
			// Forwards this activity's own "ordertype" extra; PossMagActivity maps "套餐订单" to type
			// 0 and any other value, including null, to type 1.
			intent.putExtra("type", getIntent().getStringExtra("ordertype"));
			intent.setClass(OrderdescActivity.this, PossMagActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		}

	}

}
