// Stand-in for Forge's event bus (the interface and its implementation): delivers each event to the handlers of its type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        subscribers.add(target);
    }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    /**
     * Listeners run before subscribers, each in registration order, with no priorities. Forge's
     * bus orders handlers by EventPriority.
     */
    public void post(Object event) {
        for (Consumer<Object> listener : listeners) {
            if (TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()).isInstance(event)) {
                listener.accept(event);
            }
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
