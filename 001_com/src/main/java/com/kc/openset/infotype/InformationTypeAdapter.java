/*
 * Shows a list of strings as RecyclerView text rows where one row, chosen by selectedPosition, is
 * drawn in the selected color and fake-bold while every other row uses the unselected color. The
 * adapter does not change the selection on a tap: each row passes its bound index to the
 * RecycleItemListener, and setSelectedPosition must be called to move the highlight. That call
 * posts a message to the adapter's Handler, so notifyDataSetChanged runs on that Handler's thread
 * and rebinds every row with the new styling.
 */
package com.kc.openset.infotype;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kc.openset.R;
import com.kc.openset.news.RecycleItemListener;

import java.util.List;

public class InformationTypeAdapter extends RecyclerView.Adapter<InformationTypeAdapter.TypeViewHolder> {
    public List<String> items;
    public Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setSelectedPosition changes it.
     */
    public int selectedPosition;
    public RecycleItemListener listener;

    public InformationTypeAdapter(Context context, List<String> items, RecycleItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InformationTypeAdapter.TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params declared on the item layout's root are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.oset_item_information_type, null);
        TypeViewHolder holder = new TypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InformationTypeAdapter.TypeViewHolder holder, int position) {
        holder.title.setText(items.get(position));
        // The click reports the position this holder was last bound at; each selection change
        // rebinds all rows, which refreshes these listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // Both branches set the color and boldness because holders are recycled and would
        // otherwise keep the previous row's styling.
        if (position == selectedPosition) {
            holder.title.setTextColor(context.getResources().getColor(R.color.oset_text_type_select));
            holder.title.getPaint().setFakeBoldText(true);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.oset_text_type_unselect));
            holder.title.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refresh();
    }

    public void refresh() {
        // The message code 1 is not read by handleMessage; any message causes a full rebind.
        handler.sendEmptyMessage(1);
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the adapter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };
}
