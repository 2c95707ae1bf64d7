/*
 * Binds a list of PayType entries to RecyclerView rows, loading each icon with Glide and resolving
 * layout and view IDs by name through MResource. The static mContext, set in the constructor, is
 * read by onCreateViewHolder and by the ViewHolder constructor. An adapter must therefore be built
 * before any holder is created, and all holders use the latest adapter's context. A row tap is
 * forwarded to IPayChoiceListener with its position unless ptbEnough is set, which also hides
 * every selection marker.
 */
package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.MResource;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

    /**
     * Static so the static ViewHolder can read it; each new PayAdapter overwrites it for all
     * adapters.
     */
    static Context mContext;
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvPayName;
        TextView tvPayZekou;
        FrameLayout flChoice;

        LinearLayout llRoot;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(MResource.getIdByName(mContext , "id", "huo_iv_pay"));
            tvPayName = view.findViewById(MResource.getIdByName(mContext , "id", "huo_tv_pay_name"));
            tvPayZekou = view.findViewById(MResource.getIdByName(mContext , "id", "huo_tv_pay_zekou"));
            flChoice = view.findViewById(MResource.getIdByName(mContext , "id", "huo_ll_choice"));
            llRoot = view.findViewById(MResource.getIdByName(mContext , "id", "ll_root"));
        }
    }

    private List<PayType> payTypes;

    private float gmCnt;

    public PayAdapter(Context context, int w, int benefitType, List<PayType> payTypes, float gmCnt) {
        this.mContext = context;
        this.w = w;
        this.benefitType = benefitType;
        this.payTypes = payTypes;
        this.gmCnt = gmCnt;
    }

    @Override
    public int getItemCount() {
        // payTypes must be non-null; an empty list shows no rows.
        return payTypes.size();
    }

    private IPayChoiceListener listener;

    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }
    public interface IPayChoiceListener {
        void click(int index);
    }


    private boolean ptbEnough;

    /**
     * The adapter is not notified, so rows already on screen keep their old marker and click state
     * until they are rebound.
     */
    public void setPtbEnough(boolean ptbEnough) {
        this.ptbEnough = ptbEnough;
    }


    private int w;
    private int benefitType;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PayType payType = payTypes.get(position);
        Glide.with(mContext).load(payType.getIcon()).into(holder.imageView);
        // The marker shows only when ptbEnough is false and the entry is chosen. For example,
        // ptbEnough=false with isChoice()=true gives VISIBLE; any other pair gives INVISIBLE,
        // which keeps the row's space.
        holder.flChoice.setVisibility(ptbEnough || !payType.isChoice() ? View.INVISIBLE : View.VISIBLE);
        holder.tvPayName.setText(payType.getName());

        // Only the first row shows extraParam. Other rows are cleared explicitly because a
        // recycled holder may still carry that text.
        if (position == 0) {
            Log.i("PayAdapter",InnerSdkManager.getInstance().extraParam);
            holder.tvPayZekou.setText(InnerSdkManager.getInstance().extraParam);

        } else {
            holder.tvPayZekou.setText("");
        }

        // listener and ptbEnough are read at tap time, but the index passed is the position from
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ptbEnough) {
                    listener.click(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext , "layout", "huo_item_pay"), null);
        return new ViewHolder(inflate);
    }
}
