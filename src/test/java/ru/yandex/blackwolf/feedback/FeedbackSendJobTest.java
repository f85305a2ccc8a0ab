package ru.yandex.blackwolf.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.feedback.di.FeedbackModule;
import ru.yandex.blackwolf.feedback.form.FeedbackManager;
import ru.yandex.blackwolf.feedback.form.FeedbackTextFormatter;
import ru.yandex.blackwolf.feedback.form.FileSender;
import ru.yandex.blackwolf.injection.ApiModule;
import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/** The feedback form's send job: the message goes to the feedback API, then the report is uploaded to the link it answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendJobTest {

    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void filledFormIsSentAndItsReportUploaded() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] answer = exchange.getRequestURI().getPath().equals("/report") ? new byte[0]
                    : ("{\"upload_link\":{\"href\":\"" + base + "/report\",\"method\":\"PUT\",\"templated\":false},"
                    + "\"operation_link\":{\"href\":\"" + base + "/op\",\"method\":\"GET\",\"templated\":false}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Context context = ApplicationProvider.getApplicationContext();
        File report = new File(context.getCacheDir(), "report.txt");
        Files.write(report.toPath(), "report body".getBytes(StandardCharsets.UTF_8));
        FeedbackTextFormatter reportBuilder = (files, attachDiskDb) -> report.getPath();
        FeedbackManager manager = FeedbackModule.provideFeedbackManager(
                ApiModule.provideApi(null, () -> "agent", base, new OkHttpClient(), (name, value) -> { }),
                reportBuilder, FeedbackModule.provideEnvironmentInfo(context));
        FeedbackPresenter presenter = FeedbackModule.provideFeedbackPresenter(context, FeedbackModule.provideMenuProvider(context),
                AnalyticsAgent.NO_OP, FeedbackModule.provideFeedbackRepository(context), manager,
                new FileSender(new ActivityRouter(), reportBuilder), new CredentialsManager(null, null, null, null, null, null, null));

        presenter.startFeedback(R.string.feedback_low_rate);
        presenter.setEmail("user@example.com");
        presenter.setSubject("The photos I uploaded yesterday are not in the feed");
        presenter.onSendClicked();

        for (int i = 0; i < 250 && presenter.getState() != State.SUCCESS; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(State.SUCCESS, presenter.getState());
        assertEquals(2, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("PUT /v1/disk/clients/fos/resources/upload {"));
        assertTrue(received.get(0), received.get(0).contains("The photos I uploaded yesterday are not in the feed"));
        assertEquals("PUT /report report body", received.get(1));
    }
}
