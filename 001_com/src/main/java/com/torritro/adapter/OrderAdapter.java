/*
 * Binds Order entries to item_order rows, reusing views through a ViewHolder kept in the row's
 * tag. initViews writes the order number, shop, score, goods name, count and type. It then loads
 * the product image through Glide and shows or hides the review block and the thyy note based on
 * the order's fields. Each visibility and image is set in both branches, so a recycled row carries
 * nothing over from the entry it showed before.
 */
package com.torritro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<Order> datas = new ArrayList<Order>();
	private LayoutInflater layoutInflater;
	private Context context;
	private MyApplication myApp = MyApplication.getInstance();

	public OrderAdapter(Context context, List<Order> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Order getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_order, null);
			view.setTag(new ViewHolder(view));
		}
		initViews(getItem(i),
				(ViewHolder) view.getTag());

		return view;
	}

	private void initViews(final Order item, final ViewHolder holder) {
		holder.orderno.setText(item.getOrderno());
		holder.shopname.setText(item.getShopname());


		// The score gets a leading space, and the count below gets the "份" suffix, so a count of 3
		// shows as "3份".
		holder.money.setText(" "+item.getScore());

		holder.goodname.setText(item.getGoodname());
		holder.count.setText(item.getGoodcount()+"份");
		holder.ordertype.setText(item.getOrdertype());


		// An empty URL shows the error icon instead of loading through Glide; a null URL throws on equals.
		if (item.getImageurl().equals("")) {
			// Clearing first cancels any Glide load still aimed at this recycled ImageView, so
			// that load cannot overwrite the error icon later.
			Glide.with(context).clear(holder.goodimage);
			holder.goodimage.setImageResource(R.mipmap.icon_error);
		} else {
			Glide.with(context).load(item.getImageurl()).into(holder.goodimage);
		}

		// Only orders whose type is "待评价" show the isshow1 block; every other type hides it.
		if (item.getType().equals("待评价")) {
			holder.isshow1.setVisibility(View.VISIBLE);
		} else {
			holder.isshow1.setVisibility(View.GONE);
		}

		holder.thyy.setText(item.getThyy());

		// An empty string and the literal text "null" both hide the note. The text is still set
		// before this check, so the TextView holds it even when hidden.
		if(item.getThyy().equals("")||item.getThyy().equals("null")){
			holder.thyy.setVisibility(View.GONE);
		}else {
			holder.thyy.setVisibility(View.VISIBLE);
		}

		holder.qpj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	protected class ViewHolder {
		private TextView orderno;
		private TextView shopname;
		private TextView money;
		private ImageView goodimage;
		private TextView goodname;
		private TextView count;

		private TextView qpj;
		private LinearLayout isshow1;
		private TextView ordertype;
		private TextView thyy;

		public ViewHolder(View view) {
			orderno = (TextView) view.findViewById(R.id.orderno);
			shopname = (TextView) view.findViewById(R.id.shopname);
			money = (TextView) view.findViewById(R.id.money);

			goodimage = (ImageView) view.findViewById(R.id.goodimage);
			goodname = (TextView) view.findViewById(R.id.goodname);
			count = (TextView) view.findViewById(R.id.count);
			qpj = (TextView) view.findViewById(R.id.qpj);

			isshow1 = (LinearLayout) view.findViewById(R.id.isshow1);
			ordertype = (TextView) view.findViewById(R.id.ordertype);
			thyy = (TextView) view.findViewById(R.id.thyy);
		}
	}
}
