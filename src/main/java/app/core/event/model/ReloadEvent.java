package app.core.event.model;

/**
 * EventBus event: the SDK's open screens close themselves on it.
 */
public class ReloadEvent {
}
