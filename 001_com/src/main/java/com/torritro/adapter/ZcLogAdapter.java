/*
 * Binds Log records to rows showing the score, receiving user, time and remark. getView inflates a
 * row only when no recycled one is offered, and otherwise refills the ViewHolder kept in the view
 * tag.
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

/**
 * 转出记录：积分、接收人、时间、备注
 */
public class ZcLogAdapter extends BaseAdapter {
	/**
	 * Set to the caller's list in the constructor, so the adapter shares that list rather than
	 * copying it.
	 */
	private List<Log> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public ZcLogAdapter(Context context, List<Log> datas) {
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_zclog, null);
				convertView.setTag(new ZcLogAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (ZcLogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView Score;
		private TextView toUser;
		private TextView oper_date;
		private TextView outDesc;
		public ViewHolder(View view) {
			Score = (TextView) view.findViewById(R.id.Score);
			toUser = (TextView) view.findViewById(R.id.toUser);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			outDesc = (TextView) view.findViewById(R.id.outDesc);
		}

	}

	private void initViews(Log log, ZcLogAdapter.ViewHolder viewHolder) {
			viewHolder.Score.setText(log.getScore());
			// The receiver comes from getToUser. All four texts are reset on each bind, so a
			// recycled row shows only the current record.
			viewHolder.toUser.setText(log.getToUser());
			viewHolder.oper_date.setText(log.getOper_date());
			viewHolder.outDesc.setText(log.getOutDesc());
	}
}
