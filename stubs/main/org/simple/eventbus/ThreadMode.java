// Stand-in for the AndroidEventBus library (org.simple.eventbus), which no registry serves here:
// only the members this app calls.
package org.simple.eventbus;

/** The thread a {@link Subscriber} method is called on. */
public enum ThreadMode {
    /** On the main (UI) thread, through the main Looper. */
    MAIN,
    /** On the thread that called post, before post returns. */
    POST,
    /** On a background thread of the bus, never the posting or main thread. */
    ASYNC
}
