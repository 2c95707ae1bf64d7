/*
 * Covers the SDK's login paths as the game sees them: registration, one-tap login from the saved
 * account list, password checks and real-name verification through the web bridge. It also covers
 * install trace parameters, SMS login with play restriction and switching accounts from the user
 * center. Results are read either from the game's status text, where each callback ends with a
 * newline, or from a LogincallBack kept by hear(). start() must run first: it launches the game
 * and keeps the login intent that each screen is opened from.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.sdk.session.SdkConfig;
import cn.net.shoot.sharetracesdk.ShareTrace;
import com.cyrevia.mi.MainActivity;
import com.cyrevia.mi.SdkTestBase;
import com.game.sdk.storage.UserTokenStore;
import com.zenrotor.gamesdk.SdkSetup;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import core.sdk.web.bridge.JsBridge;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class LoginTest extends SdkTestBase {
    private MainActivity app;
    /**
     * The intent that launch() started; each MasterActivity in a test is opened from it again.
     */
    private Intent login;
    /**
     * Set only by the listener that hear() installs, and null until loginSuccess arrives there.
     */
    private LogincallBack heard;

    @After
    public void noInstallParams() {
        // Install params are set through a static call on ShareTrace, so each test ends by
        // clearing them.
        ShareTrace.setInstallParams(null);
    }

    private void start() throws Exception {
        app = launch();
        login = nextStarted(app);
    }

    /** Waits until the game has been told "loginSuccess"/"loginError" `times` times in all. */
    private void told(final String what, final int times) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With limit -1, split keeps trailing empty pieces, so n occurrences give n + 1
                // pieces; "loginSuccess" twice gives 3, which passes for times = 2.
                return app.status.getText().toString().split(what, -1).length > times;
            }
        });
        // Repeats the check with the status text as the message, so a failure shows what the game
        // was told.
        assertTrue(app.status.getText().toString(), app.status.getText().toString().split(what, -1).length > times);
    }

    /** The screen closes once the login event is submitted. */
    private static void closes(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertTrue(screen.isFinishing());
    }

    private MasterActivity register() {
        MasterActivity screen = open(MasterActivity.class, login);
        screen.btnRegister.performClick();
        return screen;
    }

    /** Lets the game keep the whole LogincallBack. */
    private void hear() {
        // Only success is kept here; loginError is ignored.
        InnerSdkManager.getInstance().setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack data) {
                heard = data;
            }

            @Override
            public void loginError(LoginErrorMsg error) {
            }
        });
    }

    private void waitHeard() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard != null;
            }
        });
    }

    private Intent startedSoon() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idles the main looper for 50 ms on each poll, so that starts posted with a delay
                // can happen before peeking.
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return nextStarted(app);
    }

    /** A process restart, as the token store sees it: its memory is gone, its prefs stay. */
    private static class Restart extends UserTokenStore {
        /**
         * Clears the store's static token and prefs fields, which are reached through this
         * subclass.
         */
        static void forget() {
            token = null;
            prefs = null;
        }
    }

    private static JsBridge bridge(FloatMenuWebActivity web) {
        return (JsBridge) shadowOf(web.webview).getJavascriptInterface("huo");
    }

    @Test
    public void oneTapAccountThenTypedPasswordBothLogIn() throws Exception {
        Restart.forget(); // a fresh process: the store binds this test's prefs
        start();
        closes(register());

        MasterActivity screen = open(MasterActivity.class, login);
        // Picks the first entry in the saved-account list, then logs in without typing.
        screen.llAccounts.getChildAt(0).performClick();
        screen.btnLogin.performClick();
        closes(screen);
        // Init, then one loginSuccess for the registration and one for the login, both for mem_id
        // 10001.
        assertEquals("initSuccess 200 初始化成功！\nloginSuccess mem_id=10001\nloginSuccess mem_id=10001\n",
                app.status.getText().toString());
        // After the simulated restart, prepare() must bring the token back from prefs so that it
        // matches SdkConfig.token.
        Restart.forget();
        SdkSetup.getInstance().prepare();
        assertEquals(SdkConfig.token, UserTokenStore.getToken());
    }

    @Test
    public void tooShortPasswordIsRefusedOnTheScreen() throws Exception {
        start();
        MasterActivity screen = open(MasterActivity.class, login);
        screen.etAccount.setText("player01");
        // Five characters is one short of the 6-16 range named in the toast, so the screen stays
        // open.
        screen.etPassword.setText("12345");
        screen.btnLogin.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("账号或密码格式错误，请输入6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wrongPasswordReachesLoginError() throws Exception {
        start();
        register();
        told("loginSuccess", 1);
        MasterActivity screen = open(MasterActivity.class, login);
        screen.llAccounts.getChildAt(0).performClick();
        // The registered account with a wrong password: the game is told error 1002.
        screen.etPassword.setText("wrong123");
        screen.btnLogin.performClick();
        told("loginError", 1);
        assertTrue(app.status.getText().toString().endsWith("loginError 1002 账号或密码错误\n"));
        assertFalse(screen.isFinishing());
    }

    private FloatMenuWebActivity realNamePage() throws Exception {
        // With real name required, registering opens an /auth/ page instead of reporting success,
        // so heard stays null until the page answers.
        server.setRealNameRequired(true);
        start();
        hear();
        register();
        Intent page = startedSoon();
        assertTrue(page.getStringExtra("url").contains("/auth/"));
        assertEquals(null, heard);
        return open(FloatMenuWebActivity.class, page);
    }

    @Test
    public void realNameIdentifyFinishesLoginWithAuthInfo() throws Exception {
        FloatMenuWebActivity web = realNamePage();
        // Status 2 with a name and id card counts as verified, and the auth info reaches
        // LogincallBack with mem_id 10001.
        bridge(web).setIdentify("{\"status\":2,\"real_name\":\"张三\",\"id_card\":\"110101200001011234\",\"birthday\":\"2000-01-01\"}");
        waitHeard();
        assertEquals("10001", heard.mem_id);
        assertTrue(heard.authInfo.isAuthentication);
        assertEquals("张三", heard.authInfo.realname);
        assertEquals("110101200001011234", heard.authInfo.idNumber);
        closes(web);
    }

    @Test
    public void badIdentifyToastsAndStillFinishesLogin() throws Exception {
        FloatMenuWebActivity web = realNamePage();
        // Unparseable input toasts 认证失败, but login still completes, unverified.
        bridge(web).setIdentify("oops");
        waitHeard();
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", heard.mem_id);
        assertFalse(heard.authInfo.isAuthentication);
        closes(web);
    }

    @Test
    public void installTraceDdmReachesLogincallBack() throws Exception {
        // The ddm value in the install params is copied into LogincallBack.ddm.
        ShareTrace.setInstallParams("ddm=chan7");
        start();
        hear();
        register();
        waitHeard();
        assertEquals("chan7", heard.ddm);
    }

    private void smsLogin(String mobile, int times) throws Exception {
        MasterActivity screen = open(MasterActivity.class, login);
        screen.etPhone.setText(mobile);
        screen.btnSendCode.performClick();
        // The code is read from the server, polling up to 500 times at 10 ms, about five seconds.
        for (int i = 0; i < 500 && server.getSmsCode(mobile) == null; i++) {
            Thread.sleep(10);
        }
        screen.etCode.setText(server.getSmsCode(mobile));
        screen.btnSmsLogin.performClick();
        told("loginSuccess", times);
    }

    /** Waits until no call to the server is in flight, then lets delayed work run. */
    private static void quiet() throws Exception {
        // getClient is reached by reflection to get NetworkApi's OkHttpClient and count the calls
        // on its dispatcher.
        Method client = NetworkApi.class.getDeclaredMethod("getClient");
        client.setAccessible(true);
        final Dispatcher calls = ((OkHttpClient) client.invoke(NetworkApi.getInstance())).dispatcher();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            }
        });
        // Then one second of main-looper time runs delayed work started by those calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void smsLoginThenRestrictedPlayOpensAntiScreen() throws Exception {
        start();
        smsLogin("13800000001", 1);
        quiet();
        // With play unrestricted, nothing was started once all calls had finished.
        assertEquals(null, nextStarted(app)); // play not restricted: no anti screen
        // The server knows this user as "m" plus the mobile; restricting it makes the second SMS
        // login open the screen with action com.xdw.hs.anti.
        server.setRestricted("m13800000001", true);
        smsLogin("13800000001", 2);
        Intent anti = startedSoon();
        assertEquals("com.xdw.hs.anti", anti.getAction());
        assertNotNull(open(MasterActivity.class, anti).tvAnti);
    }

    @Test
    public void selectAccountFromBridgeLogsInThatAccount() throws Exception {
        start();
        register();
        told("loginSuccess", 1);
        // Two registrations give mem_id 10001 and 10002, and the first one's token is kept to
        // switch back.
        String firstToken = SdkConfig.token;
        register();
        told("loginSuccess", 2);

        InnerSdkManager.getInstance().onUserCenter();
        FloatMenuWebActivity web = open(FloatMenuWebActivity.class, nextStarted(app));
        // Selecting 10001 with its saved token logs it in again and puts that token back in
        // SdkConfig.
        bridge(web).selectAccountLogin("10001", firstToken);
        told("loginSuccess", 3);
        assertTrue(app.status.getText().toString().endsWith("mem_id=10002\nloginSuccess mem_id=10001\n"));
        assertEquals(firstToken, SdkConfig.token);
        closes(web);
    }
}
