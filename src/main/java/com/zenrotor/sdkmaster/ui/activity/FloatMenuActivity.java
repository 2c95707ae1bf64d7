/*
 * Shows a floating menu as a panel across the bottom half of the screen, with a narrow menu list
 * on the left and a page area on the right, above a see-through strip that closes the activity
 * when tapped. onCreate builds the views in code, then calls initData, initView and initEvent in
 * that order. initData builds the page list: first the "mine" page, then one web page per
 * FloatItem URL. initEvent builds the matching menu entries and shows page 0, and onItemClick
 * swaps pages through showFragment. The public static isShowing flag is true between onCreate and
 * onDestroy, and any ReloadEvent posted on EventBus finishes the activity.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.FloatItem;
import com.zenrotor.sdkmaster.model.ItemClickListener;
import com.zenrotor.sdkmaster.model.MenuAdapter;
import com.zenrotor.sdkmaster.ui.view.HuoMenuMineFragment;
import com.zenrotor.sdkmaster.ui.view.HuoMenuWebFragment;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

import app.core.event.model.ReloadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatMenuActivity extends DLBasePluginActivity implements ItemClickListener, View.OnClickListener {
    private static final String TAG = "FloatMenuActivity";

    /**
     * Set true at the start of onCreate's init steps and false in onDestroy, so other code can
     * read whether the menu is open.
     */
    public static boolean isShowing = false;

    /**
     * Index in fragments of the page now visible; starts at 0 to match the page initEvent shows
     * first.
     */
    private int currentPos = 0;
    private List<Fragment> fragments;
    private FrameLayout fl_container;
    LinearLayout ll_outside;
    LinearLayout llRoot;
    RecyclerView recyMenu;

    private MenuAdapter menuAdapter;
    private FloatInfo floatInfo;


    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData(){
        fragments = new ArrayList<>();
        fragments.add(HuoMenuMineFragment.newInstance());
        // floatInfo is kept in a field so initEvent can build the menu from the same list; with
        // null or an empty list only the "mine" page is created.
        floatInfo = InnerSdkManager.getInstance().getFloatInfo();
        if(floatInfo!=null){
            List<FloatItem> list = floatInfo.list;
            if(list!=null&&list.size()>0){
                for (FloatItem item : list) {
                    fragments.add(HuoMenuWebFragment.newInstance(item.getUrl(),false));
                }
            }
        }
    }

    private void initEvent(){
        List<FloatItem> list = new ArrayList<>();
        if (floatInfo != null && floatInfo.list != null) {
            list.addAll(floatInfo.list);
        }
        //添加我的
        FloatItem item = new FloatItem();
        item.setName("我的");
        list.add(0, item);

        menuAdapter = new MenuAdapter(that,list);
        menuAdapter.setItemClickListener(this);
        recyMenu.setAdapter(menuAdapter);

        if(fragments.size()>0){
            // The first page is put in with replace, and later pages are added alongside it by
            // showFragment.
            getFragmentManager().beginTransaction().replace(fl_container.getId(), fragments.get(0)).commit();
        }


    }

    private void initView(){

        ViewGroup.LayoutParams params = llRoot.getLayoutParams();
        // Overrides the 300dp height set in onCreate; on a 1920 px tall screen the panel becomes
        // 960 px, and ll_outside fills the rest.
        params.height = DisplayUtil.getScreenHeight() / 2;
        llRoot.setLayoutParams(params);

        recyMenu.setLayoutManager(new LinearLayoutManager(that));

    }

    @Override
    public void onItemClick(int position) {
        showFragment(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * show page
     */
    private void showFragment(int index){

        // Tapping the entry already shown does nothing, so no empty transaction is committed.
        if(currentPos == index)return ;
        // Pages already added are only hidden and shown again, so each page, and any loaded web
        // content, stays alive between switches; a page is added to fl_container the first time it
        // is picked.
        if(fragments.get(index).isAdded()){
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos)).show(fragments.get(index)).commit();
        }else{
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos)).add(fl_container.getId(), fragments.get(index)).commit();
        }
        currentPos = index;
    }

    @Subscribe
    public void getReloadEvent(ReloadEvent event){
        finish();
    }

    /**
     * On click.
     */
    @Override
    public void onClick(View v) {
        // Only the strip above the panel closes the menu; clicks inside llRoot do not reach this
        // listener.
        if(v==ll_outside){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setId(ID.next());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainParams);


        ll_outside = new LinearLayout(this);
        ll_outside.setId(ID.next());
        ll_outside.setOnClickListener(this);
        ll_outside.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets this strip take all vertical space not used by llRoot below
        // it.
        LinearLayout.LayoutParams ll_outsideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        ll_outsideParams.weight = 1;
        ll_outside.setLayoutParams(ll_outsideParams);
        mainLayout.addView(ll_outside);


        llRoot = new LinearLayout(this);
        llRoot.setId(ID.next());
        // Semi-transparent black background for the panel.
        llRoot.setBackgroundColor(Color.parseColor("#b3000000"));
        LinearLayout.LayoutParams llRootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 300f));
        llRoot.setLayoutParams(llRootParams);


        recyMenu = new RecyclerView(this);
        recyMenu.setId(ID.next());
        // The menu column is a fixed 70dp wide and as tall as the panel.
        RecyclerView.LayoutParams recyMenuParams = new RecyclerView.LayoutParams(MetricUtil.getDip(this, 70f), ViewGroup.LayoutParams.MATCH_PARENT);
        recyMenu.setLayoutParams(recyMenuParams);
        llRoot.addView(recyMenu);

        fl_container = new FrameLayout(this);
        fl_container.setId(ID.next());
        // Width 0 with weight 1 makes the page container fill the rest of the horizontal row
        // beside the menu column.
        LinearLayout.LayoutParams fl_containerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_containerParams.weight = 1;
        fl_container.setLayoutParams(fl_containerParams);
        llRoot.addView(fl_container);

        mainLayout.addView(llRoot);

        setContentView(mainLayout);




        isShowing = true;

        // initData must come before initEvent, which reads floatInfo and fragments; initView needs
        // llRoot and recyMenu, which are created above.
        initData();
        initView();
        initEvent();

        // Registered only after setup, and unregistered in onDestroy, so getReloadEvent can be
        // delivered only while the activity is alive.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;

        EventBus.getDefault().unregister(this);
    }


}
