/*
 * Runs the payment flow against the test server from a logged-in game. pay() calls
 * InnerSdkManager.pay and waits for either a started screen or a callback. choosePay() picks 支付宝
 * on the pay screen, and backFromPayPage() resumes the pay page so the SDK queries the order.
 * Callbacks are appended to heard, which is also what the waits look for; backFromPayPage clears
 * it first so each check sees only its own result. pay() logs in first when app is still null.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevia.mi.MainActivity;
import com.cyrevia.mi.SdkTestBase;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.utils.MResource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PayTest extends SdkTestBase {
    /**
     * Collects each payment callback as text, for example "paymentError -1 支付失败 6.0".
     */
    private final StringBuilder heard = new StringBuilder();
    private MainActivity app;

    /** The game starts and the user registers on the login screen (user u10001 of a fresh server). */
    private void login() throws Exception {
        app = launch();
        open(MasterActivity.class, nextStarted(app)).btnRegister.performClick();
        waitUntil(app.status, "loginSuccess");
    }

    /** The logged-in game pays; returns the screen the SDK asked for. */
    private Intent pay(String cpOrderId, float price) throws Exception {
        if (app == null) login();
        Thread.sleep(350); // startCustomPay refuses calls within 300 ms of the last
        CustomPayParam p = new CustomPayParam();
        p.setCp_order_id(cpOrderId);
        p.setProduct_price(price);
        p.setProduct_id("gem60");
        p.setProduct_name("60钻石");
        InnerSdkManager.getInstance().pay(p, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                heard.append("paymentSuccess ").append(info.msg).append(' ').append(info.price);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                heard.append("paymentError ").append(error.code).append(' ').append(error.msg).append(' ').append(error.price);
            }
        });
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStarted(app);
                // Stops on either result, because a refused pay calls back without starting a
                // screen, and then null is returned.
                return next[0] != null || heard.length() > 0;
            }
        });
        return next[0];
    }

    /** From the pay screen, the user picks 支付宝 (the second pay type); returns the pay page asked for. */
    private Intent choosePay(Intent payScreen) throws Exception {
        final MasterActivity screen = open(MasterActivity.class, payScreen);
        assertEquals("商品：60钻石", screen.tvProductName.getText().toString());
        // The screen shows the product and the float price; 6.00f prints as 6.0.
        assertEquals("金额：¥6.0", screen.tvPrice.getText().toString());
        assertEquals(2, screen.payAdapter.getItemCount());
        // There are two pay types, and position 1 is 支付宝, whose name view is found by resource
        // name through MResource.
        View alipay = screen.recyPay.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("支付宝", ((TextView) alipay.findViewById(MResource.getIdByName(screen, "id", "huo_tv_pay_name"))).getText().toString());
        alipay.performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = nextStarted(screen)) != null;
            }
        });
        return next[0];
    }

    /** The user comes back from the pay page; the SDK queries the order. */
    private void backFromPayPage(Intent payPage) throws Exception {
        // Cleared first so that the wait below and the caller's assert see only this return's
        // callback.
        heard.setLength(0);
        // Pausing and then resuming is how the page sees the user come back from paying.
        Robolectric.buildActivity(FloatMenuWebActivity.class, payPage).setup().pause().resume();
        // Two seconds of main-looper time; a page closed sooner checks nothing, as the first
        // attempt in the test shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(null, "payment");
    }

    private void waitUntil(final TextView view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null view means waiting on heard instead of on a view's text.
                return (view == null ? heard.toString() : view.getText().toString()).contains(text);
            }
        });
    }

    @Test
    public void payReachesPayPageThenErrorWhileUnpaidAndSuccessOnceNoticed() throws Exception {
        Intent payScreen = pay("cp-1", 6.00f);
        assertEquals("com.xdw.hs.pay", payScreen.getAction());
        Intent payPage = choosePay(payScreen);
        // The order id comes from the PayPageResultBean that the pay screen was given as "data".
        String orderId = ((PayPageResultBean) payScreen.getSerializableExtra("data")).getOrder_id();
        assertEquals("com.xdw.hs.otpay", payPage.getAction());
        assertEquals(orderId, payPage.getStringExtra("orderId"));
        assertTrue(payPage.getStringExtra("url"), payPage.getStringExtra("url").contains("pay/index.html?order_id=" + orderId + "&payway=alipay"));

        // closed within two seconds of coming back, the page checks nothing
        Robolectric.buildActivity(FloatMenuWebActivity.class, payPage).setup().pause().resume().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Gives any stray callback about a second (100 polls of 10 ms) to arrive, before asserting
        // that none did.
        for (int i = 0; i < 100 && heard.length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("", heard.toString());
        backFromPayPage(payPage);
        // The order is still unpaid, so the check reports error -1 with the price.
        assertEquals("paymentError -1 支付失败 6.0", heard.toString());

        // Posting the order id to /notify/pay marks the order paid on the server, so the next
        // return reports success.
        HttpURLConnection notice = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/notify/pay").openConnection();
        notice.setDoOutput(true);
        try (OutputStream out = notice.getOutputStream()) {
            out.write(("order_id=" + orderId).getBytes("UTF-8"));
        }
        assertEquals(200, notice.getResponseCode());
        backFromPayPage(payPage);
        assertEquals("paymentSuccess 支付成功 6.0", heard.toString());
    }

    @Test
    public void payWithoutOrderIdIsRefused() throws Exception {
        // A null cp order id is refused before any screen opens: a toast, then a paymentError
        // whose message starts with 参数错误：.
        pay(null, 6.00f);
        waitUntil(null, "payment");
        assertEquals("订单号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.toString(), heard.toString().startsWith("paymentError -1 参数错误："));
    }

    @Test
    public void priceIsCutToTwoDecimals() throws Exception {
        // 6.005f is cut, not rounded, to 6.0. 4.99f is stored just below 4.99, yet the next case
        // requires it to stay 4.99 rather than drop to 4.98.
        Intent payScreen = pay("cp-2", 6.005f);
        assertEquals(6.0f, ((PayPageResultBean) payScreen.getSerializableExtra("data")).getProduct_price(), 0f);
        // The second call is allowed because pay() sleeps 350 ms, past the 300 ms gap between
        // calls.
        payScreen = pay("cp-5", 4.99f);
        assertEquals(4.99f, ((PayPageResultBean) payScreen.getSerializableExtra("data")).getProduct_price(), 0f);
    }

    @Test
    public void billingStandInAnswersUnpaid() throws Exception {
        Intent payPage = choosePay(pay("cp-3", 6.00f));
        FloatMenuWebActivity page = open(FloatMenuWebActivity.class, payPage);
        // Calling huoGood with the order and amount leads to the error 支付未完成 rather than to
        // success.
        page.huoGood("{\"order_id\":\"" + payPage.getStringExtra("orderId") + "\",\"real_amount\":6.0}");
        waitUntil(null, "payment");
        assertEquals("paymentError -1 支付未完成 6.0", heard.toString());
    }

    @Test
    public void couponNamedByPayPageIsShown() throws Exception {
        login();
        // u10001 is the first user registered on a fresh server; the coupon takes 50 off 88.8,
        // leaving 38.8 as the price shown.
        server.addCoupon("u10001", "满88减50", 50f);
        Intent payScreen = pay("cp-4", 88.80f);
        MasterActivity screen = open(MasterActivity.class, payScreen);
        assertEquals("优惠券：满88减50  -¥50.0", screen.tvCoupon.getText().toString());
        assertEquals("金额：¥38.8", screen.tvPrice.getText().toString());

        // a coupon that the pay page names and the user no longer has fails the pay
        Method query = InnerSdkManager.class.getDeclaredMethod("queryCouponDetails", int.class, PayPageResultBean.class);
        query.setAccessible(true);
        // Coupon id 999 is not one the user holds, so the query fails the pay with 优惠券不存在 and the
        // original price of 88.8.
        query.invoke(InnerSdkManager.getInstance(), 999, payScreen.getSerializableExtra("data"));
        waitUntil(null, "payment");
        assertEquals("paymentError -1 优惠券不存在 88.8", heard.toString());
    }
}
