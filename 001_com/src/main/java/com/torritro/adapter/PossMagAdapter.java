/*
 * Renders Poss entries as item_possmsg rows, reusing views through a ViewHolder kept in the row's
 * tag. The row's position decides its marker: the first row gets the posson image and hides up,
 * and every later row gets possoff and shows up. Both branches set both views, so a recycled row
 * switches correctly when it moves between the first and a later position.
 */
package com.torritro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Poss;

import java.util.ArrayList;
import java.util.List;

public class PossMagAdapter extends BaseAdapter {
	private List<Poss> datas = new ArrayList<Poss>();
	private LayoutInflater layoutInflater;
	private Context context;
	private MyApplication myApp = MyApplication.getInstance();

	public PossMagAdapter(Context context, List<Poss> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Poss getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_possmsg, null);
			view.setTag(new ViewHolder(view));
		}
		initViews(getItem(i),
				(ViewHolder) view.getTag(), i);

		return view;
	}

	private void initViews(final Poss item, final ViewHolder holder, int i) {
		holder.time.setText(item.getTime());
		// Two spaces are added in front of the title text.
		holder.title.setText("  " + item.getTitle());
		// With three entries, only position 0 shows posson with up hidden; positions 1 and 2 show
		// possoff with up visible.
		if (i == 0) {
			holder.up.setVisibility(View.GONE);
			holder.dian.setImageResource(R.mipmap.posson);
		} else {
			holder.up.setVisibility(View.VISIBLE);
			holder.dian.setImageResource(R.mipmap.possoff);
		}
	}

	protected class ViewHolder {
		private TextView time;
		private TextView title;
		private ImageView dian;
		private TextView up;


		public ViewHolder(View view) {
			// time, title and up take their ids from com.od.R, while dian uses the app's R. The
			// inflated layout has to contain each of these ids, or the later setText and
			// setVisibility calls throw.
			time = (TextView) view.findViewById(com.od.R.id.time);
			title = (TextView) view.findViewById(com.od.R.id.title);
			dian = (ImageView) view.findViewById(R.id.dian);
			up = (TextView) view.findViewById(com.od.R.id.up);
		}
	}
}
