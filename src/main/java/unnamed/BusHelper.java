package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Every bus call is posted to the main looper. It therefore runs later, in posting order, and its
 * exceptions are only logged.
 */
public class BusHelper {

    private static ga bus = new ga(gh.b);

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
                    bus.a(subscriber);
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
                    bus.b(event);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    /**
     * The three steps are posted in this order. The subscriber is registered when the event is
     * delivered and removed right after.
     */
    public static void replaceSubscriber(Object oldSubscriber, Object newSubscriber) {
        register(oldSubscriber);
        post(newSubscriber);
        unregister(oldSubscriber);
    }

    private static void runOnMain(Runnable runnable) {
        try {
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
