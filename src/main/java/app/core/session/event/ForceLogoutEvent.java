package app.core.session.event;

/**
 * EventBus event posted when the user is forced out of the session.
 */
public class ForceLogoutEvent {
}
