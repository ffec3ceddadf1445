/*
 * Binds a list of User objects to rows of four text fields, reusing recycled rows through a
 * ViewHolder kept in the view tag; getItemId is simply the position.
 */
package com.torritro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商：店名、姓名、电话、开户银行
 */
public class BackMoneyMemAdapter extends BaseAdapter {
	/**
	 * The adapter holds the caller's list itself, not a copy, so it reflects that list's current
	 * contents when redrawn.
	 */
	private List<User> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public BackMoneyMemAdapter(Context context, List<User> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public User getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and given its holder only when no recycled view is offered;
			// otherwise the holder in the tag is reused and refilled.
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_backmoneymem, null);
				convertView.setTag(new BackMoneyMemAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (BackMoneyMemAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView shopname;
		private TextView name;
		private TextView phone;
		private TextView bank;
		public ViewHolder(View view) {
			shopname = (TextView) view.findViewById(R.id.shopname);
			name = (TextView) view.findViewById(R.id.name);
			phone = (TextView) view.findViewById(R.id.phone);
			bank = (TextView) view.findViewById(R.id.bank);
		}

	}

	private void initViews(User user, BackMoneyMemAdapter.ViewHolder viewHolder) {
			// The shopname view is filled from getLinkman, not from a shop name; the other three
			// views take the name, phone and bank values.
			viewHolder.shopname.setText(user.getLinkman());
			viewHolder.name.setText(user.getName());
			viewHolder.phone.setText(user.getPhone());
			viewHolder.bank.setText(user.getBank());
	}
}
