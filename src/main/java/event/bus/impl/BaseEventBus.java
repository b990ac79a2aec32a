package event.bus.impl;

import event.bus.Event;
import event.bus.EventBus;
import event.bus.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The event bus itself: keeps the subscriptions and hands each published object, as an Event, to
 * every subscriber of a type that the object is an instance of, on that subscriber's executor.
 */
public abstract class BaseEventBus implements EventBus {

    /**
     * Copy-on-write means publish iterates a snapshot. Subscribing during delivery neither throws
     * nor reaches the event in flight.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    @Override
    public <T> void subscribeOn(Class<T> eventType, Executor executor, Subscriber<? super T> subscriber) {
        // Subscribing twice adds two entries, so that subscriber hears each event twice.
        subscriptions.add(new Subscription(eventType, executor, subscriber));
    }

    /**
     * Without an executor the callback runs on the publishing thread.
     */
    @Override
    public <T> void subscribe(Class<T> eventType, Subscriber<? super T> subscriber) {
        subscribeOn(eventType, Runnable::run, subscriber);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void publish(Object data) {
        Event event = new Event<>(data);
        for (Subscription subscription : subscriptions) {
            // isInstance also matches subtypes and is false for null, so publishing null reaches
            // no subscriber.
            if (subscription.eventType.isInstance(data)) {
                Subscriber subscriber = subscription.subscriber;
                // Each delivery goes to its subscriber's own executor. With an asynchronous
                // executor, publish returns before subscribers run.
                subscription.executor.execute(() -> subscriber.onEvent(event));
            }
        }
    }

    private static final class Subscription {
        final Class<?> eventType;
        final Executor executor;
        final Subscriber<?> subscriber;

        Subscription(Class<?> eventType, Executor executor, Subscriber<?> subscriber) {
            this.eventType = eventType;
            this.executor = executor;
            this.subscriber = subscriber;
        }
    }
}
