package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Test rule: runs the stand-in server on stubs/data (or a given folder) and points the JVM's
 * proxy settings at it, as the start command does.
 */
public class StandIn extends ExternalResource {
    private final File data;
    public StubServer server;

    public StandIn() {
        this(new File("stubs/data"));
    }

    public StandIn(File data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The requests so far whose line contains the text. */
    public List<String> requests(String text) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.contains(text)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Sets the named static fields of the class to null, as in a new process. */
    public static void clearStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background tasks run meanwhile); fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
