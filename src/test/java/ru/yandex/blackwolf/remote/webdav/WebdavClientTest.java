/*
 * Checks how the WebDAV client turns HTTP error statuses into exceptions. Each test builds a
 * client whose HTTP stack answers every request itself with one status code, then calls subscribe.
 * It expects 507 to raise InsufficientStorageException and 402 to raise BadCarmaException.
 */
package ru.yandex.blackwolf.remote.webdav;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.remote.exceptions.BadCarmaException;
import ru.yandex.blackwolf.util.ClientSettings;

@RunWith(RobolectricTestRunner.class)
public class WebdavClientTest {

    private static WebdavClient clientAnswering(int code) {
        // The interceptor builds its own response without calling chain.proceed, so no request
        // reaches the network; the empty body and fixed message leave the status code as the only
        // thing that varies.
        OkHttpClient.Builder http = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("status")
                .body(ResponseBody.create(null, "")).build());
        // The builder itself, not a built client, is handed over, together with fixed user agent
        // and device id settings.
        return new WebdavClient(new Credentials2("user", 1L, "User"), WebdavClient.WebdavServer.DEFAULT,
                new ClientSettings() {
                    @Override
                    public String getUserAgent() {
                        return "test";
                    }

                    @Override
                    public String getDeviceId() {
                        return "device";
                    }
                }, http, new GreenBLToggle(false));
    }

    @Test(expected = InsufficientStorageException.class)
    public void fullStorageIsNotReportedAsAnUnavailableServer() throws Exception {
        clientAnswering(507).subscribe("token", Collections.emptyList());
    }

    @Test(expected = BadCarmaException.class)
    public void paymentRequiredMeansBadCarma() throws Exception {
        clientAnswering(402).subscribe("token", Collections.emptyList());
    }
}
