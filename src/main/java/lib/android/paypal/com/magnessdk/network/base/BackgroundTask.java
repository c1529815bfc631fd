/*
 * Runs a subclass's run() on one shared cached thread pool whose threads are daemons named
 * magnes-background; execute() hands the task over and returns at once.
 */
package lib.android.paypal.com.magnessdk.network.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task whose run() is done off the calling thread.
 */
public abstract class BackgroundTask implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "magnes-background");
        // Daemon threads don't keep the JVM alive while they sit idle in the pool.
        thread.setDaemon(true);
        return thread;
    });

    public final void execute() {
        EXECUTOR.execute(this);
    }
}
