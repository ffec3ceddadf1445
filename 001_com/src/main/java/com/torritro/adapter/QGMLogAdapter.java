/*
 * Lists Log records in item_qgmlog rows, reusing views through a ViewHolder kept in the row's tag.
 * initViews writes the id, score, operation type, before and after scores, date and source
 * description, then shows or hides the description according to isShow. Tapping the
 * comefromdescshow area flips isShow on the Log object itself and updates the row at once. When
 * the row is bound again, initViews reads the changed flag, so the choice survives scrolling.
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

import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.entity.Log;

import java.util.ArrayList;
import java.util.List;

public class QGMLogAdapter extends BaseAdapter {
	private List<Log> datas = new ArrayList<Log>();
	private LayoutInflater layoutInflater;
	private Context context;
	private MyApplication myApp = MyApplication.getInstance();

	public QGMLogAdapter(Context context, List<Log> datas) {
		this.datas = datas;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Log getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_qgmlog, null);
			view.setTag(new ViewHolder(view));
		}
		initViews(getItem(i),
				(ViewHolder) view.getTag());

		return view;
	}

	private void initViews(final Log data, final ViewHolder holder) {
		// Labels are joined as text, so an id of 12 shows as "日志号:12".
		holder.id.setText("日志号:"+data.getId());
		holder.Score.setText(data.getScore());
		holder.type.setText(data.getOper_type());
		holder.before_Score.setText("操作前:"+data.getBefore_Score());
		holder.after_Score.setText("操作后:"+data.getAfter_Score());
		holder.oper_date.setText("时间:"+data.getOper_date());
		holder.comefromdesc.setText(data.getComefromdesc());
		// The description and icon follow the stored isShow flag on every bind.
		boolean shown = "是".equals(data.getIsShow());
		holder.comefromdesc.setVisibility(shown ? View.VISIBLE : View.GONE);
		holder.show.setImageResource(shown ? R.mipmap.show : R.mipmap.noshow);

		// Each bind sets a new listener, which replaces the one for the row's previous item, so a
		// tap always acts on the Log that is shown now.
		holder.comefromdescshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any value other than "是", including "否", switches the description to shown and
				// stores "是".
				if (data.getIsShow().equals("是")) {
					data.setIsShow("否");
					holder.comefromdesc.setVisibility(View.GONE);
					holder.show.setImageResource(R.mipmap.noshow);
				} else {
					data.setIsShow("是");
					holder.comefromdesc.setVisibility(View.VISIBLE);
					holder.show.setImageResource(R.mipmap.show);
				}
			}
		});

	}

	protected class ViewHolder {
		private TextView id;
		private TextView Score;
		private TextView before_Score;
		private TextView after_Score;
		private TextView oper_date;
		private TextView type;
		private TextView comefromdesc;
		private LinearLayout comefromdescshow;
		private ImageView show;


		public ViewHolder(View view) {
			id = (TextView) view.findViewById(R.id.id);
			Score = (TextView) view.findViewById(R.id.Score);
			before_Score = (TextView) view.findViewById(R.id.before_Score);
			after_Score = (TextView) view.findViewById(R.id.after_Score);
			oper_date = (TextView) view.findViewById(R.id.oper_date);
			type = (TextView) view.findViewById(R.id.type);
			comefromdesc = (TextView) view.findViewById(R.id.comefromdesc);
			comefromdescshow = (LinearLayout) view.findViewById(R.id.comefromdescshow);
			show = (ImageView) view.findViewById(R.id.show);
		}
	}
}
