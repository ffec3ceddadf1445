/*
 * Shows Log entries in item_alllog rows, each with the score, type, date and the scores before and
 * after the operation. getView inflates a row only when none is recycled and stores a ViewHolder
 * of its text views in the tag. initViews then writes the entry's fields into those cached views
 * on every bind.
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

public class AllLogAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced in the constructor, so the adapter shows the caller's own list
	 * and sees later changes to it.
	 */
	private List<Log> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public AllLogAdapter(Context context, List<Log> datas) {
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
				convertView = layoutInflater.inflate(R.layout.item_alllog, null);
				convertView.setTag(new AllLogAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (AllLogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView Score;
		private TextView oper_date;
		private TextView type;
		private TextView before;
		private TextView after;
		public ViewHolder(View view) {
			Score = (TextView) view.findViewById(R.id.Score);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			type = (TextView) view.findViewById(R.id.type);
			before = (TextView) view.findViewById(R.id.before);
			after = (TextView) view.findViewById(R.id.after);
		}

	}

	private void initViews(Log log, AllLogAdapter.ViewHolder viewHolder) {
			viewHolder.Score.setText(log.getScore());
			viewHolder.type.setText(log.getOper_type());
			viewHolder.oper_date.setText(log.getOper_date());
			// The before and after scores get the fixed labels "操作前: " and "操作后: " in front.
			viewHolder.before.setText("操作前: "+log.getBefore_Score());
			viewHolder.after.setText("操作后: "+log.getAfter_Score());
	}
}
