package com.yandex.pass.authflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.RegTrack;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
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

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {

    private final List<RegTrack> confirmed = new ArrayList<>();
    private final RegTrack track = new RegTrack(new LoginProperties.PropertiesBuilder()
            .setFilter(new FilterConfig.Builder().setPrimaryEnvironment(Environment.PRODUCTION).build()).build(),
            "t1", null, null, "+79000000000", null, null, null, null);
    private ExecutorService executor;
    private Request sent;

    @Before
    public void runTasksInPlace() {
        executor = ExecutableTask.executor;
        ExecutableTask.executor = MoreExecutors.newDirectExecutorService();
    }

    @After
    public void restoreExecutor() {
        ExecutableTask.executor = executor;
    }

    /**
     * A code check whose production backend answers with the given body.
     */
    private TaskController<RegTrack> controllerAnswering(String body) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        PassportApi2 api = new PassportApi2(client, new RequestFactory("https://passport.test"),
                new ClientCredentials2("id", "secret"), new ResponseParser(null, new Clock()), null, null, null);
        return new TaskController<>(new EnvironmentClients(Collections.singletonMap(1, api), Collections.emptyMap()),
                new ErrorMapper(), confirmed::add);
    }

    private String param(String name) {
        FormBody body = (FormBody) sent.body();
        for (int i = 0; i < body.size(); i++) {
            if (body.name(i).equals(name)) {
                return body.value(i);
            }
        }
        return null;
    }

    @Test
    public void aCorrectCodeConfirmsTheTrack() {
        controllerAnswering("{\"status\":\"ok\"}").confirmCode(track, "1234");

        assertEquals(Collections.singletonList(track), confirmed);
        assertTrue(sent.url().encodedPath().endsWith("/1/bundle/phone/confirm/commit/"));
        assertEquals("t1", param("track_id"));
        assertEquals("1234", param("code"));
    }

    @Test
    public void aWrongCodeIsShownAndConfirmsNothing() {
        TaskController<RegTrack> controller = controllerAnswering("{\"status\":\"error\",\"errors\":[\"code.invalid\"]}");

        controller.confirmCode(track, "0000");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(confirmed.isEmpty());
        assertEquals("confirmation_code.incorrect", controller.errorLiveData.getValue().getErrorCode());
    }
}
