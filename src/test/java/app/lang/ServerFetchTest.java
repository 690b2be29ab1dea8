package app.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.fortune.FortuneScreens;

/** Runs on AppTest's server stand-in and jalun.server setting. */
public class ServerFetchTest extends com.dratetia.jalun.AppTest {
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
            // Reaching this line fails the test; the catch below takes only Exception, so this
            // AssertionError, an Error, passes through it.
            throw new AssertionError("no exception");
        } catch (Exception expected) {
            // the connection is refused or times out
        }
    }
}
