/*
 * Base for Robolectric tests that need the server. Before each test it saves token tk and starts
 * MockWebServer on port 8089, and after each it shuts the server down; next reads request paths in
 * arrival order.
 */
package common;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** MockWebServer as the backend at server_url; a login's token saved. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        SPUtils.getInstance().put("token", "tk");
        // The port must match the host in R.string.server_url, as the expected URLs show; a port
        // already in use fails the test.
        server.start(8089);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** the next request's path, "" if none comes in millis */
    protected String next(long millis) throws InterruptedException {
        // takeRequest gives null on timeout. Each call consumes one request, so an unchecked
        // request shifts later assertions.
        RecordedRequest request = server.takeRequest(millis, TimeUnit.MILLISECONDS);
        return request == null ? "" : request.getPath();
    }
}
