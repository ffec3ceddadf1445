/*
 * Shows Log entries as recharge rows in item_chongzhi: amount, type, a time label, the payee ID
 * taken from toUser, and the flag. Rows are reused through a ViewHolder kept in each view's tag.
 * initViews rewrites those five fields on each bind, so a recycled row takes the new entry's
 * values.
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
import com.torritro.entity.Log;

import java.util.ArrayList;
import java.util.List;

public class ChongzhiLogAdapter extends BaseAdapter {
	private List<Log> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public ChongzhiLogAdapter(Context context, List<Log> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Log getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_chongzhi, null);
				convertView.setTag(new ChongzhiLogAdapter.ViewHolder(convertView));
			}
		// The tag is always a ViewHolder, because every inflated row gets one before it is first
		// returned.
		initViews(getItem(position), (ChongzhiLogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView id;
		private TextView Score;
		private TextView oper_date;
		private TextView type;
		private TextView ydScore;
		private TextView flag;
		public ViewHolder(View view) {
			id = (TextView) view.findViewById(R.id.id);
			Score = (TextView) view.findViewById(R.id.Score);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			type = (TextView) view.findViewById(R.id.type);
			ydScore = (TextView) view.findViewById(R.id.ydScore);
			flag = (TextView) view.findViewById(R.id.flag);
		}
	}

	private void initViews(Log log, ChongzhiLogAdapter.ViewHolder viewHolder) {
			viewHolder.Score.setText(log.getScore());
			viewHolder.type.setText(log.getOper_type());
			viewHolder.oper_date.setText("时间: "+log.getOper_date());
			// Despite its name, ydScore shows the payee id from toUser, with the "收款人ID: " label
			// in front.
			viewHolder.ydScore.setText("收款人ID: "+log.getToUser());
			viewHolder.flag.setText(log.getFlag());
	}
}
