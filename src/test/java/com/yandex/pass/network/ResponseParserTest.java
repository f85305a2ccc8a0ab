/*
 * Checks how ResponseParser reads JSON answers. For phone confirmation, some error codes become
 * results, one becomes DefaultPassException and the rest become a RequestException carrying the
 * code. An empty error list counts as success when a track id is read. A mail login refused with a
 * provider field becomes a LoginRequest naming the relogin configuration.
 */
package com.yandex.pass.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yandex.pass.account.mailserver.LoginRequest;
import com.yandex.pass.account.mailserver.ReloginConfiguration;
import com.yandex.pass.auth.model.AuthResult2;
import com.yandex.pass.network.error.DefaultPassException;
import com.yandex.pass.network.error.RequestException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * Builds a 200 OK JSON response for any body, so each test's outcome depends on the body
     * alone.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("https://passport.test/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void phoneConfirmationResults() throws Exception {
        // "phone.confirmed" in the error list is read as a PhoneConfirmed result, not thrown.
        assertTrue(ResponseParser.parsePhoneConfirmation(response("{\"errors\":[\"phone.confirmed\"]}"))
                instanceof AuthResult2.PhoneConfirmed);

        AuthResult2.ResendDelayed delayed = (AuthResult2.ResendDelayed) ResponseParser.parsePhoneConfirmation(
                response("{\"status\":\"ok\",\"deny_resend_until\":30,\"code_length\":5}"));
        // deny_resend_until of 30 comes back as 30_000, seconds turned into milliseconds.
        assertEquals(30_000L, delayed.getResendDelayedUntil());
        assertEquals(5, delayed.getCodeLength());
        // Without a calling-number field the template stays null.
        assertNull(delayed.getCallingNumberTemplate());
    }

    /**
     * "track.not_found" ends the confirmation with DefaultPassException instead of a coded
     * RequestException.
     */
    @Test(expected = DefaultPassException.class)
    public void aLostTrackEndsTheConfirmation() throws Exception {
        ResponseParser.parsePhoneConfirmation(response("{\"errors\":[\"track.not_found\"]}"));
    }

    @Test
    public void otherConfirmationErrorsCarryTheirCode() throws Exception {
        try {
            // Any other code, here "phone.blocked", is thrown as a RequestException whose message
            // is the code.
            ResponseParser.parsePhoneConfirmation(response("{\"errors\":[\"phone.blocked\"]}"));
            fail();
        } catch (RequestException e) {
            assertEquals("phone.blocked", e.getMessage());
        }
    }

    @Test
    public void anEmptyErrorListIsNoError() throws Exception {
        // An "errors" array that is present but empty does not fail the parse.
        assertEquals("t1", ResponseParser.parseTrackId(response("{\"status\":\"ok\",\"errors\":[],\"track_id\":\"t1\"}")));
    }

    @Test
    public void aMailLoginRefusedByAProviderAsksToSignInThere() throws Exception {
        try {
            // The status phrase and trace are joined by one space into the message, and the
            // provider field selects the configuration.
            ResponseParser.parseXToken(new JSONObject(
                    "{\"status\":{\"status\":0,\"phrase\":\"denied\",\"trace\":\"t\"},\"provider\":\"gg\"}"));
            fail();
        } catch (LoginRequest e) {
            assertEquals(ReloginConfiguration.GOOGLE, e.provider);
            assertEquals("denied t", e.getMessage());
        }
    }
}
