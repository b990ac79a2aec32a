package event.bus;

/**
 * 事件订阅者接口
 * Subscriber interface for receiving events
 */
public interface Subscriber<T> {

    /**
     * @param event The received event
     */
    void onEvent(Event<T> event);
}
