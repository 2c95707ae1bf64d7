/*
 * Keeps a process-wide map from event keys to Event objects and sends them to the server through
 * NetworkApi. Events are registered once by key, then reported either with logEvent, which uses a
 * LogServerCallback, or with submitEvent, which takes the caller's callback.
 */
package app.sdk.session.model;

import android.text.TextUtils;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static String INIT_EVENT = "init";
    public static String LOGOUT_EVENT = "logout";
    public static String SUBMIT_ROLE_EVENT = "submitRoleEvent";
    public static String LOGIN_EVENT = "login";
    public static String SWITCH_LOGIN_EVENT = "switchLogin";
    public static String PAY_EVENT = "pay";
    private Map<String, Event> events = new HashMap<>();

    public static EventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }
    public void registerEvent(String eventContext, String e) {
        Event event = new Event(eventContext, e);
        events.put(eventContext, event);
    }
    /**
     * The stored Event is reused and changed in place, so its context grows on each report: a
     * context "a" with extra "b" becomes "a|b", then "a|b|c" on the next call. Status is "2" on
     * success and "1" otherwise; an unknown key sends a fresh Event that is not stored.
     */
    public void logEvent(String eventContext, boolean success, String extra) {
        Event event = events.get(eventContext);
        if (event == null) {
            event = new Event();
        }
        event.setStatus(success ? "2" : "1");
        event.setContext((TextUtils.isEmpty(event.getContext()) ? "" : (event.getContext() + "|")) + extra);
        NetworkApi.getInstance().event(event).enqueue(new LogServerCallback());
    }

    public void submitEvent(String eventContext, boolean success, String extra, BaseServerCallback callback) {
        Event event = events.get(eventContext);
        if (event == null) {
            event = new Event();
        }
        event.setStatus(success ? "2" : "1");
        event.setContext((TextUtils.isEmpty(event.getContext()) ? "" : (event.getContext() + "|")) + extra);
        NetworkApi.getInstance().event(event).enqueue(callback);
    }
    private static class InstanceHolder {
        private static EventTracker INSTANCE = new EventTracker();
    }
}
