/*
 * Fills good_gwz_item grid cells with a Good's name, its price as plain text, and its image loaded
 * through Glide. New cells are inflated and their three child views cached in a ViewHolder set as
 * the tag. Recycled cells take the holder back from the tag.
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

public class GwzGridViewAdapter extends BaseAdapter {

    private Context xContext;
    List<String> knowList = new ArrayList<>();

    List<Good> goodList = new ArrayList<>();

    private String type;

    private MyApplication myApp = MyApplication.getInstance();
    public GwzGridViewAdapter(Context xContext, List<Good> goodList) {
        this.xContext = xContext;
        this.goodList = goodList;
        this.type=type;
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
    public View getView(int position, View view, ViewGroup arg2) {
        GwzGridViewAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(xContext).inflate(
                    R.layout.good_gwz_item, null);
            holder = new GwzGridViewAdapter.ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.yj_text = (TextView) view.findViewById(R.id.yj_text);
            view.setTag(holder);

        } else {
            holder = (GwzGridViewAdapter.ViewHolder) view.getTag();
        }
        // Concatenating with an empty string turns whatever getPrice returns into text, with no
        // currency sign, unlike the other grids.
        holder.yj_text.setText(""+goodList.get(position).getPrice());
        holder.name.setText(goodList.get(position).getName());
        // Glide is called only when the row's URL is not equal to the object in the image view's
        // tag; a null URL would throw on equals.
        if (!goodList.get(position).getUrl().equals(holder.image.getTag())) {

            Glide.with(xContext)
                    .load(goodList.get(position).getUrl())
                    .placeholder(R.mipmap.icon_empty)
                    .error(R.mipmap.icon_empty)
                    .into(holder.image);
        }
        return view;
    }

    /**
     * Holds one cell's image, price and name views so each bind skips findViewById.
     */
    static class ViewHolder {
        ImageView image;
        TextView yj_text;
        TextView name;
    }

}
