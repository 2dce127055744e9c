/*
 * Creates threads through the platform default factory, gives every thread the same fixed name,
 * and wraps each task so that it runs at default priority.
 */
package app.thread;

import android.os.Process;

import app.result.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final ThreadFactory defaultFactory;

    public NamedThreadFactory(final String name) {
        super();
        defaultFactory = Executors.defaultThreadFactory();
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable r) {
        // The wrapper sets the priority when the task starts on the new thread, not at creation.
        final Thread t = defaultFactory.newThread(new PriorityRunnable(r, Process.THREAD_PRIORITY_DEFAULT));
        // Replaces the numbered name from the default factory, so all threads from one factory
        // share this name.
        t.setName(this.name);
        return t;
    }
}
