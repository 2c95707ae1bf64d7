/*
 * Exercises the floating toolbar and its menus after a registration against the test server.
 * loginAndShowToolBar is the shared setup: it registers, seeds an unread message and a coupon,
 * reads InnerSdkManager's toolBar field by reflection and waits for the coupon dot. The tests then
 * follow the toolbar to the user-center web page and its "huo" JsBridge. They also cover the
 * FloatMenuActivity tabs, the close on ReloadEvent, and the bridge's token and storage calls as a
 * page makes them.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevia.mi.MainActivity;
import com.cyrevia.mi.SdkTestBase;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.view.HuoMenuMineFragment;
import com.zenrotor.sdkmaster.ui.view.ToolBar;

import app.core.event.model.ReloadEvent;
import core.sdk.web.bridge.JsBridge;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FloatTest extends SdkTestBase {
    private MainActivity app;

    /** The game starts, the user registers; the server then has an unread message and a coupon for him. */
    private ToolBar loginAndShowToolBar() throws Exception {
        // launch starts the game; the first activity it starts is the login screen, which is
        // opened here to press register.
        app = launch();
        open(MasterActivity.class, nextStarted(app)).btnRegister.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.status.getText().toString().contains("loginSuccess");
            }
        });
        // These are seeded after login, then the main looper is idled for 600 ms so that work
        // posted within that time runs.
        server.setUnreadCount(InnerSdkManager.getInstance().getUsername(), 1);
        server.addCoupon(InnerSdkManager.getInstance().getUsername(), "满6减1", 1f);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The toolBar field is reached by reflection, since the test has no accessor for the view.
        Field f = InnerSdkManager.class.getDeclaredField("toolBar");
        f.setAccessible(true);
        final ToolBar bar = (ToolBar) f.get(InnerSdkManager.getInstance());
        // The test waits on the coupon dot alone; the caller later asserts that the message dot
        // shows too.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.couponDot.getVisibility() == View.VISIBLE;
            }
        });
        return bar;
    }

    /** The user taps the toolbar; the user-center page the SDK asked for comes up. */
    private FloatMenuWebActivity openUserCenter(ToolBar bar) {
        bar.button.performClick();
        Intent intent = nextStarted(app);
        assertEquals(FloatMenuWebActivity.class.getName(), intent.getComponent().getClassName());
        return open(FloatMenuWebActivity.class, intent);
    }

    private static JsBridge bridge(FloatMenuWebActivity page) {
        // The bridge is looked up under the name "huo" among the JavaScript interfaces recorded on
        // the web view's shadow.
        return (JsBridge) shadowOf((WebView) page.webview).getJavascriptInterface("huo");
    }

    @Test
    public void toolBarShowsAfterLoginWithRedDotAndOpensUserCenter() throws Exception {
        final ToolBar bar = loginAndShowToolBar();
        // The toolbar is attached to the game activity's content view, not to a separate window.
        assertSame(app.findViewById(android.R.id.content), bar.layout.getParent());
        assertEquals(View.VISIBLE, bar.msgDot.getVisibility());
        assertEquals(View.VISIBLE, bar.couponDot.getVisibility());
        server.setUnreadCount(InnerSdkManager.getInstance().getUsername(), 0);
        // Clearing the unread count and refreshing hides the message dot; the coupon dot is not
        // rechecked.
        InnerSdkManager.getInstance().refreshRedDotTips();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.msgDot.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, bar.msgDot.getVisibility());

        InnerSdkManager.getInstance().onActivityResume();
        // After onActivityResume, the toolbar is dimmed to half opacity.
        assertEquals(0.5f, bar.layout.getAlpha(), 0f);

        FloatMenuWebActivity page = openUserCenter(bar);
        String url = shadowOf((WebView) page.webview).getLastLoadedUrl();
        assertTrue(url, url.contains("/float/index.html?token="));
        assertNotNull(bridge(page));
        page.onBackPressed(); // forbid_back_close
        assertFalse(page.isFinishing());

        // Removing the toolbar detaches its layout from the content view.
        InnerSdkManager.getInstance().removeToolBar();
        assertNull(bar.layout.getParent());
    }

    @Test
    public void floatMenuListsMineAndServerItemsAndSwitchesTabs() throws Exception {
        loginAndShowToolBar();
        FloatMenuActivity menu = open(FloatMenuActivity.class, new Intent());
        // Three entries: the local 我的 plus the two items supplied by the server's float info.
        assertEquals(3, menu.recyMenu.getAdapter().getItemCount());
        String[] names = {"我的", "消息", "代金券"};
        for (int i = 0; i < 3; i++) {
            View item = menu.recyMenu.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item).getText().toString());
        }
        // Tapping 消息 adds its tab, and pending transactions are run so that getFragments sees the
        // tab at once.
        menu.recyMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
        menu.getFragmentManager().executePendingTransactions();
        List<Fragment> shown = menu.getFragmentManager().getFragments();
        assertEquals(2, shown.size());
        assertTrue(shown.get(0) instanceof HuoMenuMineFragment);
        // The 我的 tab stays in the manager but hidden, so two fragments exist while only one shows.
        assertTrue(shown.get(0).isHidden());
        // The 消息 tab's root view holds the WebView as its first child, loading the msg page with
        // the token.
        WebView tab = (WebView) ((ViewGroup) shown.get(1).getView()).getChildAt(0);
        assertTrue(shadowOf(tab).getLastLoadedUrl().contains("/float/msg.html?token="));

        // Tapping outside the list closes the menu.
        menu.ll_outside.performClick();
        assertTrue(menu.isFinishing());
        // opened again, it lists 我的 once
        assertEquals(3, open(FloatMenuActivity.class, new Intent()).recyMenu.getAdapter().getItemCount());
        // with no float info from the server, it lists 我的 alone
        InnerSdkManager.getInstance().setFloatInfo(null);
        assertEquals(1, open(FloatMenuActivity.class, new Intent()).recyMenu.getAdapter().getItemCount());
    }

    @Test
    public void reloadEventClosesFloatMenu() throws Exception {
        loginAndShowToolBar();
        FloatMenuActivity menu = open(FloatMenuActivity.class, new Intent());
        // The event is posted on the default bus, and the menu is finishing right away, without
        // idling the looper.
        EventBus.getDefault().post(new ReloadEvent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void bridgeTokenAndLocalStorageAsThePageCallsThem() throws Exception {
        FloatMenuWebActivity page = openUserCenter(loginAndShowToolBar());
        JsBridge huo = bridge(page);
        String url = shadowOf((WebView) page.webview).getLastLoadedUrl();
        // The bridge's token is everything after "token=" in the loaded url.
        assertEquals(url.substring(url.indexOf("token=") + 6), huo.getToken());
        huo.setToken("t2");
        assertEquals("t2", huo.getToken());
        // isSupportMethod answers "1" or "0" for the JSON methodName, without calling that method.
        assertEquals("1", huo.isSupportMethod("{\"methodName\":\"setToken\"}"));
        assertEquals("t2", huo.getToken()); // asked about, not called
        assertEquals("1", huo.isSupportMethod("{\"methodName\":\"getToken\"}"));
        huo.resetToken();
        // resetToken takes effect through the main looper, so the looper is idled before the token
        // reads empty.
        ShadowLooper.idleMainLooper();
        assertEquals("", huo.getToken());

        huo.saveContent("{\"key\":\"k\",\"value\":\"v\"}");
        assertEquals("v", huo.getContent("{\"key\":\"k\"}"));
        // cleanContent drops saved keys, and a missing key reads as an empty string.
        huo.cleanContent();
        assertEquals("", huo.getContent("{\"key\":\"k\"}"));

        assertEquals("1", huo.isSupportMethod("{\"methodName\":\"getContent\"}"));
        // An unknown method name answers "0".
        assertEquals("0", huo.isSupportMethod("{\"methodName\":\"noSuchMethod\"}"));
    }
}
