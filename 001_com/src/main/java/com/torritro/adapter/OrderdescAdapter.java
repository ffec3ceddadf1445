/*
 * Shows the goods of one order in item_collect rows, reusing views through a ViewHolder kept in
 * the row's tag. initViews fills in the name, price, standard, score and count as labelled text,
 * and loads the image through Glide. The delete and add icons in that layout are hidden on every
 * bind, so no row shows them. The constructor also reads userid from the MyUserInfo preferences
 * and falls back to an empty string.
 */
package com.torritro.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Good;

import java.util.ArrayList;
import java.util.List;

public class OrderdescAdapter extends BaseAdapter {
	private List<Good> datas = new ArrayList<Good>();
	private LayoutInflater layoutInflater;
	private Context context;
	private MyApplication myApp = MyApplication.getInstance();
	private String userid;
	private static final String PREFS_NAME = "MyUserInfo";

	public OrderdescAdapter(Context context, List<Good> datas) {
		this.datas = datas;
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		userid = settings.getString("userid", "");
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Good getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_collect, null);
			view.setTag(new ViewHolder(view));
		}
		initViews(getItem(i),
				(ViewHolder) view.getTag());

		return view;
	}

	private void initViews(final Good item, final ViewHolder holder) {
		holder.goodname.setText(item.getName());
		// Labels are joined as text: a price of 50 shows as "兑换50", and a count of 2 shows as
		// "数量:2".
		holder.price.setText("兑换" + item.getPrice());
		holder.guige.setText(item.getGoodStandard());
		holder.score.setText("积分:" + item.getScore());
		holder.count.setText("数量:"+item.getCount());
		// Each bind starts a new Glide load into the reused ImageView, which replaces the request
		// that the row's previous item started.
		Glide.with(context).load(item.getUrl()).into(holder.goodurl);


		// Both icons are hidden on every bind, not only when the row is inflated, so recycled rows
		// stay the same.
		holder.delgood.setVisibility(View.GONE);
		holder.addgood.setVisibility(View.GONE);

	}

	protected class ViewHolder {
		private TextView goodname;
		private TextView price;
		private TextView score;
		private TextView count;
		private TextView guige;
		private ImageView goodurl;
		private ImageView delgood;
		private ImageView addgood;


		public ViewHolder(View view) {
			goodname = (TextView) view.findViewById(R.id.goodname);
			price = (TextView) view.findViewById(R.id.price);
			score = (TextView) view.findViewById(R.id.score);
			count = (TextView) view.findViewById(R.id.count);
			guige = (TextView) view.findViewById(R.id.guige);
			goodurl = (ImageView) view.findViewById(R.id.goodurl);
			delgood = (ImageView) view.findViewById(R.id.delgood);
			addgood = (ImageView) view.findViewById(R.id.addgood);
		}
	}
}
