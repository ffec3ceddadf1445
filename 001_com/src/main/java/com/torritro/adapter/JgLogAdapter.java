/*
 * Lists SellLog records in item_jglog rows, each with a goods name, match time, price, turn
 * number, image and two action labels. getView inflates or reuses a row, and initViews binds one
 * record in order: text fields, then the image, then which action labels are visible for the
 * record's type, and finally the click handlers. The details label opens QrskActivity and the
 * dakuan label opens DaKuanActivity. Each intent carries the record as a serialized extra, plus
 * its id and a timestamp in seconds.
 */
package com.torritro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.activity.DaKuanActivity;
import com.torritro.activity.QrskActivity;
import com.torritro.activity.R;
import com.torritro.activity.SellMoneyActivity;
import com.torritro.entity.SellLog;

import java.util.ArrayList;
import java.util.List;

public class JgLogAdapter extends BaseAdapter {

    private Context context;
    private SellMoneyActivity jglogActivity;
    private List<SellLog> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private MyApplication myApp = MyApplication.getInstance();
    public JgLogAdapter(Context context, List<SellLog> datas,SellMoneyActivity jglogActivity) {

        this.datas = datas;
        this.context=context;
        this.jglogActivity=jglogActivity;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SellLog getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when records are inserted or removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_jglog, null);
            convertView.setTag(new ViewHolder(convertView));

        }
        initViews(getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    private void initViews(final SellLog data, final ViewHolder holder, final int position) {
        holder.name.setText(data.getGoodname());
        holder.time.setText(data.getMatchTime());
        holder.price.setText(data.getPrice());
        holder.flag.setText(data.getRecFlag());
        holder.turnno.setText(data.getTurnno());
        // This overwrites the recFlag text set above, so the flag view always shows the fixed
        // label.
        holder.flag.setText("详情");
        // An empty URL shows a fixed local image instead of loading through Glide; a null URL would
        // throw.
        if (data.getUrl().equals("")) {
            // Clearing cancels a Glide request still pending for the reused row, so it cannot
            // replace the local image afterwards.
            Glide.with(context).clear(holder.goodurl);
            holder.goodurl.setImageResource(R.mipmap.ic_zhuom);
        } else {
            Glide.with(context)
                    .load(data.getUrl())
                    .placeholder(R.mipmap.icon_empty)
                    .error(R.mipmap.icon_empty)
                    .into(holder.goodurl);
        }

        // The type decides the actions: "待分配" hides both labels, "待付款" shows both, and any other
        // type shows only the details label. Each branch sets both views, so a reused row does not
        // keep the visibility of an earlier record; a null type would throw.
        if(data.getType().equals("待分配")){
            holder.flag.setVisibility(View.GONE);
            holder.dakuan.setVisibility(View.GONE);
        }else if(data.getType().equals("待付款")){
            holder.flag.setVisibility(View.VISIBLE);
            holder.dakuan.setVisibility(View.VISIBLE);
        }else {
            holder.flag.setVisibility(View.VISIBLE);
            holder.dakuan.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a reused row's labels always act on the record
        // now bound to it.
        holder.flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The whole record travels under the key "log", which requires SellLog to be
                // Serializable.
                bundle.putSerializable("log",data);
                intent.putExtras(bundle);
                // Whole seconds since the epoch, sent as a string.
                intent.putExtra("time",""+System.currentTimeMillis()/1000);
                intent.setClass(context, QrskActivity.class);
                intent.putExtra("orderid",data.getId());
                // Only the details screen receives isshow "2"; the payment intent carries no such
                // extra.
                intent.putExtra("isshow","2");
                context.startActivity(intent);
            }
        });
        holder.dakuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("log",data);
                intent.putExtras(bundle);
                intent.putExtra("time",""+System.currentTimeMillis()/1000);
                intent.setClass(context, DaKuanActivity.class);
                intent.putExtra("orderid",data.getId());
                context.startActivity(intent);
            }
        });
    }



    /**
     * Holds the seven child views of a row, found once when the row is inflated.
     */
    protected class ViewHolder {

        private TextView name;
        private TextView flag;
        private TextView turnno;
        private TextView dakuan;

        private ImageView goodurl;
        private TextView price;
        private TextView time;


        public ViewHolder(View view) {

            this.name = (TextView) view.findViewById(R.id.name);
            this.time = (TextView) view.findViewById(R.id.time);
            this.price = (TextView) view.findViewById(R.id.price);
            this.flag = (TextView) view.findViewById(R.id.flag);
            this.goodurl = (ImageView) view.findViewById(R.id.goodurl);
            this.turnno = (TextView) view.findViewById(R.id.turnno);

            this.dakuan = (TextView) view.findViewById(R.id.dakuan);
        }
    }
}
