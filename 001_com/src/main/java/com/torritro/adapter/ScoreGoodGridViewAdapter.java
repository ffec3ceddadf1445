/*
 * Fills grid cells from score_grad_item with Good entries: price, stock, name, a struck-through
 * first price, standard and an image. The ViewHolder is filled by hand when a cell is first
 * inflated and read back from the tag for recycled cells. Images load through Glide, with
 * icon_empty shown while loading and when loading fails.
 */
package com.torritro.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Good;

import java.util.ArrayList;
import java.util.List;

public class ScoreGoodGridViewAdapter extends BaseAdapter {
	List<String> knowList = new ArrayList<String>();
	List<Good> goodList = new ArrayList<Good>();
	private Context xContext;
	private MyApplication myApp = MyApplication.getInstance();

	public ScoreGoodGridViewAdapter(Context xContext, List<Good> goodList) {
		super();
		this.xContext = xContext;
		this.goodList = goodList;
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(xContext).inflate(R.layout.score_grad_item, null);
			viewHolder = new ViewHolder();

			// The image and text ids come from com.od.R and the rest from the app's R. The layout
			// has to contain all of them, or the setText and into calls below fail.
			viewHolder.image = (ImageView) view
					.findViewById(com.od.R.id.image);
			viewHolder.name = (TextView) view
					.findViewById(R.id.name);

			viewHolder.text = (TextView) view.findViewById(com.od.R.id.text);
			viewHolder.storenum = (TextView) view.findViewById(R.id.storenum);
			viewHolder.firstprice = (TextView) view.findViewById(R.id.firstprice);
			viewHolder.postpfice = (TextView) view.findViewById(R.id.postpfice);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The price gets a "¥ " prefix, and stock is labelled "库存:", so a stock of 8 shows as
		// "库存:8".
		viewHolder.text.setText("¥ " + goodList.get(i).getPrice());
		viewHolder.storenum.setText("库存:" + goodList.get(i).getOKNum());
		viewHolder.name.setText(goodList.get(i).getName());

		// setFlags replaces the paint's flags with strike-through only, rather than adding to
		// them. Doing this on every bind keeps recycled cells struck through.
		viewHolder.firstprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Spaces pad the old price on both sides, so 99 shows as " ¥ 99 ".
		viewHolder.firstprice.setText(" ¥ " + goodList.get(i).getFirstprice() + " ");


		viewHolder.postpfice.setText("规格: " + goodList.get(i).getGoodStandard());

		// Because the load is aimed at the reused ImageView, a recycled cell shows the placeholder
		// until the new image arrives.
		Glide.with(xContext).load(goodList.get(i).getUrl())
				.placeholder(R.mipmap.icon_empty) //设置占位图
				.error(R.mipmap.icon_empty).into(viewHolder.image);

		return view;
	}

	static class ViewHolder {
		TextView name;
		ImageView image;
		TextView text;
		TextView storenum;
		TextView firstprice;
		TextView postpfice;
	}

}
