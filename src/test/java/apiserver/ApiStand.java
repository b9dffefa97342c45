/*
 * Runs ApiServer over a temporary directory for the length of a test class and points the app's
 * HTTP client at it through the retrofithttp.host system property. put writes a JSON answer file
 * for a path and clear deletes the answers. await drains the main looper while HTTP or
 * tracker_cache threads are alive. The fields are static, so put, clear and await work only
 * between before and after.
 */
package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.file.Files;

/** Class rule: the API stand-in over a temporary folder of JSON files. */
public final class ApiStand extends ExternalResource {
    private static ApiServer server;
    private static File dir;

    @Override
    protected void before() throws Exception {
        dir = Files.createTempDirectory("api").toFile();
        server = new ApiServer(dir);
        // start(0) returns the port that was bound, and the property must be set before the app
        // builds its HTTP client.
        System.setProperty("retrofithttp.host", "http://127.0.0.1:" + server.start(0));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("retrofithttp.host");
        clear();
        dir.delete();
    }

    /** Answers POST /path with json. */
    public static void put(String path, String json) throws Exception {
        File f = new File(dir, path + ".json");
        // Missing folders are created, so put("behaviors/config", ...) writes
        // behaviors/config.json.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), json);
    }

    /** Removes every answer (404 from then on). */
    public static void clear() {
        // The behaviors folder is emptied first, so the pass over dir can then delete it as an
        // empty folder. Deeper folders are not emptied.
        for (File f : new File[] {new File(dir, "behaviors"), dir}) {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** Runs the main looper until no HTTP or tracker-cache thread is left (5 s at most). */
    public static void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            boolean busy = busy();
            shadowOf(Looper.getMainLooper()).idle();
            // The check needs busy to be false both before and after the looper runs, because
            // looper tasks can start new requests. After 5 s it returns whether or not work
            // remains.
            if (!busy && !busy() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (t.getName().equals("retrofithttp") || t.getName().equals("tracker_cache"))) {
                return true;
            }
        }
        return false;
    }
}
