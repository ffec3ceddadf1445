/*
 * Lists the members of one area in a grid and opens a follow-up screen for the member tapped. On
 * creation, meminfo() posts type, areaid and the app's version code to the sp_list endpoint.
 * mHandler then receives the reply on the main thread, maps each entry into a User and attaches
 * the adapter and click listener. The "type" extra selects the target: "1" goes to TxActivity with
 * txflag "fws", and "0" goes to ZrActivity. In both cases the tapped User is passed as a
 * Serializable under "user", along with a "time" extra.
 */
package com.torritro.activity;

import android.annotation.SuppressLint;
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
import com.torritro.adapter.BackMoneyMemAdapter;
import com.torritro.entity.User;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Common;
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

public class BackMoneyMemActivity extends AppCompatActivity implements View.OnClickListener{
	private MyApplication myApp = MyApplication.getInstance();

	private static final String PREFS_NAME = "MyUserInfo";

	private ImageView back;
	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private GridView shopgood;

	private TextView isshow;
	
	private BackMoneyMemAdapter adapter;
	/**
	 * Cleared and refilled on each successful reply; click positions index into this list.
	 */
	private List<User> goodList = new ArrayList<User>();
	
	/**
	 * Overwritten with the "token" preference in meminfo() and sent as the usertoken header.
	 */
	private String userid;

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
					String messgin=jsonObject.getString("messgin");
					if (code.equals("0")) {
						goodList.clear();
						JSONArray jsonArray=jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObjects=jsonArray.getJSONObject(i);
							User good=new User();
							// Each entry must carry all seven keys; one missing key throws, and
							// the list keeps the entries added before it. Note that shopname is
							// stored via setLinkman and branchbank via setKhh.
							good.setId(jsonObjects.getString("sp_id"));
							good.setBank(jsonObjects.getString("bank"));
							good.setName(jsonObjects.getString("memname"));
							good.setBankcode(jsonObjects.getString("bankcard"));
							good.setKhh(jsonObjects.getString("branchbank"));
							good.setPhone(jsonObjects.getString("loginphone"));
							good.setLinkman(jsonObjects.getString("shopname"));
							goodList.add(good);
						}
						adapter=new BackMoneyMemAdapter(BackMoneyMemActivity.this, goodList);
						shopgood.setAdapter(adapter);
						shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
								// A type other than "1" or "0" makes the tap do nothing.
								if(getIntent().getStringExtra("type").equals("1")){
									Intent intent = new Intent();
									Bundle bundle=new Bundle();
									bundle.putSerializable("user", goodList.get(position));
									intent.putExtras(bundle);
									intent.putExtra("txflag", "fws");
									// The timestamp is in whole seconds as a string; for example,
									// 1700000000999 ms becomes "1700000000".
									intent.putExtra("time", ""+System.currentTimeMillis()/1000);
									intent.setClass(BackMoneyMemActivity.this,TxActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}else if(getIntent().getStringExtra("type").equals("0")){
									Intent intent = new Intent();
									intent.putExtra("time", ""+System.currentTimeMillis()/1000);
									Bundle bundle=new Bundle();
									bundle.putSerializable("user", goodList.get(position));
									intent.putExtras(bundle);
									intent.setClass(BackMoneyMemActivity.this,ZrActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
							}
						});
					}else {
						Toast.makeText(BackMoneyMemActivity.this.getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
					}


				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure, an existing adapter is asked to redraw with the partly
					// rebuilt list.
					if (adapter != null) adapter.notifyDataSetChanged();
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
		title.setText("选择服务商");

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
		// The hint is shown only for type "1", matching the branch that leads to TxActivity.
		if(getIntent().getStringExtra("type").equals("1")){
			isshow.setVisibility(View.VISIBLE);
		}else{
			isshow.setVisibility(View.GONE);
		}

		// Members load once per creation; onResume does not reload them.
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

	private void meminfo() {
		// The installed version code is sent as "vercode" alongside the type and area.
		int verCode = Common.getVerCode(getApplicationContext()); //当前版本号
		System.out.println("vercode:"+verCode);
		String url=myApp.getNewURL()+HttpToPc.sp_list;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("type", getIntent().getStringExtra("type"));
		// The areaid comes from the intent built by BackMoneyAreaMemActivity for the chosen area.
		maps.put("areaid", getIntent().getStringExtra("areaid"));
		maps.put("vercode", verCode+"");
		userid= MyApplication.getAppContext().getSharedPreferences("MyUserInfo", 0).getString("token","");
		FormBody.Builder builders = new FormBody.Builder();
		for (Map.Entry<String, String> entrys: maps.entrySet()) {
			Log.i("参数:", entrys.getKey() + ":" + entrys.getValue());
			builders.add(entrys.getKey(), entrys.getValue().toString());
		}
		FormBody formBody=builders.build();
		//构建请求
		Request requests = new Request.Builder()
				.post(formBody)
				.url(url)
				.addHeader("usertoken", userid)
				.build();
		// The call is asynchronous, so the grid stays empty until mHandler processes the reply.
		new HTTPSUtils(this).getInstance()
				.newCall(requests)
				.enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// Failures are only printed, so no toast appears and the grid is not
						// changed.
						System.out.println("--------------onFailure--------------" + e.toString());
					}
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						Message message=new Message();
						message.obj=response.body().string();
						// what=100 is the only message value mHandler handles.
						message.what=100;
						mHandler.sendMessage(message);
					}})
				;
	}
	
}
