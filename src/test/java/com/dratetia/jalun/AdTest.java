package com.dratetia.jalun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.fortune.SubscriptionState;

public class AdTest extends AppTest {
    private List<String> adLogs() {
        List<String> logs = new ArrayList<>();
        for (Map<String, String> log : server.requests("log.jsp"))
            if ("ad".equals(log.get("kind")))
                logs.add(log.get("adType") + ":" + log.get("shown"));
        return logs;
    }

    /** Runs today's fortune through the gate to its result and returns the ad logs that it sent. */
    private List<String> fortune(MainActivity main, int logs) {
        // Clearing first makes the returned logs belong to this run alone, since one server serves
        // every run of a test.
        server.requests.clear();
        assertTrue(texts(passAdScreen(adScreen(main, 1010)).getWindow().getDecorView()).contains("오늘의 총운: "));
        waitFor(() -> adLogs().size() >= logs);
        // After the expected count arrives, a further 300 ms lets any surplus log come in, so the
        // exact list comparisons also catch extra entries.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        return adLogs();
    }

    private MainActivity startWith(String rotation) {
        server.config.put("ad_check", "1");
        server.config.put("ad_seconds", "0");
        server.config.put("ad_every", "1");
        server.config.put("ad_rotation", rotation);
        ProcessState.reset();
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        return main;
    }

    @Test
    public void eachNetworkOfThePolicyShowsItsAdBeforeTheResult() {
        // A rotation of one network must log exactly one shown ad of that type, for each of the
        // five types.
        for (String type : new String[]{"100", "200", "201", "300", "400"})
            assertEquals(List.of(type + ":1"), fortune(startWith(type), 1));
    }

    @Test
    public void rewardedTypesWithoutAnAdFallBackToTheResult() {
        MainActivity main = startWith("200,202,203");
        assertEquals(List.of("200:1"), fortune(main, 1));
        // 202 has no controller
        assertEquals(List.of("-1:0"), fortune(main, 1));
        // 203 has no ad, so another network's ad shows
        assertEquals(List.of("203:0", "201:1"), fortune(main, 2));
    }

    @Test
    public void offlineTheGateOffersARetry() {
        MainActivity main = startMain();
        addUser("홍길동", 0, "1990-05-03", 4, 0);
        online(false);
        AdScreenActivity ad = adScreen(main, 1010);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("현재 네트워크가 정상적이지 않아 운세를"));
        assertTrue(shadowOf(ad).peekNextStartedActivity() == null);
        online(true);
        tap(ad, withText(dialog.getWindow().getDecorView(), "재시도"));
        passAdScreen(ad);
    }

    @Test
    public void aPayingUserSkipsTheAds() {
        MainActivity main = startWith("200");
        // Status 1 is set on the shared SubscriptionState before the run, and fortune then expects
        // no ad log at all.
        SubscriptionState.getInstance(main).status = 1;
        assertEquals(List.of(), fortune(main, 0));
    }

    @Test
    public void theInstallReferrerIsReportedOnce() {
        InstallReferrerClient.setReferrer("utm_source=test");
        try {
            startMain();
            waitFor(() -> server.requests("referrer.jsp").size() == 1);
            assertEquals("utm_source=test", server.requests("referrer.jsp").get(0).get("referrer"));
            // A reset and second start stand for a new launch; the half-second wait gives any
            // second report time to arrive before the count is checked.
            ProcessState.reset();
            startMain();
            long end = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(1, server.requests("referrer.jsp").size());
        } finally {
            // The finally block restores the referrer so later tests do not inherit this one's
            // value.
            InstallReferrerClient.setReferrer("");
        }
    }
}
