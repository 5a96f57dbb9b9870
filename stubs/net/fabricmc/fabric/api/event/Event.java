// Stand-in for Fabric API: Event, its listeners in registration order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners, for whoever fires the event. */
    public List<T> listeners() {
        return listeners;
    }
}
