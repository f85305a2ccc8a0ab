/*
 * Runs the feedback form from start to send against a local FileStore server whose token check is
 * "token"::equals, the same value the API client sends. The FeedbackManager talks to that server
 * and uses a report builder that always returns the path of a small cache file. The presenter is
 * built on that manager and given an email and a subject before onSendClicked. The test polls
 * until the presenter reaches SUCCESS, then reads the first stored message directory and checks
 * its JSON text and the uploaded report.
 */
package ru.yandex.blackwolf.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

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
import server.filestore.FileStore;

/** The feedback form's send job: the message goes to the feedback API, then the report is uploaded to the link it answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendJobTest {

    private FileStore store;

    /**
     * Stops the server after each test; store is assigned at the start of the test method.
     */
    @After
    public void stopServer() {
        store.stop();
    }

    @Test
    public void filledFormIsSentAndItsReportUploaded() throws Exception {
        Path root = Files.createTempDirectory("store");
        store = new FileStore(root, "token"::equals);

        Context context = ApplicationProvider.getApplicationContext();
        File report = new File(context.getCacheDir(), "report.txt");
        Files.write(report.toPath(), "report body".getBytes(StandardCharsets.UTF_8));
        // Ignores both arguments and always returns the prepared report file.
        FeedbackTextFormatter reportBuilder = (files, attachDiskDb) -> report.getPath();
        FeedbackManager manager = FeedbackModule.provideFeedbackManager(
                ApiModule.provideApi(() -> "token", () -> "agent", store.restUrl(), new OkHttpClient(), (name, value) -> { }),
                reportBuilder, FeedbackModule.provideEnvironmentInfo(context));
        FeedbackPresenter presenter = FeedbackModule.provideFeedbackPresenter(context, FeedbackModule.provideMenuProvider(context),
                AnalyticsAgent.NO_OP, FeedbackModule.provideFeedbackRepository(context), manager,
                new FileSender(new ActivityRouter(), reportBuilder), new CredentialsManager(null, null, null, null, null, null, null));

        // The form is started with the low-rate reason, then filled in and sent, in that order.
        presenter.startFeedback(R.string.feedback_low_rate);
        presenter.setEmail("user@example.com");
        presenter.setSubject("The photos I uploaded yesterday are not in the feed");
        presenter.onSendClicked();

        // Polls for up to 3000 rounds of 20 ms, idling the main looper each round so that results
        // posted there reach the presenter's state.
        for (int i = 0; i < 3000 && presenter.getState() != State.SUCCESS; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(State.SUCCESS, presenter.getState());
        // The stand-in keeps the message and its uploaded report together.
        Path sent;
        // Only the first entry under feedback is read; the test expects it to be the single
        // message sent.
        try (Stream<Path> messages = Files.list(root.resolve("feedback"))) {
            sent = messages.findFirst().get();
        }
        String message = new String(Files.readAllBytes(sent.resolve("message.json")), StandardCharsets.UTF_8);
        assertTrue(message, message.contains("The photos I uploaded yesterday are not in the feed"));
        // The app's version from its manifest.
        assertTrue(message, message.contains("\"app_version\": \"4.40.2\""));
        assertEquals("report body", new String(Files.readAllBytes(sent.resolve("report")), StandardCharsets.UTF_8));
    }
}
