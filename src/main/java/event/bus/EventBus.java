package event.bus;

import java.util.concurrent.Executor;

/**
 * 事件总线接口
 * Event bus interface
 */
public interface EventBus {

    /**
     * 订阅指定类型的事件，在指定线程执行回调
     * Subscribe to specific event type with callback executed on specified executor
     * 
     * @param eventType 事件类型 / The type of event to subscribe to
     * @param executor 执行回调的线程池 / Executor to run the callback on
     * @param subscriber 事件订阅者 / The event subscriber
     */
    <T> void subscribeOn(Class<T> eventType, Executor executor, Subscriber<? super T> subscriber);

    /**
     * 订阅指定类型的事件
     * Subscribe to specific event type
     * 
     * @param eventType 事件类型 / The type of event to subscribe to
     * @param subscriber 事件订阅者 / The event subscriber
     */
    <T> void subscribe(Class<T> eventType, Subscriber<? super T> subscriber);
}
