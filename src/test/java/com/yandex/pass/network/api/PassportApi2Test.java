/*
 * Checks PassportApi2's phone-binding request using an OkHttp interceptor that keeps the request
 * and answers it with a fixed JSON body, so no network is used. The test asserts the request's
 * host and Authorization header and the fields read from the answer. Among them, the resend
 * deadline comes back in milliseconds. A second test checks that an invalid-token error from the
 * backend is thrown as InvalidTokenException.
 */
package com.yandex.pass.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.pass.account.ClientCredentials2;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.MasterToken;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.error.InvalidTokenException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class PassportApi2Test {

    /**
     * The last request the interceptor saw, read by the asserts after the call.
     */
    private Request sent;

    /**
     * A client of an environment whose backend answers every request with the given body.
     */
    private PassportApi2 backendAnswering(String body) {
        // The interceptor returns its own response without calling chain.proceed, so every request
        // gets the given body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent = chain.request();
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        // The request factory's base sets the host checked below; the parser gets a fresh Clock.
        return new PassportApi2(client, new RequestFactory("https://passport.test"),
                new ClientCredentials2("id", "secret"), new ResponseParser(null, new Clock()), null, null, null);
    }

    @Test
    public void phoneBindingSendsTheAccountTokenAndReadsTheSentCode() throws Exception {
        PassportApi2 api = backendAnswering("{\"status\":\"ok\",\"track_id\":\"t1\",\"deny_resend_until\":100,"
                + "\"number\":{\"international\":\"+7 900 000-00-00\"},\"code_length\":4}");

        // Binds the number with the account's master token.
        AuthResult2.CodeSent result = api.fetchRecord(new MasterToken("master"), "+79000000000", "ru", null, "oauth");

        // The request goes to the request factory's host.
        assertEquals("passport.test", sent.url().host());
        // The master token is sent as an OAuth Authorization header.
        assertEquals("OAuth master", sent.header("Authorization"));
        assertEquals("t1", result.getTrackId());
        assertEquals("+7 900 000-00-00", result.getPhoneNumber());
        assertEquals(4, result.getCodeLength());
        // Seconds become milliseconds; without a Date header the server clock counts as ours.
        assertTrue(Math.abs(result.getDenyResendUntil() - 100_000L) < 1_000L);
    }

    @Test(expected = InvalidTokenException.class)
    public void anInvalidAccountTokenFailsAsSuch() throws Exception {
        // "oauth_token.invalid" in the answer is thrown as InvalidTokenException rather than a
        // generic error.
        backendAnswering("{\"status\":\"error\",\"errors\":[\"oauth_token.invalid\"]}")
                .fetchRecord(new MasterToken("master"), "+79000000000", "ru", null, "oauth");
    }
}
