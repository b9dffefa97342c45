package ad.bridge;

/**
 * Makes the threads the app's background work runs on.
 */
public class BackgroundTaskRunner {

    /**
     * Returns a new thread with the given name that runs the task; the caller starts it.
     */
    public static Thread newThread(String name, Runnable task) {
        return new Thread(task, name);
    }
}
