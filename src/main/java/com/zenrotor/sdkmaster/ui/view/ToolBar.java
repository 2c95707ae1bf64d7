/*
 * Builds a 50 dp floating button in code and overlays it on the activity's content frame, centred
 * vertically on the left edge when type is 1 and on the right edge otherwise. Two 10 dp red dots
 * sit in the top-right and bottom-right corners; they start hidden and the two tip setters show or
 * hide them. show attaches the frame once and restores it. collapse slides the frame 25 dp, half
 * its width, toward its edge at half opacity. A click restores it and then calls the listener if
 * one is set, and recycle detaches the frame so a later show can attach the same views again.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * Floating button over the game's screen: a round button with two red dots (unread messages,
 * unused coupons). A click opens the user center through the listener.
 */
public class ToolBar implements View.OnClickListener {

    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }

    private Activity activity;
    /** 1: sits on the left edge; otherwise on the right edge. */
    private int type;
    public FrameLayout layout;
    public TextView button;
    public View msgDot, couponDot;
    private OnToolBarUserCenterListener listener;

    public ToolBar(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        // Sizes are turned from dp into pixels for the screen density; at density 3.0, 50 dp gives
        // 150 px and 10 dp gives 30 px.
        int size = MetricUtil.getDip(activity, 50f);
        int dot = MetricUtil.getDip(activity, 10f);

        layout = new FrameLayout(activity);
        layout.setId(ID.next());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // This gravity only applies because show adds the frame to the activity's content view as
        // a FrameLayout child.
        params.gravity = (type == 1 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(params);

        button = new TextView(activity);
        button.setId(ID.next());
        button.setText("悬浮");
        button.setTextColor(Color.WHITE);
        button.setTextSize(12);
        button.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#FF8C00"));
        button.setBackground(round);
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The text view fills the whole frame and sends its clicks to onClick below.
        button.setOnClickListener(this);
        layout.addView(button);

        // The dots are added after the button so they draw above it. Each stays GONE until
        // setWSIMTips or setCpTips shows it.
        msgDot = redDot(dot, Gravity.TOP | Gravity.RIGHT);
        layout.addView(msgDot);
        couponDot = redDot(dot, Gravity.BOTTOM | Gravity.RIGHT);
        layout.addView(couponDot);
    }

    /**
     * Builds one red oval of the given pixel size, placed by gravity inside the frame and hidden
     * at first.
     */
    private View redDot(int size, int gravity) {
        View view = new View(activity);
        view.setId(ID.next());
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.RED);
        view.setBackground(round);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        return view;
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The parent check stops a second show from adding the frame again. Adding a view that
        // already has a parent throws.
        if (layout.getParent() == null) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(layout);
        }
        // This runs on every call, so show also undoes an earlier collapse.
        expand();
    }

    /**
     * Resets both properties that collapse changes: full opacity and no horizontal offset.
     */
    private void expand() {
        layout.setAlpha(1f);
        layout.setTranslationX(0f);
    }

    /**
     * Half hides the button against its edge, translucent.
     */
    public void collapse() {
        int half = MetricUtil.getDip(activity, 25f);
        layout.setAlpha(0.5f);
        // A negative offset moves left, so type 1 slides off the left edge and any other type off
        // the right. At density 2.0, half is 50 px and the offset is -50 or 50.
        layout.setTranslationX(type == 1 ? -half : half);
    }

    /**
     * Only detaches the frame; the views and their dot states are kept, so show can re-attach
     * them.
     */
    public void recycle() {
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeView(layout);
        }
    }

    /**
     * Toggles the top-right dot.
     */
    public void setWSIMTips(boolean show) {
        msgDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the bottom-right dot.
     */
    public void setCpTips(boolean show) {
        couponDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A collapsed button is restored before the listener runs. With no listener set, a click
        // only expands it.
        expand();
        if (listener != null) {
            listener.onUserCenter();
        }
    }
}
