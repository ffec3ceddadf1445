/*
 * Binds Good items to flash-sale grid cells from miaosha_grad_item, each showing a price, a
 * limited stock count, a name, a struck-through first price, a status label and an image. New
 * cells are inflated with their six child views cached in a ViewHolder tag, and recycled cells
 * reuse that holder. Every field is rewritten on each bind, so nothing carries over from a cell's
 * previous item.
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

public class MiaoshaGoodGridViewAdapter extends BaseAdapter {

    private Context xContext;
    List<String> knowList = new ArrayList<>();

    List<Good> goodList = new ArrayList<>();
    private MyApplication myApp = MyApplication.getInstance();
    public MiaoshaGoodGridViewAdapter(Context xContext, List<Good> goodList) {
        this.xContext = xContext;
        this.goodList = goodList;
    }

    @Override
    public int getCount() {
        return goodList.size();

    }

    /**
     * Caches one cell's child views so binding avoids findViewById.
     */
    static class ViewHolder{
        ImageView image;
        TextView name;
        TextView price;
        TextView storenum;
        TextView firstprice;
        TextView flag;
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
        MiaoshaGoodGridViewAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(xContext).inflate(
                    R.layout.miaosha_grad_item, null);
            holder = new MiaoshaGoodGridViewAdapter.ViewHolder();
            holder.image= (ImageView) view.findViewById(R.id.image);
            holder.name=(TextView)view.findViewById(R.id.name);
            holder.price=(TextView)view.findViewById(R.id.price);
            holder.storenum=(TextView)view.findViewById(R.id.storenum);
            holder.firstprice=(TextView)view.findViewById(R.id.firstprice);
            holder.flag=(TextView)view.findViewById(R.id.flag);
            view.setTag(holder);

        } else {
            holder = (MiaoshaGoodGridViewAdapter.ViewHolder) view.getTag();
        }
        holder.price.setText("¥"+goodList.get(position).getPrice());
        // For an OKNum of 20, the label reads "限量:20件".
        holder.storenum.setText("限量:"+goodList.get(position).getOKNum()+"件");
        holder.name.setText(goodList.get(position).getName());
        // setFlags replaces the paint's whole flag set with strike-through alone, and it is
        // reapplied on every bind.
        holder.firstprice.getPaint().setFlags   ( Paint. STRIKE_THRU_TEXT_FLAG) ;
        holder.firstprice.setText(" ¥"+goodList.get(position).getFirstprice()+" ");
        holder.flag.setText(goodList.get(position).getFlag());
        // Only the exact status "抢购中" gets the yellow background; any other status, including an
        // empty one, gets the grey one, and a null status would throw. Both branches set a
        // background, so reused cells lose their previous colour.
        if(goodList.get(position).getFlag().equals("抢购中")){
            holder.flag.setBackgroundResource(R.drawable.bg_round_huang);
        }else{
            holder.flag.setBackgroundResource(R.drawable.bg_round_huise);
        }
        // Glide shows icon_empty while loading and when the load fails; unlike the first grid, an
        // empty URL gets no local fallback image here.
        Glide.with(xContext)
                .load(goodList.get(position).getUrl())
                .placeholder(R.mipmap.icon_empty)
                .error(R.mipmap.icon_empty)
                .into(holder.image);
        return view;
    }



}
