package lmx.dingdongtianshi.com;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend replacement started once in-process, the proxy pointed at it, and a bounded wait. */
public final class TestSupport {

    private static AppServer server;

    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
