/*
 * Binds NewsData items to rows that show a title and a date. getView inflates a row only when no
 * recycled view is given, and otherwise refills the ViewHolder stored in that view's tag.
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
import com.torritro.entity.NewsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表：标题与日期
 */
public class NewAdapter extends BaseAdapter {
	/**
	 * The constructor swaps in the caller's list, so items added there appear once the adapter is
	 * notified.
	 */
	private List<NewsData> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public NewAdapter(Context context, List<NewsData> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public NewsData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(R.layout.item_new, null);
				convertView.setTag(new NewAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (NewAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView newsTitle;
		private TextView newsDate;
		public ViewHolder(View view) {
			newsTitle = (TextView) view.findViewById(R.id.newsTitle);
			newsDate = (TextView) view.findViewById(R.id.newsDate);
		}

	}

	private void initViews(NewsData news, NewAdapter.ViewHolder viewHolder) {
			// Both fields are set on every bind, which overwrites any text left from a recycled
			// row.
			viewHolder.newsTitle.setText(news.getNewsTitle());
			viewHolder.newsDate.setText(news.getNewsDate());
	}
}
