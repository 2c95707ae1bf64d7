/*
 * Title bar built in code as a white RelativeLayout: a centred black title TextView and a
 * 50dp-wide grey "X" on the right edge. The bar itself handles clicks on the X and forwards them
 * to an optional close listener; with no listener set, tapping X does nothing.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * Title bar of the SDK's web screens: the title in the middle, a close "X" on the right.
 */
public class MasterTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback for a tap on the X; the bar only reports the tap and leaves any closing to the
     * listener.
     */
    public interface OnMTitleCloseListener {
        void onMTClose();
    }

    /**
     * Public, so other code may change these views directly as well as through setText.
     */
    public TextView tvTitle;
    public TextView btnClose;
    private OnMTitleCloseListener closeListener;

    public MasterTitleView(Context context) {
        super(context);
        setId(ID.next());
        setBackgroundColor(Color.WHITE);

        tvTitle = new TextView(context);
        tvTitle.setId(ID.next());
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        // Wrap width with CENTER_IN_PARENT centres the title on the whole bar, not on the space
        // left of the X.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTitle.setLayoutParams(titleParams);
        addView(tvTitle);

        btnClose = new TextView(context);
        btnClose.setId(ID.next());
        btnClose.setText("X");
        btnClose.setTextSize(18);
        btnClose.setTextColor(Color.GRAY);
        btnClose.setGravity(Gravity.CENTER);
        // Fixed 50dp width converted to pixels, full bar height, pinned to the right edge.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 50f), ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnClose.setLayoutParams(closeParams);
        // The bar is the only click listener registered, and only on the X, so onClick below only
        // ever receives the X's clicks.
        btnClose.setOnClickListener(this);
        addView(btnClose);
    }

    public void setText(String text) {
        tvTitle.setText(text);
    }

    public void setOnMTitleCloseListener(OnMTitleCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Does not check v, because btnClose is the only view that uses this listener.
     */
    @Override
    public void onClick(View v) {
        if (closeListener != null) {
            closeListener.onMTClose();
        }
    }
}
