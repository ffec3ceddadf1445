/*
 * Shows a list of orders in a load-more list view and opens the detail screen for the tapped
 * order. setData appends ten locally built sample orders to the list the adapter reads, refreshes
 * the adapter and hides the loading and empty views. loadMore waits one second, increments page
 * and calls setData again to append another ten. Row clicks read list by position, so list order
 * must match the rows shown.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mingle.widget.LoadingView;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.OrderAdapter;
import com.torritro.entity.Order;
import com.torritro.unit.Utils;
import com.torritro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {
	private static final String PREFS_NAME = "MyUserInfo";
	private LoadingView loadView;
	private String userid;
	private LinearLayout nomessage;
	private LoadMoreListView list_new;
	private OrderAdapter adapter;
	/**
	 * Shared with the adapter; setData only appends, so every call makes the list longer.
	 */
	List<Order> list = new ArrayList<Order>();
	private MyApplication myApp = MyApplication.getInstance();
	/**
	 * Page counter starts at 1 and is advanced by loadMore before each further batch.
	 */
	int page = 1; // 初始化页码
	int limit = 10;
	int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		Utils.fullScreen(this);
		myApp.addActivity(this);
		// Mode 0 is Context.MODE_PRIVATE; userid is an empty string when nothing was stored.
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, 0);
		userid = settings.getString("userid", "");

		list_new = (LoadMoreListView) findViewById(R.id.list_new);
		nomessage = (LinearLayout) findViewById(R.id.nomessage);

		loadView = (LoadingView) findViewById(R.id.loadView);
		loadView.setLoadingText("加载中...");

		adapter = new OrderAdapter(OrderActivity.this, list);
		list_new.setAdapter(adapter);
		// Hidden right away because setData builds its data synchronously and needs no wait.
		loadView.setVisibility(View.GONE);

		list_new.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// 把选中的订单存入Bundle
				Bundle bundle = new Bundle();
				// The whole Order goes in under the "order" key, which OrderdescActivity reads
				// back with getSerializableExtra.
				bundle.putSerializable("order", list.get(position));
				intent.putExtras(bundle);
				intent.setClass(OrderActivity.this, OrderdescActivity.class);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing OrderdescActivity in this task
				// to the front instead of creating a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		setData();
	}

	private void loadMore() {
		// The Handler is created on the calling thread, so the delayed run comes back to that
		// thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page++;
				setData();
			}
		}, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setData() {
		// Each call adds ids "0" to "9" with money and score "500" to "509"; after a loadMore the
		// list holds 20 entries and each id appears twice.
		for (int i = 0; i < 10; i++) {
			Order order = new Order();
			order.setId("" + i);
			order.setOrderno("DSLF89032840932");
			order.setAdr("示例省-示例市-示例区-示例大厦1号");
			order.setBuyPhone("13800000000");
			order.setBuyTime("2022-03-29 15:21:12");
			order.setLinkName("示例用户");
			order.setMoney((500 + i) + "");
			order.setType("待评价");
			order.setBuySay("");
			order.setGoodname("金骏眉茶叶正山小种红茶 2021年新茶武夷浓香蜜香金俊眉100g/500g");
			order.setImageurl(
					"http://images.example/uploads/c2/fb310ce33974375b6530aa9cb94092.jpg");
			order.setScore((500 + i) + "");
			order.setOrdertype("待评价");
			order.setPaytype("");
			order.setThyy("");
			list.add(order);
		}
		adapter.notifyDataSetChanged();
		list_new.setLoadCompleted();
		loadView.setVisibility(View.GONE);
		nomessage.setVisibility(View.GONE);
	}
}
