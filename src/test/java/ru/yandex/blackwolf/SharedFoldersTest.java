package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Shared-folder invites: the home screen sees a pending invite and opens the invites screen, which lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SharedFoldersTest.App.class, shadows = SignedInStartTest.SyncStatusShadow.class)
public class SharedFoldersTest {

    private static final String INVITES = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:multistatus xmlns:d=\"DAV:\"><d:response><d:href>/share/not_approved/</d:href><d:propstat><d:prop>"
            + "<d:resourcetype><d:collection/></d:resourcetype></d:prop></d:propstat></d:response>"
            + "<d:response><d:href>/share/not_approved/key1</d:href><d:propstat><d:prop><d:displayname>Trip photos</d:displayname>"
            + "<d:getcontentlength>1024</d:getcontentlength><owner_name>Anna</owner_name><readonly>false</readonly>"
            + "</d:prop></d:propstat></d:response></d:multistatus>";

    /** The app, its file server on this machine named through the developer settings before it starts. */
    public static class App extends StartTest.App {
        static HttpServer server;

        @Override
        public void onCreate() {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            server.createContext("/", exchange -> {
                boolean invites = "PROPFIND".equals(exchange.getRequestMethod())
                        && exchange.getRequestURI().getPath().equals("/share/not_approved/");
                byte[] body = INVITES.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(invites ? 207 : 404, invites ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (invites) out.write(body);
                }
            });
            server.start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("webdav_url", base).putString("rest_url", base).commit();
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        App.server.stop(0);
    }

    @Test
    public void pendingInviteOpensTheInvitesScreenListingIt() throws Exception {
        MainActivity main = SignedInStartTest.startSignedIn();
        Intent open = null;
        for (int i = 0; i < 400 && open == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && SharedFoldersActivity.class.getName().equals(next.getComponent().getClassName())) open = next;
        }
        assertNotNull(open);
        SharedFoldersActivity screen = PinLockTest.open(SharedFoldersActivity.class, open);
        ListView list = screen.findViewById(android.R.id.list);
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ListAdapter rows = list.getAdapter();
        assertEquals(1, rows.getCount());
        String row = ((TextView) rows.getView(0, null, list).findViewById(R.id.message)).getText().toString();
        assertTrue(row, row.contains("Anna") && row.contains("Trip photos"));
    }
}
