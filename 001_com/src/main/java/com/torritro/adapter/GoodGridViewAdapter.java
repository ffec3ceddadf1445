/*
 * Binds a list of Good items to grid cells of the good_grad_item layout, each showing a current
 * price, a struck-through first price, a name and an image. getView reuses a recycled cell when
 * the grid passes one, taking its child views from the ViewHolder kept in the view's tag, and only
 * inflates and looks up children for new cells. The constructor keeps the caller's list as given,
 * so later changes to it show on the next redraw.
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
import com.torritro.activity.R;
import com.torritro.entity.Good;

import java.util.ArrayList;
import java.util.List;

public class GoodGridViewAdapter extends BaseAdapter {

    private Context xContext;
    List<String> knowList = new ArrayList<>();

    List<Good> goodList = new ArrayList<>();


    public GoodGridViewAdapter(Context xContext, List<Good> goodList) {
        this.xContext = xContext;
        this.goodList = goodList;
    }

    @Override
    public int getCount() {
        return goodList.size();

    }


    /**
     * Caches the four child views of one cell so findViewById runs once per inflated cell instead
     * of on every bind.
     */
    static class ViewHolder {
        ImageView image;
        TextView text;
        TextView name;
        TextView firstprice;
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
        GoodGridViewAdapter.ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the root's XML layout parameters are not applied;
            // the grid sets its own.
            view = LayoutInflater.from(xContext).inflate(
                    R.layout.good_grad_item, null);
            holder = new GoodGridViewAdapter.ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.firstprice = (TextView) view.findViewById(R.id.firstprice);
            view.setTag(holder);

        } else {
            holder = (GoodGridViewAdapter.ViewHolder) view.getTag();
        }
        holder.text.setText("¥ " + goodList.get(position).getPrice());
        holder.name.setText(goodList.get(position).getName());
        // setFlags replaces the paint's whole flag set with strike-through alone, and it is
        // reapplied on every bind, including reused cells.
        holder.firstprice.getPaint().setFlags   ( Paint. STRIKE_THRU_TEXT_FLAG) ;
        holder.firstprice.setText(" ¥ " + goodList.get(position).getFirstprice() + " " );
        // An empty URL shows a fixed local image instead of loading through Glide; a null URL would
        // throw here.
        if (goodList.get(position).getUrl().equals("")) {
            // Clearing first cancels any Glide load still pending for a reused cell, so it cannot
            // later overwrite the local image.
            Glide.with(xContext).clear(holder.image);
            holder.image.setImageResource(R.mipmap.ic_zhuom);
        } else {
            Glide.with(xContext)
                    .load(goodList.get(position).getUrl())
                    .placeholder(R.mipmap.icon_empty)
                    .error(R.mipmap.icon_empty)
                    .into(holder.image);
        }
        return view;
    }


}
