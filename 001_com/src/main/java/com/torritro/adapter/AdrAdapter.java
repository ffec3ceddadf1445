/*
 * Binds a list of Address entries to adr_item rows and sends each row's actions back to the list
 * screen. The edit button opens AddAdrActivity with the row's fields as extras. Tapping the
 * default marker or delete opens a CommonDialog_del, and on confirm calls UpaddressDefault or del
 * on the AdrListActivity with the row's id. The adapter only reads list, so any change to the rows
 * has to come from the activity's side.
 */
package com.torritro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritro.activity.AddAdrActivity;
import com.torritro.activity.AdrListActivity;
import com.torritro.activity.R;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.entity.Address;

import java.util.List;

public class AdrAdapter extends BaseAdapter {

	private List<Address> list;
	private Context context;
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * Receives the default-address and delete callbacks, while context is used for inflating,
	 * resources and starting activities.
	 */
	AdrListActivity mContext;

	public AdrAdapter(Context context, List<Address> list,AdrListActivity mContext) {
		this.list = list;
		this.context = context;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows get their text views looked up once and stored in a Holder tag, and recycled
		// rows reuse that Holder.
		Holder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adr_item,
					null);
			vh = new Holder();
			vh.show_man = (TextView) convertView.findViewById(R.id.show_man);
			vh.moren = (TextView) convertView.findViewById(R.id.moren);
			vh.show_phone = (TextView) convertView.findViewById(R.id.show_phone);
			vh.show_address = (TextView) convertView
					.findViewById(R.id.show_address);
			vh.del = (TextView) convertView.findViewById(R.id.del);



			vh.edit = (TextView) convertView.findViewById(R.id.edit);

			convertView.setTag(vh);
		} else {
			vh = (Holder) convertView.getTag();
		}
		vh.show_man.setText(list.get(position).getMan());
		vh.show_phone.setText(list.get(position).getPhone());
		// Joined with hyphens as province-city-district-address, for example "A-B-C-No. 5".
		vh.show_address.setText(list.get(position).getStoreIDInProvinceName()+"-"+list.get(position).getStoreIDInCityName()+
				"-"+list.get(position).getStoreIDInDistrictName()+"-"+list.get(position).getAddress());
		// Only the exact string "是" marks the default address, which is shown in red; any other
		// value gets the non-default label in black.
		if (list.get(position).getIsmr().equals("是")) {
			vh.moren.setText("【默认地址】");
			vh.moren.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			vh.moren.setText("【非默认地址】");
			vh.moren.setTextColor(context.getResources().getColor(cj.mobile.R.color.black));
		}
		// Listeners are set on every bind, not only on inflation, so a recycled row's buttons act
		// on the position it now shows.
		vh.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, AddAdrActivity.class);
					// addressid is always sent as "1", along with the row's ids and names; time is
					// the current Unix second.
					intent.putExtra("addressid", "1");
					intent.putExtra("address",list.get(position).getAddress());
					intent.putExtra("id",list.get(position).getId());
					intent.putExtra("man",list.get(position).getMan());
					intent.putExtra("phone",list.get(position).getPhone());
					intent.putExtra("isdefaut",list.get(position).getIsmr());
					intent.putExtra("storeidinprovinceid",list.get(position).getStoreIDInProvinceID());
					intent.putExtra("storeidincityid",list.get(position).getStoreIDInCityID());
					intent.putExtra("storeidindistrictid",list.get(position).getStoreIDInDistrictID());

					intent.putExtra("storeidinprovincename",list.get(position).getStoreIDInProvinceName());
					intent.putExtra("storeidincityname",list.get(position).getStoreIDInCityName());
					intent.putExtra("storeidindistrictname",list.get(position).getStoreIDInDistrictName());
					intent.putExtra("time",System.currentTimeMillis()/1000+"");
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
			}
		});

			vh.moren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CommonDialog_del(context, R.style.dialogno,
							new CommonDialog_del.OnCloseListener() {
								@Override
								public void onClick(Dialog dialog, boolean confirm) {
									// The dialog closes either way; only a confirmed choice
									// triggers the activity call.
									if (confirm) {
										mContext.UpaddressDefault(list.get(position).getId());
									}
									dialog.dismiss();
								}

							}).setTitle("确定修改默认地址吗？").show();
				}
			});


		vh.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CommonDialog_del(context, R.style.dialogno,
						new CommonDialog_del.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog, boolean confirm) {
								if (confirm) {
									mContext.del(list.get(position).getId());
								}
								dialog.dismiss();
							}

						}).setTitle("确定删除该收货地址吗？").show();

			}
		});
		return convertView;
	}

	class Holder {
		TextView show_man,show_phone,show_address,del,moren,edit;
	}

}
