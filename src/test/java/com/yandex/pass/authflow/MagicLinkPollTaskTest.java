/*
 * Runs one MagicLinkPollTask.poll against a backend that reports the magic link as confirmed on
 * every status request. A fake clock advances time at double rate on each sleep, so the link
 * expires before the first answer comes. The view model's three callbacks (signed in, error,
 * register) write labels into outcomes, and the assertion shows which path the poll took.
 */
package com.yandex.pass.authflow;

import static org.junit.Assert.assertEquals;

import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.di.component.Component;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import server.signin.SignInServer;

/** Waiting for the magic link: a confirmation that comes after the link expired signs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class MagicLinkPollTaskTest {

    private final List<String> outcomes = new ArrayList<>();
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Unit record(String outcome) {
        outcomes.add(outcome);
        return Unit.INSTANCE;
    }

    @Test
    public void aLinkConfirmedAfterItExpiredOnlyShowsTheExpiry() {
        // Only magic_link/status requests get the confirmed answer; returning null for the rest
        // leaves them to the local server.
        Component component = LocalSignIn.init(server, (path, query, body) -> path.contains("magic_link/status")
                ? "{\"status\":\"ok\",\"magic_link_confirmed\":true}" : null);
        // Each wait takes twice the poll interval, so the first answer comes after the 1 s expiry.
        Clock clock = new Clock() {
            // Arbitrary starting point in milliseconds; only the time that passes from it matters.
            long now = 1_000_000L;
            @Override public long now() { return now; }
            // Moves the fake time forward without blocking, so the polling costs no real time.
            @Override public void sleep(long millis) { now += 2 * millis; }
        };
        MagicLinkViewModel viewModel = new MagicLinkViewModel(component.getEnvironmentClients(), component.getAuthClient(), clock,
                new AuthErrors(), (track, result) -> record("signed in"), (track, error) -> record(error.getErrorCode()),
                track -> record("register"));
        AuthTrack authTrack = AuthTrack.Companion.create(new LoginProperties.PropertiesBuilder()
                .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build());

        // poll is called directly and the assertion follows at once, so its waiting and its
        // outcome all happen before it returns.
        new MagicLinkPollTask(viewModel, new LiteTrack(authTrack, "t1", null, null, null, null, null, false, 1, 1)).poll();

        // Exactly one outcome, the expiry error: no sign-in, even though the status said
        // confirmed.
        assertEquals(Collections.singletonList("magic_link.expired"), outcomes);
    }
}
