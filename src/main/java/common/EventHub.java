/*
 * Reflection-based event bus. register adds objects, and post hands an event to every public
 * method marked OnEvent whose first parameter type accepts it. Delivery always happens on the main
 * thread: posts from other threads are re-posted there and arrive later, while posts on the main
 * thread are delivered before post returns. The copy-on-write set lets handlers register or
 * unregister during delivery without breaking the loop.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventHub {
    private static final EventHub DEFAULT = new EventHub();
    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventHub getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                // An annotated method needs at least one parameter, since index 0 is read.
                // getMethods sees public methods only, inherited ones included.
                if (method.isAnnotationPresent(OnEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        // A handler's exception is rethrown unchecked, so subscribers after it
                        // miss this event.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
