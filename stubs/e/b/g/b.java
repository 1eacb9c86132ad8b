package e.b.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the HTTP request library's queue: one worker thread that runs the requests.
public class b {
    public static ExecutorService executor;

    // Starts the queue, once.
    public static synchronized void a() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "request-queue");
                thread.setDaemon(true);
                return thread;
            });
        }
    }
}
