/*
 * Binds School items to rows showing the name and textcox text. Rows are recycled through a
 * ViewHolder stored in the view tag, and both fields are refilled on each getView call.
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
import com.torritro.entity.School;

import java.util.ArrayList;
import java.util.List;

/**
 * 商学院视频列表：标题与简介
 */
public class SchoolAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, and the adapter reads that list
	 * directly.
	 */
	private List<School> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public SchoolAdapter(Context context, List<School> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// An empty list gives no rows; a null list passed to the constructor throws a
		// NullPointerException here.
		return datas.size();
	}

	@Override
	public School getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_school, null);
				convertView.setTag(new SchoolAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (SchoolAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView name;
		private TextView textcox;
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.name);
			textcox = (TextView) view.findViewById(R.id.textcox);
		}

	}

	private void initViews(School school, SchoolAdapter.ViewHolder viewHolder) {
			// Each bind overwrites both texts, so a reused row shows nothing of its previous item.
			viewHolder.name.setText(school.getName());
			viewHolder.textcox.setText(school.getTextcox());
	}
}
