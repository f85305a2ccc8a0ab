/*
 * Checks TaskController.confirmCode for a registration track against the local sign-in server,
 * which accepts any six-digit code. setUp installs a direct executor so the request runs inline.
 * The backend lambda in controller() only copies the request's path and form into sent, then
 * returns null to let the server answer. Success shows as the track in confirmed; failure shows on
 * errorLiveData, read after the main looper is drained.
 */
package com.yandex.pass.authflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.LocalSignIn;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.task.ExecutableTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import server.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {

    private final List<RegTrack> confirmed = new ArrayList<>();
    /**
     * Track t1 with a phone number; the confirm request must carry track_id=t1 along with the
     * code.
     */
    private final RegTrack track = new RegTrack(new LoginProperties.PropertiesBuilder()
            .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build(),
            "t1", null, null, "+79000000000", null, null, null, null);
    private ExecutorService executor;
    private SignInServer server;
    /**
     * volatile so a write from whichever thread serves the request is seen by the test thread.
     */
    private volatile String sent;

    @Before
    public void setUp() throws Exception {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
        server = LocalSignIn.server();
    }

    @After
    public void tearDown() {
        ExecutableTask.executor = executor;
        server.stop();
    }

    /** A code check against the stand-in, which takes any code of the six digits it asks for. */
    private TaskController<RegTrack> controller() {
        return new TaskController<>(LocalSignIn.init(server, (path, query, form) -> {
            // Overwritten on each request, so only the last one is kept.
            sent = path + "?" + form;
            return null;
        }).getEnvironmentClients(), new ErrorMapper(), confirmed::add);
    }

    @Test
    public void aCorrectCodeConfirmsTheTrack() {
        // 123456 has six digits, so the server accepts it and the controller passes the track to
        // confirmed::add.
        controller().confirmCode(track, "123456");

        assertEquals(Collections.singletonList(track), confirmed);
        assertTrue(sent, sent.startsWith("/1/bundle/phone/confirm/commit/?") && sent.contains("track_id=t1") && sent.contains("code=123456"));
    }

    @Test
    public void aWrongCodeIsShownAndConfirmsNothing() {
        TaskController<RegTrack> controller = controller();

        // Four digits instead of the six the server asks for, so the code is rejected.
        controller.confirmCode(track, "0000");
        // Runs pending main-thread work so the error has reached errorLiveData before getValue
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(confirmed.isEmpty());
        assertEquals("confirmation_code.incorrect", controller.errorLiveData.getValue().getErrorCode());
    }
}
