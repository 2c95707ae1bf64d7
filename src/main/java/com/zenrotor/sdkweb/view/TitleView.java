package com.zenrotor.sdkweb.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title line of a web page; the page sets its text and colour through the bridge.
 */
public class TitleView extends TextView {

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setTitleColor(String color) {
        setTextColor(Color.parseColor(color));
    }
}
