/*
 * Shows a flash-sale screen: it fetches the sale time slots, builds a row of slot tabs, picks one
 * automatically, then loads that slot's goods into a grid. Data flows getGoodType → mHandler (what
 * 99) → setmove builds the tabs → performClick on a tab → btn_listener works out the slot status
 * from the current hour and sets goodtypeid and msflag → getDatas → mHandler (what 100) fills
 * datas and the grid adapter. OkHttp callbacks run off the main thread and only hand the response
 * text to mHandler, so all parsing and view changes happen on the main thread. goodtypeid is the
 * shared selection state: it stays empty until a tab is clicked, and it both gates the
 * auto-selection and filters out goods responses for slots that are no longer selected. Tapping a
 * good opens MiaoshaGooddescActivity with that good and a freshly computed status label.
 */
package com.torritro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.MiaoshaGoodGridViewAdapter;
import com.torritro.entity.Good;
import com.torritro.entity.NewType;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity's own click listener handles only the back button; slot tabs use btn_listener and
 * grid items use an item-click listener.
 */
public class MiaoshaGoodActivity extends AppCompatActivity implements OnClickListener {
	private static final String PREFS_NAME = "MyUserInfo";
	private MyApplication myApp = MyApplication.getInstance();
	private ImageView back,img;
	private TextView title, btn_one, btn_two;
	private AblGridView shopgood;
	private LinearLayout mLinearLayout;//秒杀时段容器
	private LinearLayout nomessage;

