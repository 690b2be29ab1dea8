package app.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fortune.FortuneScreens;
import server.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class ServerFetchTest {
    private FortuneServer server;

    @Before
    public void startServer() throws Exception {
        server = FortuneServer.start(0);
        System.setProperty("jalun.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("jalun.server");
        server.stop();
    }

    @Test
    public void fetchBytesReachesTheServerAtTheConfiguredHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] reply = AppUtils.fetchBytes(FortuneScreens.serverUrl(context, "config.jsp", "version", "1.0"));
        assertTrue(FortuneScreens.decryptText(new String(reply, "UTF-8")).startsWith("YAN_RESULT_OK"));
        assertEquals("1.0", server.requests("config.jsp").get(0).get("version"));
    }

    @Test
    public void fetchBytesFailsWhenNoServerAnswers() {
        server.stop();
        try {
            AppUtils.fetchBytes("https://www.fortune-app.example/orient/config.jsp");
            throw new AssertionError("no exception");
        } catch (Exception expected) {
            // the connection is refused or times out
        }
    }
}
