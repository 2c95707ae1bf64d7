/*
 * Exercises role submission, the logout paths, forced logout, the TT report and the attribution
 * hooks against the server that SdkTestBase points the SDK at. Each test launches MainActivity and
 * usually logs in through one-tap register. It then drives the singleton InnerSdkManager and waits
 * until the status text or the heard buffer shows the expected callback. Last, it checks what the
 * server recorded (roles, events, order id), the latest toast, the views under the content frame
 * and the log output.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cyrevia.mi.MainActivity;
import com.cyrevia.mi.SdkTestBase;
import com.game.sdk.storage.UserTokenStore;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import app.core.session.event.ForceLogoutEvent;
import app.sdk.session.SdkConfig;
import cn.net.shoot.sharetracesdk.ShareTrace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RoleLogoutTest extends SdkTestBase {
    /**
     * Callbacks from role submit, payment and EventBus are appended here; until() searches it
     * joined to the status text, so a match may come from either source.
     */
    private final StringBuilder heard = new StringBuilder();
    private final InnerSdkManager sdk = InnerSdkManager.getInstance();

    /**
     * Waits through waitFor (about ten seconds at most), then asserts, so a timeout fails with
     * both texts in the message rather than silently continuing.
     */
    private void until(final MainActivity app, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (app.status.getText() + heard.toString()).contains(text);
            }
        });
        assertTrue(app.status.getText() + " / " + heard, (app.status.getText() + heard.toString()).contains(text));
    }

    /** One-tap register on the login screen the SDK asked for; waits for the toolbar. */
    private void login(MainActivity app) throws Exception {
        // The intent is the login screen the SDK started from MainActivity during launch; opening
        // it and clicking register triggers the one-tap registration.
        open(MasterActivity.class, nextStarted(app)).btnRegister.performClick();
        until(app, "loginSuccess");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Reports as "submitSuccess" or "submitFail <msg>", so tests can wait for text such as
     * "submitFail 角色信息错误".
     */
    private final SubmitRoleInfoCallBack told = new SubmitRoleInfoCallBack() {
        public void submitSuccess() {
            heard.append("submitSuccess");
        }

        public void submitFail(String msg) {
            heard.append("submitFail ").append(msg);
        }
    };

    /**
     * Only the server id and event vary; the role is always r1, 勇者, level 5, and a null serverId
     * is the refused case.
     */
    private void submit(String serverId, int event) {
        RoleInfo role = new RoleInfo();
        role.setServer_id(serverId);
        role.setServer_name("一区");
        role.setRole_id("r1");
        role.setRole_name("勇者");
        role.setRole_level(5);
        role.setEvent(event);
        sdk.submitRoleInfo(role, told);
    }

    /**
     * Scans every recorded event and keeps the last match, so a later event with the same value
     * replaces an earlier one; null when none matches.
     */
    private Map<String, String> lastEvent(String key, String value) {
        Map<String, String> found = null;
        for (Map<String, String> e : server.getEvents()) if (value.equals(e.get(key))) found = e;
        return found;
    }

    /**
     * Returns null if no match arrived within the wait, so a caller's get() then throws
     * NullPointerException instead of failing an assertion.
     */
    private Map<String, String> awaitEvent(final String key, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastEvent(key, value) != null;
            }
        });
        return lastEvent(key, value);
    }

    /**
     * The content frame holds the game's layout alone (1 child); after login the tests expect 2,
     * and after logout 1 again.
     */
    private static int contentViews(MainActivity app) {
        return ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void roleSubmittedAfterLoginReachesServerAndGame() throws Exception {
        // Set before launch so init's install trace yields ddm=d42, which must reach the role the
        // server stores.
        ShareTrace.setInstallParams("ddm=d42");
        MainActivity app = launch();
        login(app);
        // Cleared so the last assertion proves this submit stored the role JSON.
        SdkConfig.roleInfo = null;
        submit("s1", 1);
        until(app, "submitSuccess");

        Map<String, String> role = server.getRoles().get(0);
        assertEquals("s1", role.get("server_id"));
        assertEquals("r1", role.get("role_id"));
        assertEquals("d42", role.get("ddm"));
        assertTrue(Long.parseLong(role.get("online_time")) >= 0);
        assertTrue(SdkConfig.roleInfo, SdkConfig.roleInfo.contains("\"role_id\":\"r1\""));
    }

    @Test
    public void roleWithoutServerIdRefusedBeforeAnyRequest() throws Exception {
        // No login here: the refusal comes from the argument checks, which the empty role list at
        // the end confirms.
        MainActivity app = launch();
        submit(null, 1);
        until(app, "submitFail 角色信息错误");
        assertEquals("游戏服务器id不能为空！", ShadowToast.getTextOfLatestToast());
        // Emptied so the second wait cannot be satisfied by the first failure's text.
        heard.setLength(0);
        sdk.submitRoleInfo(null, told);
        until(app, "submitFail 角色信息错误");
        assertEquals("角色信息不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRoles().isEmpty());
    }

    @Test
    public void logoutEndsLoginAndLaterPayIsRefused() throws Exception {
        MainActivity app = launch();
        login(app);
        assertEquals(2, contentViews(app));
        sdk.logout2();
        until(app, "logoutSuccess 200 退出成功");
        assertEquals(1, contentViews(app));
        // A successful logout reports status "2"; the refused case below reports "1".
        assertEquals("2", awaitEvent("name", "logout").get("status"));

        CustomPayParam pay = new CustomPayParam();
        pay.setCp_order_id("c1");
        pay.setProduct_price(6f);
        pay.setProduct_id("p1");
        pay.setProduct_name("金币");
        sdk.pay(pay, new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                heard.append("paymentSuccess");
            }

            public void paymentError(PaymentErrorMsg error) {
                heard.append("paymentError");
            }
        });
        until(app, "paymentError");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // No order id on the server shows the refused pay never created an order.
        assertNull(server.getLastOrderId());
    }

    @Test
    public void refusedLogoutReachesLogoutErrorAndFailedEvent() throws Exception {
        MainActivity app = launch();
        // Without a login the server answers 401, which must reach logoutError and the failed
        // event's context.
        sdk.logout2();
        until(app, "logoutError 401 请先登录");
        Map<String, String> e = awaitEvent("name", "logout");
        assertEquals("1", e.get("status"));
        assertEquals("code=401_msg=请先登录", e.get("context"));
    }

    @Test
    public void exitLogoutClearsTokenWithoutServer() throws Exception {
        MainActivity app = launch();
        login(app);
        sdk.logoutWithType(InnerSdkManager.LOGOUT_TYPE_EXIT);
        until(app, "logoutSuccess 200 退出成功");
        assertTrue(!UserTokenStore.hasToken());
        // Real time plus a looper run gives any stray logout request a chance to reach the server
        // before asserting none did.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(lastEvent("name", "logout"));
    }

    @Test
    public void reloginLogoutReopensLoginScreen() throws Exception {
        MainActivity app = launch();
        login(app);
        sdk.logoutWithType(InnerSdkManager.LOGOUT_TYPE_RELOGIN);
        until(app, "logoutSuccess 200 退出成功");
        // Relogin logout starts the login screen again, marked by the logout extra.
        Intent again = nextStarted(app);
        assertEquals("com.xdw.hs.login", again.getAction());
        assertTrue(again.getBooleanExtra("com.xdw.hs.logout", false));
    }

    @Subscribe
    public void onForced(ForceLogoutEvent event) {
        heard.append("ForceLogoutEvent");
    }

    @Test
    public void forceLogoutLogsOutAndPostsEvent() throws Exception {
        MainActivity app = launch();
        login(app);
        // Registered before onForceLogout so the posted ForceLogoutEvent reaches onForced.
        EventBus.getDefault().register(this);
        sdk.onForceLogout();
        until(app, "ForceLogoutEvent");
        until(app, "logoutSuccess 200 退出成功");
        EventBus.getDefault().unregister(this);
        assertEquals(1, contentViews(app));
    }

    @Test
    public void ttReportReachesServer() throws Exception {
        launch();
        sdk.reportTtEvent("game_addiction", "ad", "金币", 2.5f);
        Map<String, String> e = awaitEvent("path", "/report/tt_report");
        assertEquals("game_addiction", e.get("event_type"));
        // The float 2.5f arrives at the server as the text "2.5".
        assertEquals("2.5", e.get("reward_amount"));
    }

    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    @Test
    public void attributionHooksReachStandIns() throws Exception {
        MainActivity app = launch();
        // Hooks are called before login so the register and createRole reports after login show
        // they were wired up.
        sdk.initAppLog(app, "al1", "ch1");
        sdk.initTurboAgent(app, "ta1", "游戏", "ch1");
        ShadowLooper.idleMainLooper();
        HashMap<String, Object> header = new HashMap<>();
        header.put("vip", 3);
        sdk.setAppLogHeader(header);
        sdk.onActivityResume();
        sdk.onActivityPause();
        login(app);
        submit("s1", 2);
        until(app, "submitSuccess");

        String appLog = logs("AppLog"), turbo = logs("TurboAgent");
        assertTrue(appLog, appLog.contains("init InitConfig{appId=al1, channel=ch1"));
        assertTrue(appLog, appLog.contains("setHeaderInfo {vip=3}") && appLog.contains("onResume") && appLog.contains("onPause"));
        // (?s) lets .* span lines; the capture is the run of non-space characters after "mem_id=",
        // e.g. "loginSuccess mem_id=123 uid=9" gives "123"; without a match the whole text is
        // kept.
        String memId = app.status.getText().toString().replaceAll("(?s).*mem_id=(\\S+).*", "$1");
        // The trailing newline makes the id match exactly, not as a prefix of a longer one.
        assertTrue(appLog, appLog.contains("setUserUniqueID " + memId + "\n"));
        assertTrue(logs("GameReportHelper").contains("register method=andsdk success=true"));
        assertTrue(turbo, turbo.contains("init appId=ta1") && turbo.contains("pageResume") && turbo.contains("pagePause"));
        assertTrue(turbo, turbo.contains("register") && turbo.contains("createRole 勇者"));
    }
}