	/**
	 * Goods of the selected slot; the grid adapter is built from this list, so a grid position
	 * indexes straight into it.
	 */
	private List<Good> datas = new ArrayList<>();
	/**
	 * Index i here matches the i-th child of mLinearLayout and that child's view id, which is how
	 * btn_listener finds its slot.
	 */
	private ArrayList<NewType> newTypes = new ArrayList<>(); // 秒杀时段集合
	/**
	 * Holds the "userid" preference after onCreate and onClick, but getDatas and getGoodType
	 * overwrite it with the "token" preference just before sending it as the usertoken header.
	 */
	private String userid;
	/**
	 * Empty means no slot has been selected yet; the what 99 branch and the stale-response check
	 * in the what 100 branch both depend on this.
	 */
	String goodtypeid = "";
	/**
	 * Status label of the selected slot, copied onto every good that still has stock.
	 */
	private String msflag = "";
	private MiaoshaGoodGridViewAdapter adapter1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maosha_good);
		Utils.fullScreen(this);
		SharedPreferences pref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		userid = pref.getString("userid", "");
		title = (TextView) findViewById(R.id.title);
		title.setText("秒杀商城");
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		shopgood = (AblGridView) findViewById(R.id.shopgood);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		nomessage = (LinearLayout) findViewById(R.id.nomessage);
		img=(ImageView)findViewById(R.id.img);

		shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The cast needs Good to be Serializable, otherwise it throws ClassCastException
				// when the good is put into the bundle.
				bundle.putSerializable("good", (Serializable) datas.get(position));
				intent.putExtras(bundle);
				// The status is recomputed at tap time, so a slot that ended since it was selected
				// is passed as 已结束 rather than the older msflag.
				intent.putExtra("setMsflag", setMsflag());
				intent.setClass(MiaoshaGoodActivity.this, MiaoshaGooddescActivity.class);
				// Brings an existing detail screen to the front instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		// Starts the chain: slots are fetched first, and goods are only requested once a slot tab
		// is clicked.
		getGoodType();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The value read here is not used in onClick; back only finishes the activity.
		SharedPreferences pref = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		userid = pref.getString("userid", "");
		switch (v.getId()) {

			case R.id.back:
				finish();
				break;

			default:
				break;
		}

	}

	/**
	 * Posts the selected slot id and sends the reply to mHandler as what 100, tagged with the slot
	 * id it was sent for.
	 */
	private void getDatas() {
		String url = myApp.getNewURL() + HttpToPc.ms_good_list;//请求网络路径;
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("seckill_time_id", goodtypeid);
		// The id is captured now because goodtypeid may change before the reply arrives.
		final String reqTypeId = goodtypeid;
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", Activity.MODE_PRIVATE);
		userid = sp.getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();
		//创建表单请求体
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			Log.i("参数:", entry.getKey() + ":" + entry.getValue());
			builder.add(entry.getKey(), entry.getValue().toString());
		}
		RequestBody formBody = builder.build();
		final Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken", userid).build();
		Call call = new HTTPSUtils(this).getInstance().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Failures are only logged, so the grid keeps its previous contents and nomessage
				// is not shown.
				System.out.println("--------------onFailure--------------" + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = new Message();
				msg.what = 100;
				msg.getData().putString("seckill_time_id", reqTypeId);
				// The body is read here on OkHttp's worker thread; only the text crosses to
				// mHandler.
				msg.obj = response.body().string();
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created on the main thread without a looper argument, so handleMessage runs on the main
	 * thread and can touch views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {// 秒杀商品列表
				// Drops replies for slots that are no longer selected: click slot A, then B before
				// A's reply comes back; A's reply carries A but goodtypeid is B, so it is ignored
				// and A's goods never overwrite B's.
				if (!goodtypeid.equals(msg.getData().getString("seckill_time_id"))) {
					return;
				}
				try {
					String replace;
					String string;
					JSONArray jsonMainArr;
					System.out.println("--------------onResponse--------------" + msg.obj.toString());
					replace = Utils.nullToempty(msg.obj.toString());
					JSONObject career = new JSONObject(replace);
					// Any code other than "0" empties the grid and shows the nomessage panel.
					if (career.getString("code").equals("0")) {
						jsonMainArr = career.getJSONArray("data");
						datas.clear();
						for (int i = 0; i < jsonMainArr.length(); i++) {
							JSONObject k = jsonMainArr.getJSONObject(i);
							Good good = new Good();
							good.setId(k.getString("goodinfoid"));
							good.setName(k.getString("goodname"));
							good.setPrice(k.getString("saleprice"));
							good.setUrl(k.getString("goodimage"));
							good.setPostpfice(k.getString("postpfice"));
							good.setGoodBarCode(k.getString("goodbarcode"));
							good.setGoodStandard(k.getString("goodstandard"));
							good.setSupplierid(k.getString("supplierid"));
							good.setOKNum(k.getString("storenum"));
							good.setGoodContent(k.getString("goodcontent"));
							good.setFirstprice(k.getString("marketprice"));
							// A stock of "null", empty or "0" marks the good 已售罄, whatever the
							// slot status; Android's org.json getString gives the text "null" for
							// a JSON null.
							if (k.getString("storenum").equals("null") || k.getString("storenum").equals("") || k.getString("storenum").equals("0")) {
								good.setFlag("已售罄");
							} else {
								good.setFlag(msflag);
							}
							datas.add(good);
						}
						// A new adapter is set on each successful reply rather than notifying the
						// old one.
						adapter1 = new MiaoshaGoodGridViewAdapter(MiaoshaGoodActivity.this, datas);
						shopgood.setAdapter(adapter1);
						nomessage.setVisibility(View.GONE);
					} else {
						// The list is cleared and a new adapter is set, so goods from the previous
						// slot disappear.
						datas.clear();
						adapter1 = new MiaoshaGoodGridViewAdapter(MiaoshaGoodActivity.this, datas);
						shopgood.setAdapter(adapter1);
						nomessage.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If parsing fails the adapter is only refreshed, so the grid shows whatever
					// datas holds at that point.
					if (adapter1 != null) adapter1.notifyDataSetChanged();
				}

			}else if (msg.what == 99) {// 秒杀时段
				try {
					System.out.println("--------------onResponse--------------" + msg.obj.toString());
					String replace = Utils.nullToempty(msg.obj.toString());
					JSONObject career = new JSONObject(replace);
					if (career.getString("code").equals("0")) {
						JSONArray jsonMainArr = career.getJSONArray("data");
						newTypes.clear();
						for (int i = 0; i < jsonMainArr.length(); i++) {
							JSONObject k = jsonMainArr.getJSONObject(i);
							NewType newType = new NewType();
							newType.setId(k.getString("seckill_time_id"));
							// The tab label adds ":00" to the start time, e.g. "10" becomes
							// "10:00".
							newType.setName(k.getString("start_time") + ":00");
							newType.setType(k.getString("flag"));
							newType.setNewsImgUrl(k.getString("pic"));
							newType.setStarttime(k.getString("start_time"));
							newType.setEndtime(k.getString("end_time"));
							newTypes.add(newType);
						}
						// Tabs are rebuilt before auto-selection because performClick acts on
						// mLinearLayout's children.
						setmove();
						// performClick runs btn_listener synchronously, which sets goodtypeid, so
						// only the first slot flagged 抢购中 is clicked and later matches fail the
						// empty check.
						for (int i = 0; i < newTypes.size(); i++) {
							if (goodtypeid.equals("") && newTypes.get(i).getType().equals("抢购中")) {
								mLinearLayout.getChildAt(i).performClick();
							}
						}
						// If no slot is in progress, the first 即将开始 slot is chosen instead, using
						// the same first-match rule.
						if (goodtypeid.equals("")) {
							for (int i = 0; i < newTypes.size(); i++) {
								if (goodtypeid.equals("") && newTypes.get(i).getType().equals("即将开始")) {
									mLinearLayout.getChildAt(i).performClick();
								}
							}
							if (goodtypeid.equals("")) {
								// Last fallback is the first slot.
								mLinearLayout.getChildAt(0).performClick();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * Shared by every slot tab: it highlights the clicked tab, resets the others, and loads goods
	 * for the clicked slot.
	 */
	class btn_listener implements OnClickListener {
		public void onClick(View v) {
			// setmove set each tab's id to its index in newTypes.
			int orginal = v.getId();

			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				View view = mLinearLayout.getChildAt(i);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView type = (TextView) view.findViewById(R.id.type);
				// This runs once per tab but always loads the clicked slot's picture into img.
				Glide.with(MiaoshaGoodActivity.this).load(newTypes.get(orginal).getNewsImgUrl()).into(img);
				if (view == v) {
					// Status comes from the current hour: with start 10 and end 12, hour 9 gives
					// 即将开始, 10 or 11 gives 抢购中, and 12 or later gives 已结束. This replaces the
					// server flag for this slot.
					int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); //获取当前小时
					if (Utils.convertToInt(newTypes.get(orginal).getEndtime(), 0) <= h) {
						newTypes.get(orginal).setType("已结束");
					}else {
						if (Utils.convertToInt(newTypes.get(orginal).getStarttime(), 0) > h) {
							newTypes.get(orginal).setType("即将开始");
						}else {
							newTypes.get(orginal).setType("抢购中");
						}
					}
					// goodtypeid and msflag must be set before getDatas, which sends goodtypeid
					// and tags the reply with it.
					goodtypeid=newTypes.get(orginal).getId();
					msflag=newTypes.get(orginal).getType();
					name.setTextColor(getResources().getColor(R.color.red));
					type.setTextColor(getResources().getColor(R.color.white));
					type.setBackgroundResource(R.drawable.bg_round_huang);
					type.setText(newTypes.get(orginal).getType());
					getDatas();
				} else {
					name.setTextColor(getResources().getColor(R.color.black));
					type.setTextColor(getResources().getColor(R.color.black));
					type.setBackgroundResource(R.drawable.bg_round_bai);
				}
			}
		}
	}

	/**
	 * Rebuilds the slot tabs from newTypes, one inflated view per slot, all sharing one
	 * btn_listener.
	 */
	public void setmove() {
		mLinearLayout.removeAllViews();
		btn_listener listener = new btn_listener();
		for (int i = 0; i < newTypes.size(); i++) {
			View view = LayoutInflater.from(MiaoshaGoodActivity.this).inflate(R.layout.sc_textview1, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(newTypes.get(i).getName());
			TextView type = (TextView) view.findViewById(R.id.type);
			type.setText(newTypes.get(i).getType());
			// The first tab is only styled as selected here; goodtypeid does not change until a
			// tab is clicked.
			if (i == 0) {
				name.setTextColor(getResources().getColor(R.color.red));
				type.setTextColor(getResources().getColor(R.color.white));
				type.setBackgroundResource(R.drawable.bg_round_huang);
			}
			// The id is the slot index that btn_listener reads back; the tag is set to the same
			// index.
			view.setId(i);
			view.setTag(i);
			view.setOnClickListener(listener);
			mLinearLayout.addView(view);
		}

	}


	/**
	 * Fetches the slot list and sends the reply to mHandler as what 99.
	 */
	private void getGoodType() {
		String url = myApp.getNewURL() + HttpToPc.store_seckill_time;//请求网络路径;
		// No parameters are added, so the POST body is an empty form.
		Map<String, String> paramsMap = new HashMap<>();
		SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", Activity.MODE_PRIVATE);
		userid = sp.getString("token", "");

		FormBody.Builder builder = new FormBody.Builder();
		//创建表单请求体
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			Log.i("参数:", entry.getKey() + ":" + entry.getValue());
			builder.add(entry.getKey(), entry.getValue().toString());
		}
		RequestBody formBody = builder.build();
		final Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken", userid).build();
		Call call = new HTTPSUtils(this).getInstance().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("--------------onFailure--------------" + e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message msg = new Message();
				msg.what = 99;
				msg.obj = response.body().string();
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Recomputes the selected slot's status from the current hour with the same rules as
	 * btn_listener, stores it back into newTypes and returns it.
	 */
	private String setMsflag(){
		String b = "";
		for (int i = 0; i < newTypes.size(); i++) {
			if (newTypes.get(i).getId().equals(goodtypeid)){
				int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); //获取当前小时
				if (Utils.convertToInt(newTypes.get(i).getEndtime(), 0) <= h) {
					newTypes.get(i).setType("已结束");
					b="已结束";
				}else {
					if (Utils.convertToInt(newTypes.get(i).getStarttime(), 0) > h) {
						newTypes.get(i).setType("即将开始");
						b="即将开始";
					}else {
						newTypes.get(i).setType("抢购中");
						b="抢购中";
					}
				}
			}
		}
		// Returns an empty string when no slot matches goodtypeid, for example before any slot has
		// been selected.
		return b;
	}
}
