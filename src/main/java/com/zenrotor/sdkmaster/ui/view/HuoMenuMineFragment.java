/*
 * Float-menu tab that shows a single full-size, centred white TextView with the signed-in username
 * taken from InnerSdkManager.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.ID;

/**
 * The float menu's "我的" tab: the signed-in account.
 */
public class HuoMenuMineFragment extends Fragment {

    /**
     * Stores no arguments, so the system can recreate the fragment with its default constructor.
     */
    public static HuoMenuMineFragment newInstance() {
        return new HuoMenuMineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tvUser = new TextView(getActivity());
        tvUser.setId(ID.next());
        tvUser.setTextColor(Color.WHITE);
        tvUser.setTextSize(16);
        tvUser.setGravity(Gravity.CENTER);
        // Read once when the view is created, so a later account change shows only after the view
        // is rebuilt; a null username prints as "null".
        tvUser.setText("我的账号：" + InnerSdkManager.getInstance().getUsername());
        tvUser.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tvUser;
    }
}
