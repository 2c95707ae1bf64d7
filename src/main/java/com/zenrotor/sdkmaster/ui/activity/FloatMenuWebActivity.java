/*
 * Hosts a full-screen HuoWebView whose mode comes from the intent action: user agreement,
 * forgotten password, WeChat pay or other pay. Each of these four modes adds a 50dp title bar, and
 * any other action shows the web view alone. The two pay modes read money and orderId from the
 * extras. The other modes create a KuaiFu bound to the web view and read FORBID_BACK_CLOSE.
 * setupUI exposes a JsBridge to the page as "huo" and loads the url extra. Pay results come back
 * either through the WebPayCallback methods the bridge calls or, after the user leaves and
 * returns, through a delayed checkPayResult from onResume. A ReloadEvent finishes the activity.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.gamesdk.service.KuaiFu;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkmaster.ui.view.MasterTitleView;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.pay.IPayListener;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.WebPayCallback;

import app.core.event.model.ReloadEvent;
import core.sdk.web.bridge.JsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuWebActivity extends DLBasePluginActivity implements MasterTitleView.OnMTitleCloseListener, WebPayCallback {


    /**
     * Intent action read in onCreate; it picks the title bar and the pay mode.
     */
    private String action;
    public static final String FORBID_BACK_CLOSE = "forbid_back_close";
    private boolean forbidBackClose = false;
    private String orderId;
    private float money;
    private static final int CODE_PAY_FAIL = -1;
    private static final int CODE_PAY_CANCEL = -2;
    /**
     * Marks that the activity was paused while in a pay mode, so the next onResume checks the
     * payment result once.
     */
    private boolean wxQuery = false;
    private boolean iswxPay = false;
    private boolean isotPay = false;
    HuoWebView webview;

    Handler handler;


    private String url;

    @Override
    public void onPause() {
        super.onPause();
        // Any pause in a pay mode, such as switching to an outside pay app, marks a result check
        // for when the user comes back.
        if(iswxPay||isotPay){
            wxQuery = true;
        }
    }

    private void setNavBarUIHide() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // These flags hide both the status and navigation bars and let the layout extend under
        // them; IMMERSIVE_STICKY lets the bars reappear briefly after a swipe and then hide again.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(options);
    }

    private void setScreenOrientation() {

        // Orientation 0 gives sensor landscape; any other value gives portrait.
        if (InnerSdkManager.getInstance().getOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initData(){
        // Depends on iswxPay and isotPay, so onCreate must set them from the action before calling
        // this method.
        if(iswxPay||isotPay){
            money = getIntent().getFloatExtra("money",0);
            orderId = getIntent().getStringExtra("orderId");
        }else{
            // Only non-pay modes get a KuaiFu; it needs webview, which onCreate creates before
            // calling this method.
            kuaiFu = new KuaiFu(that);
            kuaiFu.init(webview);
            forbidBackClose = getIntent().getBooleanExtra(FORBID_BACK_CLOSE, false);
        }
        url = getIntent().getStringExtra("url");
        LogUtils.e("float url=" + url);
        // Without WeChat installed, the user sees a notice, the SDK gets a cancel (code -2) for
        // the money just read, and the activity finishes.
        if(iswxPay&&!isInstallWx()){
            Toast.makeText(that, "您未安装微信，请先安装微信后使用微信支付", Toast.LENGTH_LONG).show();
            cancelPay();
            finish();
        }
    }


    private void cancelPay(){
        InnerSdkManager.getInstance().onPaymentError(CODE_PAY_CANCEL, "用户取消支付", money);
    }
    private boolean isInstallWx() {
        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getApplicationContext().getPackageManager());
        if (componentName != null)
            return true;
        return false;
    }

    private void setupUI() {
        JsBridge bridge = new JsBridge(that, webview, "andsdk");
        bridge.setSdkListener(new UserHandler(that));
        bridge.setWebListener(this);
        // Must run after initData, which reads url; the bridge is visible to page script under the
        // name "huo".
        webview.addJavascriptInterface(bridge, "huo");
        webview.loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // Passes false to the base class when the FORBID_BACK_CLOSE extra was true and true
        // otherwise; super.onBackPressed is not called here.
        if (forbidBackClose) {
            this.setBackFinish(false);
        }else{
            this.setBackFinish(true);
        }

    }

    /**
     * Fix game hide nav bar.
     */
    public void fixGameHideNavBar(){
        setNavBarUIHide();
        // The system can show the bars again, for example after a swipe, so the same flags are
        // reapplied on every visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        setNavBarUIHide();
                    }
                });

    }

    KuaiFu kuaiFu;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenOrientation();

        fixGameHideNavBar();


        handler = new Handler();

        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setId(ID.next());
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainParams);

        Intent intent = getIntent();

        webview = new HuoWebView(this);
        webview.setId(ID.next());
        RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each known action puts a 50dp title bar at the top and gives the web view a matching
        // 50dp top margin so the bar does not cover the page; the two pay actions also set their
        // mode flag.
        if(intent!=null){
            action = intent.getAction();
            if("com.xdw.hs.agree".equals(action)){
                webviewParams.setMargins(0, MetricUtil.getDip(this, 50f), 0, 0);
                MasterTitleView mView = new MasterTitleView(this);
                mView.setText("用户协议");
                mView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50f));
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mView.setLayoutParams(params1);


                mainLayout.addView(mView);
            }else if("com.xdw.hs.forget".equals(action)){
                webviewParams.setMargins(0, MetricUtil.getDip(this, 50f), 0, 0);
                MasterTitleView mView = new MasterTitleView(this);
                mView.setText("忘记密码");
                mView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50f));
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mView.setLayoutParams(params1);


                mainLayout.addView(mView);
            }else if("com.xdw.hs.wxpay".equals(action)){
                webviewParams.setMargins(0, MetricUtil.getDip(this, 50f), 0, 0);
                iswxPay = true;
                MasterTitleView mView = new MasterTitleView(this);
                mView.setText("支付");
                mView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50f));
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mView.setLayoutParams(params1);


                mainLayout.addView(mView);
            }else if("com.xdw.hs.otpay".equals(action)){
                webviewParams.setMargins(0, MetricUtil.getDip(this, 50f), 0, 0);
                isotPay = true;
                MasterTitleView mView = new MasterTitleView(this);
                mView.setText("支付");
                mView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50f));
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mView.setLayoutParams(params1);


                mainLayout.addView(mView);
            }
        }
        webview.setLayoutParams(webviewParams);
        mainLayout.addView(webview);


        // These calls run after the action branch above, so initData sees the pay flags and
        // setupUI finds the url and the web view in place.
        initData();
        setupUI();


        EventBus.getDefault().register(this);


        setContentView(mainLayout);
    }


    @Override
    public void onDestroy() {


        // The web view is hidden and removed from its parent before destroy() is called; the field
        // is then cleared so later calls see null.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.removeAllViews();
            ViewParent parent = webview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        if(kuaiFu!=null){
            kuaiFu.destroy();
            kuaiFu=null;
        }

        EventBus.getDefault().unregister(this);
        // Cancels a payment check still queued by onResume so it cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        iswxPay = false;
        isotPay = false;

        super.onDestroy();


    }


    @Subscribe
    public void getReloadEvent(ReloadEvent event){
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // kuaiFu exists only in non-pay modes, so in pay modes these results go straight to the
        // base class.
        if (kuaiFu != null) {
            kuaiFu.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (kuaiFu != null) {
            kuaiFu.handlePermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Passing 0, 0 turns off the transition animation when the activity comes back.
        overridePendingTransition(0,0);
        super.onResume();
        webview.onResume();

        if((iswxPay||isotPay)&&wxQuery){
            // Cleared first so each return from a pause triggers only one check; the query runs
            // 2000 ms later through handler.
            wxQuery = false;
            //查询支付结果
            Toast.makeText(this, "查询支付结果...", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, "支付失败");
                }
            }, 2000);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The web view is paused in onStop rather than onPause and resumed in onResume.
        webview.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the web view's history; only when there is none does the
        // key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    @Override
    public void onMTClose() {
        finish();
        // Resets the WeChat pay flag after finishing; isotPay is left as it is.
        iswxPay = false;
    }

    @Override
    public void callGood(String orderId) {
        InnerSdkManager.getInstance().checkPayResult(this, orderId, money, "支付成功，等待处理");
    }

    @Override
    public void payResult(String orderId, String payChannel, String msg, String extra) {
        // payChannel, msg and extra are ignored; the result is checked by order id alone, using
        // the same path as payNotify.
        payNotify(orderId);
    }

    @Override
    public void payNotify(String orderId) {
        InnerSdkManager.getInstance().checkPayResult(this, orderId, money, "支付成功，等待处理");
    }



    @Override
    public void huoPay(String params) {
        huoGood(params);
    }

    @Override
    public void huoGood(String params) {
        // params must be a JSON object with a numeric real_amount; for example {"real_amount":6.0}
        // starts a plugin payment of 6.0f. The full params string is passed on as well.
        try {
            JSONObject object = new JSONObject(params);
            double real_amount = object.getDouble("real_amount");

            HuoPayApi.getInstance().startPluginPay(that, new IPayListener() {
                @Override
                public void payFail(String orderId, float money, boolean queryOrder, String msg) {
                    LogUtils.e("pay_orderId", orderId);
                    LogUtils.e("pay_money", money);
                    LogUtils.e("pay_queryOrder", queryOrder);
                    LogUtils.e("pay_msg", msg);
                    // When queryOrder is true, the order is checked with the failure message and
                    // the activity stays open; otherwise the SDK gets code -1 and the activity
                    // finishes.
                    if (queryOrder) {
                        InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, msg);
                    } else {
                        InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, msg, money);
                        finish();
                    }
                }

                @Override
                public void paySuccess(String orderId, float money) {
                    LogUtils.e("pay_success", orderId);
                    LogUtils.e("pay_success", money);
                    InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, "支付成功，等待处理");
                }
            }, (float) real_amount, params);
        } catch (JSONException e) {
            // Malformed JSON or a missing or non-numeric real_amount only prints the stack trace,
            // and no payment is started.
            e.printStackTrace();
        }
    }
}
