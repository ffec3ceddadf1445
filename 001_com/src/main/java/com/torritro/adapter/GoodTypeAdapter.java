/*
 * Shows each GoodType as a titled cell from item_type, with a yellow rounded background when its
 * isshow value is "是" and a white one otherwise. getView inflates a cell only when none is
 * recycled and stores a ViewHolder in its tag. initViews then fills that holder from the item at
 * the position.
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
import com.torritro.entity.GoodType;

import java.util.ArrayList;
import java.util.List;

public class GoodTypeAdapter extends BaseAdapter {

    private Context context;
    private List<GoodType> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private MyApplication myApp = MyApplication.getInstance();
    public GoodTypeAdapter(Context context, List<GoodType> datas) {

        this.datas = datas;
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public GoodType getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_type, null);
            convertView.setTag(new ViewHolder(convertView));

        }
        initViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initViews(final GoodType data, final ViewHolder holder) {

        holder.tvTitle.setText(data.getGoodtype());
        // Both branches set a background, so a recycled cell never keeps the colour of the type it
        // showed before; a null isshow value would throw here.
        if (data.getIsshow().equals("是")){
            holder.tvTitle.setBackgroundResource(R.drawable.bg_round_huang);
        }else{
            holder.tvTitle.setBackgroundResource(R.drawable.bg_round_white);
        }

    }

    protected class ViewHolder {



        private TextView tvTitle;

        public ViewHolder(View view) {
            this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
