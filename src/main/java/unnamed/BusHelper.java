/*
 * Wraps a single Otto Bus that enforces main-thread use, so register, unregister and post each hop
 * to the main looper before touching it, which lets any thread call them. Every bus exception is
 * logged and swallowed, and each call returns before the bus work runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusHelper {

    private static Bus bus = new Bus(ThreadEnforcer.MAIN);

    public static void register(final Object subscriber) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.register(subscriber);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    public static void unregister(final Object subscriber) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.unregister(subscriber);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    public static void post(final Object event) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.post(event);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    /**
     * The three runnables queue in order on the main looper, which runs them first in, first out,
     * so the subscriber is registered before the post and removed after it. Otto delivers a post
     * on the posting thread before returning, so the event reaches the subscriber before
     * unregister.
     */
    public static void postWhileRegistered(Object subscriber, Object event) {
        register(subscriber);
        post(event);
        unregister(subscriber);
    }

    private static void runOnMain(Runnable runnable) {
        try {
            // A Handler on the main looper can be built from any thread, and post only queues the
            // runnable.
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
