// Stand-in for the AndroidEventBus library (org.simple.eventbus), which no registry serves here:
// only the members this app calls.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tag-addressed event bus. {@link #register} collects the object's {@link Subscriber} methods
 * (its own and its superclasses'); {@link #post(Object, String)} calls each registered method
 * whose tag equals the post's tag and whose single parameter accepts the event, on the thread
 * the method's {@link ThreadMode} asks for.
 */
public class EventBus {

    /** The tag of posts and subscribers that name none. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";
    private static volatile EventBus sDefault;

    /** One registered method of one registered object. */
    private static final class Subscription {
        final Object target;
        final Method method;
        final Class<?> paramType;
        final String tag;
        final ThreadMode mode;

        Subscription(Object target, Method method, Class<?> paramType, String tag, ThreadMode mode) {
            this.target = target;
            this.method = method;
            this.paramType = paramType;
            this.tag = tag;
            this.mode = mode;
        }
    }

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EventBus-async");
        t.setDaemon(true);
        return t;
    });

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Registers every {@link Subscriber} method of the object. Registering twice has no effect. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber ann = m.getAnnotation(Subscriber.class);
                    if (ann == null || m.getParameterTypes().length != 1
                            || Modifier.isStatic(m.getModifiers()) || overridden(subscriber, m)) {
                        continue;
                    }
                    m.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, m, box(m.getParameterTypes()[0]),
                            ann.tag(), ann.mode()));
                }
            }
        }
    }

    /** Removes every method of the object, so later posts no longer reach it. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            Iterator<Subscription> it = mSubscriptions.iterator();
            while (it.hasNext()) {
                if (it.next().target == subscriber) {
                    it.remove();
                }
            }
        }
    }

    /** Posts under {@link #DEFAULT_TAG}. */
    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /** Delivers the event to every registered method whose tag and parameter type match. */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        String key = tag == null ? DEFAULT_TAG : tag;
        List<Subscription> matched = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.tag.equals(key) && s.paramType.isInstance(event)) {
                    matched.add(s);
                }
            }
        }
        for (Subscription s : matched) {
            dispatch(s, event);
        }
    }

    private void dispatch(final Subscription s, final Object event) {
        Runnable call = () -> invoke(s, event);
        switch (s.mode) {
            case POST:
                call.run();
                break;
            case ASYNC:
                mAsyncExecutor.execute(call);
                break;
            case MAIN:
            default:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mMainHandler.post(call);
                }
                break;
        }
    }

    private void invoke(Subscription s, Object event) {
        // A subscriber unregistered after the post was queued no longer receives it.
        synchronized (mSubscriptions) {
            if (!mSubscriptions.contains(s)) {
                return;
            }
        }
        try {
            s.method.invoke(s.target, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + s.method, e);
        } catch (InvocationTargetException e) {
            // as the library does: a failing subscriber is logged, and the others still receive it
            Log.e(TAG, "subscriber " + s.method + " failed", e.getCause());
        }
    }

    /** True when a subclass of the object's class already declares this method (so it is not added twice). */
    private static boolean overridden(Object subscriber, Method m) {
        if (Modifier.isPrivate(m.getModifiers())) {
            return false;
        }
        for (Class<?> c = subscriber.getClass(); c != m.getDeclaringClass(); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(m.getName(), m.getParameterTypes());
                return true;
            } catch (NoSuchMethodException ignored) {
                // keep looking further up
            }
        }
        return false;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                || n.startsWith("androidx.");
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }
}
