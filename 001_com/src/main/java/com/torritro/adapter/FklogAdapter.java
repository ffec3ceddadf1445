/*
 * Lists Order entries in item_fklog rows, each with the goods name, count and buy time. A
 * ViewHolder stored in the row's tag caches the three text views, and initViews fills them again
 * on every bind, so recycled rows show the current order.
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
import com.torritro.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class FklogAdapter extends BaseAdapter {
	private List<Order> datas = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	private MyApplication myApp =  MyApplication.getInstance();
	public FklogAdapter(Context context, List<Order> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Order getItem(int position) {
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
				convertView = layoutInflater.inflate(R.layout.item_fklog, null);
				convertView.setTag(new FklogAdapter.ViewHolder(convertView));
			}
		initViews(getItem(position), (FklogAdapter.ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private TextView title;
		private TextView textcox;
		private TextView time;
		public ViewHolder(View view) {
			// The title and time ids come from com.od.R while textcox comes from the app's R, so
			// item_fklog has to contain views with all three ids or the lookups return null.
			title = (TextView) view.findViewById(com.od.R.id.title);
			textcox = (TextView) view.findViewById(R.id.textcox);
			time = (TextView) view.findViewById(com.od.R.id.time);
		}

	}

	private void initViews(Order log, FklogAdapter.ViewHolder viewHolder) {
		viewHolder.title.setText(log.getGoodname());
		viewHolder.textcox.setText(log.getGoodcount());
		viewHolder.time.setText(log.getBuyTime());
	}
}
