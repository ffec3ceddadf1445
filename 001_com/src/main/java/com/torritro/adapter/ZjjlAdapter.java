/*
 * Binds Zjjl records to rows showing the name, goodname and time, reusing recycled rows through a
 * ViewHolder stored in the view tag.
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
import com.torritro.entity.Zjjl;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录：中奖人、奖品、时间
 */
public class ZjjlAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's, so both refer to the same list.
	 */
	private List<Zjjl> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public ZjjlAdapter(Context context, List<Zjjl> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Zjjl getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh row is inflated and tagged. A recycled row keeps its holder and is
			// refilled, which avoids repeating the findViewById lookups.
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_zjjl, null);
				convertView.setTag(new ZjjlAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (ZjjlAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView name;
		private TextView goodname;
		private TextView time;
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.name);
			goodname = (TextView) view.findViewById(R.id.goodname);
			time = (TextView) view.findViewById(R.id.time);
		}

	}

	private void initViews(Zjjl zjjl, ZjjlAdapter.ViewHolder viewHolder) {
			// All three texts are set every time, so a reused row carries nothing over from its
			// previous record.
			viewHolder.name.setText(zjjl.getName());
			viewHolder.goodname.setText(zjjl.getGoodname());
			viewHolder.time.setText(zjjl.getTime());
	}
}
