/*
 * Builds one of three screens entirely in code inside a scrolling vertical LinearLayout, chosen by
 * the launching Intent's action: pay method choice, anti-addiction notice, or login for any other
 * action. The login screen offers account and password, SMS code and one-tap register; each path
 * ends in loginSuccess, which hands the result to InnerSdkManager and closes the screen from its
 * success callback. The pay screen reads a PayPageResultBean from the Intent, asks the server for
 * the chosen method's payment URL and forwards it to FloatMenuWebActivity. Failures are reported
 * back to InnerSdkManager as login or payment errors.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.sdk.data.account.AccountStore;
import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.PayAdapter;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.PayType;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

import app.sdk.common.util.Validators;

/**
 * SDK 自己的界面：登录（com.xdw.hs.login）、支付方式选择（com.xdw.hs.pay）、防沉迷提示（com.xdw.hs.anti）。
 */
public class MasterActivity extends DLBasePluginActivity {
    private static final String TAG = "MasterActivity";

    /**
     * Intent action read in onCreate; it decides which init method builds the screen.
     */
    String action;
    /**
     * Container that every add helper appends to; onCreate creates it before any init method runs,
     * which those helpers depend on.
     */
    LinearLayout llContent;

    // 登录
    EditText etAccount;
    EditText etPassword;
    Button btnLogin;
    EditText etPhone;
    EditText etCode;
    Button btnSendCode;
    Button btnSmsLogin;
    Button btnRegister;
    /**
     * One tappable row per saved account, filled once while the login screen is built.
     */
    LinearLayout llAccounts;

    // 支付
    PayPageResultBean payBean;
    /**
     * Amount shown and reported on errors: the real amount when above zero, else the product
     * price.
     */
    float price;
    /**
     * Value of the cp_id extra, 0 when absent; 0 selects the no-coupon line, and the value is sent
     * unchanged with the pay request.
     */
    int cpId;
    TextView tvProductName;
    TextView tvPrice;
    TextView tvCoupon;
    RecyclerView recyPay;
    PayAdapter payAdapter;
    Button btnClose;

    // 防沉迷
    TextView tvAnti;
    Button btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null for an Intent without an action, which then gets the login screen.
        action = getIntent().getAction();

        ScrollView scrollView = new ScrollView(this);
        scrollView.setId(ID.next());
        scrollView.setBackgroundColor(Color.WHITE);
        llContent = new LinearLayout(this);
        llContent.setId(ID.next());
        llContent.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for the current screen density.
        int pad = MetricUtil.getDip(this, 16f);
        llContent.setPadding(pad, pad, pad, pad);
        // WRAP_CONTENT height lets the inner layout grow taller than the screen, which is what
        // gives the ScrollView something to scroll.
        scrollView.addView(llContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The constant comes first in equals, so a null action cannot throw; null and unknown
        // actions fall to initLogin.
        if ("com.xdw.hs.pay".equals(action)) {
            initPay();
        } else if ("com.xdw.hs.anti".equals(action)) {
            initAnti();
        } else {
            initLogin();
        }
        // Called after the init method has filled llContent, so the finished tree is set in one
        // step.
        setContentView(scrollView);
    }

