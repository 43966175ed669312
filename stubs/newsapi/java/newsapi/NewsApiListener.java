/*
 * Stand-in for the news API server: JUnit 4 run listener that starts it (once per test JVM).
 * Registered with surefire as the "listener" property, so the server lives in the system class loader
 * and is up before any test runs. See NewsApiServer for what it serves.
 */
package newsapi;

import org.junit.runner.notification.RunListener;

public class NewsApiListener extends RunListener {
    public NewsApiListener() {
        try {
            NewsApiServer.start();
        } catch (IllegalStateException e) {
            // Typically ports 80/443 already held, e.g. by the stand-in of another test JVM; carry on.
            System.err.println("[newsapi] " + e.getMessage());
        }
    }
}
