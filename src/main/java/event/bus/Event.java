package event.bus;

/**
 * An event as subscribers receive it: the published object.
 */
public final class Event<T> {
    /**
     * This is the published object, held as given and never replaced.
     */
    private final T data;

    public Event(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