    /**
     * Appends a full-width dark-grey text line with 6dp top and bottom padding, and returns it so
     * callers can keep a reference.
     */
    private TextView addText(String text, float sizeSp) {
        TextView tv = new TextView(this);
        tv.setId(ID.next());
        tv.setText(text);
        tv.setTextSize(sizeSp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setPadding(0, MetricUtil.getDip(this, 6f), 0, MetricUtil.getDip(this, 6f));
        llContent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Appends a single-line input 48dp high with the given hint and input type, and returns it.
     */
    private EditText addEdit(String hint, int inputType) {
        EditText et = new EditText(this);
        et.setId(ID.next());
        et.setHint(hint);
        et.setSingleLine(true);
        et.setInputType(inputType);
        llContent.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 48f)));
        return et;
    }

    /**
     * Appends a full-width button 48dp high wired to the listener, and returns it.
     */
    private Button addButton(String text, View.OnClickListener listener) {
        Button btn = new Button(this);
        btn.setId(ID.next());
        btn.setText(text);
        btn.setOnClickListener(listener);
        llContent.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 48f)));
        return btn;
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // ---------------- 登录 ----------------

    private void initLogin() {
        // Views appear in the order they are appended: account block, saved accounts, SMS block,
        // then the register button.
        addText("账号登录", 18f);
        etAccount = addEdit("请输入账号", InputType.TYPE_CLASS_TEXT);
        // The password variation masks input only when combined with TYPE_CLASS_TEXT, as here.
        etPassword = addEdit("请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnLogin = addButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountLogin();
            }
        });

        llAccounts = new LinearLayout(this);
        llAccounts.setId(ID.next());
        llAccounts.setOrientation(LinearLayout.VERTICAL);
        llContent.addView(llAccounts);
        // final so each row's click listener captures its own account; accounts saved after this
        // screen is built appear only the next time it opens.
        for (final AccountStore.Account account : AccountStore.getInstance(this).getAccounts()) {
            TextView tv = new TextView(this);
            tv.setId(ID.next());
            tv.setText(account.username);
            tv.setTextColor(Color.parseColor("#3F7FFF"));
            tv.setPadding(0, MetricUtil.getDip(this, 8f), 0, MetricUtil.getDip(this, 8f));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etAccount.setText(account.username);
                    // Only fills both fields; signing in still needs a tap on the login button.
                    etPassword.setText(account.password);
                }
            });
            llAccounts.addView(tv);
        }

        addText("短信登录", 18f);
        etPhone = addEdit("请输入手机号", InputType.TYPE_CLASS_PHONE);
        etCode = addEdit("请输入验证码", InputType.TYPE_CLASS_NUMBER);
        btnSendCode = addButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnSmsLogin = addButton("短信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsLogin();
            }
        });
        btnRegister = addButton("一键注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void accountLogin() {
        // Both values are trimmed, so leading or trailing spaces never reach validation or the
        // server.
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Format is checked locally before any network call; on failure a toast is shown and
        // nothing is sent.
        if (!Validators.isValidAccount(account) || !Validators.isValidPassword(password)) {
            toast("账号或密码格式错误，请输入6-16位字母或数字");
            return;
        }
        InnerSdkManager.getInstance().loginByAccount(new Mem(account, password), new LoginCallback() {
            @Override
            public void onSuccess(User data, String msg) {
                // Passes the credentials the user typed, whereas the SMS and register paths pass
                // those found in the returned User.
                loginSuccess(account, password, data);
            }
        });
    }

    private void sendCode() {
        // No local check on the number; an empty or malformed one still goes to the server, and a
        // rejection appears through onError.
        String mobile = etPhone.getText().toString().trim();
        InnerSdkManager.getInstance().sendSms(new Sms(mobile, null), new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                toast("验证码已发送");
            }

            @Override
            protected void onError(int code, String msg) {
                toast("验证码发送失败：" + msg);
            }
        });
    }

    private void smsLogin() {
        String mobile = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The typed code goes with the number; LoginCallback handles any failure.
        InnerSdkManager.getInstance().loginBySms(new Sms(mobile, code), new LoginCallback() {
            @Override
            public void onSuccess(User data, String msg) {
                // This path has no typed password, so username and password are taken from the
                // returned User.
                loginSuccess(data.username, data.password, data);
            }
        });
    }

    private void register() {
        // The register button triggers reloadUser; a returned User is then handled exactly like
        // any other login.
        InnerSdkManager.getInstance().reloadUser(new LoginCallback() {
            @Override
            public void onSuccess(User data, String msg) {
                loginSuccess(data.username, data.password, data);
            }
        });
    }

    /**
     * Common end of every login path: passes credentials, fast_login_token and the User to
     * InnerSdkManager, and finish is called only from the success callback.
     */
    private void loginSuccess(String username, String password, User data) {
        InnerSdkManager.getInstance().onAccountLoginSuccess(username, password, data.fast_login_token, data,
                new BaseServerCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        finish();
                    }
                });
    }

    /**
     * Shared failure handling for login calls: logs the code and message, reports them to
     * InnerSdkManager with false as the first argument, and shows a toast; subclasses supply only
     * onSuccess.
     */
    private abstract class LoginCallback extends BaseServerCallback<User> {
        @Override
        protected void onError(int code, String msg) {
            Log.e(TAG, "login fail code=" + code + " msg=" + msg);
            InnerSdkManager.getInstance().onLoginError(false, code, msg);
            toast("登录失败：" + msg);
        }
    }

    // ---------------- 支付 ----------------

    private void initPay() {
        // Precondition: the Intent carries a PayPageResultBean under "data", since payBean is
        // dereferenced on the next line.
        payBean = (PayPageResultBean) getIntent().getSerializableExtra("data");
        cpId = getIntent().getIntExtra("cp_id", 0);
        // Example: real_amount 0 with product_price 6.0 gives 6.0, while real_amount 4.5 gives
        // 4.5.
        price = payBean.getReal_amount() > 0 ? payBean.getReal_amount() : payBean.getProduct_price();

        // Added first, so the cancel button sits at the top; cancelling reports code -2 with the
        // current price before closing.
        btnClose = addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InnerSdkManager.getInstance().onPaymentError(-2, "用户取消支付", price);
                finish();
            }
        });
        // The product name comes from its own extra, not from payBean.
        tvProductName = addText("商品：" + getIntent().getStringExtra("product_name"), 16f);
        // The float is concatenated as is, so a price of 6 shows as ¥6.0.
        tvPrice = addText("金额：¥" + price, 16f);
        // A non-zero cpId shows the coupon's title and amount from the title and price extras, the
        // amount defaulting to 0.
        if (cpId != 0) {
            tvCoupon = addText("优惠券：" + getIntent().getStringExtra("title")
                    + "  -¥" + getIntent().getFloatExtra("price", 0f), 14f);
        } else {
            tvCoupon = addText("优惠券：未使用", 14f);
        }
        addText("选择支付方式", 16f);

        recyPay = new RecyclerView(this);
        recyPay.setId(ID.next());
        recyPay.setLayoutManager(new LinearLayoutManager(this));
        // Gets the screen width in pixels and payBean's pay method list; clicks come back as an
        // index into that same list.
        payAdapter = new PayAdapter(this, getResources().getDisplayMetrics().widthPixels, 0, payBean.getPay_type(), 0f);
        payAdapter.setListener(new PayAdapter.IPayChoiceListener() {
            @Override
            public void click(int index) {
                // The index is resolved in the same list the adapter was given, so position and
                // pay method stay in step.
                choosePayType(payBean.getPay_type().get(index));
            }
        });
        recyPay.setAdapter(payAdapter);
        llContent.addView(recyPay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void choosePayType(final PayType payType) {
        final String orderId = payBean.getOrder_id();
        // Asks the server for this order's final payment page for the chosen payway, sending cpId
        // (0 without a coupon).
        NetworkApi.getInstance().payPageResult(orderId, payType.getPayway(), cpId)
                .enqueue(new BaseServerCallback<FinalPayPageResultBean>() {
                    @Override
                    public void onSuccess(FinalPayPageResultBean data, String msg) {
                        Intent intent = new Intent(MasterActivity.this, FloatMenuWebActivity.class);
                        // Only the payway "wxpay" opens with the wxpay action; every other method
                        // uses the otpay action.
                        intent.setAction("wxpay".equals(payType.getPayway()) ? "com.xdw.hs.wxpay" : "com.xdw.hs.otpay");
                        intent.putExtra("url", data.getUrl());
                        intent.putExtra("orderId", orderId);
                        // Prefers the server's real amount; a value of 0 falls back to the price
                        // worked out in initPay.
                        intent.putExtra("money", data.getReal_amount() > 0 ? data.getReal_amount() : price);
                        startActivity(intent);
                        // Finishing after startActivity means the web screen replaces this one
                        // instead of stacking on top of it.
                        finish();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Log.e(TAG, "payPageResult fail code=" + code + " msg=" + msg);
                        // Reports the failure with the local price, then closes the screen without
                        // retrying.
                        InnerSdkManager.getInstance().onPaymentError(code, msg, price);
                        finish();
                    }
                });
    }

    // ---------------- 防沉迷 ----------------

    private void initAnti() {
        // Only shown inside the notice text; a null uid prints as "null".
        String uid = getIntent().getStringExtra("uid");
        addText("防沉迷提示", 18f);
        tvAnti = addText("您的账号（" + uid + "）已纳入防沉迷系统。根据国家相关规定，未成年人仅可在规定时段内进行游戏，"
                + "当前时段无法继续游戏，请合理安排游戏时间。", 15f);
        // Confirm only closes the screen; nothing is reported back from here.
        btnConfirm = addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
