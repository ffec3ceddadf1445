/*
 * Binds a list of Kh entries to rows of the item_mykh layout for a list widget. getView inflates a
 * row only when no recycled view is passed in, and keeps that row's child views in a ViewHolder
 * stored as the view's tag. initViews then fills every field from the entry at that position. Each
 * of the three addflag texts gets its colour from its own value, so a recycled row never keeps a
 * colour from an earlier entry. The constructor keeps a reference to the caller's list, not a
 * copy, so changes to it appear after notifyDataSetChanged.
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
import com.torritro.entity.Kh;
import com.torritro.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyKhAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this default with the caller's list; a null list there would make
	 * getCount throw.
	 */
	private List<Kh> datas = new ArrayList<Kh>();
	private LayoutInflater layoutInflater;
	private Context context;
	private MyApplication myApp = MyApplication.getInstance();

	public MyKhAdapter(Context context, List<Kh> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Kh getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids are not stable when entries are inserted or removed.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// The row is inflated with a null parent, so the list does not apply the layout root's
			// layout parameters.
			view = layoutInflater.inflate(R.layout.item_mykh, null);
			view.setTag(new ViewHolder(view));
		}
		// The holder is read from the tag on every call, so findViewById runs only once for each
		// inflated row.
		initViews(getItem(i),
				(ViewHolder) view.getTag());

		return view;
	}

	private void initViews(final Kh item, final ViewHolder holder) {
		holder.phone.setText(item.getPhone());
		holder.memname.setText(item.getName());
		holder.addtime.setText(item.getTime());
		holder.desc.setText(item.getPush_num() + item.getTeammemnum());

		holder.addflag99.setText(item.getAddflag99());
		holder.addflag39.setText(item.getAddflag39());
		holder.addflag79.setText(item.getAddflag79());

		// Each name gets the suffix "套餐" and a " | " separator, placed before its matching addflag
		// text.
		holder.name1.setText(item.getFlag99name() + "套餐" + " | ");
		holder.name2.setText(item.getFlag39name() + "套餐" + " | ");
		holder.name3.setText(item.getFlag79name() + "套餐" + " | ");

		// The same rule is repeated for the 39 and 79 flags: "无任务" gives red, "未完成" gives huang,
		// and any other value gives corner_color. A null flag throws here, because equals is
		// called on the flag.
		if (item.getAddflag99().equals("无任务")) {
			holder.addflag99.setTextColor(context.getResources().getColor(R.color.red));
		} else if (item.getAddflag99().equals("未完成")) {
			holder.addflag99.setTextColor(context.getResources().getColor(R.color.huang));
		} else {
			holder.addflag99.setTextColor(context.getResources().getColor(R.color.corner_color));
		}
		if (item.getAddflag39().equals("无任务")) {
			holder.addflag39.setTextColor(context.getResources().getColor(R.color.red));
		} else if (item.getAddflag39().equals("未完成")) {
			holder.addflag39.setTextColor(context.getResources().getColor(R.color.huang));
		} else {
			holder.addflag39.setTextColor(context.getResources().getColor(R.color.corner_color));
		}
		if (item.getAddflag79().equals("无任务")) {
			holder.addflag79.setTextColor(context.getResources().getColor(R.color.red));
		} else if (item.getAddflag79().equals("未完成")) {
			holder.addflag79.setTextColor(context.getResources().getColor(R.color.huang));
		} else {
			holder.addflag79.setTextColor(context.getResources().getColor(R.color.corner_color));
		}
	}

	/**
	 * Looking the views up once here means recycled rows skip every findViewById call.
	 */
	protected class ViewHolder {
		private TextView phone;
		private CircleImageView yuanimage;
		private TextView memname;
		private TextView addtime;
		private TextView addflag99;
		private TextView addflag39;
		private TextView addflag79;
		private TextView name1;
		private TextView name2;
		private TextView name3;
		private TextView desc;

		public ViewHolder(View view) {
			phone = (TextView) view.findViewById(R.id.phone);
			yuanimage = (CircleImageView) view.findViewById(R.id.yuanimage);
			memname = (TextView) view.findViewById(R.id.memname);
			addtime = (TextView) view.findViewById(R.id.addtime);
			addflag99 = (TextView) view.findViewById(R.id.addflag99);
			addflag39 = (TextView) view.findViewById(R.id.addflag39);
			addflag79 = (TextView) view.findViewById(R.id.addflag79);

			name1 = (TextView) view.findViewById(R.id.name1);
			name2 = (TextView) view.findViewById(R.id.name2);
			name3 = (TextView) view.findViewById(R.id.name3);

			desc = (TextView) view.findViewById(R.id.desc);
		}
	}
}
