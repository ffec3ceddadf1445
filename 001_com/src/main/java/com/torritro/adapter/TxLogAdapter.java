/*
 * Binds Log records to rows showing the amount, type, time, status, the values before and after, a
 * remark and an optional customer-service phone. getView reuses rows through a ViewHolder in the
 * view tag. initViews also wires the type text so that tapping it copies the record's fromUser
 * value to the clipboard and shows it in a toast.
 */
package com.torritro.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：金额、类型、时间、状态、变动前后、备注、客服电话；点类型复制对方手机号
 */
public class TxLogAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list itself; context is also used for the clipboard service and the toast
	 * in the click listener.
	 */
	private List<Log> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public TxLogAdapter(Context context, List<Log> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_txlog, null);
				convertView.setTag(new TxLogAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (TxLogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView Score;
		private TextView oper_type;
		private TextView oper_date;
		private TextView flag;
		private TextView before;
		private TextView after;
		private TextView outDesc;
		private TextView kfphone;
		public ViewHolder(View view) {
			Score = (TextView) view.findViewById(R.id.Score);
			oper_type = (TextView) view.findViewById(R.id.oper_type);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			flag = (TextView) view.findViewById(R.id.flag);
			before = (TextView) view.findViewById(R.id.before);
			after = (TextView) view.findViewById(R.id.after);
			outDesc = (TextView) view.findViewById(R.id.outDesc);
			kfphone = (TextView) view.findViewById(R.id.kfphone);
		}

	}

	private void initViews(Log log, TxLogAdapter.ViewHolder viewHolder) {
			viewHolder.Score.setText(log.getScore());
			viewHolder.oper_type.setText(log.getOper_type());
			viewHolder.oper_date.setText(log.getOper_date());
			viewHolder.flag.setText(log.getFlag());
			// The before and after values get fixed labels; for example, a before value of 100
			// shows as "操作前: 100".
			viewHolder.before.setText("操作前: "+log.getBefore_Score());
			viewHolder.after.setText("操作后: "+log.getAfter_Score());
			viewHolder.outDesc.setText(log.getOutDesc());
			viewHolder.kfphone.setText(log.getKfphone());
			// Hidden when the phone is null or empty and shown otherwise. It is set on every bind
			// so recycled rows do not keep the last state.
			viewHolder.kfphone.setVisibility(TextUtils.isEmpty(log.getKfphone()) ? View.GONE : View.VISIBLE);
			// Declared final so the click listener below can capture it.
			final String phone = log.getFromUser();
			// With no fromUser value the listener is cleared, so a recycled row cannot copy the
			// phone of the item it showed before. Otherwise a new listener is built on every bind
			// for the current phone.
			viewHolder.oper_type.setOnClickListener(TextUtils.isEmpty(phone) ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setPrimaryClip(ClipData.newPlainText("phone", phone));
					Toast.makeText(context, "已复制: " + phone, Toast.LENGTH_SHORT).show();
				}
			});
	}
}
