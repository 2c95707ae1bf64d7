/*
 * Coordinates one game session through a single shared instance: setup, login, payment, role
 * upload, logout and forced updates. initSdk stores the host activity and init listener, reads
 * install-trace parameters, then starts native init; NativeInitCallback hands off to
 * requestStartUp, which either completes init or shows a non-cancelable update dialog that
 * downloads and installs an apk. Login results pass through onAccountLoginSuccess or
 * selectAccountLogin, then checkAuthAndLogin and finishLoginFlow, before reaching the game's
 * listener and showing the floating ToolBar. Payments parse JSON into CustomPayParam, validate it,
 * preorder, fetch the pay page and an optional coupon, then open MasterActivity. initSdk must run
 * first, because most methods dereference the stored activity and currentUser, and listener
 * callbacks are posted to the main looper.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.game.sdk.SdkNativeApi;
import com.game.sdk.data.account.AccountStore;
import com.game.sdk.so.SdkNative;
import com.game.sdk.storage.UserTokenStore;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.SdkSetup;
import com.zenrotor.gamesdk.SdkState;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.OnTapListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.google.gson.Gson;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import app.sdk.common.util.ExitDialog;
import app.sdk.base.io.storage.StorageManager;
import app.sdk.session.SdkConfig;
import app.sdk.session.model.EventTracker;
import app.core.session.event.ForceLogoutEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the toolbar's user-center callback so that showToolBar can register this instance
 * directly on each new ToolBar.
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {
    /**
     * Package-private so NativeInitCallback can read it; when false, init reports success without
     * the startup request and openMasterCenter returns at once.
     */
    boolean sdkEnabled = true;
    private String sdkVersion = "1.0.7";
    private boolean loggingIn = false;
    /**
     * Re-entry guard for initSdk: set at the start and cleared only by onInitSuccess or
     * onInitError, so a failed init can be retried but a second call during a running init is
     * dropped.
     */
    private boolean initializing = false;
    private OnInitSdkListener initListener;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private FloatInfo floatInfo;
    private OnPaymentListener paymentListener;
    private Notice notice;
    private User currentUser;
    private Activity activity;
    /**
     * Copied from the startup response's hb_time on each successful requestStartUp.
     */
    public static int heartbeatTime;
    private OnTapListener tapListener;
    public String extraParam = "";
    public String sdkExtraInfo;
    private static boolean updateRequired;
    private boolean dialogShowing;
    private boolean videoShowing;
    /**
     * LOGOUT_TYPE_EXIT clears the token locally without a server call, LOGOUT_TYPE_RELOGIN also
     * reopens the login screen after logoutSuccess, and logout2 uses LOGOUT_TYPE_DEFAULT.
     */
    public static final int LOGOUT_TYPE_DEFAULT = 1;
    public static final int LOGOUT_TYPE_RELOGIN = 2;
    public static final int LOGOUT_TYPE_EXIT = 3;

    public static final int MSG_UPDATE_DIALOG = 1001;
    /**
     * Receives the update-flow messages, so the background download thread never touches the
     * dialog itself; it only sends codes here, and other codes have no effect.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_DIALOG:
                    // obj is the download URL that requestStartUp put on the message.
                    showUpdateDialog((String) msg.obj);
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // downloadProgress is written by the download thread just before it sends this
                    // code; for example, 512 of 2048 bytes gives 25.
                    updateDialog.setMessage("正在下载：" + downloadProgress + "%");
                    break;
                case MSG_DOWNLOAD_DONE:
                    installUpdateApk(activity);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    // Restores the update text and re-enables the button that the click listener
                    // disabled, so the user can start the download again.
                    updateDialog.setMessage(getUpdateContent());
                    updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    break;
            }
        }

    };
    public static final int MSG_DOWNLOAD_PROGRESS = 1002;
    public static final int MSG_DOWNLOAD_DONE = 1003;
    public static final int MSG_DOWNLOAD_ERROR = 1004;
    public static final int MSG_INSTALL_APK = 1005;
    public static final int MSG_INSTALL_FINISHED = 1006;
    /**
     * Whole percent, 0 to 100, truncated from the float progress.
     */
    private int downloadProgress = 0;
    private AlertDialog updateDialog;
    String username;
    /**
     * Set only by onInitSuccess and gates openMasterCenter; initCompleted is a separate flag that
     * gates pay, role upload and logout2 through checkInitialized.
     */
    private boolean initSucceeded = false;
    /**
     * Also bound to the main looper, but recycle clears only mainHandler, so work posted through
     * runOnUiThread survives it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private int sdkStatus;
    private String ddm;
    private String traceUid;
    private boolean appLogEnabled;
    private boolean turboEnabled;
    private String memId;

    /**
     * Overwritten by each submitRoleInfo call; a result is delivered to whichever callback is
     * stored when the posted runnable runs.
     */
    private SubmitRoleInfoCallBack roleSubmitCallback;

    private int configValueA;
    public boolean toolBarEnabled = false;
    private ToolBar toolBar;
    private int clickCounter = 0;
    private int refreshCounter = 0;
    String updateContent;
    private String reservedText;

    private int configValueB;

    String loginHint;

    /**
     * Initialization-on-demand holder: the instance is built when SingletonHolder is first loaded,
     * and the JVM's class-init locking makes that thread-safe without synchronization.
     */
    public static InnerSdkManager getInstance() {
        return InnerSdkManager.SingletonHolder.INSTANCE;
    }

    private InnerSdkManager() {
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the "account,password" pair stored by setLoginHint, or the literal "user,pwd" while
     * none or an empty one is stored.
     */
    public String getLoginHint() {
        if (!TextUtils.isEmpty(loginHint)) {
            return loginHint;
        }
        return "user,pwd";
    }

    public void setLoginHint(String account, String password) {
        loginHint = account + "," + password;
    }

    public Notice getNotice() {
        return notice;
    }

    public OnInitSdkListener getInitListener() {
        return initListener;
    }

    /**
     * runOnUiThread and runMainThread both post to the main looper, but through different
     * handlers.
     */
    public void runOnUiThread(Runnable run) {
        uiHandler.post(run);
    }

    public void runMainThread(Runnable run) {
        mainHandler.post(run);
    }

    /**
     * Needs activity to be set by initSdk or by initAppLog's posted runnable; before that it
     * throws a NullPointerException.
     */
    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public int getSdkStatus() {
        return sdkStatus;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setSdkEnabled(boolean enabled) {
        sdkEnabled = enabled;
    }

    /**
     * Starts init asynchronously; the outcome arrives on listener through onInitSuccess or
     * onInitError, which run on the main looper.
     */
    public void initSdk(final Activity activity, final OnInitSdkListener listener) {
        Log.i("print", "InnerSdkManager initsdk");

        // The listener from the first call stays in effect, and this call's listener is never
        // notified.
        if (initializing) {
            System.out.println("ddm_huosu_sdk 已在初始化防止重复调用");
            return;
        }
        initializing = true;
        this.activity = activity;
        initListener = listener;

        // turboEnabled is true only if initTurboAgent's posted runnable has already run.
        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onAppActive();
                }
            });
        }

        // Reads paramsData as a single key=value pair split on "=": "ddm=abc" calls setDdm("abc"),
        // "uid=42" loads user 42 and stores that account, and other keys are ignored. For
        // "ddm=a=b", only "a" is kept.
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    Log.d("ZenroTor_Trace", "=======paramsData=======" + appData.toString());
                    String paramsData = appData.getParamsData();
                    if (!TextUtils.isEmpty(paramsData)) {
                        String[] split = paramsData.split("=");
                        if (split.length > 1) {
                            if (split[0].equals("ddm")) {
                                InnerSdkManager.getInstance().setDdm(split[1]);
                            } else if (split[0].equals("uid")) {
                                String uid = split[1];
                                Log.d("ZenroTor_Trace", "=======paramsData=======uid" + uid);
                                NetworkApi.getInstance().queryUser(uid).enqueue(new BaseServerCallback<User>() {
                                    @Override
                                    public void onSuccess(User data, String msg) {
                                        // The uid is recorded as traceUid only when the queried
                                        // user has a non-empty username.
                                        if (!TextUtils.isEmpty(data.username)) {

                                            InnerSdkManager.getInstance().setTraceUid(uid);
                                            // Both branches leave exactly one stored entry for the
                                            // username; an existing entry is deleted before the
                                            // new credentials are saved.
                                            if (!AccountStore.getInstance(Utils.getApp()).contains(data.username)) {
                                                AccountStore.getInstance(Utils.getApp()).saveAccount(data.username, data.password, data.fast_login_token);
                                            } else {
                                                AccountStore.getInstance(Utils.getApp()).deleteAccount(data.username);
                                                AccountStore.getInstance(Utils.getApp()).saveAccount(data.username, data.password, data.fast_login_token);
                                            }
                                        }

                                    }
                                });

                            }
                        }
                    } else {
                        // Empty paramsData clears both values; a null appData changes nothing.
                        InnerSdkManager.getInstance().setDdm("");
                        InnerSdkManager.getInstance().setTraceUid("");
                    }
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                Log.d("zenrotor", "Get install trace info error. code=" + statusCode + ",msg=" + error);
            }
        });
        //获取手机信息
        PhoneInfoMap.getInstance().getPhoneInfo();

        // Runs without waiting for the install-trace callback, so ddm may still be unset when a
        // login finishes, and finishLoginFlow reads it at that moment.
        initSdkFlow();
    }


    public void reservedTextHook(String unusedParam) {
    }

    /**
     * The boolean travels through NativeInitCallback into requestStartUp as its "initialized"
     * argument.
     */
    private void initNativeSdk(final boolean init) {
        EventTracker.getInstance().registerEvent(EventTracker.INIT_EVENT, null);
        SdkNativeApi.initNative(activity.getApplicationContext(), SdkNative.MODE_REMOTE, init, new NativeInitCallback(this, init));
    }

    void requestStartUp(final boolean initialized) {
        // Incremented on every startup request, including the second one that a native re-init
        // triggers.
        int openCount = SdkNative.incrementOpenCount(activity);
        NetworkApi.getInstance().startUp(openCount).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onSuccess(final ZenroTorStartUp data, String msg) {
                if (data != null) {
                    heartbeatTime = data.getHb_time();
                    SdkConfig.token = data.getUser_token();
                    SdkConfig.oauthInfos = data.getOauth_list();
                    final UpInfo upInfo = data.getUp_info();

                    // On the first pass only, toggle 2 resets the native layer and re-runs native
                    // init with true, so the second pass cannot loop again. This pass still
                    // continues with the update check below.
                    if (2 == data.getToggle() && !initialized) {
                        SdkNative.resetNative(activity);
                        initNativeSdk(true);
                    }
                    if (upInfo != null) {
                        Log.d("zenrotor111", "upInfo.getUp_status()====" + upInfo.getUp_status());
                        Log.d("zenrotor111", "upInfo.getUrl()====" + upInfo.getUrl());
                        Log.d("zenrotor111", "upInfo.getContent()====" + upInfo.getContent());
                    }
                    // Init completes unless an update is flagged: upInfo present, up_status equal
                    // to 1 and a non-empty URL. For example, up_status 0 with a URL still
                    // completes init.
                    if (upInfo == null || 1 != upInfo.getUp_status() || TextUtils.isEmpty(upInfo.getUrl())) {
                        //检查并上传历史错误日志
                        boolean uploadLogs = StorageManager.getInstance().isLastInitBeforeToday();
                        // The "before today" check is read before updateLastInitTime overwrites
                        // the timestamp; in the other order the check would be false, and logs
                        // would never upload.
                        StorageManager.getInstance().updateLastInitTime();
                        if (uploadLogs)
                            uploadErrorLogs();
                        // Set before onInitSuccess posts its runnable, so checkInitialized passes
                        // as soon as the game hears of success.
                        initCompleted = true;
                        onInitSuccess(SdkConfig.SUCCESS_CODE, "初始化成功！");
                    } else {
                        //需要更新
                        if (!TextUtils.isEmpty(upInfo.getUrl())) {
                            // On this branch neither success nor error is reported, so
                            // initializing stays true and further initSdk calls are dropped while
                            // the forced update runs.
                            final String content = upInfo.getContent();
                            setUpdateContent(content);

                            Log.d("zenrotor2222", content);
                            // Sent through mainHandler so that the dialog is built on the main
                            // looper, whatever thread runs this callback.
                            Message message = mainHandler.obtainMessage();
                            message.what = MSG_UPDATE_DIALOG;
                            message.obj = upInfo.getUrl();
                            mainHandler.sendMessage(message);


                        }
                    }
                } else {
                    // A successful response with no body is reported as init error "-1".
                    onInitError("-1", "初始化失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                onInitError(code + "", msg);
            }
        });
    }

    public void initSdkFlow() {
        SdkSetup.getInstance().prepare();
        initNativeSdk(false);
    }

    /**
     * Reads stored logs on a background thread; they are cleared only after the server accepts
     * them, so a failed upload is retried on a later day's init.
     */
    private static void uploadErrorLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logContent = StorageManager.getInstance().readData();
                if (TextUtils.isEmpty(logContent)) {
                    return;
                }
                NetworkApi.getInstance().uploadErrorLog(logContent)
                        .enqueue(new LogServerCallback() {
                            @Override
                            public void onSuccess(Object o, String s) {
                                StorageManager.getInstance().clearData();
                            }

                        });
            }

        }).start();
    }


    public void reservedHook() {

    }

    public void reservedAction() {

    }

    public void postEmptyTask() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Static, shared with the debounce in openMasterCenter; 0 at start, so the first click passes.
     */
    private static long lastMasterClickTime;

    public void openMasterCenter() {
        if (!sdkEnabled) {
            return;
        }

        if (initSucceeded) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    // 300 ms debounce, where a rejected click also resets the timer. With clicks
                    // at 0, 200 and 400 ms, only the first opens, because each later one is under
                    // 300 ms after the one before it.
                    if (currentTime - lastMasterClickTime > 300) {
                        lastMasterClickTime = System.currentTimeMillis();
                        Intent intent = new Intent(activity, MasterActivity.class);
                        intent.setAction("com.xdw.hs.login");
                        intent.putExtra("com.xdw.hs.logout", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Returns without opening anything when the host activity itself was
                        // started with the login action.
                        if (activity.getIntent() != null && "com.xdw.hs.login".equals(activity.getIntent().getAction())) {
                            return;
                        }

                        activity.startActivity(intent);
                    } else {
                        lastMasterClickTime = System.currentTimeMillis();
                        Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Runs on the caller's thread, unlike the success path, which is posted to the main
            // looper.
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();

        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Posted to the main looper; msgText is passed to SelectShareTypeActivity as the "msgText"
     * extra.
     */
    public void openShareType(final String msgText) {

        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SelectShareTypeActivity.class);
                intent.putExtra("msgText", msgText);
                activity.startActivity(intent);

            }
        });

    }


    /**
     * 1 when the game's activity is portrait, else 0.
     */
    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDdm() {
        return ddm;
    }

    /**
     * Thin wrapper; checkPayResult calls it through the singleton.
     */
    public void queryOrderStatus(String orderId, BaseServerCallback<QueryOrder> callback) {
        NetworkApi.getInstance().queryOrder(orderId)
                .enqueue(callback);
    }

    private static boolean payStarted;
    private static long lastPayClickTime;

    /**
     * Same 300 ms debounce rule as openMasterCenter, with a separate static timestamp. Malformed
     * JSON leaves payParam null, and checkPayParams then rejects it.
     */
    public void startCustomPay(Activity activity, String json) {

        long currentTime = System.currentTimeMillis();

        if (currentTime - lastPayClickTime > 300) {
            lastPayClickTime = System.currentTimeMillis();
            payStarted = true;
            Gson gson = new Gson();
            CustomPayParam payParam = null;
            try {
                payParam = gson.fromJson(json, CustomPayParam.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // checkPayParams runs first because it also normalizes payParam (price truncation,
            // default currency, description and ext), and the Order below copies those normalized
            // values.
            if (!checkPayParams(payParam)) {
                onPaymentError(-1, "参数错误：" + json, 0);
                return;
            }
            if (!checkInitialized(true)) {
                // payParam is non-null here, because checkPayParams rejected null.
                onPaymentError(-1, "支付调用失败", payParam.getProduct_price());
                return;
            }
            final Order order = new Order();
            order.setCp_order_id(payParam.getCp_order_id());
            order.setCurrency(payParam.getCurrency());
            order.setProduct_price(payParam.getProduct_price());
            order.setProduct_id(payParam.getProduct_id());
            order.setProduct_name(payParam.getProduct_name());
            order.setProduct_desc(payParam.getProduct_desc());
            order.setExt(payParam.getExt());
            // The pay event is registered with the caller's raw JSON, not the normalized values.
            EventTracker.getInstance().registerEvent(EventTracker.PAY_EVENT, json);
            NetworkApi.getInstance().preorder(order, payParam.getRole())
                    .enqueue(new BaseServerCallback<OrderInfo>() {
                        @Override
                        public void onSuccess(OrderInfo data, String msg) {
                            // The preorder response supplies the order id and pay token; the price
                            // comes from the normalized order, so errors report the same amount.
                            requestPayPage(data.getOrder_id(), data.getPay_token(), order.getProduct_price());
                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtils.e("preorder fail code=" + code + " msg=" + message);
                            onPaymentError(code, message, order.getProduct_price());
                        }

                    });
        } else {
            lastPayClickTime = System.currentTimeMillis();
            Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-zero cp_id sends the flow through a coupon lookup; otherwise the pay page opens with
     * title "sdk", coupon price 0 and cpId 0.
     */
    private void requestPayPage(final String orderId, final String payToken, final float price) {
        NetworkApi.getInstance().payPage(orderId, payToken)
                .enqueue(new BaseServerCallback<PayPageResultBean>() {
                    @Override
                    public void onSuccess(PayPageResultBean data, String msg) {
                        int cpId = data.getCp_id();
                        if (cpId != 0) {
                            queryCouponDetails(cpId, data);
                        } else {
                            openPayActivity(activity, data.getProduct_name(), data, "sdk", 0, 0);
                        }


                    }

                    @Override
                    protected void onError(int code, String message) {
                        LogUtils.e("preorder fail code=" + code + " msg=" + message);
                        onPaymentError(code, message, price);
                    }

                });

    }

    /**
     * Scans the whole coupon list for the first id equal to cpId and opens the pay page with that
     * coupon's title and price. An empty list or no match ends in a payment error carrying the
     * product price.
     */
    private void queryCouponDetails(int cpId, PayPageResultBean data) {

        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList juanList, String msg) {

                for (JuanDetails details : juanList.getList()) {

                    if (cpId == details.getId()) {

                        String title = details.getTitle();
                        float price = details.getPrice();
                        openPayActivity(activity, data.getProduct_name(), data, title, price, cpId);
                        return;
                    }


                }
                onPaymentError(-1, "优惠券不存在", data.getProduct_price());
            }

            @Override
            protected void onError(int code, String message) {
                onPaymentError(code, message, data.getProduct_price());
            }
        });


    }

    /**
     * The extras are read by MasterActivity under the pay action. The guard checks the stored host
     * activity, but the intent starts from the context argument.
     */
    private void openPayActivity(Context context, String productName, PayPageResultBean result, String title, float couponPrice, int cpId) {

        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("data", result);
        intent.putExtra("product_name", productName);
        intent.putExtra("title", title);
        intent.putExtra("price", couponPrice);
        intent.putExtra("cp_id", cpId);

        intent.setAction("com.xdw.hs.pay");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the host activity itself has the pay action, this returns without starting anything
        // and without calling the payment listener.
        if (activity.getIntent() != null && "com.xdw.hs.pay".equals(activity.getIntent().getAction())) {
            return;
        }
        context.startActivity(intent);

    }


    /**
     * Registers the event and enqueues the request only; currentUser is not touched, so the caller
     * handles the raw response.
     */
    public void loginByAccount(Mem mem, final BaseServerCallback callback) {
        EventTracker.getInstance().registerEvent(EventTracker.LOGIN_EVENT, null);
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }

    public void loginBySms(Sms sms, final BaseServerCallback callback) {
        EventTracker.getInstance().registerEvent(EventTracker.LOGIN_EVENT, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }


    /**
     * Throws when initSdk never stored an activity. With requireInit, it also requires
     * initCompleted from requestStartUp, and otherwise shows a toast and returns false.
     */
    private boolean checkInitialized(boolean requireInit) {
        if (activity == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        }
        if (requireInit && !initCompleted) {
            Toast.makeText(activity, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: network, stored token, null param, then required fields. Each failure
     * shows its own toast. The param is also changed in place.
     */
    private boolean checkPayParams(CustomPayParam payParam) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserTokenStore.hasToken()) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (payParam == null) {
            Toast.makeText(activity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam.getCp_order_id() == null) {
            Toast.makeText(activity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only exactly 0 is rejected by this check.
        if (payParam.getProduct_price() == 0) {
            Toast.makeText(activity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // String.valueOf gives the float's short decimal form, so 6.999f becomes "6.999" with
        // scale 3 and is cut to 6.99 by RoundingMode.DOWN. new BigDecimal(float) would expose the
        // full binary expansion instead.
        BigDecimal productPrice = new BigDecimal(String.valueOf(payParam.getProduct_price()));
        if (productPrice.scale() > 2) {

            LogUtils.d("checkPayParams", "价格不合理，多于两位小数,已经去掉");
            payParam.setProduct_price(productPrice.setScale(2, RoundingMode.DOWN).floatValue());

        }


        if (payParam.getProduct_id() == null) {
            Toast.makeText(activity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (payParam.getProduct_name() == null) {
            Toast.makeText(activity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Defaults: currency "CNY", description copied from the name, and ext a single space.
        if (TextUtils.isEmpty(payParam.getCurrency())) {
            payParam.setCurrency("CNY");
        }
        if (TextUtils.isEmpty(payParam.getProduct_desc())) {
            payParam.setProduct_desc(payParam.getProduct_name());
        }

        if (payParam.getExt() == null) {
            payParam.setExt(" ");
        }
        return true;
    }


    public String getSdkExtraInfo() {
        return sdkExtraInfo;
    }

    public void onVideoPlayed(final PangolinSDKVideo video) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void reservedShowHook(final Activity activity, String code) {

    }

    public void onVideoClosed(PangolinSDKVideo video) {


    }

    /**
     * context must be an Activity, because it is cast and finished after either outcome. Status
     * "2" counts as paid; cpStatus "2" only chooses which success message is sent.
     */
    public void checkPayResult(final Context context,
                               final String orderId, final float amount,
                               final String unfinishedMsg) {
        InnerSdkManager.getInstance().queryOrderStatus(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String msg) {
                Log.d("zenrotor2", "===============查询支付结果===data=" + data + "==msg==" + msg);
                if (data != null) {
                    if ("2".equals(data.getStatus())) {
                        if ("2".equals(data.getCpStatus())) {
                            InnerSdkManager.getInstance().onPaymentSuccess("支付成功",
                                    amount, data, orderId);
                        } else {
                            InnerSdkManager.getInstance().onPaymentSuccess("支付成功，等待处理",
                                    amount, data, orderId);
                        }
                    } else {
                        InnerSdkManager.getInstance().onPaymentError(-1,
                                unfinishedMsg, amount);
                    }
                } else {
                    InnerSdkManager.getInstance().onPaymentError(-1,
                            unfinishedMsg, amount);
                }
                ((Activity) context).finish();
            }

            @Override
            protected void onError(int code, String message) {
                InnerSdkManager.getInstance().onPaymentError(-1,
                        message, amount);
                ((Activity) context).finish();
            }
        });
    }

    public void setLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public void setLogoutListener(OnLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    /**
     * The param goes through a JSON round trip, so startCustomPay validates and normalizes a fresh
     * copy, and the caller's object is left unchanged. The stored activity is used, not one passed
     * in.
     */
    public void pay(final CustomPayParam payParam, OnPaymentListener listener) {

        this.paymentListener = listener;

        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String toJson = gson.toJson(payParam);
                startCustomPay(activity, toJson);
                Log.i("canshu出错", "canshu出错");
            }
        });

    }

    /**
     * ddm is attached only when both ddm and roleInfo are non-null. A null roleInfo serializes to
     * "null", which Gson parses back to null, so checkRoleInfo rejects it.
     */
    public void submitRoleInfo(final RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        this.roleSubmitCallback = callBack;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                if (getDdm() != null && roleInfo != null) {

                    roleInfo.setDdm(getDdm());
                    uploadRoleInfo(gson.toJson(roleInfo));

                } else {
                    uploadRoleInfo(gson.toJson(roleInfo));
                }

            }
        });

    }

    /**
     * Requires initCompleted and a network connection, then validates the parsed RoleInfo before
     * uploading.
     */
    public void uploadRoleInfo(String json) {
        if (!checkInitialized(true)) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        Gson gson = new Gson();
        RoleInfo roleInfo = null;
        try {
            roleInfo = gson.fromJson(json, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (!checkRoleInfo(roleInfo)) {
            onRoleSubmitFail("角色信息错误");
            return;
        }

        // Online time is measured from onInitSuccess's initTime; init at 1,000,000 ms and a submit
        // at 1,060,000 ms gives 60000. Before init succeeds, initTime is 0.
        roleInfo.setOnlineTime(System.currentTimeMillis() - initTime);
        // Stored globally before the upload starts, so it holds the latest role even when the
        // upload fails.
        SdkConfig.roleInfo = gson.toJson(roleInfo);
        final RoleInfo finalRoleInfo = roleInfo;
        NetworkApi.getInstance().upRole(roleInfo).enqueue(new BaseServerCallback() {
            @Override
            public void onError(int code, String message) {
                onRoleSubmitFail(message);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                onRoleSubmitSuccess();
                if (turboEnabled) {
                    // Event 2 is reported as role creation and event 3 as a level-up; other event
                    // values are not reported.
                    if (finalRoleInfo.getEvent() == 2) {
                        TurboAgent.onGameCreateRole(finalRoleInfo.getRole_name());
                    } else if (finalRoleInfo.getEvent() == 3) {
                        TurboAgent.onGameUpgradeRole(finalRoleInfo.getRole_level());
                    }
                }
            }
        });
    }

    /**
     * Only null fields fail; empty strings pass. Role level 0 is accepted, and any negative level
     * is rejected.
     */
    private boolean checkRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            Toast.makeText(activity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (roleInfo.getServer_id() == null) {
            Toast.makeText(activity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (roleInfo.getServer_name() == null) {
            Toast.makeText(activity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (roleInfo.getRole_id() == null) {
            Toast.makeText(activity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (roleInfo.getRole_name() == null) {
            Toast.makeText(activity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (roleInfo.getRole_level() < 0) {
            Toast.makeText(activity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Package-private so NativeInitCallback can clear it on a native init error.
     */
    boolean initCompleted = false;


    public void onRoleSubmitFail(final String msg) {
        if (roleSubmitCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitFail(msg);
                }
            });
        }
    }

    public void onRoleSubmitSuccess() {
        if (roleSubmitCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleSubmitCallback.submitSuccess();
                }
            });
        }
    }

    private long initTime = 0;

    /**
     * Clears both init flags so initSdk can be called again; initListener must be non-null here.
     */
    public void onInitError(final String code, final String msg) {

        runMainThread(new Runnable() {
            @Override
            public void run() {

                initializing = false;
                initSucceeded = false;
                initListener.initError(code, msg);
            }
        });
    }

    /**
     * Records initTime, which uploadRoleInfo uses for online time, and enables openMasterCenter.
     */
    public void onInitSuccess(final String code, final String msg) {

        runMainThread(new Runnable() {
            @Override
            public void run() {

                initTime = System.currentTimeMillis();
                initializing = false;
                initSucceeded = true;
                initListener.initSuccess(code, msg);

            }
        });
    }


    /**
     * 发送短信
     */
    public void sendSms(Sms sms, BaseServerCallback callback) {
        // Enqueues only; the result goes straight to the given callback.
        NetworkApi.getInstance().send(sms)
                .enqueue(callback);
    }

    /**
     * Needs a currentUser from an earlier login. Its mem_id and token are overwritten in place and
     * persisted before the same auth check runs.
     */
    public void selectAccountLogin(String mem_id, String user_token, BaseServerCallback callback) {
        LogUtils.d("selectAccountLogin_before_mem_id", currentUser.mem_id);
        LogUtils.d("selectAccountLogin_before_user_token", "***");
        currentUser.mem_id = mem_id;
        currentUser.user_token = user_token;
        LogUtils.d("selectAccountLogin_after_mem_id", currentUser.mem_id);
        LogUtils.d("selectAccountLogin_after_user_token", "***");
        UserTokenStore.setToken(currentUser.user_token);
        SdkConfig.token = currentUser.user_token;
        checkAuthAndLogin(callback);
    }

    public void reloadUser(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }

    /**
     * Stores the login result as currentUser and the global token, saves the credentials unless
     * username is empty, then records the float and notice data before the auth check.
     */
    public void onAccountLoginSuccess(String username, String password, String fastLogin,
                                      User data, BaseServerCallback callback) {

        currentUser = data;

        UserTokenStore.setToken(currentUser.user_token);

        SdkConfig.token = currentUser.user_token;
        if (!TextUtils.isEmpty(username)) {
            if (!AccountStore.getInstance(Utils.getApp()).contains(username)) {
                AccountStore.getInstance(Utils.getApp()).saveAccount(username, password, fastLogin);
            } else {
                AccountStore.getInstance(Utils.getApp()).deleteAccount(username);
                AccountStore.getInstance(Utils.getApp()).saveAccount(username, password, fastLogin);
            }
        }

        setUsername(username);

        setFloatInfo(data.float_point);

        setNotice(data.notice);

        checkAuthAndLogin(callback);
    }

    /**
     * An unverified user (auth_info present, non-empty url, status not 2) gets a web page that
     * back cannot close, and callback.onSuccess(null, null). The game's login listener is not
     * notified on this path; submitAuthInfo is the method here that completes it.
     */
    private void checkAuthAndLogin(BaseServerCallback callback) {
        if (currentUser.auth_info != null
                && !TextUtils.isEmpty(currentUser.url)
                && currentUser.auth_info.getStatus() != 2) {
            Intent intent = new Intent(activity, FloatMenuWebActivity.class);
            intent.putExtra("url", currentUser.url);
            intent.putExtra("forbid_back_close", true);
            activity.startActivity(intent);

            callback.onSuccess(null, null);
        } else {
            finishLoginFlow(callback);
        }
    }

    /**
     * Replaces the auth data from the auth step and finishes login without repeating the check.
     */
    public void submitAuthInfo(InnerAuthInfo authInfo, BaseServerCallback callback) {

        currentUser.auth_info = authInfo;
        finishLoginFlow(callback);
    }

    /**
     * Builds the game-facing login result; the real-name fields are copied only when auth_info
     * exists, and isAuthentication is true only for status 2.
     */
    private void finishLoginFlow(BaseServerCallback callback) {
        final LogincallBack logincallBack = new LogincallBack(currentUser.mem_id, currentUser.uid, currentUser.cp_user_token);
        logincallBack.ddm = getDdm();
        memId = currentUser.mem_id;

        if (currentUser.auth_info != null) {
            logincallBack.authInfo.isAuthentication = currentUser.auth_info.getStatus() == 2;
            logincallBack.authInfo.realname = currentUser.auth_info.getRealName();
            logincallBack.authInfo.idNumber = currentUser.auth_info.getId_card();
            logincallBack.authInfo.birthday = currentUser.auth_info.getBirthday();
        }


        onLoginSuccess(logincallBack);
        EventTracker.getInstance().submitEvent(EventTracker.LOGIN_EVENT,
                true, new Gson().toJson(new Mem(currentUser.mem_id, currentUser.user_token)), callback);
        // The toolbar appears 500 ms later on the main looper, after the login listener's posted
        // runnable was queued.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showToolBar();
            }
        }, 500);

    }

    /**
     * Same as onLoginSuccess except that it skips the anti-addiction status query.
     */
    public void dispatchLoginSuccess(final LogincallBack logincallBack) {
        loggingIn = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (appLogEnabled) {
                    AppLog.setUserUniqueID(logincallBack.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }
                if (turboEnabled) {
                    TurboAgent.onRegister();
                }
                SdkState.loginSucceeded = true;
                loginListener.loginSuccess(logincallBack);
            }
        });
    }

    public void onLoginSuccess(final LogincallBack logincallBack) {
        loggingIn = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (appLogEnabled) {
                    AppLog.setUserUniqueID(logincallBack.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }
                if (turboEnabled) {
                    TurboAgent.onRegister();
                }
                Log.i("1111111111111", "denglu");

                SdkState.loginSucceeded = true;
                loginListener.loginSuccess(logincallBack);
                // Queries anti-addiction status with the current user's uuid, so currentUser must
                // be set before this runs.
                HttpClientUtils.getInstance().getAntiStatus(currentUser.uuid, activity);
            }
        });
    }

    /**
     * Cancels any pending login state first. With LOGOUT_TYPE_EXIT, only the local token is
     * cleared; other types clear it only after the server confirms the logout.
     */
    public void logoutWithType(final int type) {
        onLoginCancel();

        if (type == LOGOUT_TYPE_EXIT) {
            UserTokenStore.clearToken();
            onLogoutSuccess(type, SdkConfig.SUCCESS_CODE, "退出成功");
            return;
        }
        NetworkApi.getInstance().logout()
                .enqueue(new BaseServerCallback<Notice>() {
                    @Override
                    public void onSuccess(Notice data, String msg) {
                        UserTokenStore.clearToken();
                        removeToolBar();
                        InnerSdkManager.getInstance().setTraceUid("");
                        onLogoutSuccess(type, SdkConfig.SUCCESS_CODE, "退出成功");

                        EventTracker.getInstance().logEvent(EventTracker.LOGOUT_EVENT, true, null);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the token is kept, so the user stays logged in locally.
                        onLogoutError(type, String.valueOf(code), msg);
                        EventTracker.getInstance().logEvent(EventTracker.LOGOUT_EVENT, false, "code=" + code + "_msg=" + msg);
                    }
                });
    }

    /**
     * Clears the active-login flag at once, then on the main looper reports the error. With
     * forceLogout, it also reopens the login screen with the logout extra and removes the toolbar.
     */
    public void onLoginError(final boolean forceLogout, final int errCode, final String msg) {
        //登录错误时，清除当前用户的登录状态

        SdkState.loginActive = false;
        EventTracker.getInstance().logEvent(EventTracker.LOGIN_EVENT, false, new StringBuffer("code=").append(errCode).append("msg=").append(msg).toString());
        runMainThread(new Runnable() {
            @Override
            public void run() {
                loginListener.loginError(new LoginErrorMsg(errCode, msg));
                if (forceLogout) {
                    Intent intent = new Intent(activity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    intent.putExtra("com.xdw.hs.logout", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    removeToolBar();
                }
            }
        });
    }

    public void onLoginCancel() {
        System.out.println("ddm_huosu_sdk 用户取消登录");
        loggingIn = false;
    }

    /**
     * Requires initCompleted; otherwise it shows a toast and returns before any logout work.
     */
    public void logout2() {
        if (!checkInitialized(true)) {
            return;
        }

        EventTracker.getInstance().registerEvent(EventTracker.LOGOUT_EVENT, null);

        SdkState.loginActive = false;
        logoutWithType(LOGOUT_TYPE_DEFAULT);
    }

    public void onLogoutError(final int type, final String subType, final String msg) {
        if (logoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeToolBar();
                    logoutListener.logoutError(type, subType, msg);
                }
            });
        }
    }

    /**
     * logout2 may return early when init is incomplete, but the toolbar is still removed and
     * ForceLogoutEvent is still posted.
     */
    public void onForceLogout() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                logout2();
                removeToolBar();
                EventBus.getDefault().post(new ForceLogoutEvent());
            }
        });

    }

    /**
     * With no logout listener, nothing here runs: the toolbar is not removed, ddm is not cleared
     * and the relogin screen is not opened.
     */
    public void onLogoutSuccess(int type, final String subType, final String msg) {
        if (logoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    removeToolBar();
                    // Cleared so the next login is not tagged with the previous value until setDdm
                    // runs again.
                    ddm = null;
                    AppLog.setUserUniqueID(null);
                    logoutListener.logoutSuccess(type, subType, msg);
                    if (type == LOGOUT_TYPE_RELOGIN) {
                        Intent intent = new Intent(activity, MasterActivity.class);
                        intent.setAction("com.xdw.hs.login");
                        intent.putExtra("com.xdw.hs.logout", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        removeToolBar();
                    }
                }
            });
        }
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }

    /**
     * Each of the three reports is independent and posted to the main looper. Amounts are cast to
     * int, so 6.99 becomes 6 for the TurboAgent report, and realAmount is truncated the same way.
     */
    public void onPaymentSuccess(final String msg, final float price, final QueryOrder queryOrder, final String orderId) {
        if (appLogEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    String productname = queryOrder.getProductName();
                    String productid = queryOrder.getProductId();
                    String payway = queryOrder.getPayway();
                    float realAmount = queryOrder.getRealAmount();
                    String memid = currentUser.mem_id;
                    int iRealAmount = (int) realAmount;
                    Log.d("paymentSuccess", "paymentSuccess=" + memid + "+" + orderId + "=" + productname + "-" + payway + "-" + productid + "-" + payway + "-" + iRealAmount);
                    GameReportHelper.onEventPurchase("gift", productname, productid, 1, payway, "¥", true, iRealAmount);
                }
            });
        }
        if (turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onPay((int) price);
                }
            });
        }

        if (paymentListener != null) {

            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(msg, price));
                }
            });
        }
    }

    public void onPaymentError(final int code, final String msg, final float price) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, price));
                }
            });
        }
    }

    public void showDialog(Activity activity, String msg, OnDialogListener dialogListener) {

        ExitDialog.show(activity, msg, dialogListener);
    }

    /**
     * Ends the process with System.exit after dropping mainHandler work, the toolbar and the
     * exit-dialog state.
     */
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        removeToolBar();
        ExitDialog.reset();
        System.exit(0);
    }

    public void removeToolBar() {
        if (activity != null && toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
    }

    /**
     * Any previous toolbar is recycled first, so at most one is shown; nothing happens while
     * activity is null.
     */
    public void showToolBar() {
        if (activity != null) {
            if (toolBar != null) {
                toolBar.recycle();
                toolBar = null;
            }
            toolBar = new ToolBar(activity, 1);
            toolBar.setOnToolBarUserCenterListener(this);
            toolBar.show();
            refreshRedDotTips();
        }
    }

    /**
     * The unread count comes back in msg and is parsed as an int. The coupon count is requested
     * only after it succeeds, and an error on the first call skips the second. Null checks cover a
     * toolbar removed while a request was in flight.
     */
    public void refreshRedDotTips() {
        final String uid = currentUser.uuid;
        InnerSdkManager.getInstance().queryUnreadCount(uid, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, final String msg) {
                if (toolBar != null) {
                    if (Integer.parseInt(msg) > 0) {
                        toolBar.setWSIMTips(true);
                    } else {
                        toolBar.setWSIMTips(false);
                    }
                }

                InnerSdkManager.getInstance().queryUncouponCount(uid, new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        if (toolBar != null) {
                            if (Integer.parseInt(msg) > 0) {
                                toolBar.setCpTips(true);
                            } else {
                                toolBar.setCpTips(false);
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                    }
                });
            }

            @Override
            protected void onError(int code, String message) {
            }

        });
    }

    private void queryUnreadCount(String uuid, BaseServerCallback callback) {

        NetworkApi.getInstance().get_unread(uuid).enqueue(callback);

    }

    private void queryUncouponCount(String uuid, BaseServerCallback callback) {

        NetworkApi.getInstance().get_uncoupon(uuid).enqueue(callback);

    }

    public void setConfigValues(int configValueA, int configValueB) {
        this.configValueA = configValueA;
        this.configValueB = configValueB;
    }

    private void reservedActivityHook(Activity activity, String msg) {

    }

    /**
     * Fire-and-forget: both callback methods ignore the result.
     */
    public void reportTtEvent(String eventType, String actionType, String rewardName, float rewardAmount) {
        NetworkApi.getInstance().ttReport(eventType, actionType, rewardName, rewardAmount).enqueue(new BaseServerCallback() {
            @Override
            protected void onError(int code, String message) {
            }

            @Override
            public void onSuccess(Object data, String msg) {
            }
        });
    }

    /**
     * Starts MasterActivity with the anti action 500 ms later through mainHandler, so recycle can
     * still cancel it.
     */
    public void openAntiAddiction(final Context context, String uid) {
        final Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("uid", uid);
        intent.setAction("com.xdw.hs.anti");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d("antiantiantiantianti", "antiantiantiantianti");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                context.startActivity(intent);
            }
        }, 500);
        Log.d("mActivity", "mActivity.getIntent()" + activity.getIntent());
    }

    /** 强制更新：不可取消，只有立即更新，下载进度显示在对话框中 */
    private void showUpdateDialog(final String url) {
        // The positive button's listener is replaced after show(), so a click starts the download
        // instead of dismissing the dialog. With cancelable false, the dialog stays up until the
        // process ends or the apk installer takes over.
        updateDialog = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(getUpdateContent())
                .setCancelable(false).setPositiveButton("立即更新", null).show();
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                downloadUpdateApk(url);
            }
        });
    }

    /**
     * Downloads on a new thread with 5 s connect and read timeouts, and reports only through
     * mainHandler codes. A non-200 response or any exception sends MSG_DOWNLOAD_ERROR.
     */
    public void downloadUpdateApk(final String urlStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");

                    conn.connect();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 表示请求成功
                        final int length = conn.getContentLength();
                        is = conn.getInputStream();
                        // mkdir creates one level, which is enough for a single directory under
                        // the files dir.
                        File file = new File(activity.getFilesDir(), UPDATE_DIR);
                        if (!file.exists()) {
                            // 创建目录
                            file.mkdir();
                        }
                        File apkFile = new File(activity.getFilesDir(), UPDATE_APK_PATH);
                        fos = new FileOutputStream(apkFile);
                        int count = 0;

                        byte[] buf = new byte[1024];
                        // Progress is recomputed and sent after every read, including the final
                        // one. When read returns -1, Math.max keeps the count unchanged and the
                        // loop ends with MSG_DOWNLOAD_DONE. For example, 2048 bytes read as two
                        // 1024-byte chunks reach 100.
                        while (true) {
                            int ch = is.read(buf);
                            count += Math.max(ch, 0);
                            final float progress = (float) count / length * 100;
                            downloadProgress = (int) progress;
                            mainHandler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                            if (ch <= 0) {
                                mainHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                                break;
                            }
                            fos.write(buf, 0, ch);
                        }
                        fos.close();
                        is.close();
                    } else {
                        mainHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                    }
                } catch (Exception e) {
                    mainHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                    e.printStackTrace();
                } finally {
                    // Runs on every path, so streams already closed in the try block are closed
                    // again quietly, and the connection is released.
                    CloseUtils.closeIOQuietly(fos, is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }


        }).start();

    }


    public static void installUpdateApk(Context context) {
        try {
            // The authority is the package name plus ".fileprovider", and it must match a
            // FileProvider declared for this app, or getUriForFile throws. That exception is
            // caught below.
            File file = new File(context.getFilesDir(), UPDATE_APK_PATH);
            // The installer reads the app's own file through a content uri that it is granted.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent();
            //执行动作
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //执行的数据类型
            intent.setType("application/vnd.android.package-archive");
            //执行的数据地址
            intent.setData(uri);

            // setDataAndType is needed because setType clears the data and setData clears the
            // type, so the two calls above leave only the last one.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In the app's own files dir, where no other app can replace the apk.
    private static final String UPDATE_APK_PATH = "updateAPK/app_sdjtest.apk";
    /**
     * Must match the directory prefix of UPDATE_APK_PATH so that the directory exists before the
     * FileOutputStream opens.
     */
    private static final String UPDATE_DIR = "updateAPK/";

    public String getTraceUid() {
        return traceUid;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public void setTraceUid(String uid) {
        this.traceUid = uid;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setSdkStatus(int sdkStatus) {
        this.sdkStatus = sdkStatus;
    }

    public void setSdkExtraInfo(String sdkExtraInfo) {
        this.sdkExtraInfo = sdkExtraInfo;
    }

    /**
     * Collapses the toolbar and forwards the resume to each analytics library that has been
     * initialized.
     */
    public void onActivityResume() {
        if (toolBar != null) {
            toolBar.collapse();
        }
        if (appLogEnabled) {
            AppLog.onResume(activity);
        }
        if (turboEnabled) {
            TurboAgent.onPageResume(activity);
        }
    }

    public void onActivityPause() {
        if (appLogEnabled) {
            AppLog.onPause(activity);
        }
        if (turboEnabled) {

            TurboAgent.onPagePause(activity);
        }
    }

    public void trackEvent(final Context ctx, final long eventId, final String key) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Also stores the activity, so it can stand in for initSdk's assignment. appLogEnabled turns
     * true only after this posted runnable runs.
     */
    public void initAppLog(final Activity activity, final String appId, final String channel) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.this.activity = activity;

                InitConfig config = new InitConfig(appId, channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                AppLog.init(InnerSdkManager.this.activity, config);

                appLogEnabled = true;
            }
        });


    }

    /**
     * The OAID is supplied lazily through the proxy, so TurboAgent reads it when needed rather
     * than at config time.
     */
    public void initTurboAgent(final Activity activity, final String appId, final String appName, final String appChannel) {

        runMainThread(new Runnable() {
            @Override
            public void run() {

                TurboConfig turboConfig = TurboConfig.TurboConfigBuilder
                        .create(activity)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(appChannel)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return HuoApplication.getOaid();
                            }
                        })
                        .setEnableDebug(true)
                        .build();
                TurboAgent.init(turboConfig);
                Log.i("TurboAgent initsdk", HuoApplication.getOaid());
                turboEnabled = true;
            }
        });

    }


    /**
     * Ignored until initAppLog's runnable has set appLogEnabled.
     */
    public void setAppLogHeader(HashMap<String, Object> headerMap) {
        if (appLogEnabled) {
            AppLog.setHeaderInfo(headerMap);
        }
    }

    public static class SingletonHolder {
        public static final InnerSdkManager INSTANCE = new InnerSdkManager();
    }

    /**
     * Opens the float web page from NetworkApi.getFloatApi in FloatMenuWebActivity with
     * back-to-close disabled; it runs when the ToolBar registered in showToolBar reports a
     * user-center click.
     */
    @Override
    public void onUserCenter() {
        Log.e("ZZZ", "inner-----点击用户中心！！！");
        String url = NetworkApi.getInstance().getFloatApi();
        Intent intent = new Intent(activity, FloatMenuWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("forbid_back_close", true);
        activity.startActivity(intent);
    }
}
