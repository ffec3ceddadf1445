/*
 * Lists Rw tasks in rw_item rows for an RWActivity and passes taps back to it. getView builds the
 * ViewHolder by hand when it first inflates a row and reads it from the tag after that. It then
 * sets the end time, the progress as lookcount and "/" allcount, and a status button. The button's
 * text and background depend on isbuy and on whether lookcount equals allcount. A tap only acts
 * while the activity's ischeck is true, and setting it to false before calling look blocks later
 * taps until ischeck is true again.
 */
package com.torritro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.activity.RWActivity;
import com.torritro.entity.Rw;
import com.torritro.unit.Utils;

import java.util.ArrayList;
import java.util.List;

public class RwAdapter extends BaseAdapter {
	List<Rw> goodList = new ArrayList<Rw>();
	private Context xContext;
	private MyApplication myApp = MyApplication.getInstance();
	private RWActivity rwActivity;
	private static final String PREFS_NAME = "MyUserInfo";

	public RwAdapter(Context xContext, List<Rw> goodList, RWActivity rwActivity) {
		super();
		this.xContext = xContext;
		this.goodList = goodList;
		this.rwActivity = rwActivity;
	}

	@Override
	public int getCount() {
		return goodList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(xContext)
					.inflate(R.layout.rw_item, null);
			viewHolder = new ViewHolder();
			viewHolder.endtime = (TextView) convertView
					.findViewById(R.id.endtime);
			viewHolder.lookcount = (TextView) convertView
					.findViewById(R.id.lookcount);
			viewHolder.allcount = (TextView) convertView
					.findViewById(R.id.allcount);
			viewHolder.show = (TextView) convertView
					.findViewById(R.id.show);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.endtime.setText("截止时间: "
				+ goodList.get(position).getEndtime());
		viewHolder.lookcount.setText(goodList.get(position).getLookcount());
		// This is shown next to lookcount, so 3 of 5 reads "3" then "/5".
		viewHolder.allcount.setText("/" + goodList.get(position).getAllcount());

		viewHolder.name.setText(goodList.get(position).getName()+"观看视频");

		// If isbuy is "是" and the counts are equal, the button shows "已完成" on bg_round_green; if
		// the counts differ, it shows "去观看" on bg_round_huang. Any other isbuy gives " 无任务" on
		// bg_round_red.
		if (goodList.get(position).getIsbuy().equals("是")) {
			if(goodList.get(position).getLookcount().equals(goodList.get(position).getAllcount())){
				viewHolder.show.setText( "已完成");
				viewHolder.show.setBackgroundResource(R.drawable.bg_round_green);
			}else{
				viewHolder.show.setText("去观看");
				viewHolder.show.setBackgroundResource(R.drawable.bg_round_huang);
			}
		} else {
			viewHolder.show.setBackgroundResource(R.drawable.bg_round_red);
			viewHolder.show.setText(" 无任务");
		}

		// The anonymous listener needs a final reference to read the button's current text when it
		// is tapped.
		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(rwActivity.ischeck){

					rwActivity.ischeck=false;
					// Both branches call look with this task and its lookcount, converted by
					// Utils.convertToInt with 0 as the second argument. Only statuses other than
					// "去观看" also show a toast naming the status.
					if(finalViewHolder.show.getText().equals("去观看")){
						rwActivity.look(goodList.get(position), Utils.convertToInt(goodList.get(position).getLookcount(), 0));
					}else{
						rwActivity.look(goodList.get(position), Utils.convertToInt(goodList.get(position).getLookcount(), 0));
						Toast.makeText(xContext,"当前套餐任务:--"+finalViewHolder.show.getText().toString(),Toast.LENGTH_SHORT).show();
					}


				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView lookcount;
		TextView allcount;
		TextView show;
		TextView endtime;
		TextView name;
	}
}
