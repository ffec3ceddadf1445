/*
 * Binds a list of Area objects to rows that show the area name, plus a marker that is visible only
 * when the area's isjiami value is "是". getView reuses recycled rows through a ViewHolder stored
 * in the view tag, and initViews rebinds every field on each call.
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
import com.torritro.entity.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值区域：区域名称；加密区域显示“需密码”
 */
public class BackMoneyAreaMemAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so later changes to that list show
	 * once the adapter is notified.
	 */
	private List<Area> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public BackMoneyAreaMemAdapter(Context context, List<Area> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Area getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_backmoneyarea, null);
				convertView.setTag(new BackMoneyAreaMemAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (BackMoneyAreaMemAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView areaname;
		private TextView isjiami;
		public ViewHolder(View view) {
			areaname = (TextView) view.findViewById(R.id.areaname);
			isjiami = (TextView) view.findViewById(R.id.isjiami);
		}

	}

	private void initViews(Area area, BackMoneyAreaMemAdapter.ViewHolder viewHolder) {
			viewHolder.areaname.setText(area.getAreaname());
			// Visibility is set both ways on every bind so a recycled row never keeps the previous
			// area's marker; a null value, or any value other than "是", hides it.
			viewHolder.isjiami.setVisibility("是".equals(area.getIsjiami()) ? View.VISIBLE : View.GONE);
	}
}
