/*
 * Feeds the float menu's FloatItem entries into a RecyclerView, building each row in code as a
 * centred white TextView 50dp high. Row clicks go to an optional ItemClickListener as the row's
 * current adapter position, and the receiver maps that position back to its own copy of the list.
 */
package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

import java.util.List;

/**
 * The float menu's tab list: one line per item, its name.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {
    private Context context;
    private List<FloatItem> list;
    private ItemClickListener itemClickListener;

    public MenuAdapter(Context context, List<FloatItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * May be set or replaced at any time; a click while no listener is set is ignored.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tvName = new TextView(context);
        tvName.setId(ID.next());
        tvName.setTextColor(Color.WHITE);
        tvName.setTextSize(14);
        tvName.setGravity(Gravity.CENTER);
        // Full list width, with 50dp converted to pixels for the screen density.
        tvName.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50f)));
        return new MenuHolder(tvName);
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, int position) {
        // Only reached for positions below getItemCount, so a null list never gets here.
        holder.tvName.setText(list.get(position).getName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Position is read at click time, not captured at bind time, so a row that
                    // moved still reports where it sits now; it is RecyclerView.NO_POSITION (-1)
                    // if the item was removed.
                    itemClickListener.onItemClick(holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the menu shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MenuHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
