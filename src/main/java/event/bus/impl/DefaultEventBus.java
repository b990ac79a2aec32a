/*
 * Final event bus that declares nothing itself; all behaviour comes from BaseEventBus.
 */
package event.bus.impl;

public final class DefaultEventBus extends BaseEventBus {

}
