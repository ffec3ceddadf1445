/*
 * Shows one sale record passed in through the launching Intent: goods name, amount, both parties'
 * phone numbers and names, bank account details, match and pay times, and a payment voucher image
 * loaded from a URL. Both phone rows open the system dialer with their number. All fields are
 * filled once in onCreate from the SellLog, so the activity needs the "log" and "isshow" extras
 * before it starts. Clicks on the back icon and the confirm view go through the activity's own
 * onClick.
 */
package com.torritro.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.MyApplication;
import com.torritro.R;
import com.torritro.entity.SellLog;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.Utils;

/**
* <p>功能描述：确认收款</p>
*/
public class QrskActivity extends AppCompatActivity implements OnClickListener {

	private MyApplication myApp = MyApplication.getInstance();
	/**
	 * SharedPreferences file that userid is read from; it is opened with mode 0, which is
	 * MODE_PRIVATE.
	 */
	private static final String PREFS_NAME = "MyUserInfo";

	private String userid;

	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private ImageView back;

	private TextView goodname;
	private TextView price;
	private TextView phone_buy;
	private TextView name_buy;
	private TextView phone_mai;
	private TextView name_mai;
	private TextView bank_mam_name;
	private TextView bank_name, bank;
	private TextView bank_no;
	private TextView buytime;
	private TextView paytime;
	private ImageView zfpz;

	private SellLog log;

	private TextView qrsk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrsk);
		Utils.fullScreen(this);
		myApp.addActivity(this);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Falls back to an empty string when no userid has been stored.
		userid = settings.getString("userid", "");

		title = (TextView) findViewById(R.id.title);
		title.setText("确认收款");
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Every setText below dereferences log, so the launching Intent must carry a SellLog under
		// "log".
		log = (SellLog) getIntent().getSerializableExtra("log");

		goodname = (TextView) findViewById(R.id.goodname);
		goodname.setText("商品: " + log.getGoodname());

		price = (TextView) findViewById(R.id.price);
		price.setText("金额：" + log.getPrice());

		phone_buy = (TextView) findViewById(R.id.phone_buy);
		phone_buy.setText("手机号码：" + log.getSell_MemPhone());
		// This row shows and dials getSell_MemPhone, while phone_mai below uses getBuy_MemPhone.
		phone_buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On API 23 and above, CALL_PHONE is requested with code 101 if it is not granted.
				// The request is asynchronous, so the dial Intent below starts at once whatever
				// the user answers.
				if (Build.VERSION.SDK_INT >= 23) {
					String[] mPermissionList = new String[] { Manifest.permission.CALL_PHONE };
					for (int i = 0; i < mPermissionList.length; i++) {
						String permission = mPermissionList[i];
						int checkSelfPermission = checkSelfPermission(permission);
						if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
							// 如果没有授予权限时
							// 重新请求权限
							QrskActivity.this.requestPermissions(mPermissionList, 101);
						}
					}
				}

				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + log.getSell_MemPhone()));
				startActivity(intent);
			}
		});
		name_buy = (TextView) findViewById(R.id.name_buy);
		name_buy.setText("姓    名：" + log.getSell_MemName());

		phone_mai = (TextView) findViewById(R.id.phone_mai);
		phone_mai.setText("手机号码：" + log.getBuy_MemPhone());
		// Same permission request and dial flow as phone_buy, but with the other member's phone.
		phone_mai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= 23) {
					String[] mPermissionList = new String[] { Manifest.permission.CALL_PHONE };
					for (int i = 0; i < mPermissionList.length; i++) {
						String permission = mPermissionList[i];
						int checkSelfPermission = checkSelfPermission(permission);
						if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
							// 如果没有授予权限时
							// 重新请求权限
							QrskActivity.this.requestPermissions(mPermissionList, 101);
						}
					}
				}

				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + log.getBuy_MemPhone()));
				startActivity(intent);
			}
		});
		name_mai = (TextView) findViewById(R.id.name_mai);
		name_mai.setText("姓    名：" + log.getBuy_MemName());

		bank_mam_name = (TextView) findViewById(R.id.bank_mam_name);
		bank_mam_name.setText("姓    名：" + log.getMemName());

		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_name.setText("开户行  ：" + log.getBranchBank());

		bank = (TextView) findViewById(R.id.bank);
		bank.setText("银行   ：" + log.getBank());

		bank_no = (TextView) findViewById(R.id.bank_no);
		bank_no.setText("银行卡号：" + log.getBankCard());

		buytime = (TextView) findViewById(R.id.buytime);
		buytime.setText("匹配时间: " + log.getMatchTime());

		paytime = (TextView) findViewById(R.id.paytime);
		paytime.setText("支付时间: " + log.getPayTime());

		zfpz = (ImageView) findViewById(R.id.zfpz);
		// The voucher image loads asynchronously through the shared static loader, using the
		// app-wide display options and the first-display animation listener.
		BaseActivity.imageLoader.displayImage(log.getPayVoucher(), zfpz,
				MyApplication.getOptions(), myApp.getAnimateFirstListener());

		qrsk = (TextView) findViewById(R.id.qrsk);
		qrsk.setOnClickListener(this);

		// The Intent must carry "isshow". Only the exact string "1" shows the confirm view; any
		// other value hides it.
		String show = getIntent().getStringExtra("isshow");
		if (show.equals("1")) {
			qrsk.setVisibility(View.VISIBLE);
		} else {
			qrsk.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		switch (v.getId()) {
		// Only the back icon is handled, and it closes this screen; a click on any other
		// registered view, such as qrsk, matches no case.
		case R.id.back:

			finish();
			break;

		}
	}

}
