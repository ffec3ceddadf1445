/*
 * Shows Good entries in item_goods rows with an image, name, spec, price and count. getView
 * inflates a row and caches its views in a ViewHolder only when nothing is recycled. On every bind
 * it fills the texts and starts a Glide load of the item's URL into the image view. getItem always
 * returns null and getItemId always 0, so callers reach items through goodList directly.
 */
package com.torritro.adapter;

import android.content.Context;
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

public class GoodAdapter extends BaseAdapter {
    List<Good> goodList = new ArrayList<>();
    private Context mContext;
    private MyApplication myApp =  MyApplication.getInstance();
    public GoodAdapter(Context mContext, List<Good> goodList) {
        this.mContext = mContext;
        this.goodList = goodList;
    }

    @Override
    public int getCount() {
        return goodList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, null);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(com.od.R.id.image);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.guige = (TextView) convertView.findViewById(R.id.guige);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.count = (TextView) convertView.findViewById(R.id.count);
            vh.tvshow = (TextView) convertView.findViewById(R.id.tvshow);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // tvshow is hidden only on the first row and shown on every other one; both branches are
        // needed because a recycled first-row view may be reused further down.
        if (position==0){
            vh.tvshow.setVisibility(View.GONE);
        }else{
            vh.tvshow.setVisibility(View.VISIBLE);
        }
        vh.name.setText(goodList.get(position).getName());
        vh.guige.setText("规格: "+goodList.get(position).getGoodStandard());
        vh.price.setText("兑换 "+goodList.get(position).getPrice());
        // The count gets an "X" in front, so a count of 3 shows as "X3".
        vh.count.setText("X"+goodList.get(position).getCount());
        // Glide is called on every bind, so a recycled image view loads the URL of the item it now
        // shows.
        Glide.with(mContext).load(goodList.get(position).getUrl()).into(vh.image);

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name, guige, price,count,tvshow;
    }
}
