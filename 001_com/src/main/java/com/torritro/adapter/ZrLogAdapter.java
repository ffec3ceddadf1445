/*
 * Binds Log records to rows showing the amount, type, time, status, remark and an optional
 * customer-service phone. getView recycles rows through a ViewHolder in the view tag, and
 * initViews refills every view on each call.
 */
package com.torritro.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 充值记录：金额、类型、时间、状态、备注、客服电话
 */
public class ZrLogAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list, not a copy; an empty list shows no rows.
	 */
	private List<Log> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public ZrLogAdapter(Context context, List<Log> datas) {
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
		// Ids are positions, so they shift when records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_zrlog, null);
				convertView.setTag(new ZrLogAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (ZrLogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView Score;
		private TextView oper_type;
		private TextView oper_date;
		private TextView flag;
		private TextView outDesc;
		private TextView kfphone;
		public ViewHolder(View view) {
			Score = (TextView) view.findViewById(R.id.Score);
			oper_type = (TextView) view.findViewById(R.id.oper_type);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			flag = (TextView) view.findViewById(R.id.flag);
			outDesc = (TextView) view.findViewById(R.id.outDesc);
			kfphone = (TextView) view.findViewById(R.id.kfphone);
		}

	}

	private void initViews(Log log, ZrLogAdapter.ViewHolder viewHolder) {
			viewHolder.Score.setText(log.getScore());
			// Type, time and status are shown as the record gives them, with no added labels.
			viewHolder.oper_type.setText(log.getOper_type());
			viewHolder.oper_date.setText(log.getOper_date());
			viewHolder.flag.setText(log.getFlag());
			viewHolder.outDesc.setText(log.getOutDesc());
			viewHolder.kfphone.setText(log.getKfphone());
			// The phone view is hidden when the value is null or empty and shown otherwise.
			// Setting it both ways matters because a recycled row may still carry the previous
			// record's state.
			viewHolder.kfphone.setVisibility(TextUtils.isEmpty(log.getKfphone()) ? View.GONE : View.VISIBLE);
	}
}
